/*
 * Binds the ThirdPartyAppData model to rows of the "ThirdPartyAppRealm" table in a Realm database.
 * Each accessor reads or writes one column of the row held in proxyState, using column keys
 * resolved once into ThirdPartyAppColumnInfo. The static block declares the 12-column schema the
 * table is checked against. The static helpers move objects in and out: copyOrUpdate returns a
 * managed proxy, reusing or overwriting a row found by its "id" value; insert and insertOrUpdate
 * write fields through native table calls without building proxies; createDetachedCopy builds an
 * unmanaged copy. New proxies take their Realm and row from the thread-local
 * BaseRealm.objectContext, which callers fill just before creating one and clear right after.
 */
package app.realm;

import io.realm.exceptions.RealmException;

import h.b.ThirdPartyAppDataRealmProxyInterface;
import io.realm.BaseRealm;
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

import app.util.MessageBuilder;
import app.model3.ThirdPartyAppData;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

/**
 * Managed form of ThirdPartyAppData: its values live in a database row rather than in Java fields,
 * so every getter and setter goes through proxyState and columnInfo, and both must be set before
 * any accessor runs.
 */
public class ThirdPartyAppProxy extends ThirdPartyAppData
    implements RealmObjectProxy, ThirdPartyAppDataRealmProxyInterface {

  /**
   * Holds the column key of each persisted field, looked up by name in the live schema, so
   * accessors never search by name on each call. Several accessors read a column with a different
   * name: appId uses "id", localizedName uses "name", requiredLocalData uses "dataFields" and
   * requiredBEData uses "beData".
   */
  public static final class ThirdPartyAppColumnInfo extends ColumnInfo {
    /**
     * Column keys, not positions; each accessor and each static helper indexes the row with these
     * values.
     */
    public long idIndex;
    public long deeplinkOpenIndex;
    public long refreshOnCloseIndex;
    public long appBundleIndex;
    public long appSchemaIndex;
    public long appPlaystoreIndex;
    public long weblinkIndex;
    public long nameIndex;
    public long profileIndex;
    public long dataFieldsIndex;
    public long beDataIndex;
    public long parentalRatingIndex;

    public ThirdPartyAppColumnInfo(OsSchemaInfo schemaInfo) {
      // Sized for the 12 columns registered below; a new persisted field needs this count, a new
      // addColumnDetails line and a line in copy.
      super(12, true);
      // The class name must match the one given to the schema builder in the static block, or the
      // lookup will not find this table's schema.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ThirdPartyAppRealm");
      this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
      this.deeplinkOpenIndex = addColumnDetails("deeplinkOpen", "deeplinkOpen", objectSchemaInfo);
      this.refreshOnCloseIndex = addColumnDetails("refreshOnClose", "refreshOnClose", objectSchemaInfo);
      this.appBundleIndex = addColumnDetails("appBundle", "appBundle", objectSchemaInfo);
      this.appSchemaIndex = addColumnDetails("appSchema", "appSchema", objectSchemaInfo);
      this.appPlaystoreIndex = addColumnDetails("appPlaystore", "appPlaystore", objectSchemaInfo);
      this.weblinkIndex = addColumnDetails("weblink", "weblink", objectSchemaInfo);
      this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
      this.profileIndex = addColumnDetails("profile", "profile", objectSchemaInfo);
      this.dataFieldsIndex = addColumnDetails("dataFields", "dataFields", objectSchemaInfo);
      this.beDataIndex = addColumnDetails("beData", "beData", objectSchemaInfo);
      this.parentalRatingIndex = addColumnDetails("parentalRating", "parentalRating", objectSchemaInfo);
    }

    /**
     * Copies every column key from one instance into another; both casts throw ClassCastException
     * if either argument is a different ColumnInfo subclass. A column left out here would keep a
     * stale key in the destination.
     */
    @Override
    public final void copy(ColumnInfo original, ColumnInfo dest) {
      ThirdPartyAppColumnInfo src = (ThirdPartyAppColumnInfo) original;
      ThirdPartyAppColumnInfo dst = (ThirdPartyAppColumnInfo) dest;

      dst.idIndex = src.idIndex;
      dst.deeplinkOpenIndex = src.deeplinkOpenIndex;
      dst.refreshOnCloseIndex = src.refreshOnCloseIndex;
      dst.appBundleIndex = src.appBundleIndex;
      dst.appSchemaIndex = src.appSchemaIndex;
      dst.appPlaystoreIndex = src.appPlaystoreIndex;
      dst.weblinkIndex = src.weblinkIndex;
      dst.nameIndex = src.nameIndex;
      dst.profileIndex = src.profileIndex;
      dst.dataFieldsIndex = src.dataFieldsIndex;
      dst.beDataIndex = src.beDataIndex;
      dst.parentalRatingIndex = src.parentalRatingIndex;

    }
  }

  /**
   * Schema the table is checked against, built once when the class loads.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

  // Schema this proxy expects the "ThirdPartyAppRealm" table to have
  static {
    // Declares 12 persisted and 0 computed properties, matching the twelve addPersistedProperty
    // calls below.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ThirdPartyAppRealm", false, 12, 0);
    // The three flags are primary key, indexed and required: id is the required primary key, the
    // two booleans are required, and every string after them is nullable, which is why their
    // setters and insert paths store null with setNull.
    builder.addPersistedProperty("id", RealmFieldType.STRING, true, false, true);
    builder.addPersistedProperty("deeplinkOpen", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("refreshOnClose", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("appBundle", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("appSchema", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("appPlaystore", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("weblink", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("profile", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("dataFields", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("beData", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("parentalRating", RealmFieldType.STRING, false, false, false);
    expectedObjectSchemaInfo = builder.build();
  }

  /**
   * Column keys for the Realm this proxy is bound to, taken from the object context in
   * realm$injectObjectContext.
   */
  public ThirdPartyAppColumnInfo columnInfo;
  /**
   * Realm, row and construction flags for this object; null until realm$injectObjectContext runs,
   * and every accessor dereferences it.
   */
  public ProxyState<ThirdPartyAppData> proxyState;

  /**
   * Marks construction finished, so setters leave their under-construction branch and write to the
   * row; proxyState has to be set by the time this runs or this line throws NullPointerException.
   */
  public ThirdPartyAppProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Binds only once: a second call keeps the first binding instead of reading whatever the
    // thread-local context holds at that moment.
    if (this.proxyState != null) {
      return;
    }
    // The context is thread-local and is filled by the caller, as copyOrUpdate does, only between
    // its set and clear calls, so it holds this object's row only during that window.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    this.columnInfo = (ThirdPartyAppColumnInfo) objectContext.getColumnInfo();
    this.proxyState = new ProxyState<ThirdPartyAppData>(this);
    proxyState.setRealm$realm(objectContext.getRealm());
    proxyState.setRow$realm(objectContext.getRow());
    // Carries over the default-value and excluded-field settings so setters called during
    // construction know whether to write their values.
    proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /* Primary key fields */
  @Override
  public String realmGet$appId() {
    // checkIfValid stops the read when the Realm is closed or used from another thread, before the
    // row is touched.
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.idIndex);
  }

  @Override
  public void realmSet$appId(String value) {
    // During construction the key is written when the row is created, so any value passed here is
    // ignored.
    if (proxyState.isUnderConstruction()) {
      // Don't change primary keys
      return;
    }
    // Outside construction this method always throws, after first confirming the Realm is usable;
    // a different id means creating a different object.
    proxyState.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");

  }

  @Override
  public boolean realmGet$deeplinkOpen() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getBoolean(columnInfo.deeplinkOpenIndex);
  }@Override
  public void realmSet$deeplinkOpen(boolean value) {
    // While the object is being built, the value is written only when default values are accepted,
    // and then through the table with the default flag set; otherwise the call does nothing and
    // the row keeps what its creator wrote.
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        row.getTable().setBoolean(columnInfo.deeplinkOpenIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    // Normal path: confirms the Realm is usable and writes straight to the row, which Realm allows
    // only inside a write transaction.
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.deeplinkOpenIndex, value);
  }

  @Override
  public boolean realmGet$refreshOnClose() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getBoolean(columnInfo.refreshOnCloseIndex);
  }@Override
  public void realmSet$refreshOnClose(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        row.getTable().setBoolean(columnInfo.refreshOnCloseIndex, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.refreshOnCloseIndex, value);
  }

  @Override
  public String realmGet$appBundle() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.appBundleIndex);
  }@Override
  public void realmSet$appBundle(String value) {
    // Same construction rule as the boolean setters, but a null value is stored with setNull
    // rather than passed to setString.
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        if (value == null) {
          row.getTable().setNull(columnInfo.appBundleIndex, row.getObjectKey(), true);
        } else {
          row.getTable().setString(columnInfo.appBundleIndex, row.getObjectKey(), value, true);
        }
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    // Outside construction, null clears the column and any other string replaces it.
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.appBundleIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.appBundleIndex, value);
    }
  }

  @Override
  public String realmGet$appSchema() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.appSchemaIndex);
  }@Override
  public void realmSet$appSchema(String value) {
    // Same pattern as the appBundle setter, applied to the appSchema column.
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        if (value == null) {
          row.getTable().setNull(columnInfo.appSchemaIndex, row.getObjectKey(), true);
        } else {
          row.getTable().setString(columnInfo.appSchemaIndex, row.getObjectKey(), value, true);
        }
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.appSchemaIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.appSchemaIndex, value);
    }
  }

  @Override
  public String realmGet$appPlaystore() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.appPlaystoreIndex);
  }@Override
  public void realmSet$appPlaystore(String value) {
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        if (value == null) {
          row.getTable().setNull(columnInfo.appPlaystoreIndex, row.getObjectKey(), true);
        } else {
          row.getTable().setString(columnInfo.appPlaystoreIndex, row.getObjectKey(), value, true);
        }
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.appPlaystoreIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.appPlaystoreIndex, value);
    }
  }

  @Override
  public String realmGet$weblink() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.weblinkIndex);
  }@Override
  public void realmSet$weblink(String value) {
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        if (value == null) {
          row.getTable().setNull(columnInfo.weblinkIndex, row.getObjectKey(), true);
        } else {
          row.getTable().setString(columnInfo.weblinkIndex, row.getObjectKey(), value, true);
        }
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.weblinkIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.weblinkIndex, value);
    }
  }

  @Override
  public String realmGet$localizedName() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads the "name" column; the setter below writes the same column.
    return proxyState.getRow$realm().getString(columnInfo.nameIndex);
  }@Override
  public void realmSet$localizedName(String value) {
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        if (value == null) {
          row.getTable().setNull(columnInfo.nameIndex, row.getObjectKey(), true);
        } else {
          row.getTable().setString(columnInfo.nameIndex, row.getObjectKey(), value, true);
        }
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.nameIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
    }
  }

  @Override
  public String realmGet$profile() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.profileIndex);
  }@Override
  public void realmSet$profile(String value) {
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        if (value == null) {
          row.getTable().setNull(columnInfo.profileIndex, row.getObjectKey(), true);
        } else {
          row.getTable().setString(columnInfo.profileIndex, row.getObjectKey(), value, true);
        }
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.profileIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.profileIndex, value);
    }
  }

  @Override
  public String realmGet$requiredLocalData() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads the "dataFields" column.
    return proxyState.getRow$realm().getString(columnInfo.dataFieldsIndex);
  }@Override
  public void realmSet$requiredLocalData(String value) {
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        if (value == null) {
          row.getTable().setNull(columnInfo.dataFieldsIndex, row.getObjectKey(), true);
        } else {
          row.getTable().setString(columnInfo.dataFieldsIndex, row.getObjectKey(), value, true);
        }
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.dataFieldsIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.dataFieldsIndex, value);
    }
  }

  @Override
  public String realmGet$requiredBEData() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads the "beData" column.
    return proxyState.getRow$realm().getString(columnInfo.beDataIndex);
  }@Override
  public void realmSet$requiredBEData(String value) {
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        if (value == null) {
          row.getTable().setNull(columnInfo.beDataIndex, row.getObjectKey(), true);
        } else {
          row.getTable().setString(columnInfo.beDataIndex, row.getObjectKey(), value, true);
        }
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.beDataIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.beDataIndex, value);
    }
  }

  @Override
  public String realmGet$parentalRating() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.parentalRatingIndex);
  }@Override
  public void realmSet$parentalRating(String value) {
    if (proxyState.isUnderConstruction()) {
      if (proxyState.getAcceptDefaultValue$realm()) {
        Row row = proxyState.getRow$realm();
        if (value == null) {
          row.getTable().setNull(columnInfo.parentalRatingIndex, row.getObjectKey(), true);
        } else {
          row.getTable().setString(columnInfo.parentalRatingIndex, row.getObjectKey(), value, true);
        }
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.parentalRatingIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.parentalRatingIndex, value);
    }
  }

  /**
   * Returns a managed object for the given one by one of four routes: the object itself if it is
   * already managed by a Realm at the same path; the proxy already recorded in cache for it; when
   * update is true, a proxy over the existing row with the same id after that row is overwritten;
   * otherwise a proxy over a newly created row. The cache maps each source object to its managed
   * result.
   */
  public static ThirdPartyAppData copyOrUpdate(Realm realm, ThirdPartyAppColumnInfo columnInfo, ThirdPartyAppData object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Frozen objects skip this check and are copied like unmanaged ones.
    if (object instanceof RealmObjectProxy
        && !RealmObject.isFrozen(object)) {
      final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm realm1 = realmObjectProxy.realmGet$proxyState().getRealm$realm();
        // A managed object from another thread's Realm is rejected, even if it points to the same
        // file.
        if (realm1.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same thread and same file means the object is already stored here, so no copy is made.
        // An object managed by a different file on this thread falls through and is copied.
        if (realm1.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (ThirdPartyAppData) cachedRealmObject;
    }

    ThirdPartyAppData realmObject = null;
    // canUpdate starts as the caller's flag and drops to false when no row has this id, so the
    // create branch below makes one.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getSchema().getTable(ThirdPartyAppData.class);
      long pkColumnIndex = columnInfo.idIndex;
      String value = object.realmGet$appId();
      // -1 means no row has this id; for example, update=true with a new id ends in the create
      // branch.
      long rowIndex = table.findFirstString(pkColumnIndex, value);
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          // realm$injectObjectContext reads this thread-local context, so it is filled right
          // before the proxy is built; the finally block clears it even if construction throws, so
          // a later proxy cannot pick up this row.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new ThirdPartyAppProxy();
          // Cached so later calls with the same source object in this copy return this proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    if (canUpdate) {
      // Overwrite the existing row with the values of the given object
      Table table = realm.getSchema().getTable(ThirdPartyAppData.class);
      // All twelve columns are passed, the unchanged id included, and updateExistingTopLevelObject
      // applies them to the row whose id matches.
      OsObjectBuilder builder = new OsObjectBuilder(table, flags);
      builder.addString(columnInfo.idIndex, object.realmGet$appId());
      builder.addBoolean(columnInfo.deeplinkOpenIndex, object.realmGet$deeplinkOpen());
      builder.addBoolean(columnInfo.refreshOnCloseIndex, object.realmGet$refreshOnClose());
      builder.addString(columnInfo.appBundleIndex, object.realmGet$appBundle());
      builder.addString(columnInfo.appSchemaIndex, object.realmGet$appSchema());
      builder.addString(columnInfo.appPlaystoreIndex, object.realmGet$appPlaystore());
      builder.addString(columnInfo.weblinkIndex, object.realmGet$weblink());
      builder.addString(columnInfo.nameIndex, object.realmGet$localizedName());
      builder.addString(columnInfo.profileIndex, object.realmGet$profile());
      builder.addString(columnInfo.dataFieldsIndex, object.realmGet$requiredLocalData());
      builder.addString(columnInfo.beDataIndex, object.realmGet$requiredBEData());
      builder.addString(columnInfo.parentalRatingIndex, object.realmGet$parentalRating());
      builder.updateExistingTopLevelObject();
    } else {
      RealmObjectProxy cachedCopy = cache.get(object);
      if (cachedCopy != null) {
        realmObject = (ThirdPartyAppData) cachedCopy;
      } else {
        Table table = realm.getSchema().getTable(ThirdPartyAppData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.idIndex, object.realmGet$appId());
        builder.addBoolean(columnInfo.deeplinkOpenIndex, object.realmGet$deeplinkOpen());
        builder.addBoolean(columnInfo.refreshOnCloseIndex, object.realmGet$refreshOnClose());
        builder.addString(columnInfo.appBundleIndex, object.realmGet$appBundle());
        builder.addString(columnInfo.appSchemaIndex, object.realmGet$appSchema());
        builder.addString(columnInfo.appPlaystoreIndex, object.realmGet$appPlaystore());
        builder.addString(columnInfo.weblinkIndex, object.realmGet$weblink());
        builder.addString(columnInfo.nameIndex, object.realmGet$localizedName());
        builder.addString(columnInfo.profileIndex, object.realmGet$profile());
        builder.addString(columnInfo.dataFieldsIndex, object.realmGet$requiredLocalData());
        builder.addString(columnInfo.beDataIndex, object.realmGet$requiredBEData());
        builder.addString(columnInfo.parentalRatingIndex, object.realmGet$parentalRating());

        // Creates the row with all values in one step; the id given to the builder becomes its
        // primary key.
        UncheckedRow uncheckedRow = builder.createNewObject();

        BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
        RealmSchema schema = realm.getSchema();
        ColumnInfo columnInfo2 = schema.getColumnInfo(ThirdPartyAppData.class);
        // Same set, construct, clear order as above, here with column info taken from the schema;
        // without clear, this thread's context would still point at the new row.
        newObjectContext.set(realm, uncheckedRow, columnInfo2, false, Collections.<String> emptyList());
        realmObject = new ThirdPartyAppProxy();
        newObjectContext.clear();
        cache.put(object, (RealmObjectProxy) realmObject);
      }
    }
    return realmObject;
  }

  /**
   * Resolves the column keys against the given schema info; see ThirdPartyAppColumnInfo.
   */
  public static ThirdPartyAppColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new ThirdPartyAppColumnInfo(schemaInfo);
  }

  /**
   * Writes the object's fields into the table without building a proxy and returns the key of the
   * row used. An object already managed by the same file returns its own row's key unchanged. An
   * existing row with the same id is reused and overwritten, so this writes the same values
   * insertOrUpdate does.
   */
  public static long insert(Realm realm, ThirdPartyAppData object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy
        && !RealmObject.isFrozen(object)) {
      final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getSchema().getTable(ThirdPartyAppData.class);
    // The native pointer lets each field be written with a direct static call instead of going
    // through a Row.
    long tableNativePtr = table.getNativePtr();
    RealmSchema schema = realm.getSchema();
    ThirdPartyAppColumnInfo columnInfo = (ThirdPartyAppColumnInfo) schema.getColumnInfo(ThirdPartyAppData.class);
    long pkColumnIndex = columnInfo.idIndex;
    String primaryKeyValue = object.realmGet$appId();
    long rowIndex = -1L;
    // A null id skips the lookup, so createRowWithPrimaryKey is asked for a row with a null key.
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
    }
    // Recorded before the fields are written; it maps the source object to its row key.
    cache.put(object, rowIndex);
    // The last argument false writes these as explicit values, not defaults.
    Table.nativeSetBoolean(tableNativePtr, columnInfo.deeplinkOpenIndex, rowIndex, object.realmGet$deeplinkOpen(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.refreshOnCloseIndex, rowIndex, object.realmGet$refreshOnClose(), false);
    String realmGet$appBundle = object.realmGet$appBundle();
    // Null strings go through nativeSetNull so an old value in a reused row is cleared rather than
    // left behind.
    if (realmGet$appBundle != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.appBundleIndex, rowIndex, realmGet$appBundle, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.appBundleIndex, rowIndex, false);
    }
    String realmGet$appSchema = object.realmGet$appSchema();
    if (realmGet$appSchema != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.appSchemaIndex, rowIndex, realmGet$appSchema, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.appSchemaIndex, rowIndex, false);
    }
    String realmGet$appPlaystore = object.realmGet$appPlaystore();
    if (realmGet$appPlaystore != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.appPlaystoreIndex, rowIndex, realmGet$appPlaystore, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.appPlaystoreIndex, rowIndex, false);
    }
    String realmGet$weblink = object.realmGet$weblink();
    if (realmGet$weblink != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.weblinkIndex, rowIndex, realmGet$weblink, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.weblinkIndex, rowIndex, false);
    }
    String realmGet$name = object.realmGet$localizedName();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
    }
    String realmGet$profile = object.realmGet$profile();
    if (realmGet$profile != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.profileIndex, rowIndex, realmGet$profile, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.profileIndex, rowIndex, false);
    }
    String realmGet$dataFields = object.realmGet$requiredLocalData();
    if (realmGet$dataFields != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.dataFieldsIndex, rowIndex, realmGet$dataFields, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.dataFieldsIndex, rowIndex, false);
    }
    String realmGet$beData = object.realmGet$requiredBEData();
    if (realmGet$beData != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.beDataIndex, rowIndex, realmGet$beData, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.beDataIndex, rowIndex, false);
    }
    String realmGet$parentalRating = object.realmGet$parentalRating();
    if (realmGet$parentalRating != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.parentalRatingIndex, rowIndex, realmGet$parentalRating, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.parentalRatingIndex, rowIndex, false);
    }

    // The row's object key, whether the row was found by id or just created.
    return rowIndex;
  }

  /**
   * Applies the insert steps to every object the iterator yields, resolving the table, native
   * pointer and column keys once for the whole batch. Objects already in cache are skipped, so a
   * duplicate in the sequence is written only once; an empty iterator writes nothing.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getSchema().getTable(ThirdPartyAppData.class);
    long tableNativePtr = table.getNativePtr();
    RealmSchema schema = realm.getSchema();
    ThirdPartyAppColumnInfo columnInfo = (ThirdPartyAppColumnInfo) schema.getColumnInfo(ThirdPartyAppData.class);
    long pkColumnIndex = columnInfo.idIndex;
    ThirdPartyAppData object = null;
    while (objects.hasNext()) {
      // The cast throws ClassCastException if the iterator yields another model type.
      object = (ThirdPartyAppData) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)) {
          final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
          if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null
              && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // Managed objects from the same file only have their key recorded; their rows are not
            // rewritten.
            cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
            continue;
          }
        }
        String primaryKeyValue = object.realmGet$appId();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Cached before writing, as in insert.
        cache.put(object, rowIndex);
          Table.nativeSetBoolean(tableNativePtr, columnInfo.deeplinkOpenIndex, rowIndex, object.realmGet$deeplinkOpen(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.refreshOnCloseIndex, rowIndex, object.realmGet$refreshOnClose(), false);
        // Each nullable string below follows the same set-or-clear rule as in insert.
        String realmGet$appBundle = object.realmGet$appBundle();
        if (realmGet$appBundle != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.appBundleIndex, rowIndex, realmGet$appBundle, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.appBundleIndex, rowIndex, false);
        }
        String realmGet$appSchema = object.realmGet$appSchema();
        if (realmGet$appSchema != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.appSchemaIndex, rowIndex, realmGet$appSchema, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.appSchemaIndex, rowIndex, false);
        }
        String realmGet$appPlaystore = object.realmGet$appPlaystore();
        if (realmGet$appPlaystore != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.appPlaystoreIndex, rowIndex, realmGet$appPlaystore, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.appPlaystoreIndex, rowIndex, false);
        }
        String realmGet$weblink = object.realmGet$weblink();
        if (realmGet$weblink != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.weblinkIndex, rowIndex, realmGet$weblink, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.weblinkIndex, rowIndex, false);
        }
        String realmGet$name = object.realmGet$localizedName();
        if (realmGet$name != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$profile = object.realmGet$profile();
        if (realmGet$profile != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.profileIndex, rowIndex, realmGet$profile, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.profileIndex, rowIndex, false);
        }
        String realmGet$dataFields = object.realmGet$requiredLocalData();
        if (realmGet$dataFields != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.dataFieldsIndex, rowIndex, realmGet$dataFields, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.dataFieldsIndex, rowIndex, false);
        }
        String realmGet$beData = object.realmGet$requiredBEData();
        if (realmGet$beData != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.beDataIndex, rowIndex, realmGet$beData, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.beDataIndex, rowIndex, false);
        }
        String realmGet$parentalRating = object.realmGet$parentalRating();
        if (realmGet$parentalRating != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.parentalRatingIndex, rowIndex, realmGet$parentalRating, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.parentalRatingIndex, rowIndex, false);
        }
      }
    }
  }

  /**
   * Builds an unmanaged ThirdPartyAppData holding the same values, or returns null when
   * currentDepth is past maxDepth. The cache keeps one copy per source object, together with the
   * shallowest depth at which it was reached.
   */
  public static ThirdPartyAppData createDetachedCopy(ThirdPartyAppData realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // For example, maxDepth 0 copies only the top object at depth 0; a call at depth 1 returns
    // null.
    if (currentDepth > maxDepth) {
      return null;
    }
    // Check if object is already cached
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    ThirdPartyAppData unmanagedObject;
    if (cachedObject != null) {
      // Reuse the cached copy; refill it when it is now reached at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (ThirdPartyAppData) cachedObject.object;
      } else {
        unmanagedObject = (ThirdPartyAppData) cachedObject.object;
        cachedObject.minDepth = currentDepth; // Update cache with newer object
      }
    } else {
      // The new copy is cached before its fields are filled, so every later request for this
      // source object returns it.
      unmanagedObject = new ThirdPartyAppData();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    }
    // Update the field values of unmanagedObject with values from realmObject.
      unmanagedObject.realmSet$appId(realmObject.realmGet$appId());
      // All twelve fields are copied, the id included; this type has no object references, so
      // depth matters only for the cutoff and the cache.
      unmanagedObject.realmSet$deeplinkOpen(realmObject.realmGet$deeplinkOpen());
      unmanagedObject.realmSet$refreshOnClose(realmObject.realmGet$refreshOnClose());
      unmanagedObject.realmSet$appBundle(realmObject.realmGet$appBundle());
      unmanagedObject.realmSet$appSchema(realmObject.realmGet$appSchema());
      unmanagedObject.realmSet$appPlaystore(realmObject.realmGet$appPlaystore());
      unmanagedObject.realmSet$weblink(realmObject.realmGet$weblink());
      unmanagedObject.realmSet$localizedName(realmObject.realmGet$localizedName());
      unmanagedObject.realmSet$profile(realmObject.realmGet$profile());
      unmanagedObject.realmSet$requiredLocalData(realmObject.realmGet$requiredLocalData());
      unmanagedObject.realmSet$requiredBEData(realmObject.realmGet$requiredBEData());
      unmanagedObject.realmSet$parentalRating(realmObject.realmGet$parentalRating());

    return unmanagedObject;
  }

  @Override
  public String toString() {
    // A deleted row or closed Realm gives this fixed text instead of reading columns.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Fields are labelled with their column names (id, name, dataFields, beData) rather than the
    // accessor names, and null strings appear as the text null.
    StringBuilder stringBuilder = MessageBuilder.newBuilder("ThirdPartyAppRealm = proxy[", "{id:");
    stringBuilder.append(realmGet$appId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{deeplinkOpen:");
    stringBuilder.append(realmGet$deeplinkOpen());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{refreshOnClose:");
    stringBuilder.append(realmGet$refreshOnClose());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{appBundle:");
    // Each appendAll call writes the current value, closes it and opens the next field's label, so
    // each label is written in the call before the one with its value.
    MessageBuilder.appendAll(stringBuilder, realmGet$appBundle() != null ? realmGet$appBundle() : "null", "}", ",", "{appSchema:");
    MessageBuilder.appendAll(stringBuilder, realmGet$appSchema() != null ? realmGet$appSchema() : "null", "}", ",", "{appPlaystore:");
    MessageBuilder.appendAll(stringBuilder, realmGet$appPlaystore() != null ? realmGet$appPlaystore() : "null", "}", ",", "{weblink:");
    MessageBuilder.appendAll(stringBuilder, realmGet$weblink() != null ? realmGet$weblink() : "null", "}", ",", "{name:");
    MessageBuilder.appendAll(stringBuilder, realmGet$localizedName() != null ? realmGet$localizedName() : "null", "}", ",", "{profile:");
    MessageBuilder.appendAll(stringBuilder, realmGet$profile() != null ? realmGet$profile() : "null", "}", ",", "{dataFields:");
    MessageBuilder.appendAll(stringBuilder, realmGet$requiredLocalData() != null ? realmGet$requiredLocalData() : "null", "}", ",", "{beData:");
    MessageBuilder.appendAll(stringBuilder, realmGet$requiredBEData() != null ? realmGet$requiredBEData() : "null", "}", ",", "{parentalRating:");
    return MessageBuilder.appendAndBuild(stringBuilder, realmGet$parentalRating() != null ? realmGet$parentalRating() : "null", "}", "]");
  }

  @Override
  public int hashCode() {
    // Hash from Realm file path, table name and object key, the same parts equals compares apart
    // from versions; proxies of one row at different versions hash alike while being unequal,
    // which the hashCode contract permits.
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    // Starts at 17 and multiplies by 31 before each part, so the order path, table, key changes
    // the result.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into an int by XOR of its halves; for example, key 5 gives 5, and key
    // 2^32 gives 2^32+1, whose int cast is 1.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class check: a plain ThirdPartyAppData or any other subclass never equals a proxy.
    if (o == null || ThirdPartyAppProxy.class != o.getClass()) {
      return false;
    }

    ThirdPartyAppProxy aThirdPartyApp = (ThirdPartyAppProxy)o;

    BaseRealm realm = proxyState.getRealm$realm();
    BaseRealm otherRealm = aThirdPartyApp.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    // Different files mean different objects, even with the same table and key.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // Both getVersion and the shared Realm's version ID must match, so the same row seen at two
    // different versions is not equal.
    if (realm.getVersion() != otherRealm.getVersion()) {
      return false;
    }
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aThirdPartyApp.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Same file, version and table, plus the same object key, identifies the same row.
    if (proxyState.getRow$realm().getObjectKey() != aThirdPartyApp.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }
}
