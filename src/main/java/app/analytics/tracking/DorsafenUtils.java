/*
 * Collects static helpers for a TV app: reporting DRM agent, storage and entitlement states to a
 * DrmOperationCallback, building base64 private-data requests for the SSP DRM service from
 * configuration properties, decrypting and HMAC-checking configuration strings, building
 * placeholder rail cells for first-time and consent screens, and converting watch progress, config
 * limits and SDK download data. Many helpers read a single-entry map from TvDatabase through
 * StorageHolder.getStorage().getConsentsByKey, passing a key and then reading the same key back.
 * The static sharedState NavigationPath is created lazily by setCachedValue and trimmed by
 * clearCachedState, which does nothing until setCachedValue has run once. Many conversions switch
 * on enum ordinals, so reordering those enums changes the results without any compile error.
 * Several methods swallow exceptions and fall back to null, -1, an empty list or a default value.
 */
package app.analytics.tracking;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.ixvoza.vtv.nz.R;
import com.calmetra.TxtUtl;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.CouponsAndPromotions;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.FTUConfig;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.model.RelatedToAssetUI;
import com.calmetra.vodafonetv.model.SearchCategoryUI;

import app.config.RemoteConfig;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import domain.model.DeviceFamily;
import domain.model.DeviceInstance;
import app.util.AppConfig;
import app.util.GsonUtils;
import app.util.StringUtils;
import f.l.e.drm.model.DownloadInfo;
import f.l.e.drm.model.DownloadItem;
import f.l.e.drm.model.PakStatus;
import f.l.e.drm.download.DownloadState2;
import app.strings2.StringResources;
import app.auth.login.ProfileRequest;
import app.network.result.BaseResult;
import app.access.ErrorMapper;
import app.access.HomeNetworkMonitor;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.model2.AssetKind;
import app.model2.BatchRequestType;
import app.model2.DeviceType;
import app.model2.ErrorHolder;
import app.model2.MenuCategory2;
import app.model2.PlaybackPermission;
import app.model2.ProfileType;
import app.model2.ProgramAttributes;
import app.model2.ProgramFlag;
import app.model2.RecordingStatus;
import app.model2.WatchStatus;
import app.catalog.store.TvDatabase;
import app.mytv.rails.CategoryListFragment;
import app.content.model.NavigationLevel;
import app.content.model.NavigationPath;
import drm.ssp.operation.DefaultSspClient;
import drm.ssp.operation.DrmOperation;
import drm.ssp.operation.DrmOperationCallback;
import drm.ssp.operation.DrmRequest;
import drm.ssp.operation.DrmToken;
import drm.ssp.operation.PakStatusCode;
import drm.ssp.operation.SspDrmOperation;
import app.drm.status.DrmStage;
import app.drm.status.StreamType;
import app.badge.AssetIdComparator;
import app.badge.TrackType;
import app.badge.VisibilityAnimationListener;
import app.badge.VisibilityAnimatorListener;
import app.badge.RailViewUtils.ImageSlot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import dorsafen.cpak.api.PakCore;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreDrmEntitlement;
import dorsafen.cpak.api.PakCoreDrmSession;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.download.Download;
import dorsafen.nmp.sdk.download.MediaInfo;

/**
 * All members are static; apart from sharedState the class keeps no state of its own, so every
 * method works only on its arguments, config properties, preferences or the storage singleton.
 */
