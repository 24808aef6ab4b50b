package app.realm;

import app.model3.PromotionInfo;
import app.model3.BasicProgramEntity;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Generated proxy of PromotionInfo, stored as PromotionRealm: its persisted fields are read from and written to the
 * bound row.
 */
public class PromotionRealmRealmProxy extends PromotionInfo implements RealmObjectProxy {

    public static final class PromotionRealmColumnInfo extends ColumnInfo {
        public long titleIndex;
        public long nameIndex;
        public long startTimeIndex;
        public long endTimeIndex;
        public long displayDaysIndex;
        public long unhandledTagsIndex;
        public long startDateIndex;
        public long endDateIndex;
        public long epgIdIndex;
        public long colorIndex;
        public long priorityIndex;
        public long idIndex;
        public long programIndex;

        PromotionRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PromotionRealm");
            titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            startTimeIndex = addColumnDetails("startTime", "startTime", objectSchemaInfo);
            endTimeIndex = addColumnDetails("endTime", "endTime", objectSchemaInfo);
            displayDaysIndex = addColumnDetails("displayDays", "displayDays", objectSchemaInfo);
            unhandledTagsIndex = addColumnDetails("unhandledTags", "unhandledTags", objectSchemaInfo);
            startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            colorIndex = addColumnDetails("color", "color", objectSchemaInfo);
            priorityIndex = addColumnDetails("priority", "priority", objectSchemaInfo);
            idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            programIndex = addColumnDetails("program", "program", objectSchemaInfo);
        }

        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            PromotionRealmColumnInfo src = (PromotionRealmColumnInfo) rawSrc;
            PromotionRealmColumnInfo dst = (PromotionRealmColumnInfo) rawDst;
            dst.titleIndex = src.titleIndex;
            dst.nameIndex = src.nameIndex;
            dst.startTimeIndex = src.startTimeIndex;
            dst.endTimeIndex = src.endTimeIndex;
            dst.displayDaysIndex = src.displayDaysIndex;
            dst.unhandledTagsIndex = src.unhandledTagsIndex;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.colorIndex = src.colorIndex;
            dst.priorityIndex = src.priorityIndex;
            dst.idIndex = src.idIndex;
            dst.programIndex = src.programIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private PromotionRealmColumnInfo columnInfo;
    private ProxyState<PromotionInfo> proxyState;

