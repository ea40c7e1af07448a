// Stand-in for Realm Java (io.realm): Realm's native core does not run on the JVM.
// One thread-safe store per configuration, kept in memory as the app's own objects and written
// to the configured file (JSON: schema version and one array of rows per class) on each commit.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static File directory;
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

    /** Stored objects by class, then by primary key. */
    private final Map<Class<?>, Map<Object, Object>> tables = new LinkedHashMap<>();
    /** Rows of the file whose class has not been asked for yet, by class name. */
    private final Map<String, JSONArray> rows = new LinkedHashMap<>();
    private final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();
    private final RealmConfiguration configuration;
    private long version;
    private String snapshot;

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
        setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    static synchronized File directory() {
        return directory;
    }

    /** The next getDefaultInstance() opens this configuration's file afresh. */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        defaultInstance = null;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call Realm.init(Context) first");
            }
            // One instance is shared by every thread, and its methods are synchronized; Realm
            // gives each thread its own instance and throws IllegalStateException when an instance
            // is used from another thread.
            defaultInstance = new Realm(defaultConfiguration);
        }
        return defaultInstance;
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        version = configuration.schemaVersion;
        if (configuration.file.exists()) {
            final JSONObject file;
            try {
                file = new JSONObject(new String(Files.readAllBytes(configuration.file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Unreadable store " + configuration.file, e);
            }
            readTables(file);
            final long stored = file.optLong("version");
            // A file with a higher version than the configuration opens as it is, whereas Realm
            // throws IllegalArgumentException; after a migration the file is rewritten with the
            // configuration's version, so the migration runs only once.
            if (stored < version && configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(rows), stored, version);
                write();
            }
        }
    }

    public String getPath() {
        return configuration.getPath();
    }

    /** Every write is visible at once: there is nothing to refresh. */
    public void refresh() {
    }

    /** Each commit is already in the file, and the one store stays open for the app's other users: nothing to release. */
    public void close() {
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of the object, and of the objects it links to, over any with the same key. */
    public synchronized void insertOrUpdate(RealmObject object) {
        // No write transaction is needed, unlike Realm, which throws IllegalStateException outside
        // one; the change reaches the file only at the next commit.
        store(object);
    }

    public synchronized void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            store(object);
        }
    }

    /** Detached deep copies. */
    public synchronized <E> List<E> copyFromRealm(Iterable<E> objects) {
        // Objects that were never stored are copied too, whereas Realm throws
        // IllegalArgumentException for them.
        final Map<Object, Object> copies = new IdentityHashMap<>();
        final List<E> list = new ArrayList<>();
        for (E object : objects) {
            list.add(copy(object, copies));
        }
        return list;
    }

    public synchronized void beginTransaction() {
        // This only keeps a JSON snapshot for the rollback in executeTransaction. A nested call
        // replaces it where Realm throws, and other threads can still write before the commit,
        // where Realm holds a write lock.
        snapshot = toJson().toString();
    }

    /** Stores what managed objects now link to, then writes the file. */
    public synchronized void commitTransaction() {
        // Stored objects are plain objects changed in place, so a link set on one to an unstored
        // object is only stored at this point; Realm writes a setter's change through at once.
        for (Class<?> clazz : new ArrayList<>(tables.keySet())) {
            for (Object object : new ArrayList<>(tables.get(clazz).values())) {
                copyFields(object, object);
            }
        }
        snapshot = null;
        write();
    }

    /** Runs the transaction and commits it; on an exception the store goes back to where it was. */
    public synchronized void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            // Rollback rebuilds every table from the snapshot as new instances, so objects that
            // callers got before the transaction no longer belong to the store; after Realm's
            // rollback those objects stay valid.
            final List<Class<?>> classes = new ArrayList<>(tables.keySet());
            tables.clear();
            rows.clear();
            try {
                readTables(new JSONObject(snapshot));
            } catch (JSONException impossible) {
                throw new IllegalStateException(impossible);
            }
            for (Class<?> clazz : classes) {
                register(clazz);
            }
            snapshot = null;
            throw e;
        }
        commitTransaction();
    }

    // ---- the store ----

    synchronized <E> List<E> find(Class<E> clazz, List<String> fields, List<Integer> values,
            final String sortField, Sort sortOrder) {
        register(clazz);
        final List<E> found = new ArrayList<>();
        for (Object object : tables.get(clazz).values()) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                final Object value = read(object, fields.get(i));
                // A field that is not numeric never matches, whereas Realm throws
                // IllegalArgumentException when the field's type does not fit the value.
                match = value instanceof Number && ((Number) value).longValue() == values.get(i);
            }
            if (match) {
                found.add(clazz.cast(object));
            }
        }
        if (sortField != null) {
            Collections.sort(found, (a, b) -> compare(read(a, sortField), read(b, sortField)));
            if (sortOrder == Sort.DESCENDING) {
                Collections.reverse(found);
            }
        }
        // The list is built once, whereas Realm's results update as the store changes.
        return found;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        return a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable<Object>) a).compareTo(b);
    }

    Object read(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, object);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getSimpleName());
    }

    /** The stored object with the element's key, after copying the element into it. */
    @SuppressWarnings("unchecked")
    synchronized <E> E store(E element) {
        final Class<?> clazz = element.getClass();
        register(clazz);
        final Map<Object, Object> table = tables.get(clazz);
        final Object key = primaryKey(element);
        Object stored = table.get(key);
        if (stored == null) {
            stored = newInstance(clazz);
            table.put(key, stored);
        }
        copyFields(element, stored);
        return (E) stored;
    }

    private void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            Object value = get(field, from);
            if (value instanceof RealmObject) {
                value = store(value);
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                final RealmList<Object> list = new RealmList<>(this);
                if (value != null) {
                    for (Object element : (List<?>) value) {
                        list.add(element);
                    }
                }
                value = list;
            }
            set(field, to, value);
        }
    }

    synchronized void delete(Collection<?> objects) {
        final Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object object : objects) {
            tables.get(object.getClass()).remove(primaryKey(object));
            gone.add(object);
        }
        for (Map<Object, Object> table : tables.values()) {
            for (Object object : table.values()) {
                for (Field field : fields(object.getClass())) {
                    final Object value = get(field, object);
                    if (value != null && gone.contains(value)) {
                        set(field, object, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(gone::contains);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, Map<Object, Object> copies) {
        if (object == null) {
            return null;
        }
        Object copy = copies.get(object);
        if (copy == null) {
            copy = newInstance(object.getClass());
            copies.put(object, copy);
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                if (value instanceof RealmObject) {
                    value = copy(value, copies);
                } else if (value instanceof RealmList) {
                    final RealmList<Object> list = new RealmList<>();
                    for (Object element : (List<?>) value) {
                        list.add(copy(element, copies));
                    }
                    value = list;
                } else if (value instanceof Date) {
                    value = new Date(((Date) value).getTime());
                }
                set(field, copy, value);
            }
        }
        return (E) copy;
    }

    // ---- classes, read through reflection ----

    /** Makes the class a table, with the classes it links to, and reads in its stored rows. */
    private void register(Class<?> clazz) {
        final List<Class<?>> added = new ArrayList<>();
        final Map<Object, JSONObject> linksOf = new IdentityHashMap<>();
        collect(clazz, added);
        for (Class<?> each : added) {
            final JSONArray stored = rows.remove(each.getSimpleName());
            for (int i = 0; stored != null && i < stored.length(); i++) {
                final Object object = newInstance(each);
                final JSONObject row = stored.optJSONObject(i);
                for (Field field : fields(each)) {
                    if (!isLink(field)) {
                        set(field, object, fromJson(field.getType(), row.opt(field.getName())));
                    }
                }
                tables.get(each).put(primaryKey(object), object);
                linksOf.put(object, row);
            }
        }
        for (Map.Entry<Object, JSONObject> entry : linksOf.entrySet()) {
            final Object object = entry.getKey();
            for (Field field : fields(object.getClass())) {
                final Object value = entry.getValue().opt(field.getName());
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    final RealmList<Object> list = new RealmList<>(this);
                    final JSONArray keys = value instanceof JSONArray ? (JSONArray) value : new JSONArray();
                    final Map<Object, Object> target = tables.get(elementType(field));
                    for (int k = 0; k < keys.length(); k++) {
                        final Object linked = target.get(keys.opt(k) instanceof Number ? ((Number) keys.opt(k)).intValue() : keys.opt(k));
                        if (linked != null) {
                            list.addStored(linked);
                        }
                    }
                    set(field, object, list);
                } else if (isLink(field)) {
                    set(field, object, value instanceof Number
                            ? tables.get(field.getType()).get(((Number) value).intValue()) : null);
                }
            }
        }
    }

    private void collect(Class<?> clazz, List<Class<?>> added) {
        if (tables.containsKey(clazz)) {
            return;
        }
        tables.put(clazz, new LinkedHashMap<>());
        added.add(clazz);
        for (Field field : fields(clazz)) {
            if (RealmList.class.isAssignableFrom(field.getType())) {
                collect(elementType(field), added);
            } else if (isLink(field)) {
                collect(field.getType(), added);
            }
        }
    }

    private List<Field> fields(Class<?> clazz) {
        List<Field> list = fieldCache.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }
            fieldCache.put(clazz, list);
        }
        return list;
    }

    private Object primaryKey(Object object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return get(field, object);
            }
        }
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey");
    }

    private static boolean isLink(Field field) {
        return RealmObject.class.isAssignableFrom(field.getType())
                || RealmList.class.isAssignableFrom(field.getType());
    }

    private static Class<?> elementType(Field field) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            final java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz + " needs a no-argument constructor", e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the file ----

    private void readTables(JSONObject file) {
        final JSONObject stored = file.optJSONObject("tables");
        if (stored != null) {
            for (java.util.Iterator<String> names = stored.keys(); names.hasNext(); ) {
                final String name = names.next();
                rows.put(name, stored.optJSONArray(name));
            }
        }
    }

    private static Object fromJson(Class<?> type, Object value) {
        final boolean missing = value == null || value == JSONObject.NULL;
        if (type == int.class) {
            return missing ? 0 : ((Number) value).intValue();
        } else if (type == long.class) {
            return missing ? 0L : ((Number) value).longValue();
        } else if (type == double.class) {
            return missing ? 0d : ((Number) value).doubleValue();
        } else if (type == float.class) {
            return missing ? 0f : ((Number) value).floatValue();
        } else if (type == boolean.class) {
            return !missing && (Boolean) value;
        } else if (missing) {
            return null;
        } else if (type == Date.class) {
            return new Date(((Number) value).longValue());
        }
        return value.toString();
    }

    private JSONObject toJson() {
        final JSONObject stored = new JSONObject();
        for (Map.Entry<String, JSONArray> entry : rows.entrySet()) {
            DynamicRealmObject.put(stored, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Class<?>, Map<Object, Object>> entry : tables.entrySet()) {
            final JSONArray array = new JSONArray();
            for (Object object : entry.getValue().values()) {
                final JSONObject row = new JSONObject();
                for (Field field : fields(entry.getKey())) {
                    final Object value = get(field, object);
                    final Object json;
                    if (value instanceof RealmList) {
                        final JSONArray keys = new JSONArray();
                        for (Object element : (List<?>) value) {
                            keys.put(primaryKey(element));
                        }
                        json = keys;
                    } else if (value instanceof RealmObject) {
                        json = primaryKey(value);
                    } else if (value instanceof Date) {
                        json = ((Date) value).getTime();
                    } else {
                        json = value == null ? JSONObject.NULL : value;
                    }
                    DynamicRealmObject.put(row, field.getName(), json);
                }
                array.put(row);
            }
            DynamicRealmObject.put(stored, entry.getKey().getSimpleName(), array);
        }
        final JSONObject file = new JSONObject();
        DynamicRealmObject.put(file, "version", version);
        DynamicRealmObject.put(file, "tables", stored);
        return file;
    }

    private void write() {
        final File file = configuration.file;
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(toJson().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
