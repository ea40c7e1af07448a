package inject;

import javax.inject.Provider;

/**
 * A provider of the app's injection; the same contract as javax.inject.Provider.
 */
public interface ObjectProvider<T> extends Provider<T> {
}
