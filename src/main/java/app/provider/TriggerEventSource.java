package app.provider;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Emits each event that the holder's programmatic triggers report (StoreFactory's kind 0).
 */
public final class TriggerEventSource implements FlowableOnSubscribe {
    public final int kind;
    public final Object captured;

    public TriggerEventSource(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public void subscribe(FlowableEmitter emitter) {
        ((StoreHolder) captured).store.setListener(emitter::onNext);
    }
}
