// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

/**
 * Realm's FieldAttribute also defines INDEXED and REQUIRED.
 */
public enum FieldAttribute {
    PRIMARY_KEY
}
