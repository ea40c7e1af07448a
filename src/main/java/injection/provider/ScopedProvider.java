package injection.provider;

import inject.ObjectProvider;

/**
 * 可被 {@link DoubleCheck} 包装的 provider
 */
public interface ScopedProvider<T> extends ObjectProvider<T> { }
