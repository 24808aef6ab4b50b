/*
 * Maps MenuItemLite objects onto rows of a Realm table named TopChannelRealm, whose schema of
 * nineteen scalar columns plus one link to BaseContentRealm is built once in a static block.
 * TopChannelColumnInfo holds one column index per property. Getters check the owning realm's
 * validity and read the row held in proxyState at one of those indexes, and setters write to that
 * row along one of two paths chosen by proxyState flags. The static copyOrUpdate, insertOrUpdate
 * and createDetachedCopy move data between plain objects and rows, sharing a cache keyed by source
 * object so that each source maps to one row or copy, and they hand the single link field to
 * BaseContentProxy. copyOrUpdate makes a proxy over a row by filling the thread's objectContext,
 * constructing the proxy, then clearing the context.
 */
package app.realm;

import io.realm.exceptions.RealmException;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import io.realm.RealmFieldType;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import app.model3.AdSettings;
import app.model3.MenuItemLite;
import app.util.MessageBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclass of MenuItemLite whose accessors are all overridden to go through proxyState;
 * implementing RealmObjectProxy lets the static routines below reach that state on any object
 * passed in.
 */
public class TopChannelRealmProxy extends MenuItemLite implements RealmObjectProxy, MenuItemLiteRealmProxyInterface {
    /**
     * Built once when the class loads and not rebuilt later; it describes the TopChannelRealm
     * table with its twenty properties.
     */
    public static final OsObjectSchemaInfo SCHEMA_INFO;
    /**
     * Index holder cast from the object context in realm$injectObjectContext; every accessor takes
     * its column position from it.
     */
    public TopChannelColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; that method fills its c with the realm, b with
     * the row, d with a flag and e with a list of excluded field names, all taken from the object
     * context.
     */
    public ProxyState<MenuItemLite> proxyState;

