/*
 * Groups static helpers around one shared Realm configuration, SQL string builders for the
 * download table, and lazily created loader singletons. initRealm builds realmConfig, encrypted
 * when a key is available and with a migration picked by device type, and starts an asynchronous
 * open. openRealm and openRealmWithRetry open instances from that configuration, and the second
 * calls initRealm when no configuration exists yet. queryRecordId and saveRecord open and close
 * their own Realm. The delete and update helpers work on a Realm or results passed in by the
 * caller and must run inside the caller's write transaction. Many helpers swallow exceptions and
 * report failure as null or by doing nothing.
 */
package app.catalog.store.sync;

import android.location.Address;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.GenreDescription;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.realm.model.RealmModules;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.menu.asset.MenuDataLoader;
import app.menu.loader.ItemMapper;
import app.menu.loader.ContentLoader;
import app.menu.loader.FilterLoader;
import app.menu.loader.FolderLoader;
import app.menu.loader.ListLoader;
import app.menu.loader.MenuPageCallback;
import app.menu.loader.PageCallback;
import app.menu.loader.PageRequester;
import app.menu.loader.Refresher;
import app.menu.loader.SectionLoader;
import app.menu.request.BaseRequestLoader;
import app.menu.request.ChannelListLoader;
import app.menu.request.PageFilterLoader;
import app.menu.request.MenuConfigLoader;
import app.menu.request.PurchaseMenuLoader;
import app.menu.request.DownloadPageLoader;
import app.menu.request.CatalogPageLoader;
import app.menu.request.FavoritesLoader;
import app.menu.request.FolderPageLoader;
import app.menu.request.EmptyPageLoader;
import app.util.MessageBuilder;
import app.model2.ProfileType;
import app.model2.PurchaseSortOrder;
import app.model2.ThirdPartyAppList;
import app.model3.AdSettings;
import app.model3.BookmarkRecord;
import app.model3.ChannelRecord;
import app.model3.CompositeKey;
import app.model3.PurchasedBundleEntity;
import app.model3.ScheduleKey;
import app.storage.schema.DefaultRealmMigration;
import app.storage.schema.RealmSchemaMigration;
import app.storage.schema.SchemaMigration;
import app.util.GsonUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static helpers for the Realm database and the download table SQL, plus lazily created loader instances.
 */
public final class RealmHelper {
  /**
   * Cached loader instances, each created on the first call to its getter below; assigning one
   * beforehand makes that getter return the assigned instance instead.
   */
  public static MenuDataLoader menuDataLoader;
  public static ListLoader listLoader;
  public static SectionLoader sectionLoader;
  public static PageRequester pageRequester;
  public static ContentLoader contentLoader;
  public static Refresher refresher;
  public static FolderLoader folderLoader;
  public static BaseRequestLoader baseRequestLoader;
  public static PageCallback pageCallback;
  public static ItemMapper itemMapper;
  public static FilterLoader filterLoader;
  public static MenuPageCallback menuPageCallback;

  /**
   * Null until initRealm runs; openRealm passes it straight to Realm.getInstance, so opening
   * before initialization fails there and yields null.
   */
  public static RealmConfiguration realmConfig;
  /**
   * Non-null once initRealm has run, so the initial Realm.getInstanceAsync call in initRealm happens only on the
   * first initialization.
   */
  public static Runnable initTask;

  /**
   * Adds an inclusive range test on field str as one grouped condition, so it combines with the
   * query's other conditions as a single unit. A null description leaves the query unchanged; with
   * bounds 2 and 5, the values 2, 3, 4 and 5 match.
   */
  public static void applyRangeFilter(RealmQuery<? extends RealmObject> realmQuery, String str, GenreDescription genreDescription) {
    if (genreDescription != null) {
      realmQuery.beginGroup();
      realmQuery.greaterThanOrEqualTo(str, genreDescription.lowerBound);
      realmQuery.lessThanOrEqualTo(str, genreDescription.upperBound);
      realmQuery.endGroup();
    }
  }

