package f4;

import dagger.internal.Preconditions;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the module of the proto storage clients, merged with the library's null check.
 */
public final class a_2 {
    public static <T> T v(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
