/*
 * Routes Realm storage operations for eleven model classes to their generated proxy classes. Every
 * method that takes a class or object compares it against the same eleven classes in the same
 * order and calls the matching proxy's static method; any class outside that set ends in
 * getMissingProxyClassException. For objects, the model class is taken from the object itself, or
 * from its superclass when the object is already a RealmObjectProxy. Schema setup draws on
 * MODEL_CLASSES, getExpectedObjectSchemaInfoMap, createColumnInfo and getSimpleClassNameImpl;
 * newInstance builds proxies for rows, and copyOrUpdate, k and l write objects. The class-to-proxy
 * pairing is repeated in every chain, so a model class added or removed must change every chain,
 * the set and the map together.
 */
package io.realm;

import app.config.DispatchRecord;
import app.analytics.event.ActionData;
import app.analytics.event.ApiCall;
import app.analytics.event.BackgroundPlayerData2;
import app.analytics.event.EventContext;
import app.analytics.event.Event;
import app.analytics.event.IntRange;
import app.analytics.event.RailInfo;
import app.analytics.event.Session2;
import app.analytics.event.TargetDevice;
import app.analytics.event.TechnicalData;

import app.realm.EpgPositionChannelRealmProxy;
import app.realm.EventRealmProxy;
import app.realm.NetworkDataRealmProxy;
import app.realm.BackgroundPlayerDataRealmProxy;
import app.realm.BatchTimeFrequencyControlRealmProxy;
import app.realm.SessionRealmProxy;
import app.realm.TechnicalDataRealmProxy;
import app.realm.ActionDataRealmProxy;
import app.realm.DeviceRealmProxy;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class that holds the mappings between the model classes of a Realm module called {@code EventsModule}
 * and their Proxy classes.
 */
@RealmModule
public class EventsModuleMediator extends RealmProxyMediator {

