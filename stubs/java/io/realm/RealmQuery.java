// Stand-in for Realm's io.realm.RealmQuery: filters and sorts the stored objects of one class,
// reading their fields (by the field names the code passes) through reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;

    private interface Condition {
        boolean matches(Object row);
    }

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, final Long value) {
        final Field field = Realm.storedField(clazz, fieldName);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Object fieldValue = Realm.read(field, row);
                if (value == null || fieldValue == null) {
                    return value == fieldValue;
                }
                return ((Number) fieldValue).longValue() == value;
            }
        });
        return this;
    }

    /** Both ends are inclusive. */
    public RealmQuery<E> between(String fieldName, final long from, final long to) {
        final Field field = Realm.storedField(clazz, fieldName);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Number fieldValue = (Number) Realm.read(field, row);
                return fieldValue != null && fieldValue.longValue() >= from && fieldValue.longValue() <= to;
            }
        });
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, final long value) {
        final Field field = Realm.storedField(clazz, fieldName);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Number fieldValue = (Number) Realm.read(field, row);
                return fieldValue != null && fieldValue.longValue() < value;
            }
        });
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, final long value) {
        final Field field = Realm.storedField(clazz, fieldName);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Number fieldValue = (Number) Realm.read(field, row);
                return fieldValue != null && fieldValue.longValue() > value;
            }
        });
        return this;
    }

    /** Nulls come first in ascending order and last in descending order. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = Realm.storedField(clazz, fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> matched = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            if (matches(row)) {
                matched.add(row);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E first, E second) {
                    Comparable<Object> a = (Comparable<Object>) Realm.read(sortField, first);
                    Comparable<Object> b = (Comparable<Object>) Realm.read(sortField, second);
                    if (a == null || b == null) {
                        return a == b ? 0 : (a == null ? -1 : 1);
                    }
                    return a.compareTo(b);
                }
            };
            Collections.sort(matched, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        // The matches are filtered and sorted once, here, into a fixed list. In Realm,
        // RealmResults are live and follow later writes to the Realm; in this stub, objects stored
        // or deleted after findAll do not show in the list it returned.
        return new RealmResults<>(realm, clazz, matched);
    }

    /** The first match in sort order (or in stored order without a sort), or null. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * The largest non-null value among the matches, as a Long for integer fields and a Double
     * otherwise; null when there is none.
     */
    @SuppressWarnings("unchecked")
    public Number max(String fieldName) {
        Field field = Realm.storedField(clazz, fieldName);
        Number max = null;
        for (E row : realm.rows(clazz)) {
            // Every value of one field has the same boxed type, so they compare with each other.
            Number value = (Number) Realm.read(field, row);
            if (value != null && matches(row) && (max == null || ((Comparable<Number>) value).compareTo(max) > 0)) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        boolean integer = max instanceof Long || max instanceof Integer || max instanceof Short || max instanceof Byte;
        return integer ? (Number) max.longValue() : (Number) max.doubleValue();
    }

    private boolean matches(Object row) {
        for (Condition condition : conditions) {
            if (!condition.matches(row)) {
                return false;
            }
        }
        return true;
    }
}
