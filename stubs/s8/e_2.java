package s8;

import android.app.Application;

import javax.inject.Provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the provider of the application.
 */
public interface e_2 extends Provider<Application> {
}
