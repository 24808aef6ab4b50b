package app.realm;

import app.model3.PurchaseDetail;
import app.model3.ScheduleKey;
import app.model3.AdSettings;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmList;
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
 * Generated proxy of PurchaseDetail, stored as PurchaseRealm: its persisted fields are read from and written to the
 * bound row (primary key id).
 */
public class PurchaseRealmRealmProxy extends PurchaseDetail implements RealmObjectProxy {

    public static final class PurchaseRealmColumnInfo extends ColumnInfo {
        public long idIndex;
        public long fileIdIndex;
        public long assetIdIndex;
        public long currentUsesIndex;
        public long maxUsesIndex;
        public long endDateIndex;
        public long currentDateIndex;
        public long purchaseDateIndex;
        public long subscriptionTypeIndex;
        public long epgIdIndex;
        public long providerIndex;
        public long catalogEndDateIndex;
        public long instanceTypeIndex;
        public long typeIndex;
        public long titleIndex;
        public long descriptionIndex;
        public long internalIdIndex;
        public long durationIndex;
        public long releaseYearIndex;
        public long directorIndex;
        public long castIndex;
        public long charactersIndex;
        public long seriesIdIndex;
        public long episodeNumberIndex;
        public long seasonNumberIndex;
        public long seriesNameIndex;
        public long streamsIndex;
        public long contentTagsIndex;
        public long unhandledTagsIndex;
        public long menuLanguageIndex;
        public long genresIndex;
        public long picturesIndex;
        public long ratingsIndex;
        public long deepLinkIndex;
        public long subscriptionAppIndex;
        public long genreSummaryIndex;
        public long subscriptionIndex;
        public long genreDescIndex;

        PurchaseRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(38);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PurchaseRealm");
            idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            fileIdIndex = addColumnDetails("fileId", "fileId", objectSchemaInfo);
            assetIdIndex = addColumnDetails("assetId", "assetId", objectSchemaInfo);
            currentUsesIndex = addColumnDetails("currentUses", "currentUses", objectSchemaInfo);
            maxUsesIndex = addColumnDetails("maxUses", "maxUses", objectSchemaInfo);
            endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            currentDateIndex = addColumnDetails("currentDate", "currentDate", objectSchemaInfo);
            purchaseDateIndex = addColumnDetails("purchaseDate", "purchaseDate", objectSchemaInfo);
            subscriptionTypeIndex = addColumnDetails("subscriptionType", "subscriptionType", objectSchemaInfo);
            epgIdIndex = addColumnDetails("epgId", "epgId", objectSchemaInfo);
            providerIndex = addColumnDetails("provider", "provider", objectSchemaInfo);
            catalogEndDateIndex = addColumnDetails("catalogEndDate", "catalogEndDate", objectSchemaInfo);
            instanceTypeIndex = addColumnDetails("instanceType", "instanceType", objectSchemaInfo);
            typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            internalIdIndex = addColumnDetails("internalId", "internalId", objectSchemaInfo);
            durationIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
            releaseYearIndex = addColumnDetails("releaseYear", "releaseYear", objectSchemaInfo);
            directorIndex = addColumnDetails("director", "director", objectSchemaInfo);
            castIndex = addColumnDetails("cast", "cast", objectSchemaInfo);
            charactersIndex = addColumnDetails("characters", "characters", objectSchemaInfo);
            seriesIdIndex = addColumnDetails("seriesId", "seriesId", objectSchemaInfo);
            episodeNumberIndex = addColumnDetails("episodeNumber", "episodeNumber", objectSchemaInfo);
            seasonNumberIndex = addColumnDetails("seasonNumber", "seasonNumber", objectSchemaInfo);
            seriesNameIndex = addColumnDetails("seriesName", "seriesName", objectSchemaInfo);
            streamsIndex = addColumnDetails("streams", "streams", objectSchemaInfo);
            contentTagsIndex = addColumnDetails("contentTags", "contentTags", objectSchemaInfo);
            unhandledTagsIndex = addColumnDetails("unhandledTags", "unhandledTags", objectSchemaInfo);
            menuLanguageIndex = addColumnDetails("menuLanguage", "menuLanguage", objectSchemaInfo);
            genresIndex = addColumnDetails("genres", "genres", objectSchemaInfo);
            picturesIndex = addColumnDetails("pictures", "pictures", objectSchemaInfo);
            ratingsIndex = addColumnDetails("ratings", "ratings", objectSchemaInfo);
            deepLinkIndex = addColumnDetails("deepLink", "deepLink", objectSchemaInfo);
            subscriptionAppIndex = addColumnDetails("subscriptionApp", "subscriptionApp", objectSchemaInfo);
            genreSummaryIndex = addColumnDetails("genreSummary", "genreSummary", objectSchemaInfo);
            subscriptionIndex = addColumnDetails("subscription", "subscription", objectSchemaInfo);
            genreDescIndex = addColumnDetails("genreDesc", "genreDesc", objectSchemaInfo);
        }

        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            PurchaseRealmColumnInfo src = (PurchaseRealmColumnInfo) rawSrc;
            PurchaseRealmColumnInfo dst = (PurchaseRealmColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.fileIdIndex = src.fileIdIndex;
            dst.assetIdIndex = src.assetIdIndex;
            dst.currentUsesIndex = src.currentUsesIndex;
            dst.maxUsesIndex = src.maxUsesIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.currentDateIndex = src.currentDateIndex;
            dst.purchaseDateIndex = src.purchaseDateIndex;
            dst.subscriptionTypeIndex = src.subscriptionTypeIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.providerIndex = src.providerIndex;
            dst.catalogEndDateIndex = src.catalogEndDateIndex;
            dst.instanceTypeIndex = src.instanceTypeIndex;
            dst.typeIndex = src.typeIndex;
            dst.titleIndex = src.titleIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.internalIdIndex = src.internalIdIndex;
            dst.durationIndex = src.durationIndex;
            dst.releaseYearIndex = src.releaseYearIndex;
            dst.directorIndex = src.directorIndex;
            dst.castIndex = src.castIndex;
            dst.charactersIndex = src.charactersIndex;
            dst.seriesIdIndex = src.seriesIdIndex;
            dst.episodeNumberIndex = src.episodeNumberIndex;
            dst.seasonNumberIndex = src.seasonNumberIndex;
            dst.seriesNameIndex = src.seriesNameIndex;
            dst.streamsIndex = src.streamsIndex;
            dst.contentTagsIndex = src.contentTagsIndex;
            dst.unhandledTagsIndex = src.unhandledTagsIndex;
            dst.menuLanguageIndex = src.menuLanguageIndex;
            dst.genresIndex = src.genresIndex;
            dst.picturesIndex = src.picturesIndex;
            dst.ratingsIndex = src.ratingsIndex;
            dst.deepLinkIndex = src.deepLinkIndex;
            dst.subscriptionAppIndex = src.subscriptionAppIndex;
            dst.genreSummaryIndex = src.genreSummaryIndex;
            dst.subscriptionIndex = src.subscriptionIndex;
            dst.genreDescIndex = src.genreDescIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private PurchaseRealmColumnInfo columnInfo;
    private ProxyState<PurchaseDetail> proxyState;
    private RealmList<ScheduleKey> genreDescRealmList;

    public PurchaseRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PurchaseRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PurchaseDetail>(this);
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
    public int a() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void c(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // primary key can't be changed after the object was created
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public int yb() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.fileIdIndex);
    }

