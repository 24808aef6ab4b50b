/*
 * Binds MenuItem2 objects to rows of the "SyncChannelRealm" table of a Realm database and moves
 * them into and out of that table. SyncChannelRealmColumnInfo resolves the 22 column positions by
 * name, and every getter and setter reads or writes the bound row at those positions through
 * proxyState. Proxies take no constructor arguments: copyOrUpdate and copy fill the thread-local
 * BaseRealm object context and then construct one, and R7 copies realm, row and column info from
 * that context into proxyState and columnInfo. copyOrUpdate, update and copy bring unmanaged
 * objects in through OsObjectBuilder, insertOrUpdate and insertList write columns directly with
 * Table's native setters, and createDetachedCopy copies managed data back out into plain MenuItem2
 * objects. Each of these takes an identity cache, so an object reached twice, including through
 * the baseContent link handled by BaseContentProxy, maps to one result.
 */
package h.b;

import io.realm.exceptions.RealmException;

import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import io.realm.internal.RealmObjectProxy;
import app.util.MessageBuilder;
import app.model3.AdSettings;
import app.realm.BaseContentProxy;
import app.model3.MenuItem2;
import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SyncChannelRealmRealmProxy extends MenuItem2
    implements io.realm.internal.RealmObjectProxy, app.realm.MenuItem2RealmProxyInterface {

    /**
     * Fills proxyState and columnInfo from the thread-local object context, at most once: a second
     * call finds proxyState already set and returns without reading the context. The context must
     * be filled before this runs, as copyOrUpdate and copy do, because every accessor below
     * dereferences proxyState and columnInfo.
     */
    @Override
    public void R7() {
        if (this.proxyState != null) {
            return;
        }
        // context.c holds whatever column info the caller stored. copyOrUpdate stores its
        // columnInfo argument and copy stores the schema's entry for MenuItem2, and both are cast
        // to this proxy's column info type here.
        final io.realm.BaseRealm.ObjectContext context = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        this.columnInfo = (SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo) context.c;
        ProxyState<MenuItem2> realmProxyState = new ProxyState<MenuItem2>(this);
        this.proxyState = realmProxyState;
        // After these four assignments proxyState.c is the realm and proxyState.b is the row that
        // the accessors use. proxyState.d and proxyState.e take the context's flag and field list,
        // which copyOrUpdate and copy set to false and an empty list.
        realmProxyState.c = context.a;
        realmProxyState.b = context.b;
        realmProxyState.d = context.d;
        realmProxyState.e = context.e;
    }

    /**
     * Holds the position of each SyncChannelRealm column. Every accessor and import path in this
     * file addresses columns through these longs rather than by name, so a wrong index here
     * silently reads or writes the wrong column.
     */
    @SuppressWarnings("all")
    public static final class SyncChannelRealmColumnInfo extends io.realm.internal.ColumnInfo {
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
        public long startPaddingIndex;
        public long endPaddingIndex;
        public long baseContentIndex;

        /**
         * The 22 passed to super matches the number of index fields and the property count in
         * createExpectedObjectSchemaInfo. Each lookup passes the property name twice and reads it
         * from the "SyncChannelRealm" object schema, so renaming a column means changing both
         * strings here and its entry in the expected schema.
         */
        public SyncChannelRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(22, true);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SyncChannelRealm");
            this.idIndex = this.a("id", "id", objectSchemaInfo);
            this.nameIndex = this.a("name", "name", objectSchemaInfo);
            this.numberIndex = this.a("number", "number", objectSchemaInfo);
            this.epgIdIndex = this.a("epgId", "epgId", objectSchemaInfo);
            this.streamsIndex = this.a("streams", "streams", objectSchemaInfo);
            this.picturesIndex = this.a("pictures", "pictures", objectSchemaInfo);
            this.typesIndex = this.a("types", "types", objectSchemaInfo);
            this.cacheDateIndex = this.a("cacheDate", "cacheDate", objectSchemaInfo);
            this.genresIndex = this.a("genres", "genres", objectSchemaInfo);
            this.providerIndex = this.a("provider", "provider", objectSchemaInfo);
            this.isSubscribedIndex = this.a("isSubscribed", "isSubscribed", objectSchemaInfo);
            this.subscriptionIdIndex = this.a("subscriptionId", "subscriptionId", objectSchemaInfo);
            this.hideUnsubscribedIndex = this.a("hideUnsubscribed", "hideUnsubscribed", objectSchemaInfo);
            this.subscriptionAppIndex = this.a("subscriptionApp", "subscriptionApp", objectSchemaInfo);
            this.postSubscriptionAppIndex = this.a("postSubscriptionApp", "postSubscriptionApp", objectSchemaInfo);
            this.ratingsIndex = this.a("ratings", "ratings", objectSchemaInfo);
            this.sourceIndex = this.a("source", "source", objectSchemaInfo);
            this.isRadioIndex = this.a("isRadio", "isRadio", objectSchemaInfo);
            this.isRecordableIndex = this.a("isRecordable", "isRecordable", objectSchemaInfo);
            this.startPaddingIndex = this.a("startPadding", "startPadding", objectSchemaInfo);
            this.endPaddingIndex = this.a("endPadding", "endPadding", objectSchemaInfo);
            this.baseContentIndex = this.a("baseContent", "baseContent", objectSchemaInfo);
        }

        /**
         * Copies all 22 positions from src to dst. Both arguments must be this column info type,
         * or the casts throw ClassCastException. A field added to the class but not copied here
         * would keep its old position in dst.
         */
        @Override
        public final void b(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo src = (SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo) rawSrc;
            final SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo dst = (SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo) rawDst;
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
            dst.startPaddingIndex = src.startPaddingIndex;
            dst.endPaddingIndex = src.endPaddingIndex;
            dst.baseContentIndex = src.baseContentIndex;
        }
    }

    /**
     * Set only by R7 from the object context, and needed by every accessor, so R7 must have run
     * before any getter or setter is called.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo columnInfo;
    /**
     * Per-object binding state: c is the realm and b is the row, as assigned in R7. jb returns
     * this object, and other code reads the row's object key through it when linking to this
     * object or comparing realms.
     */
    public ProxyState<MenuItem2> proxyState;
    /**
     * Built once when the class is loaded, by createExpectedObjectSchemaInfo further down.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * In this file, instances are created only inside copyOrUpdate and copy, right after the
     * thread-local object context has been filled.
     */
    public SyncChannelRealmRealmProxy() {
        this.proxyState.b();
    }

    /**
     * Reads the primary key. The row value is cast to int, so for a long value outside the int
     * range only the low 32 bits survive: 2147483648 would read back as -2147483648.
     */
    @SuppressWarnings("cast")
    @Override
    public int a() {
        this.proxyState.c.checkIfValid();
        return (int) this.proxyState.b.r(this.columnInfo.idIndex);
    }

    /**
     * The primary key is never written through this proxy. With proxyState.a false the realm is
     * checked and a RealmException is thrown. With proxyState.a true the call returns without
     * writing, so the key stays what the row was created with.
     */
    @Override
    public void c(int value) {
        if (!this.proxyState.a) {
            this.proxyState.c.checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Every getter first calls checkIfValid on the owning realm, so a read from a closed realm
     * fails there, before the row is touched.
     */
    @Override
    public String l0() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.nameIndex);
    }

    /**
     * All setters in this class share two branches. With proxyState.a true, nothing is written
     * unless proxyState.d is set, and the write otherwise goes through the row's table with the
     * object key and a final true argument. With proxyState.a false the realm is checked and the
     * row is written directly. For strings, null goes to the separate u or C call instead of v or
     * i, which the schema permits because name is not required.
     */
    @Override
    public void c0(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.nameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.nameIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.nameIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.nameIndex, value);
            }
        }
    }

    /**
     * number is an indexed integer column, read and cast to int in the same way as id.
     */
    @SuppressWarnings("cast")
    @Override
    public int g() {
        this.proxyState.c.checkIfValid();
        return (int) this.proxyState.b.r(this.columnInfo.numberIndex);
    }

    /**
     * The same two-branch write as c0 but with no null case, since the int parameter cannot be
     * null: t is used in the table branch and u on the row.
     */
    @Override
    public void s(int value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            row.getTable().t(this.columnInfo.numberIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.u(this.columnInfo.numberIndex, value);
        }
    }

    /**
     * epgId, an indexed integer column, cast to int like number.
     */
    @SuppressWarnings("cast")
    @Override
    public int Q1() {
        this.proxyState.c.checkIfValid();
        return (int) this.proxyState.b.r(this.columnInfo.epgIdIndex);
    }

    /**
     * Writes epgId through the same t and u calls as s. The int is widened to the long that these
     * calls also receive from G0 for cacheDate.
     */
    @Override
    public void K1(int value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            row.getTable().t(this.columnInfo.epgIdIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.u(this.columnInfo.epgIdIndex, value);
        }
    }

    /**
     * streams is a nullable string. A stored null comes back as null, which toString prints as the
     * text "null".
     */
    @Override
    public String z() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.streamsIndex);
    }

    /**
     * Writes streams. It matches c0 except for the column index, so a change to the string write
     * rules has to be made in every string setter of this class.
     */
    @Override
    public void y(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.streamsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.streamsIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.streamsIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.streamsIndex, value);
            }
        }
    }

    /**
     * pictures, read like streams.
     */
    @Override
    public String e() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.picturesIndex);
    }

    /**
     * Writes pictures with the string-setter pattern of c0, routing null to u or C.
     */
    @Override
    public void k(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.picturesIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.picturesIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.picturesIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.picturesIndex, value);
            }
        }
    }

    /**
     * types, a nullable string column read like streams.
     */
    @Override
    public String F1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.typesIndex);
    }

    /**
     * Writes types; the proxyState.d test means a call in the table branch without that flag has
     * no effect and raises no error.
     */
    @Override
    public void A1(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.typesIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.typesIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.typesIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.typesIndex, value);
            }
        }
    }

    /**
     * cacheDate is the only long column, so this cast does not narrow. The schema marks it as
     * indexed.
     */
    @SuppressWarnings("cast")
    @Override
    public long I0() {
        this.proxyState.c.checkIfValid();
        return (long) this.proxyState.b.r(this.columnInfo.cacheDateIndex);
    }

    /**
     * Writes the full 64-bit cacheDate with t or u, the same calls the int setters use.
     */
    @Override
    public void G0(long value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            row.getTable().t(this.columnInfo.cacheDateIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.u(this.columnInfo.cacheDateIndex, value);
        }
    }

    /**
     * genres, a nullable string column.
     */
    @Override
    public String i() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.genresIndex);
    }

    /**
     * Writes genres with the string-setter pattern of c0.
     */
    @Override
    public void h(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.genresIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.genresIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.genresIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.genresIndex, value);
            }
        }
    }

    /**
     * provider is the one string column marked as indexed in the schema, yet it is still nullable.
     */
    @Override
    public String K() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.providerIndex);
    }

    /**
     * Writes provider. Null takes the u or C path like the other strings, even though the column
     * is indexed.
     */
    @Override
    public void D(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.providerIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.providerIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.providerIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.providerIndex, value);
            }
        }
    }

    /**
     * isSubscribed is one of four boolean columns, all read with p.
     */
    @Override
    public boolean L1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.p(this.columnInfo.isSubscribedIndex);
    }

    /**
     * Booleans use r on the table and m on the row in place of the integer t and u calls. There is
     * no null branch, since the parameter is primitive.
     */
    @Override
    public void J1(boolean value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            row.getTable().r(this.columnInfo.isSubscribedIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.m(this.columnInfo.isSubscribedIndex, value);
        }
    }

    /**
     * subscriptionId is stored as a nullable string, not an integer.
     */
    @Override
    public String B() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.subscriptionIdIndex);
    }

    /**
     * Writes subscriptionId with the string-setter pattern of c0.
     */
    @Override
    public void F(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.subscriptionIdIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.subscriptionIdIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.subscriptionIdIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.subscriptionIdIndex, value);
            }
        }
    }

    /**
     * hideUnsubscribed, a boolean column read like isSubscribed.
     */
    @Override
    public boolean D1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.p(this.columnInfo.hideUnsubscribedIndex);
    }

    /**
     * Writes hideUnsubscribed through the boolean r and m calls.
     */
    @Override
    public void H1(boolean value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            row.getTable().r(this.columnInfo.hideUnsubscribedIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.m(this.columnInfo.hideUnsubscribedIndex, value);
        }
    }

    /**
     * subscriptionApp, a nullable string column.
     */
    @Override
    public String j1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.subscriptionAppIndex);
    }

    /**
     * Writes subscriptionApp with the string-setter pattern of c0.
     */
    @Override
    public void p1(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.subscriptionAppIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.subscriptionAppIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.subscriptionAppIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.subscriptionAppIndex, value);
            }
        }
    }

    /**
     * postSubscriptionApp, a nullable string column.
     */
    @Override
    public String i1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.postSubscriptionAppIndex);
    }

    /**
     * Writes postSubscriptionApp with the string-setter pattern of c0.
     */
    @Override
    public void l1(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.postSubscriptionAppIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.postSubscriptionAppIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.postSubscriptionAppIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.postSubscriptionAppIndex, value);
            }
        }
    }

    /**
     * ratings, a nullable string column.
     */
    @Override
    public String f() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.ratingsIndex);
    }

    /**
     * Writes ratings with the string-setter pattern of c0.
     */
    @Override
    public void j(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.ratingsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.ratingsIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.ratingsIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.ratingsIndex, value);
            }
        }
    }

    /**
     * source, a nullable string column.
     */
    @Override
    public String U1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.sourceIndex);
    }

    /**
     * Writes source with the string-setter pattern of c0.
     */
    @Override
    public void S1(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.sourceIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.sourceIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.sourceIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.sourceIndex, value);
            }
        }
    }

    /**
     * isRadio, a boolean column.
     */
    @Override
    public boolean O1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.p(this.columnInfo.isRadioIndex);
    }

    /**
     * Writes isRadio through the boolean r and m calls.
     */
    @Override
    public void B1(boolean value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            row.getTable().r(this.columnInfo.isRadioIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.m(this.columnInfo.isRadioIndex, value);
        }
    }

    /**
     * isRecordable, a boolean column.
     */
    @Override
    public boolean Y1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.p(this.columnInfo.isRecordableIndex);
    }

    /**
     * Writes isRecordable through the boolean r and m calls.
     */
    @Override
    public void M1(boolean value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            row.getTable().r(this.columnInfo.isRecordableIndex, row.getObjectKey(), value, true);
        } else {
            this.proxyState.c.checkIfValid();
            this.proxyState.b.m(this.columnInfo.isRecordableIndex, value);
        }
    }

    /**
     * startPadding is a STRING column in the schema, not an integer, so it is returned as the
     * stored text or null.
     */
    @Override
    public String L0() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.startPaddingIndex);
    }

    /**
     * Writes startPadding with the string-setter pattern of c0.
     */
    @Override
    public void S0(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.startPaddingIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.startPaddingIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.startPaddingIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.startPaddingIndex, value);
            }
        }
    }

    /**
     * endPadding, a nullable string column like startPadding.
     */
    @Override
    public String t1() {
        this.proxyState.c.checkIfValid();
        return this.proxyState.b.I(this.columnInfo.endPaddingIndex);
    }

    /**
     * Writes endPadding with the string-setter pattern of c0.
     */
    @Override
    public void T0(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.b;
            if (value == null) {
                row.getTable().u(this.columnInfo.endPaddingIndex, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.columnInfo.endPaddingIndex, row.getObjectKey(), value, true);
            }
        } else {
            this.proxyState.c.checkIfValid();
            if (value == null) {
                this.proxyState.b.C(this.columnInfo.endPaddingIndex);
            } else {
                this.proxyState.b.i(this.columnInfo.endPaddingIndex, value);
            }
        }
    }

    /**
     * Follows the baseContent link. When the row's B check on the link column holds, null is
     * returned without a lookup. Otherwise the realm's get builds an AdSettings for the value F
     * returns, with false and an empty list as the remaining arguments.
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
     * Sets the baseContent link. Unlike the scalar setters it also honours proxyState.e: when that
     * list names "baseContent", the write is skipped. A link stores the target's own row key,
     * taken from the target's proxyState through jb().
     */
    @Override
    public void n0(AdSettings value) {
        final io.realm.BaseRealm baseRealm = this.proxyState.c;
        final Realm realm = (Realm) baseRealm;
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            if (this.proxyState.e.contains("baseContent")) {
                return;
            }
            // an unmanaged object has to be copied into the realm before it can be linked
            if (value != null && !(value instanceof io.realm.internal.RealmObjectProxy)) {
                value = realm.copyToRealm(value);
            }
            final io.realm.internal.Row row = this.proxyState.b;
            // A null value goes to y for the link column and returns before any target key is
            // needed.
            if (value == null) {
                row.y(this.columnInfo.baseContentIndex);
                return;
            }
            // Called with the target before its key is read, in both the table branch and the row
            // branch.
            this.proxyState.a(value);
            row.getTable().s(this.columnInfo.baseContentIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy) value).jb().b.getObjectKey(), true);
            return;
        }
        // In this branch an unmanaged value is not copied into the realm, so value must already be
        // a proxy, or the cast below throws ClassCastException.
        baseRealm.checkIfValid();
        if (value == null) {
            this.proxyState.b.y(this.columnInfo.baseContentIndex);
            return;
        }
        this.proxyState.a(value);
        this.proxyState.b.s(this.columnInfo.baseContentIndex, ((io.realm.internal.RealmObjectProxy) value).jb().b.getObjectKey());
    }

    /**
     * Builds a fresh column info for the given schema, resolving all 22 positions again on each
     * call.
     */
    public static SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo(schemaInfo);
    }

    /**
     * Copies a managed object into a plain MenuItem2 and follows the baseContent link up to
     * maxDepth. The cache maps each source to its copy and the depth it was copied at, so shared
     * or cyclic references produce one copy.
     */
    public static MenuItem2 createDetachedCopy(MenuItem2 realmObject, int currentDepth,
                                                      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null for a null source or past the depth limit. For example, currentDepth 3 with
        // maxDepth 2 gives null, and the caller stores that null in its link.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cachedEntry = cache.get(realmObject);
        final MenuItem2 unmanagedObject;
        // The copy is cached before its fields are filled, so a cycle that leads back here returns
        // this same instance instead of recursing without end.
        if (cachedEntry == null) {
            unmanagedObject = new MenuItem2();
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else {
            // A copy cached at the same or a shallower depth is returned as is. A shallower visit
            // reuses the copy, lowers its depth and refills it, so the link gets more room.
            // Example: first reached at depth 2 with maxDepth 2, baseContent is cut off at 3.
            // Reached again at depth 1, 1 >= 2 fails, so the copy is refilled and baseContent is
            // copied at depth 2.
            if (currentDepth >= cachedEntry.a) {
                return (MenuItem2) cachedEntry.b;
            }
            unmanagedObject = (MenuItem2) cachedEntry.b;
            cachedEntry.a = currentDepth;
        }
        final MenuItem2 n = realmObject;
        final MenuItem2 u = unmanagedObject;
        // Each column is read through this class's getters on the managed row and written through
        // the plain object's setters. The id goes through c as well, because u was created with
        // new MenuItem2 and so does not use this proxy's c.
        u.c(n.a());
        u.c0(n.l0());
        u.s(n.g());
        u.K1(n.Q1());
        u.y(n.z());
        u.k(n.e());
        u.A1(n.F1());
        u.G0(n.I0());
        u.h(n.i());
        u.D(n.K());
        u.J1(n.L1());
        u.F(n.B());
        u.H1(n.D1());
        u.p1(n.j1());
        u.l1(n.i1());
        u.j(n.f());
        u.S1(n.U1());
        u.B1(n.O1());
        u.M1(n.Y1());
        u.S0(n.L0());
        u.T0(n.t1());

        // The link is copied last, one level deeper, by BaseContentProxy with the same cache and
        // maxDepth.
        u.n0(BaseContentProxy.createDetachedCopy(n.r0(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites the row bound to realmObject with every column of newObject, id included, and
     * returns realmObject itself. It runs only from copyOrUpdate after a row with newObject's
     * primary key was found, so the id written matches the row's key.
     */
    private static MenuItem2 update(Realm realm, SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo columnInfo, MenuItem2 realmObject,
                                           MenuItem2 newObject, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache,
                                           Set<ImportFlag> flags) {
        final Table table = realm.n.h(MenuItem2.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.i(columnInfo.idIndex, newObject.a());
        builder.v(columnInfo.nameIndex, newObject.l0());
        builder.i(columnInfo.numberIndex, newObject.g());
        builder.i(columnInfo.epgIdIndex, newObject.Q1());
        builder.v(columnInfo.streamsIndex, newObject.z());
        builder.v(columnInfo.picturesIndex, newObject.e());
        builder.v(columnInfo.typesIndex, newObject.F1());
        builder.k(columnInfo.cacheDateIndex, newObject.I0());
        builder.v(columnInfo.genresIndex, newObject.i());
        builder.v(columnInfo.providerIndex, newObject.K());
        builder.b(columnInfo.isSubscribedIndex, newObject.L1());
        builder.v(columnInfo.subscriptionIdIndex, newObject.B());
        builder.b(columnInfo.hideUnsubscribedIndex, newObject.D1());
        builder.v(columnInfo.subscriptionAppIndex, newObject.j1());
        builder.v(columnInfo.postSubscriptionAppIndex, newObject.i1());
        builder.v(columnInfo.ratingsIndex, newObject.f());
        builder.v(columnInfo.sourceIndex, newObject.U1());
        builder.b(columnInfo.isRadioIndex, newObject.O1());
        builder.b(columnInfo.isRecordableIndex, newObject.Y1());
        builder.v(columnInfo.startPaddingIndex, newObject.L0());
        builder.v(columnInfo.endPaddingIndex, newObject.t1());

        // The link is resolved before the row is written, so it goes into the same builder as the
        // scalars.
        AdSettings baseContentObj = newObject.r0();
        if (baseContentObj == null) {
            // A null link is written explicitly rather than skipped, so the builder receives a
            // value for all 22 columns.
            OsObjectBuilder.nativeAddNull(builder.f, columnInfo.baseContentIndex);
        } else {
            // A target already handled in this pass is reused from the cache. Otherwise it is
            // copied or updated recursively with update fixed to true, whatever flag the outer
            // call had.
            AdSettings cacheBaseContent = (AdSettings) cache.get(baseContentObj);
            if (cacheBaseContent != null) {
                builder.p(columnInfo.baseContentIndex, cacheBaseContent);
            } else {
                RealmSchema schema = realm.n;
                schema.a();
                builder.p(columnInfo.baseContentIndex, BaseContentProxy.copyOrUpdate(realm, (BaseContentProxy.BaseContentColumnInfo) schema.f_4.a(AdSettings.class), baseContentObj, true, cache, flags));
            }
        }

        // The row is written by builder.L() only after all 22 values are queued. The proxy created
        // in copyOrUpdate is returned, not a new object.
        builder.L();
        return realmObject;
    }

    /**
     * Builds a one-line dump of every column in declaration order. Each appendField call gets the
     * value followed by the closing brace, the separator and the label of the next field, so
     * moving or adding a field also means editing the label in the call before it.
     */
    @Override
    public String toString() {
        // Returns "Invalid object" when k0.isValid fails, without reading any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = MessageBuilder.startBuilder("MenuItem2 = proxy[", "{id:");
        stringBuilder.append(a());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        // Each nullable string is read once for the null test and read again when present. An
        // absent value is printed as the text "null".
        String value = l0();
        MessageBuilder.appendField(stringBuilder, value != null ? l0() : "null", "}", ",", "{number:");
        stringBuilder.append(g());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{epgId:");
        stringBuilder.append(Q1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{streams:");
        value = z();
        MessageBuilder.appendField(stringBuilder, value != null ? z() : "null", "}", ",", "{pictures:");
        value = e();
        MessageBuilder.appendField(stringBuilder, value != null ? e() : "null", "}", ",", "{types:");
        value = F1();
        MessageBuilder.appendField(stringBuilder, value != null ? F1() : "null", "}", ",", "{cacheDate:");
        stringBuilder.append(I0());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{genres:");
        value = i();
        MessageBuilder.appendField(stringBuilder, value != null ? i() : "null", "}", ",", "{provider:");
        value = K();
        MessageBuilder.appendField(stringBuilder, value != null ? K() : "null", "}", ",", "{isSubscribed:");
        stringBuilder.append(L1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionId:");
        value = B();
        MessageBuilder.appendField(stringBuilder, value != null ? B() : "null", "}", ",", "{hideUnsubscribed:");
        stringBuilder.append(D1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionApp:");
        value = j1();
        MessageBuilder.appendField(stringBuilder, value != null ? j1() : "null", "}", ",", "{postSubscriptionApp:");
        value = i1();
        MessageBuilder.appendField(stringBuilder, value != null ? i1() : "null", "}", ",", "{ratings:");
        value = f();
        MessageBuilder.appendField(stringBuilder, value != null ? f() : "null", "}", ",", "{source:");
        value = U1();
        MessageBuilder.appendField(stringBuilder, value != null ? U1() : "null", "}", ",", "{isRadio:");
        stringBuilder.append(O1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isRecordable:");
        stringBuilder.append(Y1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startPadding:");
        value = L0();
        MessageBuilder.appendField(stringBuilder, value != null ? L0() : "null", "}", ",", "{endPadding:");
        value = t1();
        MessageBuilder.appendField(stringBuilder, value != null ? t1() : "null", "}", ",", "{baseContent:");
        // The link is shown only as the name "BaseContentRealm" or as "null", so printing never
        // reads the linked object's columns.
        return MessageBuilder.finishBuilder(stringBuilder, r0() != null ? "BaseContentRealm" : "null", "}", "]");
    }

    /**
     * Gives other code this object's realm and row. copyOrUpdate and the insert methods use it to
     * compare realms and read object keys.
     */
    @Override
    public ProxyState<?> jb() {
        return proxyState;
    }

    /**
     * Combines the realm's f_4.c_3 string, the table name and the object key with the usual 17 and
     * 31 factors. Objects that are equal under equals share all three inputs and so hash alike;
     * frozen state and version are not included, which can only add collisions.
     */
    @Override
    public int hashCode() {
        final String realmName = this.proxyState.c.f_4.c_3;
        final String tableName = this.proxyState.b.getTable().j();
        final long rowIndex = this.proxyState.b.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits: key 5 adds 5, while key 4294967298 (high word 1, low
        // word 2) adds 2 XOR 1 = 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same row in the same realm state: same
     * f_4.c_3 string, same frozen flag, same version, same table name and same object key. The
     * column values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is required, so a plain MenuItem2 holding the same data never equals a
        // proxy.
        if (o == null || SyncChannelRealmRealmProxy.class != o.getClass()) {
            return false;
        }
        SyncChannelRealmRealmProxy that = (SyncChannelRealmRealmProxy) o;
        final io.realm.BaseRealm otherRealm = that.proxyState.c;
        final io.realm.BaseRealm thisRealm = this.proxyState.c;
        final String path1 = thisRealm.f_4.c_3;
        final String otherPath = otherRealm.f_4.c_3;
        if (path1 != null ? !path1.equals(otherPath) : otherPath != null) {
            return false;
        }

        // A frozen proxy and a live proxy of the same row are unequal, and so are proxies whose
        // realms report different version IDs.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }

        if (!thisRealm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) {
            return false;
        }

        String tableName = this.proxyState.b.getTable().j();
        String otherTableName = that.proxyState.b.getTable().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        if (this.proxyState.b.getObjectKey() != that.proxyState.b.getObjectKey()) {
            return false;
        }

        return true;
    }

    /**
     * Declares 22 properties, the same count passed to super(22, true) and the number of index
     * fields in SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo. Adding a field means changing all three together. The id property is the
     * integer primary key and is required. The number, epgId, cacheDate and provider properties
     * are indexed. Only the strings allow null, and baseContent links to BaseContentRealm.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SyncChannelRealm", false, 22, 0);
        builder.b("id", RealmFieldType.INTEGER, true, false, true);
        builder.b("name", RealmFieldType.STRING, false, false, false);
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
        builder.b("startPadding", RealmFieldType.STRING, false, false, false);
        builder.b("endPadding", RealmFieldType.STRING, false, false, false);
        // The link is added with its own call that names the target class "BaseContentRealm", the
        // same name toString prints for a set link.
        builder.a("baseContent", RealmFieldType.OBJECT, "BaseContentRealm");
        return builder.c();
    }

    /**
     * Returns a managed MenuItem2 for object in realm. A live proxy already in this realm comes
     * back unchanged, and a cached object returns its earlier result. Otherwise the object is
     * written over the row holding its primary key when update is true and that key exists, or
     * copied into a new row.
     */
    public static MenuItem2 copyOrUpdate(Realm realm, SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo columnInfo, MenuItem2 object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only live proxies are checked here. Other objects, and proxies for which k0.isFrozen holds,
        // fall through and are copied.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            io.realm.BaseRealm otherRealm;
            if ((otherRealm = proxy.jb().c) != null) {
                // The e fields of the two realms are compared by reference. When they differ, the
                // copy is refused with IllegalArgumentException.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                // The same f_4.c_3 string as the target realm means there is nothing to copy, and
                // no cache entry is added for it.
                if (otherRealm.f_4.c_3.equals(realm.f_4.c_3)) {
                    return object;
                }
            }
        }

        final io.realm.BaseRealm.ObjectContext objectContext1 = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        // The cache makes one pass over a graph map each object to one result: an object reached a
        // second time, for instance through another object's link, returns the first result.
        final io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MenuItem2) cachedRealmObject;
        }

        MenuItem2 result = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.n.h(MenuItem2.class);
            long pkColumnIndex = columnInfo.idIndex;
            // Looks up the row by primary key. A result of -1 means no row has this id (for
            // example id 42 is absent), and the call falls back to copy, which creates that row.
            long rowIndex = table.b(pkColumnIndex, object.a());
            if (rowIndex == -1) {
                canUpdate = false;
            } else {

                try {
                    // The proxy constructor and R7 read their row, realm and column info from this
                    // thread-local context. So it must be filled before new SyncChannelRealmRealmProxy() and cleared in
                    // finally, or the next proxy built on this thread would pick up stale values.
                    objectContext1.a = realm;
                    objectContext1.b = table.l(rowIndex);
                    objectContext1.c = columnInfo;
                    objectContext1.d = false;
                    objectContext1.e = Collections.emptyList();
                    result = new SyncChannelRealmRealmProxy();
                    // The proxy is cached before update runs, so a link that cycles back to this
                    // object during update resolves to this proxy.
                    cache.put(object, (io.realm.internal.RealmObjectProxy) result);
                } finally {
                    objectContext1.clear();
                }
            }
        }


        if (canUpdate) {
            return update(realm, columnInfo, result, object, cache, flags);
        } else {
            final io.realm.internal.RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                return (MenuItem2) cachedCopy;
            }
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from newObject and returns a proxy bound to it. The scalars go through the
     * builder first. The link is set afterwards through the new proxy's n0, once the proxy and its
     * cache entry exist.
     */
    private static MenuItem2 copy(Realm realm, SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo columnInfo, MenuItem2 newObject, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final Table table = realm.n.h(MenuItem2.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Add all non-"object reference" fields
        builder.i(columnInfo.idIndex, newObject.a());
        builder.v(columnInfo.nameIndex, newObject.l0());
        builder.i(columnInfo.numberIndex, newObject.g());
        builder.i(columnInfo.epgIdIndex, newObject.Q1());
        builder.v(columnInfo.streamsIndex, newObject.z());
        builder.v(columnInfo.picturesIndex, newObject.e());
        builder.v(columnInfo.typesIndex, newObject.F1());
        builder.k(columnInfo.cacheDateIndex, newObject.I0());
        builder.v(columnInfo.genresIndex, newObject.i());
        builder.v(columnInfo.providerIndex, newObject.K());
        builder.b(columnInfo.isSubscribedIndex, newObject.L1());
        builder.v(columnInfo.subscriptionIdIndex, newObject.B());
        builder.b(columnInfo.hideUnsubscribedIndex, newObject.D1());
        builder.v(columnInfo.subscriptionAppIndex, newObject.j1());
        builder.v(columnInfo.postSubscriptionAppIndex, newObject.i1());
        builder.v(columnInfo.ratingsIndex, newObject.f());
        builder.v(columnInfo.sourceIndex, newObject.U1());
        builder.b(columnInfo.isRadioIndex, newObject.O1());
        builder.b(columnInfo.isRecordableIndex, newObject.Y1());
        builder.v(columnInfo.startPaddingIndex, newObject.L0());
        builder.v(columnInfo.endPaddingIndex, newObject.t1());

        // The row is created here by builder.I(), after all 21 scalar columns are queued and
        // before any proxy exists.
        final UncheckedRow row = builder.I();
        final io.realm.BaseRealm.ObjectContext objectContext = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();

        final RealmSchema schema = realm.n;
        schema.a();
        // The column info comes from the realm's schema here rather than from the columnInfo
        // argument, and this schema entry is what the new proxy keeps.
        final io.realm.internal.ColumnInfo column = schema.f_4.a(MenuItem2.class);
        // The same thread-local handoff as in copyOrUpdate. Here objectContext.clear() runs without a
        // finally, so an exception from the constructor would leave the context filled.
        objectContext.a = realm;
        objectContext.b = row;
        objectContext.c = column;
        objectContext.d = false;
        objectContext.e = Collections.emptyList();
        final SyncChannelRealmRealmProxy realmObjectCopy = new SyncChannelRealmRealmProxy();
        objectContext.clear();
        // Cached before the link is followed, so a baseContent graph that leads back to newObject
        // reuses this copy instead of creating a second row.
        cache.put(newObject, realmObjectCopy);

        MenuItem2 result = realmObjectCopy;

        final AdSettings objectCopy = newObject.r0();
        if (objectCopy == null) {
            // A null link is still passed through n0 rather than left alone.
            result.n0((AdSettings) null);
        } else {
            final AdSettings cachedAd = (AdSettings) cache.get(objectCopy);
            if (cachedAd != null) {
                result.n0(cachedAd);
            } else {
                final RealmSchema baseContentSchema = realm.n;
                baseContentSchema.a();
                // An uncached target is copied or updated with the caller's update flag, the same
                // cache and the same flags.
                result.n0(BaseContentProxy.copyOrUpdate(realm, (BaseContentProxy.BaseContentColumnInfo) baseContentSchema.f_4.a(AdSettings.class), objectCopy, update, cache, flags));
            }
        }
        return result;
    }

    /**
     * Writes object into the row for its primary key and returns that row's key, without creating
     * a proxy. It bypasses OsObjectBuilder and sets each column through Table's native calls on
     * the raw table pointer.
     */
    public static long insertOrUpdate(Realm realm, MenuItem2 object, Map<RealmModel, Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy realmObjectProxy = (io.realm.internal.RealmObjectProxy) object;
            // A live proxy already in this realm is not rewritten: its current object key is
            // returned, and it is not added to the cache.
            if (realmObjectProxy.jb().c != null && realmObjectProxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                return realmObjectProxy.jb().b.getObjectKey();
            }
        }

        Table table = realm.n.h(MenuItem2.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo columnInfo = (SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo) schema.f_4.a(MenuItem2.class);
        long primaryKeyColumnIndex = columnInfo.idIndex;
        Integer pkValue = object.a();
        long rowIndex = -1L;
        if (pkValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.a());
        }

        // -1 means no row has this id, so a row is created with it. Otherwise the existing row is
        // reused and every column below is overwritten.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.a());
        }

        // Caching the key before the link is written lets a cycle back to this object reuse this
        // row instead of inserting it again.
        cache.put(object, rowIndex);
        // Each nullable string column either stores the text or is set to null, so a null field in
        // object clears what the reused row held before.
        String title = object.l0();
        if (title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }

        // The int columns are widened to long for nativeSetLong; cacheDate is already long.
        Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowIndex, (long) object.g(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.epgIdIndex, rowIndex, (long) object.Q1(), false);

        String streams = object.z();
        if (streams != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.streamsIndex, rowIndex, streams, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.streamsIndex, rowIndex, false);
        }

        String pictures = object.e();
        if (pictures != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.picturesIndex, rowIndex, pictures, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.picturesIndex, rowIndex, false);
        }

        String types = object.F1();
        if (types != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typesIndex, rowIndex, types, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typesIndex, rowIndex, false);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.cacheDateIndex, rowIndex, object.I0(), false);

        String genres = object.i();
        if (genres != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.genresIndex, rowIndex, genres, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.genresIndex, rowIndex, false);
        }

        String provider = object.K();
        if (provider != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.providerIndex, rowIndex, provider, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.providerIndex, rowIndex, false);
        }

        // Booleans are written directly, with no null case, since the getters return primitives.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedIndex, rowIndex, object.L1(), false);

        String subscriptionId = object.B();
        if (subscriptionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdIndex, rowIndex, subscriptionId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionIdIndex, rowIndex, false);
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.hideUnsubscribedIndex, rowIndex, object.D1(), false);

        String subscriptionApp = object.j1();
        if (subscriptionApp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, subscriptionApp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
        }

        String postSubscriptionApp = object.i1();
        if (postSubscriptionApp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, postSubscriptionApp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, false);
        }

        String ratings = object.f();
        if (ratings != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ratingsIndex, rowIndex, ratings, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ratingsIndex, rowIndex, false);
        }

        String source = object.U1();
        if (source != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sourceIndex, rowIndex, source, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sourceIndex, rowIndex, false);
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRadioIndex, rowIndex, object.O1(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecordableIndex, rowIndex, object.Y1(), false);

        String startPadding = object.L0();
        if (startPadding != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startPaddingIndex, rowIndex, startPadding, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startPaddingIndex, rowIndex, false);
        }

        String endPadding = object.t1();
        if (endPadding != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endPaddingIndex, rowIndex, endPadding, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endPaddingIndex, rowIndex, false);
        }

        // A linked object already written in this pass reuses its key. Otherwise
        // BaseContentProxy.insert writes it and returns the key to link to.
        AdSettings baseContentObj = object.r0();
        if (baseContentObj != null) {
            Long l = cache.get(baseContentObj);
            if (l == null) {
                l = BaseContentProxy.insert(realm, baseContentObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.baseContentIndex, rowIndex, l, false);
        } else {
            // A null link is cleared with nativeNullifyLink, so a reused row never keeps a link
            // that object no longer has.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.baseContentIndex, rowIndex);
        }

        return rowIndex;
    }

    /**
     * Applies the insertOrUpdate steps to each element of the iterator, resolving the table, the
     * pointer and the column info once for the whole batch. An empty iterator writes nothing.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> object, Map<RealmModel, Long> cache) {
        Table table = realm.n.h(MenuItem2.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo columnInfo = (SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo) schema.f_4.a(MenuItem2.class);
        long pkColumnIndex = columnInfo.idIndex;

        while (object.hasNext()) {
            // Each element is cast to MenuItem2, so an iterator over another model type throws
            // ClassCastException here.
            MenuItem2 nextRealmModel = (MenuItem2) object.next();
            // Anything already in the cache is skipped, whether it is a repeat of an earlier
            // element or an object written earlier as a link target, so duplicates are written
            // once.
            if (!cache.containsKey(nextRealmModel)) {
                if (nextRealmModel instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(nextRealmModel)) {
                    io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) nextRealmModel;
                    if (proxy.jb().c != null && proxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                        // A live proxy of this realm is recorded with its existing key and left
                        // unchanged.
                        cache.put(nextRealmModel, proxy.jb().b.getObjectKey());
                        continue;
                    }
                }

                long rowIndex = -1L;
                Object primaryKeyValue = nextRealmModel.a();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, nextRealmModel.a());
                }

                // -1 means no row has this id, so one is created; otherwise the found row is
                // overwritten column by column.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, nextRealmModel.a());
                }

                // Cached before the link below, for the same cycle reason as in insertOrUpdate.
                cache.put(nextRealmModel, rowIndex);
                String title = nextRealmModel.l0();
                if (title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowIndex, (long) nextRealmModel.g(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.epgIdIndex, rowIndex, (long) nextRealmModel.Q1(), false);

                String streams = nextRealmModel.z();
                if (streams != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.streamsIndex, rowIndex, streams, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.streamsIndex, rowIndex, false);
                }

                String pictures = nextRealmModel.e();
                if (pictures != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.picturesIndex, rowIndex, pictures, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.picturesIndex, rowIndex, false);
                }

                String types = nextRealmModel.F1();
                if (types != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typesIndex, rowIndex, types, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.typesIndex, rowIndex, false);
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.cacheDateIndex, rowIndex, nextRealmModel.I0(), false);

                String genres = nextRealmModel.i();
                if (genres != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.genresIndex, rowIndex, genres, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.genresIndex, rowIndex, false);
                }

                String provider = nextRealmModel.K();
                if (provider != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.providerIndex, rowIndex, provider, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.providerIndex, rowIndex, false);
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSubscribedIndex, rowIndex, nextRealmModel.L1(), false);

                String subscriptionId = nextRealmModel.B();
                if (subscriptionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subscriptionIdIndex, rowIndex, subscriptionId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionIdIndex, rowIndex, false);
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.hideUnsubscribedIndex, rowIndex, nextRealmModel.D1(), false);

                String subscriptionApp = nextRealmModel.j1();
                if (subscriptionApp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, subscriptionApp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
                }

                String postSubscriptionApp = nextRealmModel.i1();
                if (postSubscriptionApp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, postSubscriptionApp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, false);
                }

                String ratings = nextRealmModel.f();
                if (ratings != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ratingsIndex, rowIndex, ratings, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ratingsIndex, rowIndex, false);
                }

                String source = nextRealmModel.U1();
                if (source != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sourceIndex, rowIndex, source, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sourceIndex, rowIndex, false);
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.isRadioIndex, rowIndex, nextRealmModel.O1(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecordableIndex, rowIndex, nextRealmModel.Y1(), false);

                String startPadding = nextRealmModel.L0();
                if (startPadding != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.startPaddingIndex, rowIndex, startPadding, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.startPaddingIndex, rowIndex, false);
                }

                String endPadding = nextRealmModel.t1();
                if (endPadding != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.endPaddingIndex, rowIndex, endPadding, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.endPaddingIndex, rowIndex, false);
                }

                // The link is handled as in insertOrUpdate: a cached key is reused, or else
                // BaseContentProxy.insert writes the target and returns its key, and a null link
                // is nullified.
                AdSettings baseContentObj = nextRealmModel.r0();
                if (baseContentObj != null) {
                    Long aLong = cache.get(baseContentObj);
                    if (aLong == null) {
                        aLong = BaseContentProxy.insert(realm, baseContentObj, cache);
                    }

                    Table.nativeSetLink(tableNativePtr, columnInfo.baseContentIndex, rowIndex, aLong, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.baseContentIndex, rowIndex);
                }
            }
        }

    }

}
