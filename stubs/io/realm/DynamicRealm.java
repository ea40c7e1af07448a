// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

import org.json.JSONArray;

import java.util.Map;

/** The stored tables as plain rows, handed to a RealmMigration before the app's classes read them. */
public final class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(Map<String, JSONArray> tables) {
        this.schema = new RealmSchema(tables);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