  /**
   * Picks the sort fields by the order's ordinal: 0 and 1 sort by title, 2 and 3 by purchaseDate,
   * and 4 and 5 by endDate. Even ordinals sort the first field ascending and odd ones descending,
   * while the second field only breaks ties and is always ascending. For ordinal 3, purchases on
   * the same date come out in title order. A null order or any other ordinal leaves the query
   * unsorted, and reordering the enum constants changes which sort each value gets.
   */
  public static void sortByDateAndTitle(final RealmQuery<PurchasedBundleEntity> realmQuery, final PurchaseSortOrder purchaseSortOrder) {
    final Sort descending = Sort.DESCENDING;
    Sort ascending = Sort.ASCENDING;
    if (purchaseSortOrder != null) {
      switch (purchaseSortOrder.ordinal()) {
        case 0:
          realmQuery.sort(new String[]{"title", "purchaseDate"}, new Sort[]{ascending, ascending});
          break;
        case 1:
          realmQuery.sort(new String[]{"title", "purchaseDate"}, new Sort[]{descending, ascending});
          break;
        case 2:
          realmQuery.sort(new String[]{"purchaseDate", "title"}, new Sort[]{ascending, ascending});
          break;
        case 3:
          realmQuery.sort(new String[]{"purchaseDate", "title"}, new Sort[]{descending, ascending});
          break;
        case 4:
          realmQuery.sort(new String[]{"endDate", "title"}, new Sort[]{ascending, ascending});
          break;
        case 5:
          realmQuery.sort(new String[]{"endDate", "title"}, new Sort[]{descending, ascending});
          break;
      }
    }
  }


  /**
   * Parses the array element by element through GsonUtils. An unparseable top-level string throws
   * JSONException, but a failure on a single element only drops that element, and the kept entries
   * stay in array order.
   */
  public static ThirdPartyAppList parseThirdPartyApps(String str) throws JSONException {
    ThirdPartyAppList thirdPartyAppList = new ThirdPartyAppList();
    JSONArray jSONArray = new JSONArray(str);
    for (int i = 0; i < jSONArray.length(); i++) {
      try {
        ThirdPartyApp thirdPartyApp = (ThirdPartyApp) GsonUtils.fromStringClass(jSONArray.getString(i), ThirdPartyApp.class);
        // An entry is kept only if it has a weblink, or else all three of appBundle, appSchema and
        // appPlaystore; an entry with appBundle and appSchema but no appPlaystore is dropped.
        if (thirdPartyApp != null && (!TextUtils.isEmpty(thirdPartyApp.weblink) || (!TextUtils.isEmpty(thirdPartyApp.appBundle) && !TextUtils.isEmpty(thirdPartyApp.appSchema) && !TextUtils.isEmpty(thirdPartyApp.appPlaystore)))) {
          try {
            // rawName may be a plain string or a per-language map. A string becomes a one-entry
            // map under key "*", and anything else is cast to Map. A failed cast is swallowed,
            // leaving localizedName as it was, and the entry is still kept.
            if (thirdPartyApp.rawName != null) {
              if (thirdPartyApp.rawName instanceof String) {
                thirdPartyApp.localizedName = new HashMap();
                thirdPartyApp.localizedName.put("*", (String) thirdPartyApp.rawName);
              } else {
                thirdPartyApp.localizedName = (Map) thirdPartyApp.rawName;
              }
            }
          } catch (Exception unused) {

          }
          // Cleared on every kept entry, so afterwards only localizedName carries the name.
          thirdPartyApp.rawName = null;
          thirdPartyAppList.add(thirdPartyApp);
        }
      } catch (Exception unused2) {

      }
    }
    return thirdPartyAppList;
  }

