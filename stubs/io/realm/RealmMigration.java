// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

/** Run when the stored file has an older schema version than the configuration. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
