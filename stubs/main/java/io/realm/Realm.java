/*
 * Stand-in for Realm (io.realm.Realm): Realm's native core cannot run on a JVM, so this keeps
 * one in-memory store for the process. Instances are counted per thread as Realm counts them,
 * one thread writes at a time, and results that have change listeners are re-run after each
 * commit and told on their Looper thread when what they hold has changed.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    private static final List<RealmResults<?>> watched = new ArrayList<>();
    private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<>();
    private static final ReentrantLock writeLock = new ReentrantLock();
    private static final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();

    private int count;
    private boolean inTransaction;

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        Realm realm = threadInstance.get();
        if (realm == null) {
            realm = new Realm();
            threadInstance.set(realm);
        }
        realm.count++;
        return realm;
    }

    public void close() {
        if (--count <= 0 && threadInstance.get() == this) {
            threadInstance.remove();
        }
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        writeLock.unlock();
        notifyWatched();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            // Only the lock is released on failure, so objects added or deleted before the
            // exception stay changed, unlike Realm, which cancels the transaction and discards
            // those changes.
            inTransaction = false;
            writeLock.unlock();
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        // The object is stored even when its class has a @PrimaryKey field, which keeps its
        // default value, unlike Realm, which throws and asks for createObject with a key value.
        return add(clazz, newInstance(clazz));
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = newInstance(clazz);
        // A class without a @PrimaryKey field accepts the key value here and simply drops it,
        // unlike Realm, which throws because no primary key is defined.
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = convert(primaryKeyValue, field.getType());
                if (where(clazz).matching(field.getName(), key).findFirst() != null) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
                set(object, field, key);
            }
        }
        return add(clazz, object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        // Any object is copied here, whether deleted or never stored, unlike Realm, which throws
        // for objects that are not valid managed ones.
        return copy(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    private <E extends RealmObject> E add(Class<E> clazz, E object) {
        checkInTransaction();
        synchronized (store) {
            List<RealmObject> objects = store.get(clazz);
            if (objects == null) {
                objects = new ArrayList<>();
                store.put(clazz, objects);
            }
            objects.add(object);
        }
        return object;
    }

    static void delete(RealmObject object) {
        checkInTransaction();
        synchronized (store) {
            List<RealmObject> objects = store.get(object.getClass());
            if (objects != null) {
                objects.remove(object);
            }
        }
        object.deleted = true;
    }

    private static void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The stored objects of a class, in insertion order, as a list the caller may keep. */
    static List<RealmObject> objects(Class<?> clazz) {
        synchronized (store) {
            List<RealmObject> objects = store.get(clazz);
            return objects == null ? new ArrayList<RealmObject>() : new ArrayList<>(objects);
        }
    }

    static void watch(RealmResults<?> results, boolean on) {
        synchronized (watched) {
            watched.remove(results);
            if (on) {
                watched.add(results);
            }
        }
    }

    private static void notifyWatched() {
        List<RealmResults<?>> all;
        synchronized (watched) {
            all = new ArrayList<>(watched);
        }
        for (RealmResults<?> results : all) {
            results.refreshIfChanged();
        }
    }

    /** The persisted fields of a model: declared fields up to RealmObject, without static or @Ignore ones. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (fieldsByClass) {
            List<Field> fields = fieldsByClass.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)
                                && !field.isSynthetic()) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                fieldsByClass.put(clazz, fields);
            }
            return fields;
        }
    }

    static Object get(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + object.getClass().getSimpleName());
    }

    /** The values of every persisted field, to tell whether an object changed. */
    static List<Object> values(Object object) {
        List<Object> values = new ArrayList<>();
        for (Field field : fields(object.getClass())) {
            try {
                Object value = field.get(object);
                values.add(value instanceof List ? new ArrayList<>((List<?>) value) : value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
        }
        if (type == String.class && value != null) return value.toString();
        return value;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        E copy = (E) newInstance(object.getClass());
        for (Field field : fields(object.getClass())) {
            try {
                Object value = field.get(object);
                // Only RealmList elements are copied deeply; a field holding a RealmObject
                // directly keeps the same instance in the copy, unlike Realm, which copies linked
                // objects as well.
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(element instanceof RealmObject ? copy(element) : element);
                    }
                    value = list;
                }
                field.set(copy, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return copy;
    }
}