    public PromotionRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PromotionRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PromotionInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String w() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void P(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.titleIndex, value);
    }

    @Override
    public String q() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    @Override
    public void p(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.nameIndex, value);
    }

    @Override
    public String ua() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.startTimeIndex);
    }

    @Override
    public void P9(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.startTimeIndex, value);
    }

    @Override
    public String M6() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.endTimeIndex);
    }

    @Override
    public void f3(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endTimeIndex, value);
    }

    @Override
    public String G5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.displayDaysIndex);
    }

    @Override
    public void b8(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.displayDaysIndex, value);
    }

    @Override
    public String t() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.unhandledTagsIndex);
    }

    @Override
    public void u(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.unhandledTagsIndex, value);
    }

    @Override
    public long p9() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.startDateIndex);
    }

    @Override
    public void K9(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.startDateIndex, value);
    }

    @Override
    public long A8() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    @Override
    public void i3(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endDateIndex, value);
    }

    @Override
    public String ob() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.epgIdIndex);
    }

    @Override
    public void Zc(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdIndex, value);
    }

    @Override
    public String Z5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.colorIndex);
    }

    @Override
    public void W4(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.colorIndex, value);
    }

    @Override
    public int kc() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.priorityIndex);
    }

    @Override
    public void D5(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.priorityIndex, value);
    }

    @Override
    public int a() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void c(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.idIndex, value);
    }

    @Override
    public BasicProgramEntity w6() {
        proxyState.getRealm$realm().checkIfValid();
        Row row = proxyState.getRow$realm();
        if (row.isNullLink(columnInfo.programIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(BasicProgramEntity.class, row.getLink(columnInfo.programIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void V7(BasicProgramEntity value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        realm.checkIfInTransaction();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.programIndex);
            return;
        }
        // an unmanaged object is copied into the Realm before it is linked
        if (!isManagedBy((Realm) realm, value)) {
            value = ((Realm) realm).copyToRealmOrUpdate(value);
        }
        proxyState.getRow$realm().setLink(columnInfo.programIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PromotionRealm", false, 13, 0);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("startTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("endTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("displayDays", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unhandledTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("epgId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("color", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("priority", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("program", RealmFieldType.OBJECT, "PromotionProgramRealm");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PromotionRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PromotionRealmColumnInfo(schemaInfo);
    }

    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static PromotionInfo copyOrUpdate(Realm realm, PromotionRealmColumnInfo columnInfo, PromotionInfo object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (PromotionInfo) cached;
        }
        Table table = realm.getTable(PromotionInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.titleIndex, object.w());
        builder.addString(columnInfo.nameIndex, object.q());
        builder.addString(columnInfo.startTimeIndex, object.ua());
        builder.addString(columnInfo.endTimeIndex, object.M6());
        builder.addString(columnInfo.displayDaysIndex, object.G5());
        builder.addString(columnInfo.unhandledTagsIndex, object.t());
        builder.addInteger(columnInfo.startDateIndex, object.p9());
        builder.addInteger(columnInfo.endDateIndex, object.A8());
        builder.addString(columnInfo.epgIdIndex, object.ob());
        builder.addString(columnInfo.colorIndex, object.Z5());
        builder.addInteger(columnInfo.priorityIndex, object.kc());
        builder.addInteger(columnInfo.idIndex, object.a());
        BasicProgramEntity programObject = object.w6();
        builder.addObject(columnInfo.programIndex, programObject == null ? null : realm.mediator().copyOrUpdate(realm, programObject, update, cache, flags));
        UncheckedRow row = builder.createNewObject();
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        PromotionRealmRealmProxy managed;
        try {
            managed = new PromotionRealmRealmProxy();
        } finally {
            context.clear();
        }
        cache.put(object, managed);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, PromotionInfo object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(PromotionInfo.class);
        PromotionRealmColumnInfo columnInfo = (PromotionRealmColumnInfo) realm.getSchema().getColumnInfo(PromotionInfo.class);
        long rowKey = table.createRow();
        cache.put(object, rowKey);
        table.set(columnInfo.titleIndex, rowKey, object.w());
        table.set(columnInfo.nameIndex, rowKey, object.q());
        table.set(columnInfo.startTimeIndex, rowKey, object.ua());
        table.set(columnInfo.endTimeIndex, rowKey, object.M6());
        table.set(columnInfo.displayDaysIndex, rowKey, object.G5());
        table.set(columnInfo.unhandledTagsIndex, rowKey, object.t());
        table.set(columnInfo.startDateIndex, rowKey, object.p9());
        table.set(columnInfo.endDateIndex, rowKey, object.A8());
        table.set(columnInfo.epgIdIndex, rowKey, object.ob());
        table.set(columnInfo.colorIndex, rowKey, object.Z5());
        table.set(columnInfo.priorityIndex, rowKey, object.kc());
        table.set(columnInfo.idIndex, rowKey, object.a());
        BasicProgramEntity programObject = object.w6();
        if (programObject == null) {
            table.set(columnInfo.programIndex, rowKey, null);
        } else {
            Long programKey = cache.get(programObject);
            if (programKey == null) {
                realm.mediator().insert(realm, programObject, cache);
                programKey = isManagedBy(realm, programObject)
                        ? ((RealmObjectProxy) programObject).realmGet$proxyState().getRow$realm().getObjectKey() : cache.get(programObject);
            }
            table.set(columnInfo.programIndex, rowKey, programKey);
        }
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            PromotionInfo object = (PromotionInfo) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static PromotionInfo createDetachedCopy(PromotionInfo realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        if (cached != null && currentDepth >= cached.minDepth) {
            return (PromotionInfo) cached.object;
        }
        PromotionInfo unmanaged = new PromotionInfo();
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.title = realmObject.w();
        unmanaged.name = realmObject.q();
        unmanaged.startTime = realmObject.ua();
        unmanaged.endTime = realmObject.M6();
        unmanaged.displayDays = realmObject.G5();
        unmanaged.unhandledTags = realmObject.t();
        unmanaged.startDate = realmObject.p9();
        unmanaged.endDate = realmObject.A8();
        unmanaged.epgId = realmObject.ob();
        unmanaged.color = realmObject.Z5();
        unmanaged.priority = realmObject.kc();
        unmanaged.id = realmObject.a();
        BasicProgramEntity programObject = realmObject.w6();
        unmanaged.program = programObject == null || !(programObject instanceof RealmObjectProxy) ? programObject
                : ((RealmObjectProxy) programObject).realmGet$proxyState().getRealm$realm().mediator().createDetachedCopy(programObject, maxDepth - currentDepth - 1, cache);
        return unmanaged;
    }
}
