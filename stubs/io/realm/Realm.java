/* Stand-in for io.realm (Realm Java): the served AAR carries only device native libraries, which cannot load under
 * Robolectric. A small in-memory object store with just the members the app calls; it lives from Realm.init to the next. */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm {
    /** The objects of each class, in the order they were created. */
    static Map<Class<?>, List<RealmObject>> store;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm() {
    }

    public static synchronized void init(Context context) {
        store = new HashMap<>();
    }

    public static Realm getDefaultInstance() {
        if (store == null) throw new IllegalStateException("Call Realm.init(Context) first");
        return new Realm();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return getDefaultInstance();
    }

    static List<RealmObject> objectsOf(Class<?> clazz) {
        List<RealmObject> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            objectsOf(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
        }
    }

    /** Runs the transaction after the caller's current work, on the caller's looper, as Realm delivers results. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> {
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                if (onError == null) throw e;
                onError.onError(e);
                return;
            }
            if (onSuccess != null) onSuccess.onSuccess();
        });
    }
}
