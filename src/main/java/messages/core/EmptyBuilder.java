/*
 * Builder for `Empty` messages; both constructors start from Empty's shared default instance, and
 * the int argument is ignored.
 */
package messages.core;

public final class EmptyBuilder extends GeneratedBuilder<Empty, EmptyBuilder> implements MessageOrBuilder {
    public EmptyBuilder() {
        super(Empty.getDefaultInstance());
    }

    public EmptyBuilder(int i) {
        super(Empty.getDefaultInstance());
    }
}
