// Stand-in for Realm (io.realm), written for this build: a list field of a model class. An unmanaged
// list holds its objects; a managed one (from a proxy's list getter) reads and writes the row keys
// kept in the list cell of its row, so changes inside a write transaction are stored.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import io.realm.internal.OsList;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> unmanaged;
    private final Class<E> clazz;
    private final OsList osList;
    private final BaseRealm realm;

    public RealmList() {
        this.unmanaged = new ArrayList<>();
        this.clazz = null;
        this.osList = null;
        this.realm = null;
    }

    @SafeVarargs
    public RealmList(E... objects) {
        this();
        Collections.addAll(unmanaged, objects);
    }

    public RealmList(Collection<? extends E> objects) {
        this();
        unmanaged.addAll(objects);
    }

    /** The managed list of a row's list column. */
    public RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        this.unmanaged = null;
        this.clazz = clazz;
        this.osList = osList;
        this.realm = realm;
    }

    public boolean isManaged() {
        return osList != null;
    }

    public boolean isValid() {
        return !isManaged() || !realm.isClosed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        if (!isManaged()) {
            return unmanaged.get(location);
        }
        realm.checkIfValid();
        return (E) realm.get((Class<? extends RealmModel>) clazz, osList.getUncheckedRowKey(location), false,
                Collections.<String>emptyList());
    }

    @Override
    public int size() {
        if (!isManaged()) {
            return unmanaged.size();
        }
        realm.checkIfValid();
        return (int) osList.size();
    }

    /** The row key of the object, copied into the Realm first when it is not yet managed there. */
    private long keyOf(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values.");
        }
        RealmModel model = (RealmModel) object;
        if (RealmObject.isManaged(model)) {
            ProxyState<?> state = ((RealmObjectProxy) model).realmGet$proxyState();
            if (state.getRealm$realm() == realm) {
                return state.getRow$realm().getObjectKey();
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends RealmModel> modelClass = RealmObject.isManaged(model)
                ? (Class<? extends RealmModel>) model.getClass().getSuperclass() : model.getClass();
        Table table = realm.getSchema().getTable(modelClass);
        RealmModel managed = realm.mediator().copyOrUpdate((Realm) realm, model, table.getPrimaryKey() != -1,
                new HashMap<RealmModel, RealmObjectProxy>(), EnumSet.noneOf(ImportFlag.class));
        return ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getObjectKey();
    }

    private void checkWrite() {
        realm.checkIfValid();
        realm.checkIfInTransaction();
    }

    @Override
    public void add(int location, E object) {
        if (!isManaged()) {
            unmanaged.add(location, object);
            return;
        }
        checkWrite();
        osList.insertRow(location, keyOf(object));
    }

    @Override
    public E set(int location, E object) {
        if (!isManaged()) {
            return unmanaged.set(location, object);
        }
        checkWrite();
        E old = get(location);
        osList.setRow(location, keyOf(object));
        return old;
    }

    @Override
    public E remove(int location) {
        if (!isManaged()) {
            return unmanaged.remove(location);
        }
        checkWrite();
        E old = get(location);
        osList.remove(location);
        return old;
    }

    @Override
    public void clear() {
        if (!isManaged()) {
            unmanaged.clear();
            return;
        }
        checkWrite();
        osList.removeAll();
    }

    /** Deletes every managed object of the list from its Realm and empties the list. */
    public boolean deleteAllFromRealm() {
        boolean any = false;
        for (E object : new ArrayList<>(this)) {
            if (object instanceof RealmModel && RealmObject.isManaged((RealmModel) object)) {
                RealmObject.deleteFromRealm((RealmModel) object);
                any = true;
            }
        }
        if (!isManaged()) {
            clear();
        }
        return any;
    }
}
