// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

import org.json.JSONArray;
import org.json.JSONObject;

/** One stored table during a migration: adding a field gives every row its default value. */
public final class RealmObjectSchema {
    private final JSONArray rows;

    RealmObjectSchema(JSONArray rows) {
        this.rows = rows;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // A field the rows already have keeps its values, whereas Realm's addField throws
        // IllegalArgumentException when the field exists.
        final Object value = fieldType == boolean.class ? Boolean.FALSE
                : fieldType.isPrimitive() ? Integer.valueOf(0) : JSONObject.NULL;
        return fill(fieldName, value);
    }

    public RealmObjectSchema addIndex(String fieldName) {
        // This does nothing, since the store scans its tables; Realm builds an index here.
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return fill(fieldName, JSONObject.NULL);
    }

    public RealmObjectSchema transform(Function function) {
        for (int i = 0; i < rows.length(); i++) {
            function.apply(new DynamicRealmObject(rows.optJSONObject(i)));
        }
        return this;
    }

    private RealmObjectSchema fill(String fieldName, Object value) {
        for (int i = 0; i < rows.length(); i++) {
            final JSONObject row = rows.optJSONObject(i);
            if (!row.has(fieldName)) {
                DynamicRealmObject.put(row, fieldName, value);
            }
        }
        return this;
    }
}
