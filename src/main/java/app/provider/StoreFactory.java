package app.provider;

import r8.h0_2;

import ub.t_2;

// Type: StoreFactory
public final class StoreFactory implements i8.b_2 {

    public final int kind;
    public final StoreHolder holder;

    public StoreFactory(StoreHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    /**
     * Kind 0 builds a new flowable on every call, so callers never share one stream. Any other
     * kind returns whatever store the holder has at that moment.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                StoreHolder h = holder;
                // Buffered flowable over the holder's events, published and connected immediately
                t_2 callFactory = kb.f_2.b(new h8.m(19, h), kb.a_2.BUFFER).e();
                callFactory.i(new dc.d());
                return callFactory;
            default:
                h0_2 ca = holder.store;
                f4.a_2.v(ca, "Cannot return null from a non-@Nullable @Provides method");
                return ca;
        }
    }
}