  /**
   * Returns the scope of the CompositeKey whose key equals the joined parts, or null when nothing
   * matches or anything fails. A null Realm from openRealmWithRetry throws on first use and also
   * ends in the outer catch as null.
   */
  public static String queryRecordId(String str, String str2, String str3) {
    try {
      Realm openRealmWithRetry = openRealmWithRetry();
      try {
        // The parts are joined in the order str2, str, str3, not in parameter order.
        String key = CompositeKey.joinKey(str2, str, str3);
        openRealmWithRetry.checkIfValid();
        RealmQuery realmQuery = new RealmQuery(openRealmWithRetry, CompositeKey.class);
        realmQuery.b.checkIfValid();
        // Matching is case-sensitive, so keys that differ only in letter case are different
        // records.
        realmQuery.equalTo("key", key, Case.SENSITIVE);
        CompositeKey findFirst = (CompositeKey) realmQuery.findFirst();
        if (findFirst != null) {
          findFirst.realmGet$scope();
        }
        if (findFirst == null) {
          if (openRealmWithRetry != null) {
            try {
              openRealmWithRetry.close();
            } catch (Exception unused) {
              return null;
            }
          }
          return null;
        }
        String scope = findFirst.realmGet$scope();
        if (openRealmWithRetry != null) {
          openRealmWithRetry.close();
        }
        return scope;
      } catch (Throwable th2) {
        // Closes the Realm before rethrowing the original failure. A failure while closing is
        // attached as suppressed instead of replacing it, and the outer catch then turns an
        // exception into a null result.
        try {
          throw th2;
        } catch (Throwable th3) {
          if (openRealmWithRetry != null) {
            try {
              openRealmWithRetry.close();
            } catch (Throwable th4) {
              th2.addSuppressed(th4);
            }
          }
          throw th3;
        }
      }
    } catch (Exception unused2) {

    }
    return null;

  }

  /**
   * Builds realmConfig from a stored key, fixed schema settings and a device-dependent migration.
   * It does not throw, because problems with the key only drop encryption.
   */
  public static void initRealm() {
    byte[] bArr;

    try {
      // The stored key string is Base64-decoded into the raw key bytes. If any step in this block
      // fails, bArr becomes null and the configuration is built without encryption.
      bArr = Base64.decode(AppUtils.getOrCreateAesKey(512), 0);
      char[] cArr = new char[(bArr.length * 2)];
      char[] charArray = "0123456789ABCDEF".toCharArray();
      for (int i = 0; i < bArr.length; i++) {
        int i2 = bArr[i] & 255;
        int i3 = i * 2;
        cArr[i3] = charArray[i2 >>> 4];
        cArr[i3 + 1] = charArray[i2 & 15];
      }
      new String(cArr);
    } catch (Exception unused) {
      bArr = null;
    }


    RealmConfiguration.Builder builder = new RealmConfiguration.Builder(io.realm.BaseRealm.k);
    builder.b = "vtv.lib.realm";
    builder.modules(new RealmModules());
    // Realm compares this version with the one stored in the file, so changes to the model classes
    // generally need this number raised together with the migration code.
    builder.schemaVersion(12L);
    builder.o = true;
    // If encryptionKey rejects the bytes, the exception is swallowed and the builder stays
    // unencrypted.
    if (bArr != null) {
      try {
        builder.encryptionKey(bArr);
      } catch (Exception unused2) {
      }
    }


    // TV devices get RealmSchemaMigration and all other device types get SchemaMigration, so a
    // schema change has to be handled in both classes.
    if (ProfileType.TV == VodafoneTVLibApp.deviceType) {
      builder.e = new RealmSchemaMigration();
    } else {
      builder.e = new SchemaMigration();
    }


    RealmConfiguration realmConfiguration = builder.build();
    realmConfig = realmConfiguration;
    // The initial Realm.getInstanceAsync call and the creation of initTask happen only on the first call. Later
    // calls just rebuild realmConfig.
    if (initTask == null) {
      initTask = new Runnable() {
        @Override
        public void run() {
          Realm.getInstanceAsync(realmConfig, new DefaultRealmMigration());
        }
      };
      Realm.getInstanceAsync(realmConfig, new DefaultRealmMigration());
    }

    VodafoneTVLibApp.getContext();
  }

