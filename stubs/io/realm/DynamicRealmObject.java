// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

import org.json.JSONException;
import org.json.JSONObject;

/** One stored row during a migration. */
public final class DynamicRealmObject {
    private final JSONObject row;

    DynamicRealmObject(JSONObject row) {
        this.row = row;
    }

    public void setLong(String fieldName, long value) {
        // An unknown field name is simply added to the row, whereas Realm throws
        // IllegalArgumentException for a field the table lacks.
        put(row, fieldName, value);
    }

    static void put(JSONObject row, String name, Object value) {
        try {
            row.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(name, e);
        }
    }
}
