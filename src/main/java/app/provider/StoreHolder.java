package app.provider;


// Type: StoreHolder
public final class StoreHolder {

    public ProgramaticContextualTriggers store;

    /**
     * The field is not final, so a later assignment changes what StoreFactory returns for kinds
     * other than 0.
     */
    public StoreHolder(ProgramaticContextualTriggers store) {
        this.store = store;
    }
}
