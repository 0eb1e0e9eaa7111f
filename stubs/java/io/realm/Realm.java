// Stand-in for Realm's io.realm.Realm: an in-memory database per configuration name, shared by every
// instance opened with that configuration in this process. Objects are stored per class, keyed by
// their @PrimaryKey field when they have one; @Ignore, static and transient fields are not stored.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps each configuration's objects in process memory only, never in a file as the real Realm
 * does, so the data ends with the process. Stored objects are plain Java objects held by
 * reference, not managed proxies, so a change made to one outside a transaction is not refused.
 * Writes hold the store's write lock from begin to commit or cancel. The first change a
 * transaction makes to a class's table saves a copy of that table for rollback.
 */
public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> STORED_FIELDS = new ConcurrentHashMap<>();
    private static final ExecutorService ASYNC_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async");
        thread.setDaemon(true);
        return thread;
    });
    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;
    private boolean inTransaction;
    private boolean closed;

    /**
     * One database. Writes happen one transaction at a time (writeLock); every single read or
     * write of the tables holds the store's monitor.
     */
    private static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        // Rows by key: the primary key value, or a fresh object for classes without one.
        final Map<Class<?>, LinkedHashMap<Object, Object>> tables = new HashMap<>();
        // Tables as they were before the open transaction first changed them, for a rollback.
        Map<Class<?>, LinkedHashMap<Object, Object>> backup;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Also makes "default.realm" the default configuration, until setDefaultConfiguration. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (!initialized) {
            initialized = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Store store = STORES.get(configuration.getName());
        if (store == null) {
            store = new Store();
            STORES.put(configuration.getName(), store);
        }
        // Makes a new instance on every call, even on the same thread, and ties none to a thread;
        // the real Realm returns a cached, reference-counted instance per thread, which close
        // counts down.
        return new Realm(configuration, store);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        checkSchema(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        // On one thread Realm hands out one instance per configuration, so a second instance
        // beginning a nested transaction counts as the same one.
        if (inTransaction || store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write-transaction.");
        }
        store.writeLock.lock();
        synchronized (store) {
            store.backup = new HashMap<>();
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.backup = null;
        }
        inTransaction = false;
        store.writeLock.unlock();
    }

    private void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.tables.putAll(store.backup);
            store.backup = null;
        }
        inTransaction = false;
        store.writeLock.unlock();
    }

    /** Commits when execute returns; rolls back and rethrows when it throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
        if (inTransaction) {
            commitTransaction();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Runs the transaction on a background thread with its own instance. The callbacks are posted
     * to this thread's Looper, which must exist when a callback is given.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final Handler handler;
        if (onSuccess != null || onError != null) {
            if (Looper.myLooper() == null) {
                throw new IllegalStateException("Callback cannot be delivered on current thread.");
            }
            handler = new Handler(Looper.myLooper());
        } else {
            handler = null;
        }
        // Nothing is returned, where the real method returns a RealmAsyncTask that can cancel the
        // work; a transaction queued here always runs.
        ASYNC_EXECUTOR.execute(() -> {
            Throwable failure = null;
            Realm backgroundRealm = getInstance(configuration);
            try {
                backgroundRealm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                backgroundRealm.close();
            }
            final Throwable error = failure;
            if (handler != null) {
                handler.post(() -> {
                    if (error == null) {
                        if (onSuccess != null) {
                            onSuccess.onSuccess();
                        }
                    } else if (onError != null) {
                        onError.onError(error);
                    } else {
                        throw new RuntimeException("Async transaction failed", error);
                    }
                });
            } else if (error != null) {
                throw new RuntimeException("Async transaction failed", error);
            }
        });
    }

    /** Only for classes without a primary key, like Realm. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        if (primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = newInstance(clazz);
        add(object, false);
        return object;
    }

    /** Stores copies; a primary key that is already stored throws. */
    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            add(copy(object), false);
        }
    }

    /** Stores a copy, replacing the stored object with the same primary key. */
    public void insertOrUpdate(RealmModel object) {
        add(copy(object), true);
    }

    /** Stores a copy and returns it; later changes to the copy are stored. */
    public <E extends RealmModel> E copyToRealm(E object) {
        // The stored copy is a plain object. A rollback puts the table's old rows back but keeps
        // any field changes made to those objects, unlike real managed objects, whose field writes
        // a cancel undoes.
        E copy = copy(object);
        add(copy, false);
        return copy;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        checkSchema(clazz);
        synchronized (store) {
            change(clazz).clear();
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (store) {
            for (Class<?> clazz : new ArrayList<>(store.tables.keySet())) {
                change(clazz).clear();
            }
        }
    }

    /** Copies that are not stored: changing them leaves the database alone. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copy(object));
        }
        return copies;
    }

    /** An open transaction is rolled back. */
    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    <E> List<E> rows(Class<E> clazz) {
        checkOpen();
        List<E> rows = new ArrayList<>();
        synchronized (store) {
            LinkedHashMap<Object, Object> table = store.tables.get(clazz);
            if (table != null) {
                for (Object row : table.values()) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        return rows;
    }

    void remove(Class<?> clazz, Collection<?> objects) {
        checkInTransaction();
        final Set<Object> removed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        removed.addAll(objects);
        synchronized (store) {
            change(clazz).values().removeIf(removed::contains);
        }
    }

    private void add(Object object, boolean update) {
        checkInTransaction();
        Class<?> clazz = object.getClass();
        checkSchema(clazz);
        Field primaryKey = primaryKey(clazz);
        Object key = primaryKey != null ? read(primaryKey, object) : new Object();
        synchronized (store) {
            LinkedHashMap<Object, Object> table = change(clazz);
            if (!update && table.containsKey(key)) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
            table.put(key, object);
        }
    }

    /** The table of the class, saved for a rollback the first time a transaction changes it. */
    private LinkedHashMap<Object, Object> change(Class<?> clazz) {
        LinkedHashMap<Object, Object> table = store.tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            store.tables.put(clazz, table);
        }
        if (!store.backup.containsKey(clazz)) {
            store.backup.put(clazz, new LinkedHashMap<>(table));
        }
        return table;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkSchema(Class<?> clazz) {
        if (!configuration.hasClass(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    /** The fields a Realm stores: declared up to RealmObject, without static, transient, final or @Ignore ones. */
    static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = STORED_FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !Modifier.isFinal(modifiers) && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            STORED_FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field storedField(Class<?> clazz, String fieldName) {
        for (Field field : storedFields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : storedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        E copy = (E) newInstance(object.getClass());
        try {
            for (Field field : storedFields(object.getClass())) {
                field.set(copy, field.get(object));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz.getName(), e);
        }
    }
}
