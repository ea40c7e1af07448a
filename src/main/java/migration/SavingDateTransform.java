/*
 * A per-object function for a Realm schema migration that writes one fixed timestamp into a date
 * field.
 */
package migration;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

/**
 * Fills a saving's new date field during the migration to schema 3: kind 2 sets createdDate,
 * any other kind updatedDate.
 */
public final class SavingDateTransform implements RealmObjectSchema.Function {
    public final long currentTime;
    public final int kind;

    public SavingDateTransform(long currentTime, int kind) {
        this.currentTime = currentTime;
        this.kind = kind;
    }

    @Override public void apply(DynamicRealmObject obj) {
        // Every migrated object gets the same currentTime, fixed when the transform was built.
        // Kind 2 picks createdDate; kind 1, for example, writes updatedDate.
        obj.setLong(kind == 2 ? "createdDate" : "updatedDate", currentTime);
    }
}