  /**
   * Stores a new CompositeKey built from the four parts by running CopyObjectTask inside
   * executeTransaction, which commits on success and cancels if the task throws. The Realm is
   * closed afterwards. Every failure, including a null Realm, is swallowed, so the caller gets no
   * signal when nothing was saved.
   */
  public static void saveRecord(String str, String str2, String str3, String str4) {
    CompositeKey compositeKey = new CompositeKey(str, str2, str3, str4);
    try {
      Realm openRealmWithRetry = openRealmWithRetry();
      try {
        openRealmWithRetry.executeTransaction(new CopyObjectTask(compositeKey));
        if (openRealmWithRetry != null) {
          openRealmWithRetry.close();
        }
      } catch (Throwable th2) {
        try {
          throw th2;
        } catch (Throwable th3) {
          if (openRealmWithRetry != null) {
            try {
              openRealmWithRetry.close();
            } catch (Throwable th4) {
              th2.addSuppressed(th4);
            }
          }
          throw th3;
        }
      }
    } catch (Exception unused) {

    }
  }

  /**
   * Binds str at SQLite's 1-based parameter index i, using bindNull for a null string so the
   * column receives SQL NULL; a null statement is ignored.
   */
  public static void bindStringOrNull(SQLiteStatement sQLiteStatement, int i, String str) {
    if (sQLiteStatement == null) {
      return;
    }
    if (str == null) {
      sQLiteStatement.bindNull(i);
    } else {
      sQLiteStatement.bindString(i, str);
    }
  }

  /**
   * Cancels jobs for each path in turn; a failure on one path is swallowed so the remaining paths
   * are still processed.
   */
  public static void removeAllFiles(Collection<String> collection) {
    for (String path : collection) {
      try {
        EventDispatcher.cancelJobs(path);
      } catch (Exception unused) {

      }
    }
  }

  /**
   * Commits any open transaction before closing, so writes the caller left uncommitted are kept. A
   * null Realm is ignored, and a failing commit or close is swallowed; a failed commit also skips
   * the close.
   */
  public static void closeRealm(Realm realm) {
    if (realm != null) {
      try {
        if (realm.isInTransaction()) {
          realm.commitTransaction();
        }
        realm.close();
      } catch (Exception unused) {

      }
    }
  }

  /**
   * Must run inside a write transaction. Each record's sync-state object is deleted first, because
   * once the record is deleted its fields can no longer be read and the linked object would be
   * left behind.
   */
  public static void deleteDownloads(RealmResults<ChannelRecord> realmResults) {
    Iterator<ChannelRecord> it = realmResults.iterator();
    while (it.hasNext()) {
      ChannelRecord channelRecord = it.next();
      if (channelRecord.getSyncState() != null) {
        AdSettings status = channelRecord.getSyncState();

        RealmObject.deleteFromRealm(status);
      }
      RealmObject.deleteFromRealm(channelRecord);
    }
  }

  /**
   * Deletes every ScheduleKey whose typeId equals the record type's id, inside the caller's write
   * transaction; records of other types are untouched.
   */
  public static void deleteByGenreSource(Realm realm, ScheduleKey.RecordType recordType) {
    realm.checkIfValid();
    RealmQuery realmQuery = new RealmQuery(realm, ScheduleKey.class);
    Integer num = recordType.getId();
    realmQuery.b.checkIfValid();
    realmQuery.equalTo("typeId", num);
    realmQuery.findAll().deleteAllFromRealm();
  }

  /**
   * Extract the ISO3 country code from the Address object.
   */
  public static String getIsoCountry3(Address address) {
    try {
      if (address != null && !TextUtils.isEmpty(address.getCountryCode())) {
        // The two-letter code becomes a Locale so that getISO3Country can map it, for example FR
        // to FRA; a code with no three-letter form throws and yields null through the catch.
        return new Locale("", address.getCountryCode()).getISO3Country();
      }
      return null;
    } catch (Exception unused) {

      return null;
    }
  }

