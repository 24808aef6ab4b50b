/*
 * Stores PurchasedBundleEntity values as rows of the Realm table declared as "BundleRealm", with
 * 17 columns keyed by the string collectionId. A managed instance reads and writes its row through
 * columnInfo and proxyState, which R7 fills from the per-thread ObjectContext, so R7 has to run
 * before any getter or setter. The static methods move data the other way: copyOrUpdate and the
 * two insert methods write unmanaged objects into a Realm and match rows by collectionId, while
 * createDetachedCopy builds a plain PurchasedBundleEntity from a managed one. Several accessors
 * use names that differ from their columns; for example, getValidUntil reads cacheDate.
 */
package app.realm;

import io.realm.exceptions.RealmException;

import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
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

import app.model3.PurchasedBundleEntity;
import app.util.MessageBuilder;
import io.realm.internal.RealmObjectProxy;

/**
 * Managed subclass of PurchasedBundleEntity whose overridden getters and setters go to the
 * database row instead of the superclass implementation, so one entity type serves both unmanaged
 * and managed use.
 */
public class BundleRealmProxy extends PurchasedBundleEntity
  implements RealmObjectProxy, PurchasedBundleRealmInterface {

  /**
   * Schema this proxy expects for "BundleRealm", built once by the static initializer below; its
   * column list and order match the lookups in ColumnInfo.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

  /**
   * Column keys for this proxy's row; null until R7 copies them from the ObjectContext, and every
   * accessor dereferences it.
   */
  public ColumnInfo columnInfo;
  /**
   * Links this proxy to its realm (field c, a BaseRealm) and its row (field b, a Row); also null
   * until R7 runs.
   */
  public ProxyState<PurchasedBundleEntity> proxyState;

  /**
   * Holds one column key per persisted field, resolved by name against the schema the realm
   * actually opened, so the accessors index columns by these stored keys instead of by name.
   */
  public static final class ColumnInfo extends io.realm.internal.ColumnInfo {
    /**
     * Key of the primary-key column collectionId; copyOrUpdate and the insert methods search this
     * column to match rows.
     */
    public long collectionIdIndex;
    /**
     * Key of the id column, used by getBundleId and setBundleId.
     */
    public long idIndex;
    public long endDateIndex;
    public long purchaseDateIndex;
    public long titleIndex;
    public long picturesIndex;
    public long descriptionIndex;
    public long purchaseTypeIndex;
    public long subscriptionAppIndex;
    public long postPurchaseActionIndex;
    public long ratingsIndex;
    /**
     * Key of the cacheDate column, read and written by getValidUntil and setValidUntil.
     */
    public long cacheDateIndex;
    public long streamsIndex;
    public long genresIndex;
    /**
     * Key of the genresHash column, used by getExtraInfo and setExtraInfo.
     */
    public long genresHashIndex;
    /**
     * Key of the backgroundSound column, used by getBackgroundMode and setBackgroundMode.
     */
    public long backgroundSoundIndex;
    /**
     * Key of the backgroundType column, used by getBackgroundLayout and setBackgroundLayout.
     */
    public long backgroundTypeIndex;

    /**
     * Resolves each of the 17 keys from the "BundleRealm" object schema; each call to a passes the
     * column name twice and stores the result in the matching field.
     */
    public ColumnInfo(OsSchemaInfo schemaInfo) {
      // 17 equals the number of key fields in this class and the column count declared in the
      // static schema.
      super(17, true);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("BundleRealm");
      this.collectionIdIndex = a("collectionId", "collectionId", objectSchemaInfo);
      this.idIndex = a("id", "id", objectSchemaInfo);
      this.endDateIndex = a("endDate", "endDate", objectSchemaInfo);
      this.purchaseDateIndex = a("purchaseDate", "purchaseDate", objectSchemaInfo);
      this.titleIndex = a("title", "title", objectSchemaInfo);
      this.picturesIndex = a("pictures", "pictures", objectSchemaInfo);
      this.descriptionIndex = a("description", "description", objectSchemaInfo);
      this.purchaseTypeIndex = a("purchaseType", "purchaseType", objectSchemaInfo);
      this.subscriptionAppIndex = a("subscriptionApp", "subscriptionApp", objectSchemaInfo);
      this.postPurchaseActionIndex = a("postPurchaseAction", "postPurchaseAction", objectSchemaInfo);
      this.ratingsIndex = a("ratings", "ratings", objectSchemaInfo);
      this.cacheDateIndex = a("cacheDate", "cacheDate", objectSchemaInfo);
      this.streamsIndex = a("streams", "streams", objectSchemaInfo);
      this.genresIndex = a("genres", "genres", objectSchemaInfo);
      this.genresHashIndex = a("genresHash", "genresHash", objectSchemaInfo);
      this.backgroundSoundIndex = a("backgroundSound", "backgroundSound", objectSchemaInfo);
      this.backgroundTypeIndex = a("backgroundType", "backgroundType", objectSchemaInfo);
    }

    /**
     * Copies all 17 keys from one ColumnInfo to another. Both arguments are cast to this class, so
     * passing a ColumnInfo of another model throws ClassCastException. A new column needs a line
     * here too, or the destination keeps a stale key.
     */
    @Override
    public final void b(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst){
      final ColumnInfo src = (ColumnInfo) rawSrc;
      final ColumnInfo dst = (ColumnInfo) rawDst;
      dst.collectionIdIndex = src.collectionIdIndex;
      dst.idIndex = src.idIndex;
      dst.endDateIndex = src.endDateIndex;
      dst.purchaseDateIndex = src.purchaseDateIndex;
      dst.titleIndex = src.titleIndex;
      dst.picturesIndex = src.picturesIndex;
      dst.descriptionIndex = src.descriptionIndex;
      dst.purchaseTypeIndex = src.purchaseTypeIndex;
      dst.subscriptionAppIndex = src.subscriptionAppIndex;
      dst.postPurchaseActionIndex = src.postPurchaseActionIndex;
      dst.ratingsIndex = src.ratingsIndex;
      dst.cacheDateIndex = src.cacheDateIndex;
      dst.streamsIndex = src.streamsIndex;
      dst.genresIndex = src.genresIndex;
      dst.genresHashIndex = src.genresHashIndex;
      dst.backgroundSoundIndex = src.backgroundSoundIndex;
      dst.backgroundTypeIndex = src.backgroundTypeIndex;
    }
  }

  public BundleRealmProxy() {
    proxyState.b();
  }

  /**
   * Binds this proxy to its realm, row and columns on the first call; the early return makes later
   * calls no-ops, so an already bound proxy is not rebound.
   */
  @Override
  public void R7() {
    if (proxyState != null) {
      return;
    }
    // copyOrUpdate puts the realm in the context's a, the row in b, the ColumnInfo in c, false in
    // d and an empty list in e just before constructing a proxy, so these values come from
    // whichever caller last filled the context on this thread.
    final io.realm.BaseRealm.ObjectContext objectContext = io.realm.BaseRealm.m.get();
    columnInfo = (ColumnInfo) objectContext.c;
    // The fields are renamed on the way: context a goes to proxyState.c and context b to
    // proxyState.b, while context c becomes columnInfo instead of part of proxyState.
    proxyState = new ProxyState<PurchasedBundleEntity>(this);
    proxyState.c = objectContext.a;
    proxyState.b = objectContext.b;
    proxyState.d = objectContext.d;
    proxyState.e = objectContext.e;
  }

  @Override
  @SuppressWarnings("cast")
  public String getCollectionId() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.collectionIdIndex);
  }

  @Override
  public void setCollectionId(String value) {
    // With flag a set, the call is silently ignored.
    if (proxyState.a) {
      return;
    }
    proxyState.c.checkIfValid();
    // Otherwise the call can only end in this exception, so a managed object's primary key cannot
    // be reassigned; copyOrUpdate and the insert methods supply collectionId when the row is made.
    throw new RealmException("Primary key field 'collectionId' cannot be changed after object was created.");
  }

  @Override
  public int getBundleId() {
    proxyState.c.checkIfValid();
    return (int) proxyState.b.r(columnInfo.idIndex);
  }

  @Override
  public void setBundleId(int value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      row.getTable().t(columnInfo.idIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      // Only this path runs checkIfValid; the flag-a path writes through the table without it.
      proxyState.b.u(columnInfo.idIndex, value);
    }
  }

  @Override
  public long getEndDate() {
    proxyState.c.checkIfValid();
    return (long) proxyState.b.r(columnInfo.endDateIndex);
  }

  @Override
  public void setEndDate(long value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      row.getTable().t(columnInfo.endDateIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      proxyState.b.u(columnInfo.endDateIndex, value);
    }
  }

  @Override
  public long getPurchaseDate() {
    proxyState.c.checkIfValid();
    return (long) proxyState.b.r(columnInfo.purchaseDateIndex);
  }

  /**
   * Same three-way flag logic as setBundleId; the primitive is passed as is, so a 0 is stored as 0
   * and never as null.
   */
  @Override
  public void setPurchaseDate(long value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      row.getTable().t(columnInfo.purchaseDateIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      proxyState.b.u(columnInfo.purchaseDateIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getTitle() {
    // May return null, because the title setter stores null instead of an empty string.
    proxyState.c.checkIfValid();
    return (String) proxyState.b.I(columnInfo.titleIndex);
  }

  @Override
  public void setTitle(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      // On the flag-a path, null goes through u and any other string through v, so clearing a
      // column is its own table call.
      if (value == null) row.getTable().u(columnInfo.titleIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.titleIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      // On the normal path, null also takes a separate call (C on the row) instead of being passed
      // as a string value.
      if (value == null) {
        proxyState.b.C(columnInfo.titleIndex);
      } else {
        proxyState.b.i(columnInfo.titleIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getPictures() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.picturesIndex);
  }

  @Override
  public void setPictures(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.picturesIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.picturesIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.picturesIndex);
      } else {
        proxyState.b.i(columnInfo.picturesIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getDescription() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.descriptionIndex);
  }

  @Override
  public void setDescription(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.descriptionIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.descriptionIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.descriptionIndex);
      } else {
        proxyState.b.i(columnInfo.descriptionIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getPurchaseType() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.purchaseTypeIndex);
  }

  @Override
  public void setPurchaseType(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.purchaseTypeIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.purchaseTypeIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.purchaseTypeIndex);
      } else {
        proxyState.b.i(columnInfo.purchaseTypeIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getSubscriptionApp() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.subscriptionAppIndex);
  }

  @Override
  public void setSubscriptionApp(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.subscriptionAppIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.subscriptionAppIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.subscriptionAppIndex);
      } else {
        proxyState.b.i(columnInfo.subscriptionAppIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getPostPurchaseAction() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.postPurchaseActionIndex);
  }

  @Override
  public void setPostPurchaseAction(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.postPurchaseActionIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.postPurchaseActionIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.postPurchaseActionIndex);
      } else {
        proxyState.b.i(columnInfo.postPurchaseActionIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getRatings() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.ratingsIndex);
  }

  @Override
  public void setRatings(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.ratingsIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.ratingsIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.ratingsIndex);
      } else {
        proxyState.b.i(columnInfo.ratingsIndex, value);
      }
    }
  }

  @Override
  public long getValidUntil() {
    proxyState.c.checkIfValid();
    return (long) proxyState.b.r(columnInfo.cacheDateIndex);
  }

  @Override
  public void setValidUntil(long value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      row.getTable().t(columnInfo.cacheDateIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      proxyState.b.u(columnInfo.cacheDateIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getStreams() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.streamsIndex);
  }

  @Override
  public void setStreams(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.streamsIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.streamsIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.streamsIndex);
      } else {
        proxyState.b.i(columnInfo.streamsIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getGenres() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.genresIndex);
  }

  @Override
  public void setGenres(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.genresIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.genresIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.genresIndex);
      } else {
        proxyState.b.i(columnInfo.genresIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getExtraInfo() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.genresHashIndex);
  }

  @Override
  public void setExtraInfo(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.genresHashIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.genresHashIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.genresHashIndex);
      } else {
        proxyState.b.i(columnInfo.genresHashIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getBackgroundMode() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.backgroundSoundIndex);
  }

  @Override
  public void setBackgroundMode(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.backgroundSoundIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.backgroundSoundIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.backgroundSoundIndex);
      } else {
        proxyState.b.i(columnInfo.backgroundSoundIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String getBackgroundLayout() {
    proxyState.c.checkIfValid();
    return (java.lang.String) proxyState.b.I(columnInfo.backgroundTypeIndex);
  }

  @Override
  public void setBackgroundLayout(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }

      final io.realm.internal.Row row = proxyState.b;
      if (value == null) row.getTable().u(columnInfo.backgroundTypeIndex, row.getObjectKey(), true);
      else row.getTable().v(columnInfo.backgroundTypeIndex, row.getObjectKey(), value, true);
    } else {
      proxyState.c.checkIfValid();

      if (value == null) {
        proxyState.b.C(columnInfo.backgroundTypeIndex);
      } else {
        proxyState.b.i(columnInfo.backgroundTypeIndex, value);
      }
    }
  }

  static {
    // Declares "BundleRealm" with 17 columns, in the order ColumnInfo resolves them; the third
    // constructor argument matches the count of b calls below.
    OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("BundleRealm", false, 17, 0);
    // collectionId is the only column given true in the first flag; setCollectionId, copyOrUpdate
    // and the insert methods treat it as the primary key.
    builder.b("collectionId", RealmFieldType.STRING, true, true, false);
    // The four INTEGER columns (id, endDate, purchaseDate, cacheDate) carry true in the last flag
    // and every STRING column carries false there, matching string setters that accept null and
    // numeric setters that take primitives.
    builder.b("id", RealmFieldType.INTEGER, false, false, true);
    builder.b("endDate", RealmFieldType.INTEGER, false, false, true);
    // Besides collectionId, only purchaseDate and title have the middle flag set to true.
    builder.b("purchaseDate", RealmFieldType.INTEGER, false, true, true);
    builder.b("title", RealmFieldType.STRING, false, true, false);
    builder.b("pictures", RealmFieldType.STRING, false, false, false);
    builder.b("description", RealmFieldType.STRING, false, false, false);
    builder.b("purchaseType", RealmFieldType.STRING, false, false, false);
    builder.b("subscriptionApp", RealmFieldType.STRING, false, false, false);
    builder.b("postPurchaseAction", RealmFieldType.STRING, false, false, false);
    builder.b("ratings", RealmFieldType.STRING, false, false, false);
    builder.b("cacheDate", RealmFieldType.INTEGER, false, false, true);
    builder.b("streams", RealmFieldType.STRING, false, false, false);
    builder.b("genres", RealmFieldType.STRING, false, false, false);
    builder.b("genresHash", RealmFieldType.STRING, false, false, false);
    builder.b("backgroundSound", RealmFieldType.STRING, false, false, false);
    builder.b("backgroundType", RealmFieldType.STRING, false, false, false);
    expectedObjectSchemaInfo = builder.c();
  }

  /**
   * Resolves column keys against a live schema; the result is the kind of ColumnInfo that
   * copyOrUpdate takes as its columnInfo argument.
   */
  public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new ColumnInfo(schemaInfo);
  }

  /**
   * Returns a managed PurchasedBundleEntity for object in realm. The cache maps each source object
   * to the proxy made for it, so a source seen twice in one call tree yields one proxy. With
   * update true, a row whose collectionId matches is overwritten and wrapped; otherwise, or when
   * no row matches, a new row is created. Example: update true and collectionId "b1" absent gives
   * -1 from the lookup, canUpdate turns false, and the create branch runs.
   */
  public static PurchasedBundleEntity copyOrUpdate(Realm realm, ColumnInfo columnInfo, PurchasedBundleEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // If the object is already a proxy and k0.isFrozen rejects it, its own realm is checked. A proxy
    // from another thread throws. A proxy from a realm with the same path is returned as is,
    // without copying.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      // A proxy whose jb().c is null skips both checks and is copied like an unmanaged object.
      if (proxy.jb().c != null) {
        io.realm.BaseRealm otherRealm = proxy.jb().c;
        // Compares field e of the two realms; any difference raises the cross-thread error.
        if (otherRealm.e != realm.e) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.f_4.c_3.equals(realm.f_4.c_3)) {
          return object;
        }
      }
    }
    // Fetched here because the update branch fills and clears this context to build its proxy.
    io.realm.BaseRealm.ObjectContext objectContext = io.realm.BaseRealm.m.get();
    // A source already handled in this call tree returns its earlier proxy without touching the
    // table.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (PurchasedBundleEntity) cachedRealmObject;
    }

    PurchasedBundleEntity realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.n.h(PurchasedBundleEntity.class);
      long pkColumnIndex = columnInfo.collectionIdIndex;
      String value = object.getCollectionId();
      long rowIndex;
      // A null key is matched by a separate lookup for a null value instead of by string
      // comparison.
      if (value == null) {
        rowIndex = table.c(pkColumnIndex);
      } else {
        rowIndex = table.d(pkColumnIndex, value);
      }
      // -1 means no row holds this key, so the method falls back to inserting even though update
      // was requested.
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          UncheckedRow row = table.l(rowIndex);
          // R7 copies these five context values into a proxy, so they are set before the proxy is
          // constructed on the next lines.
          objectContext.a = realm;
          objectContext.b = row;
          objectContext.c = columnInfo;
          objectContext.d = false;
          objectContext.e = Collections.<String>emptyList();
          realmObject = new BundleRealmProxy();
          // Cached before the row is overwritten, so a later reference to the same source in this
          // call tree finds this proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          // Clearing in finally keeps a failed construction from leaving this realm and row in the
          // thread's context for the next proxy.
          objectContext.clear();
        }
      }
    }

    // Reached only when a matching row exists and a proxy for it was cached above.
    if (canUpdate) {
      // Overwrite the existing row that has the same primary key
      Table table = realm.n.h(PurchasedBundleEntity.class);
      // All 17 values, including the unchanged collectionId, are staged in the builder under each
      // column's key.
      OsObjectBuilder builder = new OsObjectBuilder(table, flags);
      builder.v(columnInfo.collectionIdIndex, object.getCollectionId());
      builder.i(columnInfo.idIndex, object.getBundleId());
      builder.k(columnInfo.endDateIndex, object.getEndDate());
      builder.k(columnInfo.purchaseDateIndex, object.getPurchaseDate());
      builder.v(columnInfo.titleIndex, object.getTitle());
      builder.v(columnInfo.picturesIndex, object.getPictures());
      builder.v(columnInfo.descriptionIndex, object.getDescription());
      builder.v(columnInfo.purchaseTypeIndex, object.getPurchaseType());
      builder.v(columnInfo.subscriptionAppIndex, object.getSubscriptionApp());
      builder.v(columnInfo.postPurchaseActionIndex, object.getPostPurchaseAction());
      builder.v(columnInfo.ratingsIndex, object.getRatings());
      builder.k(columnInfo.cacheDateIndex, object.getValidUntil());
      builder.v(columnInfo.streamsIndex, object.getStreams());
      builder.v(columnInfo.genresIndex, object.getGenres());
      builder.v(columnInfo.genresHashIndex, object.getExtraInfo());
      builder.v(columnInfo.backgroundSoundIndex, object.getBackgroundMode());
      builder.v(columnInfo.backgroundTypeIndex, object.getBackgroundLayout());
      // L runs once every column is staged; its result is not used, and the proxy built above for
      // the existing row is what the method returns.
      builder.L();
    } else {
      RealmObjectProxy cachedObject = cache.get(object);
      if (cachedObject != null) {
        realmObject = (PurchasedBundleEntity) cachedObject;
      } else {
        // Create a new row and wrap it in a managed proxy
        Table table = realm.n.h(PurchasedBundleEntity.class);
        // Builds the new row from the same 17 values as the update branch, in the same column
        // order.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.v(columnInfo.collectionIdIndex, object.getCollectionId());
        builder.i(columnInfo.idIndex, object.getBundleId());
        builder.k(columnInfo.endDateIndex, object.getEndDate());
        builder.k(columnInfo.purchaseDateIndex, object.getPurchaseDate());
        builder.v(columnInfo.titleIndex, object.getTitle());
        builder.v(columnInfo.picturesIndex, object.getPictures());
        builder.v(columnInfo.descriptionIndex, object.getDescription());
        builder.v(columnInfo.purchaseTypeIndex, object.getPurchaseType());
        builder.v(columnInfo.subscriptionAppIndex, object.getSubscriptionApp());
        builder.v(columnInfo.postPurchaseActionIndex, object.getPostPurchaseAction());
        builder.v(columnInfo.ratingsIndex, object.getRatings());
        builder.k(columnInfo.cacheDateIndex, object.getValidUntil());
        builder.v(columnInfo.streamsIndex, object.getStreams());
        builder.v(columnInfo.genresIndex, object.getGenres());
        builder.v(columnInfo.genresHashIndex, object.getExtraInfo());
        builder.v(columnInfo.backgroundSoundIndex, object.getBackgroundMode());
        builder.v(columnInfo.backgroundTypeIndex, object.getBackgroundLayout());
        UncheckedRow row = builder.I();
        io.realm.BaseRealm.ObjectContext newObjectContext = io.realm.BaseRealm.m.get();
        RealmSchema schema = realm.n;
        schema.a();
        // Here the ColumnInfo comes from the realm's schema for PurchasedBundleEntity, after
        // schema.a() is called, not from the columnInfo argument.
        io.realm.internal.ColumnInfo rowColumnInfo = schema.f_4.a(PurchasedBundleEntity.class);
        newObjectContext.a = realm;
        newObjectContext.b = row;
        newObjectContext.c = rowColumnInfo;
        newObjectContext.d = false;
        newObjectContext.e = Collections.<String>emptyList();
        realmObject = new BundleRealmProxy();
        // Cleared right after construction so the next proxy built on this thread does not pick up
        // this row.
        newObjectContext.clear();
        // Caching after construction lets later references to the same source in this call tree
        // reuse this proxy.
        cache.put(object, (RealmObjectProxy) realmObject);
      }
    }
    return realmObject;
  }

  /**
   * Writes object into realm by column key without building a proxy and returns the key of the row
   * written; cache receives object mapped to that key. Example: collectionId "b1" with no matching
   * row makes the lookup return -1, createRowWithPrimaryKey makes a row holding "b1", its key goes
   * into cache, and the 16 other columns are then set from the getters.
   */
  public static long insertOrUpdate(Realm realm, PurchasedBundleEntity object, Map<RealmModel, Long> cache) {
    // A live proxy already stored in a realm with the same f_4.c_3 string is not rewritten and is
    // not added to cache; its own object key is returned.
    if (object instanceof RealmObjectProxy
        && !RealmObject.isFrozen(object)
        && ((RealmObjectProxy) object).jb().c != null
        && ((RealmObjectProxy) object).jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
      return ((RealmObjectProxy) object).jb().b.getObjectKey();
    }
    Table table = realm.n.h(PurchasedBundleEntity.class);
    // The value in table.d is the first argument of every native call below.
    long tableNativePtr = table.d;
    RealmSchema schema = realm.n;
    schema.a();
    // Column keys come from the realm's schema, after schema.a() is called, since this method
    // takes no ColumnInfo.
    ColumnInfo columnInfo = (ColumnInfo) schema.f_4.a(PurchasedBundleEntity.class);
    long pkColumnIndex = columnInfo.collectionIdIndex;
    String value = object.getCollectionId();
    long rowIndex;
    if (value == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
    }
    if (rowIndex == -1L) {
      // When no row holds the key, a row is created with it, so collectionId is not written again
      // below.
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
    }
    // The cache entry is recorded before any column is written.
    cache.put(object, rowIndex);
    PurchasedBundleEntity objectSource = object;
    // Numeric columns are written unconditionally, so a source value of 0 overwrites whatever the
    // row held.
    Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, objectSource.getBundleId(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, objectSource.getEndDate(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, objectSource.getPurchaseDate(), false);
    // Each string column gets nativeSetString for a value and nativeSetNull for null, so a null in
    // the source clears a stored string instead of leaving it.
    String realmGet$title = objectSource.getTitle();
    if (realmGet$title != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
    }
    String realmGet$pictures = objectSource.getPictures();
    if (realmGet$pictures != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.picturesIndex, rowIndex, realmGet$pictures, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.picturesIndex, rowIndex, false);
    }
    String realmGet$description = objectSource.getDescription();
    if (realmGet$description != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
    }
    String realmGet$purchaseType = objectSource.getPurchaseType();
    if (realmGet$purchaseType != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, realmGet$purchaseType, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, false);
    }
    String realmGet$subscriptionApp = objectSource.getSubscriptionApp();
    if (realmGet$subscriptionApp != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, realmGet$subscriptionApp, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
    }
    String realmGet$postPurchaseAction = objectSource.getPostPurchaseAction();
    if (realmGet$postPurchaseAction != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.postPurchaseActionIndex, rowIndex, realmGet$postPurchaseAction, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.postPurchaseActionIndex, rowIndex, false);
    }
    String realmGet$ratings = objectSource.getRatings();
    if (realmGet$ratings != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.ratingsIndex, rowIndex, realmGet$ratings, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.ratingsIndex, rowIndex, false);
    }
    // cacheDate takes the value of getValidUntil.
    Table.nativeSetLong(tableNativePtr, columnInfo.cacheDateIndex, rowIndex, objectSource.getValidUntil(), false);
    String realmGet$streams = objectSource.getStreams();
    if (realmGet$streams != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.streamsIndex, rowIndex, realmGet$streams, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.streamsIndex, rowIndex, false);
    }
    String realmGet$genres = objectSource.getGenres();
    if (realmGet$genres != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.genresIndex, rowIndex, realmGet$genres, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.genresIndex, rowIndex, false);
    }
    // genresHash is filled from getExtraInfo, and the next two columns from getBackgroundMode and
    // getBackgroundLayout.
    String realmGet$genresHash = objectSource.getExtraInfo();
    if (realmGet$genresHash != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.genresHashIndex, rowIndex, realmGet$genresHash, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.genresHashIndex, rowIndex, false);
    }
    String realmGet$backgroundSound = objectSource.getBackgroundMode();
    if (realmGet$backgroundSound != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.backgroundSoundIndex, rowIndex, realmGet$backgroundSound, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.backgroundSoundIndex, rowIndex, false);
    }
    String realmGet$backgroundType = objectSource.getBackgroundLayout();
    if (realmGet$backgroundType != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.backgroundTypeIndex, rowIndex, realmGet$backgroundType, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.backgroundTypeIndex, rowIndex, false);
    }
    // Either the key found by the lookup or the key of the row created above.
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate: the table, its native value and the ColumnInfo are resolved once
   * for the whole iterator, then each element is matched by collectionId and written column by
   * column. Callers read row keys from cache, since nothing is returned. An empty iterator writes
   * nothing.
   */
  public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.n.h(PurchasedBundleEntity.class);
    long tableNativePtr = table.d;
    RealmSchema schema = realm.n;
    schema.a();
    ColumnInfo columnInfo = (ColumnInfo) schema.f_4.a(PurchasedBundleEntity.class);
    long pkColumnIndex = columnInfo.collectionIdIndex;
    PurchasedBundleEntity object = null;
    while (objects.hasNext()) {
      // Each element is cast to PurchasedBundleEntity, so an iterator holding another model type
      // throws ClassCastException here.
      object = (PurchasedBundleEntity) objects.next();
      // Objects already in cache, such as a duplicate earlier in the iterator, are skipped, so
      // each source is written at most once per cache.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).jb().c != null
            && ((RealmObjectProxy) object).jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
          // A live proxy already in a realm with the same f_4.c_3 string is recorded with its own
          // key and left unwritten.
          cache.put(object, ((RealmObjectProxy) object).jb().b.getObjectKey());
          continue;
        }
        String value = object.getCollectionId();
        long rowIndex;
        if (value == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        cache.put(object, rowIndex);
        PurchasedBundleEntity objectSource = (PurchasedBundleEntity) object;
        // From here the writes match insertOrUpdate column for column; a change to one method's
        // column handling has to be repeated in the other.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, objectSource.getBundleId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, objectSource.getEndDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, objectSource.getPurchaseDate(), false);
        String realmGet$title = objectSource.getTitle();
        if (realmGet$title != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        String realmGet$pictures = objectSource.getPictures();
        if (realmGet$pictures != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.picturesIndex, rowIndex, realmGet$pictures, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.picturesIndex, rowIndex, false);
        }
        String realmGet$description = objectSource.getDescription();
        if (realmGet$description != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }
        String realmGet$purchaseType = objectSource.getPurchaseType();
        if (realmGet$purchaseType != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, realmGet$purchaseType, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, false);
        }
        String realmGet$subscriptionApp = objectSource.getSubscriptionApp();
        if (realmGet$subscriptionApp != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, realmGet$subscriptionApp, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
        }
        String realmGet$postPurchaseAction = objectSource.getPostPurchaseAction();
        if (realmGet$postPurchaseAction != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.postPurchaseActionIndex, rowIndex, realmGet$postPurchaseAction, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.postPurchaseActionIndex, rowIndex, false);
        }
        String realmGet$ratings = objectSource.getRatings();
        if (realmGet$ratings != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.ratingsIndex, rowIndex, realmGet$ratings, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.ratingsIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.cacheDateIndex, rowIndex, objectSource.getValidUntil(), false);
        String realmGet$streams = objectSource.getStreams();
        if (realmGet$streams != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.streamsIndex, rowIndex, realmGet$streams, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.streamsIndex, rowIndex, false);
        }
        String realmGet$genres = objectSource.getGenres();
        if (realmGet$genres != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.genresIndex, rowIndex, realmGet$genres, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.genresIndex, rowIndex, false);
        }
        String realmGet$genresHash = objectSource.getExtraInfo();
        if (realmGet$genresHash != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.genresHashIndex, rowIndex, realmGet$genresHash, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.genresHashIndex, rowIndex, false);
        }
        String realmGet$backgroundSound = objectSource.getBackgroundMode();
        if (realmGet$backgroundSound != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.backgroundSoundIndex, rowIndex, realmGet$backgroundSound, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.backgroundSoundIndex, rowIndex, false);
        }
        String realmGet$backgroundType = objectSource.getBackgroundLayout();
        if (realmGet$backgroundType != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.backgroundTypeIndex, rowIndex, realmGet$backgroundType, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.backgroundTypeIndex, rowIndex, false);
        }
      }
    }
  }

  /**
   * Copies a managed object into a new plain PurchasedBundleEntity, or refreshes one made earlier,
   * and returns it; returns null when realmObject is null or currentDepth exceeds maxDepth. cache
   * maps each source to an entry whose a holds a depth and whose b holds the copy.
   */
  public static PurchasedBundleEntity createDetachedCopy(PurchasedBundleEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedEntry = cache.get(realmObject);
    PurchasedBundleEntity unmanagedObject;
    if (cachedEntry == null) {
      unmanagedObject = new PurchasedBundleEntity();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // A copy made at this depth or a shallower one is reused unchanged. Example: with entry
      // depth 1 and current depth 2, 2 >= 1 returns the cached copy; with entry depth 3 and
      // current depth 1, the copy is refilled below and its depth lowered to 1.
      if (currentDepth >= cachedEntry.a) {
        return (PurchasedBundleEntity) cachedEntry.b;
      } else {
        unmanagedObject = (PurchasedBundleEntity) cachedEntry.b;
        cachedEntry.a = currentDepth;
      }
    }
    PurchasedBundleEntity realmObjectSource = realmObject;
    PurchasedBundleEntity realmObjectCopy = unmanagedObject;
    // These are the plain copy's setters. Every column is a string or a number, so no nested
    // createDetachedCopy call happens and maxDepth limits only this object.
    realmObjectCopy.setCollectionId(realmObjectSource.getCollectionId());
    realmObjectCopy.setBundleId(realmObjectSource.getBundleId());
    realmObjectCopy.setEndDate(realmObjectSource.getEndDate());
    realmObjectCopy.setPurchaseDate(realmObjectSource.getPurchaseDate());
    realmObjectCopy.setTitle(realmObjectSource.getTitle());
    realmObjectCopy.setPictures(realmObjectSource.getPictures());
    realmObjectCopy.setDescription(realmObjectSource.getDescription());
    realmObjectCopy.setPurchaseType(realmObjectSource.getPurchaseType());
    realmObjectCopy.setSubscriptionApp(realmObjectSource.getSubscriptionApp());
    realmObjectCopy.setPostPurchaseAction(realmObjectSource.getPostPurchaseAction());
    realmObjectCopy.setRatings(realmObjectSource.getRatings());
    realmObjectCopy.setValidUntil(realmObjectSource.getValidUntil());
    realmObjectCopy.setStreams(realmObjectSource.getStreams());
    realmObjectCopy.setGenres(realmObjectSource.getGenres());
    realmObjectCopy.setExtraInfo(realmObjectSource.getExtraInfo());
    realmObjectCopy.setBackgroundMode(realmObjectSource.getBackgroundMode());
    realmObjectCopy.setBackgroundLayout(realmObjectSource.getBackgroundLayout());
    return unmanagedObject;
  }

  /**
   * Returns the ProxyState, which copyOrUpdate and the insert methods read through jb() to reach a
   * proxy's realm (c) and row (b); null before R7 runs.
   */
  @Override
  public ProxyState<?> jb() {
    return proxyState;
  }

  /**
   * Describes the row as "BundleRealm = proxy[" followed by one {column:value} pair per column,
   * labelled with column names such as cacheDate instead of accessor names; null strings print as
   * null. Example: collectionId "b1" and id 5 start the text BundleRealm =
   * proxy[{collectionId:b1},{id:5},...
   */
  @Override
  public String toString() {
    // An invalid object gets this fixed text before any getter runs, since the getters validate
    // the realm.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("BundleRealm = proxy[");
    stringBuilder.append("{collectionId:");
    stringBuilder.append(getCollectionId() != null ? getCollectionId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{id:");
    stringBuilder.append(getBundleId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{endDate:");
    stringBuilder.append(getEndDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{purchaseDate:");
    stringBuilder.append(getPurchaseDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{title:");
    stringBuilder.append(getTitle() != null ? getTitle() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{pictures:");
    stringBuilder.append(getPictures() != null ? getPictures() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{description:");
    stringBuilder.append(getDescription() != null ? getDescription() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{purchaseType:");
    stringBuilder.append(getPurchaseType() != null ? getPurchaseType() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{subscriptionApp:");
    stringBuilder.append(getSubscriptionApp() != null ? getSubscriptionApp() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{postPurchaseAction:");
    stringBuilder.append(getPostPurchaseAction() != null ? getPostPurchaseAction() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{ratings:");
    stringBuilder.append(getRatings() != null ? getRatings() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{cacheDate:");
    stringBuilder.append(getValidUntil());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{streams:");
    stringBuilder.append(getStreams() != null ? getStreams() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{genres:");
    stringBuilder.append(getGenres() != null ? getGenres() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{genresHash:");
    stringBuilder.append(getExtraInfo() != null ? getExtraInfo() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{backgroundSound:");
    stringBuilder.append(getBackgroundMode() != null ? getBackgroundMode() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{backgroundType:");
    stringBuilder.append(getBackgroundLayout() != null ? getBackgroundLayout() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Hashes the realm's f_4.c_3 string, the table name and the object key, not the column values,
   * so editing fields leaves the hash unchanged, and proxies that equals accepts share all three.
   * Example: with string hashes p and t and key 5, the result is 31 * (31 * (31 * 17 + p) + t) +
   * 5.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.c.f_4.c_3;
    String tableName = proxyState.b.getTable().j();
    long rowIndex = proxyState.b.getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into an int by XOR of its high and low halves; a key of 5 stays 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal only when both are exactly BundleRealmProxy and they share the realm's
   * f_4.c_3 string, frozen state, version ID, table name and object key.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    // An exact class check, so a plain PurchasedBundleEntity never equals a proxy, even with the
    // same values.
    if (BundleRealmProxy.class != o.getClass()) return false;

    BundleRealmProxy aBundleRealm = (BundleRealmProxy)o;

    io.realm.BaseRealm realm = proxyState.c;
    io.realm.BaseRealm otherRealm = aBundleRealm.proxyState.c;
    String path = realm.f_4.c_3;
    String otherPath = otherRealm.f_4.c_3;
    // Null-safe comparison in which two null strings count as equal.
    if (path == null ? otherPath != null : !path.equals(otherPath)) {
      return false;
    }
    // A frozen view and a live view of the same row are not equal.
    if (realm.isFrozen() != otherRealm.isFrozen()) {
      return false;
    }
    // Proxies read at different versions differ even when they point at the same row.
    if (!realm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) {
      return false;
    }

    String tableName = proxyState.b.getTable().j();
    String otherTableName = aBundleRealm.proxyState.b.getTable().j();

    if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

    // With realm, version and table matching, the object keys decide.
    if (proxyState.b.getObjectKey() != aBundleRealm.proxyState.b.getObjectKey()) {
      return false;
    }

    return true;
  }
}
