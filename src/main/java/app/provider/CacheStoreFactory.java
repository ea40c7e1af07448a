package app.provider;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheStoreFactory implements Factory {

    public final int kind;
    public final ProtoStorageClientModule module;
    public final Provider applicationProvider;

    public CacheStoreFactory(ProtoStorageClientModule module, Provider applicationProvider, int kind) {
        this.kind = kind;
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Every branch delegates to createCacheStore, so the choice by kind is made only there.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return createCacheStore();
            case 1:
                return createCacheStore();
            default:
                return createCacheStore();
        }
    }

    /**
     * Each kind maps to its own file name: 0 to the eligible campaigns cache, 1 to the impressions
     * store, and any other kind to the rate limit store. A new ProtoStorageClient is built on every call.
     */
    public final ProtoStorageClient createCacheStore() {
        switch (kind) {
            case 0:
                return new ProtoStorageClient((Application) applicationProvider.get(), "fiam_eligible_campaigns_cache_file");
            case 1:
                return new ProtoStorageClient((Application) applicationProvider.get(), "fiam_impressions_store_file");
            default:
                return new ProtoStorageClient((Application) applicationProvider.get(), "rate_limit_store_file");
        }
    }
}