  /**
   * Each getter creates its instance on the first call and returns the cached one afterwards; the
   * concrete class behind each interface is fixed in these getters, for example getSectionLoader
   * yields a CatalogPageLoader.
   */
  public static BaseRequestLoader getBaseRequestLoader() {
    if (baseRequestLoader == null) {
      baseRequestLoader = new BaseRequestLoader();
    }
    return baseRequestLoader;
  }

  public static MenuDataLoader getMenuDataLoader() {
    if (menuDataLoader == null) {
      menuDataLoader = new MenuDataLoader();
    }
    return menuDataLoader;
  }

  public static PageCallback getPageCallback() {
    if (pageCallback == null) {
      pageCallback = new ChannelListLoader();
    }
    return pageCallback;
  }

  /**
   * Compares countryName, ignoring case, with each ISO country's display name in the default
   * locale and returns the two-letter code of the first match. "france" yields FR only where the
   * default locale calls it France. No match gives an empty string rather than null, and a null
   * name throws.
   */
  public static String countryCodeFromName(String countryName) {
    for (String isoCode : Locale.getISOCountries()) {
      if (countryName.equalsIgnoreCase(new Locale("", isoCode).getDisplayCountry())) {
        return isoCode;
      }
    }
    return "";
  }

  public static ListLoader getListLoader() {
    if (listLoader == null) {
      listLoader = new PageFilterLoader();
    }
    return listLoader;
  }

  public static ItemMapper getItemMapper() {
    if (itemMapper == null) {
      itemMapper = new MenuConfigLoader();
    }
    return itemMapper;
  }

  public static PageRequester getPageRequester() {
    if (pageRequester == null) {
      pageRequester = new PurchaseMenuLoader();
    }
    return pageRequester;
  }

  public static Refresher getRefresher() {
    if (refresher == null) {
      refresher = new DownloadPageLoader();
    }
    return refresher;
  }

  public static SectionLoader getSectionLoader() {
    if (sectionLoader == null) {
      sectionLoader = new CatalogPageLoader();
    }
    return sectionLoader;
  }

  /**
   * Open a Realm instance for the current configuration, or return null if that fails.
   */
  public static Realm openRealm() {
    SystemClock.elapsedRealtime();
    try {
      // Throws when realmConfig is still null or the file cannot be opened; both cases fall to the
      // catch below.
      return Realm.getInstance(realmConfig);
    } catch (Throwable th) {
      // When opening fails, Realm.compactRealm is tried on the same configuration and null is returned.
      // Callers must check for null.
      if (realmConfig != null) {
        try {
          Realm.compactRealm(realmConfig);
        } catch (Throwable ignored) {
        }
      }
      return null;
    } finally {
      Thread.currentThread().getId();
      Realm.M0(realmConfig);
      SystemClock.elapsedRealtime();
    }
  }

  public static FilterLoader getFilterLoader() {
    if (filterLoader == null) {
      filterLoader = new FavoritesLoader();
    }
    return filterLoader;
  }

