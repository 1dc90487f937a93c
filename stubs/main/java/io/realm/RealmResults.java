/*
 * Stand-in for Realm's RealmResults (Realm's native core cannot run on a JVM): the objects a
 * query found. It does not change under a loop that reads it; once it has change listeners, each
 * commit re-runs its query and, where the objects, their order or their values differ from what
 * the listeners last saw, it is updated and its listeners are called on their Looper thread.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private volatile List<E> data;
    private List<List<Object>> seen;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private Handler handler;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        this.data = query.run();
    }

    @Override
    public E get(int location) {
        return data.get(location);
    }

    @Override
    public int size() {
        return data.size();
    }

    public E first() {
        if (data.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return data.get(0);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return query.copy().findAllSorted(fieldName, sortOrder);
    }

    public RealmQuery<E> where() {
        return query.copy();
    }

    public boolean deleteAllFromRealm() {
        for (E object : new ArrayList<>(data)) {
            object.deleteFromRealm();
        }
        return !data.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Change listeners can only be added on a Looper thread.");
        }
        synchronized (this) {
            handler = new Handler(looper);
            seen = snapshot(data);
            listeners.add(listener);
        }
        Realm.watch(this, true);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (this) {
            listeners.remove(listener);
            if (!listeners.isEmpty()) {
                return;
            }
        }
        Realm.watch(this, false);
    }

    public void removeChangeListeners() {
        synchronized (this) {
            listeners.clear();
        }
        Realm.watch(this, false);
    }

    /** Called after a commit: re-runs the query and tells the listeners when anything differs. */
    synchronized void refreshIfChanged() {
        final List<E> fresh = query.run();
        List<List<Object>> freshSeen = snapshot(fresh);
        if (freshSeen.equals(seen)) {
            return;
        }
        seen = freshSeen;
        handler.post(new Runnable() {
            @Override
            public void run() {
                data = fresh;
                List<RealmChangeListener<RealmResults<E>>> toCall;
                synchronized (RealmResults.this) {
                    toCall = new ArrayList<>(listeners);
                }
                for (RealmChangeListener<RealmResults<E>> listener : toCall) {
                    listener.onChange(RealmResults.this);
                }
            }
        });
    }

    private static List<List<Object>> snapshot(List<? extends RealmObject> objects) {
        List<List<Object>> snapshot = new ArrayList<>();
        for (RealmObject object : objects) {
            List<Object> values = Realm.values(object);
            values.add(0, System.identityHashCode(object));
            snapshot.add(values);
        }
        return snapshot;
    }
}
