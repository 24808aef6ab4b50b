/*
 * Maps the EventContext model onto the 14-column ErrorDataRealm table, where every column holds a
 * string. ErrorDataColumnInfo resolves one column key per field, and the static block declares the
 * schema the table is expected to have. The getters and setters read and write one bound row
 * through proxyState. copyOrUpdate, insert and insertList write objects into a Realm, and copy
 * builds a new EventContext from an existing one up to a depth limit. copyOrUpdate puts the new
 * row, realm and column info into the context returned by BaseRealm.m.get() while it constructs
 * the proxy, and R7 copies that context into a new ProxyState. Three accessor pairs use columns
 * with different names: UserId is stored in area, SessionId in networkType and HouseholdId in
 * apiName, and every path here keeps that same pairing.
 */
package h.b;

import app.analytics.event.EventContext;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ErrorDataRealmRealmProxy extends EventContext implements RealmObjectProxy, EventContextRealmProxyInterface {

    /**
     * Holds one column key per persisted field, each found by name in the "ErrorDataRealm" object
     * schema. Every accessor and insert path indexes the row through these fields. Adding a column
     * therefore needs a new field here, a lookup in the constructor, a line in b and a matching b
     * call in the static schema block.
     */
    public static final class ErrorDataColumnInfo extends ColumnInfo {
        public long platformIndex;
        public long areaIndex;
        public long triggerIndex;
        public long softwareVersionIndex;
        public long appVersionIndex;
        public long networkTypeIndex;
        public long apiNameIndex;
        public long apiRequestIndex;
        public long apiResponseIndex;
        public long programNameIndex;
        public long contentTypeIndex;
        public long mediaIdIndex;
        public long programEpgIdIndex;
        public long epgIdentifierIndex;

        public ErrorDataColumnInfo(OsSchemaInfo schemaInfo) {
            // The 14 equals the number of index fields below and the 14 given to the schema
            // builder, so these three must change together.
            super(14, true);
            // The object schema is fetched under "ErrorDataRealm", the same name the static
            // builder registers, so the two strings have to stay identical.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ErrorDataRealm");
            // Each call passes the column name twice and stores the returned key in the matching
            // field. The names must match the static schema block exactly, since "area" here is
            // what getUserId and setUserId later read and write.
            this.platformIndex = a("platform", "platform", objectSchemaInfo);
            this.areaIndex = a("area", "area", objectSchemaInfo);
            this.triggerIndex = a("trigger", "trigger", objectSchemaInfo);
            this.softwareVersionIndex = a("softwareVersion", "softwareVersion", objectSchemaInfo);
            this.appVersionIndex = a("appVersion", "appVersion", objectSchemaInfo);
            this.networkTypeIndex = a("networkType", "networkType", objectSchemaInfo);
            this.apiNameIndex = a("apiName", "apiName", objectSchemaInfo);
            this.apiRequestIndex = a("apiRequest", "apiRequest", objectSchemaInfo);
            this.apiResponseIndex = a("apiResponse", "apiResponse", objectSchemaInfo);
            this.programNameIndex = a("programName", "programName", objectSchemaInfo);
            this.contentTypeIndex = a("contentType", "contentType", objectSchemaInfo);
            this.mediaIdIndex = a("mediaId", "mediaId", objectSchemaInfo);
            this.programEpgIdIndex = a("programEpgId", "programEpgId", objectSchemaInfo);
            this.epgIdentifierIndex = a("epgIdentifier", "epgIdentifier", objectSchemaInfo);
        }

        @Override
        public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ErrorDataColumnInfo src = (ErrorDataColumnInfo) rawSrc;
            final ErrorDataColumnInfo dst = (ErrorDataColumnInfo) rawDst;
            // The assignment order does not matter, because each line copies one independent long
            // and no key depends on another.
            dst.platformIndex = src.platformIndex;
            dst.areaIndex = src.areaIndex;
            dst.triggerIndex = src.triggerIndex;
            dst.softwareVersionIndex = src.softwareVersionIndex;
            dst.appVersionIndex = src.appVersionIndex;
            dst.networkTypeIndex = src.networkTypeIndex;
            dst.apiNameIndex = src.apiNameIndex;
            dst.apiRequestIndex = src.apiRequestIndex;
            dst.apiResponseIndex = src.apiResponseIndex;
            dst.programNameIndex = src.programNameIndex;
            dst.contentTypeIndex = src.contentTypeIndex;
            dst.mediaIdIndex = src.mediaIdIndex;
            dst.programEpgIdIndex = src.programEpgIdIndex;
            dst.epgIdentifierIndex = src.epgIdentifierIndex;
        }
    }

    /**
     * Assigned once, when the class loads, in the static block below and never reassigned. It
     * lists all 14 columns in the same order as ErrorDataColumnInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    // Schema of the ErrorDataRealm table
    static {
        // The name "ErrorDataRealm" is the table name that the column info looks up, and the 14 is
        // the number of b calls that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ErrorDataRealm", false, 14, 0);
        // Every column is a STRING. The last flag is true for every column whose setter rejects
        // null. area, networkType and apiName pass false, and these are the three columns whose
        // setters accept null and clear the column.
        builder.b("platform", RealmFieldType.STRING, false, false, true);
        builder.b("area", RealmFieldType.STRING, false, false, false);
        builder.b("trigger", RealmFieldType.STRING, false, false, true);
        builder.b("softwareVersion", RealmFieldType.STRING, false, false, true);
        builder.b("appVersion", RealmFieldType.STRING, false, false, true);
        builder.b("networkType", RealmFieldType.STRING, false, false, false);
        builder.b("apiName", RealmFieldType.STRING, false, false, false);
        builder.b("apiRequest", RealmFieldType.STRING, false, false, true);
        builder.b("apiResponse", RealmFieldType.STRING, false, false, true);
        builder.b("programName", RealmFieldType.STRING, false, false, true);
        builder.b("contentType", RealmFieldType.STRING, false, false, true);
        builder.b("mediaId", RealmFieldType.STRING, false, false, true);
        builder.b("programEpgId", RealmFieldType.STRING, false, false, true);
        builder.b("epgIdentifier", RealmFieldType.STRING, false, false, true);
        expectedObjectSchemaInfo = builder.c();
    }

    /**
     * Assigned in R7 from the context's c field. Every getter and setter indexes through it, so R7
     * has to have run before any accessor is called on this proxy.
     */
    public ErrorDataColumnInfo columnInfo;
    /**
     * Created in R7. After that it holds the realm in c, the row in b, and the flags a and d that
     * every setter branches on. Until R7 runs it stays null, and jb returns that null.
     */
    public ProxyState<EventContext> proxyState;

    public ErrorDataRealmRealmProxy() {
        proxyState.b();
    }

    @Override
    public void R7() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.m.get();
        // The cast assumes the context's c field holds ErrorDataColumnInfo. copyOrUpdate fills it
        // with the column info it fetched for EventContext.
        columnInfo = (ErrorDataColumnInfo) context.c;
        proxyState = new ProxyState<>(this);
        // copyOrUpdate sets a to the target realm and b to the new row, so proxyState.c ends up
        // with the realm and proxyState.b with the row. d and e receive the false flag and the
        // empty excluded-field list.
        proxyState.c = context.a;
        proxyState.b = context.b;
        proxyState.d = context.d;
        proxyState.e = context.e;
    }

    /**
     * Returns a managed EventContext for object in realm. An unfrozen proxy already bound to a
     * realm with the same path is returned unchanged. An object already present in cache is
     * returned from there. Otherwise a new row is filled from the 14 getters, wrapped in a fresh
     * proxy and stored in cache, so the same source object passed twice with one cache produces
     * one row.
     */
    public static EventContext copyOrUpdate(Realm realm, ErrorDataColumnInfo columnInfo, EventContext object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFlags) {
        // Frozen objects and plain EventContext instances skip this block. Unless they are already
        // in cache, they are always copied into a new row, even when they came from this realm.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.jb().c != null) {
                final BaseRealm otherRealm = proxy.jb().c;
                // An object whose realm has a different e field is rejected with
                // IllegalArgumentException before anything is written, and its message speaks of
                // other threads.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // f_4.c_3 is the same value that equals() compares first. When the two values are
                // equal, the object already belongs to this realm, so it is returned without
                // making a copy.
                if (otherRealm.f_4.c_3.equals(realm.f_4.c_3)) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.m.get();
        // The cache is keyed by the source object. A hit returns the proxy made earlier for it
        // instead of creating a second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EventContext) cachedRealmObject;
        } else {
            EventContext realmObject;
            RealmObjectProxy cache1 = cache.get(object);
            if (cache1 != null) {
                realmObject = (EventContext) cache1;
            } else {

                Table table1 = realm.n.h(EventContext.class);
                OsObjectBuilder builder = new OsObjectBuilder(table1, importFlags);

                // Each value is written under its own column key. getUserId feeds the area column,
                // getSessionId feeds networkType and getHouseholdId feeds apiName, the same
                // pairing used by the setters, insert and insertList.
                builder.v(columnInfo.platformIndex, object.getPlatform());
                builder.v(columnInfo.areaIndex, object.getUserId());
                builder.v(columnInfo.triggerIndex, object.getTrigger());
                builder.v(columnInfo.softwareVersionIndex, object.getSoftwareVersion());
                builder.v(columnInfo.appVersionIndex, object.getAppVersion());
                builder.v(columnInfo.networkTypeIndex, object.getSessionId());
                builder.v(columnInfo.apiNameIndex, object.getHouseholdId());
                builder.v(columnInfo.apiRequestIndex, object.getApiRequest());
                builder.v(columnInfo.apiResponseIndex, object.getApiResponse());
                builder.v(columnInfo.programNameIndex, object.getProgramName());
                builder.v(columnInfo.contentTypeIndex, object.getContentType());
                builder.v(columnInfo.mediaIdIndex, object.getMediaId());
                builder.v(columnInfo.programEpgIdIndex, object.getProgramEpgId());
                builder.v(columnInfo.epgIdentifierIndex, object.getEpgIdentifier());

                UncheckedRow row = builder.I();
                BaseRealm.RealmObjectContext realm1 = BaseRealm.m.get();
                RealmSchema schema = realm.n;
                schema.a();
                // The column info is looked up again from the realm's schema for EventContext, and
                // that is what the new proxy receives, not the columnInfo argument.
                ColumnInfo rowColumnInfo = schema.f_4.a(EventContext.class);
                List<String> excludeFields = Collections.emptyList();
                // These five fields are what R7 copies into the proxy: the target realm, the new
                // row, the schema's column info, false, and an empty excluded-field list. realm1
                // comes from the same BaseRealm.m.get() call that R7 uses.
                realm1.a = realm;
                realm1.b = row;
                realm1.c = rowColumnInfo;
                realm1.d = false;
                realm1.e = excludeFields;

                realmObject = new ErrorDataRealmRealmProxy();
                // The context is cleared once the proxy exists, so the row and realm are not left
                // in it for the next object handled on this path.
                realm1.clear();
                // Storing the proxy under the source object is what makes the lookup above return
                // it if copyOrUpdate meets the same object again with this cache.
                cache.put(object, (RealmObjectProxy) realmObject);

            }
            return realmObject;
        }


    }

    @Override
    public ProxyState<?> jb() {
        return proxyState;
    }

    /**
     * Builds a fresh ErrorDataColumnInfo, so each call repeats all 14 name lookups against
     * schemaInfo.
     */
    public static ErrorDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ErrorDataColumnInfo(schemaInfo);
    }

    @Override
    public String getPlatform() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.platformIndex);
    }

    @Override
    public void setPlatform(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'platform' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).platformIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'platform' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).platformIndex, value);
        }
    }

    @Override
    public void setUserId(String value) {
        if (proxyState.a) {
            if (!proxyState.d)
                return;

            Row proxyRow = proxyState.b;
            if (value == null) {
                proxyRow.getTable().u(((ErrorDataColumnInfo) columnInfo).areaIndex, proxyRow.getObjectKey(), true);
            } else {
                proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).areaIndex, proxyRow.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(((ErrorDataColumnInfo) columnInfo).areaIndex);
            } else {
                proxyState.b.i(((ErrorDataColumnInfo) columnInfo).areaIndex, value);
            }
        }
    }

    @Override
    public String getUserId() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.areaIndex);
    }

    @Override
    public void setTrigger(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trigger' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).triggerIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trigger' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).triggerIndex, value);
        }
    }

    @Override
    public String getTrigger() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.triggerIndex);
    }

    @Override
    public void setSoftwareVersion(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'softwareVersion' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).softwareVersionIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'softwareVersion' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).softwareVersionIndex, value);
        }
    }

    @Override
    public String getSoftwareVersion() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.softwareVersionIndex);
    }

    @Override
    public void setAppVersion(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'appVersion' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).appVersionIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'appVersion' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).appVersionIndex, value);
        }
    }

    @Override
    public String getAppVersion() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.appVersionIndex);
    }

    @Override
    public void setSessionId(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            Row proxyRow = proxyState.b;
            if (value == null) {
                proxyRow.getTable().u(((ErrorDataColumnInfo) columnInfo).networkTypeIndex, proxyRow.getObjectKey(), true);
            } else {
                proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).networkTypeIndex, proxyRow.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(((ErrorDataColumnInfo) columnInfo).networkTypeIndex);
            } else {
                proxyState.b.i(((ErrorDataColumnInfo) columnInfo).networkTypeIndex, value);
            }
        }
    }

    @Override
    public String getSessionId() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.networkTypeIndex);
    }

    @Override
    public void setHouseholdId(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            Row proxyRow = proxyState.b;
            if (value == null) {
                proxyRow.getTable().u(((ErrorDataColumnInfo) columnInfo).apiNameIndex, proxyRow.getObjectKey(), true);
            } else {
                proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).apiNameIndex, proxyRow.getObjectKey(), value, true);
            }
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                proxyState.b.C(((ErrorDataColumnInfo) columnInfo).apiNameIndex);
            } else {
                proxyState.b.i(((ErrorDataColumnInfo) columnInfo).apiNameIndex, value);
            }
        }
    }

    @Override
    public String getHouseholdId() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.apiNameIndex);
    }

    @Override
    public void setApiRequest(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'apiRequest' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).apiRequestIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'apiRequest' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).apiRequestIndex, value);
        }
    }

    @Override
    public String getApiRequest() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.apiRequestIndex);
    }

    @Override
    public void setApiResponse(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'apiResponse' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).apiResponseIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'apiResponse' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).apiResponseIndex, value);
        }
    }

    @Override
    public String getApiResponse() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.apiResponseIndex);
    }

    @Override
    public void setProgramName(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'programName' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).programNameIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'programName' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).programNameIndex, value);
        }
    }

    @Override
    public String getProgramName() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.programNameIndex);
    }

    @Override
    public void setContentType(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'contentType' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).contentTypeIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'contentType' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).contentTypeIndex, value);
        }
    }

    @Override
    public String getContentType() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.contentTypeIndex);
    }

    @Override
    public void setMediaId(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mediaId' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).mediaIdIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mediaId' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).mediaIdIndex, value);
        }
    }

    @Override
    public String getMediaId() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.mediaIdIndex);
    }

    @Override
    public void setProgramEpgId(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'programEpgId' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).programEpgIdIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'programEpgId' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).programEpgIdIndex, value);
        }
    }

    @Override
    public String getProgramEpgId() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.programEpgIdIndex);
    }

    @Override
    public void setEpgIdentifier(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            final Row proxyRow = proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'epgIdentifier' to null.");
            }

            proxyRow.getTable().v(((ErrorDataColumnInfo) columnInfo).epgIdentifierIndex, proxyRow.getObjectKey(), value, true);
        } else {
            proxyState.c.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'epgIdentifier' to null.");
            }
            proxyState.b.i(((ErrorDataColumnInfo) columnInfo).epgIdentifierIndex, value);
        }
    }

    @Override
    public String getEpgIdentifier() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.epgIdentifierIndex);
    }

    /**
     * Fills a new EventContext from realmObject, reading all 14 fields through its getters. cache
     * records the depth at which each source was last copied. The result is null when realmObject
     * is null or when nextDepth is greater than maxDepth. For example, copy(x, 3, 2, cache)
     * returns null, while copy(x, 0, 0, cache) still copies.
     */
    public static EventContext copy(EventContext realmObject, int nextDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        EventContext unmanagedObject;
        if (nextDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // A first visit creates the target and caches it with nextDepth before any field is
        // copied.
        if (cachedObject == null) {
            unmanagedObject = new EventContext();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(nextDepth, unmanagedObject));
        } else if (nextDepth >= cachedObject.a) {
            return (EventContext) cachedObject.b;
        } else {
            // A visit at a smaller depth than the cached one reuses the same target object. It
            // lowers the recorded depth and copies the fields again; for example, cached at 2 and
            // reached at 1 sets the depth to 1 and refills.
            unmanagedObject = (EventContext) cachedObject.b;
            cachedObject.a = nextDepth;
        }
        // The fields are copied in column order. The UserId, SessionId and HouseholdId pairs carry
        // the area, networkType and apiName values across.
        unmanagedObject.setPlatform(realmObject.getPlatform());
        unmanagedObject.setUserId(realmObject.getUserId());
        unmanagedObject.setTrigger(realmObject.getTrigger());
        unmanagedObject.setSoftwareVersion(realmObject.getSoftwareVersion());
        unmanagedObject.setAppVersion(realmObject.getAppVersion());
        unmanagedObject.setSessionId(realmObject.getSessionId());
        unmanagedObject.setHouseholdId(realmObject.getHouseholdId());
        unmanagedObject.setApiRequest(realmObject.getApiRequest());
        unmanagedObject.setApiResponse(realmObject.getApiResponse());
        unmanagedObject.setProgramName(realmObject.getProgramName());
        unmanagedObject.setContentType(realmObject.getContentType());
        unmanagedObject.setMediaId(realmObject.getMediaId());
        unmanagedObject.setProgramEpgId(realmObject.getProgramEpgId());
        unmanagedObject.setEpgIdentifier(realmObject.getEpgIdentifier());
        return unmanagedObject;
    }

    /**
     * Writes object as a new row and returns its object key. A proxy that is not frozen and
     * belongs to a realm with the same path is not written again; its existing key is returned
     * instead.
     */
    public static long insert(Realm realm, EventContext object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.jb().c != null && proxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                return proxy.jb().b.getObjectKey();
            }
        }
        Table table = realm.n.h(EventContext.class);
        // table.d is passed as the first argument of every nativeSetString and nativeSetNull call
        // below.
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        ErrorDataColumnInfo columnInfo = (ErrorDataColumnInfo) schema.f_4.a(EventContext.class);
        // The new key goes into cache before any column is written, so the mapping exists even if
        // a later native call throws.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        // Every column follows the same step: nativeSetString for a value, nativeSetNull for null,
        // each with false as the last argument.
        String platform = object.getPlatform();
        if (platform != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.platformIndex, rowIndex, platform, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.platformIndex, rowIndex, false);
        }
        // The area column receives getUserId, matching copyOrUpdate and setUserId.
        String area = object.getUserId();
        if (area != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.areaIndex, rowIndex, area, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.areaIndex, rowIndex, false);
        }
        String trigger = object.getTrigger();
        if (trigger != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.triggerIndex, rowIndex, trigger, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.triggerIndex, rowIndex, false);
        }
        String softwareVersion = object.getSoftwareVersion();
        if (softwareVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.softwareVersionIndex, rowIndex, softwareVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.softwareVersionIndex, rowIndex, false);
        }
        String appVersion = object.getAppVersion();
        if (appVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appVersionIndex, rowIndex, appVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appVersionIndex, rowIndex, false);
        }
        // The networkType column receives getSessionId, and on the next step apiName receives
        // getHouseholdId.
        String networkType = object.getSessionId();
        if (networkType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.networkTypeIndex, rowIndex, networkType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.networkTypeIndex, rowIndex, false);
        }
        String apiName = object.getHouseholdId();
        if (apiName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.apiNameIndex, rowIndex, apiName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.apiNameIndex, rowIndex, false);
        }
        String apiRequest = object.getApiRequest();
        if (apiRequest != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.apiRequestIndex, rowIndex, apiRequest, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.apiRequestIndex, rowIndex, false);
        }
        String apiResponse = object.getApiResponse();
        if (apiResponse != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.apiResponseIndex, rowIndex, apiResponse, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.apiResponseIndex, rowIndex, false);
        }
        String programName = object.getProgramName();
        if (programName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.programNameIndex, rowIndex, programName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.programNameIndex, rowIndex, false);
        }
        String contentType = object.getContentType();
        if (contentType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contentTypeIndex, rowIndex, contentType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contentTypeIndex, rowIndex, false);
        }
        String mediaId = object.getMediaId();
        if (mediaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mediaIdIndex, rowIndex, mediaId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mediaIdIndex, rowIndex, false);
        }
        String programEpgId = object.getProgramEpgId();
        if (programEpgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.programEpgIdIndex, rowIndex, programEpgId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.programEpgIdIndex, rowIndex, false);
        }
        String epgIdentifier = object.getEpgIdentifier();
        if (epgIdentifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.epgIdentifierIndex, rowIndex, epgIdentifier, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.epgIdentifierIndex, rowIndex, false);
        }
        // The returned key is the same value stored in cache for object.
        return rowIndex;
    }

    /**
     * Inserts every EventContext the iterator yields, recording each one's key in cache, and
     * returns nothing. The table, its handle and the column info are looked up once before the
     * loop, even when the iterator is empty. Each element is cast to EventContext, so any other
     * model type throws ClassCastException.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> object, Map<RealmModel, Long> cache) {
        Table table = realm.n.h(EventContext.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        ErrorDataColumnInfo columnInfo = (ErrorDataColumnInfo) schema.f_4.a(EventContext.class);

        EventContext eventContext;
        while (object.hasNext()) {
            eventContext = (EventContext) object.next();

            // Elements already in cache are skipped. A duplicate in the iterator, or an object
            // inserted earlier with the same cache, produces no second row.
            if (cache.containsKey(eventContext)) {
                continue;
            }

            if (eventContext instanceof RealmObjectProxy && !RealmObject.isFrozen(eventContext)) {
                RealmObjectProxy proxy = (RealmObjectProxy) eventContext;
                // A proxy already bound to a realm with this path only has its existing key
                // recorded, and nothing is written for it.
                if (proxy.jb().c != null && proxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                    cache.put(eventContext, proxy.jb().b.getObjectKey());
                    continue;
                }
            }

            // From here on each column is handled as in insert: nativeSetString for a value,
            // nativeSetNull for null, with the same getter-to-column pairing.
            long rowIndex = OsObject.createRow(table);
            cache.put(eventContext, rowIndex);

            String platform = eventContext.getPlatform();
            if (platform != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.platformIndex, rowIndex, platform, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.platformIndex, rowIndex, false);
            }
            String area = eventContext.getUserId();
            if (area != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.areaIndex, rowIndex, area, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.areaIndex, rowIndex, false);
            }
            String trigger = eventContext.getTrigger();
            if (trigger != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.triggerIndex, rowIndex, trigger, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.triggerIndex, rowIndex, false);
            }
            String softwareVersion = eventContext.getSoftwareVersion();
            if (softwareVersion != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.softwareVersionIndex, rowIndex, softwareVersion, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.softwareVersionIndex, rowIndex, false);
            }
            String appVersion = eventContext.getAppVersion();
            if (appVersion != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appVersionIndex, rowIndex, appVersion, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.appVersionIndex, rowIndex, false);
            }
            String networkType = eventContext.getSessionId();
            if (networkType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.networkTypeIndex, rowIndex, networkType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.networkTypeIndex, rowIndex, false);
            }
            String apiName = eventContext.getHouseholdId();
            if (apiName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.apiNameIndex, rowIndex, apiName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.apiNameIndex, rowIndex, false);
            }
            String apiRequest = eventContext.getApiRequest();
            if (apiRequest != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.apiRequestIndex, rowIndex, apiRequest, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.apiRequestIndex, rowIndex, false);
            }
            String apiResponse = eventContext.getApiResponse();
            if (apiResponse != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.apiResponseIndex, rowIndex, apiResponse, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.apiResponseIndex, rowIndex, false);
            }
            String programName = eventContext.getProgramName();
            if(programName != null){
                Table.nativeSetString(tableNativePtr, columnInfo.programNameIndex, rowIndex, programName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.programNameIndex, rowIndex, false);
            }
            String contentType = eventContext.getContentType();
            if (contentType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.contentTypeIndex, rowIndex, contentType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.contentTypeIndex, rowIndex, false);
            }
            String mediaId = eventContext.getMediaId();
            if (mediaId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.mediaIdIndex, rowIndex, mediaId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.mediaIdIndex, rowIndex, false);
            }
            String programEpgId = eventContext.getProgramEpgId();
            if (programEpgId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.programEpgIdIndex, rowIndex, programEpgId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.programEpgIdIndex, rowIndex, false);
            }
            String epgIdentifier = eventContext.getEpgIdentifier();
            if (epgIdentifier != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.epgIdentifierIndex, rowIndex, epgIdentifier, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.epgIdentifierIndex, rowIndex, false);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ErrorDataRealmRealmProxy.class != o.getClass()) return false;

        ErrorDataRealmRealmProxy aErrorDataRealm = (ErrorDataRealmRealmProxy) o;

        BaseRealm realm = proxyState.c;
        BaseRealm otherRealm = aErrorDataRealm.proxyState.c;
        String path = realm.f_4.c_3;
        String otherPath = otherRealm.f_4.c_3;
        // The path comparison treats two null paths as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live view of the same row compare unequal, as do two frozen views taken
        // at different versions.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) {
            return false;
        }

        String tableName = proxyState.b.getTable().j();
        String otherTableName = aErrorDataRealm.proxyState.b.getTable().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After the checks above, only the object key is left to distinguish two rows of the same
        // table.
        if (proxyState.b.getObjectKey() != aErrorDataRealm.proxyState.b.getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.c.f_4.c_3;
        String tableName = proxyState.b.getTable().j();
        long rowIndex = proxyState.b.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }


    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ErrorDataRealm = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("platform:");
        stringBuilder.append(getPlatform());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("area:");
        // The three nullable columns print the word null explicitly. The other columns append the
        // getter result directly, so a null from them also prints as null.
        stringBuilder.append(getUserId() != null ? getUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("trigger:");
        stringBuilder.append(getTrigger());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("softwareVersion:");
        stringBuilder.append(getSoftwareVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("appVersion:");
        stringBuilder.append(getAppVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("networkType:");
        stringBuilder.append(getSessionId() != null ? getSessionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("apiName:");
        stringBuilder.append(getHouseholdId() != null ? getHouseholdId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("apiRequest:");
        stringBuilder.append(getApiRequest());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("apiResponse:");
        stringBuilder.append(getApiResponse());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("programName:");
        stringBuilder.append(getProgramName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("contentType:");
        stringBuilder.append(getContentType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("mediaId:");
        stringBuilder.append(getMediaId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("programEpgId:");
        stringBuilder.append(getProgramEpgId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("epgIdentifier:");
        stringBuilder.append(getEpgIdentifier());
        stringBuilder.append("}");
        // The closing bracket follows the epgIdentifier entry without a trailing comma. A new
        // column added here needs its own comma before it.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
