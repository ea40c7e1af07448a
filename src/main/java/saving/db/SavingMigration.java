/*
 * Upgrades an older Realm schema step by step up to version 3. The steps add the Reminder,
 * Category, Streak and StreakWeakCount classes and two date fields on Saving. migrate starts at
 * the stored version and applies each later step in order. equals and hashCode make every instance
 * interchangeable.
 */
package saving.db;

import androidx.annotation.NonNull;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Calendar;

import migration.SavingDateTransform;

public final class SavingMigration implements RealmMigration {
    /**
     * Any two instances are equal, and the constant hash agrees with that, so separate instances
     * compare as the same migration.
     */
    @Override public boolean equals(final Object o) {
        return o instanceof SavingMigration;
    }

    @Override public int hashCode() {
        return 37;
    }

    @Override public void migrate(
            @NonNull final DynamicRealm realm, final long oldVersion, final long newVersion) {
        // Each step runs in turn from the stored version, so an older store gets every step.
        // newVersion is not read.
        final RealmSchema schema = realm.getSchema();
        // For example, oldVersion 1 skips the first block, the Category step raises version to 2,
        // and then the version 2 step runs too.
        long version = oldVersion;
        // migrate to version 1 from version 0
        if (version == 0) {
            // Stores at version 0 gain a Reminder class keyed by a long id with an indexed goalId,
            // and Goal gains a link to one Reminder.
            schema
                    .create("Reminder")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("goalId", int.class).addIndex("goalId")
                    .addField("reminderType", int.class)
                    .addField("dayOfWeek", int.class)
                    .addField("dayOfMonth", int.class)
                    .addField("specificDay", int.class)
                    .addField("timestamp", long.class);

            schema.get("Goal")
                    .addRealmObjectField("reminder", schema.get("Reminder"));
            version++;
        }
        // migrate to version 2
        if (version == 1) {
            // Stores at version 1 gain the Category class with a long primary key.
            schema
                    .create("Category")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("textId", int.class)
                    .addField("iconId", int.class)
                    .addField("description", String.class)
                    .addField("isDeletable", boolean.class);
            version++;
        }
        // migrate to version 3
        if (version == 2) {
            // The time is read once and passed to both SavingDateTransform steps, so they receive
            // the same value.
            final long currentTime = Calendar.getInstance().getTime().getTime();

            schema.get("Saving")
                    .addField("createdDate", long.class)
                    .transform(new SavingDateTransform(currentTime, 2));
            schema.get("Saving")
                    .addField("updatedDate", long.class)
                    .transform(new SavingDateTransform(currentTime, 3));

            // Streak holds the current and longest streak counts with their start and end times,
            // and StreakWeakCount holds a week and year pair per row. version is not advanced
            // after this last step.
            schema
                    .create("Streak")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("currentStreakCount", int.class)
                    .addField("currentStreakDateStart", long.class)
                    .addField("currentStreakDateEnd", long.class)
                    .addField("longestStreakCount", int.class)
                    .addField("longestStreakDateStart", long.class)
                    .addField("longestStreakDateEnd", long.class);

            schema
                    .create("StreakWeakCount")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("week", int.class)
                    .addField("year", int.class);
        }
    }
}
