package app.realm;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.OsList;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The steps the generated proxies take for a list field (a RealmList of other model objects):
 * the managed list of the row, setting it, copying it in, inserting it and detaching it.
 */
public final class ProxyLists {
    private ProxyLists() {
    }

    /** The managed list held in the column of the proxy's row. */
    public static <T> RealmList<T> managedList(ProxyState<?> state, long column, Class<T> clazz) {
        BaseRealm realm = state.getRealm$realm();
        realm.checkIfValid();
        return new RealmList<T>(clazz, new OsList(state.getRow$realm(), column), realm);
    }

    /** Replaces the managed list's elements by the given ones (unmanaged ones are copied in). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setList(ProxyState<?> state, RealmList managed, List<?> value) {
        state.getRealm$realm().checkIfInTransaction();
        if (value == managed) {
            return;
        }
        List<Object> elements = value == null ? Collections.emptyList() : new ArrayList<Object>(value);
        managed.clear();
        for (Object element : elements) {
            managed.add(element);
        }
    }

    /** Fills the managed list from the source list, copying each element in with the same cache. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void copyList(Realm realm, List<?> source, RealmList managed, boolean update,
                                Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        managed.clear();
        if (source == null) {
            return;
        }
        for (Object element : source) {
            RealmObjectProxy cached = cache.get(element);
            managed.add(cached != null ? cached : realm.mediator().copyOrUpdate(realm, (RealmModel) element, update, cache, flags));
        }
    }

    /** Stores the row keys of the source list's elements in the row's list cell, inserting the new ones. */
    public static void insertList(Realm realm, Table table, long column, long rowKey, List<?> source, Map<RealmModel, Long> cache) {
        List<Object> keys = table.getList(column, rowKey);
        keys.clear();
        if (source == null) {
            return;
        }
        for (Object element : source) {
            Long key = cache.get(element);
            if (key == null) {
                if (element instanceof RealmObjectProxy
                        && ((RealmObjectProxy) element).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) element).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    key = ((RealmObjectProxy) element).realmGet$proxyState().getRow$realm().getObjectKey();
                } else {
                    realm.mediator().insert(realm, (RealmModel) element, cache);
                    key = cache.get(element);
                }
            }
            keys.add(key);
        }
    }

    /** Unmanaged copies of the list's elements, one level deeper; null past maxDepth. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RealmList detachList(List<?> source, int currentDepth, int maxDepth,
                                       Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth == maxDepth || source == null) {
            return null;
        }
        RealmList copy = new RealmList();
        for (Object element : source) {
            RealmModel model = (RealmModel) element;
            copy.add(((RealmObjectProxy) model).realmGet$proxyState().getRealm$realm().mediator()
                    .createDetachedCopy(model, maxDepth - currentDepth - 1, cache));
        }
        return copy;
    }
}
