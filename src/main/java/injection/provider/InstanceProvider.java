/*
 * Provider that returns the value it was built with on every get; of rejects null, while the
 * public constructor accepts it.
 */
package injection.provider;

public final class InstanceProvider<T> implements ScopedProvider<T> {
  public final T value;

  public InstanceProvider(T value) {
    this.value = value;
  }

  public static <T> InstanceProvider<T> of(T instance) {
    if (instance == null) {
      throw new NullPointerException("instance cannot be null");
    }

    return new InstanceProvider<T>(instance);
  }

  @Override
  public final T get() {
    return this.value;
  }
}
