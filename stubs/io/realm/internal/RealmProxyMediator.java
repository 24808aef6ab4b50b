// Stand-in for Realm (io.realm), written for this build: the routing from model classes to their
// generated proxies, which each module's mediator implements.
package io.realm.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;

public abstract class RealmProxyMediator {
    public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap();

    public abstract ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo);

    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo,
                                                         boolean acceptDefaultValue, List<String> excludeFields);

    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update,
                                                          Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

    public abstract <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth,
                                                                Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache);

    public abstract boolean transformerApplied();

    protected abstract String getSimpleClassNameImpl(Class<? extends RealmModel> clazz);

    public String getSimpleClassName(Class<? extends RealmModel> clazz) {
        return getSimpleClassNameImpl(Util.getOriginalModelClass(clazz));
    }

    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        k(realm, object, cache);
    }

    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        l(realm, objects);
    }

    /**
     * Unless a subclass overrides k or l, both insert overloads and insertOrUpdate throw
     * UnsupportedOperationException, whereas in Realm these are generated per module.
     */
    public void k(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException("insert");
    }

    public void l(Realm realm, Collection<? extends RealmModel> objects) {
        throw new UnsupportedOperationException("insert");
    }

    /** Inserts or updates the objects of one class by primary key (the insert of the proxies does both). */
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        insert(realm, object, cache);
    }

    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        insert(realm, objects);
    }

    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        return m(clazz);
    }

    /**
     * Every class counts as not embedded unless m is overridden, whereas Realm's mediator reports
     * each class's embedded flag.
     */
    public <E extends RealmModel> boolean m(Class<E> clazz) {
        return false;
    }

    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject,
                                                            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        throw new UnsupportedOperationException("embedded objects");
    }

    protected static void checkClass(Class<? extends RealmModel> clazz) {
        if (clazz == null) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
    }

    /**
     * Both overloads give IllegalArgumentException, whereas Realm gives RealmException.
     */
    protected static RuntimeException getMissingProxyClassException(Class<? extends RealmModel> clazz) {
        return new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    protected static RuntimeException getMissingProxyClassException(String className) {
        return new IllegalArgumentException("'" + className + "' is not part of the schema for this Realm.");
    }

    protected static IllegalStateException getNotEmbeddedClassException(String className) {
        return new IllegalStateException("This class is not marked embedded: " + className);
    }

    protected static IllegalStateException h(String className) {
        return getNotEmbeddedClassException(className);
    }

    static final class Util {
        @SuppressWarnings("unchecked")
        static Class<? extends RealmModel> getOriginalModelClass(Class<? extends RealmModel> clazz) {
            Class<?> superclass = clazz.getSuperclass();
            if (RealmObjectProxy.class.isAssignableFrom(clazz) && superclass != null) {
                return (Class<? extends RealmModel>) superclass;
            }
            return clazz;
        }
    }
}
