/*
 * Sends message-info lookups to the first wrapped factory that accepts the class. `isSupported`
 * and `messageInfoFor` scan the factories in the same index order, so a class reported as
 * supported is resolved by the same factory that answered yes.
 */
package messages.core;

public final class CompositeMessageInfoFactory implements MessageInfoFactory {
    public final MessageInfoFactory[] factories;

    // Only the first two factories are consulted.
    @Override
    public final MessageInfo messageInfoFor(Class<?> cls) {
        for (int i = 0; i < 2; i++) {
            MessageInfoFactory messageInfoFactory = factories[i];
            if (messageInfoFactory.isSupported(cls)) {
                return messageInfoFactory.messageInfoFor(cls);
            }
        }
        // This is reached only when every consulted factory rejects the class; the message names
        // the class.
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
    }

    @Override
    public final boolean isSupported(Class<?> cls) {
        for (int i = 0; i < 2; i++) {
            if (factories[i].isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The varargs array is stored as given and must hold at least two non-null factories, or
     * either lookup fails on indexing.
     */
    public CompositeMessageInfoFactory(MessageInfoFactory... messageInfoFactoryArr) {
        this.factories = messageInfoFactoryArr;
    }
}
