// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

import org.json.JSONArray;

import java.util.Map;

/** The tables of a stored file, by class name. */
public final class RealmSchema {
    private final Map<String, JSONArray> tables;

    RealmSchema(Map<String, JSONArray> tables) {
        this.tables = tables;
    }

    public RealmObjectSchema create(String className) {
        final JSONArray rows = new JSONArray();
        // An existing table's rows are replaced, whereas Realm's create throws
        // IllegalArgumentException when the class already exists.
        tables.put(className, rows);
        return new RealmObjectSchema(rows);
    }

    /** Null when the file has no such table. */
    public RealmObjectSchema get(String className) {
        final JSONArray rows = tables.get(className);
        return rows == null ? null : new RealmObjectSchema(rows);
    }
}
