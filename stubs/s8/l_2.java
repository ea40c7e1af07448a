package s8;

import r8.k0_2;

import javax.inject.Provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the provider of the security provider installer.
 */
public interface l_2 extends Provider<k0_2> {
}
