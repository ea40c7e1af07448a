package h8;

import app.provider.StoreHolder;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Merged lambda class. Kind 19, the only kind used (app.provider.StoreFactory), emits each event
 * that the holder's programmatic triggers report.
 */
public final class m implements FlowableOnSubscribe {
    public final int kind;
    public final Object captured;

    public m(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public void subscribe(FlowableEmitter emitter) {
        ((StoreHolder) captured).store.setListener(emitter::onNext);
    }
}
