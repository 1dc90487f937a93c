/*
 * Stand-in for Realm's RealmQuery (Realm's native core cannot run on a JVM): conditions on the
 * model's fields, run against the in-memory store of Realm.java each time it is executed.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean accepts(Object object);
    }

    private final Class<E> clazz;
    private final List<Condition> conditions;
    private String[] sortFields;
    private Sort[] sortOrders;
    private String distinctField;

    RealmQuery(Class<E> clazz) {
        this(clazz, new ArrayList<Condition>(), null, null);
    }

    private RealmQuery(Class<E> clazz, List<Condition> conditions, String[] sortFields, Sort[] sortOrders) {
        this.clazz = clazz;
        this.conditions = conditions;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
    }

    /** A new query with the same conditions and order, to narrow further. */
    RealmQuery<E> copy() {
        return new RealmQuery<>(clazz, new ArrayList<>(conditions), sortFields, sortOrders);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return matching(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return matching(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return matching(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return matching(fieldName, value);
    }

    /**
     * An unknown field name shows up only when the query runs and meets a stored object, as an
     * IllegalArgumentException from Realm.get, unlike Realm, which throws as soon as the condition
     * is added.
     */
    RealmQuery<E> matching(final String fieldName, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean accepts(Object object) {
                Object fieldValue = Realm.get(object, fieldName);
                if (fieldValue instanceof Number && value instanceof Number) {
                    return ((Number) fieldValue).doubleValue() == ((Number) value).doubleValue();
                }
                return fieldValue == null ? value == null : fieldValue.equals(value);
            }
        });
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) {
        return bounded(fieldName, value, -1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) {
        return bounded(fieldName, value, 1);
    }

    /** The field's number compared with the value has the sign given, or is equal. */
    private RealmQuery<E> bounded(final String fieldName, final float value, final int sign) {
        conditions.add(new Condition() {
            @Override
            public boolean accepts(Object object) {
                Object fieldValue = Realm.get(object, fieldName);
                return fieldValue != null && Math.signum(((Number) fieldValue).doubleValue() - value) != -sign;
            }
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        this.sortFields = fieldNames;
        this.sortOrders = sortOrders;
        return new RealmResults<>(this);
    }

    public long count() {
        return run().size();
    }

    /** The first object for each value of the field, in the current order. */
    public RealmResults<E> distinct(String fieldName) {
        this.distinctField = fieldName;
        return new RealmResults<>(this);
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : Realm.objects(clazz)) {
            boolean accepted = true;
            for (Condition condition : conditions) {
                accepted = accepted && condition.accepts(object);
            }
            if (accepted) {
                found.add((E) object);
            }
        }
        if (sortFields != null) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.length; i++) {
                        Comparable x = (Comparable) Realm.get(a, sortFields[i]);
                        Comparable y = (Comparable) Realm.get(b, sortFields[i]);
                        int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                        if (result != 0) {
                            return sortOrders[i] == Sort.DESCENDING ? -result : result;
                        }
                    }
                    return 0;
                }
            });
        }
        if (distinctField != null) {
            Set<Object> seen = new HashSet<>();
            List<E> distinct = new ArrayList<>();
            for (E object : found) {
                if (seen.add(Realm.get(object, distinctField))) {
                    distinct.add(object);
                }
            }
            found = distinct;
        }
        return found;
    }
}
