package app.provider;

import r8.l0_2;

// Type: CacheHolder
public final class CacheHolder {

    public final l0_2 cacheStore;
    public final f8.d clock;

    /**
     * The l0_2 is built once here, so every CacheFactory reading this holder shares it.
     */
    public CacheHolder(w8.a_2<k7.a_2> lazy, f8.d systemClock) {
        l0_2 cacheStore = new l0_2(lazy);
        this.cacheStore = cacheStore;
        this.clock = systemClock;
    }
}