public class DorsafenUtils {
    /**
     * Log tag for handleStorageError and handleDrmState; getActiveDrmSession and getDrmAgent log
     * under the literal tag "DRMHandlerHelper" instead.
     */
    private static final String TAG = "DorsafenUtils";
    /**
     * Navigation path shared across screens, with levels ordered by NavigationLevel ordinal 0 to 4
     * (firstLevel, searchLevel, searchInfo, secondLevel, actionLevel). It stays null until
     * setCachedValue first runs; writing or clearing one level also clears the levels after it.
     */
    public static NavigationPath sharedState;
    /**
     * Reads the agent's last storage error, reports it to the callback as a PakStatusCode and
     * returns it so the caller can act on it as well. Ordinals 0 to 3 are reported; a higher
     * ordinal is returned without any report. The result is null when the callback is null or no
     * storage error is recorded, so a caller passing a null callback also gets null back even if
     * an error exists.
     */
    public static PakCoreDrmAgent.EPakStorageError handleStorageError(PakCoreDrmAgent agent, DrmOperationCallback callback) {
        // The callback test comes first, so with a null callback the agent is not touched at all;
        // with a non-null callback the agent must be non-null.
        if (callback != null && agent.getLastStorageError() != null) {
            PakCoreDrmAgent.EPakStorageError storageState = agent.getLastStorageError();
            NMPLog.d(TAG, "storageState: " + storageState);
            // Mapping goes by ordinal: 0 to NO_ERROR, 1 to DATABASE_OR_DISK_FULL, 2 to
            // NOT_ALLOWED, 3 to DB_ERROR, following the order of EPakStorageError.
            switch (storageState.ordinal()) {
                case 0:
                    callback.onPakStatus(PakStatusCode.PAK_STORAGE_NO_ERROR);
                    break;
                case 1:
                    callback.onPakStatus(PakStatusCode.PAK_STORAGE_ERROR_DATABASE_OR_DISK_FULL);
                    break;
                case 2:
                    callback.onPakStatus(PakStatusCode.PAK_STORAGE_NOT_ALLOWED);
                    break;
                case 3:
                    callback.onPakStatus(PakStatusCode.PAK_STORAGE_ERROR_DB_ERROR);
            }

            return storageState;
        } else {
            return null;
        }
    }
    /**
     * Returns the program flags whose badges are switched off for EPG channels. The
     * "badgingDisabled" config entry must be a Map from AppConfig.ChannelType to a list of
     * RecordingState; only the EPG entry is read and converted with mapRecordingTypes. A missing
     * entry, a value that is not a Map or a missing EPG key all give an empty list.
     */
    public static List<ProgramFlag> getBadgingDisabledItems() {
        AppConfig.ChannelType channelType = AppConfig.ChannelType.EPG;
        List<ProgramFlag> recordinglabels = new ArrayList<>();
        Object recInfo = ConfigHolder.getProperties().get("badgingDisabled");
        if (recInfo instanceof Map) {
            // The cast is unchecked, so key and value types are only checked when elements are
            // used; the lookup and conversion sit inside the try so that a map holding other types
            // falls back to the empty list.
            Map<AppConfig.ChannelType, List<AppConfig.RecordingState>> map = (Map<AppConfig.ChannelType, List<AppConfig.RecordingState>>) recInfo;
            try {
                List<AppConfig.RecordingState> recordingTypes = map.get(channelType);
                recordinglabels = mapRecordingTypes(recordingTypes);
            } catch (Exception e) {
            }
        }
        return recordinglabels;
    }
    /**
     * Returns an epoch-second cut-off rather than a count of days: the synced current time minus
     * the cache window. Example: keepDays 7 gives a window of 604800 seconds, so a current time of
     * 1000000 yields 395200.
     */
    public static long getElapsedDays() {
        return (TimeSync.getTimeCache().currentSeconds() - getCacheWindowSeconds());
    }
    /**
     * Converts CacheConfig.keepDays to seconds, treating 0 as one day: 0 gives 86400, 3 gives
     * 259200.
     */
    public static long getCacheWindowSeconds() {
        return (CacheConfig.keepDays == 0 ? 1 : CacheConfig.keepDays) * 24 * 60 * 60;
    }
    /**
     * One day is taken off pruneDays when it exceeds 1, so 5 days gives 4 × 86400 = 345600
     * seconds, while 1 gives 86400 and 0 gives 0.
     */
    public static long getPreviousWindowSeconds() {
        int offset = CacheConfig.pruneDays <= 1 ? 0 : 1;
        return (CacheConfig.pruneDays - offset) * 24 * 60 * 60;
    }
    /**
     * Parses the cached first-time-user JSON stored under "first_time_user_cached" into an
     * FTUConfig. Any exception from parsing yields null; hasFirstTimeUserFlag checks whether such
     * a value is stored at all.
     */
    public static FTUConfig getFtuConfig() {
        FTUConfig result = null;
        TvDatabase storage = StorageHolder.getStorage();
        HashMap<String, String> map = storage.getConsentsByKey("first_time_user_cached");
        String json = map.get("first_time_user_cached");
        try {
            result = GsonUtils.fromStringClass(json, FTUConfig.class);
        } catch (Exception ignore) {
        }
        return result;
    }
    /**
     * Builds one placeholder FilerAsset for position imagePosition of a rail. For My TV categories
     * the category type ordinal picks the artwork: position 0 becomes a banner with title,
     * description and picture, position 1 gets a second picture aligned to the start, and later
     * positions only receive a slot type from getRailBannerType. Search, on-demand and related
     * categories get the consent card at position 0. Any other category gets a null railItem and
     * no content. The passed imageSlot only sets the grid size and is kept as railItem at position
     * 1, where no case reassigns it.
     */
    public static Asset buildRailAsset(Context context, CategoryUI category, int imagePosition, ImageSlot imageSlot, boolean isTablet) {
        Drawable drawable = null;
        ImageView.ScaleType scaleType = null;
        String description = null;
        String title = null;
        // Grid size 2 when the caller asks for banners, 1 otherwise; it only matters for positions
        // 2 and above through getRailBannerType.
        int gridview = ImageSlot.FILER_BANNER == imageSlot ? 2 : 1;
        FilerAsset mockupRailAsset = new FilerAsset();

        if ((category instanceof MyTvCategoryUI)) {
            MyTvCategoryUI myTvCategoryUI = (MyTvCategoryUI) category;
            // Ordinals 0 and 1 are watch-next rails, 2 to 6 are recordings, scheduled recordings,
            // downloads, rentals and wishlist, and 8 is a consent-only rail; 7 and any other
            // ordinal fall to the default branch.
            switch (myTvCategoryUI.categoryType.ordinal()) {
                case 0:
                case 1:
                    // watch next rails
                    switch (imagePosition) {
                        case 0:
                            // Of the two watch-next types only CONTINUE_WATCHING_RECOMMENDATION
                            // shows the consent card; the other shows the first-time watch-next
                            // text. Tablets get a separate description string, phones reuse the
                            // title string as description and use a mobile title.
                            if (myTvCategoryUI.categoryType == CategoryListFragment.MyTvCategoryType.CONTINUE_WATCHING_RECOMMENDATION) {
                                //GDPR
                                mockupRailAsset.setGdprAsset(true);
                                // When the default consent version is present the card shows the
                                // agreed text and hides its button; otherwise it shows the
                                // switch-on text with a button.
                                if (GdprHelper.hasDefaultConsentVersion()) {
                                    description = AppUtils.getStringRes(R.string.mytv_gdpr_consent_agreed);
                                    mockupRailAsset.setShowButton(false);
                                } else {
                                    description = AppUtils.getStringRes(R.string.mytv_gdpr_switch_on_description);
                                    mockupRailAsset.setShowButton(true);
                                }
                            } else {
                                description = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_watchnext_description) : AppUtils.getStringRes(R.string.mytv_ftu_watchnext_title);
                                title = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_watchnext_title) : AppUtils.getStringRes(R.string.mytv_ftu_watchnext_mobile_title);
                            }
                            // Position 0 is forced to a banner regardless of what the caller
                            // passed, so the wide artwork fits.
                            imageSlot = ImageSlot.FILER_BANNER;
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_watchnext_1);
                            scaleType = ImageView.ScaleType.FIT_END;
                            break;
                        // Position 1 leaves imageSlot untouched, so railItem ends up as the slot
                        // the caller passed in.
                        case 1:
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_circular_2);
                            scaleType = ImageView.ScaleType.FIT_START;
                            break;
                        default:
                            // Positions from 2 onward carry no picture or text, only a slot type;
                            // for example with grid size 1, position 2 is a banner and position 3
                            // a poster.
                            imageSlot = getRailBannerType(gridview, imagePosition);
                            break;
                    }
                    break;
                case 2:
                    // recordings rail
                    switch (imagePosition) {
                        case 0:
                            imageSlot = ImageSlot.FILER_BANNER;
                            title = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_recordings_title) : AppUtils.getStringRes(R.string.mytv_ftu_recordings_mobile_title);
                            description = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_recordings_description) : AppUtils.getStringRes(R.string.mytv_ftu_recordings_title);
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_recordings_1);
                            scaleType = ImageView.ScaleType.FIT_END;
                            break;
                        case 1:
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_circular_2);
                            scaleType = ImageView.ScaleType.FIT_START;
                            break;
                        default:
                            imageSlot = getRailBannerType(gridview, imagePosition);
                            break;
                    }
                    break;
                case 3:
                    // scheduled recordings rail
                    switch (imagePosition) {
                        case 0:
                            imageSlot = ImageSlot.FILER_BANNER;
                            title = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_scheduled_recordings_title) : AppUtils.getStringRes(R.string.mytv_ftu_scheduled_mobile_title);
                            description = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_scheduled_recordings_description) : AppUtils.getStringRes(R.string.mytv_ftu_scheduled_recordings_title);
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_recordings_1);
                            scaleType = ImageView.ScaleType.FIT_END;
                            break;
                        case 1:
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_circular_2);
                            scaleType = ImageView.ScaleType.FIT_START;
                            break;
                        default:
                            imageSlot = getRailBannerType(gridview, imagePosition);
                            break;
                    }
                    break;
                case 4:
                    // downloads rail
                    switch (imagePosition) {
                        case 0:
                            imageSlot = ImageSlot.FILER_BANNER;
                            title = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_downloads_title) : AppUtils.getStringRes(R.string.mytv_ftu_downloads_mobile_title);
                            description = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_downloads_description) : AppUtils.getStringRes(R.string.mytv_ftu_downloads_title);
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_downloads_1);
                            scaleType = ImageView.ScaleType.FIT_END;
                            break;
                        case 1:
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_circular_2);
                            scaleType = ImageView.ScaleType.FIT_START;
                            break;
                        default:
                            imageSlot = getRailBannerType(gridview, imagePosition);
                            break;
                    }
                    break;
                case 5:
                    // rentals rail
                    switch (imagePosition) {
                        case 0:
                            imageSlot = ImageSlot.FILER_BANNER;
                            title = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_rentals_title) : AppUtils.getStringRes(R.string.mytv_ftu_rentals_mobile_title);
                            description = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_rentals_description) : AppUtils.getStringRes(R.string.mytv_ftu_rentals_title);
                            // The stored currency decides the purchases artwork: only the exact
                            // string "EUR" picks the euro picture; any other value, including a
                            // missing one, uses the dollar picture.
                            String currency = StorageHolder.getStorage().getConsentsByKey("current_currency").get("current_currency");
                            if ("EUR".equals(currency)) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_purchases_1_euro);
                            } else {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_purchases_1_dollar);
                            }
                            scaleType = ImageView.ScaleType.FIT_END;
                            break;
                        case 1:
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_circular_2);
                            scaleType = ImageView.ScaleType.FIT_START;
                            break;
                        default:
                            imageSlot = getRailBannerType(gridview, imagePosition);
                            break;
                    }
                    break;
                case 6:
                    // wishlist rail
                    switch (imagePosition) {
                        case 0:
                            imageSlot = ImageSlot.FILER_BANNER;
                            title = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_wishlist_title) : AppUtils.getStringRes(R.string.mytv_ftu_wishlist_mobile_title);
                            description = isTablet ? AppUtils.getStringRes(R.string.mytv_ftu_wishlist_description) : AppUtils.getStringRes(R.string.mytv_ftu_wishlist_title);
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_wishlist_1);
                            scaleType = ImageView.ScaleType.FIT_END;
                            break;
                        case 1:
                            // The wishlist rail has its own second picture instead of the circular
                            // one used by the other rails.
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_wishlist_2);
                            scaleType = ImageView.ScaleType.FIT_START;
                            break;
                        default:
                            imageSlot = getRailBannerType(gridview, imagePosition);
                            break;
                    }
                    break;
                // This rail shows only the consent card at position 0, with no first-time title.
                case 8:
                    switch (imagePosition) {
                        case 0:
                            //GDPR
                            mockupRailAsset.setGdprAsset(true);
                            if (GdprHelper.hasDefaultConsentVersion()) {
                                description = AppUtils.getStringRes(R.string.mytv_gdpr_consent_agreed);
                                mockupRailAsset.setShowButton(false);
                            } else {
                                description = AppUtils.getStringRes(R.string.mytv_gdpr_switch_on_description);
                                mockupRailAsset.setShowButton(true);
                            }
                            imageSlot = ImageSlot.FILER_BANNER;
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_watchnext_1);
                            scaleType = ImageView.ScaleType.FIT_END;
                            break;
                        case 1:
                            drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_circular_2);
                            scaleType = ImageView.ScaleType.FIT_START;
                            break;
                        default:
                            imageSlot = getRailBannerType(gridview, imagePosition);
                            break;
                    }
                    break;
                default:
                    imageSlot = getRailBannerType(gridview, imagePosition);
                    break;
            }

        } else {
            // Outside My TV, these three category kinds share the consent card layout of position
            // 0 and the circular picture of position 1.
            if ((category instanceof SearchCategoryUI) || (category instanceof OnDemandCategoryUI) || (category instanceof RelatedToAssetUI)) {
                //GDPR
                switch (imagePosition) {
                    case 0:
                        mockupRailAsset.setGdprAsset(true);
                        if (GdprHelper.hasDefaultConsentVersion()) {
                            description = AppUtils.getStringRes(R.string.mytv_gdpr_consent_agreed);
                            mockupRailAsset.setShowButton(false);
                        } else {
                            description = AppUtils.getStringRes(R.string.mytv_gdpr_switch_on_description);
                            mockupRailAsset.setShowButton(true);
                        }

                        imageSlot = ImageSlot.FILER_BANNER;
                        drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_watchnext_1);
                        scaleType = ImageView.ScaleType.FIT_END;
                        break;
                    case 1:
                        drawable = ContextCompat.getDrawable(context, R.drawable.ftu_mytv_rails_circular_2);
                        scaleType = ImageView.ScaleType.FIT_START;
                        break;
                    default:
                        imageSlot = getRailBannerType(gridview, imagePosition);
                        break;
                }
            } else {
                // Any other category returns an asset whose railItem, title, description, drawable
                // and scale type are all null.
                imageSlot = null;
            }
        }
        // All chosen values are copied onto the asset at the end, so branches that set nothing
        // leave the matching fields null.
        mockupRailAsset.railItem = imageSlot;
        mockupRailAsset.title = title;
        mockupRailAsset.description = description;
        mockupRailAsset.drawable = drawable;
        mockupRailAsset.scaleType = scaleType;
        return mockupRailAsset;
    }
    /**
     * Builds the whole placeholder rail for a category. An odd position asks for banners and an
     * even one for posters; for example position 3 gives 3 % 2 = 1, so banners with grid size 2.
     * Phones get a single cell at position 0 built with isTablet false, tablets get 20 cells for
     * positions 0 to 19.
     */
    public static List<Asset> buildRailAssets(Context context, CategoryUI category, int position) {
        List<Asset> assetList = new ArrayList<>();

        // A negative position leaves a remainder of -1 or 0, neither greater than 0, so it asks
        // for posters.
        ImageSlot imageSlot = position % 2 > 0 ? ImageSlot.FILER_BANNER : ImageSlot.FILER_POSTER;

        if (!isTablet()) {
            // Collections.singletonList returns an immutable list, so callers must not add to the
            // phone result, unlike the tablet ArrayList.
            return Collections.singletonList(buildRailAsset(context, category, 0, imageSlot, false));
        }

        // Every tablet cell is built with the same requested slot; only imagePosition changes, so
        // cells 0 and 1 carry artwork and the rest alternate slot types.
        for (int i = 0; i < 20; i++) {
            assetList.add(buildRailAsset(context, category, (i), imageSlot, true));
        }

        return assetList;
    }
    /**
     * Picks a slot type for a cell with no artwork. Grid size 1 alternates, even positions banners
     * and odd ones posters; any other grid size makes every third cell a poster.
     */
    public static ImageSlot getRailBannerType(int gridSize, int position) {
        if (gridSize == 1) {
            // Example: position 2 gives remainder 0, so a banner; position 3 gives 1, so a poster.
            return (position % 2 != 0) ? ImageSlot.FILER_POSTER : ImageSlot.FILER_BANNER;
        } else {
            // Example: position 2 gives (2 + 1) % 3 = 0, so a poster; positions 3 and 4 are
            // banners and 5 is a poster again.
            return ((position + 1) % 3 != 0) ? ImageSlot.FILER_BANNER : ImageSlot.FILER_POSTER;
        }
    }
    /**
     * Page size from the "h.k.r.ps" property. A missing key makes parseInt throw on null, and a
     * non-numeric value throws as well, so both fall back to 20.
     */
    public static int getPageSize() {
        try {
            Properties properties = ConfigHolder.getProperties();
            return Integer.parseInt(properties.getProperty("h.k.r.ps"));
        } catch (Exception e) {
            return 20;
        }
    }
    /**
     * Looks up a rail item limit from config properties, chosen by the category type ordinal and,
     * for kids categories, by the menu item. Values are parsed with StringUtils.parseInt and
     * defaultLimit as fallback. A null category type and ordinals with no case (3, 6, 9, 10 and
     * anything above 13) return defaultLimit.
     */
    public static int getRecommendationLimit(MenuCategory2 categoryType, MenuItemType menuItem, int defaultLimit) {

        // Properties are read only after the null check, so a null category skips config access
        // entirely.
        if (null != categoryType) {
            Properties properties = ConfigHolder.getProperties();
            switch (categoryType.ordinal()) {
                case 0:
                case 1:
                    return StringUtils.parseInt(properties.getProperty("onDemandRecommendation"), defaultLimit);
                case 2:
                    return StringUtils.parseInt(properties.getProperty("search"), defaultLimit);
                case 4:
                    return StringUtils.parseInt(properties.getProperty("topChannels"), defaultLimit);
                case 5:
                    return StringUtils.parseInt(properties.getProperty("myTVRecommendations"), defaultLimit);
                case 7:
                    return StringUtils.parseInt(properties.getProperty("watchNext"), defaultLimit);
                case 8:
                    return StringUtils.parseInt(properties.getProperty("upNextRecommendation"), defaultLimit);
                case 11:
                    return StringUtils.parseInt(properties.getProperty("related"), defaultLimit);
                case 12:
                    // For kids menus a null menu item or a null translated alias breaks out of the
                    // switch to defaultLimit.
                    if (null == menuItem) {
                        break;
                    }
                    // The item type is tested before the alias, so a KIDS_SUBSCRIPTIONS item uses
                    // "kidsSubscriptions" whatever its alias is.
                    if (menuItem.type == MenuItemType.ItemType.KIDS_SUBSCRIPTIONS) {
                        return StringUtils.parseInt(properties.getProperty("kidsSubscriptions"), defaultLimit);
                    }
                    if (null == menuItem.getTranslatedAlias()) {
                        break;
                    }
                    // Alias ordinals 0 to 5 map to favourites, recommendations, characters,
                    // channels, themes and genres in that order; any other alias ordinal gives
                    // defaultLimit.
                    switch (menuItem.getTranslatedAlias().ordinal()) {
                        case 0:
                            return StringUtils.parseInt(properties.getProperty("kidsFavourites"), defaultLimit);
                        case 1:
                            return StringUtils.parseInt(properties.getProperty("kidsRecommendations"), defaultLimit);
                        case 2:
                            return StringUtils.parseInt(properties.getProperty("kidsCharacters"), defaultLimit);
                        case 3:
                            return StringUtils.parseInt(properties.getProperty("kidsChannels"), defaultLimit);
                        case 4:
                            return StringUtils.parseInt(properties.getProperty("kidsThemes"), defaultLimit);
                        case 5:
                            return StringUtils.parseInt(properties.getProperty("kidsGenres"), defaultLimit);
                    }
                    break;
                case 13:
                    // For ordinal 13 the item types are checked in order: subscriptions, then
                    // KSQL, then rentals; any other type gives defaultLimit. menuItem must be
                    // non-null here because it is read without a check.
                    if (menuItem.type == MenuItemType.ItemType.KIDS_SUBSCRIPTIONS) {
                        return StringUtils.parseInt(properties.getProperty("kidsSubscriptions"), defaultLimit);
                    }
                    if (menuItem.type == MenuItemType.ItemType.KSQL) {
                        return StringUtils.parseInt(properties.getProperty("kidsChannelsKSQL"), defaultLimit);
                    }
                    if (menuItem.type == MenuItemType.ItemType.KIDS_REC_RENTALS) {
                        return StringUtils.parseInt(properties.getProperty("KidsRecRentals"), defaultLimit);
                    }
                    break;
            }
        }

        return defaultLimit;
    }
    /**
     * Returns the localized title for a track type: ordinal 0 audio description, 1 subtitle, 2
     * audio track, and an empty string for any other. trackType must be non-null because ordinal()
     * is called on it.
     */
    public static String getAccessibilityTitle(TrackType trackType) {

        String result = "";

        switch (trackType.ordinal()) {
            case 0:
                result = AppUtils.getStringRes(R.string.accessibility_title_audio_description);
                break;
            case 1:
                result = AppUtils.getStringRes(R.string.accessibility_title_subtitle);
                break;
            case 2:
                result = AppUtils.getStringRes(R.string.accessibility_title_audio_track);
                break;
        }

        return result;
    }
    /**
     * Maps the three accessibility icon view ids to their track type, giving null for any other
     * id; the result can be fed to getAccessibilityTitle once it is checked for null.
     */
    public static TrackType getAccessibilityTrackFromId(int viewId) {

        TrackType trackType = null;

        if (viewId == R.id.iv_audiodescription) {
            trackType = TrackType.AUDIO_DESCRIPTION;
        } else if (viewId == R.id.iv_language) {
            trackType = TrackType.AUDIO_TRACK;
        } else if (viewId == R.id.iv_subtitle) {
            trackType = TrackType.SUBTITLE;
        }

        return trackType;
    }
    /**
     * Only DOWNLOAD has a mapped error, the on-net/off-net validation error for downloads; PLAYER
     * and WATCH_BUTTON return null. A null entryPoint throws, because a switch on an enum
     * dereferences it.
     */
    public static ErrorHolder getValidationError(EntryPoint entryPoint) {

        ErrorHolder errorHolder = null;

        switch (entryPoint) {
            case DOWNLOAD:
                errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_ON_NET_OFF_NET_VALIDATION, ErrorMapper.ApiErrorType.apiErrorOnDownload);
                break;
        }

        return errorHolder;
    }
    /**
     * Chooses the DRM operation implementation. Boolean.parseBoolean is true only for "true" in
     * any letter case, so a missing key, any other text or a null config selects DefaultSspClient.
     */
    public static DrmOperation createSspClient(Properties config) {
        if (null != config && Boolean.parseBoolean(config.getProperty("dorsafen_ssp_enabled"))) {
            return new SspDrmOperation();
        } else {
            return new DefaultSspClient();
        }
    }
    /**
     * Converts a PakStatusCode back into a PakStatus. Only ordinals 5 to 9 have a PakStatus
     * counterpart (ready, initializing, connection required, fatal error, operator fatal error);
     * storage and entitlement codes and any other ordinal return null.
     */
    public static PakStatus mapPakErrorToStatus(PakStatusCode statusCode) {
        switch (statusCode.ordinal()) {
            case 5:
                return PakStatus.PAK_READY;
            case 6:
                return PakStatus.PAK_INITIALIZING;
            case 7:
                return PakStatus.PAK_ERROR_CONNECTION_REQUIRED;
            case 8:
                return PakStatus.PAK_FATAL_ERROR;
            case 9:
                return PakStatus.PAK_FATAL_ERROR_OPERATOR;
            default:
                return null;
        }
    }
    /**
     * Reports the agent's current state to the callback and returns it. Ordinals 0 to 4 map to
     * ready, initializing, connection required, fatal error and operator fatal error; a higher
     * ordinal is returned without a report. A null callback or null state returns null, and the
     * agent is touched only when the callback is non-null.
     */
    public static PakCoreDrmAgent.EPakState handleDrmState(PakCoreDrmAgent agent, DrmOperationCallback callback) {
        if (callback != null && agent.getState() != null) {
            PakCoreDrmAgent.EPakState state = (PakCoreDrmAgent.EPakState) agent.getState();
            NMPLog.d(TAG, "state: " + state);
            switch (state.ordinal()) {
                case 0:
                    callback.onPakStatus(PakStatusCode.PAK_READY);
                    break;
                case 1:
                    callback.onPakStatus(PakStatusCode.PAK_INITIALIZING);
                    break;
                case 2:
                    callback.onPakStatus(PakStatusCode.PAK_ERROR_CONNECTION_REQUIRED);
                    break;
                case 3:
                    callback.onPakStatus(PakStatusCode.PAK_FATAL_ERROR);
                    break;
                case 4:
                    callback.onPakStatus(PakStatusCode.PAK_FATAL_ERROR_OPERATOR);
            }

            return state;
        } else {
            return null;
        }
    }
    /**
     * Maps a profile setting to the key used for it in dynamic data. Ordinals 0 to 5 and 17 give
     * shared keys; ordinals 6 to 16 are prefixed with getKidsPrefix, so a kids device reads and
     * writes its own copies, while other devices use the bare names. Any other ordinal gives null.
     */
    public static String getDynamicDataKey(ProfileRequest.ProfileSetting setting) {
        switch (setting.ordinal()) {
            case 0:
                return "Audio1_lang";
            case 1:
                return "Subtitle1_lang";
            case 2:
                return "Subtitle1_lang_Enabled";
            case 3:
                return "AudioDescription";
            case 4:
                return "SubtitlesHardOfHearing";
            case 5:
                return "UILang";
            case 6:
                // The prefix is computed on every call from the current device type, so changing
                // VodafoneTVLibApp.deviceType changes the keys returned from then on.
                return getKidsPrefix() + "PurchasePINEnabled";
            case 7:
                return getKidsPrefix() + "Avatar";
            case 8:
                return getKidsPrefix() + "DateOfBirth";
            case 9:
                return getKidsPrefix() + "Profile_Enabled";
            case 10:
                return getKidsPrefix() + "ParentalPin_Enabled";
            case 11:
                return getKidsPrefix() + "Bedtime_Enabled";
            case 12:
                return getKidsPrefix() + "Bedtime_Start";
            case 13:
                return getKidsPrefix() + "Bedtime_End";
            case 14:
                return getKidsPrefix() + "Countdown_Active";
            case 15:
                return getKidsPrefix() + "Countdown_Start";
            case 16:
                return getKidsPrefix() + "Countdown_End";
            case 17:
                return "ParentalValidation";
            default:
                return null;
        }
    }
    /**
     * Computes an integer watched percentage from cursor and the asset's real duration, both in
     * the same unit, capped at 100. Results of 95 and above, and results that round down to 0, are
     * returned as 0. Example: cursor 1800 over duration 3600 gives 50; cursor 3500 gives 97, which
     * returns 0.
     */
    public static int getWatchProgressPercent(Asset asset, long cursor) {
        if (asset == null) {
            return 0;
        }
        long duration = asset.getRealDuration();

        // Zero or negative durations return 0 before the division, so there is no division by
        // zero.
        if (duration < 1 || cursor < 1) {
            return 0;
        } else {
            // The product is computed in long before the cast, so large cursors do not overflow;
            // integer division truncates, so cursor 10 over duration 3600 gives 0.
            int position = (int) (cursor * 100 / duration);
            position = Math.min(100, position);
            return (position >= 95 || position <= 0) ? 0 : position;
        }
    }
    /**
     * Uses the given id unless it is null or empty, in which case the channel's requestID is used
     * when a channel is given; otherwise the empty or null id is returned unchanged.
     */
    public static String resolveRequestId(String id, Channel channel) {
        String requestId = id;
        if (TextUtils.isEmpty(requestId) && null != channel) {
            requestId = channel.requestID;
        }
        return requestId;
    }
    /**
     * Returns the first non-null DRM session of the current agent, or null when there is no agent,
     * the session list is null or empty, or every entry is null.
     */
    public static PakCoreDrmSession getActiveDrmSession() {
        PakCoreDrmAgent agent = getDrmAgent();
        List<PakCoreDrmSession> sessions = null;
        if (null != agent) {
            sessions = agent.getDrmSessions();
        }

        if (null == sessions || sessions.isEmpty()) {
            NMPLog.w("DRMHandlerHelper", "Leave with no matched session");
            return null;
        } else {
            // The first available session is taken
            for (final PakCoreDrmSession s : sessions) {
                if (null != s) {
                    NMPLog.d("DRMHandlerHelper", "Leave with session");
                    return s;
                }
            }

            NMPLog.w("DRMHandlerHelper", "Leave with no matched session");
            return null;
        }
    }
    /**
     * Playback retry count from the "sp.pb.rb" preference, 0 when it has never been stored.
     */
    public static int getPlaybackRetries() {
        return AppUtils.getPrefInt("sp.pb.rb", 0);
    }
    /**
     * Decrypts a configuration value and returns it only if its HMAC matches. drmType must be 0 or
     * 1 and both strings non-empty, otherwise null. The hex AES key, hex IV and HMAC seed are read
     * from TxtUtl.Holder.INSTANCE at indexes picked by drmType. The data is base64-decoded,
     * AES/CBC-decrypted and read as UTF-8; an HMAC-SHA256 of that text keyed with the seed is
     * hex-encoded and compared with encryptChecksum.
     */
    public static String decryptAndVerify(int drmType, String encryptData, String encryptChecksum) {
        if (drmType != 0 && drmType != 1) {
            return null;
        }
        if (TextUtils.isEmpty(encryptData) || TextUtils.isEmpty(encryptChecksum)) {
            return null;
        }

        // Key, IV and HMAC seed are looked up per key set
        String kv = (drmType == 0) ? TxtUtl.Holder.INSTANCE.isEmpty(8) : TxtUtl.Holder.INSTANCE.isEmpty(11);
        // The IV and the HMAC seed follow the same drmType switch as the key, so all three come
        // from one key set.
        String iv = (drmType == 0) ? TxtUtl.Holder.INSTANCE.isEmpty(9) : TxtUtl.Holder.INSTANCE.isEmpty(12);
        String seed = (drmType == 0) ? TxtUtl.Holder.INSTANCE.isEmpty(10) : TxtUtl.Holder.INSTANCE.isEmpty(13);

        String clearText = null;
        try {
            // A key or IV of the wrong length, bad base64 or a padding failure throws here and is
            // swallowed, leaving clearText null so the method returns null.
            SecretKeySpec keySpec = new SecretKeySpec(AppUtils.hexToBytes(kv), "AES");
            IvParameterSpec ivParamSpec = new IvParameterSpec(AppUtils.hexToBytes(iv));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParamSpec);

            clearText = new String(cipher.doFinal(Base64.decode(encryptData.getBytes(), Base64.DEFAULT)), "UTF-8");
        } catch (Exception ignore) {
        }

        // An empty plaintext is treated like a failed decryption and skips the checksum step.
        if (!TextUtils.isEmpty(clearText)) {
            String checksum = null;
            try {
                // The seed string itself, not a hex decoding of it, is the HMAC key; getBytes uses
                // the platform charset, which is UTF-8 on Android.
                SecretKeySpec sha256Spec = new SecretKeySpec(seed.getBytes(), "HmacSHA256");
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(sha256Spec);

                checksum = AppUtils.toHex(mac.doFinal(clearText.getBytes()));
            } catch (Exception ignore) {
            }

            // The comparison is exact and case-sensitive, so encryptChecksum must use the same
            // letter case as AppUtils.toHex; if the HMAC step failed, checksum is null and the
            // check fails.
            if (encryptChecksum.equals(checksum)) {
                return clearText;
            }
        }

        return null;
    }
    /**
     * Returns the search query builder for the device: a kids device type gets
     * ParentalSearchFilter, a QueryBuilder subtype, and every other device a plain QueryBuilder.
     */
    public static QueryBuilder createPlatformHelper() {
        if(ProfileType.KIDS.equals(VodafoneTVLibApp.deviceType)){
            return new ParentalSearchFilter();
        }else {
            return new QueryBuilder();
        }
    }
    /**
     * Returns the stored sign-in terms URL only when it is non-empty and passes
     * URLUtil.isValidUrl; otherwise null. hasTermsUrl builds on this.
     */
    public static String getSignInTermsUrl(){

        TvDatabase storage = StorageHolder.getStorage();
        HashMap<String, String> termsAndConditionsMap = storage.getConsentsByKey("settings.url.sign_in_terms_and_conditions_url");
        String url = termsAndConditionsMap.get("settings.url.sign_in_terms_and_conditions_url");

        if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
            return url;
        }

        return null;
    }
    /**
     * Size of a list with null counted as 0, so callers can size optional lists without a null
     * check.
     */
    public static <T> int safeSize(List<T> list) {
        return null != list ? list.size() : 0;
    }
    /**
     * Fades a view with ViewPropertyAnimator to alpha 1 when showing or 0 when hiding, passing the
     * caller's listener through a VisibilityAnimatorListener. A null view or a call from any
     * thread other than the main thread does nothing, and the listener is not called in that case.
     * Unlike fadeViewAnimated it does not look at the current visibility first.
     */
    public static void fadeView(View view, int fadeDuration, boolean show, Animator.AnimatorListener listener) {

        if (null != view && Looper.getMainLooper() == Looper.myLooper()) {
            final float alpha = 0;
            view.animate()
                    .alpha(show ? 1 : alpha)
                    .setDuration(fadeDuration)
                    .setListener(new VisibilityAnimatorListener(show, view, listener))
                    .start();
        }
    }
    /**
     * Unlike safeSize, a null map is not handled, so callers must pass a non-null map.
     */
    public static <K, V> int mapSize(Map<K, V> map) {
        return map.size();
    }
    /**
     * Fades a view with a legacy AlphaAnimation. A request while an animation is attached is
     * dropped without calling the listener; a request that would not change visibility calls
     * listener.onAnimationEnd(null) at once so chained callers still continue, which means the
     * listener must accept a null animation. For hiding, both INVISIBLE and GONE count as already
     * hidden.
     */
    public static void fadeViewAnimated(View view, int fadeDuration, boolean show, Animation.AnimationListener listener) {
        // If the view is being animated, reject the request. In this situation, is better to just
        // wait until the current animation finished.
        if (view.getAnimation() != null) {
            return;
        }
        // If calling a show request and the view is already visible, reject the request
        if (show && view.getVisibility() == View.VISIBLE) {
            // Passing null instead of an Animation tells the listener that no animation ran.
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        // If calling a hide request and the view is already hidden, reject the request
        if (!show && view.getVisibility() != View.VISIBLE) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }

        // Show animates alpha from 0 to 1 and hide from 1 to 0.
        AlphaAnimation alphaAnimation = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        alphaAnimation.setDuration(fadeDuration);

        // The wrapper receives the view, the direction and the caller's listener, so visibility
        // handling and the caller's callbacks are left to it when the animation events fire.
        VisibilityAnimationListener animationListener = new VisibilityAnimationListener(show, view,
                listener);
        alphaAnimation.setAnimationListener(animationListener);

        // startAnimation attaches the animation to the view, which is what the getAnimation check
        // at the top sees on later calls.
        view.startAnimation(alphaAnimation);
    }
    /**
     * Domain id stored under "DomainID" as an int; a missing or non-numeric value gives -1.
     */
    public static int getDomainId() {
        TvDatabase storage = StorageHolder.getStorage();
        HashMap<String, String> domainIdMap = storage.getConsentsByKey("DomainID");
        String domainId = domainIdMap.get("DomainID");
        int domainIdInt = -1;
        try {
            domainIdInt = Integer.parseInt(domainId);
        } catch (Exception ignore) {
        }
        return domainIdInt;
    }
    /**
     * True when any of items equals item, tested with each element's equals. An empty items array
     * gives false; a null item gives false for non-null elements; a null element throws. Example:
     * containsItem(2, 1, 2, 3) returns true.
     */
    @SafeVarargs
    public static <T> boolean containsItem(T item, T... items) {
        for (T repositoryItem : items) {
            if (repositoryItem.equals(item)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same percentage as getWatchProgressPercent, capped at 100 but without turning 95 and above
     * into 0. Example: cursor 3500 over duration 3600 gives 97 here.
     */
    public static int getProgressPercent(Asset asset, long cursor) {
        if (asset == null) {
            return 0;
        }
        long duration = asset.getRealDuration();

        if (duration < 1 || cursor < 1) {
            return 0;
        } else {
            int position = (int) (cursor * 100 / duration);
            return Math.min(100, position);
        }
    }
    /**
     * Checks whether newName, ignoring case, matches the name of another profile in the domain
     * among those of the given profile types. The household master profile and profiles with a
     * null name are skipped, so reusing the master's name is not reported as taken. Example: a new
     * name "kids" matches an existing "Kids".
     */
    public static boolean isProfileNameTaken(InitObj2 initObj, TvDatabase storage, List<ProfileType> profileTypes, Profile profile, String newName){

        boolean isProfileNameTaken = false;

        List<Profile> allProfiles = storage.getProfiles(initObj.domainId);
        // Profiles are narrowed to the requested types before comparing, so names of other profile
        // types never count as clashes.
        List<Profile> filteredProfiles = GdprHelper.filterProfiles(profileTypes, allProfiles);

        for (Profile currentProfile : filteredProfiles) {
            if(!currentProfile.isHouseholdMaster && null != currentProfile.name && currentProfile.name.equalsIgnoreCase(newName)) {
                isProfileNameTaken = true;
                break;
            }
        }

        return isProfileNameTaken;
    }
    /**
     * True only for a result that was retried and whose state is not BatchRequestType.UNDEFINED;
     * state must be non-null when retried is true.
     */
    public static boolean hasDefinedSource(BaseResult baseResult) {
        return baseResult.retried && !baseResult.state.equals(BatchRequestType.UNDEFINED);
    }
    /**
     * Classifies watch progress against two thresholds with strict comparisons. A null or Dummy
     * asset is UNWATCHED and a progress of -1 counts as 0. The percentage comes from
     * getWatchProgressPercent, so progress at 95% or more returns 0. Example with
     * partiallyWatchedProgress 5 and watchedProgress 90: 50% gives WATCHING, 92% gives WATCHED,
     * 97% comes back as 0 and gives UNWATCHED.
     */
    public static WatchStatus getWatchStatus(ProgramAttributes attributes, long progress, Asset asset, int partiallyWatchedProgress, int watchedProgress) {

        if (asset == null || AssetKind.Dummy == asset.type) {
            return WatchStatus.UNWATCHED;
        }

        if (progress == -1) {
            progress = 0;
        }

        int watchProgressPercent = DorsafenUtils.getWatchProgressPercent(asset, progress);

        // Thresholds are exclusive, so a percentage exactly equal to watchedProgress falls through
        // to the WATCHING check.
        if (watchProgressPercent > watchedProgress) {
            return WatchStatus.WATCHED;
        } else if (watchProgressPercent > partiallyWatchedProgress) {
            return WatchStatus.WATCHING;
        } else {
            return WatchStatus.UNWATCHED;
        }
    }
    /**
     * True when a customer care app exists and either has both a bundle and a Play Store entry, or
     * has a web link and isPlaystore is false. A web link alone therefore counts only when
     * isPlaystore is false.
     */
    public static boolean hasSupportApp(boolean isPlaystore) {

        ThirdPartyApp supportApp = getCustomerCareApp();

        return null != supportApp && (
                (null != supportApp.appBundle && null != supportApp.appPlaystore)
                        || (null != supportApp.weblink && !isPlaystore));
    }
    /**
     * Clears one level of sharedState together with the levels after it, doing nothing when
     * sharedState is null. The first switch clears the named level and, for search levels, the
     * related search fields; the second clears the deeper levels. Example: ordinal 1 clears
     * searchLevel, searchInfo, secondLevel and actionLevel and keeps firstLevel.
     */
    public static void clearCachedState(NavigationLevel level) {
        if (null != sharedState) {
            // Only ordinals 0 to 4 are handled; any other ordinal leaves the state untouched in
            // both switches.
            switch (level.ordinal()) {
                case 4:
                    sharedState.actionLevel = null;
                    break;
                case 2:
                    sharedState.searchInfo = null;
                    break;
                case 1:
                    sharedState.searchLevel = null;
                    sharedState.searchInfo = null;
                    break;
                case 3:
                    sharedState.secondLevel = null;
                    break;
                case 0:
                    sharedState.firstLevel = null;
                    sharedState.searchLevel = null;
                    sharedState.searchInfo = null;
                    break;
            }

            // Every known level also clears the levels below it
            switch (level.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // No break follows, so ordinals 0 to 3 clear secondLevel and then fall through
                    // to clear actionLevel as well.
                    sharedState.secondLevel = null;
                case 4:
                    sharedState.actionLevel = null;
            }
        }
    }
    /**
     * Null-safe series test: a null asset counts as not a series.
     */
    public static boolean isSeriesAsset(Asset asset) {
        return null != asset && asset.isSeries();
    }
    /**
     * Parses a hexadecimal string, returning def when it is null or not valid. Integer.parseInt
     * with radix 16 is used, so the value must fit a signed int: "1A" gives 26 and "-1a" gives
     * -26, while "ffffffff" overflows and returns def despite the long return type.
     */
    public static long parseHexOrDefault(String str, long def) {
        int start = 16;
        try {
            return Integer.parseInt(str, start);
        } catch (Exception ignore) {
        }

        return def;
    }
    /**
     * True only when a non-empty first-time-user value is stored; getFtuConfig parses that same
     * value.
     */
    public static boolean hasFirstTimeUserFlag() {
        TvDatabase storage = StorageHolder.getStorage();
        HashMap<String, String> map = storage.getConsentsByKey("first_time_user_cached");
        return map.containsKey("first_time_user_cached") && !TextUtils.isEmpty(map.get("first_time_user_cached"));
    }
    /**
     * Copies an SDK Download into a DownloadInfo. The SDK state ordinal maps 1 to Queued, 2 to
     * Downloading, 3 to Paused, 4 to Completed and 5 to Failed; ordinal 0 and any other keep the
     * Queued default. The name is the download's UUID, and progress holds the asset's segment
     * count, 0 when there is no asset.
     */
    public static DownloadInfo toDownloadInfo(Download download) {

        DownloadInfo downloadInfo = new DownloadInfo();

        DownloadState2 state = DownloadState2.Queued;

        // download.getState() must be non-null because ordinal() is called on it.
        switch (download.getState().ordinal()) {
            case 5:
                state = DownloadState2.Failed;
                break;

            case 4:
                state = DownloadState2.Completed;
                break;

            case 2:
                state = DownloadState2.Downloading;
                break;

            case 3:
                state = DownloadState2.Paused;
                break;

            case 1:
                state = DownloadState2.Queued;
                break;
        }

        // Status
        downloadInfo.state = state;

        // Name
        downloadInfo.name = download.getUUID();

        // Path
        download.getURI();
        download.getlocalURI();

        // Start time
        download.getStartTime();

        // Time elapsed
        download.getTimeElapsed();

        // Time remaining
        download.getTimeRemaining();

        // Bitrate estimate
        download.getBitrateEstimate();

        // Number of segments
        downloadInfo.progress = (download.getAsset() != null)
                ? download.getAsset().getNumberOfSegments()
                : 0;

        // Duration
        downloadInfo.sizeBytes = (download.getAsset() != null && download.getAsset().getDuration() != 0)
                ? download.getAsset().getDuration()
                : -1L;

        // Downloaded Bytes
        if (download.getAsset() != null && download.getAsset().getMediaInfo() != null && download.getAsset().getMediaInfo().length > 0) {
            // Only the first media entry with a positive downloaded total is used, and it fills
            // both fields below; if none qualifies, both keep the values of a fresh DownloadInfo.
            for (MediaInfo media : download.getAsset().getMediaInfo()) {
                if (media != null && media.getTotalSizeDownloadWithLong() > 0) {
                    downloadInfo.downloadedBytes = media.getTotalSizeDownloadWithLong();
                    downloadInfo.expiryTime = media.getTotalSizeEstimateWithLong();
                    break;
                }
            }
        }
        return downloadInfo;
    }
    /**
     * True when at least one Recording in the list matches the rule picked by recStatus ordinal: 0
     * ended in the past, 1 live or airing, 2 starting in the future. Assets that are not
     * Recordings are ignored, and a null list or an ordinal outside 0 to 2 gives false.
     */
    public static boolean hasRecordingMatchingRule(List<Asset> assets, RecordingStatus recStatus) {

        if (assets == null) {
            return false;
        }

        boolean result = false;

        for (Asset asset : assets) {
            if (asset instanceof Recording) {
                Recording recording = (Recording) asset;
                switch (recStatus.ordinal()) {
                    case 0:
                        result = AssetRules.isPast(recording.endDate);
                        break;
                    case 1:
                        result = AssetRules.isLiveOrAiring(recording);
                        break;
                    case 2:
                        result = AssetRules.isInFuture(recording.startDate);
                        break;
                }

                // Stops at the first match; result is reassigned for every Recording, so without
                // the break a later non-match would overwrite an earlier match.
                if (result) {
                    break;
                }
            }
        }

        return result;
    }
    /**
     * Wraps a DRM token as a DownloadItem holding the token string and the expiry as epoch
     * seconds; a null token gives null and expiryDate must be non-null. toSeconds truncates, so
     * 90500 ms becomes 90 seconds.
     */
    public static DownloadItem toPlaybackAuthInfo(DrmToken token) {
        if (null == token) {
            return null;
        }

        return new DownloadItem(token.token, TimeUnit.MILLISECONDS.toSeconds(token.expiryDate.getTime()));
    }
    /**
     * True only when getSignInTermsUrl finds a non-empty URL that passes URL validation.
     */
    public static boolean hasTermsUrl() {
        String termsUrl = getSignInTermsUrl();
        return !TextUtils.isEmpty(termsUrl);
    }
    /**
     * Same as buildSspRequestInfo with no DownloadItem, so for the download stage the file,
     * recording and content ids come only from DRMInfo.
     */
    public static DrmRequest buildSspRequest(DrmStage stage, Properties config, Map<String, String> DRMInfo) {
        return buildSspRequestInfo(stage, config, DRMInfo, null);
    }
    /**
     * True when the asset has an entitled recording, found through getAssetKey, that has ended or
     * is live. A non-Program asset whose key is missing returns early; a Program skips that early
     * exit but still needs a map entry. The map must be non-null.
     */
    public static boolean isRecordingActive(Asset asset, Map<String, Recording> hashMapOfEntitledRecording) {
        if (!(asset instanceof Program) && !hashMapOfEntitledRecording.containsKey(getAssetKey(asset))) {
            return false;
        }
        // getAssetKey gives "" for unsupported asset types, so only a map entry stored under ""
        // could match them.
        Recording recording = hashMapOfEntitledRecording.get(getAssetKey(asset));
        return recording != null && (AssetRules.isPast(recording.endDate) || AssetRules.isLiveOrAiring(recording));
    }
    /**
     * Builds the SSP DRM request for a stage. Config keys supply the account ("g"), user ("ssg"),
     * device ("uid"), the "n.ls" and "n.ces" values, two SSP token names ("ssp_tk_n", "ssp_tk_z")
     * and a user token ("tk"). The stage ordinal picks the SSP token, the ces value, the offline
     * flag and a JSON private-data string, which is then base64-encoded. A null stage or config
     * returns a DrmRequest with only its defaults.
     */
    public static DrmRequest buildSspRequestInfo(DrmStage stage, Properties config, Map<String, String> DRMInfo, DownloadItem downloadItem) {

        if (null == stage || null == config) {
            return new DrmRequest();
        }

        String ssgId = config.getProperty("ssg");
        String g = config.getProperty("g");
        String uid = config.getProperty("uid");
        String n = config.getProperty("n.ls");
        String ces = config.getProperty("n.ces");
        // "n.ces" falls back to "n.ls" when absent, so ces is null only when both keys are
        // missing.
        ces = ces == null ? n : ces;
        String sspTkN = config.getProperty("ssp_tk_n");
        String sspTkZ = config.getProperty("ssp_tk_z");
        String tk = config.getProperty("tk");

        DrmRequest requestInfo = new DrmRequest();
        boolean isOffline;

        // Get private data string
        String privateData;
        // Values go into the JSON through String.format without escaping, so they must not contain
        // quotes or backslashes; a null argument is written as the text null.
        switch (stage.ordinal()) {
            // Stage ordinal 0 is an offline request using the "ssp_tk_n" token and "n.ls".
            case 0: {
                if (!TextUtils.isEmpty(sspTkN)) {
                    requestInfo.sspToken = sspTkN;
                }
                requestInfo.ces = n;
                // A non-empty "tk" in DRMInfo overrides the configured token; otherwise the config
                // token is used.
                String userToken = DRMInfo != null && !TextUtils.isEmpty(DRMInfo.get("tk")) ? DRMInfo.get("tk") : tk;
                privateData = String.format(
                        "{\"ca_system\": \"%s\", \"account_id\": \"%s\", \"user_id\": \"%s\", \"user_token\": \"%s\", \"udid\": \"%s\"}", "OTT", g,
                        ssgId, userToken, uid);
                isOffline = true;
                break;
            }

            // Stage ordinal 1 uses the same token and ces as stage 0 but is online, and it prefers
            // the configured token.
            case 1: {
                if (!TextUtils.isEmpty(sspTkN)) {
                    requestInfo.sspToken = sspTkN;
                }
                requestInfo.ces = n;
                // The DRMInfo token is used only when the config token is empty; if that entry is
                // missing too, the JSON gets the text null.
                privateData = String.format(
                        "{\"ca_system\": \"%s\", \"account_id\": \"%s\", \"user_id\": \"%s\", \"user_token\": \"%s\", \"udid\": \"%s\"}", "OTT", g,
                        ssgId, TextUtils.isEmpty(tk) && DRMInfo != null ? DRMInfo.get("tk") : tk, uid);
                isOffline = false;
                break;
            }

            // Stage ordinal 2 is the offline download request using the "ssp_tk_z" token, with
            // file, recording and content ids added to the JSON.
            case 2: {
                if (!TextUtils.isEmpty(sspTkZ)) {
                    requestInfo.sspToken = sspTkZ;
                }

                // When "ssp_tk_n" is configured the download stage uses "n.ls"; otherwise it uses
                // "n.ces", or "n.ls" if that is absent.
                requestInfo.ces = hasSspTokenName(config) ? n : ces;

                String sessionType = StreamType.DOWNLOAD.getId();
                String fileId = "";
                String recordingId = "";
                String contentId = "";
                String publisher = "";
                boolean isPremiumContent = false;

                // DRMInfo keys: "tk" token, "fid" file, "rid" recording, "cid" content, "prmsc"
                // publisher, "ipd" premium flag.
                if (null != DRMInfo) {
                    tk = !TextUtils.isEmpty(DRMInfo.get("tk")) ? DRMInfo.get("tk") : tk;
                    fileId = DRMInfo.get("fid");
                    recordingId = DRMInfo.get("rid");
                    contentId = DRMInfo.get("cid");
                    publisher = DRMInfo.get("prmsc");
                    try{
                        // Boolean.valueOf is true only for "true" in any letter case; a missing
                        // entry gives false.
                        isPremiumContent = Boolean.valueOf(DRMInfo.get("ipd"));
                    } catch (RuntimeException ignore) {
                    }
                }

                // A DownloadItem overrides the DRMInfo values: title becomes the file id,
                // licenseUrl the recording id and id the content id.
                if (downloadItem != null) {
                    fileId = downloadItem.title;
                    recordingId = downloadItem.licenseUrl;
                    contentId = downloadItem.id;
                }

                // Nulls become empty strings so the JSON holds "" rather than the text null.
                // Example: DRMInfo with an empty "tk" and no "rid", config tk "abc": user_token
                // stays "abc" and recording_id is "".
                tk = tk == null ? "" : tk;
                recordingId = recordingId == null ? "" : recordingId;
                contentId = contentId == null ? "" : contentId;
                fileId = fileId == null ? "" : fileId;
                publisher = publisher == null ? "" : publisher;

                privateData = String.format(
                        "{\"ca_system\": \"%s\", \"account_id\": \"%s\", \"user_id\": \"%s\", \"user_token\": \"%s\", \"udid\": \"%s\", \"files\": \"%s\", \"session_type\": \"%s\", \"recording_id\": \"%s\", \"content_id\": \"%s\"}", "OTT", g, ssgId,
                        tk, uid, fileId, sessionType, recordingId, contentId);

                requestInfo.contentId = contentId;
                requestInfo.revocationUrl = "";
                requestInfo.publisher = publisher;
                requestInfo.premiumContent = isPremiumContent;
                isOffline = true;
                break;
            }

            // Stage ordinal 3 is the online stream request; it prefers the "ssp_tk_z" token, falls
            // back to "ssp_tk_n", and always marks premium content.
            case 3: {
                if (!TextUtils.isEmpty(sspTkZ)) {
                    requestInfo.sspToken = sspTkZ;
                } else if (!TextUtils.isEmpty(sspTkN)) {
                    requestInfo.sspToken = sspTkN;
                }
                requestInfo.ces = ces;
                requestInfo.premiumContent = true;

                String sessionType = StreamType.STREAM.getId();
                String fileId = "";
                // Only the file id and token are read from DRMInfo here; a missing "fid" is left
                // null and is written as the text null.
                if (null != DRMInfo) {
                    fileId = DRMInfo.get("fid");
                    if (!TextUtils.isEmpty(DRMInfo.get("tk"))) {
                        tk = DRMInfo.get("tk");
                    }
                }

                privateData = String.format(
                        "{\"ca_system\": \"%s\", \"account_id\": \"%s\", \"user_id\": \"%s\", \"user_token\": \"%s\", \"udid\": \"%s\", \"files\": \"%s\", \"session_type\": \"%s\"}", "OTT", g, ssgId,
                        tk, uid, fileId, sessionType);
                isOffline = false;
                break;
            }

            // Unknown stages send empty private data, which base64-encodes to an empty string, and
            // an online request.
            default:
                privateData = "";
                isOffline = false;
                break;
        }

        // Base64 encode private data
        String privateDataEnc = Base64.encodeToString(privateData.getBytes(), Base64.NO_WRAP);

        // offline is true for stages 0 and 2 and false for every other stage.
        requestInfo.offline = isOffline;

        // Private data
        requestInfo.privateData = privateDataEnc;

        return requestInfo;
    }
    public static boolean isRecordingAvailable(Asset asset, Map<String, Recording> hashMapOfEntitledRecording) {
        // Like isRecordingActive but true only while the recording is live or airing, not after it
        // has ended.
        if (!(asset instanceof Program) && !hashMapOfEntitledRecording.containsKey(DorsafenUtils.getAssetKey(asset))) {
            return false;
        }
        Recording recording = hashMapOfEntitledRecording.get(DorsafenUtils.getAssetKey(asset));
        return recording != null && AssetRules.isLiveOrAiring(recording);
    }
    /**
     * Removes the stored FAQ definition JSON and its URL; until they are stored again
     * getCouponsAndPromotions finds no JSON and returns null.
     */
    public static void resetFaqsDefinition() {
        // Reset faqs.definition content and URL
        StorageHolder.getStorage().removeSettings("faqs_definition_content_json", "faqs_definition_url");
    }
    /**
     * True when the name, with every space removed and compared ignoring case, equals the
     * localized set-top box profile name, and only when the profile types include APP or TV.
     * Example: "My  Box" is compared as "MyBox". profileTypes must be non-null whenever
     * profileName is.
     */
    public static boolean isStbProfileName(String profileName, List<ProfileType> profileTypes){
        boolean isStbProfileName = false;

        if (null != profileName
                && (profileTypes.contains(ProfileType.APP) || profileTypes.contains(ProfileType.TV))){
            String stbProfileName = profileName.replaceAll(" ", "");
            String stbProfileString = AppUtils.getStringRes(StringResources.stb_profile_name);
            isStbProfileName = stbProfileName.equalsIgnoreCase(stbProfileString);
        }
        return isStbProfileName;
    }
    /**
     * Returns a new list in the original order without catch-up Programs: a Program that is not a
     * Recording and carries the IS_CATCHUP_RB content tag is dropped; everything else is kept.
     * assets must be non-null.
     */
    public static List<Asset> filterCatchupRecordings(List<Asset> assets) {
        //filters catch up recordings
        List<Asset> filteredList = new ArrayList<>();
        for (Asset asset : assets) {
            if (asset instanceof Program) {
                if (!(asset instanceof Recording) && AssetRules.hasContentTag(asset, PlaybackPermission.IS_CATCHUP_RB)) {
                    continue;
                }
            }
            filteredList.add(asset);
        }
        return filteredList;
    }
    /**
     * True when "ssp_tk_n" is configured; buildSspRequestInfo uses it to pick the ces value for
     * downloads.
     */
    public static boolean hasSspTokenName(Properties config) {
        return null != config && !TextUtils.isEmpty(config.getProperty("ssp_tk_n"));
    }
    /**
     * Builds the lookup key used by the recording maps. VOD and downloaded VOD use the id; Program
     * and DownloadProgram use internalId and channelEpgId joined by an underscore, so internalId
     * 42 on channel "7" gives "42_7". Other types and null give "". Maps passed to
     * isRecordingActive and isRecordingAvailable must be keyed the same way.
     */
    public static String getAssetKey(Asset asset) {
        String key = "";
        if (asset instanceof VodAsset || asset instanceof DownloadVod) {
            key = new StringBuilder().append(asset.id).toString();
        } else if (asset instanceof Program) {
            key = asset.internalId + "_" + ((Program) asset).channelEpgId;
        } else if (asset instanceof DownloadProgram) {
            key = asset.internalId + "_" + ((DownloadProgram) asset).channelEpgId;
        }
        return key;
    }
    public static boolean isSeriesRecorded(Asset asset, Map<String, SeriesRecording> seriesRecordingsByTitle) {

        // Returns false only when the asset is neither a Program nor a series; asset must be
        // non-null because isSeries is called on non-Programs.
        if (!(asset instanceof Program) && !asset.isSeries()) {
            return false;
        }

        // The map is looked up by the asset's seriesId.
        return seriesRecordingsByTitle.containsKey(asset.seriesId);
    }
    /**
     * Parses the stored "collect_data_config_object" JSON into a RemoteConfig; a missing key, an
     * empty value or a parse failure gives null.
     */
    public static RemoteConfig getCollectDataConfig() {
        HashMap<String, String> map = StorageHolder.getStorage().getConsentsByKey("collect_data_config_object");
        if (map.containsKey("collect_data_config_object")) {
            String json = map.get("collect_data_config_object");
            if (!TextUtils.isEmpty(json)) {
                try {
                    return GsonUtils.fromStringClass(json, RemoteConfig.class);
                } catch (Exception ignore) {
                }
            }
        }

        return null;
    }
    /**
     * True only when the library's form factor is TABLET; a null form factor counts as not a
     * tablet.
     */
    public static boolean isTablet(){
        DeviceType formFactor = VodafoneTVLibApp.formFactor;
        return DeviceType.TABLET.equals(formFactor);
    }
    /** Tablets show option lists as plain buttons (the button scroll view); phones expand them in place. */
    public static boolean useNormalListModes() {
        return isTablet();
    }
    /**
     * Reads the stored FAQ definition JSON and hands it to parseCouponsAndPromotions; an empty
     * value or a parse failure gives null.
     */
    public static CouponsAndPromotions getCouponsAndPromotions() {
        TvDatabase storage = StorageHolder.getStorage();
        HashMap<String, String> faqsDefinitionMap = storage.getConsentsByKey("faqs_definition_content_json");
        String json = faqsDefinitionMap.get("faqs_definition_content_json");

        if (!TextUtils.isEmpty(json)) {
            try {
                JsonObject object = GsonUtils.fromStringClass(json, JsonObject.class);
                return parseCouponsAndPromotions(object);
            } catch (Exception ignore) {
            }
        }

        return null;
    }
    public static String getNetmaskFromPrefix(int routePrefix) {
        int shift = 32 - routePrefix;
        int value = shift == 32 ? 0 : 0xffffffff << shift;
        // The arithmetic right shift copies the sign bit, but the & 0xff keeps only one byte, so
        // each octet is in 0 to 255.
        return Integer.toString((value >> 24) & 0xff, 10) + '.' +
                Integer.toString((value >> 16) & 0xff, 10) + '.' +
                Integer.toString((value >> 8) & 0xff, 10) + '.' +
                Integer.toString((value >> 0) & 0xff, 10);
    }
    /**
     * Picks the coupons-and-promotions entry for the preferred locale from faqs.CaP, using the
     * keys of CaP as candidate languages for GdprHelper.findPreferredLocale. The chosen entry is
     * returned only when it has a button title and a question, has no deeplink of its own, and CaP
     * holds a non-empty "deeplink" string, which is then set on it. Every other case, including a
     * missing "faqs" object or any exception, returns null.
     */
    public static CouponsAndPromotions parseCouponsAndPromotions(JsonObject faqsDefinitionContentJsonObject) {
        try {
            JsonObject faqsObject = faqsDefinitionContentJsonObject.getAsJsonObject("faqs");
            JsonObject capObject = faqsObject.getAsJsonObject("CaP");
            String language = null;
            String couponsAndPromotionsJson = null;

            if (capObject != null && capObject.size() > 0) {
                List<String> availableLanguages = new ArrayList<>();
                Iterator<String> keys = capObject.keySet().iterator();
                if (keys.hasNext()) {
                    while (keys.hasNext()) {
                        availableLanguages.add(keys.next());
                    }
                }
                language = GdprHelper.findPreferredLocale(availableLanguages, false);
            }

            // An empty or null locale choice skips parsing and ends in null.
            if (!TextUtils.isEmpty(language)) {
                couponsAndPromotionsJson = capObject.get(language).toString();
                CouponsAndPromotions couponsAndPromotions = GsonUtils.fromStringClass(couponsAndPromotionsJson, CouponsAndPromotions.class);

                if (null != couponsAndPromotions && !TextUtils.isEmpty(couponsAndPromotions.getButtonTitle())
                        && !TextUtils.isEmpty(couponsAndPromotions.getQuestion())
                        && TextUtils.isEmpty(couponsAndPromotions.getDeeplink())) {

                    String deeplink = null;
                    // The deeplink is read from the CaP object shared by all languages, not from
                    // the language entry.
                    if (capObject.has("deeplink")) {
                        deeplink = capObject.get("deeplink").getAsString();
                    }
                    if (!TextUtils.isEmpty(deeplink)) {
                        couponsAndPromotions.setDeeplink(deeplink);
                        return couponsAndPromotions;
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return null;
    }
    /**
     * Returns obj itself, cast to List<String>, when it is a List, and a new empty list otherwise.
     * Element types are not checked, so a non-String element surfaces as a ClassCastException only
     * when a caller reads it.
     */
    public static List<String> toStringList(Object obj) {
        List<String> result = new ArrayList<>();
        if (null != obj && obj instanceof List) {
            try {
                //noinspection unchecked
                result = (List) obj;
            } catch (Exception ignore) {
            }
        }

        return result;
    }
    /**
     * Finds the entitled third-party app whose id is stored under "settings.url.customer_care" and
     * returns the first match; no stored id, no entitled app or any exception gives null.
     */
    public static ThirdPartyApp getCustomerCareApp() {
        try {
            HashMap<String, String> customerCareAppsMap = StorageHolder.getStorage().getConsentsByKey("settings.url.customer_care");
            String customerCareId = customerCareAppsMap.get("settings.url.customer_care");
            if (!TextUtils.isEmpty(customerCareId)) {
                List<ThirdPartyApp> entitledThirdPartyApps = StorageHolder.getStorage().getThirdPartyApps(Collections.singletonList(customerCareId));
                if (!entitledThirdPartyApps.isEmpty()) {
                    return entitledThirdPartyApps.get(0);
                }
            }
        } catch (Exception ignore) {
        }

        return null;
    }
    /**
     * Parses a decimal int, giving -1 for null or non-numeric input; a real "-1" gives the same
     * result.
     */
    public static int parseIntOrMinusOne(String integer) {
        int value = -1;
        try {
            if (null != integer) {
                value = Integer.parseInt(integer);
            }
        } catch (NumberFormatException e) {
        }
        return value;
    }
    /**
     * Default site GUID from storage; null when storage is not available yet or nothing is stored.
     */
    public static String getDefaultSiteGuid() {
        String defaultSiteGuid = null;
        TvDatabase storage = StorageHolder.getStorage();
        if (null != storage) {
            HashMap<String, String> siteGuidMap = storage.getConsentsByKey("Default_SiteGuid");
            defaultSiteGuid = siteGuidMap.get("Default_SiteGuid");
        }
        return defaultSiteGuid;
    }
    /**
     * Rounds half-up to two decimals through BigDecimal. new BigDecimal(double) keeps the exact
     * binary value, so 2.675, stored slightly below that, becomes 2.67, and 1.005 becomes 1.0. NaN
     * or an infinite input makes the constructor throw NumberFormatException.
     */
    public static double roundToTwoDecimals(double number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }
    /**
     * Concatenates the device instances of each family in list order, skipping families whose
     * instance list is null; the outer list must be non-null.
     */
    public static List<DeviceInstance> flattenSubItems(List<DeviceFamily> list) {
        List<DeviceInstance> temphHoldSubItem = new ArrayList<>();

        for (DeviceFamily item: list) {
            if (item.deviceInstances != null) {
                temphHoldSubItem.addAll(item.deviceInstances);
            }
        }

        return temphHoldSubItem;
    }
    /**
     * Stores the current Wi-Fi SSID together with an expiry time, then asks HomeNetworkMonitor to
     * reload the cached SSID. Validity is read in hours from "NetworkInfoCacheValidity", then from
     * "n.c.v" with a default of 168. Example: 168 hours adds 604800000 ms to the current synced
     * time.
     */
    public static void cacheNetworkInfo() {
        AppUtils.setPrefString("cached_ssid_name", HomeNetworkMonitor.getInstance().getWifiSsid());
        String cacheValidityPeriod = ConfigHolder.getProperties().getProperty("NetworkInfoCacheValidity");
        int nhours = -1;

        if (cacheValidityPeriod != null) {
            try {
                nhours = Integer.parseInt(cacheValidityPeriod);
            } catch (Exception ignore) {
            }
        }

        // -1 marks "not set", so a missing or invalid primary value, or a literal -1, falls back
        // to the secondary key.
        if (nhours == -1) {
            try {
                nhours = Integer.parseInt(ConfigHolder.getProperties().getProperty("n.c.v", String.valueOf(168)));
            } catch (Exception ignore) {
            }
        }

        long now = TimeSync.getTimeCache().currentMillis();
        // If both lookups fail, nhours stays -1 and the expiry lands one hour before now.
        AppUtils.setPrefLong("cached_ssid_timestamp", TimeUnit.HOURS.toMillis(nhours) + now);
        // Both preferences are written before the reload is triggered.
        HomeNetworkMonitor.getInstance().loadCachedSsid();
    }
    /**
     * Converts recording states to program flags by ordinal: 0 RECORDABLE, 1 RECORDED, 2
     * PROTECTED_RECORDING, 3 SERIES_RECORDED, 4 CATCHUP, 5 RESTART, 6 LOCKED, 7 WISHLIST. Unknown
     * ordinals are skipped and duplicates kept; a null or empty input gives an empty list.
     */
    public static List<ProgramFlag> mapRecordingTypes(List<AppConfig.RecordingState> recordingTypes) {
        List<ProgramFlag> result = new ArrayList<>();
        if (null != recordingTypes && !recordingTypes.isEmpty()) {
            for (AppConfig.RecordingState type : recordingTypes) {
                switch (type.ordinal()) {
                    case 0:
                        result.add(ProgramFlag.RECORDABLE);
                        break;
                    case 1:
                        result.add(ProgramFlag.RECORDED);
                        break;
                    case 2:
                        result.add(ProgramFlag.PROTECTED_RECORDING);
                        break;
                    case 3:
                        result.add(ProgramFlag.SERIES_RECORDED);
                        break;
                    case 4:
                        result.add(ProgramFlag.CATCHUP);
                        break;
                    case 5:
                        result.add(ProgramFlag.RESTART);
                        break;
                    case 6:
                        result.add(ProgramFlag.LOCKED);
                        break;
                    case 7:
                        result.add(ProgramFlag.WISHLIST);
                        break;
                }
            }
        }
        return result;
    }
    /**
     * Reports an entitlement result to the callback only for four matching pairs: entitlement
     * ordinal 0 or 2 with DENIED_INVALID_ENTITLEMENT, ordinal 1 with GRANTED, ordinal 3 with
     * DENIED_EXPIRED. Any other combination, or any null argument, reports nothing.
     */
    public static void reportEntitlementState(PakCoreDrmEntitlement.EEntitlementState pakCoreEntitlementState, PakCoreDrmSession.EDRMAccess pakCoreDrmAccess, DrmOperationCallback callback) {
        if (pakCoreEntitlementState != null && pakCoreDrmAccess != null && callback != null) {
            switch (pakCoreEntitlementState.ordinal()) {
                case 0:
                    if (pakCoreDrmAccess == PakCoreDrmSession.EDRMAccess.DENIED_INVALID_ENTITLEMENT) {
                        callback.onPakStatus(PakStatusCode.ENTITLEMENT_MISSING_AND_DRM_INVALID_ENTITLEMENT);
                    }
                    break;
                case 1:
                    if (pakCoreDrmAccess == PakCoreDrmSession.EDRMAccess.GRANTED) {
                        callback.onPakStatus(PakStatusCode.ENTITLEMENT_USABLE_AND_DRM_GRANTED);
                    }
                    break;
                case 2:
                    if (pakCoreDrmAccess == PakCoreDrmSession.EDRMAccess.DENIED_INVALID_ENTITLEMENT) {
                        callback.onPakStatus(PakStatusCode.ENTITLEMENT_UNREADABLE_AND_DRM_INVALID_ENTITLEMENT);
                    }
                    break;
                case 3:
                    if (pakCoreDrmAccess == PakCoreDrmSession.EDRMAccess.DENIED_EXPIRED) {
                        callback.onPakStatus(PakStatusCode.ENTITLEMENT_EXPIRED_AND_DRM_EXPIRED);
                    }
                    break;
            }
        }
    }
    /**
     * Returns the name for the SDK download error by ordinal 0 to 9, null for any other;
     * getError() must be non-null because ordinal() is called on it.
     */
    public static String getDownloadErrorName(Download download) {
        String errorName = null;

        switch (download.getError().ordinal()) {
            case 0:
                errorName = "DORSAFEN_ERROR_UNKNOWN";
                break;
            case 1:
                errorName = "DORSAFEN_ERROR_MISFORMATTED_URI";
                break;
            case 2:
                errorName = "DORSAFEN_ERROR_MISFORMATTED_MANIFEST";
                break;
            case 3:
                errorName = "DORSAFEN_ERROR_UNSUPPORTED_MANIFEST";
                break;
            case 4:
                errorName = "DORSAFEN_ERROR_HTTP_UNHANDLED_CODE";
                break;
            case 5:
                errorName = "DORSAFEN_ERROR_HTTP_DATA_ERROR";
                break;
            case 6:
                errorName = "DORSAFEN_ERROR_HTTP_TOO_MANY_REDIRECTS";
                break;
            case 7:
                errorName = "DORSAFEN_ERROR_INSUFFICIENT_SPACE";
                break;
            case 8:
                errorName = "DORSAFEN_ERROR_LIVE_CONTENT_NOT_SUPPORTED";
                break;
            case 9:
                errorName = "DORSAFEN_ERROR_NO_STORAGE_ACCESS";
                break;
        }

        return errorName;
    }
    /**
     * Sorts the list in place by asset id, with direction passed to AssetIdComparator; lists of 0
     * or 1 element are left untouched. The list must be mutable.
     */
    public static void sortAssets(List<? extends Asset> assets, boolean direction) {
        if (!assets.isEmpty() && assets.size() > 1) {
            Collections.sort(assets, new AssetIdComparator(direction));
        }
    }
    /**
     * Returns the DRM agent of the PakCore singleton, or null when PakCore has no instance; a null
     * agent from PakCore is returned as it is.
     */
    public static PakCoreDrmAgent getDrmAgent() {

        PakCore pakCore = PakCore.getInstance();
        if (null == pakCore) {
            NMPLog.e("DRMHandlerHelper", "Enter & Leave with Instance of PakCore is null!");
            return null;
        }

        PakCoreDrmAgent agent = pakCore.getDrmAgent();

        return agent;
    }
    /**
     * Stores navPath at the given level and clears every later level, creating sharedState first
     * if needed. Example: ordinal 2 with "x" sets searchInfo to "x", clears secondLevel and
     * actionLevel, and keeps firstLevel and searchLevel. An unknown ordinal still creates
     * sharedState but sets nothing.
     */
    public static void setCachedValue(NavigationLevel navigateTo, String navPath) {
        if (null == sharedState) {
            sharedState = new NavigationPath();
        }

        switch (navigateTo.ordinal()) {
            case 0:
                sharedState.firstLevel = navPath;
                sharedState.searchLevel = null;
                sharedState.searchInfo = null;
                sharedState.secondLevel = null;
                sharedState.actionLevel = null;
                break;
            case 1:
                sharedState.searchLevel = navPath;
                sharedState.searchInfo = null;
                sharedState.secondLevel = null;
                sharedState.actionLevel = null;
                break;
            case 2:
                sharedState.searchInfo = navPath;
                sharedState.secondLevel = null;
                sharedState.actionLevel = null;
                break;
            case 3:
                sharedState.secondLevel = navPath;
                sharedState.actionLevel = null;
                break;
            case 4:
                sharedState.actionLevel = navPath;
                break;
        }
    }
    /**
     * On a kids device returns the KIDS enum's string followed by an underscore; on any other
     * device an empty string, so getDynamicDataKey gives the bare key.
     */
    public static String getKidsPrefix() {
        final String KIDS_SUFFIX = ProfileType.KIDS == VodafoneTVLibApp.deviceType ? ProfileType.KIDS.toString() + "_" : "";
        return KIDS_SUFFIX;
    }
    /**
     * Program key from channel EPG id and start date joined by an underscore; it differs from
     * getAssetKey, which uses internalId, so the two kinds of keys must not be mixed in one map.
     */
    public static String getProgramKey(Program program) {
        return program.channelEpgId + "_" + program.startDate;
    }
    /**
     * Case-sensitive lookup of an enum constant by name that gives null instead of throwing.
     * Example: "DOWNLOAD" for EntryPoint gives DOWNLOAD, while "download" or null gives null.
     */
    public static <E extends Enum<E>> E valueOfOrNull(Class<E> type, String value) {
        if (value == null) {
            return null;
        }

        try {
            return Enum.valueOf(type, value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    /**
     * Screen a validation request comes from; getValidationError maps only DOWNLOAD to an error.
     */
    public enum EntryPoint {
        PLAYER, DOWNLOAD, WATCH_BUTTON
    }
}
