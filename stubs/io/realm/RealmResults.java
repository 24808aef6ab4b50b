// Stand-in for Realm (io.realm), written for this build: the objects a query found. The list follows
// the store: after a commit the query runs again; rows deleted meanwhile drop out.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import io.realm.internal.Table;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final RealmQuery<E> query;
    private final Table table;
    private List<Long> keys;
    private long seenVersion = -1;

    RealmResults(BaseRealm realm, Class<E> clazz, RealmQuery<E> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
        this.table = realm.getSchema().getTable(clazz);
    }

    private List<Long> keys() {
        long version = realm.sharedRealm.currentVersion();
        if (keys == null || version != seenVersion || realm.isInTransaction()) {
            keys = query.keys();
            seenVersion = version;
        }
        keys.removeIf(k -> !table.hasRow(k));
        return keys;
    }

    @Override
    public E get(int location) {
        realm.checkIfValid();
        return realm.get(clazz, keys().get(location), false, Collections.<String>emptyList());
    }

    @Override
    public int size() {
        return isValid() ? keys().size() : 0;
    }

    /** Iterates over the objects as they were when iteration began, so deleting while iterating is safe. */
    @Override
    public Iterator<E> iterator() {
        List<E> snapshot = new ArrayList<>();
        for (Long key : new ArrayList<>(keys())) {
            snapshot.add(realm.get(clazz, key, false, Collections.<String>emptyList()));
        }
        return snapshot.iterator();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(size() - 1);
    }

    public void deleteFromRealm(int location) {
        realm.checkIfValid();
        realm.checkIfInTransaction();
        table.removeRow(keys().get(location));
    }

    /** Deletes every object of the results (inside a write transaction). */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.checkIfInTransaction();
        List<Long> all = new ArrayList<>(keys());
        for (Long key : all) {
            table.removeRow(key);
        }
        keys.clear();
        return !all.isEmpty();
    }
}
