/*
 * Turns the holder's trigger listener into a Flowable. Subscribing installs a listener that
 * forwards each reported event to the emitter.
 */
package app.provider;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Emits each event that the holder's programmatic triggers report (StoreFactory's kind 0).
 */
public final class TriggerEventSource implements FlowableOnSubscribe {
    public final int kind;
    public final StoreHolder holder;

    public TriggerEventSource(int kind, StoreHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void subscribe(FlowableEmitter emitter) {
        // Each event goes straight to emitter.onNext. The emitter is never completed here, so the
        // stream runs until it is cancelled.
        holder.triggers.setListener(emitter::onNext);
    }
}