    static {
        // The 20 passed here equals the nineteen b calls plus the one a call below, and the name
        // TopChannelRealm must match the one TopChannelColumnInfo looks up.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("TopChannelRealm", false, 20, 0);
        // id is the only property given true as its first flag, and it is the column that
        // copyOrUpdate and insertOrUpdate search to find an existing row.
        builder.b("id", RealmFieldType.INTEGER, true, false, true);
        builder.b("name", RealmFieldType.STRING, false, false, false);
        // number, epgId, cacheDate and provider are the only properties with true as the second
        // flag; every INTEGER and BOOLEAN property has true as its third flag and every STRING
        // property false, which lines up with the getters returning primitives for the former and
        // possibly null Strings for the latter.
        builder.b("number", RealmFieldType.INTEGER, false, true, true);
        builder.b("epgId", RealmFieldType.INTEGER, false, true, true);
        builder.b("streams", RealmFieldType.STRING, false, false, false);
        builder.b("pictures", RealmFieldType.STRING, false, false, false);
        builder.b("types", RealmFieldType.STRING, false, false, false);
        builder.b("cacheDate", RealmFieldType.INTEGER, false, true, true);
        builder.b("genres", RealmFieldType.STRING, false, false, false);
        builder.b("provider", RealmFieldType.STRING, false, true, false);
        builder.b("isSubscribed", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("subscriptionId", RealmFieldType.STRING, false, false, false);
        builder.b("hideUnsubscribed", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("subscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.b("postSubscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.b("ratings", RealmFieldType.STRING, false, false, false);
        builder.b("source", RealmFieldType.STRING, false, false, false);
        builder.b("isRadio", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("isRecordable", RealmFieldType.BOOLEAN, false, false, true);
        // The single link property, an OBJECT pointing at BaseContentRealm; in Java it is read and
        // written as an AdSettings through r0 and n0 and copied through BaseContentProxy.
        builder.a("baseContent", RealmFieldType.OBJECT, "BaseContentRealm");
        // The result of c is the schema that SCHEMA_INFO keeps for the life of the class.
        SCHEMA_INFO = builder.c();
    }

    /**
     * Holds one long index per property, in the same order as the schema; the accessors and the
     * static copy and insert routines take every column position from here and never use literal
     * numbers.
     */
    public static final class TopChannelColumnInfo extends ColumnInfo {
        public long idIndex;
        public long nameIndex;
        public long numberIndex;
        public long epgIdIndex;
        public long streamsIndex;
        public long picturesIndex;
        public long typesIndex;
        public long cacheDateIndex;
        public long genresIndex;
        public long providerIndex;
        public long isSubscribedIndex;
        public long subscriptionIdIndex;
        public long hideUnsubscribedIndex;
        public long subscriptionAppIndex;
        public long postSubscriptionAppIndex;
        public long ratingsIndex;
        public long sourceIndex;
        public long isRadioIndex;
        public long isRecordableIndex;
        public long baseContentIndex;

        /**
         * Each index field is filled by a with the property name passed twice and the object
         * schema; createColumnInfo is the shown caller of this constructor.
         */
        public TopChannelColumnInfo(OsSchemaInfo schemaInfo) {
            // The 20 is the property count, matching the twenty index fields below and the schema
            // built in the static block.
            super(20, true);
            // Looks up the TopChannelRealm entry, the same name the static schema block registers.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("TopChannelRealm");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.nameIndex = a("name", "name", objectSchemaInfo);
            this.numberIndex = a("number", "number", objectSchemaInfo);
            this.epgIdIndex = a("epgId", "epgId", objectSchemaInfo);
            this.streamsIndex = a("streams", "streams", objectSchemaInfo);
            this.picturesIndex = a("pictures", "pictures", objectSchemaInfo);
            this.typesIndex = a("types", "types", objectSchemaInfo);
            this.cacheDateIndex = a("cacheDate", "cacheDate", objectSchemaInfo);
            this.genresIndex = a("genres", "genres", objectSchemaInfo);
            this.providerIndex = a("provider", "provider", objectSchemaInfo);
            this.isSubscribedIndex = a("isSubscribed", "isSubscribed", objectSchemaInfo);
            this.subscriptionIdIndex = a("subscriptionId", "subscriptionId", objectSchemaInfo);
            this.hideUnsubscribedIndex = a("hideUnsubscribed", "hideUnsubscribed", objectSchemaInfo);
            this.subscriptionAppIndex = a("subscriptionApp", "subscriptionApp", objectSchemaInfo);
            this.postSubscriptionAppIndex = a("postSubscriptionApp", "postSubscriptionApp", objectSchemaInfo);
            this.ratingsIndex = a("ratings", "ratings", objectSchemaInfo);
            this.sourceIndex = a("source", "source", objectSchemaInfo);
            this.isRadioIndex = a("isRadio", "isRadio", objectSchemaInfo);
            this.isRecordableIndex = a("isRecordable", "isRecordable", objectSchemaInfo);
            this.baseContentIndex = a("baseContent", "baseContent", objectSchemaInfo);
        }

        /**
         * Copies all twenty indexes from src to dst; both arguments are cast to
         * TopChannelColumnInfo, so passing another ColumnInfo subclass throws ClassCastException,
         * and an index field added to the class must be added here too or dst keeps its old value.
         */
        @Override
        public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            TopChannelColumnInfo src = (TopChannelColumnInfo) rawSrc;
            TopChannelColumnInfo dst = (TopChannelColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
            dst.numberIndex = src.numberIndex;
            dst.epgIdIndex = src.epgIdIndex;
            dst.streamsIndex = src.streamsIndex;
            dst.picturesIndex = src.picturesIndex;
            dst.typesIndex = src.typesIndex;
            dst.cacheDateIndex = src.cacheDateIndex;
            dst.genresIndex = src.genresIndex;
            dst.providerIndex = src.providerIndex;
            dst.isSubscribedIndex = src.isSubscribedIndex;
            dst.subscriptionIdIndex = src.subscriptionIdIndex;
            dst.hideUnsubscribedIndex = src.hideUnsubscribedIndex;
            dst.subscriptionAppIndex = src.subscriptionAppIndex;
            dst.postSubscriptionAppIndex = src.postSubscriptionAppIndex;
            dst.ratingsIndex = src.ratingsIndex;
            dst.sourceIndex = src.sourceIndex;
            dst.isRadioIndex = src.isRadioIndex;
            dst.isRecordableIndex = src.isRecordableIndex;
            dst.baseContentIndex = src.baseContentIndex;
        }
    }

    public TopChannelRealmProxy() {
        this.proxyState.b();
    }

    /**
     * Copies the realm, row, column info, flag and exclude list that the creating code placed in
     * the thread's objectContext, so it has to run while that context is still filled and before
     * the creator clears it.
     */
    @Override
    public void realm$injectObjectContext() {
        // A proxy that already has state keeps its first one; repeated calls change nothing.
        if (this.proxyState != null) {
            return;
        }
        // context.c must be a TopChannelColumnInfo or the cast on the next line throws
        // ClassCastException.
        BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (TopChannelColumnInfo) context.c;
        this.proxyState = new ProxyState<>(this);
        this.proxyState.c = context.a;
        this.proxyState.b = context.b;
        this.proxyState.d = context.d;
        this.proxyState.e = context.e;
    }

    /**
     * The static routines below read c and b from this state to decide whether an object is
     * already stored in the target realm and which row it is.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Reads the id column after the validity check; the stored long is cast to int, which keeps
     * only its low 32 bits.
     */
    @Override
    public int a() {
        this.proxyState.c.checkIfValid();
        return (int) this.proxyState.b.r(this.columnInfo.idIndex);
    }

    /**
     * Primary-key setter: when proxyState.a is false it checks validity and then always throws
     * RealmException, and when a is true it writes nothing, so a row's id never changes through
     * this method.
     */
    @Override
    public void c(int value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Like every String getter here, the result may be null, which toString and the insert
     * routines test for.
     */
    @Override
    public String l0() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.nameIndex);
    }

    /**
     * String setters share one pattern: when proxyState.a is false, null goes through C and any
     * other value through i on the row; when a is true, the write happens only if d is set,
     * through the row's table with its object key and a final true, and otherwise the value is
     * dropped.
     */
    @Override
    public void c0(String value) {
        // Each inner branch returns so that, if d also happens to be true, the table write below
        // does not run a second time.
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.nameIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.nameIndex, value);
                return;
            }
        }
        // Reached only when proxyState.a is true; copyOrUpdate puts false in the context's d,
        // which realm$injectObjectContext copies into proxyState.d, so proxies built from that
        // context skip this block.
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.nameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.nameIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Same narrowing to int as the id getter, here on the number column.
     */
    @Override
    public int g() {
        this.proxyState.c.checkIfValid();
        return (int) this.proxyState.b.r(this.columnInfo.numberIndex);
    }

    /**
     * Integer setters follow the String pattern without a null case: u on the row when a is false,
     * or t on the table when a and d are both true.
     */
    @Override
    public void s(int value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.u(this.columnInfo.numberIndex, value);
        } else if (this.proxyState.d) {
            Row row = this.proxyState.b;
            row.getTable().t(this.columnInfo.numberIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * epgId is narrowed to int the same way as number.
     */
    @Override
    public int Q1() {
        this.proxyState.c.checkIfValid();
        return (int) this.proxyState.b.r(this.columnInfo.epgIdIndex);
    }

    /**
     * Same two-path write as the number setter, on epgIdIndex.
     */
    @Override
    public void K1(int value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.u(this.columnInfo.epgIdIndex, value);
        } else if (this.proxyState.d) {
            Row row = this.proxyState.b;
            row.getTable().t(this.columnInfo.epgIdIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * streams may come back null.
     */
    @Override
    public String z() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.streamsIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on streamsIndex.
     */
    @Override
    public void y(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.streamsIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.streamsIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.streamsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.streamsIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * pictures may come back null.
     */
    @Override
    public String e() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.picturesIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on picturesIndex.
     */
    @Override
    public void k(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.picturesIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.picturesIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.picturesIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.picturesIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * types may come back null.
     */
    @Override
    public String F1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.typesIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on typesIndex.
     */
    @Override
    public void A1(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.typesIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.typesIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.typesIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.typesIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Unlike the int getters, cacheDate is returned as the full long with no narrowing.
     */
    @Override
    public long I0() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.r(this.columnInfo.cacheDateIndex);
    }

    /**
     * Writes the whole long, so cacheDate keeps values outside the int range that number and epgId
     * would lose on read.
     */
    @Override
    public void G0(long value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.u(this.columnInfo.cacheDateIndex, value);
        } else if (this.proxyState.d) {
            Row row = this.proxyState.b;
            row.getTable().t(this.columnInfo.cacheDateIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * genres may come back null.
     */
    @Override
    public String i() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.genresIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on genresIndex.
     */
    @Override
    public void h(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.genresIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.genresIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.genresIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.genresIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * provider may come back null.
     */
    @Override
    public String K() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.providerIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on providerIndex.
     */
    @Override
    public void D(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.providerIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.providerIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.providerIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.providerIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Boolean getters read through p and have no null case, in line with the third flag set on
     * these columns in the schema.
     */
    @Override
    public boolean L1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.p(this.columnInfo.isSubscribedIndex);
    }

    /**
     * Boolean setters write through m on the row when a is false, or through r on the table when a
     * and d are both true.
     */
    @Override
    public void J1(boolean value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.m(this.columnInfo.isSubscribedIndex, value);
        } else if (this.proxyState.d) {
            Row row = this.proxyState.b;
            row.getTable().r(this.columnInfo.isSubscribedIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * subscriptionId may come back null.
     */
    @Override
    public String B() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.subscriptionIdIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on subscriptionIdIndex.
     */
    @Override
    public void F(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.subscriptionIdIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.subscriptionIdIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.subscriptionIdIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.subscriptionIdIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Boolean read of hideUnsubscribed, with no null case.
     */
    @Override
    public boolean D1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.p(this.columnInfo.hideUnsubscribedIndex);
    }

    /**
     * Same boolean two-path write as the isSubscribed setter.
     */
    @Override
    public void H1(boolean value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.m(this.columnInfo.hideUnsubscribedIndex, value);
        } else if (this.proxyState.d) {
            Row row = this.proxyState.b;
            row.getTable().r(this.columnInfo.hideUnsubscribedIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * subscriptionApp may come back null.
     */
    @Override
    public String j1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.subscriptionAppIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on subscriptionAppIndex.
     */
    @Override
    public void p1(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.subscriptionAppIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.subscriptionAppIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.subscriptionAppIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.subscriptionAppIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * postSubscriptionApp may come back null.
     */
    @Override
    public String i1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.postSubscriptionAppIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on postSubscriptionAppIndex.
     */
    @Override
    public void l1(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.postSubscriptionAppIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.postSubscriptionAppIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.postSubscriptionAppIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.postSubscriptionAppIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * ratings may come back null.
     */
    @Override
    public String f() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.ratingsIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on ratingsIndex.
     */
    @Override
    public void j(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.ratingsIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.ratingsIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.ratingsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.ratingsIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * source may come back null.
     */
    @Override
    public String U1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.sourceIndex);
    }

    /**
     * Same null-aware two-path write as the name setter, on sourceIndex.
     */
    @Override
    public void S1(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.sourceIndex);
                return;
            } else {
                this.proxyState.b.i(this.columnInfo.sourceIndex, value);
                return;
            }
        }
        if (this.proxyState.d) {
            Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.sourceIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.sourceIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Boolean read of isRadio, with no null case.
     */
    @Override
    public boolean O1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.p(this.columnInfo.isRadioIndex);
    }

    /**
     * Same boolean two-path write as the isSubscribed setter.
     */
    @Override
    public void B1(boolean value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.m(this.columnInfo.isRadioIndex, value);
        } else if (this.proxyState.d) {
            Row row = this.proxyState.b;
            row.getTable().r(this.columnInfo.isRadioIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Boolean read of isRecordable, with no null case.
     */
    @Override
    public boolean Y1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.p(this.columnInfo.isRecordableIndex);
    }

    /**
     * Same boolean two-path write as the isSubscribed setter.
     */
    @Override
    public void M1(boolean value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.m(this.columnInfo.isRecordableIndex, value);
        } else if (this.proxyState.d) {
            Row row = this.proxyState.b;
            row.getTable().r(this.columnInfo.isRecordableIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Returns null when the row's B test on the link column is true; otherwise the owning realm
     * builds an AdSettings from the value F reads in that column, passing false and an empty
     * exclude list.
     */
    @Override
    public AdSettings r0() {
        this.proxyState.c.checkIfValid();
        if (this.proxyState.b.B(this.columnInfo.baseContentIndex)) {
            return null;
        }
        return this.proxyState.c.get(AdSettings.class, this.proxyState.b.F(this.columnInfo.baseContentIndex), false, Collections.emptyList());
    }

    /**
     * Link setter with the same two paths as the scalar setters, plus handling of the target
     * object, which has to be a row in this realm before its key can be stored.
     */
    @Override
    public void n0(AdSettings value) {
        // The cast runs before either branch, so proxyState.c must be a Realm or null for any call
        // to get past this line.
        Realm realm0 = (Realm) this.proxyState.c;
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            // A null value clears the link through y instead of writing a key.
            if (value == null) {
                this.proxyState.b.y(this.columnInfo.baseContentIndex);
                return;
            }
            // On this path value must already be a RealmObjectProxy: the cast on the next line
            // throws ClassCastException for a plain AdSettings, since nothing on this branch
            // copies it into the realm.
            this.proxyState.a(value);
            this.proxyState.b.s(this.columnInfo.baseContentIndex, ((RealmObjectProxy) value).realmGet$proxyState().b.getObjectKey());
        } else if (this.proxyState.d && !this.proxyState.e.contains("baseContent")) {
            AdSettings p2 = value;
            // unmanaged objects are copied into the Realm before linking
            if (value != null && !(value instanceof RealmObjectProxy)) {
                p2 = realm0.copyToRealm(value);
            }
            Row row = this.proxyState.b;
            // After the copy step, p2 is null only when value was null, and then the link is
            // cleared.
            if (p2 == null) {
                row.y(this.columnInfo.baseContentIndex);
                return;
            }
            // p2 is a proxy in both remaining cases, either the value passed in or the result of
            // copyToRealm, so the cast that reads its row's object key holds.
            this.proxyState.a(p2);
            row.getTable().s(this.columnInfo.baseContentIndex, row.getObjectKey(), ((RealmObjectProxy) p2).realmGet$proxyState().b.getObjectKey(), true);
        }
    }

    /**
     * Returns a managed MenuItemLite for object: the object itself if it already lives in this
     * realm, an earlier result from cache, a proxy over an existing row with the same id that is
     * overwritten when update is true, or a proxy over a newly inserted row. cache maps source
     * objects to results and is passed on to BaseContentProxy for the link, so one source object
     * in a run yields one row.
     */
    public static MenuItemLite copyOrUpdate(Realm realm, TopChannelColumnInfo columnInfo, MenuItemLite object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip this shortcut and are copied like plain objects.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().c != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().c;
                // An object whose realm's e field is a different reference from this realm's is
                // rejected with IllegalArgumentException instead of being copied.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An equal f_4.c_3 string means the object is already stored in this realm, so it
                // is returned as is and nothing is written.
                if (otherRealm.f_4.c_3.equals(realm.f_4.c_3)) {
                    return object;
                }
            }
        }
        // Used only on the update path below, to build a proxy over the row found there.
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // A source already handled in this run returns the earlier result, which keeps repeated
        // references to one object from producing two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MenuItemLite) cachedRealmObject;
        }
        MenuItemLite realmObject;
        boolean canUpdate;
        // With update true, a row is searched by id; for example, update true with id 42 absent
        // gives objKey -1, canUpdate becomes false, and the object is inserted as new.
        if (update) {
            Table table = realm.n.h(MenuItemLite.class);
            long objKey = table.b(columnInfo.idIndex, object.a());
            if (objKey == -1L) {
                realmObject = null;
                canUpdate = false;
            } else {
                // The context is filled only for the proxy constructor, and the finally block
                // clears it even if construction throws.
                try {
                    UncheckedRow row = table.l(objKey);
                    List<String> excludeFields = Collections.emptyList();
                    objectContext.a = realm;
                    objectContext.b = row;
                    objectContext.c = columnInfo;
                    objectContext.d = false;
                    objectContext.e = excludeFields;
                    // The proxy is put in cache before its columns are overwritten below, so a
                    // link chain reaching the same source object gets this proxy back.
                    realmObject = new TopChannelRealmProxy();
                    ((Map) cache).put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
                // update is true here, so canUpdate ends up true only when a row with this id was
                // found.
                canUpdate = update;
            }
        } else {
            canUpdate = update;
            realmObject = null;
        }
        if (canUpdate) {
            // an object with this primary key already exists: overwrite its columns
            Table table = realm.n.h(MenuItemLite.class);
            // Every column, id included, is set again from object's getters and none is skipped,
            // so values left at their defaults on object replace what the row held.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.i(columnInfo.idIndex, object.a());
            builder.v(columnInfo.nameIndex, object.l0());
            builder.i(columnInfo.numberIndex, object.g());
            builder.i(columnInfo.epgIdIndex, object.Q1());
            builder.v(columnInfo.streamsIndex, object.z());
            builder.v(columnInfo.picturesIndex, object.e());
            builder.v(columnInfo.typesIndex, object.F1());
            builder.k(columnInfo.cacheDateIndex, object.I0());
            builder.v(columnInfo.genresIndex, object.i());
            builder.v(columnInfo.providerIndex, object.K());
            builder.b(columnInfo.isSubscribedIndex, object.L1());
            builder.v(columnInfo.subscriptionIdIndex, object.B());
            builder.b(columnInfo.hideUnsubscribedIndex, object.D1());
            builder.v(columnInfo.subscriptionAppIndex, object.j1());
            builder.v(columnInfo.postSubscriptionAppIndex, object.i1());
            builder.v(columnInfo.ratingsIndex, object.f());
            builder.v(columnInfo.sourceIndex, object.U1());
            builder.b(columnInfo.isRadioIndex, object.O1());
            builder.b(columnInfo.isRecordableIndex, object.Y1());
            AdSettings baseContentObj = object.r0();
            // A null link is written as null through nativeAddNull on the builder's f.
            if (baseContentObj == null) {
                long baseContentIndex = columnInfo.baseContentIndex;
                OsObjectBuilder.nativeAddNull(builder.f, baseContentIndex);
            } else {
                // A target already copied in this run is linked directly instead of being copied a
                // second time.
                AdSettings cacheBaseContent = (AdSettings) cache.get(baseContentObj);
                if (cacheBaseContent != null) {
                    builder.p(columnInfo.baseContentIndex, cacheBaseContent);
                } else {
                    // Otherwise the target goes through BaseContentProxy.copyOrUpdate with update
                    // forced to true, using the AdSettings column info read from the schema after
                    // schema.a.
                    long baseContentIndex = columnInfo.baseContentIndex;
                    RealmSchema schema = realm.n;
                    schema.a();
                    builder.p(baseContentIndex, BaseContentProxy.copyOrUpdate(realm, (BaseContentProxy.BaseContentColumnInfo) schema.f_4.a(AdSettings.class), baseContentObj, true, cache, flags));
                }
            }
            builder.L();
        } else {
            RealmObjectProxy cachedObject = cache.get(object);
            if (cachedObject != null) {
                realmObject = (MenuItemLite) cachedObject;
            } else {
                // New-row path: the builder receives the nineteen scalar columns only, and the
                // link is set afterwards through the new proxy's n0, which writes to that proxy's
                // row.
                Table table = realm.n.h(MenuItemLite.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.i(columnInfo.idIndex, object.a());
                builder.v(columnInfo.nameIndex, object.l0());
                builder.i(columnInfo.numberIndex, object.g());
                builder.i(columnInfo.epgIdIndex, object.Q1());
                builder.v(columnInfo.streamsIndex, object.z());
                builder.v(columnInfo.picturesIndex, object.e());
                builder.v(columnInfo.typesIndex, object.F1());
                builder.k(columnInfo.cacheDateIndex, object.I0());
                builder.v(columnInfo.genresIndex, object.i());
                builder.v(columnInfo.providerIndex, object.K());
                builder.b(columnInfo.isSubscribedIndex, object.L1());
                builder.v(columnInfo.subscriptionIdIndex, object.B());
                builder.b(columnInfo.hideUnsubscribedIndex, object.D1());
                builder.v(columnInfo.subscriptionAppIndex, object.j1());
                builder.v(columnInfo.postSubscriptionAppIndex, object.i1());
                builder.v(columnInfo.ratingsIndex, object.f());
                builder.v(columnInfo.sourceIndex, object.U1());
                builder.b(columnInfo.isRadioIndex, object.O1());
                builder.b(columnInfo.isRecordableIndex, object.Y1());
                UncheckedRow row = builder.I();
                // Same fill, construct and clear sequence as the update path, applied to the newly
                // built row.
                BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
                RealmSchema schema = realm.n;
                schema.a();
                // Column info here comes from the schema rather than from the columnInfo argument,
                // and realm$injectObjectContext casts it to TopChannelColumnInfo.
                ColumnInfo tableColumnInfo = schema.f_4.a(MenuItemLite.class);
                List<String> excludeFields = Collections.emptyList();
                newObjectContext.a = realm;
                newObjectContext.b = row;
                newObjectContext.c = tableColumnInfo;
                newObjectContext.d = false;
                newObjectContext.e = excludeFields;
                TopChannelRealmProxy proxy = new TopChannelRealmProxy();
                realmObject = proxy;
                newObjectContext.clear();
                ((Map) cache).put(object, realmObject);
                // cache already maps object to the new proxy before the link target is copied, so
                // a target whose own links lead back to object gets this proxy instead of causing
                // a second insert.
                AdSettings baseContentObj = object.r0();
                if (baseContentObj == null) {
                    // A null link still goes through n0, which clears the column when proxyState.a
                    // is false.
                    proxy.n0(null);
                } else {
                    AdSettings cacheBaseContent = (AdSettings) cache.get(baseContentObj);
                    if (cacheBaseContent != null) {
                        proxy.n0(cacheBaseContent);
                    } else {
                        RealmSchema linkSchema = realm.n;
                        linkSchema.a();
                        // Unlike the update path, update is passed through unchanged: it is false,
                        // or true when no row with this id was found.
                        proxy.n0(BaseContentProxy.copyOrUpdate(realm, (BaseContentProxy.BaseContentColumnInfo) linkSchema.f_4.a(AdSettings.class), baseContentObj, update, cache, flags));
                    }
                }
            }
        }
        // Every path above assigns realmObject before reaching this return.
        return realmObject;
    }

    /**
     * Called with the realm's schema info; the result depends on that info holding a
     * TopChannelRealm entry.
     */
    public static TopChannelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TopChannelColumnInfo(schemaInfo);
    }

    /**
     * Builds an unmanaged MenuItemLite copy of realmObject, following the link down to maxDepth,
     * and returns null when currentDepth exceeds maxDepth. cache maps each managed object to its
     * copy together with the shallowest depth it was copied at.
     */
    public static MenuItemLite createDetachedCopy(MenuItemLite realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // For example, with maxDepth 2 a call at depth 3 returns null at once without touching
        // cache.
        if (currentDepth <= maxDepth) {
            RealmObjectProxy.CacheData cachedObject = cache.get(realmObject);
            MenuItemLite unmanagedObject;
            // First visit: a fresh MenuItemLite is registered before its fields are filled, so a
            // link path that leads back to this object at a deeper depth returns the same copy.
            if (cachedObject == null) {
                unmanagedObject = new MenuItemLite();
                cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
            } else {
                // A copy already made at this depth or a shallower one is reused untouched; one
                // made at depth 1 is returned as is when met again at depth 1 or 2.
                if (currentDepth >= cachedObject.a) {
                    return (MenuItemLite) cachedObject.b;
                }
                // Met at a shallower depth than before, the existing copy is refilled and its
                // stored depth lowered so its link is copied with more levels left; with maxDepth
                // 2, an object first reached at depth 2 and later at depth 0 gets refilled on the
                // second visit.
                unmanagedObject = (MenuItemLite) cachedObject.b;
                cachedObject.a = currentDepth;
            }
            // Fields are copied through MenuItemLite's own setters on the unmanaged copy, reading
            // each value from the managed object.
            unmanagedObject.c(realmObject.a());
            unmanagedObject.c0(realmObject.l0());
            unmanagedObject.s(realmObject.g());
            unmanagedObject.K1(realmObject.Q1());
            unmanagedObject.y(realmObject.z());
            unmanagedObject.k(realmObject.e());
            unmanagedObject.A1(realmObject.F1());
            unmanagedObject.G0(realmObject.I0());
            unmanagedObject.h(realmObject.i());
            unmanagedObject.D(realmObject.K());
            unmanagedObject.J1(realmObject.L1());
            unmanagedObject.F(realmObject.B());
            unmanagedObject.H1(realmObject.D1());
            unmanagedObject.p1(realmObject.j1());
            unmanagedObject.l1(realmObject.i1());
            unmanagedObject.j(realmObject.f());
            unmanagedObject.S1(realmObject.U1());
            unmanagedObject.B1(realmObject.O1());
            unmanagedObject.M1(realmObject.Y1());
            // The link is copied one level deeper through BaseContentProxy with the same cache and
            // limit.
            unmanagedObject.n0(BaseContentProxy.createDetachedCopy(realmObject.r0(), currentDepth + 1, maxDepth, cache));
            return unmanagedObject;
        }
        // Reached only when currentDepth is greater than maxDepth.
        return null;
    }

    /**
     * Writes object into the realm by primary key without building proxies and returns the row's
     * object key; an existing row with the same id has every column overwritten. cache receives
     * object's key before its link target is written.
     */
    public static long insertOrUpdate(Realm realm, MenuItemLite object, Map<RealmModel, Long> cache) {
        // Returns the existing key and writes nothing when object is a non-frozen proxy whose
        // realm has the same f_4.c_3 string as realm.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().c != null && proxy.realmGet$proxyState().c.f_4.c_3.equals(realm.f_4.c_3)) {
                return proxy.realmGet$proxyState().b.getObjectKey();
            }
        }
        // The native table pointer d is read once and passed to every native setter below.
        Table table = realm.n.h(MenuItemLite.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        // The cast expects the schema to hold a TopChannelColumnInfo for MenuItemLite.
        TopChannelColumnInfo columnInfo = (TopChannelColumnInfo) schema.f_4.a(MenuItemLite.class);
        long pkColumnKey = columnInfo.idIndex;
        long objKey;
        if (Integer.valueOf(object.a()) != null) {
            // nativeFindFirstInt searches the id column, and a result of -1 means no row has that
            // id.
            objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.a());
        } else {
            objKey = -1L;
        }
        // Example: id 7 not found gives -1, so a row keyed by 7 is created and its key used; id 7
        // found with key 12 reuses 12.
        long rowKey = objKey == -1L ? OsObject.createRowWithPrimaryKey(table, pkColumnKey, Integer.valueOf(object.a()))
                : objKey;
        // Recorded before the link target is inserted, since that insert receives the same cache.
        cache.put(object, rowKey);
        // Each String column is written with nativeSetString, or with nativeSetNull when the
        // getter returns null; every native setter here passes false as its last argument.
        String nameValue = object.l0();
        if (nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowKey, nameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowKey, false);
        }
        // The int values of number and epgId widen to long for nativeSetLong.
        Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowKey, object.g(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.epgIdIndex, rowKey, object.Q1(), false);
        String streamsValue = object.z();
        if (streamsValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.streamsIndex, rowKey, streamsValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.streamsIndex, rowKey, false);
        }
        String picturesValue = object.e();
        if (picturesValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.picturesIndex, rowKey, picturesValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.picturesIndex, rowKey, false);
        }
        String typesValue = object.F1();
        if (typesValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typesIndex, rowKey, typesValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typesIndex, rowKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.cacheDateIndex, rowKey, object.I0(), false);
        String genresValue = object.i();
        if (genresValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.genresIndex, rowKey, genresValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.genresIndex, rowKey, false);
        }
        String providerValue = object.K();
        if (providerValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.providerIndex, rowKey, providerValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.providerIndex, rowKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedIndex, rowKey, object.L1(), false);
        String subscriptionIdValue = object.B();
        if (subscriptionIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdIndex, rowKey, subscriptionIdValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionIdIndex, rowKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hideUnsubscribedIndex, rowKey, object.D1(), false);
        String subscriptionAppValue = object.j1();
        if (subscriptionAppValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowKey, subscriptionAppValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowKey, false);
        }
        String postSubscriptionAppValue = object.i1();
        if (postSubscriptionAppValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowKey, postSubscriptionAppValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowKey, false);
        }
        String ratingsValue = object.f();
        if (ratingsValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ratingsIndex, rowKey, ratingsValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ratingsIndex, rowKey, false);
        }
        String sourceValue = object.U1();
        if (sourceValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sourceIndex, rowKey, sourceValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sourceIndex, rowKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRadioIndex, rowKey, object.O1(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecordableIndex, rowKey, object.Y1(), false);
        // The link target is inserted through BaseContentProxy.insert unless cache already holds
        // its key from this run, in which case that key is linked.
        AdSettings baseContentObj = object.r0();
        if (baseContentObj != null) {
            Long cachedKey = cache.get(baseContentObj);
            Long linkKey = cachedKey == null ? Long.valueOf(BaseContentProxy.insert(realm, baseContentObj, cache)) : cachedKey;
            Table.nativeSetLink(tableNativePtr, columnInfo.baseContentIndex, rowKey, linkKey, false);
        } else {
            // A null link is nullified, so an updated row that had a target loses it.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.baseContentIndex, rowKey);
        }
        // The key of the created or updated row.
        return rowKey;
    }

    /**
     * Batch form of insertOrUpdate: the table, native pointer and column info are looked up once,
     * then each object from the iterator goes through the same per-object steps.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.n.h(MenuItemLite.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        TopChannelColumnInfo columnInfo = (TopChannelColumnInfo) schema.f_4.a(MenuItemLite.class);
        long pkColumnKey = columnInfo.idIndex;
        while (objects.hasNext()) {
            MenuItemLite object = (MenuItemLite) objects.next();
            // An object already recorded in cache, for example one appearing twice in the
            // iterator, is written only once.
            if (cache.containsKey(object)) {
                continue;
            }
            // A proxy already stored in this realm is only recorded with its existing key, not
            // written.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().c != null && proxy.realmGet$proxyState().c.f_4.c_3.equals(realm.f_4.c_3)) {
                    cache.put(object, proxy.realmGet$proxyState().b.getObjectKey());
                    continue;
                }
            }
            long rowKey;
            if (Integer.valueOf(object.a()) != null) {
                rowKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.a());
            } else {
                rowKey = -1L;
            }
            // No row with this id: one is created with the id as its primary key.
            if (rowKey == -1L) {
                rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.a());
            }
            // Registered before the link below, so a repeat of the same object later in the
            // iterator is skipped.
            cache.put(object, rowKey);
            String nameValue = object.l0();
            if (nameValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowKey, nameValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowKey, object.g(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.epgIdIndex, rowKey, object.Q1(), false);
            String streamsValue = object.z();
            if (streamsValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.streamsIndex, rowKey, streamsValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.streamsIndex, rowKey, false);
            }
            String picturesValue = object.e();
            if (picturesValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.picturesIndex, rowKey, picturesValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.picturesIndex, rowKey, false);
            }
            String typesValue = object.F1();
            if (typesValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typesIndex, rowKey, typesValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typesIndex, rowKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.cacheDateIndex, rowKey, object.I0(), false);
            String genresValue = object.i();
            if (genresValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.genresIndex, rowKey, genresValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.genresIndex, rowKey, false);
            }
            String providerValue = object.K();
            if (providerValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.providerIndex, rowKey, providerValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.providerIndex, rowKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedIndex, rowKey, object.L1(), false);
            String subscriptionIdValue = object.B();
            if (subscriptionIdValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdIndex, rowKey, subscriptionIdValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionIdIndex, rowKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.hideUnsubscribedIndex, rowKey, object.D1(), false);
            String subscriptionAppValue = object.j1();
            if (subscriptionAppValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowKey, subscriptionAppValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowKey, false);
            }
            String postSubscriptionAppValue = object.i1();
            if (postSubscriptionAppValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowKey, postSubscriptionAppValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowKey, false);
            }
            String ratingsValue = object.f();
            if (ratingsValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ratingsIndex, rowKey, ratingsValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ratingsIndex, rowKey, false);
            }
            String sourceValue = object.U1();
            if (sourceValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sourceIndex, rowKey, sourceValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.sourceIndex, rowKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isRadioIndex, rowKey, object.O1(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecordableIndex, rowKey, object.Y1(), false);
            // Same link rule as the single-object form: a cached key is reused, otherwise the
            // target is inserted through BaseContentProxy.insert.
            AdSettings baseContentObj = object.r0();
            if (baseContentObj != null) {
                Long linkKey = cache.get(baseContentObj);
                if (linkKey == null) {
                    linkKey = BaseContentProxy.insert(realm, baseContentObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.baseContentIndex, rowKey, linkKey, false);
            } else {
                // A null link clears the column, so an updated row loses any earlier target.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.baseContentIndex, rowKey);
            }
        }
    }

    /**
     * Appends each field as a {field:value} segment with commas between them and closes with ],
     * giving for example {id:7},{name:null},...; an invalid object yields only Invalid object.
     */
    @Override
    public String toString() {
        // Checked first so that an invalid object returns a fixed string before any getter runs.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = MessageBuilder.newBuilder("MenuItemLite = proxy[", "{id:");
        stringBuilder.append(a());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        // Null strings print as the word null, and on the non-null branch the getter is called
        // twice.
        stringBuilder.append(l0() != null ? l0() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{number:");
        stringBuilder.append(g());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{epgId:");
        stringBuilder.append(Q1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{streams:");
        stringBuilder.append(z() != null ? z() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pictures:");
        stringBuilder.append(e() != null ? e() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{types:");
        stringBuilder.append(F1() != null ? F1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cacheDate:");
        stringBuilder.append(I0());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{genres:");
        stringBuilder.append(i() != null ? i() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{provider:");
        stringBuilder.append(K() != null ? K() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSubscribed:");
        stringBuilder.append(L1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionId:");
        stringBuilder.append(B() != null ? B() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hideUnsubscribed:");
        stringBuilder.append(D1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionApp:");
        stringBuilder.append(j1() != null ? j1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postSubscriptionApp:");
        stringBuilder.append(i1() != null ? i1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ratings:");
        stringBuilder.append(f() != null ? f() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{source:");
        stringBuilder.append(U1() != null ? U1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isRadio:");
        stringBuilder.append(O1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isRecordable:");
        stringBuilder.append(Y1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{baseContent:");
        // Only whether the link is set is shown, as the literal BaseContentRealm, never the
        // contents of the target.
        stringBuilder.append(r0() != null ? "BaseContentRealm" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Two proxies are equal only when both are exactly this class and match on realm path string,
     * frozen state, version ID, table name and row object key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class<?> otherClass = o.getClass();
            // An exact class test, so a plain MenuItemLite or any other subclass never equals a
            // proxy.
            if (TopChannelRealmProxy.class == otherClass) {
                TopChannelRealmProxy other = (TopChannelRealmProxy) o;
                BaseRealm realm = this.proxyState.c;
                BaseRealm otherRealm = other.proxyState.c;
                String path = realm.f_4.c_3;
                String otherPath = otherRealm.f_4.c_3;
                // A null-safe comparison in which two null paths count as equal.
                if (path != null ? !path.equals(otherPath) : otherPath != null) {
                    return false;
                }
                if (realm.isFrozen() != otherRealm.isFrozen()) {
                    return false;
                }
                // Proxies over the same row read at different versions are not equal.
                if (!realm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) {
                    return false;
                }
                // Table names are compared with the same null-safe rule as the paths.
                String tableName = this.proxyState.b.getTable().j();
                String otherTableName = other.proxyState.b.getTable().j();
                if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
                    return false;
                }
                // Object keys are compared as longs.
                return this.proxyState.b.getObjectKey() == other.proxyState.b.getObjectKey();
            }
        }
        return false;
    }

    /**
     * Combines path, table name and object key, which equal proxies share, so equal proxies hash
     * alike; frozen state and version are left out, which only lets more unequal pairs collide.
     */
    @Override
    public int hashCode() {
        String realmName = this.proxyState.c.f_4.c_3;
        String tableName = this.proxyState.b.getTable().j();
        long rowIndex = this.proxyState.b.getObjectKey();
        int i = 0;
        // 17*31 is 527; with a null path and a null table name, for example, the value before the
        // key term is 527*31*31 = 506447.
        int result2 = ((17 * 31) + (realmName != null ? realmName.hashCode() : 0)) * 31;
        if (tableName != null) {
            i = tableName.hashCode();
        }
        // The key term folds the high 32 bits into the low ones: key 5 adds 5, and key 4294967299,
        // with high word 1 and low word 3, adds 2.
        return (result2 + i) * 31 + (int) (rowIndex >>> 32 ^ rowIndex);
    }
}