    @Override
    public void cb(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.fileIdIndex, value);
    }

    @Override
    public int y5() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.assetIdIndex);
    }

    @Override
    public void F7(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.assetIdIndex, value);
    }

    @Override
    public int y6() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.currentUsesIndex);
    }

    @Override
    public void E7(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currentUsesIndex, value);
    }

    @Override
    public int p8() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maxUsesIndex);
    }

    @Override
    public void Q4(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.maxUsesIndex, value);
    }

    @Override
    public long o() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    @Override
    public void m(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.endDateIndex, value);
    }

    @Override
    public long q5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.currentDateIndex);
    }

    @Override
    public void Wa(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.currentDateIndex, value);
    }

    @Override
    public long w1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.purchaseDateIndex);
    }

    @Override
    public void s1(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.purchaseDateIndex, value);
    }

    @Override
    public String T4() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionTypeIndex);
    }

    @Override
    public void Xb(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionTypeIndex, value);
    }

    @Override
    public int C1() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.epgIdIndex);
    }

    @Override
    public void N1(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.epgIdIndex, value);
    }

    @Override
    public String K() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.providerIndex);
    }

    @Override
    public void D(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.providerIndex, value);
    }

    @Override
    public long O0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.catalogEndDateIndex);
    }

    @Override
    public void y1(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.catalogEndDateIndex, value);
    }

    @Override
    public String A0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.instanceTypeIndex);
    }

    @Override
    public void E0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.instanceTypeIndex, value);
    }

    @Override
    public String w() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    @Override
    public void P(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.typeIndex, value);
    }

    @Override
    public String q() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void p(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.titleIndex, value);
    }

    @Override
    public String x() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void r(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.descriptionIndex, value);
    }

    @Override
    public String S() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.internalIdIndex);
    }

    @Override
    public void U(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.internalIdIndex, value);
    }

    @Override
    public int E() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.durationIndex);
    }

    @Override
    public void Q(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.durationIndex, value);
    }

    @Override
    public String V() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.releaseYearIndex);
    }

    @Override
    public void I(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.releaseYearIndex, value);
    }

    @Override
    public String W() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.directorIndex);
    }

    @Override
    public void X(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.directorIndex, value);
    }

    @Override
    public String N() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.castIndex);
    }

    @Override
    public void R(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.castIndex, value);
    }

    @Override
    public String O() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.charactersIndex);
    }

    @Override
    public void T(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.charactersIndex, value);
    }

    @Override
    public String l() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesIdIndex);
    }

    @Override
    public void n(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesIdIndex, value);
    }

    @Override
    public int C() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.episodeNumberIndex);
    }

    @Override
    public void A(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.episodeNumberIndex, value);
    }

    @Override
    public int v() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.seasonNumberIndex);
    }

    @Override
    public void J(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seasonNumberIndex, value);
    }

    @Override
    public String q0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.seriesNameIndex);
    }

    @Override
    public void p0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.seriesNameIndex, value);
    }

    @Override
    public String z() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.streamsIndex);
    }

    @Override
    public void y(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.streamsIndex, value);
    }

    @Override
    public String H() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.contentTagsIndex);
    }

    @Override
    public void M(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.contentTagsIndex, value);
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
    public String v0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.menuLanguageIndex);
    }

    @Override
    public void J0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.menuLanguageIndex, value);
    }

    @Override
    public String i() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genresIndex);
    }

    @Override
    public void h(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genresIndex, value);
    }

    @Override
    public String e() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.picturesIndex);
    }

    @Override
    public void k(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.picturesIndex, value);
    }

    @Override
    public String f() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ratingsIndex);
    }

    @Override
    public void j(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.ratingsIndex, value);
    }

    @Override
    public String F0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deepLinkIndex);
    }

    @Override
    public void z0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.deepLinkIndex, value);
    }

    @Override
    public String B() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.subscriptionAppIndex);
    }

    @Override
    public void F(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.subscriptionAppIndex, value);
    }

    @Override
    public String t0() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genreSummaryIndex);
    }

    @Override
    public void m0(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.genreSummaryIndex, value);
    }

    @Override
    public AdSettings r0() {
        proxyState.getRealm$realm().checkIfValid();
        Row row = proxyState.getRow$realm();
        if (row.isNullLink(columnInfo.subscriptionIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(AdSettings.class, row.getLink(columnInfo.subscriptionIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void n0(AdSettings value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        realm.checkIfInTransaction();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.subscriptionIndex);
            return;
        }
        // an unmanaged object is copied into the Realm before it is linked
        if (!isManagedBy((Realm) realm, value)) {
            value = ((Realm) realm).copyToRealmOrUpdate(value);
        }
        proxyState.getRow$realm().setLink(columnInfo.subscriptionIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public RealmList<ScheduleKey> T1() {
        proxyState.getRealm$realm().checkIfValid();
        if (genreDescRealmList == null) {
            genreDescRealmList = ProxyLists.managedList(proxyState, columnInfo.genreDescIndex, ScheduleKey.class);
        }
        return genreDescRealmList;
    }

    @Override
    public void I1(RealmList<ScheduleKey> value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        ProxyLists.setList(proxyState, T1(), value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PurchaseRealm", false, 38, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("fileId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("assetId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("maxUses", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currentDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("purchaseDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("subscriptionType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("provider", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("catalogEndDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("instanceType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("internalId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("duration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("releaseYear", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("director", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cast", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("characters", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("seriesId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("episodeNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seasonNumber", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seriesName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("streams", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("contentTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unhandledTags", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("menuLanguage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("genres", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pictures", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ratings", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deepLink", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("genreSummary", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("subscription", RealmFieldType.OBJECT, "BaseContentRealm");
        builder.addPersistedLinkProperty("genreDesc", RealmFieldType.LIST, "GenreDescriptionRealm");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PurchaseRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PurchaseRealmColumnInfo(schemaInfo);
    }

    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static PurchaseDetail copyOrUpdate(Realm realm, PurchaseRealmColumnInfo columnInfo, PurchaseDetail object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (PurchaseDetail) cached;
        }
        Table table = realm.getTable(PurchaseDetail.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idIndex, object.a());
        builder.addInteger(columnInfo.fileIdIndex, object.yb());
        builder.addInteger(columnInfo.assetIdIndex, object.y5());
        builder.addInteger(columnInfo.currentUsesIndex, object.y6());
        builder.addInteger(columnInfo.maxUsesIndex, object.p8());
        builder.addInteger(columnInfo.endDateIndex, object.o());
        builder.addInteger(columnInfo.currentDateIndex, object.q5());
        builder.addInteger(columnInfo.purchaseDateIndex, object.w1());
        builder.addString(columnInfo.subscriptionTypeIndex, object.T4());
        builder.addInteger(columnInfo.epgIdIndex, object.C1());
        builder.addString(columnInfo.providerIndex, object.K());
        builder.addInteger(columnInfo.catalogEndDateIndex, object.O0());
        builder.addString(columnInfo.instanceTypeIndex, object.A0());
        builder.addString(columnInfo.typeIndex, object.w());
        builder.addString(columnInfo.titleIndex, object.q());
        builder.addString(columnInfo.descriptionIndex, object.x());
        builder.addString(columnInfo.internalIdIndex, object.S());
        builder.addInteger(columnInfo.durationIndex, object.E());
        builder.addString(columnInfo.releaseYearIndex, object.V());
        builder.addString(columnInfo.directorIndex, object.W());
        builder.addString(columnInfo.castIndex, object.N());
        builder.addString(columnInfo.charactersIndex, object.O());
        builder.addString(columnInfo.seriesIdIndex, object.l());
        builder.addInteger(columnInfo.episodeNumberIndex, object.C());
        builder.addInteger(columnInfo.seasonNumberIndex, object.v());
        builder.addString(columnInfo.seriesNameIndex, object.q0());
        builder.addString(columnInfo.streamsIndex, object.z());
        builder.addString(columnInfo.contentTagsIndex, object.H());
        builder.addString(columnInfo.unhandledTagsIndex, object.t());
        builder.addString(columnInfo.menuLanguageIndex, object.v0());
        builder.addString(columnInfo.genresIndex, object.i());
        builder.addString(columnInfo.picturesIndex, object.e());
        builder.addString(columnInfo.ratingsIndex, object.f());
        builder.addString(columnInfo.deepLinkIndex, object.F0());
        builder.addString(columnInfo.subscriptionAppIndex, object.B());
        builder.addString(columnInfo.genreSummaryIndex, object.t0());
        AdSettings subscriptionObject = object.r0();
        builder.addObject(columnInfo.subscriptionIndex, subscriptionObject == null ? null : realm.mediator().copyOrUpdate(realm, subscriptionObject, update, cache, flags));
        long rowKey = update ? table.findFirst(columnInfo.idIndex, object.a()) : Table.NO_MATCH;
        UncheckedRow row;
        if (rowKey != Table.NO_MATCH) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(rowKey);
        } else {
            row = builder.createNewObject();
        }
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        PurchaseRealmRealmProxy managed;
        try {
            managed = new PurchaseRealmRealmProxy();
        } finally {
            context.clear();
        }
        cache.put(object, managed);
        ProxyLists.copyList(realm, object.T1(), managed.T1(), update, cache, flags);
        return managed;
    }

    /** Writes the object into its row (the row with the same primary key when there is one) and returns the row key. */
    public static long insert(Realm realm, PurchaseDetail object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(PurchaseDetail.class);
        PurchaseRealmColumnInfo columnInfo = (PurchaseRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseDetail.class);
        long rowKey = table.findFirst(columnInfo.idIndex, object.a());
        if (rowKey == Table.NO_MATCH) {
            rowKey = table.createRow();
        }
        cache.put(object, rowKey);
        table.set(columnInfo.idIndex, rowKey, object.a());
        table.set(columnInfo.fileIdIndex, rowKey, object.yb());
        table.set(columnInfo.assetIdIndex, rowKey, object.y5());
        table.set(columnInfo.currentUsesIndex, rowKey, object.y6());
        table.set(columnInfo.maxUsesIndex, rowKey, object.p8());
        table.set(columnInfo.endDateIndex, rowKey, object.o());
        table.set(columnInfo.currentDateIndex, rowKey, object.q5());
        table.set(columnInfo.purchaseDateIndex, rowKey, object.w1());
        table.set(columnInfo.subscriptionTypeIndex, rowKey, object.T4());
        table.set(columnInfo.epgIdIndex, rowKey, object.C1());
        table.set(columnInfo.providerIndex, rowKey, object.K());
        table.set(columnInfo.catalogEndDateIndex, rowKey, object.O0());
        table.set(columnInfo.instanceTypeIndex, rowKey, object.A0());
        table.set(columnInfo.typeIndex, rowKey, object.w());
        table.set(columnInfo.titleIndex, rowKey, object.q());
        table.set(columnInfo.descriptionIndex, rowKey, object.x());
        table.set(columnInfo.internalIdIndex, rowKey, object.S());
        table.set(columnInfo.durationIndex, rowKey, object.E());
        table.set(columnInfo.releaseYearIndex, rowKey, object.V());
        table.set(columnInfo.directorIndex, rowKey, object.W());
        table.set(columnInfo.castIndex, rowKey, object.N());
        table.set(columnInfo.charactersIndex, rowKey, object.O());
        table.set(columnInfo.seriesIdIndex, rowKey, object.l());
        table.set(columnInfo.episodeNumberIndex, rowKey, object.C());
        table.set(columnInfo.seasonNumberIndex, rowKey, object.v());
        table.set(columnInfo.seriesNameIndex, rowKey, object.q0());
        table.set(columnInfo.streamsIndex, rowKey, object.z());
        table.set(columnInfo.contentTagsIndex, rowKey, object.H());
        table.set(columnInfo.unhandledTagsIndex, rowKey, object.t());
        table.set(columnInfo.menuLanguageIndex, rowKey, object.v0());
        table.set(columnInfo.genresIndex, rowKey, object.i());
        table.set(columnInfo.picturesIndex, rowKey, object.e());
        table.set(columnInfo.ratingsIndex, rowKey, object.f());
        table.set(columnInfo.deepLinkIndex, rowKey, object.F0());
        table.set(columnInfo.subscriptionAppIndex, rowKey, object.B());
        table.set(columnInfo.genreSummaryIndex, rowKey, object.t0());
        AdSettings subscriptionObject = object.r0();
        if (subscriptionObject == null) {
            table.set(columnInfo.subscriptionIndex, rowKey, null);
        } else {
            Long subscriptionKey = cache.get(subscriptionObject);
            if (subscriptionKey == null) {
                realm.mediator().insert(realm, subscriptionObject, cache);
                subscriptionKey = isManagedBy(realm, subscriptionObject)
                        ? ((RealmObjectProxy) subscriptionObject).realmGet$proxyState().getRow$realm().getObjectKey() : cache.get(subscriptionObject);
            }
            table.set(columnInfo.subscriptionIndex, rowKey, subscriptionKey);
        }
        ProxyLists.insertList(realm, table, columnInfo.genreDescIndex, rowKey, object.T1(), cache);
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            PurchaseDetail object = (PurchaseDetail) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static PurchaseDetail createDetachedCopy(PurchaseDetail realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        if (cached != null && currentDepth >= cached.minDepth) {
            return (PurchaseDetail) cached.object;
        }
        PurchaseDetail unmanaged = new PurchaseDetail();
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        unmanaged.id = realmObject.a();
        unmanaged.fileId = realmObject.yb();
        unmanaged.assetId = realmObject.y5();
        unmanaged.currentUses = realmObject.y6();
        unmanaged.maxUses = realmObject.p8();
        unmanaged.endDate = realmObject.o();
        unmanaged.currentDate = realmObject.q5();
        unmanaged.purchaseDate = realmObject.w1();
        unmanaged.subscriptionType = realmObject.T4();
        unmanaged.epgId = realmObject.C1();
        unmanaged.provider = realmObject.K();
        unmanaged.catalogEndDate = realmObject.O0();
        unmanaged.instanceType = realmObject.A0();
        unmanaged.type = realmObject.w();
        unmanaged.title = realmObject.q();
        unmanaged.description = realmObject.x();
        unmanaged.internalId = realmObject.S();
        unmanaged.duration = realmObject.E();
        unmanaged.releaseYear = realmObject.V();
        unmanaged.director = realmObject.W();
        unmanaged.cast = realmObject.N();
        unmanaged.characters = realmObject.O();
        unmanaged.seriesId = realmObject.l();
        unmanaged.episodeNumber = realmObject.C();
        unmanaged.seasonNumber = realmObject.v();
        unmanaged.seriesName = realmObject.q0();
        unmanaged.streams = realmObject.z();
        unmanaged.contentTags = realmObject.H();
        unmanaged.unhandledTags = realmObject.t();
        unmanaged.menuLanguage = realmObject.v0();
        unmanaged.genres = realmObject.i();
        unmanaged.pictures = realmObject.e();
        unmanaged.ratings = realmObject.f();
        unmanaged.deepLink = realmObject.F0();
        unmanaged.subscriptionApp = realmObject.B();
        unmanaged.genreSummary = realmObject.t0();
        AdSettings subscriptionObject = realmObject.r0();
        unmanaged.subscription = subscriptionObject == null || !(subscriptionObject instanceof RealmObjectProxy) ? subscriptionObject
                : ((RealmObjectProxy) subscriptionObject).realmGet$proxyState().getRealm$realm().mediator().createDetachedCopy(subscriptionObject, maxDepth - currentDepth - 1, cache);
        unmanaged.genreDesc = ProxyLists.detachList(realmObject.T1(), currentDepth, maxDepth, cache);
        return unmanaged;
    }
}
