/*
 * Lazily creates a value once from a wrapped provider and caches it, using double-checked locking
 * so concurrent callers of get share one instance. instance holds the UNINITIALIZED sentinel until
 * the first get, after which the factory reference is dropped. create wraps a ScopedProvider in a
 * new DoubleCheck.
 */
package injection.provider;

import javax.inject.Provider;

public final class DoubleCheck<T> implements Provider<T> {

    // Double-check 管理的 provider
    public volatile Provider<T> factory;

    /**
     * volatile so the unsynchronized read in get sees a fully published value.
     */
    public volatile Object instance = UNINITIALIZED;

    /**
     * Compared by reference, so no value a provider returns can be mistaken for it.
     */
    public static final Object UNINITIALIZED = new Object();

    public DoubleCheck(ScopedProvider provider) {
        factory = provider;
    }


    public static Provider create(ScopedProvider p) {
        if ((Object) p instanceof DoubleCheck) {
            return p;
        }
        return new DoubleCheck<>(p);
    }


    /**
     * Throws only when instance was already set during factory.get() to something else, which
     * happens when the factory re-entered get on this same provider.
     */
    public static void checkRecursion(Object scopedInstance, Object provided) {
        boolean alreadyInitialized = scopedInstance != UNINITIALIZED;
        if (alreadyInitialized && scopedInstance != provided) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                    + "different results: " + scopedInstance + " & " + provided + ". This is likely "
                    + "due to a circular dependency.");
        }
    }

    @Override
    public final T get() {

        // The volatile field is read once into a local, so the initialized path costs one volatile
        // read.
        Object result = instance;
        if (result == UNINITIALIZED) {
            // 加锁初始化对象
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) { // 再次判断(别的线程可能已经完成了初始化)
                    result = factory.get();    // 执行 provider,然后判断是否进入了递归调用
                    checkRecursion(instance, result);
                    instance = result;
                    factory = null;            // 缓存后,清空原来的 provider 引用
                }
            }
        }
        return (T) result; // 进入这里,说明已经被初始化的,或已经缓存好了
    }
}