    /**
     * Fixed, read-only set of the eleven model classes this mediator handles; every dispatch chain
     * below covers exactly these classes and rejects anything else.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // An initial capacity of 11 becomes a 16-slot table with a resize threshold of 12, so all
        // eleven entries fit without a resize.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(11);
        modelClasses.add(ApiCall.class);
        modelClasses.add(IntRange.class);
        modelClasses.add(EventContext.class);
        modelClasses.add(Event.class);
        modelClasses.add(BackgroundPlayerData2.class);
        modelClasses.add(ActionData.class);
        modelClasses.add(DispatchRecord.class);
        modelClasses.add(TargetDevice.class);
        modelClasses.add(Session2.class);
        modelClasses.add(TechnicalData.class);
        modelClasses.add(RailInfo.class);
        // Wrapping makes the shared set read-only, so an add or remove by any caller throws
        // UnsupportedOperationException instead of changing the module's class list.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds the column metadata for one model class by delegating to the static createColumnInfo
     * of the proxy paired with that class.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Rejects an unsupported class before the chain is reached, so the final else acts only as
        // a fallback.
        checkClass(clazz);

        // The proxy names do not follow the model names: ApiCall pairs with NetworkDataRealmProxy,
        // and EventContext and RailInfo pair with proxies in package h.b; the same pairing must
        // hold in every other chain.
        if (clazz.equals(ApiCall.class)) {
            return NetworkDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(IntRange.class)) {
            return EpgPositionChannelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(EventContext.class)) {
            return h.b.ErrorDataRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Event.class)) {
            return EventRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BackgroundPlayerData2.class)) {
            return BackgroundPlayerDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ActionData.class)) {
            return ActionDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DispatchRecord.class)) {
            return BatchTimeFrequencyControlRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TargetDevice.class)) {
            return DeviceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Session2.class)) {
            return SessionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TechnicalData.class)) {
            return TechnicalDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RailInfo.class)) {
            return h.b.SearchResultRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only for a class outside the eleven, so any model class added to
            // MODEL_CLASSES without a branch here fails at this point.
            throw getMissingProxyClassException(clazz);
        }
    }


    /**
     * Returns the name stored for each class in the schema, which differs from the Java simple
     * name for several classes: ApiCall gives "NetworkData", DispatchRecord gives
     * "BatchTimeFrequencyControl" and Session2 gives "Session".
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // The first match wins, and the checks run in the same order as in the other chains; an
        // unknown class has already been stopped by checkClass.
        if (clazz.equals(ApiCall.class)) {
            return "NetworkData";
        } else if (clazz.equals(IntRange.class)) {
            return "EpgPositionChannel";
        } else if (clazz.equals(EventContext.class)) {
            return "ErrorDataRealm";
        } else if (clazz.equals(Event.class)) {
            return "Event";
        } else if (clazz.equals(BackgroundPlayerData2.class)) {
            return "BackgroundPlayerData";
        } else if (clazz.equals(ActionData.class)) {
            return "ActionData";
        } else if (clazz.equals(DispatchRecord.class)) {
            return "BatchTimeFrequencyControl";
        } else if (clazz.equals(TargetDevice.class)) {
            return "Device";
        } else if (clazz.equals(Session2.class)) {
            return "Session";
        } else if (clazz.equals(TechnicalData.class)) {
            return "TechnicalData";
        } else if (clazz.equals(RailInfo.class)) {
            return "SearchResult";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a new proxy for an existing row, with the row, column info and field options passed
     * through the object context, not through the proxy constructor.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz,
                                                Object baseRealm,
                                                Row row,
                                                ColumnInfo columnInfo,
                                                boolean acceptDefaultValue,
                                                List<String> excludeFields) {
        // The context is fetched from a static holder on BaseRealm and is filled just before the
        // proxy is constructed, so the constructor can pick up the realm, row and column info from
        // it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass runs, so even a rejected class passes through
            // the finally block and leaves the context cleared.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Unlike createColumnInfo, this check runs inside the try, so its failure still clears
            // the context.
            checkClass(clazz);

            if (clazz.equals(ApiCall.class)) {
                return clazz.cast(new NetworkDataRealmProxy());
            } else if (clazz.equals(IntRange.class)) {
                return clazz.cast(new EpgPositionChannelRealmProxy());
            } else if (clazz.equals(EventContext.class)) {
                return clazz.cast(new h.b.ErrorDataRealmRealmProxy());
            } else if (clazz.equals(Event.class)) {
                return clazz.cast(new EventRealmProxy());
            } else if (clazz.equals(BackgroundPlayerData2.class)) {
                return clazz.cast(new BackgroundPlayerDataRealmProxy());
            } else if (clazz.equals(ActionData.class)) {
                return clazz.cast(new ActionDataRealmProxy());
            } else if (clazz.equals(DispatchRecord.class)) {
                return clazz.cast(new BatchTimeFrequencyControlRealmProxy());
            } else if (clazz.equals(TargetDevice.class)) {
                return clazz.cast(new DeviceRealmProxy());
            } else if (clazz.equals(Session2.class)) {
                return clazz.cast(new SessionRealmProxy());
            } else if (clazz.equals(TechnicalData.class)) {
                return clazz.cast(new TechnicalDataRealmProxy());
            } else if (clazz.equals(RailInfo.class)) {
                return clazz.cast(new h.b.SearchResultRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally keeps one creation's row and column info from reaching the next
            // proxy built from the same context, whether construction returned or threw.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on every call, not a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm, or updates the stored one when update is true, by handing
     * it to the paired proxy together with that class's column info.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // A null obj never gets here: instanceof yields false, and the getClass call above throws
        // NullPointerException. There is no checkClass call in this method, so the final else
        // alone rejects an unknown class.
        if (clazz.equals(ApiCall.class)) {
            RealmSchema schema = realm.n;
            // In every branch schema.a() is called before column info is looked up through
            // schema.f_4 for the model class; the branches differ only in proxy, ColumnInfo
            // subtype and model cast.
            schema.a();
            // The lookup result is cast to this proxy's own ColumnInfo subtype, so column info
            // registered under ApiCall.class must have been built by
            // NetworkDataRealmProxy.createColumnInfo, or the cast throws ClassCastException.
            return clazz.cast(NetworkDataRealmProxy.copyOrUpdate(realm, (NetworkDataRealmProxy.NetworkDataColumnInfo) schema.f_4.a(ApiCall.class), (ApiCall) obj, update, cache, flags));
        } else if (clazz.equals(IntRange.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(EpgPositionChannelRealmProxy.copyOrUpdate(realm, (EpgPositionChannelRealmProxy.EpgPositionChannelColumnInfo) schema.f_4.a(IntRange.class), (IntRange) obj, update, cache, flags));
        } else if (clazz.equals(EventContext.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(h.b.ErrorDataRealmRealmProxy.copyOrUpdate(realm, (h.b.ErrorDataRealmRealmProxy.ErrorDataColumnInfo) schema.f_4.a(EventContext.class), (EventContext) obj, update, cache, flags));
        } else if (clazz.equals(Event.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(EventRealmProxy.copyOrUpdate(realm, (EventRealmProxy.EventColumnInfo) schema.f_4.a(Event.class), (Event) obj, update, cache, flags));
        } else if (clazz.equals(BackgroundPlayerData2.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(BackgroundPlayerDataRealmProxy.copyOrUpdate(realm, (BackgroundPlayerDataRealmProxy.BackgroundPlayerDataColumnInfo) schema.f_4.a(BackgroundPlayerData2.class), (BackgroundPlayerData2) obj, update, cache, flags));
        } else if (clazz.equals(ActionData.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(ActionDataRealmProxy.copyOrUpdate(realm, (ActionDataRealmProxy.ActionDataColumnInfo) schema.f_4.a(ActionData.class), (ActionData) obj, update, cache, flags));
        } else if (clazz.equals(DispatchRecord.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(BatchTimeFrequencyControlRealmProxy.copyOrUpdate(realm, (BatchTimeFrequencyControlRealmProxy.BatchTimeFrequencyControlColumnInfo) schema.f_4.a(DispatchRecord.class), (DispatchRecord) obj, update, cache, flags));
        } else if (clazz.equals(TargetDevice.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(DeviceRealmProxy.copyOrUpdate(realm, (DeviceRealmProxy.DeviceColumnInfo) schema.f_4.a(TargetDevice.class), (TargetDevice) obj, update, cache, flags));
        } else if (clazz.equals(Session2.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(SessionRealmProxy.copyOrUpdate(realm, (SessionRealmProxy.SessionColumnInfo) schema.f_4.a(Session2.class), (Session2) obj, update, cache, flags));
        } else if (clazz.equals(TechnicalData.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(TechnicalDataRealmProxy.copyOrUpdate(realm, (TechnicalDataRealmProxy.TechnicalDataColumnInfo) schema.f_4.a(TechnicalData.class), (TechnicalData) obj, update, cache, flags));
        } else if (clazz.equals(RailInfo.class)) {
            RealmSchema schema = realm.n;
            schema.a();
            return clazz.cast(h.b.SearchResultRealmProxy.copyOrUpdate(realm, (h.b.SearchResultRealmProxy.SearchResultColumnInfo) schema.f_4.a(RailInfo.class), (RailInfo) obj, update, cache, flags));
        } else {
            // Reached only when the object's model class, after unwrapping a proxy, is none of the
            // eleven classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object and its references through the paired proxy; cache is passed on so that
     * the proxy can use it while writing, and a caller may reuse it across calls.
     */
    @Override
    public void k(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Ten of the eleven classes call their proxy's insert method here, while Event calls
        // insertOrUpdate, so a write of an Event goes through a different proxy method from the
        // other classes.
        if (clazz.equals(ApiCall.class)) {
            NetworkDataRealmProxy.insert(realm, (ApiCall) obj, cache);
        } else if (clazz.equals(IntRange.class)) {
            EpgPositionChannelRealmProxy.insert(realm, (IntRange) obj, cache);
        } else if (clazz.equals(EventContext.class)) {
            h.b.ErrorDataRealmRealmProxy.insert(realm, (EventContext) obj, cache);
        } else if (clazz.equals(Event.class)) {
            EventRealmProxy.insertOrUpdate(realm, (Event) obj, cache);
        } else if (clazz.equals(BackgroundPlayerData2.class)) {
            BackgroundPlayerDataRealmProxy.insert(realm, (BackgroundPlayerData2) obj, cache);
        } else if (clazz.equals(ActionData.class)) {
            ActionDataRealmProxy.insert(realm, (ActionData) obj, cache);
        } else if (clazz.equals(DispatchRecord.class)) {
            BatchTimeFrequencyControlRealmProxy.insert(realm, (DispatchRecord) obj, cache);
        } else if (clazz.equals(TargetDevice.class)) {
            DeviceRealmProxy.insert(realm, (TargetDevice) obj, cache);
        } else if (clazz.equals(Session2.class)) {
            SessionRealmProxy.insert(realm, (Session2) obj, cache);
        } else if (clazz.equals(TechnicalData.class)) {
            TechnicalDataRealmProxy.insert(realm, (TechnicalData) obj, cache);
        } else if (clazz.equals(RailInfo.class)) {
            h.b.SearchResultRealmProxy.insert(realm, (RailInfo) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes a whole collection: the first element decides which proxy handles every element, so
     * the collection must hold objects of a single model class, and an empty collection writes
     * nothing.
     */
    @Override
    public void l(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache map, sized to the collection, is shared by the single-object call for the
        // first element and the iterator call for the rest, so both calls work on the same map.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Without a first element there is no class to route by, and the method returns without
        // calling any proxy.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is written alone through the same single-object methods that k
            // uses, including insertOrUpdate for Event.
            if (clazz.equals(ApiCall.class)) {
                NetworkDataRealmProxy.insert(realm, (ApiCall) object, cache);
            } else if (clazz.equals(IntRange.class)) {
                EpgPositionChannelRealmProxy.insert(realm, (IntRange) object, cache);
            } else if (clazz.equals(EventContext.class)) {
                h.b.ErrorDataRealmRealmProxy.insert(realm, (EventContext) object, cache);
            } else if (clazz.equals(Event.class)) {
                EventRealmProxy.insertOrUpdate(realm, (Event) object, cache);
            } else if (clazz.equals(BackgroundPlayerData2.class)) {
                BackgroundPlayerDataRealmProxy.insert(realm, (BackgroundPlayerData2) object, cache);
            } else if (clazz.equals(ActionData.class)) {
                ActionDataRealmProxy.insert(realm, (ActionData) object, cache);
            } else if (clazz.equals(DispatchRecord.class)) {
                BatchTimeFrequencyControlRealmProxy.insert(realm, (DispatchRecord) object, cache);
            } else if (clazz.equals(TargetDevice.class)) {
                DeviceRealmProxy.insert(realm, (TargetDevice) object, cache);
            } else if (clazz.equals(Session2.class)) {
                SessionRealmProxy.insert(realm, (Session2) object, cache);
            } else if (clazz.equals(TechnicalData.class)) {
                TechnicalDataRealmProxy.insert(realm, (TechnicalData) object, cache);
            } else if (clazz.equals(RailInfo.class)) {
                h.b.SearchResultRealmProxy.insert(realm, (RailInfo) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The remaining elements go to the proxy as the same iterator, already advanced past
            // the first element; for a one-element collection this step is skipped.
            if (iterator.hasNext()) {
                // EventContext and RailInfo use a method named insertList here while the other
                // proxies take an iterator overload; all receive the partly consumed iterator and
                // the shared cache. For example, a three-element list of ActionData writes element
                // one through insert(realm, object, cache), then elements two and three through
                // insert(realm, iterator, cache).
                if (clazz.equals(ApiCall.class)) {
                    NetworkDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(IntRange.class)) {
                    EpgPositionChannelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(EventContext.class)) {
                    h.b.ErrorDataRealmRealmProxy.insertList(realm, iterator, cache);
                } else if (clazz.equals(Event.class)) {
                    EventRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BackgroundPlayerData2.class)) {
                    BackgroundPlayerDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ActionData.class)) {
                    ActionDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DispatchRecord.class)) {
                    BatchTimeFrequencyControlRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TargetDevice.class)) {
                    DeviceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Session2.class)) {
                    SessionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TechnicalData.class)) {
                    TechnicalDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RailInfo.class)) {
                    h.b.SearchResultRealmProxy.insertList(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Returns false for each of the eleven model classes and throws for any other class, so a true
     * result is never returned.
     */
    @Override
    public <E extends RealmModel> boolean m(Class<E> clazz) {
        if (clazz.equals(ApiCall.class)) {
            return false;
        } else if (clazz.equals(IntRange.class)) {
            return false;
        } else if (clazz.equals(EventContext.class)) {
            return false;
        } else if (clazz.equals(Event.class)) {
            return false;
        } else if (clazz.equals(BackgroundPlayerData2.class)) {
            return false;
        } else if (clazz.equals(ActionData.class)) {
            return false;
        } else if (clazz.equals(DispatchRecord.class)) {
            return false;
        } else if (clazz.equals(TargetDevice.class)) {
            return false;
        } else if (clazz.equals(Session2.class)) {
            return false;
        } else if (clazz.equals(TechnicalData.class)) {
            return false;
        } else if (clazz.equals(RailInfo.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a copy of a stored object through the paired proxy; each call passes a fixed 0
     * followed by currentDepth, along with the cache of objects already copied.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int currentDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // realmObject is a managed proxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The superclass is taken without an instanceof check, so the object must be a generated
        // proxy; a plain model instance would yield its own superclass, match no branch and end in
        // the exception.
        if (clazz.equals(ApiCall.class)) {
            return clazz.cast(NetworkDataRealmProxy.createDetachedCopy((ApiCall) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(IntRange.class)) {
            return clazz.cast(EpgPositionChannelRealmProxy.createDetachedCopy((IntRange) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(EventContext.class)) {
            return clazz.cast(h.b.ErrorDataRealmRealmProxy.copy((EventContext) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(Event.class)) {
            return clazz.cast(EventRealmProxy.createDetachedCopy((Event) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(BackgroundPlayerData2.class)) {
            return clazz.cast(BackgroundPlayerDataRealmProxy.createDetachedCopy((BackgroundPlayerData2) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(ActionData.class)) {
            return clazz.cast(ActionDataRealmProxy.createDetachedCopy((ActionData) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(DispatchRecord.class)) {
            return clazz.cast(BatchTimeFrequencyControlRealmProxy.createDetachedCopy((DispatchRecord) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(TargetDevice.class)) {
            return clazz.cast(DeviceRealmProxy.createDetachedCopy((TargetDevice) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(Session2.class)) {
            return clazz.cast(SessionRealmProxy.createDetachedCopy((Session2) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(TechnicalData.class)) {
            return clazz.cast(TechnicalDataRealmProxy.createDetachedCopy((TechnicalData) realmObject, 0, currentDepth, cache));
        } else if (clazz.equals(RailInfo.class)) {
            return clazz.cast(h.b.SearchResultRealmProxy.createDetachedCopy((RailInfo) realmObject, 0, currentDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a new map on each call from the static expectedObjectSchemaInfo of each proxy, keyed
     * by model class; callers may change the returned map without affecting later calls.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The keys and proxy pairing here must match MODEL_CLASSES and the dispatch chains; a
        // class missing from this map has no expected schema entry.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(11);
        infoMap.put(ApiCall.class, NetworkDataRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(IntRange.class, EpgPositionChannelRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(EventContext.class, h.b.ErrorDataRealmRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(Event.class, EventRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(BackgroundPlayerData2.class, BackgroundPlayerDataRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(ActionData.class, ActionDataRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(DispatchRecord.class, BatchTimeFrequencyControlRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(TargetDevice.class, DeviceRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(Session2.class, SessionRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(TechnicalData.class, TechnicalDataRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(RailInfo.class, h.b.SearchResultRealmProxy.expectedObjectSchemaInfo);
        return infoMap;
    }

    /**
     * For every one of the eleven model classes this ends in a throw, passing h a fully qualified
     * name string, and an unknown class ends in getMissingProxyClassException, so the method never
     * returns normally.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // managedObject is a proxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        // As in createDetachedCopy, the class comes from the managed object's superclass, so
        // managedObject must be a generated proxy; unmanagedObject, cache and flags are not used.
        if (clazz.equals(ApiCall.class)) {
            throw h("com.calmetra.analytics.realm.model.NetworkData");
        } else if (clazz.equals(IntRange.class)) {
            throw h("com.calmetra.analytics.realm.model.EpgPositionChannel");
        } else if (clazz.equals(EventContext.class)) {
            throw h("com.calmetra.analytics.realm.model.ErrorDataRealm");
        } else if (clazz.equals(Event.class)) {
            throw h("com.calmetra.analytics.realm.model.Event");
        } else if (clazz.equals(BackgroundPlayerData2.class)) {
            throw h("com.calmetra.analytics.realm.model.BackgroundPlayerData");
        } else if (clazz.equals(ActionData.class)) {
            throw h("com.calmetra.analytics.realm.model.ActionData");
        } else if (clazz.equals(DispatchRecord.class)) {
            throw h("com.calmetra.analytics.model.BatchTimeFrequencyControl");
        } else if (clazz.equals(TargetDevice.class)) {
            throw h("com.calmetra.analytics.realm.model.Device");
        } else if (clazz.equals(Session2.class)) {
            throw h("com.calmetra.analytics.realm.model.Session");
        } else if (clazz.equals(TechnicalData.class)) {
            throw h("com.calmetra.analytics.realm.model.TechnicalData");
        } else if (clazz.equals(RailInfo.class)) {
            throw h("com.calmetra.analytics.realm.model.SearchResult");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always reports true; no field or argument can change the answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
