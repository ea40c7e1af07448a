package app.provider;

import ub.t_2;

// Type: ProviderFactory
public final class ProviderFactory implements i8.b_2 {

    public final int kind;
    public final g7.a_2 module;
    public final hc.a_2 dependencyProvider;

    public ProviderFactory(g7.a_2 module, hc.a_2 dependencyProvider, int kind ) {
        this.kind = kind;
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    /**
     * Kind 0 returns the b field of the r8.b_2 that dependencyProvider supplies. Any other kind
     * wraps the supplied k7.a_2 in a new r8.b_2 on every call.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                r8.b_2 callFactory = (r8.b_2) dependencyProvider.get();
                t_2 callFactory1 = callFactory.b;
                f4.a_2.v(callFactory1, "Cannot return null from a non-@Nullable @Provides method");
                return callFactory1;
            default:
                k7.a_2 callFactory2 = (k7.a_2) dependencyProvider.get();
                return new r8.b_2(callFactory2);
        }
    }
}
