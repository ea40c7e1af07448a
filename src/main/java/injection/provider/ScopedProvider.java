package injection.provider;

import javax.inject.Provider;

/**
 * 可被 {@link DoubleCheck} 包装的 provider
 */
public interface ScopedProvider<T> extends Provider<T> { }
