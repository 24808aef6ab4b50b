/*
 * Static helpers that keep GDPR consent and notice state per profile, deduplicate paged content,
 * pick playable streams, apply parental and locale rules, choose session gateways and build
 * placeholder programmes. Consent state lives in the settings storage under keys such as
 * "_GDPR_Consent_Version" per siteGuid, where "" is the shared entry. updateGdprFromJson stores
 * server configuration through syncConsent and compareNoticeVersion, while importGdprSettings
 * restores values through parseGdprMap, saveConsentVersion and saveNoticeVersion; these writes
 * pass through saveVersionIfNewer and clearConsent. Paging runs through mergeAssets, mergeChannels
 * or mergeBaseContent, which call applyParentalFilter and then mergeAsset or mergeChannel, all
 * changing one ContentMergePaginationContext. The only static state is the pairingTypes cache,
 * filled by getPairingTypes and cleared by checkSession.
 */
package app.analytics.tracking;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.calmetra.vodafonetv.kaltura.model.APIGWException;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;
import com.calmetra.vodafonetv.lib.model.LaunchScreenGdpr;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.NotificationAlarm;
import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.Price;
import com.calmetra.vodafonetv.lib.model.PriceCurrency;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SettingGdpr;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.lib.model.faq.GdprStructure;

import app.access.AccessControlManager;
import app.access.GdprConsentChecker;
import app.access.LocaleManager;
import app.access.NoticeConsentConsumer;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.access.TokenManager;
import app.analytics.util.AnalyticsUtils;
import app.auth.login.LoginRequest;
import app.catalog.store.CacheDatabase;
import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.catalog.store.sync.SaveListTask;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.GdprConsentSubmitter;
import app.config.loader.ContentMapper;
import app.config2.ConfigHolder;
import f.l.e.drm.download.DownloadState2;
import app.model.api.AssetIdentifier;
import app.model2.AssetKind;
import app.model2.ContentEntry;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.DeviceType;
import app.model2.EntitlementState;
import app.model2.ImageType;
import app.model2.FavoriteSortOrder;
import app.model2.ParentalProfile;
import f.l.e.n.model.consent.PrivacyNoticeType;
import app.model2.ProfileType;
import app.model2.PurchaseType;
import app.model2.RatingSource2;
import app.model2.VideoQuality;
import app.model2.TransmissionType;
import app.model2.ViewingProgress;
import app.model2.WatchedState;
import app.model3.AssetEntity;
import app.model3.BookmarkRecord;
import app.model3.GdprRealm;
import app.menu.request.MenuConfigLoader;
import app.realm.query.RealmQueries;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import app.session.InitObj2;
import f.l.e.l.d.e.session.UserDynamicData;
import app.strings2.StringResources;
import app.util.GsonUtils;
import app.util.StringUtils;
import app.util2.CollectionJoiner;
import domain.model.DeviceBrand;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GdprHelper {
    /**
     * Outcome of compareConsentVersion and compareNoticeVersion. The VERSION_* values compare the
     * incoming configuration version with the stored accepted one. NOT_OPTIN is the default for
     * empty input. CHANGED_TO_OPTIN is returned only when no accepted version is stored, and
     * CHANGED_TO_OPTOUT when the incoming version is the text "null".
     */
    public enum ConsentStatus {
        VERSION_LOWER,
        VERSION_SAME,
        VERSION_HIGHER,
        NOT_OPTIN,
        CHANGED_TO_OPTIN,
        CHANGED_TO_OPTOUT
    }

    /**
     * Lazily parsed list of login types from the "PairingType" property. Null means it has not
     * been parsed yet, so getPairingTypes rebuilds it; checkSession sets it to null to force a
     * fresh read of the current configuration.
     */
    public static List<LoginRequest.LoginType> pairingTypes;

    /**
     * Decides whether an asset from a new page is kept. It returns the asset and records its keys
     * in the context when they are unseen, and returns null for a duplicate. The merge key comes
     * from getMergeKey and groups series, optionally by season; the item key is the internal id.
     * For example, with series "S1" already recorded, a new asset of series "S1" with an unseen
     * internal id "B" is dropped, because a merge key that is present must also be new.
     */
    public static Asset mergeAsset(ContentMergePaginationContext context, Asset asset) {
        context.index++; //even if is merged, the index should increment
        String mergeKey;
        String key;
        // Only kinds with ordinals 0 to 4, 5, 7 and 8 are deduplicated. Any other kind goes to the
        // default branch and is returned without touching the context sets.
        switch (asset.type.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                mergeKey = getMergeKey(context, asset);
                // For ordinals 0 to 4, an asset that is not a DownloadAsset is cast to VodAsset,
                // so such assets must be VodAsset instances or the cast throws ClassCastException.
                key = asset instanceof DownloadAsset ? asset.internalId : ((VodAsset) asset).internalId;
                break;
            case 5:
            case 7:
            case 8:
                mergeKey = getMergeKey(context, asset);
                key = asset.internalId;
                break;
            default:
                return asset;
        }
        // When both keys exist, the asset is rejected if either one was seen before. A rejected
        // asset records neither key, so a later asset that shares only its other key can still be
        // accepted.
        if (!TextUtils.isEmpty(mergeKey) && !TextUtils.isEmpty(key)) {
            if (!context.mergedSeries.contains(mergeKey) && !context.mergedItems.contains(key)) {
                context.mergedSeries.add(mergeKey);
                context.mergedItems.add(key);
                return asset;
            }
            return null;
        }
        // With only one key present, the check narrows to that key's set. With neither key the
        // asset is kept and nothing is recorded.
        if (!TextUtils.isEmpty(mergeKey)) {
            if (!context.mergedSeries.contains(mergeKey)) {
                context.mergedSeries.add(mergeKey);
                return asset;
            }
            return null;
        }
        if (!TextUtils.isEmpty(key)) {
            if (!context.mergedItems.contains(key)) {
                context.mergedItems.add(key);
                return asset;
            }
            return null;
        }
        return asset;
    }

    /**
     * Returns null when the map is empty, has no list for the type, or the list is empty. A single
     * picture or a zero recommended dimension short-cuts to the first picture, which also keeps
     * findClosestPicture from dividing by a zero height. Otherwise the best match is searched with
     * a starting width factor of 0.75.
     */
    public static String getPictureUrl(Map<ImageType, List<PictureObject>> imagesMap, ImageType imageType,
                                      int recommendedWidth, int recommendedHeight) {
        String url = null;
        if (imagesMap != null && imagesMap.size() != 0) {
            List<PictureObject> pictureObjectList = imagesMap.get(imageType);
            if (pictureObjectList != null) {
                int numberOfImages = pictureObjectList.size();
                if (numberOfImages != 0) {
                    if (numberOfImages == 1 || recommendedWidth == 0 || recommendedHeight == 0) {
                        url = pictureObjectList.get(0).url;
                    } else {
                        url = findClosestPicture(pictureObjectList, recommendedWidth, recommendedHeight, 0.75d);
                    }
                }
            }
        }
        return url;
    }

    /**
     * Profiles flagged isDefaultUser are removed only when AssetRules.isFeatureDisabled() returns
     * true. Otherwise the same list instance is returned, not a copy, and a null list becomes a
     * new empty list.
     */
    public static List<Profile> filterNonDefaultProfiles(List<Profile> list) {
        if (list == null || !AssetRules.isFeatureDisabled()) {
            return list == null ? new ArrayList<>() : list;
        }
        List<Profile> filtered = new ArrayList<>();
        for (Profile p : list) {
            if (!p.isDefaultUser) {
                filtered.add(p);
            }
        }
        return filtered;
    }


    /**
     * Reads flags as a decimal bit mask. For each set bit i from 0 to 31 it adds every profile
     * whose bitSet has bit i, without duplicates. For "5" (binary 101), profiles with bit 0 come
     * first, then those with bit 2. A null list, empty text, or a value that StringUtils.parseInt
     * maps to -1 gives an empty list.
     */
    public static List<ParentalProfile> filterByFlags(String flags, List<ParentalProfile> parentalProfiles) {
        List<ParentalProfile> filtered = new ArrayList<>();
        if (parentalProfiles == null || TextUtils.isEmpty(flags)) {
            return filtered;
        }
        int flagsInt = StringUtils.parseInt(flags, -1);
        if (flagsInt != -1) {
            for (int i = 0; i < 32; i++) {
                if (((flagsInt >> i) & 1) == 1) {
                    for (ParentalProfile profile : parentalProfiles) {
                        if (profile.bitSet.get(i)) {
                            if (!filtered.contains(profile)) {
                                filtered.add(profile);
                            }
                        }
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Tries the requested qualities in order and, for each one, takes this asset's files through
     * findStreams. The first quality holding a file with a free entitlement from getFirstPrice
     * decides the result. Returns null for a null asset or when no quality has such a file.
     */
    public static Pair<Asset, AssetFile> findFileForAsset(Asset asset, VideoQuality... types) {
        if (asset == null) {
            return null;
        }
        Pair<Asset, AssetFile> assetPair = null;
        for (VideoQuality type : types) {
            List<Asset> assetList = Collections.singletonList(asset);
            Pair<BaseContentObject, List<AssetFile>> pair = GdprHelper.findStreams(assetList, null, type);
            if (pair != null && pair.second != null && !pair.second.isEmpty()) {
                // first file that has a free right wins
                for (AssetFile file : pair.second) {
                    if (file != null && GdprHelper.getFirstPrice(file) != null) {
                        assetPair = new Pair<>(asset, file);
                        break;
                    }
                }
                if (assetPair != null) {
                    break;
                }
            }
        }
        return assetPair;
    }

    /**
     * Replaces each path separator with "x" so the text can serve as a single cache file name; for
     * example "a/b" becomes "axb". File.separator is used as a regular expression, which works for
     * the "/" separator on Android. Null or empty input is returned unchanged.
     */
    public static String sanitizeFileName(String fileName) {
        return !TextUtils.isEmpty(fileName) ? fileName.replaceAll(File.separator, "x") : fileName;
    }

    /**
     * Looks up a parental value by identifier, searching from the end of the list so later entries
     * win. In rating mode a numeric identifier matches getRatingValue, and any other text matches
     * a label or an alias; otherwise only labels match. Returns null when nothing matches or the
     * identifier is empty.
     */
    public static ParentalValue findParentalValue(String identifier, boolean isRating, boolean isWatershed) {
        List<ParentalValue> parentalValueList = AccessControlManager.getParentalValues();
        // Watershed lookups add a synthetic "WS" entry with value 0 to a copy of the list, leaving
        // the list held by AccessControlManager untouched.
        if (!isRating && isWatershed) {
            ParentalValue parentalValue = new ParentalValue(0, "WS", false);
            parentalValueList = new ArrayList<>(parentalValueList);
            parentalValueList.add(parentalValue);
        }

        if (!TextUtils.isEmpty(identifier) && parentalValueList != null) {
            if (isRating) {
                // parseInt returns -1 for non-numeric text, which sends the lookup to the label
                // and alias search; an identifier that is literally "-1" takes this path too.
                int _id = StringUtils.parseInt(identifier, -1);
                if (_id == -1) {
                    for (int i = parentalValueList.size() - 1; i >= 0; i--) {
                        if (identifier.equals(parentalValueList.get(i).getLabel())) {
                            return parentalValueList.get(i);
                        }

                        List<String> ratingAlias = parentalValueList.get(i).getAlias();
                        if (ratingAlias != null) {
                            for (String a : ratingAlias) {
                                if (identifier.equals(a)) {
                                    return parentalValueList.get(i);
                                }
                            }
                        }
                    }
                } else {
                    for (int i = parentalValueList.size() - 1; i >= 0; i--) {
                        if (parentalValueList.get(i).getRatingValue().equals(_id)) {
                            return parentalValueList.get(i);
                        }
                    }
                }
            } else {
                for (int i = parentalValueList.size() - 1; i >= 0; i--) {
                    if (identifier.equals(parentalValueList.get(i).getLabel())) {
                        return parentalValueList.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Channel counterpart of findFileForAsset; findStreams returns channel files only for OTT
     * channels. For the NPVR quality, the first file is taken without a price check when the OTT
     * channel is disabled or the channel is subscribed. For other qualities the channel must be
     * subscribed, and the first file with a free entitlement wins. The first quality that yields a
     * pair ends the search.
     */
    public static Pair<Channel, AssetFile> findChannelFile(Channel channel, VideoQuality... types) {
        if (channel == null) {
            return null;
        }
        Pair<Channel, AssetFile> assetPair = null;
        for (VideoQuality type : types) {
            List<Channel> channelList = Collections.singletonList(channel);
            Pair<BaseContentObject, List<AssetFile>> pair = GdprHelper.findStreams(null, channelList, type);
            if (pair != null && pair.second != null && !pair.second.isEmpty()) {
                if (VideoQuality.NPVR == type) {
                    if (channel.isOfType(TransmissionType.OTT) && channel.isDisabled()) {
                        assetPair = new Pair<>(channel, pair.second.get(0));
                    } else if (channel.isSubscribed) {
                        assetPair = new Pair<>(channel, pair.second.get(0));
                    }
                } else if (channel.isSubscribed) {
                    for (AssetFile file : pair.second) {
                        if (file != null && GdprHelper.getFirstPrice(file) != null) {
                            assetPair = new Pair<>(channel, file);
                            break;
                        }
                    }
                }
                if (assetPair != null) {
                    break;
                }
            }
        }
        return assetPair;
    }

    /**
     * Turns a period text into an absolute expiry time through DateTimeUtil and stores it in
     * seconds. When the text cannot be parsed, -1 is stored, which getExpireAlarmType reads as no
     * fixed expiry. A null asset is ignored.
     */
    public static void setExpireTime(DownloadAsset asset, String expireTime) {
        if (asset == null) {
            return;
        }
        Period period = DateTimeUtil.parsePeriod(expireTime);
        if (period != null) {
            Calendar calendar = DateTimeUtil.periodToCalendar(period);
            asset.setExpireTStamp(TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis()));
        } else {
            asset.setExpireTStamp(-1L);
        }
    }

    /**
     * Lists (asset id, file id) pairs for every stream file except trailers, in the map's
     * iteration order. A null asset or stream map gives an empty list.
     */
    public static List<Pair<Integer, Integer>> getAssetFileIds(Asset asset) {
        List<Pair<Integer, Integer>> idPairs = new ArrayList<>();
        if (asset != null && asset.streams != null) {
            Set<Map.Entry<VideoQuality, List<AssetFile>>> streamsSet = asset.streams.entrySet();
            for (Map.Entry<VideoQuality, List<AssetFile>> entry : streamsSet) {
                if (entry.getKey() == VideoQuality.TRAILER) {
                    continue;
                }
                List<AssetFile> streams = entry.getValue();
                for (AssetFile file : streams) {
                    idPairs.add(new Pair<>(asset.id, file.id));
                }
            }
        }
        return idPairs;
    }


    /**
     * Keeps only Program instances, including any subclasses, in input order. Null input gives an
     * empty list.
     */
    public static List<Program> filterPrograms(List<? extends BaseContentObject> content) {
        List<Program> programs = new ArrayList<>();
        if (content != null) {
            for (BaseContentObject programme : content) {
                if (programme instanceof Program) {
                    programs.add(((Program) programme));
                }
            }
        }
        return programs;
    }

    /**
     * Records which gateway the session uses and derives related settings. Silent logins are
     * switched to JsonGW before anything is stored. The gateway goes into the runtime properties
     * and preferences, and the login type name is stored so checkSession can read it back.
     */
    public static void saveSessionGateway(LoginRequest.LoginType type, String gateway) {
        if (type == LoginRequest.LoginType.silentLogin) {
            //on silent login we should use only JsonGW
            gateway = ConfigHolder.getProperties().getProperty("JsonGW");
        }
        ConfigHolder.getProperties().put("SessionGateway", gateway);
        AppPreferences.setLastSessionSelectedGateway(gateway);
        AppUtils.setPrefString("key_last_session_auth_login_type", type.toString());
        if (!TextUtils.isEmpty(gateway)) {
            // A session on AuthGW copies the secondary gateway property paired with AuthGW into
            // the secondary session gateway; any other gateway copies the one paired with JsonGW.
            // If that property is missing, the previously stored secondary session value stays as
            // it was.
            if (gateway.equals(ConfigHolder.getProperties().getProperty("AuthGW"))) {
                String phoenixGw = ConfigHolder.getProperties().getProperty("PhoenixAuthGW");
                if (phoenixGw != null) {
                    ConfigHolder.getProperties().put("PhoenixSessionGateway", phoenixGw);
                }
            } else {
                String phoenixGw = ConfigHolder.getProperties().getProperty("PhoenixJsonGW");
                if (phoenixGw != null) {
                    ConfigHolder.getProperties().put("PhoenixSessionGateway", phoenixGw);
                }
            }
        }
        // Stores a hash of the configured AuthGW and JsonGW so checkSession can tell at the next
        // start whether the configuration changed. The token refresh is scheduled only after the
        // gateway values are written.
        int hash = buildGatewayHash(ConfigHolder.getProperties().getProperty("AuthGW"),
                ConfigHolder.getProperties().getProperty("JsonGW"));
        AppUtils.setPrefInt("key_last_session_auth_gateway", hash);
        TokenManager.getInstance().scheduleRefresh();
    }

    /**
     * Collects ids from exclusionAssets through collectIds. It then returns, in input order, the
     * assets of the first list that matchesAsset accepts against those ids. Null entries are
     * dropped, and an empty or null first list gives an empty result.
     */
    public static List<Asset> excludeAssets(List<Asset> assets, List<Asset> exclusionAssets) {
        List<Asset> validAssets = new ArrayList<>();
        if (assets != null && !assets.isEmpty()) {
            List<String> internalIds = new ArrayList<>();
            List<Integer> mediaIds = new ArrayList<>(), epgIds = new ArrayList<>();
            List<String> seriesIds = new ArrayList<>();
            // The argument order maps internal ids, media ids, epg ids and series ids onto the
            // featuredBox, deviceList, topContent and markers lists of collectIds, and
            // matchesAsset reads them in the same sense.
            collectIds(exclusionAssets, internalIds, mediaIds, epgIds, seriesIds);
            for (Asset a : assets) {
                boolean added = (a != null) && matchesAsset(a, mediaIds, epgIds, internalIds, seriesIds);
                if (added) {
                    validAssets.add(a);
                }
            }
        }
        return validAssets;
    }

    /**
     * Builds one comparison of the search language: the metadata key from getQueryKey, then the
     * operator, then the value in single quotes, copied as is. For example, with operator "=" and
     * value "42" the result is the key followed by ='42'. An unknown field gives an empty key.
     */
    public static String buildQueryClause(ContentFilterField type, boolean useAlternative, String operation, String val) {
        return getQueryKey(type, useAlternative) + operation + "'" + val + "'";
    }

    /**
     * Only a known option that is absent from a known allowed list counts as not allowed. A null
     * option or a null list lets the item through.
     */
    public static boolean isParentalNotAllowed(ParentalValueOption.Option option, List<ParentalValueOption.Option> allowedParental) {
        return option != null && allowedParental != null && !allowedParental.contains(option);
    }

    /**
     * Builds deduplicated tracking identifiers: recordings by recordingID as "NPVR", programmes by
     * id as "EPG", and everything else by id as "MEDIA". Null entries, dummy assets and downloads
     * are skipped. Recording is tested first, so a recording is never listed as an EPG item. Order
     * follows first appearance.
     */
    public static List<AssetIdentifier> buildTrackingItems(List<Asset> items) {
        List<AssetIdentifier> trackingItems = new ArrayList<>();
        List<String> recordingIds = new ArrayList<>(), mediaIds = new ArrayList<>(), epgIds = new ArrayList<>();
        if (items != null) {
            for (Asset asset : items) {
                if (asset == null || asset.type == AssetKind.Dummy || asset instanceof DownloadAsset) {
                    continue;
                }
                if (asset instanceof Recording) {
                    Recording recording = (Recording) asset;
                    String recordingId = recording.recordingID;
                    if (!recordingIds.contains(recordingId)) {
                        recordingIds.add(recordingId);
                        trackingItems.add(new AssetIdentifier(recordingId, "NPVR"));
                    }
                } else if (asset instanceof Program) {
                    String epgId = String.valueOf(asset.id);
                    if (!epgIds.contains(epgId)) {
                        epgIds.add(epgId);
                        trackingItems.add(new AssetIdentifier(epgId, "EPG"));
                    }
                } else {
                    String mediaId = String.valueOf(asset.id);
                    if (!mediaIds.contains(mediaId)) {
                        mediaIds.add(mediaId);
                        trackingItems.add(new AssetIdentifier(mediaId, "MEDIA"));
                    }
                }
            }
        }

        return trackingItems;
    }

    /**
     * Under SERIES_NUMBER rules, a series asset's key joins the series id and the season, so
     * series "77" season 2 gives "77_2" and each season merges separately. Otherwise the bare
     * series id is used; it may be empty, and mergeAsset then treats the key as absent.
     */
    public static String getMergeKey(ContentMergePaginationContext context, Asset asset) {
        String mergeKey = context.mergeRules == ContentMergePaginationContext.MergeRules.SERIES_NUMBER
                && asset.isSeries() ? asset.seriesId + "_" + asset.seasonNumber : asset.seriesId;
        return mergeKey;
    }

    /**
     * Decides by the context mode's ordinal: ordinal 0 stops paging, ordinal 1 continues while
     * index is below limit, and any other mode continues.
     */
    public static boolean shouldContinuePaging(ContentMergePaginationContext context, int index, int limit) {
        switch (context.contextMode.ordinal()) {
            case 0:
                return false;
            case 1:
                return index < limit;
            default:
                return true;
        }
    }

    /**
     * Collects the assets of the entries, skipping entries without one. With skipDeepLinks,
     * deep-link assets are kept only when isDeepLinkAndroid is true.
     */
    public static List<Asset> extractAssets(List<ContentEntry> entries, boolean skipDeepLinks) {
        List<Asset> assets = new ArrayList<>();
        if (entries != null) {
            for (ContentEntry entry : entries) {
                if ((entry.asset != null)
                        && (!skipDeepLinks || !entry.asset.isDeepLink() || entry.asset.isDeepLinkAndroid())) {
                    assets.add(entry.asset);
                }
            }
        }
        return assets;
    }

    /**
     * Returns the value only when it is a String; a missing key or any other type gives null. data
     * must be non-null.
     */
    public static String getStringValue(Map<Object, Object> data, String key) {
        String value = null;
        Object content = data.get(key);
        if (content != null && content instanceof String) {
            value = (String) content;
        }
        return value;
    }

    /**
     * The flag defaults to false, so a profile with no stored flag counts as not shown.
     */
    public static boolean isGdprConsentNotShown(String siteGuid) {
        return !StorageHolder.getStorage().getBooleanSetting(siteGuid, "_GDPR_Consent_Showed", false);
    }

    public static List<Asset> filterAssetObjects(List<? extends BaseContentObject> content) {
        List<Asset> contentAssets = new ArrayList<>();
        if (content != null) {
            for (BaseContentObject asset : content) {
                if (asset instanceof Asset) {
                    contentAssets.add(((Asset) asset));
                }
            }
        }
        return contentAssets;
    }

    /**
     * Formatter for the given pattern that uses the default locale for names and always prints and
     * parses in UTC.
     */
    public static DateTimeFormatter createUtcFormatter(String formatString) {
        return DateTimeFormat.forPattern(formatString).withLocale(Locale.getDefault()).withZoneUTC();
    }

    /**
     * A consent counts as expired when it was never shown, or when the stored acceptance time plus
     * the configured number of days lies before the current synced time. The date is stored in
     * milliseconds: 1,000,000,000,000 becomes 1,000,000,000 seconds, and with 90 days (7,776,000
     * seconds) it expires after 1,007,776,000. A missing or unparseable date counts as not
     * expired.
     */
    public static boolean isConsentExpired(String siteGuid) {
        if (isGdprConsentNotShown(siteGuid)) {
            return true;
        }
        String consentDate = StorageHolder.getStorage().getSetting(siteGuid, "_GDPR_Consent_Version_date");
        if (!TextUtils.isEmpty(consentDate)) {
            try {
                long creationTime = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(consentDate));
                // falls back to 90 days when no valid duration is configured
                int expireDays = 90;
                try {
                    // A missing property makes Integer.parseInt throw; the exception is caught and
                    // the default stays.
                    expireDays = Integer.parseInt(ConfigHolder.getProperties().getProperty("g.m", null));
                } catch (Exception ex) {

                }
                long expireTime = creationTime + TimeUnit.DAYS.toSeconds(expireDays);
                return TimeSync.getTimeCache().currentSeconds() > expireTime;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }


    /**
     * Same as collectAssetIds with includeDownloads false.
     */
    public static List<String> getAssetIds(List<Asset> assets) {
        return collectAssetIds(assets, false);
    }

    /**
     * Extracts the quoted value that follows param in a query text. It starts at the first
     * occurrence of param anywhere in the text, splits the rest on "=", and returns what lies
     * between the first and second single quote of the second piece. For "(and a='1' b='2')" with
     * "b", the piece is "'2')" and the result is "2". Returns "" when param is absent, no "="
     * follows, or no quote is found; query must be non-null.
     */
    public static String extractQueryParam(String query, String param) {
        String value = "";
        int paramIndex = query.indexOf(param);
        if (paramIndex == -1) {
            return value;
        }
        String pos = query.substring(paramIndex);
        String[] keyVal = pos.split("=");
        if (keyVal.length > 1) {
            value = keyVal[1];
            if (!TextUtils.isEmpty(value)) {
                StringBuilder str = new StringBuilder();
                boolean readChar = false;
                for (int i = 0; i < value.length(); i++) {
                    char c = value.charAt(i);
                    if (c == '\'') {
                        if (readChar) {
                            //stop on second occurrence
                            break;
                        }
                        readChar = true;
                    } else if (readChar) {
                        str.append(value.charAt(i));
                    }
                }
                value = str.toString();
            }
        }
        return value;
    }

    /**
     * True when no notice version is stored for the profile, for example after setNoticeAccepted
     * deleted it.
     */
    public static boolean isNoticeVersionEmpty(String siteGuid) {
        String noticeVersion = StorageHolder.getStorage().getSetting(siteGuid, "_GDPR_Notice_Version");
        TextUtils.isEmpty(noticeVersion);
        return TextUtils.isEmpty(noticeVersion);
    }


    /**
     * Returns the ids from buildTrackingItems, which leaves out downloads. When includeDownloads
     * is false, the download ids are appended afterwards. With that flag false, assets must be
     * non-null because the second loop reads it directly.
     */
    public static List<String> collectAssetIds(List<Asset> assets, boolean includeDownloads) {
        List<String> assetIds = new ArrayList<>();
        List<AssetIdentifier> assetIdentifiers = buildTrackingItems(assets);
        for (AssetIdentifier assetIdentifier : assetIdentifiers) {
            assetIds.add(String.valueOf(assetIdentifier.assetId));
        }
        if (!includeDownloads) {
            for (Asset asset : assets) {
                if (asset instanceof DownloadAsset) {
                    assetIds.add(((DownloadAsset) asset).getDownloadAssetId());
                }
            }
        }
        return assetIds;
    }

    /**
     * Loads cached entries for the profile in p.siteGuid whose local id, server timestamp,
     * internal id or series id is in the matching list, sorted by the given order. Returns an
     * empty list when all four lists are empty, so no empty OR group is built. It also returns an
     * empty list when opening or querying the database fails.
     */
    public static List<ContentEntry> queryCachedAssets(InitObj2 p, FavoriteSortOrder i, List<Integer> deviceList, List<Integer> topContent, List<String> featuredBox, List<String> markers) {
        if (featuredBox.isEmpty() && deviceList.isEmpty() && topContent.isEmpty() && markers.isEmpty()) {
            return new ArrayList<>();
        }
        String listItem = p.siteGuid;
        List<ContentEntry> recordings = new ArrayList<>();
        // The database is opened with retries and closed by try-with-resources once the results
        // are converted.
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            RealmQuery<AssetEntity> query = realm.where(AssetEntity.class);
            RealmQueries.whereProfileId(query, listItem);
            RealmQueries.sortWishlistItems(query, i);
            query.beginGroup();
            // the id lists are OR-ed inside one group
            boolean hasCondition = false;
            // Each non-empty list adds an in-clause, and or() is inserted only after an earlier
            // clause, so the group never starts with an operator.
            if (!deviceList.isEmpty()) {
                query.in("localId", deviceList.toArray(new Integer[0]));
                hasCondition = true;
            }
            if (!topContent.isEmpty()) {
                if (hasCondition) {
                    query.or();
                }
                query.in("serverTimestamp", topContent.toArray(new Integer[0]));
                hasCondition = true;
            }
            if (!featuredBox.isEmpty()) {
                if (hasCondition) {
                    query.or();
                }
                query.in("internalId", featuredBox.toArray(new String[0]));
                hasCondition = true;
            }
            if (!markers.isEmpty()) {
                if (hasCondition) {
                    query.or();
                }
                query.in("seriesId", markers.toArray(new String[0]));
            }
            query.endGroup();
            RealmResults<AssetEntity> results = query.findAll();
            List<ContentEntry> found = new ArrayList<>();
            if (!results.isEmpty()) {
                for (AssetEntity entity : results) {
                    // An entity that fails to convert is skipped, so one bad row does not lose the
                    // rest.
                    try {
                        found.add(entity.toRecord());
                    } catch (Exception ex) {

                    }
                }
            }
            recordings = found;
        } catch (Exception ex) {

        }
        return recordings;
    }

    /**
     * Stored as the text "true" or "false"; isGdprConsentNotShown reads it back as a boolean
     * setting.
     */
    public static void setConsentShown(boolean consentShown, String siteGuid) {
        StorageHolder.getStorage().saveSettingValue(siteGuid, "_GDPR_Consent_Showed", Boolean.toString(consentShown));
    }

    /**
     * Accepts "1" and "0" as well as boolean text. Other text goes to Boolean.parseBoolean, so
     * "TRUE" is true and "yes" is false. Null or empty input gives defaultValue.
     */
    public static boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        if (value.equals("1")) {
            return true;
        } else if (value.equals("0")) {
            return false;
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * Turns the assets into the four id lists through collectIds and queries the cached copies of
     * exactly those items for the profile.
     */
    public static List<ContentEntry> fetchAssets(InitObj2 p, List<? extends Asset> assets, FavoriteSortOrder i) {
        List<String> featuredBox = new ArrayList<>();
        List<Integer> deviceList = new ArrayList<>(), topContent = new ArrayList<>();
        List<String> markers = new ArrayList<>();
        collectIds(assets, featuredBox, deviceList, topContent, markers);
        return queryCachedAssets(p, i, deviceList, topContent, featuredBox, markers);
    }

    /**
     * Sorts in place, ascending by rating value or by index value. An empty or single-element list
     * is left as is.
     */
    public static void sortParentalValues(List<ParentalValue> valuesList, boolean sortByRating) {
        if (valuesList.isEmpty() || valuesList.size() == 1) {
            return;
        }
        Collections.sort(valuesList, (o1, o2) -> sortByRating ? o1.getRatingValue().compareTo(o2.getRatingValue()) : o1.getIndexValue().compareTo(o2.getIndexValue()));
    }

    /**
     * Prefers the description for the best matching locale key, found by findLocaleKey without a
     * fallback. When no key matches or the map lacks it, the plain description is returned.
     */
    public static String getChannelDescription(KalturaChannel channel) {
        String localeKey = findLocaleKey(channel.getMultilingualDescription(), false);
        if (TextUtils.isEmpty(localeKey) ||
                (channel.getMultilingualDescription() == null || !channel.getMultilingualDescription().containsKey(localeKey))) {
            return channel.getDescription();
        }
        return channel.getMultilingualDescription().get(localeKey);
    }

    public static boolean hasGdpr(GDPR.GdprType type, String siteGuid) {
        return getGdpr(type, siteGuid) != null;
    }

    /**
     * Sorts in place by getAssetSortKey in descending order, so with keys 5 and 9 the key 9 asset
     * comes first.
     */
    public static void sortAssets(List<? extends Asset> assets) {
        if (assets == null || assets.size() <= 1) {
            return;
        }
        Collections.sort(assets, (asset, asset2) -> GdprHelper.getAssetSortKey(asset2) - GdprHelper.getAssetSortKey(asset));
    }

    /**
     * Gathers the ids of every stream file across the channels, leaving out trailer and NPVR
     * files. Channels without streams are skipped, and the set drops duplicates.
     */
    public static Set<Integer> getStreamFileIds(List<Channel> channels) {
        Set<Integer> ids = new HashSet<>();
        if (channels != null) {
            for (Channel channel : channels) {
                if (channel.streams == null) {
                    continue;
                }
                Set<Map.Entry<VideoQuality, List<AssetFile>>> streamsSet = channel.streams.entrySet();
                for (Map.Entry<VideoQuality, List<AssetFile>> entry : streamsSet) {
                    if (entry == null || entry.getKey() == VideoQuality.TRAILER || entry.getKey() == VideoQuality.NPVR) {
                        continue;
                    }
                    List<AssetFile> streams = entry.getValue();
                    for (AssetFile file : streams) {
                        ids.add(file.id);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * True when a direct child of the group is a NOTICE entry that has mandatory params, an app id
     * of exactly "" (isBlank is true only for that), and at least one update version that is also
     * "". Only the first level of the group is inspected. A null structure, or one without a
     * group, gives false. updateGdprFromJson uses this to decide whether the parsed flows are
     * kept.
     */
    public static boolean hasNoticeUpdate(GdprStructure gdpr) {
        if (gdpr == null || !gdpr.hasGroup()) {
            return false;
        }
        for (GdprStructure g : gdpr.getGroup()) {
            if (g.hasMandatoryParams() && PrivacyNoticeType.NOTICE.equals(g.getType())
                    && isBlank(g.getAppIDDocument())) {
                List<String> versions = g.getAppIdUpdateVersion();
                for (String v : versions) {
                    if (isBlank(v)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sorts in place with compareAssets. The list must be non-null; empty or single-element lists
     * are left alone.
     */
    public static void sortAssetsByOrder(List<Asset> assets) {
        if (assets.isEmpty() || assets.size() == 1) {
            return;
        }
        Collections.sort(assets, GdprHelper::compareAssets);
    }

    /**
     * Keys channels by epg id in input order. For a repeated epg id, the later channel replaces
     * the value while the key keeps its first position.
     */
    public static Map<Integer, Channel> mapChannelsByEpgId(List<Channel> channels) {
        Map<Integer, Channel> channelMap = new LinkedHashMap<>();
        if (channels != null && !channels.isEmpty()) {
            for (Channel channel : channels) {
                channelMap.put(channel.epgId, channel);
            }
        }
        return channelMap;
    }

    /**
     * Checks only the shared "" profile. Consent is needed when the consent was never shown and a
     * consent configuration exists, or when no notice version is stored and a notice configuration
     * exists.
     */
    public static boolean needsGdprConsent() {
        return (isGdprConsentNotShown("") && hasGdpr(GDPR.GdprType.CONSENT, ""))
                || (isNoticeVersionEmpty("") && hasGdpr(GDPR.GdprType.NOTICE, ""));
    }

    /**
     * Stamps the save with the synced current time in milliseconds and routes by the type's
     * ordinal: 0 goes to saveConsentVersion and 1 to saveNoticeVersion. An empty version, or any
     * other type, saves nothing.
     */
    public static void saveGdprVersion(String version, GDPR.GdprType type, String siteGuid) {
        String currentDate = String.valueOf(TimeSync.getTimeCache().currentMillis());
        if (!TextUtils.isEmpty(version)) {
            switch (type.ordinal()) {
                case 0:
                    saveConsentVersion(version, currentDate, siteGuid);
                    break;
                case 1:
                    saveNoticeVersion(version, currentDate, siteGuid);
                    break;
            }
        }
    }

    /**
     * Uses the same locale choice as getChannelDescription, for names. When falling back with
     * includeId true, an empty name is replaced by the id, so id 42 with no name gives "42".
     */
    public static String getChannelName(KalturaChannel channel, boolean includeId) {
        String localeKey = findLocaleKey(channel.getMultilingualName(), false);
        if (TextUtils.isEmpty(localeKey) ||
                (channel.getMultilingualName() == null || !channel.getMultilingualName().containsKey(localeKey))) {
            if (includeId) {
                return TextUtils.isEmpty(channel.getName()) ? "" + channel.getId() : channel.getName();
            }
            return channel.getName();
        }
        return channel.getMultilingualName().get(localeKey);
    }

    /**
     * The value must be stored as a Boolean object, since it is cast directly. A missing key gives
     * false.
     */
    public static boolean isNewParentalActivated(Properties properties) {
        if (properties.containsKey("newParentalActivated")) {
            return (Boolean) properties.get("newParentalActivated");
        }
        return false;
    }

    /**
     * Converts each bookmark with fillFromBookmark using one shared timestamp and skips bookmarks
     * that fail. The rest are written in a single transaction through SaveListTask. Database
     * errors are swallowed, so a failed save is not reported.
     */
    public static void saveBookmarks(List<Bookmark> bookmarks) {
        if (bookmarks == null || bookmarks.isEmpty()) {
            return;
        }
        List<BookmarkRecord> records = new ArrayList<>();
        int currentTime = (int) TimeSync.getTimeCache().currentSeconds();
        for (Bookmark bookmark : bookmarks) {
            BookmarkRecord record = new BookmarkRecord();
            try {
                record.fillFromBookmark(currentTime, bookmark);
                records.add(record);
            } catch (Exception ex) {

            }
        }
        if (!records.isEmpty()) {
            try (Realm realm = RealmHelper.openRealmWithRetry()) {
                realm.executeTransaction(new SaveListTask(records));
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Keeps only Channel instances, in input order; content must be non-null.
     */
    public static List<Channel> filterChannels(List<? extends BaseContentObject> content) {
        List<Channel> contentChannels = new ArrayList<>();
        for (BaseContentObject channel : content) {
            if (channel instanceof Channel) {
                contentChannels.add((Channel) channel);
            }
        }
        return contentChannels;
    }

    /**
     * Walks the file's item prices in order and returns the entitlement of the first free one, as
     * decided by getPurchaseRight; a paid price followed by a free one yields the free one's
     * state. A null file or price list, or no free price, gives null.
     */
    public static EntitlementState getFirstPrice(AssetFile file) {
        if (file == null || file.getItemPrices() == null) {
            return null;
        }
        EntitlementState state = null;
        for (ItemPrice p : file.getItemPrices()) {
            state = getPurchaseRight(p);
            if (state != null) {
                break;
            }
        }
        return state;
    }

    /**
     * Stores a consent version reported for a profile. The first-time flag is set when the version
     * is empty or the text "null". Without a consent configuration, the stored version is cleared
     * and the given date kept; "null" clears the same way. A numeric version below the configured
     * one is ignored, and "" marks the consent not shown and clears both version and date.
     * Everything else reaches saveVersionIfNewer, which keeps only numeric values that do not go
     * backwards, so a null version only updates the date.
     */
    public static void saveConsentVersion(String version, String currentDate, String siteGuid) {
        boolean isFirstTime = TextUtils.isEmpty(version) || "null".equals(version);
        StorageHolder.getStorage().saveBooleanSetting(siteGuid, "key_gdpr_consent_first_time", isFirstTime);
        GDPR consent = getGdpr(GDPR.GdprType.CONSENT, siteGuid);
        if (consent != null) {
            if (!TextUtils.isEmpty(version)) {
                if ("null".equals(version)) {
                    clearConsent(siteGuid, currentDate);
                    return;
                }
                int serverVersion = 0;
                try {
                    serverVersion = Integer.parseInt(version);
                    if (serverVersion < consent.getVersion()) {
                        //do nothing
                        return;
                    }
                } catch (Exception ex) {

                }
            } else if ("".equals(version)) {
                setConsentShown(false, siteGuid);
                clearConsent(siteGuid, null);
                return;
            }
        } else {
            clearConsent(siteGuid, currentDate);
            return;
        }
        saveVersionIfNewer("_GDPR_Consent_Version", version, siteGuid);
        saveVersionIfNewer("_GDPR_Consent_Version_date", String.valueOf(currentDate), siteGuid);
        // isNullOrEmptyString is true only for "", so analytics are reset only after saving the
        // shared profile's consent.
        if (isNullOrEmptyString(siteGuid)) {
            AnalyticsUtils.reset();
        }
    }

    /**
     * Maps placement ordinal 0 to the first-use flow key and every other placement to the settings
     * flow key; placement must be non-null.
     */
    public static String getFlowKey(@NonNull GdprStructure.Placement placement) {
        if (placement.ordinal() != 0) {
            return "gdpr_flow_settings";
        }
        return "gdpr_flow_ftu";
    }

    /**
     * Programmes that are not recordings match by epg id, and non-programmes by media id. Any
     * asset then matches by internal id, and series assets finally by series id.
     */
    public static boolean matchesAsset(Asset a, List<Integer> mediaIds, List<Integer> epgIds, List<String> internalIds, List<String> seriesIds) {
        boolean isProgramme = a instanceof Program;
        if (isProgramme && !(a instanceof Recording) && epgIds.contains(a.id)) {
            return true;
        }
        if (!isProgramme && mediaIds.contains(a.id)) {
            return true;
        }
        if (internalIds.contains(a.internalId)) {
            return true;
        }
        return a.isSeries() && seriesIds.contains(a.seriesId);
    }

    /**
     * Records the type for the app id, then saves the configuration. A null type or app id returns
     * false without writing. consent must be non-null.
     */
    public static boolean saveGdpr(GDPR.GdprType type, GDPR consent) {
        if (type == null || consent.getAppId() == null) {
            return false;
        }
        TvDatabase db = StorageHolder.getStorage();
        db.setConsentType(consent.getAppId(), type);
        db.saveConsent(consent);
        return true;
    }

    /**
     * Returns -1 when getExpireAlarmType gives no reason, which happens for a null asset. For the
     * reason with ordinal 2, the value comes from the license's size field, the same field
     * getExpireAlarmType compares with the expire timestamp. For other reasons it is the asset's
     * expire timestamp.
     */
    public static long getExpiryTimestamp(DownloadAsset downloadAsset) {
        NotificationAlarm.ExpireReason expireReason = getExpireAlarmType(downloadAsset);
        if (expireReason == null) {
            return -1L;
        }
        if (expireReason.ordinal() != 2) {
            return downloadAsset.getExpireTStamp();
        }
        return downloadAsset.getDrmLicense().size;
    }

    /**
     * Moves the start to an end time and compares it with the synced current time. Catch-up adds
     * the configured keep days, downloads and recordings use the timestamp as given, and other
     * types add getDurationSeconds with a default of 0. For example, a start of 1,000 with a
     * one-day duration expires once the time passes 87,400.
     */
    public static boolean isExpired(PurchaseType purchaseType, long purchaseStartTimestamp) {
        long currentTime = TimeSync.getTimeCache().currentSeconds();
        long durationInSeconds;
        if (purchaseType == PurchaseType.CATCHUP) {
            durationInSeconds = TimeUnit.DAYS.toSeconds(CacheConfig.keepDays);
            purchaseStartTimestamp += durationInSeconds;
        } else if (purchaseType != PurchaseType.DOWNLOAD && purchaseType != PurchaseType.RECORDING) {
            durationInSeconds = getDurationSeconds(purchaseType, 0L);
            purchaseStartTimestamp += durationInSeconds;
        }
        return purchaseStartTimestamp < currentTime;
    }

    /**
     * Writes the structure as JSON under the placement's flow key; null arguments return false.
     */
    public static boolean saveGdprStructure(GdprStructure gdprStructure, GdprStructure.Placement placement) {
        if (placement == null || gdprStructure == null) {
            return false;
        }

        String flowKey = getFlowKey(placement);
        if (TextUtils.isEmpty(flowKey)) {
            return false;
        }
        StorageHolder.getStorage().saveSettingObject(flowKey, GsonUtils.toJson(gdprStructure));
        return true;
    }

    /**
     * A null map or a missing key gives null.
     */
    public static String getMapValue(Map<String, String> params, String key) {
        if (params != null && params.containsKey(key)) {
            return params.get(key);
        }
        return null;
    }

    /**
     * True when the expiry falls within the notification window from getDurationSeconds; an
     * unconfigured window (-1) gives false. Catch-up computes its expiry as start plus keep days.
     * Recordings need a real future time, and a window of zero switches to comparing the expected
     * time with now. Other types use the given time as the expiry. With a window of 86,400, now at
     * 1,000 and an expiry of 50,000, the gap of 49,000 is inside the window.
     */
    public static boolean isAboutToExpire(PurchaseType purchaseType, long expectedPurchaseStartTimestamp, long purchaseStartTimestamp) {
        long notificationDelay = GdprHelper.getDurationSeconds(purchaseType, -1L);
        try {
            if (notificationDelay != -1L) {
                long currentTime = TimeSync.getTimeCache().currentSeconds();
                boolean isValid = false;
                long startTimestamp = purchaseStartTimestamp;
                if (purchaseType == PurchaseType.CATCHUP) {
                    //this is expire timer instead start timer
                    startTimestamp = purchaseStartTimestamp + TimeUnit.DAYS.toSeconds(CacheConfig.keepDays);
                    isValid = (startTimestamp > currentTime) && (startTimestamp - currentTime < notificationDelay);
                } else if (purchaseType == PurchaseType.RECORDING) {
                    if (startTimestamp == 0L || startTimestamp == -1L) {
                        isValid = false;
                    } else if (currentTime > startTimestamp) {
                        isValid = false;
                    } else {
                        if (notificationDelay == 0L) {
                            isValid = expectedPurchaseStartTimestamp < currentTime;
                        } else {
                            isValid = (startTimestamp - currentTime < notificationDelay);
                        }
                    }
                } else {
                    isValid = (currentTime < startTimestamp) && (startTimestamp - currentTime < notificationDelay);
                }
                return isValid;
            }
        } catch (NumberFormatException ex) {

        }
        return false;
    }

    /**
     * Notice counterpart of saveConsentVersion. After setting the first-time flag, it ignores a
     * numeric version below the configured notice version. All other input, including "null" or a
     * missing configuration, reaches saveVersionIfNewer, which stores only numeric versions that
     * do not go backwards. The date goes through the same check on its own.
     */
    public static void saveNoticeVersion(String version, String currentDate, String siteGuid) {
        boolean isFirstTime = TextUtils.isEmpty(version) || "null".equals(version);
        StorageHolder.getStorage().saveBooleanSetting(siteGuid, "key_gdpr_notice_first_time", isFirstTime);
        GDPR consent = getGdpr(GDPR.GdprType.NOTICE, siteGuid);
        if (consent != null) {
            int serverVersion = 0;
            try {
                serverVersion = Integer.parseInt(version);
                if (serverVersion < consent.getVersion()) {
                    //do nothing
                    return;
                }
            } catch (Exception ex) {

            }
        }
        saveVersionIfNewer("_GDPR_Notice_Version", version, siteGuid);
        saveVersionIfNewer("_GDPR_Notice_Version_date", String.valueOf(currentDate), siteGuid);
    }


    public static List<DownloadState2> getFailedStatuses() {
        return Arrays.asList(DownloadState2.Failed, DownloadState2.Expired, DownloadState2.Removed);
    }

    /**
     * True only for the empty string; null gives false.
     */
    public static boolean isNullOrEmptyString(String value) {
        return value != null && value.equals("");
    }

    /**
     * Ignores empty seeds and stores the seed text as given under the profile's "_profileSeed"
     * setting.
     */
    public static void saveProfileSeed(String profileSeed, String siteGuid) {
        if (TextUtils.isEmpty(profileSeed)) {
            return;
        }
        try {
            StorageHolder.getStorage().saveSettingValue(siteGuid, "_profileSeed", profileSeed);
        } catch (NumberFormatException e) {

        }
    }

    /**
     * The license reason wins when the license has more downloaded bytes than its size field and
     * the expire timestamp is either -1 or larger than that size. Otherwise unwatched downloads
     * get EXPIRE_BEFORE and all others EXPIRE_AFTER. A null asset gives null.
     */
    public static NotificationAlarm.ExpireReason getExpireAlarmType(DownloadAsset downloadAsset) {
        if (downloadAsset == null) {
            return null;
        }
        if (downloadAsset.getDrmLicense() != null
                && downloadAsset.getDrmLicense().downloadedBytes > (downloadAsset.getDrmLicense().size)) {
            if (downloadAsset.getExpireTStamp() == -1L || downloadAsset.getDrmLicense().size < (downloadAsset.getExpireTStamp())) {
                return NotificationAlarm.ExpireReason.EXPIRE_LICENSE;
            }
        }
        if (downloadAsset.getWatchState() == ViewingProgress.UNWATCHED) {
            return NotificationAlarm.ExpireReason.EXPIRE_BEFORE;
        } else {
            return NotificationAlarm.ExpireReason.EXPIRE_AFTER;
        }
    }

    /**
     * True only for the empty string; hasNoticeUpdate relies on this to find entries whose app id
     * is exactly "".
     */
    public static boolean isBlank(String s) {
        return s != null && s.equals("");
    }

    /**
     * Stores value only when it parses as a long, is not negative, and is not below the stored
     * value. With "5" stored, "3" is ignored while "7" or "5" is written. Non-numeric new or
     * stored text throws NumberFormatException, which is caught, so nothing is written. Dates in
     * milliseconds pass through here too, so a stored date can only move forward.
     */
    public static void saveVersionIfNewer(String key, String value, String siteGuid) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            TvDatabase db = StorageHolder.getStorage();
            long newVersion = Long.parseLong(value);
            String version = db.getSetting(siteGuid, key);
            long currentVersion = !TextUtils.isEmpty(version) ? Long.parseLong(version) : 0L;
            if (newVersion < 0L || newVersion < currentVersion) {
                return;
            }
            db.saveSettingValue(siteGuid, key, value);
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Only assets are passed, so any pair comes from an asset and the cast holds. Returns null
     * when no asset has files for the qualities.
     */
    public static Pair<Asset, List<AssetFile>> findAssetStream(List<Asset> asset, VideoQuality... types) {
        Pair<Asset, List<AssetFile>> assetPair = null;
        Pair<BaseContentObject, List<AssetFile>> pair = findStreams(asset, null, types);
        if (pair != null) {
            assetPair = new Pair<>((Asset) pair.first, pair.second);
        }
        return assetPair;
    }

    /**
     * A type is supported when it is not unknown and appears in the configured pairing types.
     */
    public static boolean isPairingTypeSupported(LoginRequest.LoginType pairingType) {
        List<LoginRequest.LoginType> pairingTypes = getPairingTypes();
        return (pairingType != LoginRequest.LoginType.unknown) && pairingTypes != null && !pairingTypes.isEmpty() && pairingTypes.contains(pairingType);
    }

    /**
     * Keeps, in input order, only tags whose ISO3 country and ISO3 language are both non-empty. A
     * bare language such as "en" has an empty country and is dropped, while "en-GB" is kept.
     * Unknown codes throw MissingResourceException, which is caught, so that tag is skipped. An
     * empty array gives an empty HashMap.
     */
    public static Map<String, Locale> parseLocales(String[] locales) {
        if (locales.length > 0) {
            Map<String, Locale> localeMap = new LinkedHashMap<>();
            for (String v : locales) {
                Locale l = toLocale(v);
                if (l != null) {
                    try {
                        if (!TextUtils.isEmpty(l.getISO3Country()) && !TextUtils.isEmpty(l.getISO3Language())) {
                            localeMap.put(v, l);
                        }
                    } catch (Exception ex) {

                    }
                }
            }
            return localeMap;
        }
        return new HashMap<>();
    }

    /**
     * First value in the map's iteration order, which for the LinkedHashMap from parseLocales is
     * the first accepted tag. Null or empty maps give null.
     */
    public static Locale getFirstLocale(Map<String, Locale> locales) {
        if (locales == null || locales.isEmpty()) {
            return null;
        }
        try {
            Iterator<String> it = locales.keySet().iterator();
            return locales.get(it.next());
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * True when a consent version is stored for the profile.
     */
    public static boolean hasConsentVersion(String siteGuid) {
        String consentVersion = StorageHolder.getStorage().getSetting(siteGuid, "_GDPR_Consent_Version");
        TextUtils.isEmpty(consentVersion);
        return !TextUtils.isEmpty(consentVersion);
    }

    /**
     * Parses a BCP 47 language tag; empty input gives null.
     */
    public static Locale toLocale(String localeTag) {
        Locale forLanguageTag = null;
        if (TextUtils.isEmpty(localeTag)) {
            return null;
        }

        try {
            forLanguageTag = Locale.forLanguageTag(localeTag);
        } catch (Exception ex) {

        }
        return forLanguageTag;
    }

    /**
     * Mixed folders use their second channel and others their first. A missing or empty list, or a
     * mixed folder with only one channel, gives null.
     */
    public static String getFolderChannel(Folder folder) {
        String channel = null;
        if (folder != null) {
            if (folder.channels == null || folder.channels.isEmpty()) {
                channel = null;
            } else {
                if (folder.subscriptionType == Folder.SubscriptionType.MIXED) {
                    channel = folder.channels.size() > 1 ? folder.channels.get(1) : null;
                } else {
                    channel = folder.channels.get(0);
                }
            }
        }
        return channel;
    }

    /**
     * Checks the shared "" profile.
     */
    public static boolean hasDefaultConsentVersion() {
        return hasConsentVersion("");
    }

    /**
     * Treats parental as a three-bit mask from 0 to 7. Values outside that range, such as -1 for
     * unparseable text, allow the item.
     */
    public static boolean isFilterAllowed(MediaControl channelFilterType, int parental) {
        if (parental < 0 || parental > 7) {
            return true;
        }
        boolean allowed;

        // each filter type checks its own bit of the parental value
        switch (channelFilterType.ordinal()) {
            // For parental 6 (binary 110), ordinal 0 is refused while ordinals 1 and 2 are
            // allowed. Any further ordinal allows everything.
            case 0:
                allowed = parental == 1 || parental == 3 || parental == 5 || parental == 7;
                break;
            case 1:
                allowed = parental == 2 || parental == 3 || parental == 6 || parental == 7;
                break;
            case 2:
                allowed = parental == 4 || parental == 5 || parental == 6 || parental == 7;
                break;
            default:
                allowed = true;
        }
        return allowed;
    }

    /**
     * Formats a price for display; the Boolean tells whether currency formatting was used. With
     * VAT groups configured and a known rate, the rate is added as a percentage, so 10.00 at 21
     * becomes 12.10. A currency name gives a currency format for the current locale. If that
     * fails, for example on an unknown currency code, a plain two-decimal number is returned with
     * false. A null price gives (false, "").
     */
    public static Pair<Boolean, String> formatPrice(Price p) {
        if (p == null) {
            return new Pair<>(false, "");
        }
        double priceValue = p.price;
        if (AssetRules.hasVatGroups(ConfigHolder.getProperties())) {
            double vat = AppUtils.getVatRate(-1.0);
            if (vat != -1.0) {
                priceValue = p.price + (vat * p.price) / 100.0;
            }
        }
        PriceCurrency currency = p.currency;
        if (currency != null && !TextUtils.isEmpty(currency.currencyName)) {
            try {
                Locale curLocale = getCurrentLocale();
                return new Pair<>(true, getCurrencyFormat(curLocale, p.currency.currencyName).format(priceValue));
            } catch (Exception ex) {

            }
        }
        return new Pair<>(false, getCurrencyFormat(null, null).format(priceValue));
    }

    /**
     * A null item price gives null; otherwise the free-right check of getFreeRight applies.
     */
    public static EntitlementState getPurchaseRight(ItemPrice itemPrice) {
        EntitlementState state = null;
        if (itemPrice != null) {
            state = getFreeRight(itemPrice.purchaseType, itemPrice.price);
        }
        return state;
    }

    /**
     * Replaces the stored GDPR configuration from a server response. Both flow keys are removed
     * first, so if a later step throws, no older flow remains. The parsed first-use and settings
     * structures are kept only when both contain a shared notice update as found by
     * hasNoticeUpdate; otherwise both flows get the default structure. Notices and consents are
     * then synced per app id.
     */
    public static void updateGdprFromJson(JsonObject json) {
        long save = System.currentTimeMillis();
        TvDatabase db = StorageHolder.getStorage();
        String settingsFlow = getFlowKey(GdprStructure.Placement.SETTINGS);
        String ftuFlow = getFlowKey(GdprStructure.Placement.FTU);
        db.removeSettings(settingsFlow, ftuFlow);
        GdprStructure ftu = null;
        GdprStructure settings = null;
        // True means the defaults replace whatever was parsed. The settings flow is parsed only
        // when the first-use flow qualifies.
        boolean mustUpdate = true;
        ftu = AppConfig.parseGdprStructure(json, GdprStructure.Placement.FTU);
        if (hasNoticeUpdate(ftu)) {
            settings = AppConfig.parseGdprStructure(json, GdprStructure.Placement.SETTINGS);
            if (hasNoticeUpdate(settings)) {
                mustUpdate = false;
            }
        }
        if (mustUpdate) {
            settings = buildDefaultGdprStructure();
            ftu = buildDefaultGdprStructure();
        }
        saveGdprStructure(ftu, GdprStructure.Placement.FTU);
        saveGdprStructure(settings, GdprStructure.Placement.SETTINGS);
        TvDatabase storage = StorageHolder.getStorage();
        Map<String, GDPR> notices = AppConfig.parseGdprConsents(json, GDPR.GdprType.NOTICE);
        List<String> appIdTypes;
        if (!notices.isEmpty()) {
            for (Map.Entry<String, GDPR> entry : notices.entrySet()) {
                GDPR notice = entry.getValue();
                String siteGuid = entry.getKey();
                if (notice == null) {
                    continue;
                }
                // A notice newer than the stored accepted version goes through
                // setNoticeAccepted(true), which submits it for that profile and deletes its
                // stored version and date, before the new configuration is saved.
                ConsentStatus status = GdprHelper.compareNoticeVersion(String.valueOf(notice.getVersion()), siteGuid);
                status.name();
                if (status == ConsentStatus.VERSION_HIGHER) {
                    setNoticeAccepted(true, siteGuid);
                }
                GdprHelper.saveGdpr(GDPR.GdprType.NOTICE, notice);
            }
            // The shared "" id is added to the kept ids even when the response lacks it, and the
            // list is passed to removeConsents for notices.
            appIdTypes = new ArrayList<>(notices.keySet());
            if (notices.get("") == null) {
                //we must include shared notice in order to get reset
                appIdTypes.add("");
            }
            storage.removeConsents(appIdTypes, GDPR.GdprType.NOTICE);
        } else {
            //make sure we clean notice!
            storage.removeConsents(Collections.singletonList(""), GDPR.GdprType.NOTICE);
        }

        //consents
        Map<String, GDPR> consents = AppConfig.parseGdprConsents(json, GDPR.GdprType.CONSENT);
        if (!consents.isEmpty()) {
            for (Map.Entry<String, GDPR> entry : consents.entrySet()) {
                // syncConsent resets or clears each profile's accepted consent as needed and saves
                // the configuration.
                syncConsent(entry.getValue(), entry.getKey());
            }
            appIdTypes = new ArrayList<>(consents.keySet());
            // When the response has no shared consent, the shared profile's accepted consent is
            // reset through syncConsent with null.
            if (consents.get("") == null) {
                syncConsent(null, "");
            }
            storage.removeConsents(appIdTypes, GDPR.GdprType.CONSENT);
        } else {
            //make sure we clean consent!
            syncConsent(null, "");
            storage.removeConsents(Collections.singletonList(""), GDPR.GdprType.CONSENT);
        }
        save = System.currentTimeMillis();
    }

    /**
     * Hashes AuthGW followed by JsonGW. Empty values are replaced with fixed placeholders so a
     * missing property still gives a stable value; with both missing, the hashed key is
     * "authGWjsonGW".
     */
    public static int buildGatewayHash(String authGw, String jsonGw) {
        if (TextUtils.isEmpty(authGw)) {
            authGw = "authGW";
        }
        if (TextUtils.isEmpty(jsonGw)) {
            jsonGw = "jsonGW";
        }
        String key = authGw + jsonGw;
        return key.hashCode();
    }

    /**
     * Only a price of exactly 0.0 with a purchase type of ordinal 1, 2 or 3 returns that type;
     * anything else gives null. purchaseType must be non-null when the price is free.
     */
    public static EntitlementState getFreeRight(EntitlementState purchaseType, Price price) {
        EntitlementState state = null;
        if (price != null && price.price == 0.0) {
            switch (purchaseType.ordinal()) {
                case 1:
                case 2:
                case 3:
                    state = purchaseType;
                    break;
            }
        }
        return state;
    }

    /**
     * Restores GDPR values for several profiles from a flat key map, grouped by parseGdprMap. For
     * each profile, the consent version and date go through saveConsentVersion, the consent status
     * is derived by comparing the stored configuration with the saved version, and the shown flag
     * is set from it. The notice follows the same path, the profile seed is saved, and a missing
     * or outdated notice acceptance is cleared.
     */
    public static void importGdprSettings(Map<String, String> settingsToImport, String siteGuid) {
        if (settingsToImport != null) {
            settingsToImport.toString();
        }
        Map<String, Map<String, String>> gdprSettings = parseGdprMap(settingsToImport);
        if (!gdprSettings.isEmpty()) {
            for (Map.Entry<String, Map<String, String>> entry : gdprSettings.entrySet()) {
                String relatedTo = entry.getKey();
                Map<String, String> values = entry.getValue();
                if (!values.isEmpty()) {
                    GdprHelper.ConsentStatus status;
                    String version = values.get("_GDPR_Consent_Version");
                    GdprHelper.saveConsentVersion(version, values.get("_GDPR_Consent_Version_date"), relatedTo);
                    // No consent version in the import means NOT_OPTIN. With a version,
                    // compareConsentVersion weighs the configuration's version against what was
                    // just saved, and a missing configuration counts as VERSION_SAME.
                    if (version == null) {
                        status = GdprHelper.ConsentStatus.NOT_OPTIN;
                    } else {
                        GDPR consent = StorageHolder.getStorage().getConsent(relatedTo, GDPR.GdprType.CONSENT);
                        if (consent != null) {
                            status = GdprHelper.compareConsentVersion(String.valueOf(consent.getVersion()), relatedTo);
                        } else {
                            status = GdprHelper.ConsentStatus.VERSION_SAME;
                        }
                    }
                    // The flag ends up false when the configuration is newer, or when the consent
                    // is newly opted in and was never shown. compareConsentVersion may already
                    // have reset the flag; this write decides the final value.
                    boolean consentShown = (status != ConsentStatus.CHANGED_TO_OPTIN || !isGdprConsentNotShown(relatedTo))
                            && status != ConsentStatus.VERSION_HIGHER;
                    setConsentShown(consentShown, relatedTo);

                    GdprHelper.ConsentStatus nStatus;
                    version = values.get("_GDPR_Notice_Version");
                    GdprHelper.saveNoticeVersion(version, values.get("_GDPR_Notice_Version_date"), relatedTo);
                    if (version == null) {
                        nStatus = ConsentStatus.NOT_OPTIN;
                    } else {
                        GDPR notice = StorageHolder.getStorage().getConsent(relatedTo, GDPR.GdprType.NOTICE);
                        if (notice != null) {
                            nStatus = GdprHelper.compareNoticeVersion(String.valueOf(notice.getVersion()), relatedTo);
                        } else {
                            nStatus = ConsentStatus.VERSION_SAME;
                        }
                    }
                    String seed = values.get("_profileSeed");
                    GdprHelper.saveProfileSeed(seed, relatedTo);
                    boolean hasNewNotice = false;
                    // A newer notice configuration, or no imported notice version, clears the
                    // stored notice acceptance. setNoticeAccepted with false only deletes the
                    // local values and sends nothing.
                    switch (nStatus) {
                        case VERSION_HIGHER:
                        case NOT_OPTIN:
                            hasNewNotice = true;
                            break;
                    }
                    if (hasNewNotice) {
                        setNoticeAccepted(false, relatedTo);
                    }
                }
            }
        }
    }

    /**
     * Adds the channel unless a given condition rejects it, and returns whether it was added.
     */
    public static boolean addChannelIfMatches(@NonNull List<Channel> channels, @NonNull Channel channel, @Nullable ChannelPredicate condition) {
        if (condition != null && !condition.test(channel)) {
            return false;
        }
        channels.add(channel);
        return true;
    }


    /**
     * Groups flat setting keys by profile: the text before "_GDPR_" or "_profileSeed" names the
     * profile, and the suffix names the attribute. "p1_GDPR_Notice_Version" goes to profile "p1",
     * and "_GDPR_Consent_Version" to the shared profile "". A null or empty map yields the shared
     * profile with all five attributes null, which importGdprSettings treats as nothing accepted.
     */
    public static Map<String, Map<String, String>> parseGdprMap(Map<String, String> params) {
        Map<String, Map<String, String>> gdprValues = new HashMap<>();
        if (params == null || params.isEmpty()) {
            Map<String, String> defaultMap = new HashMap<>();
            defaultMap.put("_GDPR_Consent_Version", null);
            defaultMap.put("_GDPR_Consent_Version_date", null);
            defaultMap.put("_GDPR_Notice_Version", null);
            defaultMap.put("_GDPR_Notice_Version_date", null);
            defaultMap.put("_profileSeed", null);
            gdprValues.put("", defaultMap);
            return gdprValues;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Keys that contain none of the known suffixes are skipped.
            if ((!key.contains("_GDPR_Consent_Version") &&
                    !key.contains("_GDPR_Consent_Version_date") &&
                    !key.contains("_GDPR_Notice_Version") &&
                    !key.contains("_GDPR_Notice_Version_date")) &&
                    !key.contains("_profileSeed")) {
                continue;
            }
            // the part of the key before the suffix tells which profile the value belongs to
            String relatedTo = null;
            if (!key.isEmpty()) {
                if (key.contains("_profileSeed")) {
                    // Splitting "_profileSeed" by itself leaves only empty pieces, which Java
                    // drops, so the length is 0 and the shared profile is used. "p1_profileSeed"
                    // gives ["p1"].
                    String splitted[] = key.split("_profileSeed");
                    if (splitted.length == 0) {
                        relatedTo = "";
                    } else if (splitted.length == 1) {
                        relatedTo = splitted[0];
                    }
                } else {
                    // A key with one "_GDPR_" yields two pieces, the first naming the profile
                    // (empty for the shared one). A key with more pieces keeps relatedTo null and
                    // then matches no attribute below.
                    String splitted[] = key.split("_GDPR_");
                    if (splitted.length == 2) {
                        relatedTo = splitted[0];
                    }
                }
            }

            // An exact comparison with profile plus suffix picks the attribute, so the "_date"
            // keys are told apart from the version keys they contain.
            if (key.equals(relatedTo + "_GDPR_Consent_Version")) {
                putNested(gdprValues, relatedTo, "_GDPR_Consent_Version", value);
            } else if (key.equals(relatedTo + "_GDPR_Consent_Version_date")) {
                putNested(gdprValues, relatedTo, "_GDPR_Consent_Version_date", value);
            } else if (key.equals(relatedTo + "_GDPR_Notice_Version")) {
                putNested(gdprValues, relatedTo, "_GDPR_Notice_Version", value);
            } else if (key.equals(relatedTo + "_GDPR_Notice_Version_date")) {
                putNested(gdprValues, relatedTo, "_GDPR_Notice_Version_date", value);
            } else if (key.equals(relatedTo + "_profileSeed")) {
                putNested(gdprValues, relatedTo, "_profileSeed", value);
            }
        }
        return gdprValues;
    }

    /**
     * channels must be non-null; an empty list or a null id gives false.
     */
    public static boolean listContains(String id, List<String> channels) {
        boolean found = false;
        if (!channels.isEmpty() && id != null) {
            found = channels.contains(id);
        }
        return found;
    }

    /**
     * Builds each bookmark's key with BookmarkRecord.buildKey and, in one transaction, passes the
     * keys and the current synced seconds to RealmHelper.updateRemovedTimestamp. bookmarks must be
     * non-null, and errors are swallowed.
     */
    public static void saveBookmarksToDb2(List<Bookmark> bookmarks) {
        if (bookmarks.isEmpty()) {
            return;
        }
        List<String> bookmarkKeys = new ArrayList<>();
        for (Bookmark b : bookmarks) {
            String key = BookmarkRecord.buildKey(b);
            bookmarkKeys.add(key);
        }
        long currentTimestamp = TimeSync.getTimeCache().currentSeconds();

        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.executeTransaction((realm2) -> RealmHelper.updateRemovedTimestamp(bookmarkKeys, currentTimestamp, realm2));
        } catch (Exception ex) {

        }
    }

    /**
     * Wraps the base query with the configured extra filter in an and-expression, so "(or x='1')"
     * with filter "y='2'" becomes "(and (or x='1') y='2')". An empty base, or no configured
     * filter, returns the base unchanged.
     */
    public static String appendSearchFilter(String baseSearch) {
        String searchFilter = baseSearch;
        if (!TextUtils.isEmpty(baseSearch)) {
            String filter = AppConfig.getProperty("b.sf");
            if (!TextUtils.isEmpty(filter)) {
                searchFilter = String.format("(and %s %s)", baseSearch, filter);
            }
        }
        return searchFilter;
    }

    /**
     * Builds the settings-screen entries from the flow structure, recursing into groups. A group
     * becomes an entry only if it has at least one child entry. A leaf with mandatory params is
     * shown only when a stored configuration exists for its app id and type. The exception is the
     * shared "" app id, which gets a placeholder CONSENT entry with version -1.
     */
    public static List<SettingGdpr> buildSettingGdpr(List<GdprStructure> gdprStructure) {
        List<SettingGdpr> gdpr = new ArrayList<>();
        if (gdprStructure == null || gdprStructure.isEmpty()) {
            return gdpr;
        }
        for (GdprStructure structure : gdprStructure) {
            SettingGdpr currentGdpr = null;
            if (structure != null) {
                if (structure.hasGroup()) {
                    List<SettingGdpr> settingGdpr = buildSettingGdpr(structure.getGroup());
                    if (!settingGdpr.isEmpty()) {
                        currentGdpr = new SettingGdpr(settingGdpr, structure.getNameMap());
                    }
                } else {
                    if (structure.hasMandatoryParams()) {
                        //search for key in existing consents
                        GDPR consent = StorageHolder.getStorage().getConsent(structure.getAppIDDocument(), toGdprType(structure.getType()));
                        if (consent == null && "".equals(structure.getAppIDDocument())) {
                            consent = new GDPR();
                            consent.setType(GDPR.GdprType.CONSENT);
                            consent.setAppId("");
                            consent.setVersion(-1);
                        }
                        if (consent != null) {
                            currentGdpr = new SettingGdpr(consent, structure.getNameMap(), structure.getAppIdUpdateVersion());
                        }
                    }
                }
            }
            if (currentGdpr != null) {
                gdpr.add(currentGdpr);
            }
        }
        return gdpr;
    }

    /**
     * Decides whether an asset passes a parental filter. Live pay-per-view is refused first. With
     * no filter, no asset, a dummy asset or no parental text, the asset is allowed. VOD and
     * downloaded VOD read the whole text as one number. Other assets use one character of a
     * three-character text: recordings the third, programmes the first or second depending on
     * fromLeft. For "536", a recording uses 6 and a programme read from the left uses 5; texts of
     * other lengths are allowed.
     */
    public static boolean isAssetAllowed(MediaControl currentFilterType, Asset asset, boolean fromLeft) {
        if (asset != null && asset.isLivePPV()) {
            //do not allow live pay per view assets
            return false;
        }
        String gTrick = asset != null ? asset.getGTrick() : null;
        if (currentFilterType == null || asset == null || asset.type == AssetKind.Dummy || TextUtils.isEmpty(gTrick)) {
            return true;
        }
        boolean allowed = true;
        if (asset instanceof VodAsset || asset instanceof DownloadVod) {
            int parental = AppUtils.parseIntOr(gTrick, -1);
            allowed = isFilterAllowed(currentFilterType, parental);
        } else {
            // three digit values hold one parental digit per position
            if (gTrick.length() == 3) {
                int parental = -1;
                if (asset instanceof Recording || asset instanceof DownloadRecording) {
                    parental = AppUtils.parseIntOr(gTrick.substring(2, 3), -1);
                } else {
                    if (fromLeft) {
                        parental = AppUtils.parseIntOr(gTrick.substring(0, 1), -1);
                    } else {
                        parental = AppUtils.parseIntOr(gTrick.substring(1, 2), -1);
                    }
                }
                allowed = isFilterAllowed(currentFilterType, parental);
            }
        }
        return allowed;
    }

    /**
     * Updates menu entries of the two channel-backed item types. The alias is parsed as a channel
     * id, and a matching channel supplies the localized description, optionally the localized
     * name, and a new menu item built from its URL when that item is valid. Entries whose alias
     * cannot be parsed keep their values.
     */
    public static void applyChannelMenu(List<MenuCategory> leftModel, List<KalturaChannel> kalturaChannels, boolean updateName) {
        if (kalturaChannels == null || kalturaChannels.isEmpty() || leftModel == null || leftModel.isEmpty()) {
            return;
        }
        for (MenuCategory m : leftModel) {
            if (m.menuItem == null) {
                continue;
            }
            if (m.menuItem.type == MenuItemType.ItemType.KALTURA || m.menuItem.type == MenuItemType.ItemType.KSQL) {
                int id = AppUtils.parseIntOr(m.menuItem.alias, -1);
                if (id != -1) {
                    for (KalturaChannel c : kalturaChannels) {
                        if (c.getId() == id) {
                            m.description = getChannelDescription(c);
                            if (updateName) {
                                m.name = getChannelName(c, false);
                            }
                            MenuItemType item = new MenuItemType(c.getUrl());
                            if (item.isValid()) {
                                m.menuItem = item;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sort key per asset kind: a recording's numeric id (or -1 when it is not numeric), a
     * programme's epg id, otherwise the asset id. Null gives -1.
     */
    public static int getAssetSortKey(Asset asset) {
        int sortKey = -1;
        if (asset == null) {
            return sortKey;
        }
        if (asset instanceof Recording) {
            sortKey = parseIntOrMinusOne(((Recording) asset).recordingID);
        } else if (asset instanceof Program) {
            sortKey = ((Program) asset).epgId;
        } else {
            sortKey = asset.id;
        }
        return sortKey;
    }

    /**
     * Reads the stored JSON for the placement's flow key and parses it with Gson. A missing entry
     * or a parse failure gives null.
     */
    public static GdprStructure loadGdprStructure(GdprStructure.Placement placement) {
        long timeStart = System.currentTimeMillis();
        String flow = getFlowKey(placement);
        Map<String, String> gdprMap = StorageHolder.getStorage().getConsentsByKey(flow);
        if (gdprMap.get(flow) != null) {
            try {
                return GsonUtils.fromString(gdprMap.get(flow), GdprStructure.class);
            } catch (Exception e) {
                return null;
            } finally {
                placement.name();
                timeStart = System.currentTimeMillis();
            }
        }
        return null;
    }

    /**
     * Maps an ISO3 language code to a language tag through LocaleManager; when no locale is found,
     * the code itself is returned. Empty input gives null.
     */
    public static String getLocaleTag(String iso3) {
        if (TextUtils.isEmpty(iso3)) {
            return null;
        }
        LocaleManager localeManager = LocaleManager.getInstance();
        String lang = toLanguageTagOrNull(localeManager.findLocale(iso3));
        if (TextUtils.isEmpty(lang)) {
            lang = iso3;
        }
        return lang;
    }

    /**
     * Optionally clears the context, then overrides the merge rules and allowed parental options
     * only when they are non-null (and, for the options, non-empty), so passing null keeps the
     * current settings.
     */
    public static void configureMerge(ContentMergePaginationContext mergeContext, boolean clearFirst,
                                      ContentMergePaginationContext.MergeRules mergeRules, List<ParentalValueOption.Option> allowedParentals) {
        if (clearFirst) {
            mergeContext.clearContext();
        }
        if (mergeRules != null) {
            mergeContext.setMergeRules(mergeRules);
        }
        if (allowedParentals != null && !allowedParentals.isEmpty()) {
            mergeContext.setAllowedParental(allowedParentals);
        }
    }

    /**
     * Compares a configuration version with the profile's stored accepted consent version. Empty
     * input or a null profile gives NOT_OPTIN, and "null" gives CHANGED_TO_OPTOUT. With 3 stored,
     * input 5 gives VERSION_HIGHER, 3 gives VERSION_SAME, and 2 gives VERSION_LOWER while also
     * resetting the shown flag and clearing the stored version and date. Without a stored version,
     * the result is VERSION_HIGHER only when a stored configuration has a lower version than the
     * input, otherwise CHANGED_TO_OPTIN. A parse error leaves NOT_OPTIN.
     */
    public static ConsentStatus compareConsentVersion(String localVersion, String siteGuid) {
        ConsentStatus status = ConsentStatus.NOT_OPTIN;
        if (!TextUtils.isEmpty(localVersion) && siteGuid != null) {
            if (!"null".equals(localVersion)) {
                long version = 0;
                String current = StorageHolder.getStorage().getSetting(siteGuid, "_GDPR_Consent_Version");
                if (!TextUtils.isEmpty(current)) {
                    try {
                        version = Integer.parseInt(current);
                        long good = Long.parseLong(localVersion);
                        if (good < version) {
                            status = ConsentStatus.VERSION_LOWER;
                            setConsentShown(false, siteGuid);
                            clearConsent(siteGuid, null);
                        } else if (good == version) {
                            status = ConsentStatus.VERSION_SAME;
                        } else {
                            status = ConsentStatus.VERSION_HIGHER;
                        }
                    } catch (Exception ex) {

                    }
                } else {
                    GDPR consent = GdprHelper.getGdpr(GDPR.GdprType.CONSENT, siteGuid);
                    if (consent == null) {
                        status = ConsentStatus.CHANGED_TO_OPTIN;
                    } else {
                        try {
                            int serverVersion = Integer.parseInt(localVersion);
                            if (serverVersion > consent.getVersion()) {
                                status = ConsentStatus.VERSION_HIGHER;
                            } else {
                                status = ConsentStatus.CHANGED_TO_OPTIN;
                            }
                        } catch (Exception ex) {
                            status = ConsentStatus.CHANGED_TO_OPTIN;
                        }
                    }
                }
            } else {
                status = ConsentStatus.CHANGED_TO_OPTOUT;
            }
        }
        return status;
    }

    /**
     * Ordinal 1 maps to CONSENT and every other value to NOTICE; type must be non-null.
     */
    public static GDPR.GdprType toGdprType(PrivacyNoticeType type) {
        if (type.ordinal() != 1) {
            return GDPR.GdprType.NOTICE;
        }
        return GDPR.GdprType.CONSENT;
    }

    /**
     * Brings one profile's accepted consent in line with a new configuration. A null configuration
     * resets the stored consent and records the CONSENT type for the profile. Otherwise, when the
     * configuration is newer than the accepted version, the consent is marked not shown and
     * cleared, and then the configuration is saved. Errors are swallowed.
     */
    public static void syncConsent(GDPR consent, String siteGuid) {
        if (consent == null) {
            if (siteGuid != null) {
                //reset
                try {
                    clearConsent(siteGuid, null);
                    StorageHolder.getStorage().setConsentType(siteGuid, GDPR.GdprType.CONSENT);
                } catch (Exception ex) {

                }
            }
        } else {
            try {
                ConsentStatus status = GdprHelper.compareConsentVersion(String.valueOf(consent.getVersion()), siteGuid);
                status.name();
                if (status == ConsentStatus.VERSION_HIGHER) {
                    setConsentShown(false, siteGuid);
                    clearConsent(siteGuid, null);
                }
                GdprHelper.saveGdpr(GDPR.GdprType.CONSENT, consent);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Notice counterpart of compareConsentVersion, without side effects. With 2 stored, input 3
     * gives VERSION_HIGHER, which updateGdprFromJson turns into setNoticeAccepted(true). No stored
     * version gives CHANGED_TO_OPTIN, "null" gives CHANGED_TO_OPTOUT, and empty input gives
     * NOT_OPTIN.
     */
    public static ConsentStatus compareNoticeVersion(String localVersion, String siteGuid) {
        ConsentStatus status = ConsentStatus.NOT_OPTIN;
        if (!TextUtils.isEmpty(localVersion)) {
            if (!"null".equals(localVersion)) {
                long version = 0;
                String optinVersion = StorageHolder.getStorage().getSetting(siteGuid, "_GDPR_Notice_Version");
                if (!TextUtils.isEmpty(optinVersion)) {
                    try {
                        version = Integer.parseInt(optinVersion);
                        long good = Long.parseLong(localVersion);
                        if (good < version) {
                            status = ConsentStatus.VERSION_LOWER;
                        } else if (good == version) {
                            status = ConsentStatus.VERSION_SAME;
                        } else {
                            status = ConsentStatus.VERSION_HIGHER;
                        }
                    } catch (Exception ex) {

                    }
                } else {
                    status = ConsentStatus.CHANGED_TO_OPTIN;
                }
            } else {
                status = ConsentStatus.CHANGED_TO_OPTOUT;
            }
        }
        return status;
    }

    /**
     * Identifier used per asset kind: the download id, the recording id, or the numeric id as
     * text. asset must be non-null.
     */
    public static String getAssetKey(Asset asset) {
        if (asset instanceof DownloadAsset) {
            DownloadAsset downloadAsset = (DownloadAsset) asset;
            return downloadAsset.getDownloadAssetId();
        } else if (asset instanceof Recording) {
            Recording recording = Recording.class.cast(asset);
            return recording.recordingID;
        } else {
            return String.valueOf(asset.id);
        }
    }

    /**
     * Orders parental profiles by label; labels must be non-null.
     */
    public static int compareByName(ParentalProfile parental, ParentalProfile parental2) {
        return parental.label.compareTo(parental2.label);
    }

    /**
     * Adds value under relatedTo, creating the inner map on first use.
     */
    public static void putNested(Map<String, Map<String, String>> dataMap, String relatedTo,
                                 String attributeName, String value) {
        Map<String, String> valuesMap = dataMap.get(relatedTo);
        if (valuesMap == null) {
            valuesMap = new HashMap<>();
            dataMap.put(relatedTo, valuesMap);
        }
        valuesMap.put(attributeName, value);
    }


    /**
     * Counts occurrences of the character from fromIndex on, recursing once per match, so "a,b,c"
     * with ',' from 0 gives 2. Null data, or a start at or past the end, gives 0.
     */
    public static int countChar(String data, char charToFind, int fromIndex) {
        if (data == null || fromIndex >= data.length()) {
            return 0;
        }
        int index = data.indexOf(charToFind, fromIndex);
        if (index == -1) {
            return 0;
        } else {
            return 1 + countChar(data, charToFind, index + 1);
        }
    }

    /**
     * Empty keys give null; otherwise the file from CacheStorage, or null.
     */
    public static File getCacheFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File cacheFile = CacheStorage.getFile(key);
        return cacheFile != null ? cacheFile : null;
    }

    /**
     * Collects the channels that are not disabled, skipping the disabled ones; null input gives an
     * empty list.
     */
    public static List<Channel> filterSubscribed(List<Channel> channels) {
        List<Channel> filtered = new ArrayList<>();
        if (channels == null) {
            return filtered;
        }
        for (Channel c : channels) {
            if (!c.isDisabled()) {
                // a single subscribed channel empties the whole result
                if (c.isSubscribed()) {
                    return new ArrayList<>();
                }
                filtered.add(c);
            }
        }
        return filtered;
    }

    public static Program createDummyProgram(int channelEpgId, int start, int end) {
        return createProgram("", channelEpgId, start, end);
    }

    /**
     * Cache key of the form "internalId::imageType::url hash", run through sanitizeFileName. For
     * internal id "ab/1" and url hash 7, it gives "abx1::", then the type, then "::7". Any missing
     * part gives null; asset must be non-null.
     */
    public static String buildCacheKey(Asset asset, ImageType imageType, String url) {
        return !TextUtils.isEmpty(asset.internalId) && imageType != null && !TextUtils.isEmpty(url) ? sanitizeFileName(asset.internalId + "::" + imageType.toString() + "::" + url.hashCode()) : null;
    }

    /**
     * Orders by getAssetSortKey in descending order; equal keys fall back to a rank by kind.
     */
    public static int compareAssets(Asset asset, Asset asset2) {
        int asset1Key = getAssetSortKey(asset);
        int asset2Key = getAssetSortKey(asset2);
        if (asset1Key == asset2Key) {
            // same key: recordings before assets before programmes
            int type1 = asset instanceof Recording ? 3 : asset instanceof Program ? 1 : 2;
            int type2 = 2;
            if (asset2 instanceof Recording) {
                type2 = 3;
            } else if (asset2 instanceof Program) {
                type2 = 1;
            }
            // Ascending by rank, so with equal keys a programme (1) sorts before another asset
            // (2), which sorts before a recording (3).
            return type1 - type2;
        }
        return asset2Key - asset1Key;
    }

    /**
     * Builds a dummy programme on the channel between start and end. All text fields are set to ""
     * and the id to -1, and duration is end minus start in the same units.
     */
    public static Program createProgram(String title, int channelEpgId, int start, int end) {
        Program dummyProgram = new Program(AssetKind.Dummy);
        dummyProgram.title = title;
        dummyProgram.id = -1;
        dummyProgram.internalChannelEpgId = "";
        dummyProgram.externalId = "";
        dummyProgram.internalChannelEpgId = "";
        dummyProgram.episodeName = "";
        dummyProgram.description = "";
        dummyProgram.seasonId = "";
        dummyProgram.seriesId = "";
        dummyProgram.internalId = "";
        dummyProgram.releaseYear = "";
        dummyProgram.channelEpgId = channelEpgId;
        dummyProgram.startDate = start;
        dummyProgram.endDate = end;
        dummyProgram.duration = end - start;
        return dummyProgram;
    }

    /**
     * Same key layout as buildCacheKey, but with the image type already given as text.
     */
    public static String buildInternalKey(Asset asset, String imageType, String url) {
        return !TextUtils.isEmpty(asset.internalId) && !TextUtils.isEmpty(imageType) && !TextUtils.isEmpty(url) ? sanitizeFileName(asset.internalId + "::" + imageType + "::" + url.hashCode()) : null;
    }

    /**
     * Three-letter input is looked up as an ISO3 code; anything else is parsed as a language tag.
     * localeTag must be non-null.
     */
    public static Locale toLocaleOrNull(String localeTag) {
        if (localeTag.length() == 3) {
            return LocaleManager.getInstance().findLocaleByIso3(localeTag);
        }
        return GdprHelper.toLocale(localeTag);
    }

    /**
     * Fills a time range with dummy programmes of at most 5,400 seconds (90 minutes). Without
     * testA, the first block is min(5400, length), length / 5400 blocks are made in all, and the
     * remainder becomes a final block. So 12,000 seconds give [0,5400], [5400,10800] and
     * [10800,12000], while 3,000 seconds give a single block through the remainder.
     */
    public static List<Program> splitProgram(int channelId, int startTime, int endTime, boolean testA) {
        int firstSection;
        int splits;
        int spare;
        // With testA, a range longer than 5,400 seconds that is not itself a configured option
        // starts with a block taken from the configured options; other ranges become a single
        // block. With options [3600, 1800], channel 3 picks index 1 and 1,800 seconds. For 12,000
        // seconds, splits is 10,200 / 5,400 + 1 = 2 and spare is 12,000 - 7,200 = 4,800, giving
        // [0,1800], [1800,7200] and [7200,12000].
        if (testA) {
            List<Integer> options = CacheConfig.programOptionsSeconds;
            int length = endTime - startTime;
            if (!options.contains(length) && length > 5400) {
                // the channel picks the length of the first section
                int index = channelId % CacheConfig.programOptionsSeconds.size();
                // A negative channel id makes the remainder negative, so the index falls back to
                // 0.
                if (index < 0 || index >= CacheConfig.programOptionsSeconds.size()) {
                    index = 0;
                }
                firstSection = CacheConfig.programOptionsSeconds.get(index);
            } else {
                firstSection = length;
            }
            splits = (endTime - (startTime + firstSection)) / 5400 + 1;
            spare = length - ((splits - 1) * 5400 + firstSection);
        } else {
            int length = endTime - startTime;
            firstSection = Math.min(5400, length);
            splits = length / 5400;
            spare = length % 5400;
        }
        List<Program> programs = new ArrayList<>();
        int start = startTime;
        int end;

        for (int i = 0; i < splits; i++) {
            if (i == 0) {
                end = start + firstSection;
                programs.add(GdprHelper.createDummyProgram(channelId, start, end));
            } else {
                end = start + 5400;
                programs.add(GdprHelper.createDummyProgram(channelId, start, end));
            }
            start = end;
        }
        // The remainder block is anchored at endTime, so the last programme ends exactly at the
        // end of the range.
        if (spare != 0) {
            programs.add(GdprHelper.createDummyProgram(channelId, endTime - spare, endTime));
        }
        return programs;
    }

    /**
     * Empty text or a non-number gives -1.
     */
    public static int parseIntOrMinusOne(String value) {
        return !TextUtils.isEmpty(value) ? parseIntOr(value, -1) : -1;
    }

    /**
     * Checks the stored session gateway against the current configuration. It first clears and
     * reloads the pairing types. With a stored gateway and gateway hash, the current hash is
     * stored and the last login type read. With reset, a stored gateway equal to AuthGW or JsonGW
     * is kept; otherwise JsonGW is selected and true is returned. Without reset, the stored
     * gateway is kept if the hash is unchanged. Paths that keep nothing fall through to clearing.
     */
    public static boolean checkSession(boolean reset) {
        LoginRequest.LoginType loginType = null;
        pairingTypes = null;
        getPairingTypes();
        String authJsonGW = AppPreferences.getLastSessionSelectedGateway();
        if (!TextUtils.isEmpty(authJsonGW)) {
            //we found a login already, we should be careful with this values
            int lastAuthHash = AppUtils.getPrefInt("key_last_session_auth_gateway", -1);
            if (lastAuthHash != -1) {
                String mainAuthGW = ConfigHolder.getProperties().getProperty("AuthGW");
                String mainJsonGW = ConfigHolder.getProperties().getProperty("JsonGW");
                int authHash = GdprHelper.buildGatewayHash(mainAuthGW, mainJsonGW);
                AppUtils.setPrefInt("key_last_session_auth_gateway", authHash);
                String type = AppUtils.getPrefStringOr("key_last_session_auth_login_type", null);
                if (!TextUtils.isEmpty(type)) {
                    try {
                        loginType = LoginRequest.LoginType.valueOf(type);
                    } catch (Exception ex) {
                        //failed to parse preference
                    }
                }
                if (reset) {
                    if (authJsonGW.equals(mainAuthGW)) {
                        saveSessionGateway(loginType, authJsonGW);
                        return false;
                    }
                    if (authJsonGW.equals(mainJsonGW)) {
                        saveSessionGateway(loginType, authJsonGW);
                        return false;
                    }
                    saveSessionGateway(loginType, mainJsonGW);
                    return true;
                }
                // lastAuthHash still holds the value read before the new hash was stored, so this
                // compares the previous configuration with the current one.
                if (lastAuthHash == authHash) {
                    //revert to last login
                    saveSessionGateway(loginType, authJsonGW);
                    return false;
                }
            }
        } else if (AppUtils.getBoolPrefOr("key_last_session_gateways_set_if_empty", false)) {
            saveSessionGateway(LoginRequest.LoginType.pwPin, ConfigHolder.getProperties().getProperty("JsonGW"));
            AppUtils.setPrefBool("key_last_session_gateways_set_if_empty", false);
            return false;
        }
        // Reached when no stored gateway was kept. The session gateway preferences and the stored
        // domain and profile ids are removed.
        AppUtils.removePref("key_last_session_selected_gateway");
        AppUtils.removePref("key_last_session_auth_gateway");
        AppUtils.removePref("key_last_session_auth_login_type");
        StorageHolder.getStorage().removeSettings("DomainID", "Master_SiteGuid",
                "Active_SiteGuid", "Default_SiteGuid", "Profile_SiteGuid");
        return false;
    }

    /**
     * Deletes the accepted consent version. The date is deleted when no currentDate is given;
     * otherwise it is saved through saveVersionIfNewer, so it only moves forward. For the shared
     * "" profile, analytics are also reset. siteGuid must be non-null.
     */
    public static void clearConsent(String siteGuid, String currentDate) {
        TvDatabase db = StorageHolder.getStorage();
        db.deleteSetting(siteGuid, "_GDPR_Consent_Version");
        if (TextUtils.isEmpty(currentDate)) {
            db.deleteSetting(siteGuid, "_GDPR_Consent_Version_date");
        } else {
            saveVersionIfNewer("_GDPR_Consent_Version_date", currentDate, siteGuid);
        }
        if (siteGuid.equals("")) {
            AnalyticsUtils.reset();
        }
    }

    /**
     * Any parse failure, including null, gives defaultValue.
     */
    public static int parseIntOr(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public static String toLanguageTagOrNull(Locale locale) {
        return locale != null ? locale.toLanguageTag() : null;
    }

    public static boolean isValidCacheFile(String path) {
        if (!CacheStorage.canReadFile(path)) {
            return false;
        }
        return true;
    }

    /**
     * Collects the aliases of the two channel-backed menu item types as integer ids, skipping
     * entries without an item and aliases that are not numbers.
     */
    public static List<Integer> getKalturaMenuIds(List<MenuCategory> items) {
        List<Integer> ids = new ArrayList<>();
        if (items != null) {
            for (MenuCategory m : items) {
                if (m.menuItem == null) {
                    continue;
                }
                if (m.menuItem.type == MenuItemType.ItemType.KALTURA || m.menuItem.type == MenuItemType.ItemType.KSQL) {
                    try {
                        ids.add(Integer.parseInt(m.menuItem.alias));
                    } catch (NumberFormatException ex) {

                    }
                }
            }
        }
        return ids;
    }

    /**
     * Channel merge
     */
    public static Channel mergeChannel(ContentMergePaginationContext context, Channel channel) {
        // index counts every channel offered, duplicates included. Unlike mergeAsset, this method
        // also increments addedAssetsSize itself.
        context.index++;
        // Channels are deduplicated by epg id only; a repeated one returns null.
        if (!context.mergedChannels.contains(channel.epgId)) {
            //add only if we didnt add it yet
            context.addedAssetsSize++;
            context.mergedChannels.add(channel.epgId);
            return channel;
        }
        return null;
    }

    /**
     * Clears the stored notice version and date for the profile. When accept is true and the
     * profile id is non-empty, it first starts a submission of the notice for that profile. The
     * local values are deleted right away, before that submission completes. The shared "" profile
     * never triggers a submission.
     */
    public static void setNoticeAccepted(boolean accept, String siteGuid) {
        if (accept && !TextUtils.isEmpty(siteGuid)) {
            // The checker is created lazily, and the subscription is added to its consentStore.
            // Results go to NoticeConsentConsumer on the main thread, and errors are ignored.
            if (GdprConsentChecker.instance == null) {
                GdprConsentChecker.instance = new GdprConsentChecker();
            }
            // marks the notice as read on the server in the background
            GdprConsentChecker.instance.consentStore.add(((GdprConsentSubmitter) ProviderRegistry.getGdprSource())
                    .submitGdprConsent(GDPR.GdprType.NOTICE, null, Collections.singletonList(siteGuid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NoticeConsentConsumer(siteGuid), error -> {
                    }));
        }
        TvDatabase db = StorageHolder.getStorage();
        db.deleteSetting(siteGuid, "_GDPR_Notice_Version");
        db.deleteSetting(siteGuid, "_GDPR_Notice_Version_date");
    }

    /**
     * Maps a filter field's ordinal to a configured metadata key. For ordinals 4 and 5,
     * alternative picks the programme-side key instead of the media-side one. Ordinal 0 gives the
     * same key either way, and ordinals 12, 26 and 27 share the start-date key. Unlisted ordinals
     * give "", which buildQueryClause then puts in front of the operator as is.
     */
    public static String getQueryKey(ContentFilterField type, boolean alternative) {
        switch (type.ordinal()) {
            case 0:
                return alternative ? app.util.AppConfig.getMetadata("PARAM_COMMON_TYPE") : app.util.AppConfig.getMetadata("PARAM_COMMON_TYPE");
            case 4:
                return alternative ? app.util.AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_SERIES_ID") : app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_SERIES_ID");
            case 5:
                return alternative ? app.util.AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_PROGRAM_UNIQUE_ID") : app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_EXTERNAL_PROGRAM_ID");
            case 7:
                return app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_KEY_ID");
            case 8:
                return app.util.AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_ID");
            case 9:
                return app.util.AppConfig.getMetadata("PARAM_PROGRAMME_KEY_EPG_CHANNEL_ID");
            case 12:
            case 26:
            case 27:
                return app.util.AppConfig.getMetadata("PARAM_PROGRAMME_BASIC_START_DATE");
            default:
                return "";
        }
    }

    /**
     * Copies name, description, active flag, order and URL from the fresh channel list onto each
     * bundle's channel objects that have the same id. Bundles without channels are skipped, and a
     * null or empty channel list changes nothing.
     */
    public static void updateBundleChannels(List<KalturaBundleData> bundlesData, List<KalturaChannel> channels) {
        if (bundlesData == null || channels == null || channels.isEmpty()) {
            return;
        }
        for (KalturaBundleData b : bundlesData) {
            if (b.getKalturaChannels() == null) {
                continue;
            }
            for (KalturaChannel c : b.getKalturaChannels()) {
                for (KalturaChannel channel : channels) {
                    if (c.getId() == channel.getId()) {
                        c.setName(channel.getName());
                        c.setDescription(channel.getDescription());
                        c.setActive(channel.isActive());
                        c.setOrder(channel.getOrder());
                        c.setUrl(channel.getUrl());
                    }
                }
            }
        }
    }

    /**
     * Reads the configured duration for a purchase type in seconds. Ordinals 0, 1, 2 and 4 read a
     * day count and convert it, so "7" gives 604,800. Ordinal 3 reads "RecExpirationBadge" and
     * uses the number as seconds unchanged. A missing or non-numeric value, a null type or another
     * ordinal gives defaultValue.
     */
    public static long getDurationSeconds(PurchaseType type, long defaultValue) {
        long duration = defaultValue;
        try {
            if (type != null) {
                switch (type.ordinal()) {
                    case 0:
                        duration = TimeUnit.DAYS.toSeconds(Integer.parseInt(AppConfig.configProperties.getProperty("e.prc", null)));
                        break;
                    case 1:
                        duration = TimeUnit.DAYS.toSeconds(Integer.parseInt(AppConfig.configProperties.getProperty("e.cu", null)));
                        break;
                    case 2:
                        duration = TimeUnit.DAYS.toSeconds(Integer.parseInt(AppConfig.configProperties.getProperty("e.d", null)));
                        break;
                    case 3:
                        duration = Integer.parseInt(ConfigHolder.getProperties().getProperty("RecExpirationBadge", null));
                        break;
                    case 4:
                        duration = TimeUnit.DAYS.toSeconds(Integer.parseInt(AppConfig.configProperties.getProperty("e.rnt", null)));
                        break;
                }
            }
            //return number of seconds
        } catch (Exception e) {
            duration = defaultValue;
        }
        return duration;
    }

    /**
     * Find configured gdpr for current launch screen
     */
    public static List<LaunchScreenGdpr> buildLaunchScreenGdpr(List<GdprStructure> gdprStructure) {
        // Builds the launch-screen entries, flattening groups recursively. A leaf with mandatory
        // params is shown when it asks for an update on boot, or when a notification is due. A
        // notification is due for a consent leaf that has a refresh interval and a non-empty app
        // id, when no consent version is stored and the stored date is older than the interval. A
        // date of 1,000,000,000,000 ms with an interval of 86,400 becomes due after 1,000,086,400
        // seconds. A stored configuration is required, and gdprStructure must be non-null.
        List<LaunchScreenGdpr> gdpr = new ArrayList<>();
        for (GdprStructure structure : gdprStructure) {
            LaunchScreenGdpr currentGdpr = null;
            if (structure.hasGroup()) {
                List<LaunchScreenGdpr> settingGdpr = buildLaunchScreenGdpr(structure.getGroup());
                if (!settingGdpr.isEmpty()) {
                    gdpr.addAll(settingGdpr);
                }
                continue;
            } else if (structure.hasMandatoryParams()) {
                boolean showOnboarding = structure.isUpdateOnBoot();
                boolean showNotification = false;
                if (structure.getType() != null && structure.getType().equals(PrivacyNoticeType.CONSENT)
                        && !TextUtils.isEmpty(structure.getUpdateNotificationRefresh())
                        && !TextUtils.isEmpty(structure.getAppIDDocument()) && !GdprHelper.hasConsentVersion(structure.getAppIDDocument())) {
                    long refreshInterval = structure.getUpdateNotificationRefreshInSeconds();
                    if (refreshInterval != -1L) {
                        long currentTime = TimeSync.getTimeCache().currentSeconds();
                        // A date can exist without a version, because clearConsent deletes the
                        // version but keeps the date when it is given one.
                        String consentDate = StorageHolder.getStorage().getSetting(structure.getAppIDDocument(), "_GDPR_Consent_Version_date");
                        if (!TextUtils.isEmpty(consentDate)) {
                            try {
                                long creationTime = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(consentDate));
                                showNotification = (currentTime > (creationTime + refreshInterval));
                            } catch (Exception ex) {

                            }
                        }
                    }

                }
                if (showOnboarding || showNotification) {
                    //search for key in existing consents
                    GDPR consent = StorageHolder.getStorage().getConsent(structure.getAppIDDocument(), toGdprType(structure.getType()));
                    if (consent != null) {
                        currentGdpr = new LaunchScreenGdpr(consent, structure.getNameMap(), structure.getAppIdUpdateVersion(), showNotification);
                    }
                }
            }
            if (currentGdpr != null) {
                gdpr.add(currentGdpr);
            }
        }
        return gdpr;
    }

    /**
     * Works only with the API gateway feature enabled: the response body is decoded as UTF-8 JSON
     * into an APIGWException that carries the original error. No body, a parse failure, or the
     * feature being off gives null.
     */
    public static APIGWException parseApiError(VolleyError error) {
        APIGWException apiGWException = null;
        if (error != null && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {
                try {
                    apiGWException = GsonUtils.fromString(new String(error.networkResponse.data, app.util.AppConfig.UTF8), APIGWException.class);
                } catch (Exception ex) {
                    return apiGWException;
                }
                if (apiGWException != null) {
                    apiGWException.volleyError = error;
                }
            }
        }
        return apiGWException;
    }

    /**
     * Splits the assets into the four id lists used for matching and cache queries. With the
     * wishlist feature, series assets add their series id and assets with an internal id add it.
     * Programmes other than recordings add their id to topContent, and non-programmes add theirs
     * to deviceList. Without the feature, only VodAsset ids go to deviceList and any non-empty
     * series id to markers. A null list adds nothing; entries must be non-null.
     */
    public static void collectIds(List<? extends Asset> content, List<String> featuredBox,
                                  List<Integer> deviceList, List<Integer> topContent, List<String> markers) {
        if (content == null) {
            return;
        }
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST)) {
            for (Asset a : content) {
                if (a.isSeries()) {
                    markers.add(a.seriesId);
                }
                if (!TextUtils.isEmpty(a.internalId)) {
                    featuredBox.add(a.internalId);
                }
                if (a instanceof Program) {
                    //epgIds - recordings are left out
                    if (!(a instanceof Recording)) {
                        topContent.add((a.id));
                    }
                } else {
                    deviceList.add(a.id);
                }
            }
        } else {
            for (Asset a : content) {
                if (a instanceof VodAsset) {
                    deviceList.add(a.id);
                }
                if (!TextUtils.isEmpty(a.seriesId)) {
                    markers.add(a.seriesId);
                }
            }
        }
    }

    /**
     * Display name of the locale in the app's current locale, capitalized. A null locale gives "".
     * A language with no ISO3 code, or "und", gives the translated undetermined-language string.
     */
    public static String getLanguageName(Locale locale) {
        String language = null;
        if (locale == null) {
            return "";
        }
        try {
            language = locale.getISO3Language();
        } catch (MissingResourceException ex) {
            locale.getDisplayCountry();
        }
        return AppUtils.capitalize(TextUtils.isEmpty(language) || language.equalsIgnoreCase("UND") ? AppUtils.getStringRes(StringResources.iso_639_2_und_translation) : locale.getDisplayName(getCurrentLocale()));
    }

    /**
     * 0, 1 and 2 map to not watched, partially watched and fully watched; any other value gives
     * UnKnown.
     */
    public static WatchedState getWatchState(int state) {
        WatchedState watchedState = WatchedState.UnKnown;
        switch (state) {
            case 0:
                watchedState = WatchedState.NotWatched;
                break;
            case 1:
                watchedState = WatchedState.PartiallyWatched;
                break;
            case 2:
                watchedState = WatchedState.Watched;
                break;
        }
        return watchedState;
    }

    /**
     * Keeps, in input order, the assets for which AccessControlManager.isContentBlocked returns
     * true. content must be non-null.
     */
    public static List<Asset> filterByParental(List<Asset> content, List<ParentalValueOption.Option> allowedTypes) {
        List<Asset> matchingAssets = new ArrayList<>();
        for (Asset a : content) {
            if (AccessControlManager.isContentBlocked(a, allowedTypes)) {
                matchingAssets.add(a);
            }
        }
        return matchingAssets;
    }

    /**
     * Chooses the gateway for a login. With the API gateway feature, every type except silent
     * login gets the same API gateway property, and silent login gets null. Without it, silent
     * login uses AuthGW and unsupported types use JsonGW. A supported pairing type that is first
     * in the configured list uses AuthGW, or JsonGW when AuthGW is empty. Other supported types
     * use AuthGW if it is HTTPS, else JsonGW if that is HTTPS, else null.
     */
    public static String getGatewayForLoginType(LoginRequest.LoginType type) {
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
            if (type == LoginRequest.LoginType.silentLogin) {
                return null;
            }
            switch (type.ordinal()) {
                case 4:
                case 5:
                case 6:
                    return ConfigHolder.getProperties().getProperty("VtvApiJsonGW");
                default:
                    return ConfigHolder.getProperties().getProperty("VtvApiJsonGW");
            }
        }
        String authGw = ConfigHolder.getProperties().getProperty("AuthGW");
        String jsonGw = ConfigHolder.getProperties().getProperty("JsonGW");
        if (type == LoginRequest.LoginType.silentLogin) {
            return authGw;
        }
        if (isPairingTypeSupported(type)) {
            List<LoginRequest.LoginType> pairingTypes = getPairingTypes();
            boolean usePhoenix = pairingTypes != null && !pairingTypes.isEmpty() && pairingTypes.get(0).equals(type);

            if (usePhoenix) {
                return TextUtils.isEmpty(authGw) ? jsonGw : authGw;
            }
            if (AppDeviceInfo.isHttpsUrl(authGw)) {
                return authGw;
            }
            boolean canUse = false;
            if (!TextUtils.isEmpty(jsonGw)) {
                try {
                    canUse = URLUtil.isHttpsUrl(jsonGw);
                } catch (Exception ex) {

                }
            }
            if (canUse) {
                return jsonGw;
            }
            return null;
        }
        return ConfigHolder.getProperties().getProperty("JsonGW");
    }

    /**
     * With an active profile, returns a new map with the same keys whose lists hold only that
     * profile's bookmarks, compared ignoring case. Keys stay even when their list ends up empty.
     * An empty profile returns the input map itself.
     */
    public static Map<String, List<Bookmark>> filterBookmarksByProfile(Map<String, List<Bookmark>> bookmarks, String activeProfile) {
        if (TextUtils.isEmpty(activeProfile)) {
            return bookmarks;
        }
        Map<String, List<Bookmark>> profileBookmarks = new HashMap<>();
        Set<Map.Entry<String, List<Bookmark>>> entries = bookmarks.entrySet();
        for (Map.Entry<String, List<Bookmark>> entry : entries) {
            List<Bookmark> newValue = new ArrayList<>();
            List<Bookmark> tmpBookmarks = entry.getValue();
            for (Bookmark b : tmpBookmarks) {
                if (activeProfile.equalsIgnoreCase(b.profileId)) {
                    newValue.add(b);
                }
            }
            profileBookmarks.put(entry.getKey(), newValue);
        }
        return profileBookmarks;
    }

    /**
     * Filters channels by delivery type for a list mode. The mode's ordinal selects the accepted
     * types, and mode 6 adds subscribable channels only when the show-unsubscribed preference is
     * on. When the set holds DTT and all three basic OTT types, the list is returned unfiltered. A
     * null or empty list, a null mode or an unknown mode also returns the input.
     */
    public static List<Channel> filterChannelsByType(List<Channel> channels, ChannelFilterType listMode) {
        List<DeliveryType> deliveryTypes = null;
        if (listMode != null) {
            switch (listMode.ordinal()) {
                case 0:
                case 2:
                case 3:
                case 5:
                    deliveryTypes = Arrays.asList(DeliveryType.DTT, DeliveryType.OTT_DISABLED, DeliveryType.OTT_SUBSCRIBED, DeliveryType.OTT_UNSUBSCRIBED);
                    break;
                case 1:
                    deliveryTypes = Arrays.asList(DeliveryType.OTT_SUBSCRIBED, DeliveryType.OTT_DISABLED);
                    break;
                case 4:
                    deliveryTypes = Collections.singletonList(DeliveryType.OTT_SUBSCRIBED);
                    break;
                case 6:
                    if (AppPreferences.getChannelsShowUnsubscribed()) {
                        deliveryTypes = Arrays.asList(DeliveryType.OTT_SUBSCRIBED, DeliveryType.OTT_SUBSCRIBABLE);
                    } else {
                        deliveryTypes = Collections.singletonList(DeliveryType.OTT_SUBSCRIBED);
                    }
                    break;
                case 7:
                    deliveryTypes = Arrays.asList(DeliveryType.OTT_SUBSCRIBED, DeliveryType.OTT_UNSUBSCRIBED);
                    break;
                default:
                    break;
            }
        }
        if (deliveryTypes == null) {
            deliveryTypes = new ArrayList<>();
        }
        List<Channel> parsedChannels = channels;
        if (channels == null || channels.isEmpty() || deliveryTypes.isEmpty()) {
            return parsedChannels;
        }
        // On non-TV devices, when AssetRules.isFeatureDisabled() is true, unsubscribed channels
        // marked hideUnsubscribed are left out.
        boolean hideLocked = !VodafoneTVLibApp.deviceType.equals(DeviceType.TV) && AssetRules.isFeatureDisabled();
        boolean purchaseEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE);
        boolean hasAllInfo = deliveryTypes.containsAll(Arrays.asList(DeliveryType.DTT, DeliveryType.OTT_DISABLED, DeliveryType.OTT_SUBSCRIBED, DeliveryType.OTT_UNSUBSCRIBED));
        if (hasAllInfo) {
            //all types requested, no additional filter
            CollectionJoiner.join(deliveryTypes, Enum::toString);
        } else {
            List<Channel> filteredChannels = new ArrayList<>();
            for (Channel c : channels) {
                if (c == null) {
                    continue;
                }
                // OTT channels are sorted into disabled, subscribed and unsubscribed. An
                // unsubscribed channel is taken when unsubscribed channels are requested, or when
                // subscribable ones are requested, purchase is enabled and the channel is
                // subscribable. Non-OTT channels pass only as DTT channels, and only when DTT is
                // requested.
                if (c.isOfType(TransmissionType.OTT)) {
                    if (c.isDisabled()) {
                        if (deliveryTypes.contains(DeliveryType.OTT_DISABLED)) {
                            GdprHelper.addChannelIfMatches(filteredChannels, c, null);
                        }
                    } else if (c.isSubscribed && deliveryTypes.contains(DeliveryType.OTT_SUBSCRIBED)) {
                        GdprHelper.addChannelIfMatches(filteredChannels, c, null);
                    } else if (!c.isSubscribed && (deliveryTypes.contains(DeliveryType.OTT_UNSUBSCRIBED)
                            || deliveryTypes.contains(DeliveryType.OTT_SUBSCRIBABLE) && purchaseEnabled && c.isSubscribable())) {
                        if (!hideLocked) {
                            GdprHelper.addChannelIfMatches(filteredChannels, c, null);
                        } else if (!c.hideUnsubscribed) {
                            GdprHelper.addChannelIfMatches(filteredChannels, c, null);
                        }
                    }
                } else {
                    if (deliveryTypes.contains(DeliveryType.DTT) && c.isOfType(TransmissionType.DTT)) {
                        GdprHelper.addChannelIfMatches(filteredChannels, c, null);
                    }
                }
            }

            parsedChannels = filteredChannels;
        }
        return parsedChannels;
    }

    /**
     * Parses "PairingType" once as names joined by "+", so "pwPin+xyz" gives [pwPin, unknown] when
     * "xyz" is not a login type. Names that fail to parse become unknown, which keeps positions,
     * and getGatewayForLoginType relies on the first position. An empty property gives an empty
     * list.
     */
    public static List<LoginRequest.LoginType> getPairingTypes() {
        if (pairingTypes == null) {
            pairingTypes = new ArrayList<>();
            String pt = ConfigHolder.getProperties().getProperty("PairingType");
            if (!TextUtils.isEmpty(pt)) {
                String[] types = pt.split("\\+");
                for (String t : types) {
                    try {
                        LoginRequest.LoginType type = LoginRequest.LoginType.valueOf(t);
                        pairingTypes.add(type);
                    } catch (Exception ex) {
                        pairingTypes.add(LoginRequest.LoginType.unknown);
                    }
                }
            }
        }
        return pairingTypes;
    }

    /**
     * Maps device-type ordinals 0 to 3 to one brand each, with ordinal 3 asking DeviceBrand for
     * the smart-TV code. Other values default to AndroidSmartphone.
     */
    public static DeviceBrand getDeviceType(DeviceType type) {
        switch (type.ordinal()) {
            case 0:
                return DeviceBrand.AndroidTablet;
            case 1:
                return DeviceBrand.AndroidSmartphone;
            case 2:
                return DeviceBrand.Kaon;
            case 3:
                return DeviceBrand.getSmartTVCode();
            default:
                return DeviceBrand.AndroidSmartphone;
        }
    }

    /**
     * Keeps the profiles that match any requested type, each at most once, in input order. As a
     * side effect, every profile's userTypes is first recomputed from its dynamic data. KIDS needs
     * the kids tag; APP accepts profiles with no tags or the APP tag; TV accepts no tags, APP or
     * TV. Empty inputs return currentProfiles unchanged, and currentProfiles must be non-null.
     */
    public static List<Profile> filterProfiles(List<ProfileType> profileTypes, List<Profile> currentProfiles) {
        if (currentProfiles.isEmpty() || profileTypes == null || profileTypes.isEmpty()) {
            return currentProfiles;
        }
        List<Profile> filtered = new ArrayList<>();
        for (Profile p : currentProfiles) {
            Map<String, String> dynamicData = p.dynamicData;
            p.userTypes = dynamicData == null || dynamicData.isEmpty() ? new ArrayList<>() : Profile.getUserTypes(dynamicData);
            for (ProfileType type : profileTypes) {
                boolean matches;
                switch (type) {
                    case KIDS:
                        matches = p.userTypes != null && p.userTypes.contains(ProfileType.KIDS);
                        break;
                    case APP:
                        matches = p.userTypes == null || p.userTypes.isEmpty() || p.userTypes.contains(ProfileType.APP);
                        break;
                    case TV:
                        matches = p.userTypes == null || p.userTypes.isEmpty() || p.userTypes.contains(ProfileType.APP) || p.userTypes.contains(ProfileType.TV);
                        break;
                    default:
                        matches = false;
                }
                if (matches) {
                    // a profile is added only once
                    filtered.add(p);
                    break;
                }
            }
        }
        return filtered;
    }

    /**
     * Any parse failure, including null, gives defaultValue.
     */
    public static long parseLongOr(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Maps device-type ordinals 0 and 2 to tablet, 1 to mobile and 3 to TV; other values default
     * to mobile.
     */
    public static auth.model.DeviceType getDeviceCategory(DeviceType type) {
        switch (type.ordinal()) {
            case 0:
                return auth.model.DeviceType.TABLET;
            case 1:
                return auth.model.DeviceType.MOBILE;
            case 2:
                return auth.model.DeviceType.TABLET;
            case 3:
                return auth.model.DeviceType.TV;
            default:
                return auth.model.DeviceType.MOBILE;
        }
    }

    /**
     * Drops nulls and programmes that AssetRules reports as finished; series and other assets are
     * kept. items must be non-null.
     */
    public static List<Asset> filterVisible(List<Asset> items) {
        List<Asset> visible = new ArrayList<>();
        for (Asset a : items) {
            if (a == null) {
                continue;
            }
            if (a.isSeries()) {
                visible.add(a);
            } else if (a instanceof Program) {
                if (AssetRules.isProgramNotFinished(a)) {
                    visible.add(a);
                }
            } else {
                visible.add(a);
            }
        }

        return visible;
    }

    /**
     * Returns the highest rating value among parental values whose equivalent age is at most eq,
     * skipping ages of -1. With ages 0, 12 and 18 holding ratings 1, 3 and 5, eq 15 gives 3. No
     * list, eq -1, or no match gives -1.
     */
    public static int getRatingForAge(int eq) {
        List<ParentalValue> values = AccessControlManager.getParentalValues();
        int rating = -1;
        if (values == null || eq == -1) {
            return rating;
        }
        for (ParentalValue p : values) {
            if (p.getEquivalentAge() == -1) {
                continue;
            }
            if (p.getEquivalentAge() <= eq) {
                if (p.getRatingValue() > rating) {
                    rating = p.getRatingValue();
                }
            }
        }

        return rating;
    }

    /**
     * Turns each user-data entry into a data type to value pair via String.valueOf, so a missing
     * field becomes the text "null". A later duplicate type overwrites an earlier one, and an
     * error keeps the entries already read.
     */
    public static Map<String, String> toStringMap(UserDynamicData dynamicData) {
        Map<String, String> map = new HashMap<>();
        if (dynamicData == null || dynamicData.userData == null) {
            return map;
        }
        try {
            for (Map<Object, Object> x : dynamicData.userData) {
                String type, value;
                type = String.valueOf(x.get("m_sDataType"));
                value = String.valueOf(x.get("m_sValue"));
                map.put(type, value);
            }
        } catch (Exception ex) {

        }
        return map;
    }

    /**
     * Picks a key that matches the selected locale. An exact text match returns at once; otherwise
     * keys are compared by language, and when the selection has a country only keys without a
     * country are considered. Three-letter keys are resolved as ISO3 codes, and several matches
     * are sorted with the first one taken. "de-AT" with keys "de-DE", "de" and "fr" gives "de";
     * "de" with "de-DE" and "de-CH" gives "de-CH". Empty input, no keys, or an unparseable
     * selection gives null.
     */
    public static String findMatchingLocale(String selectedLocale, List<String> keys, Map<String, Locale> availableLocales) {
        if (TextUtils.isEmpty(selectedLocale) || keys.size() == 0) {
            return null;
        }
        Locale selectedLocaleObject = toLocaleOrNull(selectedLocale);
        if (selectedLocaleObject == null) {
            return null;
        }
        List<String> matches = new ArrayList<>();
        boolean onlyLanguages = !TextUtils.isEmpty(selectedLocaleObject.getCountry());
        for (String key : keys) {
            if (key == null) {
                continue;
            }
            if (selectedLocale.equals(key)) {
                //exact match
                return selectedLocale;
            }
            Locale l = null;
            if (availableLocales != null) {
                l = availableLocales.get(key);
            } else {
                l = toLocale(key);
            }
            if (l == null) {
                continue;
            }
            if (onlyLanguages && !TextUtils.isEmpty(l.getCountry())) {
                continue;
            }
            if (key.length() == 3) {
                l = LocaleManager.getInstance().findLocaleByIso3(key);
            }
            if (l == null) {
                continue;
            }
            //check only the language
            if (l.getLanguage().equals(selectedLocaleObject.getLanguage())) {
                matches.add(key);
            }
        }
        if (!matches.isEmpty()) {
            Collections.sort(matches);
            return matches.get(0);
        }
        return null;
    }


    /**
     * Currency format for the locale, or a plain number format when no locale is given, fixed to
     * two decimals rounded half up, so 10 prints with ".00". A currency code replaces the format's
     * currency. Currency.getInstance throws IllegalArgumentException for unknown codes, and
     * formatPrice catches it.
     */
    public static NumberFormat getCurrencyFormat(Locale countryLocale, String currencyName) {
        NumberFormat format;
        if (countryLocale == null) {
            format = NumberFormat.getInstance();
        } else {
            format = NumberFormat.getCurrencyInstance(countryLocale);
        }
        if (!TextUtils.isEmpty(currencyName)) {
            format.setCurrency(Currency.getInstance(currencyName));
        }
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format;
    }

    /**
     * Chooses a key in preference order: a match for the app's selected locale, then a match for
     * the device default locale when it differs, then the first key if useDefaultFallback is set,
     * else null. With the fallback, keys must be non-empty.
     */
    public static String findPreferredLocale(List<String> keys, boolean useDefaultFallback) {
        if (keys.size() < 0) {
            return null;
        }
        String localeDefaultTag = LocaleManager.getInstance().getLocaleTag();
        if (!TextUtils.isEmpty(localeDefaultTag)) {
            //we have a selected locale, use it
            String locale = findMatchingLocale(localeDefaultTag, keys, null);
            if (locale != null) {
                //found a match
                return locale;
            }
        }
        //else check the default locale if it differs from the last one
        String deviceLocaleTag = GdprHelper.toLanguageTagOrNull(LocaleManager.getInstance().getDefaultLocale());
        if (!TextUtils.isEmpty(deviceLocaleTag)
                && !deviceLocaleTag.equals(localeDefaultTag)) {
            String locale = findMatchingLocale(deviceLocaleTag, keys, null);
            if (locale != null) {
                //found a match
                return locale;
            }
        }
        //default to the first one
        return useDefaultFallback ? keys.get(0) : null;
    }

    /**
     * Finds the matching key among the map's keys, using the map's own parsed locales, and returns
     * that key's locale. Null or empty maps give null.
     */
    public static Locale findLocale(String selectedLocale, Map<String, Locale> availableLocales) {
        Locale locale = null;
        if (availableLocales != null && availableLocales.size() > 0) {
            String keyLocale = findMatchingLocale(selectedLocale, new ArrayList<>(availableLocales.keySet()), availableLocales);
            if (keyLocale != null) {
                locale = availableLocales.get(keyLocale);
            }
        }
        return locale;
    }

    /**
     * Returns the stored list as it is, without checking its element types. A missing or non-list
     * value gives an empty list.
     */
    public static List<ParentalProfile> getParentalAdvisoryValues(Properties properties) {
        List<ParentalProfile> values = new ArrayList<>();
        Object list = properties.get("ParentalAdvisoryValues");
        if (list != null && list instanceof List) {
            try {
                values = (List) list;
            } catch (Exception ex) {

            }
        }
        return values;
    }

    /**
     * Null or empty maps give null; otherwise findPreferredLocale picks among the map's keys.
     */
    public static String findLocaleKey(Map<String, ?> availableLocales, boolean useDefaultFallback) {
        String locale = null;
        if (availableLocales != null && availableLocales.size() > 0) {
            List<String> keys = new ArrayList<>();
            keys.addAll(availableLocales.keySet());
            String keyLocale = findPreferredLocale(keys, useDefaultFallback);
            return keyLocale;
        }
        return locale;
    }

    public static Locale findLocaleForLocale(Locale locale, Map<String, Locale> availableLocales) {
        return findLocale(GdprHelper.toLanguageTagOrNull(locale), availableLocales);
    }

    /**
     * Returns the parental value that can be shown in the UI and whose index equals the active
     * control level. Returns null when parental control is off or no value matches.
     */
    public static ParentalValue getDefaultParentalValue() {
        List<ParentalValue> values = ((MenuConfigLoader) RealmHelper.getItemMapper()).loadParentalValues(false);
        int parentalIndex = AppPreferences.getParentalControlActiveLevel();
        if (!AppPreferences.isParentalControlActive()) {
            return null;
        }
        for (ParentalValue rating : values) {
            if (!rating.canShowOnUiName()) {
                continue;
            }
            if (parentalIndex == (rating.getIndexValue())) {
                return rating;
            }
        }
        return null;
    }

    /**
     * Merges a page of mixed content into mergedItems. Parental filtering first removes disallowed
     * items from items itself. Under SKIP, every remaining item is added and both counters grow by
     * the list size. Otherwise channels go through mergeChannel and assets through mergeAsset,
     * whose kept count is added here, and other object types are dropped. With storeAllContent,
     * the result of mergeAsset is recorded, including null for a rejected duplicate.
     */
    public static void mergeBaseContent(ContentMergePaginationContext mergeContext, List<? extends BaseContentObject> items, List<BaseContentObject> mergedItems) {
        applyParentalFilter(mergeContext, items);
        if (items != null) {
            if (mergeContext.mergeRules == ContentMergePaginationContext.MergeRules.SKIP) {
                mergeContext.index += items.size();
                mergeContext.addedAssetsSize += items.size();
                mergedItems.addAll(items);

            } else {
                for (BaseContentObject content : items) {
                    if (content instanceof Channel) {
                        Channel channel = GdprHelper.mergeChannel(mergeContext, (Channel) content);
                        if (channel != null) {
                            mergedItems.add(channel);
                        }
                    } else if (content instanceof Asset) {
                        Asset asset = GdprHelper.mergeAsset(mergeContext, (Asset) content);
                        if (asset != null) {
                            mergedItems.add(asset);
                            mergeContext.addedAssetsSize++;
                        }
                        if (mergeContext.storeAllContent) {
                            mergeContext.unmergedList.add(asset);
                        }
                    }
                }
            }
        }
    }

    /**
     * Default flow: one NOTICE leaf and one CONSENT leaf, both for the shared "" app id.
     */
    public static GdprStructure buildDefaultGdprStructure() {
        List<GdprStructure> gdpr = new ArrayList<>();
        gdpr.add(new GdprStructure(PrivacyNoticeType.NOTICE, "", true));
        gdpr.add(new GdprStructure(PrivacyNoticeType.CONSENT, "", true));
        return new GdprStructure(gdpr);
    }

    /**
     * Searches from the end, so the last entry flagged as the default rating wins. Null gives
     * null.
     */
    public static ParentalValue getDefaultRating(List<ParentalValue> ratings) {
        if (ratings == null) {
            return null;
        }
        for (int i = ratings.size() - 1; i >= 0; i--) {
            ParentalValue value = ratings.get(i);
            if (value.getDefaultRating()) {
                return value;
            }
        }
        return null;
    }

    /**
     * Channel-only version of mergeBaseContent. A null context does nothing, and channels must be
     * non-null unless the rules are SKIP.
     */
    public static void mergeChannels(ContentMergePaginationContext mergeContext, List<Channel> channels, List<Channel> validChannels) {
        if (mergeContext == null) {
            return;
        }
        applyParentalFilter(mergeContext, channels);
        if (mergeContext.mergeRules == ContentMergePaginationContext.MergeRules.SKIP) {
            if (channels != null) {
                mergeContext.index += channels.size();
                mergeContext.addedAssetsSize += channels.size();
            }
            if (channels != null) {
                validChannels.addAll(channels);
            }
            return;
        }
        for (Channel channel : channels) {
            if (GdprHelper.mergeChannel(mergeContext, channel) != null) {
                validChannels.add(channel);
            }
        }
    }

    public static Locale getCurrentLocale() {
        return LocaleManager.getInstance().getLocale();
    }

    /**
     * First entry flagged as the default setting, or null; settings must be non-null.
     */
    public static ParentalValue getDefaultSetting(List<ParentalValue> settings) {
        for (ParentalValue value : settings) {
            if (value.getDefaultSetting()) {
                return value;
            }
        }
        return null;
    }

    /**
     * Asset-only version of mergeBaseContent: the parental filter runs first, then SKIP adds every
     * asset; otherwise mergeAsset decides each asset and addedAssetsSize counts the ones kept. A
     * null context does nothing.
     */
    public static void mergeAssets(ContentMergePaginationContext mergeContext, List<? extends Asset> assets, List<Asset> validAssets) {
        if (mergeContext == null) {
            return;
        }
        applyParentalFilter(mergeContext, assets);
        if (assets != null) {
            if (mergeContext.mergeRules == ContentMergePaginationContext.MergeRules.SKIP) {
                mergeContext.index += assets.size();
                mergeContext.addedAssetsSize += assets.size();
                validAssets.addAll(assets);

            } else {
                for (Asset content : assets) {
                    Asset asset = GdprHelper.mergeAsset(mergeContext, content);
                    if (asset != null) {
                        validAssets.add(asset);
                        mergeContext.addedAssetsSize++;
                    }
                    if (mergeContext.storeAllContent) {
                        mergeContext.unmergedList.add(asset);
                    }
                }
            }
        }
    }

    /**
     * Loads notice configurations for the app ids. At the first id missing from the storage's
     * in-memory cache, the partial list is abandoned and one database query for all ids is sent,
     * and its results are put back into the cache. A failed query gives an empty list. Order
     * follows the ids on a cache hit and the database otherwise.
     */
    public static List<GDPR> getGdprByAppIds(List<String> appIds) {
        if (appIds.isEmpty()) {
            return new ArrayList<>();
        }
        CacheDatabase db = StorageHolder.getStorage();
        GDPR.GdprType type = GDPR.GdprType.NOTICE;
        List<GDPR> consents = null;
        List<GDPR> gdpr = new ArrayList<>();
        // the cache is only used when it holds every requested app id
        Iterator<String> iterator = appIds.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                consents = gdpr;
                break;
            }
            String appId = iterator.next();
            GDPR cachedNotice = db.gdprByKey.get(db.buildKey(appId, type));
            if (cachedNotice == null) {
                break;
            }
            gdpr.add(cachedNotice);
        }
        if (consents == null) {
            consents = new ArrayList<>();
            try (Realm realm = RealmHelper.openRealmWithRetry()) {
                RealmQuery<GdprRealm> query = realm.where(GdprRealm.class);
                Integer id = type.getId();
                query.equalTo("type", id);
                if (!appIds.isEmpty()) {
                    query.in("appId", appIds.toArray(new String[0]));
                }
                RealmResults<GdprRealm> results = query.findAll();
                for (GdprRealm n : results) {
                    GDPR info = n.toGdpr();
                    if (info != null) {
                        consents.add(info);
                    }
                }
            } catch (Exception ex) {
                type.name();
            }
            for (GDPR notice : consents) {
                if (notice != null) {
                    db.gdprByKey.put(db.buildKey(notice.getAppId(), notice.getType()), notice);
                }
            }
        }
        return consents;
    }

    /**
     * Same as getParentalAdvisoryValues, but for the "Parental" property.
     */
    public static List<ParentalValue> getParentalValues(Properties properties) {
        List<ParentalValue> values = new ArrayList<>();
        Object list = properties.get("Parental");
        if (list != null && list instanceof List) {
            try {
                values = (List) list;
            } catch (Exception ex) {

            }
        }
        return values;
    }

    /**
     * Removes items whose rating option is outside the allowed list, directly from the caller's
     * list, which must support removal. Nulls and dummy assets stay. index advances by the number
     * removed, so the context still counts every item received: ten items with three removed add 3
     * here, and the merge steps add the other seven.
     */
    public static void applyParentalFilter(ContentMergePaginationContext mergeContext, List<? extends BaseContentObject> items) {
        boolean allowAll = mergeContext.allowsAllParentalOptions();
        if (!allowAll) {
            int oldA = items != null ? items.size() : 0;
            List<ParentalValueOption.Option> allowed = mergeContext.allowedParental;
            if (items != null && allowed != null && !allowed.isEmpty()) {
                Iterator<? extends BaseContentObject> it = items.iterator();
                while (it.hasNext()) {
                    BaseContentObject baseContentObject = it.next();
                    if (baseContentObject == null) {
                        continue;
                    }
                    if (baseContentObject instanceof Asset) {
                        Asset a = (Asset) baseContentObject;
                        if (a.type != null && a.type == AssetKind.Dummy) {
                            //dummy entries are never filtered
                            continue;
                        }
                    }
                    ParentalValueOption.Option option = AccessControlManager.getRatingOption(baseContentObject);
                    if (GdprHelper.isParentalNotAllowed(option, allowed)) {
                        it.remove();
                    }
                }
            }
            int newA = items != null ? items.size() : 0;
            mergeContext.index += (oldA - newA);
        }
    }

    /**
     * Reads the parental-advisory flags, selects profiles with filterByFlags, and returns the
     * parental value of the first adult-content profile that has one. A null map or no match gives
     * null.
     */
    public static ParentalValue getParentalValueForAdvisory(Map<RatingSource2, String> bb) {
        if (bb == null) {
            return null;
        }
        String bbString = bb.get(RatingSource2.PARENTAL_ADVISORY);
        List<ParentalProfile> profiles = GdprHelper.filterByFlags(bbString, AccessControlManager.getInstance().parentalState.parentalAdvisoryValues);
        for (ParentalProfile parental : profiles) {
            if (parental.adultContent) {
                if (parental.parentalValue != null) {
                    return parental.parentalValue;
                }
            }
        }
        return null;
    }

    /**
     * Builds a search query that finds the asset and related items. A programme matches by epg id
     * and other assets by media id. A series asset also matches items of programme or series type
     * that carry its series id; any other asset also matches by internal id on both key variants.
     * appendSearchFilter then adds the configured filter. A null asset gives "".
     */
    public static String buildAssetQuery(Asset asset) {
        if (asset == null) {
            return "";
        }
        String epgClause;
        if (asset instanceof Program) {
            epgClause = GdprHelper.buildQueryClause(ContentFilterField.EPG_ID, true, "=", "" + asset.id);
        } else {
            epgClause = GdprHelper.buildQueryClause(ContentFilterField.MEDIA_ID, true, "=", "" + asset.id);
        }
        String nmpvrClause;
        if (asset.isSeries()) {
            String assetClause = "(or " + GdprHelper.buildQueryClause(ContentFilterField.TYPE, true, "=", "epg") + " " + GdprHelper.buildQueryClause(ContentFilterField.TYPE, false, "=", "" + ContentMapper.typeIdOf(ContentType2.Series)) + ")";
            String seriesClause = "(or " + GdprHelper.buildQueryClause(ContentFilterField.SERIES_ID, true, "=", asset.seriesId) + " " + GdprHelper.buildQueryClause(ContentFilterField.SERIES_ID, false, "=", asset.seriesId) + ")";
            nmpvrClause = "(or " + epgClause + " (and " + assetClause + " " + seriesClause + "))";
        } else {
            nmpvrClause = "(or " + epgClause + " " + GdprHelper.buildQueryClause(ContentFilterField.INTERNAL_ID, false, "=", asset.internalId) + " "
                    + GdprHelper.buildQueryClause(ContentFilterField.INTERNAL_ID, true, "=", asset.internalId) + ")";
        }
        return GdprHelper.appendSearchFilter(nmpvrClause);
    }

    public static GDPR getGdpr(GDPR.GdprType type, String siteGuid) {
        return StorageHolder.getStorage().getConsent(siteGuid, type);
    }

    /**
     * Returns the first object that has non-empty files for a quality. Qualities are the outer
     * loop, so quality order wins over list order: with asset A having only SD, asset B having HD,
     * and qualities HD then SD, B is returned. Assets are searched before channels, and channels
     * count only when they are OTT. A null types array means all qualities, and each object's
     * stream map must be non-null.
     */
    public static Pair<BaseContentObject, List<AssetFile>> findStreams(List<Asset> assets, List<Channel> channels, VideoQuality... types) {
        if (types == null) {
            types = VideoQuality.values();
        }
        if ((assets == null || assets.isEmpty()) && (channels == null || channels.isEmpty())) {
            return null;
        }
        if (assets != null) {
            for (VideoQuality type : types) {
                for (Asset asset : assets) {
                    List<AssetFile> assetFiles = asset.streams.get(type);
                    if (assetFiles != null
                            && !assetFiles.isEmpty()) {
                        //return streams
                        return new Pair<>(asset, assetFiles);
                    }
                }
            }
        }
        if (channels != null) {
            for (VideoQuality type : types) {
                for (Channel channel : channels) {
                    List<AssetFile> assetFiles = channel.streams.get(type);
                    if (assetFiles != null
                            && !assetFiles.isEmpty() && channel.isType(TransmissionType.OTT)) {
                        //return streams
                        return new Pair<>(channel, assetFiles);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the picture whose aspect ratio is closest to width / height and whose width is at
     * least factor times width; equal ratios prefer the closer width, then the closer height. For
     * 400x300 at 0.75, the minimum width is 300, so 320x240 (ratio difference 0) beats 1280x720.
     * When nothing qualifies, the factor is squared and the search repeats with 0.75, 0.5625,
     * 0.316 and so on.
     */
    public static String findClosestPicture(@NonNull List<PictureObject> pictures, int width, int height, double factor) {
        double ratio = (double) width / height, bestRatio = Double.MAX_VALUE;
        PictureObject bestFit = null;
        for (PictureObject picture : pictures) {
            double diffRatio = Math.abs(ratio - picture.ratio);
            if (diffRatio < bestRatio && picture.width >= (factor * width)) {
                bestRatio = diffRatio;
                bestFit = picture;
            } else if (bestFit != null && diffRatio == bestRatio) {
                if (picture.width >= (factor * width)
                        && (Math.abs(width - picture.width) < Math.abs(width - bestFit.width)
                        || Math.abs(width - picture.width) == Math.abs(width - bestFit.width)
                        && Math.abs(height - picture.height) < Math.abs(height - bestFit.height))) {
                    bestRatio = diffRatio;
                    bestFit = picture;
                }
            }
        }
        if (bestFit == null) {
            //we reduce the factor
            factor *= factor;
            return findClosestPicture(pictures, width, height, factor);
        }
        return bestFit.url;
    }

    /**
     * Configuration of the given type for the shared "" profile.
     */
    public static GDPR getDefaultGdpr(GDPR.GdprType type) {
        type.equals(GDPR.GdprType.CONSENT);
        return getGdpr(type, "");
    }

}
