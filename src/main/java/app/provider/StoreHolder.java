package app.provider;

import r8.h0_2;

// Type: StoreHolder
public final class StoreHolder {

    public h0_2 store;

    /**
     * The field is not final, so a later assignment changes what StoreFactory returns for kinds
     * other than 0.
     */
    public StoreHolder(h0_2 store) {
        this.store = store;
    }
}
