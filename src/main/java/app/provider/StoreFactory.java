package app.provider;


import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.internal.util.ConnectConsumer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StoreFactory implements Factory {

    public final int kind;
    public final StoreHolder holder;

    public StoreFactory(StoreHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    /**
     * Kind 0 builds a new flowable on every call, so callers never share one stream. Any other
     * kind returns whatever triggers the holder has at that moment.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // Buffered flowable over the holder's events, published and connected immediately
                ConnectableFlowable flowable = Flowable.create(new TriggerEventSource(19, holder), BackpressureStrategy.BUFFER).publish();
                flowable.connect(new ConnectConsumer());
                return flowable;
            default:
                ProgramaticContextualTriggers triggers = holder.triggers;
                Preconditions.checkNotNull(triggers, "Cannot return null from a non-@Nullable @Provides method");
                return triggers;
        }
    }
}