  /**
   * Returns the CREATE TABLE statement for the download table, or null for any other name. Both
   * the hash test and equals must hold, so only the exact, case-sensitive name "download" passes.
   */
  public static String createDownloadTableSql(String tableName) {
    String downLoad = "download";
    StringBuilder sb = new StringBuilder();
    boolean z = true;
    boolean z2 = tableName.hashCode() == 1427818632 && tableName.equals(downLoad);

    String idStr = "id";
    if (!z2) {
      z = false;
    }
    if (!z) {
      return null;
    }
    // Output begins "CREATE TABLE download (id " and the first appendColumn call continues the id
    // column definition.
    sb.append("CREATE TABLE ");
    sb.append(downLoad);
    sb.append(" (");
    sb.append(idStr);
    sb.append(" ");


    String insertDate = "insert_date";
    String expireDate = "expire_date";
    String downLoadSeriesId = "data_series_id";
    String purchaseObjFileId = "purchase_obj_file_id";
    String programObjSeasonId = "program_obj_season_id";
    String purchaseObjAssetId = "purchase_obj_asset_id";
    // Columns appear in the statement in the order of these calls, so where a call is placed
    // decides the table's column order.
    MessageBuilder.appendColumn(sb, "TEXT", " NOT NULL, ", "domain_id", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "status", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "file_path", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "data", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "watch_state", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", insertDate, " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", expireDate, " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "name", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "data_class_name", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", downLoadSeriesId, " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "data_transfer_id", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "last_renewal_timestamp", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "downloaded_segments", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "removed_timestamp", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "content_id", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "expiration_date", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "next_renewal_timestamp", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "removed_reason", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "file_dir", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "file_url", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "progress", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "finished_download_date", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "drm_license_content_id", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "drm_license_file_id", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "drm_license_recording_id", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_file_obj_id", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_file_obj_format", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_file_obj_provided_format", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_file_obj_path", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_file_obj_duration", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "asset_file_obj_coguid", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_obj_instance_type", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_obj_type", " ");
    String downLoadAssetObjDescription = "asset_obj_description";
    MessageBuilder.appendColumn(sb, "TEXT", ", ", downLoadAssetObjDescription, " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_obj_internal_id", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_obj_duration", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "asset_obj_release_year", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_obj_episode_number", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "asset_obj_season_number", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "asset_obj_series_name", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_obj_content_tags", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_obj_download_expiration_before_start", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_obj_download_expiration_after_start", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "asset_obj_menu_language", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", purchaseObjAssetId, " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", purchaseObjFileId, " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "purchase_obj_max_usages", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "purchase_obj_current_uses", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "purchase_obj_end_date", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "purchase_obj_current_date", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "purchase_obj_purchase_date", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "purchase_obj_subscription_type", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "vod_obj_provider", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "recording_obj_recording_id", " ");
    String downLoadRecordingObjIsAssetProtected = "recording_obj_is_asset_protected";
    MessageBuilder.appendColumn(sb, "TEXT", ", ", downLoadRecordingObjIsAssetProtected, " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "program_obj_external_id", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "program_obj_epg_id", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "program_obj_channel_epg_id", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "program_obj_start_date", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "program_obj_end_date", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "program_obj_expiration_date", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "program_obj_season_episodes", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", programObjSeasonId, " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "program_obj_episode_name", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "basecontent_obj_id", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "basecontent_obj_menusource", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "basecontent_obj_request_id", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "basecontent_obj_pictures", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "basecontent_obj_genres", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "basecontent_obj_ratings", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "basecontent_obj_identifier", " ");
    MessageBuilder.appendColumn(sb, "TEXT", ", ", "total_size_download", " ");
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "total_size_estimate", " ");
    // Each append writes the type of the column before it; the last column's type and the
    // closing PRIMARY KEY clause are written here, and the two appends after it close the key
    // list and then the column list.
    MessageBuilder.appendColumn(sb, "INTEGER", ", ", "PRIMARY KEY (", idStr);
    // The first parenthesis closes the key list and the second the column list, so the statement
    // ends with total_size_estimate INTEGER, PRIMARY KEY (id)).
    sb.append(")");
    sb.append(")");
    sb.toString();
    return sb.toString();
  }

  /**
   * Builds a statement that drops the named table without failing when it is absent, so "download"
   * gives DROP TABLE IF EXISTS download; the name is inserted unquoted.
   */
  public static String dropTableSql(String str) {
    StringBuilder sb = new StringBuilder();
    sb.append("DROP TABLE IF EXISTS ");
    sb.append(str);
    sb.toString();
    return sb.toString();
  }

  public static FolderLoader getFolderLoader() {
    if (folderLoader == null) {
      folderLoader = new FolderPageLoader();
    }
    return folderLoader;
  }

  public static ContentLoader getContentLoader() {
    if (contentLoader == null) {
      contentLoader = new EmptyPageLoader();
    }
    return contentLoader;
  }

  /**
   * Compute if the passed Location is within range of a projected radius around fence coordinates.
   */
  public static Pair<Boolean, Boolean> checkLocationInRange(Location location) {
    Boolean bool = false;

    // The stored value holds latitude, longitude and operator id separated by ";;", and any parts
    // after the third are ignored. An empty value gives (false, false).
    String storedFence = AppPreferences.getSettingsLastReverseGeocode();
    if (TextUtils.isEmpty(storedFence)) {
      return new Pair<>(bool, bool);
    }

    // -1.0 marks a coordinate as missing. A number that fails to parse ends the loop with that
    // coordinate still at -1.0, and a stored coordinate of exactly -1.0 counts as missing too.
    double lat = -1.0;
    double lon = -1.0;
    String operatorId = null;
    try {
      // parse fence parts
      String[] parts = storedFence.split(";;");
      for (int i = 0; i < parts.length; i++) {
        if (i == 0) {
          lat = Double.parseDouble(parts[0]);
        } else if (i == 1) {
          lon = Double.parseDouble(parts[1]);
        } else if (i == 2) {
          operatorId = parts[2];
        }
      }
    } catch (NumberFormatException unused) {

    }
    if (lat == -1.0 || lon == -1.0 || TextUtils.isEmpty(operatorId)) {
      return new Pair<>(bool, bool);
    }

    // check if the passed location is within range of the fence
    Location fenceLocation = new Location("");
    fenceLocation.setLatitude(lat);
    fenceLocation.setLatitude(lon);
    float maxDistanceMeters = 1000.0f;
    float[] fArr = new float[1];
    // distanceBetween writes the distance in meters between the stored coordinates and the given
    // location into fArr[0].
    Location.distanceBetween(lat, lon, location.getLatitude(), location.getLongitude(), fArr);
    float distInMeters = fArr[0];
    // At 1000 m or less, the first value is true and the second tells whether content portability
    // is authorized for the stored operator. For example, 999.9 m gives true plus that result,
    // while 1000.1 m gives false, false.
    if (distInMeters <= maxDistanceMeters) {
      Boolean bool2 = true;
      return new Pair<>(bool2, AccessControlManager.isContentPortabilityAuthorized(operatorId));
    }

    return new Pair<>(bool, bool);
  }

  /**
   * Sets networkTimestamp on every BookmarkRecord whose bookmarkKey appears in list, using one
   * in() query. It must run inside a write transaction on realm, and keys with no record are
   * skipped.
   */
  public static void updateRemovedTimestamp(List<String> list, long networkTimestamp, Realm realm) {
    realm.checkIfValid();
    RealmQuery realmQuery = new RealmQuery(realm, BookmarkRecord.class);
    realmQuery.in("bookmarkKey", (String[]) list.toArray(new String[0]));
    RealmResults<BookmarkRecord> results = realmQuery.findAll();
    Iterator<BookmarkRecord> it = results.iterator();
    while (it.hasNext()) {
      BookmarkRecord bookmarkRecord = it.next();
      bookmarkRecord.setNetworkTimestamp(networkTimestamp);
    }
  }

  /**
   * Tries openRealm and refreshes the instance to the latest data. If that yields null or throws,
   * it initializes realmConfig when none exists and opens once more.
   */
  public static Realm openRealmWithRetry() {
    try {
      Realm openRealm = openRealm();
      if (openRealm != null) {
        openRealm.refresh();
        return openRealm;
      }
    } catch (Exception unused) {

    }

    if (realmConfig == null) {
      initRealm();
    }
    // A refresh failure on this second attempt is ignored and the instance is still returned; if
    // the open fails again, null is returned.
    Realm openRealm2 = openRealm();
    if (openRealm2 != null) {
      try {
        openRealm2.refresh();
      } catch (Exception unused2) {

      }
    }
    return openRealm2;
  }
}
