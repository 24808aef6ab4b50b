/*
 * Static helpers that build and optionally sign request URLs, assemble the InitObj2 API
 * configuration from stored settings and config properties, decide when cached data must be
 * synced, resolve localized labels, and read and write one SharedPreferences file. Many methods
 * read the same stored settings ("DomainID" and the siteGuid keys) through StorageHolder's
 * getConsentsByKey, so they see whatever the login and profile code last saved. Localized text
 * passes through getResourceId, then getStringRes, then getLocalizedString, and usually
 * formatSafe. For third-party apps, applyThirdPartyProfile copies a named profile's field lists
 * onto the app, saveThirdPartyBeData stores backend values under a shared key prefix, and
 * buildThirdPartyParams later reads them back under that same prefix. The key and TLS helpers load
 * keystores from app assets or a private file and derive or generate AES keys.
 */
package app.analytics.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.calmetra.TxtUtl;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.ProfileChannelInfo;
import com.calmetra.vodafonetv.lib.model.SettingConfig;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.ThirdPartyProfileEntity;
import com.calmetra.vodafonetv.lib.model.UIDefaults;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.lib.model.authentication.VTVSessionKey;
import com.calmetra.vodafonetv.lib.utils.PropertiesSerializer;

import app.session.Locale2;
import app.session.InitObj2;
import app.model.api.OrderByField;
import app.model.api.SortDirection;
import app.model.api.RecordedEpgOrder;
import app.model.api.RecordingStatus;
import app.model.api.RecordingSearchBy;
import app.access.TokenManager;
import app.access.AccessControlManager;
import app.access.RatingManager;
import app.access.CacheValidity;
import app.access.HomeNetworkMonitor;
import app.access.LocaleManager;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.access.PinManager;
import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.channel.profile.ChannelOrderKt;
import app.model2.ErrorHolder;
import app.model2.ContentSource2;
import app.model2.ProfileType;
import app.model2.PurchaseType;
import app.model2.ProgramSortOrder;
import app.model2.StorageType;
import app.model2.MetadataFilterKey;
import app.model2.FilterParams;
import app.model3.ChannelEntity;
import app.realm.query.RealmRecordHelper;
import app.strings2.StringResources;
import app.config2.ConfigHolder;
import app.util.StringUtils;

import io.realm.Realm;
import io.realm.Case;

import io.realm.RealmQuery;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Every member is static and the class keeps no fields of its own. Shared state lives in
 * StorageHolder, ConfigHolder, AppConfig, SharedPreferences and the singleton managers it calls.
 */
public final class AppUtils {

  /** Build a URL with query params, optionally signing it. */
  public static String buildUrl(String baseUrl, List<String> params, boolean sign) {
    String partialUrl = null;
    String existingQuery = null;
    boolean alreadyHasLang = hasLangParam(baseUrl);
    boolean skipLang = false;

    // A caller-supplied "lang=" entry sets skipLang, so no locale lang is added later. If baseUrl
    // already carries lang, that entry is removed from the caller's own list so the language is
    // not sent twice. The break stops at the first lang entry. params must not be null.
    if (!params.isEmpty()) {
      for (String k : params) {
        if (!TextUtils.isEmpty(k) && k.startsWith("lang=")) {
          skipLang = true;
          if (alreadyHasLang) {
            params.remove(k);
          }
          break;
        }
      }
    }

    StringBuilder builder = new StringBuilder();
    for (String param : params) {
      builder.append(param).append("&");
    }
    // Each param was given a trailing "&" and the last one is cut here, so ["a=1","b=2"] becomes
    // "a=1&b=2". An empty list leaves qs as "".
    String qs = builder.toString();
    if (!TextUtils.isEmpty(qs)) {
      qs = qs.substring(0, qs.length() - 1);
    }

    if (!TextUtils.isEmpty(baseUrl)) {
      // Only the text between the first and second "?" becomes existingQuery, because only
      // parts[1] is read.
      String[] parts = baseUrl.split("\\?");
      partialUrl = parts[0];
      if (parts.length > 1) {
        existingQuery = parts[1];
      }
    }

    // The locale tag is added, lowercased, only when neither baseUrl nor params has lang and the
    // config flag is on. For example, tag "de-DE" becomes "lang=de-de".
    if (!alreadyHasLang && !skipLang
        && AppConfig.getBooleanProperty("app.u.l.p.o.w", false)) {
      String lang = LocaleManager.getInstance().getLocaleTag();
      if (!TextUtils.isEmpty(lang)) {
        String langParam = "lang=" + lang.toLowerCase();
        qs = TextUtils.isEmpty(qs) ? langParam : qs + "&" + langParam;
      }
    }

    // The existing query goes first and the new parameters follow it. If it already ends with "&",
    // no second separator is inserted, so "x=1&" plus "y=2" gives "x=1&y=2".
    if (!TextUtils.isEmpty(existingQuery)) {
      qs = TextUtils.isEmpty(qs) ? existingQuery
          : existingQuery.endsWith("&") ? existingQuery + qs : existingQuery + "&" + qs;
    }

    // The hash covers the whole final query, including the existing query and lang, and is
    // appended last as SIG, so SIG is not part of what is hashed. If computeHash returns null
    // after a digest failure, no SIG is added.
    if (sign && !TextUtils.isEmpty(qs)) {
      String hash = null;
      if (!TextUtils.isEmpty(qs)) {
        hash = computeHash(qs, HashAlgorithm.SHA256, "t.p.f.s.p");
      }
      if (!TextUtils.isEmpty(hash)) {
        qs = qs + "&SIG=" + hash;
      }
    }

    if (!TextUtils.isEmpty(partialUrl)) {
      if (!TextUtils.isEmpty(qs)) {
        if (GdprHelper.countChar(partialUrl, '/', 0) <= 2 && !partialUrl.endsWith("/")) {
          partialUrl = partialUrl + "/?" + qs;
        } else {
          partialUrl = partialUrl + "?" + qs;
        }
      }
      if (AppConfig.getBooleanProperty("app.u.l.p.o.w", false)) {
        // no-op
      }
      return partialUrl;
    }

    if (AppConfig.getBooleanProperty("app.u.l.p.o.w", false)) {
      // no-op
    }
    // With an empty baseUrl, only the query string is returned, for example "a=1&SIG=<hash>", with
    // no path.
    return qs;
  }

