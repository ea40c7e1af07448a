// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

import java.io.File;

/** Where the store's file lives, its schema version and the migration that upgrades older files. */
public final class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final RealmMigration migration;

    RealmConfiguration(File file, long schemaVersion, RealmMigration migration) {
        this.file = file;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public String getPath() {
        return file.getPath();
    }

    public static final class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** The file is default.realm in the folder that Realm.init(Context) was given. */
        public RealmConfiguration build() {
            // Before Realm.init the directory is null, and the file is default.realm in the
            // working directory; Realm's Builder throws IllegalStateException in that case.
            return new RealmConfiguration(new File(Realm.directory(), "default.realm"), schemaVersion, migration);
        }
    }
}
