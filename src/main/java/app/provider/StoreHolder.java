/*
 * Carries the contextual triggers in a mutable field that StoreFactory reads.
 */
package app.provider;


public final class StoreHolder {

    public ProgramaticContextualTriggers triggers;

    public StoreHolder(ProgramaticContextualTriggers triggers) {
        this.triggers = triggers;
    }
}