  /** Apply the profile siteGuid after saving it. */
  public static void setProfileSiteGuid(String siteGuid) {
    // The guid is saved first and then AccessControlManager reloads the profile age. The channel
    // seeding below runs only while channel ordering is active.
    StorageHolder.getStorage().saveSettingObject(
        "Profile_SiteGuid", siteGuid);
    AccessControlManager.getInstance().loadProfileAge();
    if (ChannelOrderKt.channelOrderingActive) {
      String masterSiteGuid = getMasterSiteGuid();
      // Seeding applies only to a non-null guid that differs from the master guid.
      // getMasterSiteGuid returns "" when none is stored, so in that case any non-empty profile
      // guid qualifies.
      if (siteGuid != null && !kotlin.jvm.internal.Intrinsics.areEqual(siteGuid, masterSiteGuid)) {
        TvDatabase storage = StorageHolder.getStorage();
        boolean profileHasChannels;
        // Checks whether any ChannelEntity row already has this profileId. An open or query
        // failure counts as "no channels" and leads to seeding. try-with-resources closes the
        // Realm.
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
          realm.checkIfValid();
          RealmQuery query = new RealmQuery<>(realm,
              ChannelEntity.class);
          query.b.checkIfValid();
          query.equalTo("profileId", siteGuid, Case.SENSITIVE);
          profileHasChannels = query.findFirst() != null;
        } catch (Exception e) {
          profileHasChannels = false;
        }

        // On a profile's first use, each stored channel gets a ProfileChannelInfo with its number
        // and id. It is active when subscribed or when channelVisibilityEnabled is set. The list
        // is then stored under this guid.
        if (!profileHasChannels) {
          List<Channel> channels = storage.getChannels();
          boolean visibilityEnabled = ChannelOrderKt.channelVisibilityEnabled;
          for (Channel ch : channels) {
            boolean active = ch.isSubscribed() || visibilityEnabled;
            ProfileChannelInfo info = new ProfileChannelInfo(
                ch.number, ch.id, active);
            ch.setProfileInfo(info);
          }
          ChannelOrderKt.storeChannelsForProfile(channels, siteGuid);
          channels.size();
        }
      }
    }
  }

  /** Concatenate required user data fields for DMS. */
  public static String buildDmsUserData(Properties props) {
    // A stored user-data tag short-circuits the rest. Otherwise the "UserDataToDMS" property is
    // parsed into field names, and no fields gives null.
    String tag = AppPreferences.getGetConfigUserDataTag();
    if (tag != null) {
      return tag;
    }
    List<String> fields = parseStringList(
        props.get("UserDataToDMS"));
    if (fields.isEmpty()) {
      return null;
    }

    // The profile is found by the default siteGuid and the domain id. A missing or non-numeric
    // DomainID becomes -1 through parseIntOr.
    Map<String, String> consents = StorageHolder.getStorage()
        .getConsentsByKey(
            "DomainID",
            "Default_SiteGuid");
    TvDatabase storage = StorageHolder.getStorage();
    Profile profile = storage.getProfile(
        consents.get("Default_SiteGuid"),
        AppUtils.parseIntOr(
            consents.get("DomainID"), -1));

    // Each field takes one "|"-terminated slot, and a missing or empty value leaves its slot empty
    // so positions stay aligned. Example: fields [a,b,c] with only b = "x" builds "|x||", which is
    // trimmed to "|x|".
    StringBuilder sb = new StringBuilder();
    if (profile != null) {
      for (int i = 0; i < fields.size(); i++) {
        if (profile.dynamicData != null
            && !TextUtils.isEmpty(
                profile.dynamicData.get(fields.get(i)))) {
          sb.append(profile.dynamicData.get(fields.get(i)));
          sb.append("|");
        } else {
          sb.append("|");
        }
      }
    }

    String result;
    // Drops the final "|". With no profile, sb is empty and "" is returned, not null.
    if (!TextUtils.isEmpty(sb.toString())) {
      result = new StringBuilder(sb.substring(0, sb.length() - 1))
          .toString();
    } else {
      result = sb.toString();
    }
    return result;
  }

  /** SHA-256 hex digest of the given string. */
  public static String sha256Hex(String input) {
    try {
      // Digests the UTF-8 bytes and renders 64 lowercase hex characters through toHex. Any
      // Throwable, checked or not, leaves through rethrow unwrapped. A null input throws
      // NullPointerException the same way.
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      byte[] hash = md.digest(
          input.getBytes(StandardCharsets.UTF_8));
      return toHex(hash);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /** Read domain ID from storage, defaulting to 0. */
  public static int getDomainId() {
    Map<String, String> consents =
        StorageHolder.getStorage().getConsentsByKey(
            "DomainID");
    // A missing, empty or non-numeric DomainID yields 0. For example, "42" gives 42 and "abc"
    // gives 0.
    int result = 0;
    try {
      if (!consents.isEmpty()
          && !TextUtils.isEmpty(
              consents.get("DomainID"))) {
        result = Integer.parseInt(consents.get(
            "DomainID"));
      }
    } catch (Exception e) {
      result = 0;
    }
    return result;
  }

  /** Check if we should force sync data. */
  public static boolean needsForcedSync(String siteGuid, BaseRequest.AuthMode authMode) {
    boolean force = false;
    // A non-NORMAL mode whose shouldForceUpdate is true forces a sync. A DIRTY mode also forces
    // one while the BG_SYNC_DATA cache has not expired. A null authMode gives false.
    if (authMode != null
        && authMode != BaseRequest.AuthMode.NORMAL
        && authMode.shouldForceUpdate()) {
      return true;
    }
    if (BaseRequest.AuthMode.DIRTY.equals(authMode)
        && !CacheValidity.isExpired(ContentSource2.BG_SYNC_DATA)) {
      force = true;
    }
    return force;
  }

  /** Build InitObj2 with device/user/locale metadata. */
  public static InitObj2 buildApiConfig(boolean useMasterSiteGuid, String accessToken, boolean forceRefresh) {
    // The master guid is chosen only when the caller asks for it and the API gateway feature is
    // off.
    boolean masterSiteGuid = !AccessControlManager.isFeatureEnabled(
        AccessControlManager.Feature.VTV_API_GATEWAY) && useMasterSiteGuid;

    Map<String, String> consents = null;
    try {
      // If reading stored settings throws, consents stays null. domainId then falls to 0 and
      // neither siteGuid nor accessToken is set.
      consents = StorageHolder.getStorage()
          .getConsentsByKey(
              "DomainID",
              "Default_SiteGuid",
              "Active_SiteGuid",
              "Profile_SiteGuid",
              "Master_SiteGuid");
    } catch (Exception ignored) {
      // continue with nulls
    }

    Properties props = ConfigHolder.getProperties();
    InitObj2 init = new InitObj2();
    init.apiPass = props.getProperty("ApiPass");
    init.apiUser = props.getProperty("ApiUser");

    if (consents != null) {
      // Integer.parseInt throws on null or non-numeric text, so a missing DomainID also ends up as
      // 0.
      try {
        init.domainId = Integer.parseInt(
            consents.get("DomainID"));
      } catch (Exception ignored) {
        init.domainId = 0;
      }
    } else {
      init.domainId = 0;
    }

    init.platform = props.getProperty("Platform");

    if (consents != null) {
      // Guid precedence: master guid (when chosen and stored), else profile guid (when master is
      // not chosen), else the active guid when no profile guid exists, else the default guid.
      // Example: master is chosen but Master_SiteGuid is empty and Profile_SiteGuid is "p1". The
      // second branch is skipped and the third fails because a profile guid exists, so
      // Default_SiteGuid is used.
      if (masterSiteGuid
          && !TextUtils.isEmpty(
              consents.get("Master_SiteGuid"))) {
        init.siteGuid = consents.get(
            "Master_SiteGuid");
      } else if (!masterSiteGuid
          && !TextUtils.isEmpty(
              consents.get("Profile_SiteGuid"))) {
        init.siteGuid = consents.get(
            "Profile_SiteGuid");
      } else if (!TextUtils.isEmpty(
                 consents.get("Active_SiteGuid"))
          && TextUtils.isEmpty(
                 consents.get("Profile_SiteGuid"))) {
        init.siteGuid = consents.get(
            "Active_SiteGuid");
      } else {
        init.siteGuid = consents.get(
            "Default_SiteGuid");
      }
      try {
        // If the token fetch is interrupted, accessToken stays unset and the interrupt flag is
        // restored for the calling thread.
        init.accessToken = TokenManager.getInstance()
            .getValidAccessToken(forceRefresh);
      } catch (InterruptedException ignored) {
        // token not available
        Thread.currentThread().interrupt();
      }
    }

    // The config udid is used unless the gateway feature is on and a session key exists, in which
    // case the key's device id replaces it below.
    init.udid = props.getProperty("config.udid");

    Locale2 locale = new Locale2();
    locale.country = props.getProperty(
        "LocaleCountry");
    locale.device = props.getProperty(
        "LocaleDevice");
    locale.languageCode = props.getProperty(
        "LocaleLanguage");
    locale.userState = Locale2.UserState.fromCode(
        props.getProperty("LocaleUserState"));
    init.locale = locale;

    if (AccessControlManager.isFeatureEnabled(
        AccessControlManager.Feature.VTV_API_GATEWAY)) {
      VTVSessionKey sessionKey = TokenManager.getInstance()
          .getKalturaSessionKey();
      if (sessionKey != null) {
        init.udid = sessionKey.getDeviceId();
      }
    }
    return init;
  }

  /** Determine if data needs refreshing for a given source. */
  public static boolean needsSync(String siteGuid, BaseRequest.AuthMode authMode, ContentSource2 source) {
    boolean sync = false;
    if (authMode != null
        && !BaseRequest.AuthMode.NORMAL.equals(authMode)
        && authMode.shouldForceUpdate()) {
      return true;
    }
    // For DIRTY requests, the result is true only while the background sync cache is valid and,
    // for sources other than BG_SYNC_DATA, the source's own cache is also valid. For other modes,
    // including null, it is true when the source cache is valid. Note that sourceExpired is true
    // when notBgSync holds and the source is NOT expired. Example: DIRTY, source EPG expired, BG
    // valid gives bgValid true, notBgSync true, sourceExpired false, so the result is false.
    boolean bgValid =
        BaseRequest.AuthMode.DIRTY.equals(authMode)
            && !CacheValidity.isExpired(ContentSource2.BG_SYNC_DATA);
    boolean notBgSync =
        BaseRequest.AuthMode.DIRTY.equals(authMode)
            && source != ContentSource2.BG_SYNC_DATA;
    boolean sourceExpired = notBgSync && !CacheValidity.isExpired(source);
    boolean nonDirtyUnexpired =
        !BaseRequest.AuthMode.DIRTY.equals(authMode)
            && !CacheValidity.isExpired(source);
    if ((bgValid && (!notBgSync || sourceExpired)) || nonDirtyUnexpired) {
      sync = true;
    }
    return sync;
  }

  /** Read an int preference, defaulting on any failure. */
  public static int getPrefInt(String key, int defaultValue) {
    // Any exception gives the default, including the ClassCastException SharedPreferences throws
    // when the key holds another type.
    try {
      return getPrefs().getInt(key, defaultValue);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  /** Safe String.format that returns empty string on errors. */
  public static String formatSafe(String format, String... args) {
    try {
      // A null format or a pattern/argument mismatch falls into the catch, and "" is returned.
      // Example: formatSafe("%s and %s", "a") throws MissingFormatArgumentException and yields "".
      return String.format(format, args);
    } catch (NullPointerException | IllegalFormatException e) {
      String result = "";
      int len = args.length;
      for (int i = 0; i < len; ++i) {
        result = result + args[i] + " | ";
      }
      return "";
    }
  }

  /** Read a long preference, defaulting to 0. */
  public static long getPrefLong(String key) {
    return getPrefLongOr(key, 0);
  }

  /** Set the home network monitor flag; schedule a token refresh when it is cleared. */
  public static void setOfflineMode(boolean offline) {
    // HomeNetworkMonitor's running flag holds this mode, and isOfflineMode and isSyncEnabled read
    // that same flag. Only clearing it schedules a token refresh.
    HomeNetworkMonitor.getInstance().running.set(offline);
    if (!offline) {
      TokenManager.getInstance().scheduleRefresh();
    }
  }

  /** The home network monitor flag that setOfflineMode sets. */
  public static boolean isOfflineMode() {
    return HomeNetworkMonitor.getInstance().running.get();
  }

  /** Read a long preference with default. */
  public static long getPrefLongOr(String key, long defaultValue) {
    try {
      return getPrefs().getLong(key, defaultValue);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  /** Build filter params for a third-party app. */
  public static FilterParams buildThirdPartyParams(
      ThirdPartyApp thirdPartyApp, int profileCount) {
    // Local data types become "NAME=value" entries and backend fields become percent-encoded
    // "key=value" entries. hasParams is set by the UDID and domain-id types and by any backend
    // value found. label carries only the generated charge id.
    boolean hasParams = false;
    String label = "";
    List<String> result = new ArrayList<>();
    if (thirdPartyApp != null && thirdPartyApp.requiredLocalData != null) {
      for (ThirdPartyProfileEntity.RequiredLocalDataType dataType
          : thirdPartyApp.requiredLocalData) {
        if (dataType == null) continue;
        String value = null;
        boolean markAsLabel = false;
        // The cases match the enum's ordinal position, not its constant names. Reordering
        // RequiredLocalDataType's constants therefore changes which value each type receives.
        switch (dataType.ordinal()) {
          case 4:
            value = ConfigHolder.getProperties()
                .getProperty("config.udid");
            markAsLabel = true;
            break;
          case 8:
            // A profile count of 0 or -1 produces no value, so that type's entry is skipped below.
            if (profileCount != 0 && profileCount != -1) {
              value = String.valueOf(profileCount);
            }
            break;
          case 0:
            if (AppPreferences.isParentalControlActive()) {
              value = String.valueOf(
                  AppPreferences.getParentalControlActiveLevel());
            }
            break;
          case 5:
            value = String.valueOf(DorsafenUtils.getDomainId());
            markAsLabel = true;
            break;
          case 11:
            value = AppPreferences
                .getLastSessionChargeIdSuffix();
            if (value == null) value = "";
            break;
          case 3:
            // Wi-Fi maps to "WIFI", mobile to "CELLULAR", and every other network kind to
            // "OFFLINE".
            HomeNetworkMonitor.NetworkType type =
                HomeNetworkMonitor.getNetworkInfo(
                    VodafoneTVLibApp.getContext()).kind;
            if (type == HomeNetworkMonitor.NetworkType.WIFI) {
              value = "WIFI";
            } else if (type == HomeNetworkMonitor.NetworkType.MOBILE) {
              value = "CELLULAR";
            } else {
              value = "OFFLINE";
            }
            break;
          case 9:
            value = LocaleManager.getInstance().getLocaleTag();
            if (!TextUtils.isEmpty(value)) {
              value = value.toLowerCase();
            }
            break;
          case 10:
            value = AppUtils.getProfileSiteGuid();
            TextUtils.isEmpty(value);
            break;
          case 1:
          case 2:
            // The session PIN is SHA-1 hashed with the salt from the named property. An empty PIN
            // comes back empty from computeHash and a null PIN comes back null, so the entry is
            // skipped.
            value = computeHash(PinManager.getInstance().getSessionPin(),
                HashAlgorithm.SHA1, "t.p.f.p.p");
            break;
          case 12:
            // Builds ten random digits and raises a leading 0 to 1, so the parsed long keeps ten
            // digits (1000000000 to 9999999999). The same number is both the entry value and the
            // returned label.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; ++i) {
              int v = new Random().nextInt(10);
              if (i == 0 && v == 0) {
                v++;
              }
              sb.append("").append(String.valueOf(v));
            }
            String numStr = sb.toString();
            long chargeId = GdprHelper.parseLongOr(numStr, -1);
            label = String.valueOf(chargeId);
            value = label;
            break;
          default:
            break;
        }
        // Empty values are dropped, except that the CHARGEID type is added even when empty. The
        // name part is the type's toString().
        if (!TextUtils.isEmpty(value)
            || dataType == ThirdPartyProfileEntity.RequiredLocalDataType.CHARGEID) {
          result.add(dataType.toString() + "=" + value);
          if (markAsLabel) {
            hasParams = true;
          }
        }
      }
    }
    if (thirdPartyApp != null && thirdPartyApp.requiredBEData != null) {
      TvDatabase storage = StorageHolder.getStorage();
      // Backend values are read with the same "config_third_party_be_data_prefix_" keys that
      // saveThirdPartyBeData writes.
      List<String> keys = new ArrayList<>();
      for (String key : thirdPartyApp.requiredBEData) {
        if (!TextUtils.isEmpty(key)) {
          keys.add("config_third_party_be_data_prefix_" + key);
        }
      }
      if (!keys.isEmpty()) {
        Map<String, String> consents = storage.getConsentsByKey(
            keys.toArray(new String[0]));
        if (!consents.isEmpty()) {
          for (String beKey : thirdPartyApp.requiredBEData) {
            if (!TextUtils.isEmpty(beKey)) {
              String storageKey = "config_third_party_be_data_prefix_" + beKey;
              String beValue = consents.get(storageKey);
              if (!TextUtils.isEmpty(beValue)) {
                String encodedKey = null;
                try {
                  // Uri.encode with no allowed characters escapes everything reserved, so "a b"
                  // becomes "a%20b" and "=" becomes "%3D". Embedded separators therefore cannot
                  // break the entry.
                  encodedKey = Uri.encode(beKey, "");
                } catch (Exception ignored) {
                  // keep null
                }
                String encodedValue = null;
                try {
                  encodedValue = Uri.encode(beValue, "");
                } catch (Exception ignored) {
                  // keep null
                }
                result.add(encodedKey + "=" + encodedValue);
                hasParams = true;
              }
            }
          }
        }
      }
    }
    return new FilterParams(result, hasParams, label);
  }

  /** Read master siteGuid from storage. */
  public static String getMasterSiteGuid() {
    Map<String, String> consents =
        StorageHolder.getStorage().getConsentsByKey(
            "Master_SiteGuid");
    // Returns "" rather than null when no master guid is stored.
    String value = "";
    if (!consents.isEmpty()
        && !TextUtils.isEmpty(
            consents.get("Master_SiteGuid"))) {
      value = consents.get("Master_SiteGuid");
    }
    return value;
  }

  /** Map app recording statuses to API recording statuses. */
  public static List<RecordingStatus> mapRecordingStatuses(RecordingSearchBy searchBy,
      List<app.model2.RecordingStatus> statuses) {
    // Only a ByRecordingStatus search gets a list. Any other search type gets null, which is
    // distinct from an empty list of statuses.
    if (searchBy != RecordingSearchBy.ByRecordingStatus) {
      return null;
    }
    List<RecordingStatus> out = new ArrayList<>();
    if (statuses != null) {
      for (app.model2.RecordingStatus status : statuses) {
        RecordingStatus mapped;
        // The mapping is by ordinal: 0 to Completed, 1 to Ongoing, 2 to Scheduled, 5 to Cancelled,
        // and 3, 4 and any other to Ongoing. A null element in statuses throws at ordinal().
        switch (status.ordinal()) {
          case 0:
            mapped = RecordingStatus.Completed;
            break;
          case 1:
            mapped = RecordingStatus.Ongoing;
            break;
          case 2:
            mapped = RecordingStatus.Scheduled;
            break;
          case 3:
          case 4:
          default:
            mapped = RecordingStatus.Ongoing;
            break;
          case 5:
            mapped = RecordingStatus.Cancelled;
            break;
        }
        if (mapped != null) {
          out.add(mapped);
        }
      }
    }
    return out;
  }

  /** Profile limit accounting for profile type. */
  public static int getProfileLimit(ProfileType type, boolean active) {
    // Both limits are -1 when unknown: planLimit comes from the settings and prefLimit from the
    // stored domain info.
    int planLimit = AppPreferences.getSettingsProfileLimit(-1);
    int prefLimit = getPrefInt(
        "key_settings_domain_info_profile_limit", -1);
    // Kids: the stored limit is capped at the plan limit, otherwise it is decremented. Others:
    // when the stored limit exceeds the plan, active gives planLimit and inactive gives planLimit
    // + 1; otherwise active decrements. Example: plan 5, stored 7, non-kids gives 5 (active) or 6
    // (inactive). Plan -1, stored 4, active gives 3.
    if (type == ProfileType.KIDS) {
      if (planLimit != -1 && prefLimit > planLimit) {
        prefLimit = planLimit;
      } else {
        prefLimit--;
      }
    } else if (planLimit != -1 && prefLimit > planLimit) {
      prefLimit = active ? planLimit : planLimit + 1;
    } else if (active) {
      prefLimit--;
    }
    return prefLimit;
  }

  /** Check if the URL already contains a lang query param. */
  public static boolean hasLangParam(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    // Matches "lang=" only at the start of the query or after "&", so "u?xlang=1" gives false and
    // "u?a=1&lang=en" gives true.
    String[] parts = url.split("\\?");
    if (parts.length > 1) {
      String query = parts[1];
      if (!TextUtils.isEmpty(query)
          && (query.startsWith("lang=") || query.contains("&lang="))) {
        return true;
      }
    }
    return false;
  }

  /** Format an error message with resource and parameters. */
  public static String formatMessage(ErrorHolder error, Class<?> resources,
      List<String> params) {
    return formatWithArgs(error, resources, null, true);
  }

  /** Format with args and optional rating block. */
  public static String formatWithArgs(ErrorHolder error, Class<?> resources,
      List<String> args, boolean block) {
    // A null error gives "" without touching the rating state. With block set,
    // RatingManager.blockRating runs before formatting.
    if (error == null) {
      return "";
    }
    if (block) {
      RatingManager.blockRating();
    }
    // The error's message text is looked up by reflection as a field name in the given resources
    // class. Unknown names give -1, and then the raw error code is returned.
    int resId = getResourceId(error.errorMessage, resources);
    ArrayList<String> list = new ArrayList<>();
    // The error code is always the first format argument, and the caller's args follow it. With
    // no resource for the message key, or a format that fails, the raw error code is returned.
    list.add(error.errorCode);
    if (args != null) {
      list.addAll(args);
    }
    if (resId != -1) {
      try {
        return String.format(getStringRes(resId), list.toArray());
      } catch (Exception e) {
        return error.errorCode;
      }
    }
    return error.errorCode;
  }

  /** Create SSLContext based on config flags. */
  public static SSLContext createSslContext(Context context) {
    try {
      // Two config flags separately choose a custom trust store and a custom client-key store. The
      // asset name, password and store type for each come from AppConfig properties.
      boolean customTrust = AppConfig.getBooleanProperty("app.hs.c.p", false);
      boolean customKeys = AppConfig.getBooleanProperty("app.hs.m", false);

      TrustManager[] trustManagers;
      if (customTrust) {
        String file = AppConfig.getProperty("app.hs.c.k.f");
        String pass = AppConfig.getProperty("app.hs.c.k.p");
        String type = AppConfig.getProperty("app.hs.c.k.t");
        KeyStore trustStore = loadKeyStore(context, file, type, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        trustManagers = tmf.getTrustManagers();
      } else {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the platform's default trusted
        // certificates.
        tmf.init((KeyStore) null);
        trustManagers = tmf.getTrustManagers();
      }

      // When customKeys is off, keyManagers stays null and SSLContext.init falls back to its
      // default key managers, so no client certificate from assets is presented.
      KeyManager[] keyManagers = null;
      if (customKeys) {
        String file = AppConfig.getProperty("app.hs.m.k.f");
        String pass = AppConfig.getProperty("app.hs.m.k.p");
        String type = AppConfig.getProperty("app.hs.m.k.t");
        KeyStore keyStore = loadKeyStore(context, file, type, pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(
            KeyManagerFactory.getDefaultAlgorithm());
        // The store's password also opens its key entries.
        kmf.init(keyStore, pass.toCharArray());
        keyManagers = kmf.getKeyManagers();
      }

      SSLContext sslContext = SSLContext.getInstance("TLS");
      sslContext.init(keyManagers, trustManagers, new SecureRandom());
      return sslContext;
    } catch (Exception e) {
      return null;
    }
  }

  /** Read nPVR version from config. */
  public static String getNpvrVersion() {
    Properties props = ConfigHolder.getProperties();
    Object raw = props.get("npvrVersion");
    // Only a numeric string is accepted, and it is normalized by parsing. For example, "03" gives
    // "3", while "abc", "-1" or a non-String value gives null.
    if (raw instanceof String) {
      int value = StringUtils.parseInt(
          (String) raw, -1);
      return value != -1 ? String.valueOf(value) : null;
    }
    return null;
  }

  /** Read app properties with stored overrides. */
  public static Properties getAppProperties() {
    // JSON saved by saveAppProperties is read with the same PropertiesSerializer, and its entries
    // override same-named keys in the Properties returned by ConfigHolder.
    String stored = getStoredAppPropertiesJson();
    Properties props = ConfigHolder.getProperties();
    if (!TextUtils.isEmpty(stored)) {
      GsonBuilder builder = new GsonBuilder();
      builder.registerTypeAdapter(Properties.class,
          new PropertiesSerializer());
      Gson gson = builder.create();
      Properties loaded = gson.fromJson(stored, Properties.class);
      if (loaded != null) {
        props.putAll((Map) loaded);
      }
    }
    return props;
  }

  /**
   * Loads the player SDK with the app-wide context, so a player session created next starts from
   * it (as the downloader's set-up loads it before the downloader).
   */
  public static void initContext(Context context) {
    dorsafen.nmp.sdk.NMPSDK.load(context);
  }

  /** True while the system's data saver restricts background data: folder videos stay still. */
  public static boolean shouldSkipBackgroundMedia() {
    Context context = VodafoneTVLibApp.getContext();
    // A null context or missing service gives false. Only RESTRICT_BACKGROUND_STATUS_ENABLED
    // counts; the whitelisted and disabled states give false.
    android.net.ConnectivityManager cm = context == null ? null
        : (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm != null && cm.getRestrictBackgroundStatus()
        == android.net.ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
  }

  /** Get external cache dir path. */
  public static String getExternalCacheDirPath() {
    if (VodafoneTVLibApp.getContext() != null) {
      // The subfolder name comes from TxtUtl and the folders are created on demand.
      // getFilesDirPath uses the same name under internal storage. Without a context, the external
      // storage root is returned instead.
      File cacheDir = new File(
          VodafoneTVLibApp.getContext().getExternalCacheDir()
              + "/" + TxtUtl.Holder.INSTANCE.isEmpty(5));
      cacheDir.mkdirs();
      return cacheDir.getPath();
    }
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }

  /** Application context. */
  public static Context getContext() {
    return VodafoneTVLibApp.getContext();
  }

  /** Shared preferences file. */
  public static SharedPreferences getPrefs() {
    // Every preference helper here goes through this one private file and needs the library app's
    // context to be set.
    return VodafoneTVLibApp.getContext().getSharedPreferences(
        "vodafonetv_preferences", Context.MODE_PRIVATE);
  }

  /** Build RecordedEpgOrder from app sort order. */
  public static RecordedEpgOrder buildSortOrder(ProgramSortOrder sort) {
    RecordedEpgOrder order = new RecordedEpgOrder();
    if (sort == null) {
      order.orderBy = OrderByField.StartTime;
      order.orderDir = SortDirection.ASC;
    } else {
      // The mapping is by ordinal: 3 gives start time descending, 5 name ascending, 6 name
      // descending. A null sort and any other ordinal give start time ascending.
      switch (sort.ordinal()) {
        case 3:
          order.orderBy = OrderByField.StartTime;
          order.orderDir = SortDirection.DESC;
          break;
        case 5:
          order.orderBy = OrderByField.Name;
          order.orderDir = SortDirection.ASC;
          break;
        case 6:
          order.orderBy = OrderByField.Name;
          order.orderDir = SortDirection.DESC;
          break;
        default:
          order.orderBy = OrderByField.StartTime;
          order.orderDir = SortDirection.ASC;
          break;
      }
    }
    return order;
  }

  /** Read recordings page size from config, with fallback. */
  public static int getRecordingsPageSize(int fallback) {
    Properties props = ConfigHolder.getProperties();
    Object value = props.get("recordingsPageSize");
    if (value instanceof String) {
      int parsed = StringUtils.parseInt((String) value, -1);
      // Only a positive parsed value replaces the fallback, so "0", "-5" or "abc" keep it.
      if (parsed > 0) {
        fallback = parsed;
      }
    }
    return fallback;
  }

  /** Read stored app properties JSON. */
  public static String getStoredAppPropertiesJson() {
    Map<String, String> consents =
        StorageHolder.getStorage().getConsentsByKey(
            "config_stored_app_properties");
    String value = null;
    // Returns null when the key was never saved, unlike the siteGuid getters, which return "".
    if (consents.containsKey(
        "config_stored_app_properties")) {
      value = consents.get(
          "config_stored_app_properties");
    }
    return value;
  }

  /** Season label depending on season number. */
  public static String getSeasonLabel(int seasonNumber) {
    String format;
    // Season 0 and -1 pick fixed labels that are returned unformatted. Any other number fills the
    // season-number pattern, so 3 formats that pattern with "3".
    if (seasonNumber == 0) {
      format = "programme_information_text_season_special";
    } else if (seasonNumber == -1) {
      format = "programme_information_text_season_episodes";
    } else {
      format = "programme_information_text_season_number";
    }
    String label = getLocalizedString(format);
    if (seasonNumber == 0 || seasonNumber == -1) {
      return label;
    }
    return formatSafe(label, Integer.toString(seasonNumber));
  }

  /** Read profile siteGuid from storage. */
  public static String getProfileSiteGuid() {
    Map<String, String> consents =
        StorageHolder.getStorage().getConsentsByKey(
            "Profile_SiteGuid");
    // Returns "" rather than null when no profile guid is stored.
    String value = "";
    if (!consents.isEmpty()
        && !TextUtils.isEmpty(
            consents.get("Profile_SiteGuid"))) {
      value = consents.get("Profile_SiteGuid");
    }
    return value;
  }

  /** Kids profile guid if device type is kids. */
  public static String getKidsProfileGuid() {
    // Non-kids devices get null, and kids devices get the stored profile guid, possibly "".
    return VodafoneTVLibApp.deviceType.equals(ProfileType.KIDS)
        ? getProfileSiteGuid()
        : null;
  }

  /** Read a resource string safely. */
  public static String getStringRes(int resId) {
    String value;
    // With a LocaleManager, its resources are preferred, -1 gives "", and lookup errors give "".
    // Without one, the app context is used directly and a bad id throws
    // Resources.NotFoundException.
    LocaleManager manager = LocaleManager.instance;
    if (manager != null) {
      try {
        value = (resId != -1
            ? manager.resources != null
                ? manager.resources.getString(resId)
                : VodafoneTVLibApp.getContext().getString(resId)
            : "");
      } catch (Exception e) {
        value = "";
      }
    } else {
      value = VodafoneTVLibApp.getContext().getString(resId);
    }
    return value;
  }

  /** Read a string preference. */
  public static String getPrefString(String key) {
    return getPrefStringOr(key, null);
  }

  /** Read a string preference with default. */
  public static String getPrefStringOr(String key, String fallback) {
    try {
      return getPrefs().getString(key, fallback);
    } catch (Exception e) {
      return fallback;
    }
  }

  /** Resolve a localized string key to a user-visible label. */
  public static String getLocalizedString(String key) {
    // The key is looked up as a field name in StringResources. An unknown key or an empty resolved
    // string returns the key itself, so a missing "date_day" resource shows "date_day".
    int resId = getResourceId(key, StringResources.class);
    if (resId == -1) {
      return key;
    }
    String resolved = getStringRes(resId);
    return TextUtils.isEmpty(resolved) ? key : resolved;
  }

  /** Apply third-party profile defaults if present. */
  public static ThirdPartyApp applyThirdPartyProfile(ThirdPartyApp app) {
    // The profile name is matched case-insensitively, and the first match copies its required
    // field lists onto the passed app, which is returned. No match, or no configured profiles,
    // gives null. app must not be null.
    if (!TextUtils.isEmpty(app.profile)
        && AppConfig.profiles != null
        && !AppConfig.profiles.isEmpty()) {
      for (ThirdPartyProfileEntity profile : AppConfig.profiles) {
        if (app.profile.equalsIgnoreCase(profile.profileName)) {
          app.requiredLocalData = profile.requiredLocalData;
          app.requiredBEData = profile.requiredBEData;
          return app;
        }
      }
    }
    return null;
  }

  /** Capitalize first character. */
  public static String capitalize(String value) {
    // Only the first character is uppercased and the rest is kept, so "tV" becomes "TV". Null and
    // "" are returned as given.
    return !TextUtils.isEmpty(value)
        ? value.substring(0, 1).toUpperCase() + value.substring(1)
        : value;
  }

  /** Detect site guid change between init objects. */
  public static boolean isSiteGuidChanged(InitObj2 current, String newGuid) {
    // An empty guid on either side counts as unchanged. current must not be null.
    return isDifferentNonEmpty(current.siteGuid, newGuid);
  }

  /** Resolve a string resource id by field name in a resources class. */
  public static int getResourceId(String name, Class<?> resources) {
    int result = -1;
    if (TextUtils.isEmpty(name)) {
      return -1;
    }
    try {
      // Reads a static int field by name. For a static field, getInt ignores its argument. A
      // missing field or non-int field gives -1.
      Field field = resources.getDeclaredField(name);
      result = field.getInt(field);
    } catch (Exception e) {
      result = -1;
    }
    return result;
  }

  /** Check if two non-empty strings differ. */
  public static boolean isDifferentNonEmpty(String a, String b) {
    if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
      // Both strings must be non-empty to count as different, so ("a", "") gives false.
      return !b.equals(a);
    }
    return false;
  }

  /** Read a string set from preferences. */
  public static Set<String> getPrefStringSet(String key, Set<String> fallback) {
    try {
      return getPrefs().getStringSet(key, fallback);
    } catch (Exception e) {
      return fallback;
    }
  }

  /** Safe cast to String. */
  public static String asString(Object value) {
    try {
      // A non-String value gives null. A null value casts to null without error.
      return String.class.cast(value);
    } catch (Exception e) {
      return null;
    }
  }

  /** Compute filter params and pass them to callback. */
  public static void passThirdPartyParams(ThirdPartyApp thirdPartyApp,
      int profileCount, ResultListener callback) {
    FilterParams params = buildThirdPartyParams(thirdPartyApp, profileCount);
    // Runs buildThirdPartyParams on the calling thread and passes its values, label and exclude to
    // the callback before returning.
    callback.onResult(params.values, params.label, params.exclude);
  }

  /** Check if a preference exists. */
  public static boolean hasPref(String key) {
    return getPrefs().contains(key);
  }

  /** Read VAT rate from config using user's tax key. */
  public static double getVatRate(double fallback) {
    Properties props = ConfigHolder.getProperties();
    // "VAT Groups" must be a List of Maps, otherwise the casts throw. A key equal to the user's
    // tax key decides at once: a valid non-negative rate is returned, otherwise the fallback. A
    // "default" key's rate is used only when no tax key matches, and a later "default" overwrites
    // an earlier one. Example: [{default:"0.2"},{A:"0.1"}] gives 0.1 for tax key "A" and 0.2 for
    // "B".
    List groups = (List) props.get("VAT Groups");
    String taxKey = AppPreferences.getUserTaxKey();
    double result = -1.0;
    if (groups != null) {
      for (Object obj : groups) {
        Map group = (Map) obj;
        for (Map.Entry entry : (Set<Map.Entry>) group.entrySet()) {
          if (entry.getKey() != null) {
            if (entry.getKey().equals(taxKey)) {
              double rate = StringUtils.parseDouble(
                  String.class.cast(entry.getValue()), -1.0);
              if (rate != -1.0 && rate >= 0.0) {
                return rate;
              }
              return fallback;
            } else if (entry.getKey().equals("default")) {
              result = StringUtils.parseDouble(
                  String.class.cast(entry.getValue()), -1.0);
            }
          }
        }
      }
    }
    if (result != -1.0 && result >= 0.0) {
      fallback = result;
    }
    return fallback;
  }

  /** Convert bytes to hex string. */
  public static String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      // Emits two lowercase hex characters per byte. The & 15 mask removes the sign extension of
      // negative bytes, and 48 and 97 are the ASCII codes of '0' and 'a'. For example, byte 0xAB
      // gives "ab".
      int high = b >>> 4 & 15;
      sb.append((char) (high >= 0 && high <= 9
          ? high + 48 : high - 10 + 97));
      high = b & 15;
      sb.append((char) (high >= 0 && high <= 9
          ? high + 48 : high - 10 + 97));
    }
    return sb.toString();
  }

  /** Convert hex string to bytes. */
  public static byte[] hexToBytes(String hex) {
    int len = hex.length();
    // Expects an even-length string. An odd length makes charAt(i + 1) throw
    // StringIndexOutOfBoundsException on the last pair. "0aff" gives {10, -1}.
    byte[] data = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      data[i / 2] = (byte) (
          (Character.digit(hex.charAt(i), 16) << 4)
              + Character.digit(hex.charAt(i + 1), 16));
    }
    return data;
  }

  /** Move a file to a destination path. */
  public static boolean moveFile(String srcPath, String dstPath)
      throws IOException {
    File source = new File(srcPath);
    File dest = new File(dstPath);
    // A missing source returns false without touching dest, so repeated calls are harmless.
    // Otherwise the data is copied in 1 KB chunks over any existing dest, the source is deleted,
    // and the result tells whether dest exists.
    if (!source.exists()) return false;
    try (FileInputStream in = new FileInputStream(source);
        FileOutputStream out = new FileOutputStream(dest)) {
      byte[] buffer = new byte[1024];
      int read;
      while ((read = in.read(buffer)) > 0) {
        out.write(buffer, 0, read);
      }
    }
    source.delete();
    return dest.exists();
  }

  /** Check if a string is "true" or "false". */
  public static boolean isBooleanString(String value) {
    return !TextUtils.isEmpty(value)
        && (value.equalsIgnoreCase("true")
            || value.equalsIgnoreCase("false"));
  }

  /** Decrypt and deserialize an encrypted object. */
  public static <T> T readEncryptedObject(InputStream encrypted)
      throws InvalidKeyException, NoSuchAlgorithmException,
          InvalidKeySpecException, NoSuchPaddingException {
    // An AES key is derived with PBKDF2-HMAC-SHA1 (1024 iterations, 128 bits) from two TxtUtl
    // values used as password and salt. The mode value 2 is Cipher.DECRYPT_MODE.
    SecretKeyFactory factory = SecretKeyFactory.getInstance(
        "PBKDF2WithHmacSHA1");
    SecretKey key = factory.generateSecret(new PBEKeySpec(
        TxtUtl.Holder.INSTANCE.isEmpty(0).toCharArray(),
        TxtUtl.Holder.INSTANCE.isEmpty(1).getBytes(),
        1024, 128));
    SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(2, secretKeySpec);

    Object readObject = null;
    ObjectInputStream objectInputStream = null;
    try {
      // The stream must hold a serialized SealedObject. Unreadable data gives null, and both
      // streams are closed in every case.
      objectInputStream = new ObjectInputStream(encrypted);
      readObject = objectInputStream.readObject();
    } catch (Exception e) {
      readObject = null;
    } finally {
      try {
        if (objectInputStream != null) {
          objectInputStream.close();
        }
        if (encrypted != null) {
          encrypted.close();
        }
      } catch (Exception ignored) {
        // ignore
      }
    }

    SealedObject sealedObject = (SealedObject) readObject;
    if (sealedObject != null) {
      try {
        // Unsealing failures, such as a wrong key or a bad payload, give null. The cast to T is
        // unchecked, so a wrong type fails at the caller's assignment.
        return (T) sealedObject.getObject(cipher);
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  /** Check if config has no DMS next hop. */
  public static boolean hasNoDmsHop(Properties props) {
    Object value = props.get("NextDMSHop");
    boolean result = true;
    // A missing or non-String "NextDMSHop" counts as no hop.
    if (value instanceof String) {
      result = TextUtils.isEmpty((String) value);
    }
    return result;
  }

  /** Clear the stored profile siteGuid and its profile-scoped records. */
  public static void refreshProfileSiteGuid() {
    String profileSiteGuid = getProfileSiteGuid();
    // Profile channel records are dropped only while channel ordering is active and the guid is
    // non-empty. The stored setting is removed in every case.
    if (ChannelOrderKt.channelOrderingActive && profileSiteGuid != null) {
      boolean hasGuid = profileSiteGuid.length() > 0;
      if (hasGuid) {
        StorageHolder.getStorage().clearProfileChannels(profileSiteGuid);
      }
    }
    StorageHolder.getStorage().removeSettings(
        "Profile_SiteGuid");
  }

  /** Read the home network monitor flag. */
  public static boolean isSyncEnabled() {
    // Returns the same flag as isOfflineMode.
    return HomeNetworkMonitor.getInstance().running.get();
  }

  /** RSA encrypt a string with a public key. */
  public static byte[] rsaEncrypt(PublicKey key, String value) {
    try {
      // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, for example
      // 245 UTF-8 bytes for a 2048-bit key. Longer input fails in doFinal, and the exception is
      // rethrown unwrapped.
      Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      return cipher.doFinal(
          value.getBytes("UTF-8"));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /** Join list elements with a delimiter. */
  public static String joinList(List<?> list, String delimiter) {
    if (list != null && !list.isEmpty()) {
      // A delimiter follows every element, including the last, so [a, b] with "," gives "a,b,". A
      // null or empty list gives "".
      StringBuilder sb = new StringBuilder();
      for (Object obj : list) {
        sb.append(String.valueOf(obj));
        sb.append(delimiter);
      }
      return sb.toString();
    }
    return "";
  }

  /** Format remaining time for a catch-up record. */
  public static String formatRemainingTime(PurchaseType purchaseType,
      long expirationSeconds) {
    long days = -1L;
    long hours = -1L;
    try {
      long seconds;
      long nowSeconds;
      // For CATCHUP, the end time is expirationSeconds plus CacheConfig.keepDays days. Other
      // purchase types use expirationSeconds as is. Both read the current time from TimeSync's
      // cache.
      if (purchaseType == PurchaseType.CATCHUP) {
        seconds = expirationSeconds
            + TimeUnit.DAYS.toSeconds(CacheConfig.keepDays);
        nowSeconds = TimeSync.getTimeCache().currentSeconds();
      } else {
        seconds = expirationSeconds;
        nowSeconds = TimeSync.getTimeCache().currentSeconds();
      }
      // Remaining days are rounded up, so 100000 seconds (about 1.16 days) gives 2. An item
      // already past its end gives 0 or a negative count.
      days = (long) Math.ceil((seconds - nowSeconds) / 86400.0);
    } catch (NumberFormatException ignored) {
      days = -1L;
    }

    // With one day left, the label switches to hour buckets, but only when
    // GdprHelper.getDurationSeconds gives something other than -1. If it gives -1, hours stays -1
    // and the generic days label below is used.
    if (days == 1L) {
      long durationSeconds = GdprHelper.getDurationSeconds(
          purchaseType, -1L);
      if (durationSeconds != -1L) {
        try {
          long secondsHours;
          long nowSeconds;
          if (purchaseType == PurchaseType.CATCHUP) {
            secondsHours = expirationSeconds
                + TimeUnit.DAYS.toSeconds(CacheConfig.keepDays);
            nowSeconds = TimeSync.getTimeCache().currentSeconds();
          } else {
            secondsHours = expirationSeconds;
            nowSeconds = TimeSync.getTimeCache().currentSeconds();
          }
          hours = (long) Math.ceil((secondsHours - nowSeconds) / 3600.0);
        } catch (NumberFormatException ignored) {
          hours = -1L;
        }
      }
      // Hours are also rounded up, then bucketed. Exactly 24 gives "1" plus the day label, 13 to
      // 23 give "24", 7 to 12 give "12", 4 to 6 give "6", 3 gives "3", 2 gives "2" and 1 gives "1"
      // hour. Example: 5 hours left gives "6" hours.
      if (hours == 24L) {
        return days + " " + getLocalizedString("date_day");
      }
      if (hours > 12L) {
        return "24 " + getLocalizedString("date_hours");
      }
      if (hours > 6L) {
        return "12 " + getLocalizedString("date_hours");
      }
      if (hours > 3L) {
        return "6 " + getLocalizedString("date_hours");
      }
      if (hours > 2L) {
        return "3 " + getLocalizedString("date_hours");
      }
      if (hours > 1L) {
        return "2 " + getLocalizedString("date_hours");
      }
      if (hours > 0L) {
        return "1 " + getLocalizedString("date_hour");
      }
    }
    // The generic label uses the plural key even when days is 1.
    return days + " " + getLocalizedString("date_days");
  }

  /** MD5 hex digest of a string. */
  public static String md5Hex(String value) throws NoSuchAlgorithmException {
    MessageDigest md = MessageDigest.getInstance("MD5");
    // getBytes() uses the platform default charset. Each byte is zero-padded to two hex digits
    // (0x0f gives "0f"), so the result has 32 characters.
    md.update(value.getBytes());
    byte[] digest = md.digest();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < digest.length; i++) {
      String hex = Integer.toHexString(digest[i] & 255);
      for (; hex.length() < 2; hex = "0" + hex) {
        // pad
      }
      sb.append(hex);
    }
    return sb.toString();
  }

  /** Read app key name. */
  public static String getAppKeyName() {
    return TxtUtl.Holder.INSTANCE.isEmpty(2);
  }

  /** Join objects as string with separator. */
  public static String joinObjects(List<Object> items, @NonNull String separator) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    // The separator goes only between items, so [1, 2, 3] with "-" gives "1-2-3". A null item
    // appears as "null". items must not be null.
    for (Object obj : items) {
      try {
        String s = String.valueOf(obj);
        if (first) {
          sb.append(s);
          first = false;
        } else {
          sb.append(separator).append(s);
        }
      } catch (Exception ignored) {
        // skip
      }
    }
    return sb.toString();
  }

  /** Extract a display title for an Asset or VodAsset. */
  public static String getAssetTitle(Asset asset) {
    String title = null;
    if (asset != null) {
      // A VodAsset with a non-empty series name shows the series name rather than the episode
      // title. A null asset gives null.
      if (asset instanceof VodAsset) {
        VodAsset vod = (VodAsset) asset;
        if (vod.seriesName != null && !vod.seriesName.isEmpty()) {
          title = vod.seriesName;
        } else {
          title = asset.title;
        }
      } else {
        title = asset.title;
      }
    }
    return title;
  }

  /** Parse a string-like JSON array from an object. */
  public static List<String> parseStringList(Object value) {
    ArrayList<String> out = new ArrayList<>();
    String raw = asString(value);
    if (!TextUtils.isEmpty(raw)) {
      // Strips the leading [" and trailing "], splits on commas, then removes remaining quotes and
      // trims. Example: ["a", "b"] gives [a, b]. A comma inside a value splits it, and a
      // non-String input gives an empty list.
      String cleaned = raw.replace("[\"", "").replace("\"]", "");
      String[] parts = cleaned.split(",");
      for (String part : parts) {
        String token = part.replace("\"", "").trim();
        if (!TextUtils.isEmpty(token)) {
          out.add(token);
        }
      }
    }
    return out;
  }

  /** Get display label for an asset (or fallback text). */
  public static String getAssetDisplayTitle(Context context, Asset asset) {
    // The checks run in order: missing or dummy asset, then rating restriction, then empty title.
    // The rating check comes before any title is read, so a restricted asset shows the
    // hidden-content text, not its title.
    if (asset == null || asset.isDummyAsset()) {
      return getLocalizedString("common_no_info_available_title");
    }
    if (AccessControlManager.isRatingRestricted(asset)) {
      return getLocalizedString("tv_guide_adult_content_hidden");
    }
    String title = getAssetTitle(asset);
    if (TextUtils.isEmpty(title)) {
      return getLocalizedString("common_no_info_available_title");
    }
    return title;
  }

  /** Load a keystore from assets. */
  public static KeyStore loadKeyStore(Context context, String assetName,
      String type, String password)
      throws IOException, KeyStoreException, NoSuchAlgorithmException,
          CertificateException {
    // An unknown store type throws KeyStoreException before the asset is opened. A missing asset
    // throws FileNotFoundException.
    KeyStore keyStore = KeyStore.getInstance(type);
    try (InputStream in = new BufferedInputStream(context.getResources().getAssets().open(assetName))) {
      // password must not be null. The asset stream is passed straight to load and is closed
      // afterwards.
      keyStore.load(in, password.toCharArray());
    }
    return keyStore;
  }

  /** Read a boolean preference with default. */
  public static boolean getBoolPref(String key) {
    return false || getBoolPrefOr(key, false);
  }

  /** Parse a PEM public key. */
  public static PublicKey parsePublicKey(String pem)
      throws IOException, NoSuchAlgorithmException,
          InvalidKeySpecException {
    ByteArrayInputStream in = new ByteArrayInputStream(
        pem.getBytes("UTF-8"));
    BufferedReader reader = new BufferedReader(
        new InputStreamReader(in));
    StringBuilder sb = new StringBuilder();
    String line;
    // Lines containing "-----" together with "begin" or "end", in any case, are dropped. The body
    // is Base64-decoded with flags 0 (DEFAULT) and read as an X.509 SubjectPublicKeyInfo RSA key.
    // A bare PKCS#1 key body fails with InvalidKeySpecException.
    while ((line = reader.readLine()) != null) {
      if (line.toLowerCase().contains("begin") && line.toLowerCase().contains("-----")
          || line.toLowerCase().contains("end") && line.toLowerCase().contains("-----")) {
        continue;
      }
      sb.append(line);
    }
    byte[] raw = Base64.decode(sb.toString()
        .getBytes("UTF-8"), 0);
    KeyFactory factory = KeyFactory.getInstance("RSA");
    return factory.generatePublic(new X509EncodedKeySpec(raw));
  }

  /** Read a boolean preference with default on failure. */
  public static boolean getBoolPrefOr(String key, boolean fallback) {
    try {
      return getPrefs().getBoolean(key, fallback);
    } catch (Exception e) {
      return fallback;
    }
  }

  /** Map MetadataFilterKey to recording search type. */
  public static RecordingSearchBy mapRecordingType(MetadataFilterKey key, boolean force) {
    // With no key, a ByRecordingStatus search is used unless force is set, in which case Other is
    // used.
    if (key == null) {
      RecordingSearchBy result = !force
          ? RecordingSearchBy.ByRecordingStatus
          : RecordingSearchBy.Other;
      return result;
    }
    // The mapping is by ordinal: 0 gives ByRecordingID, 1 to 3 give Other, 5 gives ByStartDate,
    // and 4 and any other ordinal behave like a null key.
    switch (key.ordinal()) {
      case 0:
        return RecordingSearchBy.ByRecordingID;
      case 1:
      case 2:
      case 3:
        return RecordingSearchBy.Other;
      case 4:
      default:
        if (!force) {
          return RecordingSearchBy.ByRecordingStatus;
        }
        return RecordingSearchBy.Other;
      case 5:
        return RecordingSearchBy.ByStartDate;
    }
  }

  /** Resolve sync type based on auth mode. */
  public static ContentSource2 resolveSyncType(BaseRequest.AuthMode mode,
      ContentSource2 fallback) {
    // DIRTY requests are attributed to BG_SYNC_DATA, the same source whose expiry needsSync checks
    // for DIRTY mode.
    return BaseRequest.AuthMode.DIRTY.equals(mode)
        ? ContentSource2.BG_SYNC_DATA
        : fallback;
  }

  /** Parse int with fallback. */
  public static int parseIntOr(String value, int fallback) {
    try {
      // Integer.parseInt throws NumberFormatException for null too, so null gives the fallback, as
      // do " 5" and "2147483648".
      return Integer.parseInt(value);
    } catch (NumberFormatException ignored) {
      return fallback;
    }
  }

  /** Find a setting config by id. */
  public static SettingConfig findSettingConfig(UIDefaults defaults, SettingConfig.SettingId id) {
    if (defaults.settings != null && id != null) {
      for (SettingConfig setting : defaults.settings) {
        // Returns the first non-null setting whose id matches by identity. defaults must not be
        // null, while a null id gives null.
        if (setting != null && setting.id == id) {
          return setting;
        }
      }
    }
    return null;
  }

  /** Parse long with fallback. */
  public static long parseLongOr(String value, int fallback) {
    try {
      // The int fallback is widened to long. Null, blank or out-of-range text all give the
      // fallback.
      return Long.parseLong(value);
    } catch (NumberFormatException ignored) {
      return fallback;
    }
  }

  /** Load or create an AES key in keystore and persist to file. */
  public static String getOrCreateAesKey(int sizeBits) {
    try {
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      String storePass = TxtUtl.Holder.INSTANCE.isEmpty(4);
      FileInputStream in = null;
      // The keystore file is first moved from the external cache folder to the internal files
      // folder under the same name. Once moved, later calls find no old file and moveFile returns
      // false without doing anything.
      String oldFile = "" + getExternalCacheDirPath() + "/" + "file.dat";
      String newFile = "" + getFilesDirPath() + "/" + "file.dat";
      moveFile(oldFile, newFile);
      try {
        in = new FileInputStream(newFile);
        // A missing or unreadable file loads an empty keystore instead, so a new key is generated
        // below and the file is rewritten.
        keyStore.load(in, storePass.toCharArray());
      } catch (Exception ignored) {
        keyStore.load(null);
      } finally {
        if (in != null) in.close();
      }

      String alias = TxtUtl.Holder.INSTANCE.isEmpty(6);
      String entryPass = TxtUtl.Holder.INSTANCE.isEmpty(7);
      KeyStore.ProtectionParameter protection =
          new KeyStore.PasswordProtection(entryPass.toCharArray());
      KeyStore.Entry entry = keyStore.getEntry(alias, protection);

      if (entry != null) {
        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) entry;
        SecretKey secretKey = secretKeyEntry.getSecretKey();
        byte[] encoded = secretKey.getEncoded();
        // A stored key of a different size is stretched by repetition or cut. Example: a 128-bit
        // key asked as 256 gives multiples 2, and its 16 bytes are copied twice into 32. A 256-bit
        // key asked as 128 gives multiples 0, and its first 16 bytes are kept.
        if (encoded != null && encoded.length * 8 != sizeBits) {
          int multiples = sizeBits / (encoded.length * 8);
          byte[] padded = new byte[sizeBits / 8];
          if (multiples == 0) {
            System.arraycopy(encoded, 0, padded, 0, padded.length);
          }
          for (int i = 0; i < multiples; ++i) {
            System.arraycopy(encoded, 0, padded, i * encoded.length, encoded.length);
          }
          // Base64.DEFAULT and the flags value 0 used for a new key are the same, so both paths
          // encode alike, including Android's trailing newline.
          return Base64.encodeToString(padded, Base64.DEFAULT);
        }
        return Base64.encodeToString(encoded, Base64.DEFAULT);
      }

      KeyGenerator generator = KeyGenerator.getInstance("AES");
      // AES accepts only 128, 192 or 256 bits, and any other size throws, so null is returned.
      generator.init(sizeBits);
      SecretKey generated = generator.generateKey();
      KeyStore.SecretKeyEntry newEntry = new KeyStore.SecretKeyEntry(generated);
      // The new entry uses the same alias and entry password as the lookup above. Storing with the
      // store password lets the next call load and return this key.
      keyStore.setEntry(alias, newEntry, protection);

      FileOutputStream out = null;
      try {
        out = new FileOutputStream(newFile);
        keyStore.store(out, storePass.toCharArray());
      } catch (Exception ignored) {
        return null;
      } finally {
        if (out != null) out.close();
      }

      // If store() fails, null is returned, so a key that was never saved is not handed out.
      return Base64.encodeToString(generated.getEncoded(), 0);
    } catch (Exception e) {
      return null;
    }
  }

  /** Store a boolean preference. */
  public static void setPrefBool(String key, boolean value) {
    SharedPreferences.Editor editor = getPrefsEditor();
    editor.putBoolean(key, value);
    // commit() writes to disk synchronously before returning. The other setters here follow the
    // same pattern.
    editor.commit();
  }

  /** Internal files dir path. */
  public static String getFilesDirPath() {
    // Uses the same TxtUtl subfolder name as getExternalCacheDirPath, which lets getOrCreateAesKey
    // move file.dat between matching locations. A context must be set.
    File filesDir = new File(VodafoneTVLibApp.getContext().getFilesDir()
        + "/" + TxtUtl.Holder.INSTANCE.isEmpty(5));
    filesDir.mkdirs();
    return filesDir.getPath();
  }

  /** Store an int preference. */
  public static void setPrefInt(String key, int value) {
    SharedPreferences.Editor editor = getPrefsEditor();
    editor.putInt(key, value);
    editor.commit();
  }

  /** Localized label for a storage location. */
  public static String getStoreLocationLabel(Context context,
      CacheStorage.StorageLocation location) {
    if (location == null) {
      return "";
    }
    // The external label is formatted with the index when it is positive (index 2 fills in "2")
    // and with "" otherwise. The internal label is returned unformatted.
    boolean external = location.storageType.equals(StorageType.EXTERNAL);
    int number = location.index;
    String key = !external
        ? "settings_downloads_store_location_internal"
        : "settings_downloads_store_location_external";
    String title = getLocalizedString(key);
    if (external) {
      String ext = number > 0 ? "" + number : "";
      title = formatSafe(title, ext);
    }
    return title;
  }

  /** Store a long preference. */
  public static void setPrefLong(String key, long value) {
    SharedPreferences.Editor editor = getPrefsEditor();
    editor.putLong(key, value);
    editor.commit();
  }

  /** Shared preferences editor. */
  public static SharedPreferences.Editor getPrefsEditor() {
    SharedPreferences prefs = getPrefs();
    return prefs.edit();
  }

  /** Store a string preference. */
  public static void setPrefString(String key, String value) {
    SharedPreferences.Editor editor = getPrefsEditor();
    editor.putString(key, value);
    editor.commit();
  }

  /** Compute a hex hash with salt. */
  public static String computeHash(String input, HashAlgorithm algorithm, String saltKey) {
    // A null algorithm or empty input returns the input unhashed.
    if (algorithm == null || TextUtils.isEmpty(input)) {
      return input;
    }
    // The salt is read from the config property named by saltKey and prefixed to the input. With
    // salt "s" and input "x", "sx" is hashed, and with no salt the input is hashed alone.
    String salt = ConfigHolder.getProperties().getProperty(saltKey);
    String value = !TextUtils.isEmpty(salt)
        ? salt.concat(input)
        : input;
    try {
      // SHA-1 gives 40 hex characters and SHA256 gives 64. A digest failure, or any other
      // algorithm value, returns null.
      if (algorithm == HashAlgorithm.SHA1) {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] hash = md.digest(value.getBytes(StandardCharsets.UTF_8));
        return toHex(hash);
      }
      if (algorithm == HashAlgorithm.SHA256) {
        return sha256Hex(value);
      }
    } catch (Exception e) {
      algorithm.toString();
    }
    return null;
  }

  /** Remove a preference key. */
  public static void removePref(String key) {
    SharedPreferences.Editor editor = getPrefsEditor();
    editor.remove(key);
    editor.commit();
  }

  /** Convert int to string or empty when -1. */
  public static String toStringOrEmpty(int value) {
    // -1 is the "unknown" value for season and episode numbers, so 0 still gives "0".
    return value != -1 ? Integer.toString(value) : "";
  }

  /** Store application properties JSON. */
  public static void saveAppProperties(Properties props) {
    // Writes with the same PropertiesSerializer that getAppProperties reads with. It replaces the
    // single stored JSON value as a whole.
    Gson gson = new GsonBuilder().registerTypeAdapter(
        Properties.class, new PropertiesSerializer()).create();
    String json = gson.toJson(props, Properties.class);
    StorageHolder.getStorage().saveSettingObject(
        "config_stored_app_properties", json);
  }

  /** Human label for asset episode. */
  public static CharSequence getEpisodeLabel(Asset asset) {
    String all = "";
    // Non-series and season-0 assets give "" with no lookup.
    if (asset == null || !asset.isSeries()) {
      return all;
    }
    if (asset.seasonNumber == 0) {
      return "";
    }
    // An unknown number of -1 becomes "", which picks a narrower pattern. Season 2 with episode -1
    // formats the season-only pattern with "2", and both unknown gives "".
    String episode = toStringOrEmpty(asset.episodeNumber);
    String season = toStringOrEmpty(asset.seasonNumber);
    if (!TextUtils.isEmpty(season) && !TextUtils.isEmpty(episode)) {
      all = formatSafe(
          getLocalizedString("programme_information_text_season_episode_number"),
          season, episode);
    } else if (!TextUtils.isEmpty(season)) {
      all = formatSafe(
          getLocalizedString("programme_information_text_season"), season);
    } else if (!TextUtils.isEmpty(episode)) {
      all = formatSafe(
          getLocalizedString("programme_information_text_episode"), episode);
    }
    return all;
  }

  /** Read encrypted object or return null on failure. */
  public static <T> T readEncryptedOrNull(InputStream encrypted) {
    try {
      // Checked crypto exceptions and runtime failures both give null, so the caller cannot tell a
      // bad key from a bad stream.
      return (T) readEncryptedObject(encrypted);
    } catch (Exception e) {
      return null;
    }
  }

  /** Human label for season and episode combination. */
  public static CharSequence getSeasonEpisodeLabel(Context context, Asset asset) {
    // asset must not be null. Both numbers missing gives the episodes label, both present the full
    // pattern, only an episode the episode pattern, and only a season the season pattern.
    if (!asset.isSeries()) {
      return null;
    }
    String season = toStringOrEmpty(asset.seasonNumber);
    String episode = toStringOrEmpty(asset.episodeNumber);
    if (TextUtils.isEmpty(season) && TextUtils.isEmpty(episode)) {
      return getLocalizedString("programme_information_text_season_episodes");
    }
    if (!TextUtils.isEmpty(season) && !TextUtils.isEmpty(episode)) {
      return formatSafe(
          getLocalizedString("programme_information_text_season_episode_number_in_full"),
          season, episode);
    }
    if (TextUtils.isEmpty(season) && !TextUtils.isEmpty(episode)) {
      return formatSafe(
          getLocalizedString("programme_information_text_episode_number"), episode);
    }
    return formatSafe(
        getLocalizedString("programme_information_text_season_number"), season);
  }

  /** Store third-party backend data fields. */
  public static void saveThirdPartyBeData(JsonObject data) {
    List<ThirdPartyProfileEntity> profiles = AppConfig.profiles;
    // Collects the union of requiredBEData names across all configured profiles. A HashSet removes
    // duplicates shared by several profiles.
    if (data != null && profiles != null && !profiles.isEmpty()) {
      Set<String> fields = new HashSet<>();
      for (ThirdPartyProfileEntity profile : profiles) {
        if (profile.requiredBEData != null) {
          fields.addAll(profile.requiredBEData);
        }
      }
      List<String> list = new ArrayList<>(fields);
      if (!list.isEmpty()) {
        TvDatabase storage = StorageHolder.getStorage();
        List<String> keysToRemove = new ArrayList<>();
        for (String key : list) {
          keysToRemove.add(
              "config_third_party_be_data_prefix_" + key);
        }
        // All stored values for those names are deleted from settingsCache and from Realm before
        // new ones are added. A field absent from data therefore does not keep an old value.
        if (!keysToRemove.isEmpty()) {
          for (String key : keysToRemove) {
            storage.settingsCache.remove(key);
          }
          RealmRecordHelper.deleteSettings(keysToRemove.toArray(new String[0]));
        }

        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
          // Only fields in the union with non-empty JSON text are kept. The value is
          // JsonElement.toString(), so a JSON string keeps its quotes: "abc" is stored with its
          // quote characters.
          if (!TextUtils.isEmpty(entry.getKey())
              && list.contains(entry.getKey())
              && !TextUtils.isEmpty(entry.getValue().toString())) {
            values.put(
                "config_third_party_be_data_prefix_" + entry.getKey(),
                entry.getValue().toString());
          }
        }
        if (!values.isEmpty()) {
          storage.addValues(values);
        }
      }
    }
  }

  /**
   * The generic cast is erased at run time, so any Throwable, including checked ones, is thrown
   * unwrapped. Callers write "throw rethrow(t)" so the compiler sees the statement end the method.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
