// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

/** Base of the stored model classes; the store reads and writes their fields by reflection. */
public abstract class RealmObject {
}
