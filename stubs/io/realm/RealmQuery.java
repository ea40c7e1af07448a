// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/** A query on one table: equality on fields (by their Java names, ANDed), then a sort. */
public final class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Integer> values = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, realm.find(clazz, fields, values, sortField, sortOrder));
    }

    /** The first match, or null. */
    public E findFirst() {
        final List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The largest value of a numeric field among the matches, or null when there are none. */
    public Number max(String fieldName) {
        Long max = null;
        for (E object : findAll()) {
            // Floating-point values are truncated to long, whereas Realm returns a Double for
            // floating-point fields.
            final long value = ((Number) realm.read(object, fieldName)).longValue();
            if (max == null || value > max) {
                max = value;
            }
        }
        return max;
    }

    public long count() {
        return findAll().size();
    }
}
