/*
 * Decides which app features are switched on and whether content is shown, hidden or locked under
 * parental rules, all through one lazily created singleton. Feature flags sit in a concurrent map
 * keyed by enum name; initFeatures seeds them, and each successful configuration event handled in
 * registerConfigListener reloads parental values, API and gateway flags, and then profile
 * features. Rating checks go from getContentRating through resolveRatingOption to evaluateRating,
 * and use channel, provider and app caches filled lazily from storage. Lock checks combine the
 * profile level, the rating window's current value, watershed schedules and unlock timestamps
 * cached in the shared ParentalSettings.
 */
package app.access;

import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DeepLinkInfo;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.Time;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.badge.IntentFactory;
import app.catalog.store.TvDatabase;
import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;
import app.parental.rules.AdultContentRule;
import app.parental.rules.ParentalFilter;
import app.auth.login.LoginRequest;
import app.config2.ConfigHolder;
import f.l.e.drm.DrmSystem;
import app.model2.AppModule;
import app.model2.BatchRequestType;
import app.model2.ParentalSchedule;
import app.model2.PlaybackPermission;
import app.model2.RatingSource2;
import f.l.e.l.d.e.session.MenuItem2;
import app.util.StringUtils;
import app.util2.CollectionJoiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers reach state through getInstance, so subclass overrides such as isIndexAllowed,
 * evaluateRating and the option lists take effect for every caller once the subclass instance
 * exists.
 */
public class AccessControlManager extends BasePresenter {
    /**
     * Fallback key in the configuration tables for customer types. getCustomerType also returns it
     * when the user has no customer type, and every table lookup compares it ignoring case.
     */
    public static final String CUSTOMER_TYPE_DEFAULT = "default";

    /**
     * Set once by getInstance and never cleared. Its concrete class depends on the device type at
     * first access.
     */
    public static AccessControlManager instance;

    /**
     * Storage taken at construction. Watershed consents are written to it by the config listener
     * and read back by isWatershedBlocked.
     */
    public final TvDatabase settings = StorageHolder.getStorage();

    /**
     * Copied from the "transactionMethod" property on each successful configuration event. It
     * stays null until then, or when the property is absent.
     */
    public String transactionMethod = null;
    /**
     * Maps a file's provided format key to its allowed device profiles in configuration order. It
     * is rebuilt by loadProfileFeatures, and getDeviceProfile returns the first entry.
     */
    public Map<String, List<String>> deviceProfiles;

    /**
     * A cache of the rating option by channel EPG id.
     */
    public SparseArray<ParentalValueOption.Option> channelRatings = new SparseArray<>();
    /**
     * A cache of the rating option by provider.
     */
    public Map<String, ParentalValueOption.Option> providerRatings = new HashMap<>();
    /**
     * A cache of the rating option by app id.
     */
    public Map<String, ParentalValueOption.Option> appRatings = new HashMap<>();
    /**
     * A cache of the default rating to use by unrated content
     */
    public ParentalValueOption.Option defaultRating = null;

    /**
     * Starts true, and loadProfileFeatures only ever sets it to false, when the profile disables
     * VOD. It also gates the media library flag.
     */
    public boolean onDemandEnabled = true;

    /**
     * A flag to override the {@link Feature#MEDIA_LIBRARY} feature value.<br>
     * If this value is <code>NULL</code>, then the default value is used.
     */
    public Boolean mediaLibraryOverride = null;

    /**
     * Shared cache of parental values, unlock timestamps, the watershed schedule and the profile
     * age. Timestamp loads and value reloads synchronize on this object.
     */
    public ParentalSettings parentalState;

    /**
     * Keyed by Feature.toString(), i.e. the enum constant name. initFeatures puts an entry for
     * every constant, so lookups through hasFeature find a value.
     */
    public ConcurrentMap<String, Boolean> features;

    /**
     * These option strings come from the "ClientDisabledFeatureTable" configuration. When one is
     * present for the customer type, loadProfileFeatures stores false for the matching feature.
     */
    private static final String FEATURE_OPTION_EPG_FILTERS_KEY = "noEPGFilters";
    private static final String FEATURE_OPTION_SEAMLESS_PAIRING_KEY = "noSeamlessPairing";
    private static final String FEATURE_OPTION_SIGNUP_KEY = "noSignup";
    private static final String FEATURE_OPTION_OFFNET_KEY = "noOffNet";
    private static final String FEATURE_OPTION_RECOMMENDATIONS_KEY = "noRecomm";
    private static final String FEATURE_OPTION_VOD_KEY = "noVOD";
    private static final String FEATURE_OPTION_PVR_KEY = "noPVR";
    private static final String FEATURE_OPTION_PROMOTION_KEY = "noPromotion";
    private static final String FEATURE_OPTION_NOVISUALSCRUBBERURL_KEY = "noVisualScrubberURLCache";
    private static final String FEATURE_OPTION_PURCHASE_BADGE_KEY = "noPurchaseBadge";
    private static final String FEATURE_OPTION_VOD_DISCOUNTS_KEY = "noVodDiscounts";
    private static final String FEATURE_OPTION_NO_KIDS_SEASON_LC_KEY = "noKidsSeasonLCLimit";
    /**
     * Public like the three below, but read only by the switch in loadProfileFeatures within this
     * class.
     */
    public static final String FEATURE_OPTION_NO_RESTRICTED_AD_BEACONS = "noRestrictedAdBeacons";
    public static final String FEATURE_OPTION_NO_AD_TECH_DATA = "noAdTechData";
    public static final String FEATURE_OPTION_NO_CONTINUOUS_REWIND = "noContinuousRewind";
    public static final String FEATURE_OPTION_NO_SEAMLESS_BUFF = "noSeamlessBuf";
    public static final String FEATURE_OPTION_NO_USERLOGIN = "noUserLogin";

    /**
     * Looked for in the parsed "PhoenixByFeature" property by loadApiFlags, and only when both the
     * session gateway and the apiVersion properties are also set.
     */
    private static final String API_OPTION_NO_RECORDINGS_OFFNET = "noRecordingsOffnet";

    /**
     * Constant names double as keys in the features map, so renaming a constant changes the key
     * and drops any value stored under the old name.
     */
    public enum Feature {
        VTV_API_GATEWAY,
        API_PHOENIX,
        API_PHOENIX_ENTITLEMENTS,
        API_PHOENIX_WISHLIST,
        API_PHOENIX_NO_RECORDINGS_OFFNET,
        ONDEMAND,
        RECORDINGS,
        APPS,
        IMPROVED_TLM,
        MYTV,
        TVGUIDE,
        MEDIA_LIBRARY,
        COMPANION,
        PLAY_VOD,
        PLAY_LIVETV,
        RENTALS,
        PURCHASE,
        DOWNLOAD,
        RECOMMENDATIONS,
        OFFLINE,
        ADULT_CONTENT_FILTER,
        EPG_FILTERS,
        SEAMLESS_PAIRING,
        SIGN_UP,
        SIGN_IN_WITH_USER_AND_PASS,
        ON_NET_OFF_NET,
        VISUAL_SCRUBBER_URL_CACHE,
        PROMOTIONS_TVGUIDE,
        PURCHASE_BADGE,
        VOD_DISCOUNTS,
        KIDS_CHANNEL_LIMIT,
        ADULT_CONTENT,
        UPDATE_CHANNEL_LINEUP_IN_BACKGROUND,
        MAINTENANCE_WINDOW,
        AD_BEACONS,
        AD_TECH_DATA,
        CONTINUOUS_REWIND,
        SEAMLESS_BUFF,
        USER_CHANNEL_VISIBILITY,
        USER_CHANNEL_ORDER,
    }

    /**
     * COMPANION asks the library module and MAINTENANCE_WINDOW asks preferences; both ignore the
     * map. The background lineup flag also needs SyncManager.enabled. Every other feature is read
     * from the singleton's map.
     */
    public static boolean isFeatureEnabled(Feature feature) {
        switch (feature) {
            case COMPANION:
                return VodafoneTVLibApp.isFeatureEnabled(AppModule.COMPANION);
            case MAINTENANCE_WINDOW:
                return AppPreferences.isMaintenanceWindowEnabled();
            case UPDATE_CHANNEL_LINEUP_IN_BACKGROUND:
                return AccessControlManager.getInstance().hasFeature(feature) && SyncManager.enabled;
            default:
                return AccessControlManager.getInstance().hasFeature(feature);
        }
    }

    /**
     * Reads the singleton's map rather than this instance's, so calls on any instance give the
     * same answer. It returns false while the map is null.
     */
    public final boolean hasFeature(@NonNull Feature feature) {
        ConcurrentMap<String, Boolean> features = getInstance().features;
        return features != null ? features.get(feature.toString()) : false;
    }

    /**
     * After construction every Feature has a default entry and parental settings exist. Real
     * values arrive later through the registered configuration subscription.
     */
    public AccessControlManager() {
        registerConfigListener();
        features = new ConcurrentHashMap<>();

        initFeatures();

        parentalState = new ParentalSettings();

    }

    /**
     * Passes true so that unrated content falls back to the default parental value instead of only
     * the live one.
     */
    public static ParentalValueOption.Option getRatingOption(final BaseContentObject baseContentObject) {
        return AccessControlManager.getContentRating(baseContentObject,true);
    }

    /**
     * Reads the two watershed consents saved by the config listener; a missing or unparsable value
     * counts as false. The result is true only for a rating of "WS", ignoring case, with a
     * matching enabled mode. Example: live enabled, isLive true, rating "ws" gives true, while
     * rating "12" gives false.
     */
    public static boolean isWatershedBlocked(String rating, boolean isLive, boolean isRecording) {
        final boolean isLiveWatershedEnabled;
        final boolean isRecWatershedEnabled;
        HashMap<String, String> booleanMap = getInstance().settings.getConsentsByKey("key_settings_live_watershed_enabled", "key_settings_recording_watershed_enabled");
        final String isLiveWatershedEnabledStr = booleanMap.get("key_settings_live_watershed_enabled");
        final String isRecWatershedEnabledStr = booleanMap.get("key_settings_recording_watershed_enabled");
        isLiveWatershedEnabled = Boolean.parseBoolean(isLiveWatershedEnabledStr);
        isRecWatershedEnabled = Boolean.parseBoolean(isRecWatershedEnabledStr);
        boolean ratingWS = rating != null && rating.equalsIgnoreCase("WS");
        if (!(isLiveWatershedEnabled && isLive && ratingWS) && !(isRecWatershedEnabled && isRecording && ratingWS)) {
            return false;
        }
        return true;
    }

    /**
     * Maps the schedule's clock times into a millisecond range anchored on the program start and
     * tests overlap. It returns false when either time is missing, when the times are one day
     * apart, or when a program time is the -1 "unknown" marker.
     */
    public static boolean isInWatershedWindow(final ParentalSchedule schedule, long programStartSec, long programEndSec) {
        Time watershedStartT = schedule.startTime;
        Time watershedEndT = schedule.endTime;
        if (watershedStartT == null || watershedEndT == null) {
            return false;
        }
        if (DateTimeUtil.isOneDayApart(watershedStartT, watershedEndT)) {
            return false;
        }
        if (programStartSec == -1L || programEndSec == -1L) {
            return false;
        }
        // Program times come in seconds and the range helper works in milliseconds, so both ends
        // are converted before any comparison.
        long programStartMillis = TimeUnit.SECONDS.toMillis(programStartSec);
        long programEndMillis = TimeUnit.SECONDS.toMillis(programEndSec);
        Pair<Long, Long> results = DateTimeUtil.toMillisRange(programStartMillis, watershedStartT, watershedEndT);
        long watershedStartLimit = results.first;
        long watershedEndLimit = results.second;
        // The sign of the period picks the case. A span of exactly one day covers every program,
        // zero covers none, a positive span is a plain interval, and a negative one has its end
        // limit before its start limit.
        long period = watershedEndLimit - watershedStartLimit;
        long endOfWatershedInterval = watershedStartLimit + TimeUnit.DAYS.toMillis(1);
        if (Math.abs(period) == TimeUnit.DAYS.toMillis(1)) {
            return true;
        }
        if (period == 0) {
            return false;
        }
        if (period > 0) {
            // Overlap test for a forward window, which also counts programs running past the start
            // limit plus one day. Example: limits 1000 and 5000 with a program from 4000 to 6000
            // gives true; a program from 100 to 900 gives false.
            if ((programEndMillis > watershedStartLimit && programStartMillis < watershedEndLimit) ||
                    programEndMillis > endOfWatershedInterval) {
                return true;
            } else {
                return false;
            }
        }
        // Inverted window, which is active before the end limit and after the start limit.
        // Example: start limit 9000, end limit 2000 and a program from 1000 to 1500 gives true,
        // because it starts before 2000.
        if (programStartMillis < watershedEndLimit || programEndMillis > watershedStartLimit) {
            return true;
        }
        return false;
    }

    /**
     * Runs the list check for one asset with all false, so the result is the per-item allowed
     * answer from isRatingBlocked.
     */
    public static boolean isAssetLocked(Asset asset) {
        return AccessControlManager.isAnyAssetLocked(Collections.singletonList(asset), false);
    }

    /**
     * True only while the background lineup feature is on and a lineup batch is running. The
     * rating caches then return the default option without reading or caching channel data.
     */
    public static boolean canUpdateChannelLineup() {
        return AccessControlManager.isFeatureEnabled(Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND) && SyncManager.getInstance().isInProgress(BatchRequestType.GET_CHANNEL_LINEUP);
    }

    /**
     * The configuration holds a list of maps from customer type to country lists. The first key
     * matching the current type returns at once. Otherwise the last "default" entry seen decides,
     * and with no table or no match every country is authorized. Example: [{default:[ES]},
     * {gold:[PT]}] with type "gold" and country ES gives false.
     */
    public static boolean isContentPortabilityAuthorized(String country) {
        List<Map<String, Object>> geoblockRestriction = (List<Map<String, Object>>) ConfigHolder.getProperties().get("ContentPortabilityAuthorization");
        if (geoblockRestriction != null) {
            final String profile = AccessControlManager.getCustomerType();
            List<String> defaultCompatibleList = null;
            for (Map<String, Object> map : geoblockRestriction) {
                String customerKey;
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getKey() != null) {
                        customerKey = entry.getKey().toString();
                        if (!TextUtils.isEmpty(customerKey)) {
                            if (customerKey.equalsIgnoreCase(profile)) {
                                List<String> keyValues = AppUtils.parseStringList(entry.getValue());
                                return keyValues.contains(country);
                            }
                            if (customerKey.equalsIgnoreCase(CUSTOMER_TYPE_DEFAULT)) {
                                defaultCompatibleList = AppUtils.parseStringList(entry.getValue());
                            }
                        }
                    }
                }
            }
            if (defaultCompatibleList != null) {
                return defaultCompatibleList.contains(country);
            }
        }
        return true;
    }

    /**
     * With all false, isRatingBlocked returns each item's allowed flag and the loop returns false
     * at the first item not allowed, otherwise true; an empty list also gives true. With all true,
     * it returns whether any item reported unlocked or is locked in PinManager. A null list
     * returns !all.
     */
    public static boolean isAnyAssetLocked(List<Asset> assets, final boolean all) {
        // Passing 0 makes "no stored unlock" come back as 0. Under event-based PIN protection both
        // the time and the timeout are -1.
        final long unlockedTime = getParentalUnlockTime(0L);
        final long parentalTimeout = getParentalTimeout();
        System.currentTimeMillis();
        try {
            if (assets != null) {
                boolean found = false;
                final Iterator<Asset> iterator = assets.iterator();
                while (iterator.hasNext()) {
                    final Asset item = iterator.next();
                    // A zero start or end becomes -1, which isInWatershedWindow treats as an
                    // unknown time and answers false.
                    long startDate = item != null && item.getStartDate() != 0 ? item.getStartDate() : -1;
                    long endDate = item != null && item.getEndDate() != 0 ? item.getEndDate() : -1;
                    // Recordings of either kind, and programs that have already ended, count as
                    // watershed checks; anything that is not a program never does.
                    final boolean isWatershedOnlyCheck = (item instanceof Program || item instanceof DownloadProgram) ? (!(item instanceof Recording || item instanceof DownloadRecording) ? AssetRules.isPast(endDate) : true) : false;
                    // Only programs that are not recordings and have not ended get the live check,
                    // so at most one of the two flags is true for any item.
                    final boolean isLiveOnlyCheck = !(item instanceof Program || item instanceof DownloadProgram) || (item instanceof Recording || item instanceof DownloadRecording) ? false : !AssetRules.isPast(endDate);
                    // The content rating is the PARENTAL_RATING entry, or null when the item has
                    // no ratings map or an empty one.
                    final boolean isItemLocked = AccessControlManager.isRatingBlocked((item.ratings == null || item.ratings.isEmpty() ? null : item.ratings.get(RatingSource2.PARENTAL_RATING)), isLiveOnlyCheck, isWatershedOnlyCheck, all, startDate, endDate, unlockedTime, parentalTimeout);
                    if (!all && !isItemLocked) {
                        return false;
                    }
                    // Parsed as (all && isItemLocked) || pinLocked, so a PinManager lock marks the
                    // item found even when all is false, although that path then returns true
                    // anyway.
                    if (all && isItemLocked || PinManager.getInstance().isAssetLocked(item)) {
                        found = true;
                    }
                }
                return !all || found;
            }
            return !all;
        } finally {
            //Do not add a return in this block, otherwise it will mask any return/exception thrown inside try()
            System.currentTimeMillis();
            CollectionJoiner.join(assets, Object::toString);
        }
    }

    /**
     * Computes two answers and returns one: with all false it returns whether the content is
     * allowed, and with all true whether it was let through by an active unlock. It works with an
     * effective age limit, lockAgeOK, and the content's index, either of which may be rewritten by
     * the PIN value, numeric ratings, watershed schedules or defaults.
     */
    public static boolean isRatingBlocked(String rating, boolean isLiveOnlyCheck, boolean isWatershedOnlyCheck, boolean all, long startDate, long endDate, long unlockedTime, long parentalTimeout) {
        final boolean parentalControlEnabled = AppPreferences.isParentalControlActive();
        boolean unlocked = false;
        // Zero means no level is active; with parental control off the only limit can come from
        // the rating window's value.
        int lockAgeOK = parentalControlEnabled ? AppPreferences.getParentalControlActiveLevel() : 0;

        // The rating window's current value applies only once that manager is initialized;
        // otherwise pinValue stays 0 and is ignored.
        ParentalValue parentalValue = RatingWindowManager.initialized ? RatingWindowManager.getInstance().getCurrentParentalValue() : null;
        int pinValue = 0;

        if (parentalValue != null) {
            pinValue = parentalValue.getIndexValue();
        }

        boolean allowed = true;
        boolean lockPinOK = false;
        // A nonzero PIN value replaces the level when it is stricter or no level is set. Example:
        // level 4 and PIN 2 give lockAgeOK 2 with lockPinOK true; level 2 and PIN 4 leave 2; level
        // 0 and PIN 3 give 3.
        if (pinValue != 0 && (pinValue <= lockAgeOK || lockAgeOK == 0)) {
            lockAgeOK = pinValue;
            lockPinOK = true;
        }

        final boolean isNewParentalActivated = GdprHelper.isNewParentalActivated(ConfigHolder.getProperties());
        // The content index is the matched parental value's index, or 0 when the rating has no
        // entry in the parental table.
        final ParentalValue contentParentalValue = GdprHelper.findParentalValue(rating, isNewParentalActivated, true);
        int contentRatingIndex = contentParentalValue != null ? contentParentalValue.getIndexValue() : 0;

        if (parentalControlEnabled && isNewParentalActivated && contentRatingIndex == 0) {
            // Content rating given as a plain number
            int userRatingIndex = StringUtils.parseInt(rating, -1);
            // For a numeric rating, the limit becomes the rating value of the entry whose index is
            // one above lockAgeOK, and the number itself becomes the content index. Example:
            // lockAgeOK 2, index 3 holding rating 16, and rating "18" give limit 16 and content
            // 18. A rating that does not parse leaves both unchanged.
            final List<ParentalValue> parentalValues = getParentalValues();
            if (userRatingIndex != -1 && parentalValues != null && !parentalValues.isEmpty()) {
                for (ParentalValue pm : parentalValues) {
                    if (pm.getIndexValue() == lockAgeOK + 1) {
                        lockAgeOK = pm.getRatingValue();
                        break;
                    }
                }
                contentRatingIndex = userRatingIndex;
            }
        }

        boolean watershedActive = false;
        // Only live or watershed checks look at watershed rules. In the new parental mode an
        // active schedule covering the program supplies the missing content index; in the legacy
        // mode the stored consents decide, with the live and watershed flags passed as isLive and
        // isRecording.
        if ((isLiveOnlyCheck || isWatershedOnlyCheck)) {
            if (isNewParentalActivated) {
                if (contentRatingIndex == 0) {
                    /* If we don't have a value related to the content asset
                       we use the one of the active watershed window
                     */
                    ParentalSchedule ps = AccessControlManager.getWatershedValue();
                    if (ps != null && ps.isActive() && isInWatershedWindow(ps, startDate, endDate)) {
                        contentRatingIndex = ps.parentalValue.getIndexValue();
                    }
                }
            } else if (parentalControlEnabled) {
                watershedActive = AccessControlManager.isWatershedBlocked(rating, isLiveOnlyCheck, isWatershedOnlyCheck);
            }
        }

        // Content still without an index in the new mode takes the default parental value's index,
        // or else the first configured value's, so unrated content is judged like the default.
        if (isNewParentalActivated && contentRatingIndex == 0) {
            final List<ParentalValue> parentalValues = AccessControlManager.getParentalValues();
            ParentalValue defaultValue = AccessControlManager.getDefaultParentalValue();
            if (defaultValue != null) {
                contentRatingIndex = defaultValue.getIndexValue();
            } else if (parentalValues != null && !parentalValues.isEmpty()) {
                contentRatingIndex = parentalValues.get(0).getIndexValue();
            }
        }

        long adultUnlockedTime = 0L;
        // True while an unlock is still inside its timeout. Example: unlocked at 1000 with a
        // timeout of 1200000 is still true at 600000. The -1 values from event-based protection
        // give -2, which is never after now, so the result is false.
        final boolean parentalTimeoutReached = unlockedTime != 0L && new Date(unlockedTime + parentalTimeout).after(TimeSync.getTimeCache().getCurrentDate());

        // A legacy watershed hit blocks unless the parental unlock window is still open, in which
        // case the content counts as unlocked.
        if (watershedActive) {
            if (!parentalTimeoutReached) {
                allowed = false;
            } else {
                unlocked = true;
            }
        } else if (contentRatingIndex != 0 && (lockAgeOK != 0 || parentalControlEnabled)) {
            // In this class isIndexAllowed returns false, so only an overriding subclass can send
            // content into the adult-timeout branch.
            final boolean isAgeGteValueBlock = contentParentalValue != null && getInstance().isIndexAllowed(contentParentalValue.getRatingValue(), lockAgeOK);
            // Rated means at or above the limit, or strictly above it without a PIN value.
            // Example: limit 2 and content 3 is rated; content 2 is rated only when lockPinOK is
            // set.
            final boolean rated = (isAgeGteValueBlock || ((lockPinOK || contentRatingIndex > lockAgeOK) && contentRatingIndex >= lockAgeOK));
            if (rated) {
                if (isAgeGteValueBlock) {
                    if (parentalControlEnabled) {
                        final ParentalSettings parentalSettings = getInstance().parentalState;
                        synchronized (parentalSettings) {
                            // The adult unlock timestamp is read from consents once and cached; -1
                            // marks "nothing stored", so the store is not queried again.
                            if (parentalSettings.adultUnlockTimestamp == null) {
                                HashMap<String, String> timestampMap = StorageHolder.getStorage().getConsentsByKey("key_settings_adult_unlocking_timestamp");
                                if (!timestampMap.isEmpty()) {
                                    parentalSettings.adultUnlockTimestamp = StringUtils.parseLong(timestampMap.get("key_settings_adult_unlocking_timestamp"), -1L);
                                } else {
                                    parentalSettings.adultUnlockTimestamp = -1L;
                                }
                            }
                            if (parentalSettings.adultUnlockTimestamp != -1L) {
                                adultUnlockedTime = parentalSettings.adultUnlockTimestamp;
                            }
                        }
                        long adultTimeout = getInstance().parentalState.getAdultLockTimeout(false);
                        // With no stored timestamp, adultUnlockedTime stays 0, so 0 plus the
                        // timeout is long past and the content stays blocked.
                        if (!new Date(adultUnlockedTime + adultTimeout).after(TimeSync.getTimeCache().getCurrentDate())) {
                            allowed = false;
                        } else {
                            unlocked = true;
                        }
                    }
                } else if (!parentalTimeoutReached) {
                    allowed = false;
                } else {
                    unlocked = true;
                }
            }
        }

        // Callers asking about all items want the unlocked flag; single checks want allowed.
        return !all ? allowed : unlocked;
    }

    /**
     * A missing category or menu item counts as blocked; otherwise the instance method compares
     * the item's rating with the unavailable options.
     */
    public static boolean isMenuCategoryBlocked(MenuCategory menuCategory, List<ParentalValueOption.Option> unavailableOptions) {
        if (menuCategory != null && menuCategory.menuItem != null) {
            return AccessControlManager.getInstance().isCategoryBlocked(menuCategory, unavailableOptions);
        }
        return true;
    }

    /**
     * Returns the rating options for the specified content.
     *
     * @param object     The content to check the ratings.
     * @return The ratings of the specified content.
     */
    public static ParentalValueOption.Option getContentRating(BaseContentObject object, boolean defaultRating) {
        // Parental values load on first use from the app properties. With no properties yet the
        // result is null, and callers treat null as not restricted.
        if (!getInstance().parentalState.loaded) {
            if (AppUtils.getAppProperties() == null) {
                return null;
            }

            // make sure cache is inited
            getInstance().loadParentalValues(AppUtils.getAppProperties());
        }

        // Null content, or a disabled adult filter (no adult value configured), always shows.
        if (object == null || !isFeatureEnabled(Feature.ADULT_CONTENT_FILTER)) {
            return ParentalValueOption.Option.show;
        }

        ParentalValueOption.Option result;
        ParentalValue parentalValue = null;
        // A channel rated hide hides all its programs and series recordings before any program
        // rating is considered.
        if (object instanceof Program || object instanceof SeriesRecording) {
            final int channelEpgId =  object instanceof Program ? ((Program) object).channelEpgId :  ((SeriesRecording) object).epgChannelId;
            /*
             * Whenever channel has rating option set to hide we should stop
             * in order to avoid propagate rating to programs
             */
            ParentalValueOption.Option channelRatingState = getChannelRating(channelEpgId);
            if(ParentalValueOption.Option.hide.equals(channelRatingState)){
                return ParentalValueOption.Option.hide;
            }
        }
        if (object instanceof Program) {
            // In the new mode an active watershed schedule covering the program supplies the live
            // parental value, which resolveRatingOption uses only when the program's own rating
            // does not decide.
            if (GdprHelper.isNewParentalActivated(ConfigHolder.getProperties())) {
                ParentalSchedule ps = AccessControlManager.getWatershedValue();
                if (ps != null && ps.isActive() && isInWatershedWindow(ps, ((Program) object).startDate, ((Program) object).endDate)) {
                    parentalValue = ps.parentalValue;
                }

            } else if (object.ratings != null && !TextUtils.isEmpty(object.ratings.get(RatingSource2.PARENTAL_RATING))) {
                if ("WS".equalsIgnoreCase(object.ratings.get(RatingSource2.PARENTAL_RATING))) {

                    // Legacy "WS" ratings: programs live or airing that are not recordings use the
                    // live consent, and everything else uses the recording one. When blocked, the
                    // first configured parental value is cached once in parentalSettings and used
                    // as the live value.
                    boolean watershedBlocked = !(object instanceof Recording) &&
                            AssetRules.isLiveOrAiring(((Program) object)) ?
                            isWatershedBlocked(object.ratings.get(RatingSource2.PARENTAL_RATING), true, false) :
                            isWatershedBlocked(object.ratings.get(RatingSource2.PARENTAL_RATING), false, true);
                    if (watershedBlocked) {
                        ParentalSettings parentalSettings = getInstance().parentalState;
                        if (parentalSettings.parentalValue == null) {
                            List<ParentalValue> parentalValueList = parentalSettings.parentalValues;
                            Iterator<ParentalValue> it;
                            if (parentalValueList != null && (it = parentalValueList.iterator()).hasNext()) {
                                parentalValue = it.next();
                            }
                            parentalSettings.parentalValue = parentalValue;
                        } else {
                            parentalValue = parentalSettings.parentalValue;
                        }
                    }
                }
            }
        }
        else if ((object instanceof VodAsset) && AssetRules.hasContentTag((VodAsset) object, PlaybackPermission.IS_CATCHUP)) {
            // Catch-up VOD takes its provider's rating. The provider cache is filled from the
            // lowest-EPG-id channel of that provider, or from the default option when the provider
            // has no channels. During a background lineup update the default is used and nothing
            // is cached.
            VodAsset vodAsset = (VodAsset) object;
            final String provider = vodAsset.provider;
            if (!TextUtils.isEmpty(provider)) {
                final Map<String, ParentalValueOption.Option> providerRatings = getInstance().providerRatings;
                ParentalValueOption.Option providerRating;
                if (providerRatings.get(provider) == null) {
                    if(AccessControlManager.canUpdateChannelLineup()){
                        providerRating = getInstance().getDefaultRatingOption();
                    }
                    else {
                        final List<Channel> channels = StorageHolder.getStorage().getChannelsByProvider(Collections.singletonList(provider));
                        if(!channels.isEmpty()){
                            if(channels.size() > 1){
                                // Sorting by ascending EPG id makes the channel chosen for the
                                // provider stable regardless of storage order.
                                Collections.sort(channels, (channel, other) -> channel.epgId - other.epgId);
                            }

                            providerRatings.put(provider, AccessControlManager.resolveRatingOption(channels.get(0).ratings, null,true));
                        }
                        else {
                            providerRatings.put(provider, getInstance().getDefaultRatingOption());
                        }
                        providerRating = providerRatings.get(provider);
                    }
                } else {
                    providerRating = providerRatings.get(provider);
                }

                if (ParentalValueOption.Option.hide.equals(providerRating)) {
                    result = ParentalValueOption.Option.hide;
                    return result;
                }
            }
        }
        if(object instanceof Asset){
            final DeepLinkInfo deepLinkInfo = ((Asset) object).deepLinkInfo;
            if(deepLinkInfo != null) {
                final String appId = deepLinkInfo.getAppId();
                if (!TextUtils.isEmpty(appId)) {

                    // Unknown apps are cached with a null value, and containsKey, unlike get,
                    // stops storage from being queried again for them.
                    if(!getInstance().appRatings.containsKey(appId)){
                        final List<ThirdPartyApp> apps = StorageHolder.getStorage().getThirdPartyApps(Collections.singletonList(appId));
                        if(!apps.isEmpty()){
                            HashMap<RatingSource2, String> ratingMap = new HashMap<>();
                            ratingMap.put(RatingSource2.PARENTAL_RATING, apps.get(0).parentalRating);
                            getInstance().appRatings.put(appId, getRatingOptionForMap(ratingMap));
                        }
                        else {
                            getInstance().appRatings.put(appId, null);
                        }
                    }

                    ParentalValueOption.Option appState = getInstance().appRatings.get(appId);
                    if(ParentalValueOption.Option.hide.equals(appState)){
                        return ParentalValueOption.Option.hide;
                    }
                }
            }
        }

        // After no hide short-circuit, the content's own ratings decide, with the watershed value
        // and the default as fallbacks in evaluateRating.
        result = resolveRatingOption(object.ratings, parentalValue, defaultRating);

        return result;

    }

    /**
     * A missing key gives a negative index. During a lineup update the default option is returned
     * without caching; otherwise putChannelRating always stores an entry, possibly null, so the
     * second lookup finds it.
     */
    public static ParentalValueOption.Option getChannelRating(int channelEpgId){
        SparseArray<ParentalValueOption.Option> ratings = getInstance().channelRatings;
        int ratingPos = ratings.indexOfKey(channelEpgId);

        if(ratingPos < 0) {
            if (AccessControlManager.canUpdateChannelLineup()) {
                return getInstance().getDefaultRatingOption();
            }
            List<Channel> channels = StorageHolder.getStorage().getChannelsByEpgId(Collections.singletonList(channelEpgId));
            getInstance().putChannelRating(ratings,channels,channelEpgId);
            ratingPos = ratings.indexOfKey(channelEpgId);
        }

        return ratingPos >= 0 ? ratings.valueAt(ratingPos) :  null;
    }

    /**
     * Always allows the default-value fallback, which suits bare rating maps built for menus and
     * apps.
     */
    public static ParentalValueOption.Option getRatingOptionForMap(Map<RatingSource2, String> contentRatings){
        return AccessControlManager.resolveRatingOption(contentRatings,null,true);
    }

    /**
     * Every rating decision passes through here, so disabling the adult filter shows everything
     * regardless of ratings.
     */
    public static ParentalValueOption.Option resolveRatingOption(Map<RatingSource2, String> contentRatings, ParentalValue liveParentalValue, boolean defaultRating){
        if (!isFeatureEnabled(Feature.ADULT_CONTENT_FILTER)) {
            return ParentalValueOption.Option.show;
        }

        return AccessControlManager.getInstance().evaluateRating(contentRatings, liveParentalValue, defaultRating);
    }

    /**
     * Cached in the shared settings; a null result is not remembered and is recomputed on the next
     * call.
     */
    public static ParentalValue getDefaultParentalValue() {
        ParentalSettings parentalSettings = getInstance().parentalState;
        if (parentalSettings.defaultValue == null) {
            parentalSettings.defaultValue = GdprHelper.getDefaultRating(parentalSettings.parentalValues);
        }
        return parentalSettings.defaultValue;
    }

    /**
     * Both the stored key and the cached timestamp are cleared, so the next getParentalUnlockTime
     * reloads from storage, finds nothing and returns the caller's invalid time.
     */
    public static void resetParentalUnlock() {
        ParentalSettings parentalSettings = getInstance().parentalState;
        StorageHolder.getStorage().removeSettings("key_settings_parental_unlocking_timestamp");
        parentalSettings.parentalUnlockTimestamp = null;
    }

    /**
     * Both the session gateway and apiVersion properties must be non-empty, and null properties
     * give false. With no preference, or any feature other than the wishlist, the answer is true;
     * the wishlist also depends on StringUtils.isVersionNewer comparing "4.9" with the configured
     * version.
     */
    public static boolean isApiEnabled(Properties properties, Feature preference) {
        if (properties != null) {
            final String phoenixSessionGatewayProp = properties.getProperty("PhoenixSessionGateway");
            final String apiVersion = properties.getProperty("apiVersion");
            if ((!TextUtils.isEmpty(phoenixSessionGatewayProp) && !TextUtils.isEmpty(apiVersion)) && preference == null) {
                return true;
            } else if ((!TextUtils.isEmpty(phoenixSessionGatewayProp) && !TextUtils.isEmpty(apiVersion)) && preference != null) {
                switch (preference) {
                    case API_PHOENIX_WISHLIST:
                        return StringUtils.isVersionNewer("4.9", apiVersion);
                    default:
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * With SSP enabled and an empty compatibility list it returns null. With an empty list and SSP
     * disabled every parsed item is kept. Otherwise SSP enabled keeps listed items and disabled
     * keeps unlisted ones. Example: list [A] and items parsed to [A, B] give [A] when enabled and
     * [B] when disabled.
     */
    public static List<String> filterByProfile(boolean dorsafenSSPEnabled, List<String> dorsafenSSPCompatibilityList, String items) {
        if (dorsafenSSPEnabled && dorsafenSSPCompatibilityList.isEmpty()) {
            return null;
        }
        List<String> newItems = new ArrayList<>();
        for (String item : AppUtils.parseStringList(items)) {
            if (!dorsafenSSPCompatibilityList.isEmpty()) {
                if (dorsafenSSPEnabled && dorsafenSSPCompatibilityList.contains(item)) {
                    newItems.add(item);
                }
                if (!dorsafenSSPEnabled && !dorsafenSSPCompatibilityList.contains(item)) {
                    newItems.add(item);
                }
            } else {
                newItems.add(item);
            }
        }
        return newItems;
    }

    /**
     * Creates, if necessary, a new instance of the <code>AccessControlManager</code> of the proper class
     * and returns it.
     *
     * @return The singleton instance of the <code>AccessControlManager</code>.
     */
    public static AccessControlManager getInstance() {
        // The device type's ordinal picks the class: 0 gives ParentalFilter, 2 gives
        // AdultContentRule, and any other value gives this base class.
        if (instance == null) {
            int ordinal = VodafoneTVLibApp.deviceType.ordinal();
            if (ordinal == 0) {
                instance = new ParentalFilter();
            } else if (ordinal == 2) {
                instance = new AdultContentRule();
            } else {
                instance = new AccessControlManager();
            }
        }
        return instance;
    }

    /**
     * Returns the adult's parental value object
     *
     * @return The adult's parental value.
     */
    public static ParentalValue getAdultParentalValue() {
        // The first parental value flagged as adult content is cached. When none exists the null
        // is recomputed on each call, and the adult filter feature then stays off.
        ParentalSettings parentalSettings = getInstance().parentalState;
        if (parentalSettings.adultValue == null) {
            ParentalValue result = null;
            List<ParentalValue> list = parentalSettings.parentalValues;
            if (list != null) {
                for (ParentalValue pv : list) {
                    if (pv.isAdultContent()) {
                        result = pv;
                        break;
                    }
                }
            }

            parentalSettings.adultValue = result;
        }
        return parentalSettings.adultValue;
    }

    /**
     * Returns the list of the parental values.
     *
     * @return The list of the parental values.
     */
    public static List<ParentalValue> getParentalValues() {
        // Null until loadParentalValues has run.
        return getInstance().parentalState.parentalValues;
    }

    /**
     * Under event-based PIN protection it returns -1. Otherwise it returns the stored unlock
     * timestamp, or the caller's invalidTime when none is stored. Example: nothing stored and
     * invalidTime 0 gives 0, with -1 cached so storage is read only once.
     */
    public static long getParentalUnlockTime(long invalidTime) {
        if (!PinManager.getInstance().isEventBasedPinProtection()) {
            final ParentalSettings parentalSettings = getInstance().parentalState;
            synchronized (parentalSettings) {
                if (parentalSettings.parentalUnlockTimestamp == null) {
                    HashMap<String, String> timestampMap = StorageHolder.getStorage().getConsentsByKey("key_settings_parental_unlocking_timestamp");
                    if (!timestampMap.isEmpty()) {
                        parentalSettings.parentalUnlockTimestamp = StringUtils.parseLong(timestampMap.get("key_settings_parental_unlocking_timestamp"), -1L);
                    } else {
                        parentalSettings.parentalUnlockTimestamp = -1L;
                    }
                }
                if (parentalSettings.parentalUnlockTimestamp != -1L) {
                    invalidTime = parentalSettings.parentalUnlockTimestamp;
                }
                return invalidTime;
            }
        }
        return -1;
    }

    /**
     * No rating, as before parental values can load, or no option list means not blocked;
     * otherwise blocked means the rating is among the unavailable options.
     */
    public static boolean isContentBlocked(BaseContentObject object, List<ParentalValueOption.Option> unavailableOptions) {
        System.currentTimeMillis();
        try {
            final ParentalValueOption.Option objectRating = getRatingOption(object);
            if (objectRating == null || unavailableOptions == null) {
                return false;
            }

            return unavailableOptions.contains(objectRating);
        } finally {
            //Do not add a return in this block, otherwise it will mask any return/exception thrown inside try()
            System.currentTimeMillis();
        }

    }

    /**
     * Gets the age setted by the user
     *
     * @return The age setted by the user
     */
    public static int getProfileAge() {
        // The age loads from the stored profile on first use and becomes -1 when there is no
        // profile id or no stored profile.
        if (getInstance().parentalState.pinValue == null) {
            // load from db
            getInstance().loadProfileAge();
        }

        return getInstance().parentalState.pinValue;
    }

    /**
     * Under event-based PIN protection -1 is returned, which isRatingBlocked turns into a closed
     * unlock window.
     */
    public static long getParentalTimeout() {
        if (!PinManager.getInstance().isEventBasedPinProtection()) {
            final ParentalSettings parentalSettings = getInstance().parentalState;
            return parentalSettings.getParentalLockTimeout(false);
        }
        return -1;
    }

    /**
     * An empty or missing preference falls back to "default", so table lookups always have a key
     * to match.
     */
    public static String getCustomerType() {
        final String userCustomerType = AppPreferences.getUserCustomerType();
        return TextUtils.isEmpty(userCustomerType) ? CUSTOMER_TYPE_DEFAULT : userCustomerType;
    }

    /**
     * Keys equal to the current type or to "default", ignoring case, are rewritten to that exact
     * spelling so the case-sensitive containsKey lookups later match. Example: current "Gold" and
     * key "GOLD" give "Gold".
     */
    private static String normalizeCustomerTypeKey(String key, String currentCustomerType) {
        if (key.equalsIgnoreCase(currentCustomerType)) {
            return currentCustomerType;
        }
        if (key.equalsIgnoreCase(CUSTOMER_TYPE_DEFAULT)) {
            return CUSTOMER_TYPE_DEFAULT;
        }
        return key;
    }

    /**
     * Returns the first device profile configured for the provided format of the file.
     */
    public static String getDeviceProfile(AssetFile file) {
        // Returns an empty string, never null, when the file, its format or its profile list is
        // missing or empty.
        Map<String, List<String>> deviceProfiles = getInstance().deviceProfiles;
        if (file != null && deviceProfiles != null) {
            String providedFormat = file.providedFormat;
            if (!TextUtils.isEmpty(providedFormat) && deviceProfiles.containsKey(providedFormat)) {
                List<String> profiles = deviceProfiles.get(providedFormat);
                if (profiles != null && !profiles.isEmpty()) {
                    return profiles.get(0);
                }
            }
        }
        return "";
    }

    /**
     * Only a ParentalSchedule object under "WatershedValue" is accepted. The result is cached, but
     * a null is recomputed on each call.
     */
    public static ParentalSchedule getWatershedValue() {
        ParentalSettings parentalSettings = getInstance().parentalState;
        if (parentalSettings.settingsStore == null) {
            ParentalSchedule value = null;
            Object object = ConfigHolder.getProperties().get("WatershedValue");
            if (object != null && object instanceof ParentalSchedule) {
                try {
                    value = (ParentalSchedule) object;
                } catch (Exception e) {
                    value = null;
                }
            }
            parentalSettings.settingsStore = value;
        }
        return parentalSettings.settingsStore;
    }

    /**
     * Checks if the content rating is anything other than show.
     */
    public static boolean isRatingRestricted(BaseContentObject object) {
        // Unlike getRatingOption it disables the default fallback, so unrated content with no live
        // value is judged without the default parental value.
        ParentalValueOption.Option objectRating = getContentRating(object, false);
        return objectRating != null && !objectRating.equals(ParentalValueOption.Option.show);
    }

    /**
     * The adult filter exists only when some parental value is flagged adult, which decides
     * whether any rating check runs.
     */
    public void updateAdultFilter() {
        ParentalValue adultParentalValue = getAdultParentalValue();
        getInstance().features.put(Feature.ADULT_CONTENT_FILTER.toString(), adultParentalValue != null);
    }

    /**
     * Works in three stages: device profiles per file format filtered by the customer's allowed
     * profiles, the customer's disabled-feature list, then one feature flag per option. Entries
     * for the current customer type win over "default" entries.
     */
    public void loadProfileFeatures() {
        final String currentCustomerType = getCustomerType();

        if (deviceProfiles != null) {
            deviceProfiles.clear();
        }

        Properties properties = ConfigHolder.getProperties();
        if (properties.containsKey("OTTFileToDeviceProfiles") && properties.get("OTTFileToDeviceProfiles") != null) {
            List<Map<String, Object>> filesFormat = (List<Map<String, Object>>) ConfigHolder.getProperties().get("OTTFileToDeviceProfiles");
            List<Map<String, Object>> profilePropertiesList = properties.containsKey("CustomerTypeAllowedDeviceProfiles") &&
                    properties.get("CustomerTypeAllowedDeviceProfiles") != null ?
                    (List<Map<String, Object>>) ConfigHolder.getProperties().get("CustomerTypeAllowedDeviceProfiles") : null;
            List<String> fileFormatDeliveryProfiles = null;
            HashMap<String, List<String>> customerTypeProfilesMap = new HashMap<>();
            // Only keys for the current type or "default" are kept, and only the first entry per
            // key counts.
            if (profilePropertiesList != null) {
                for (Map<String, Object> profilePropertyMap : profilePropertiesList) {
                    for (Map.Entry<String, Object> profileEntry : profilePropertyMap.entrySet()) {
                        if (profileEntry.getKey() != null) {
                            String customerTypeKey = normalizeCustomerTypeKey(profileEntry.getKey().toString(), currentCustomerType);
                            // Only the first entry for each customer type key is kept. Keys that
                            // match ignoring case are stored in the case used by the lookup below.
                            if (!TextUtils.isEmpty(customerTypeKey) && (customerTypeKey.equalsIgnoreCase(currentCustomerType) || customerTypeKey.equalsIgnoreCase(CUSTOMER_TYPE_DEFAULT)) &&
                                    !customerTypeProfilesMap.containsKey(customerTypeKey)) {
                                customerTypeProfilesMap.put(customerTypeKey, new ArrayList<>());
                                List<String> profileArrayList = AppUtils.parseStringList(profileEntry.getValue());
                                if (!profileArrayList.isEmpty()) {
                                    List<String> auxList = customerTypeProfilesMap.get(customerTypeKey);
                                    if (auxList != null) {
                                        auxList.addAll(profileArrayList);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The lookup here is case-sensitive, which matches the case used when the keys were
            // stored.
            if (customerTypeProfilesMap.containsKey(currentCustomerType)) {
                fileFormatDeliveryProfiles = customerTypeProfilesMap.get(currentCustomerType);
            } else if (customerTypeProfilesMap.containsKey(CUSTOMER_TYPE_DEFAULT)) {
                fileFormatDeliveryProfiles = customerTypeProfilesMap.get(CUSTOMER_TYPE_DEFAULT);
            }

            // A format passes when there is no allowed-profile list for the customer; an empty
            // allowed list rejects every format. Duplicates are skipped. Example: allowed [A] and
            // formats [A, B] under key "hls" give hls to [A].
            if (filesFormat != null) {
                deviceProfiles = new HashMap<>();
                for (Map<String, Object> stringObjectMap : filesFormat) {
                    for (Map.Entry<String, Object> set : stringObjectMap.entrySet()) {
                        if (set.getKey() != null && set.getValue() != null) {
                            String key = set.getKey().toString();
                            List<String> formats = AppUtils.parseStringList(set.getValue());
                            for (String format : formats) {
                                if (fileFormatDeliveryProfiles != null && !fileFormatDeliveryProfiles.contains(format)) {
                                    continue;
                                }
                                if (!deviceProfiles.containsKey(key)) {
                                    deviceProfiles.put(key, new ArrayList<>());
                                }
                                List<String> deviceFormats = deviceProfiles.get(key);
                                if (deviceFormats != null && !deviceFormats.contains(format)) {
                                    deviceFormats.add(format);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the known option strings are copied into each customer's list, and unknown values
        // are ignored. As in the profile table, the first entry per customer key wins.
        HashMap<String, List<String>> customerTypeFeaturesMap = new HashMap<>();

        Properties properties2 = ConfigHolder.getProperties();
        List<Map<String, Object>> profileFeaturesList = properties2.containsKey("ClientDisabledFeatureTable") &&
                properties2.get("ClientDisabledFeatureTable") != null ? (List<Map<String, Object>>) properties2.get("ClientDisabledFeatureTable") : null;

        if (profileFeaturesList != null && !profileFeaturesList.isEmpty()) {
            for (Map<String, Object> profileFeatureMap : profileFeaturesList) {
                for (Map.Entry<String, Object> profileEntry : profileFeatureMap.entrySet()) {
                    if (profileEntry.getKey() != null) {
                        String customerTypeKey = normalizeCustomerTypeKey(profileEntry.getKey().toString(), currentCustomerType);
                        if (!TextUtils.isEmpty(customerTypeKey) && (customerTypeKey.equalsIgnoreCase(currentCustomerType)
                                || customerTypeKey.equalsIgnoreCase(CUSTOMER_TYPE_DEFAULT)) && !customerTypeFeaturesMap.containsKey(customerTypeKey)) {
                            List<String> profileFeatureArrayList = new ArrayList<>();
                            customerTypeFeaturesMap.put(customerTypeKey, profileFeatureArrayList);
                            for (String profileFeature : AppUtils.parseStringList(profileEntry.getValue())) {
                                switch (profileFeature) {
                                    case FEATURE_OPTION_EPG_FILTERS_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_EPG_FILTERS_KEY);
                                        break;
                                    case FEATURE_OPTION_SEAMLESS_PAIRING_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_SEAMLESS_PAIRING_KEY);
                                        break;
                                    case FEATURE_OPTION_SIGNUP_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_SIGNUP_KEY);
                                        break;
                                    case FEATURE_OPTION_NO_USERLOGIN:
                                        profileFeatureArrayList.add(FEATURE_OPTION_NO_USERLOGIN);
                                        break;
                                    case FEATURE_OPTION_OFFNET_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_OFFNET_KEY);
                                        break;
                                    case FEATURE_OPTION_PVR_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_PVR_KEY);
                                        break;
                                    case FEATURE_OPTION_VOD_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_VOD_KEY);
                                        break;
                                    case FEATURE_OPTION_RECOMMENDATIONS_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_RECOMMENDATIONS_KEY);
                                        break;
                                    case FEATURE_OPTION_PROMOTION_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_PROMOTION_KEY);
                                        break;
                                    case FEATURE_OPTION_NOVISUALSCRUBBERURL_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_NOVISUALSCRUBBERURL_KEY);
                                        break;
                                    case FEATURE_OPTION_PURCHASE_BADGE_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_PURCHASE_BADGE_KEY);
                                        break;
                                    case FEATURE_OPTION_VOD_DISCOUNTS_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_VOD_DISCOUNTS_KEY);
                                        break;
                                    case FEATURE_OPTION_NO_KIDS_SEASON_LC_KEY:
                                        profileFeatureArrayList.add(FEATURE_OPTION_NO_KIDS_SEASON_LC_KEY);
                                        break;
                                    case FEATURE_OPTION_NO_RESTRICTED_AD_BEACONS:
                                        profileFeatureArrayList.add(FEATURE_OPTION_NO_RESTRICTED_AD_BEACONS);
                                        break;
                                    case FEATURE_OPTION_NO_AD_TECH_DATA:
                                        profileFeatureArrayList.add(FEATURE_OPTION_NO_AD_TECH_DATA);
                                        break;
                                    case FEATURE_OPTION_NO_CONTINUOUS_REWIND:
                                        profileFeatureArrayList.add(FEATURE_OPTION_NO_CONTINUOUS_REWIND);
                                        break;
                                    case FEATURE_OPTION_NO_SEAMLESS_BUFF:
                                        profileFeatureArrayList.add(FEATURE_OPTION_NO_SEAMLESS_BUFF);
                                        break;
                                }
                            }

                        }
                    }
                }

            }
        }

        List<String> profileFeatureList = null;

        if (customerTypeFeaturesMap.containsKey(currentCustomerType)) {
            profileFeatureList = customerTypeFeaturesMap.get(currentCustomerType);
        } else if (customerTypeFeaturesMap.containsKey(CUSTOMER_TYPE_DEFAULT)) {
            profileFeatureList = customerTypeFeaturesMap.get(CUSTOMER_TYPE_DEFAULT);
        }

        // With no matching entry the list is empty, so every flag below comes out enabled.
        if (profileFeatureList == null) {
            profileFeatureList = new ArrayList<>();
        }

        // Each flag below holds true when its option is absent from the customer's list, whatever
        // the local variable's name suggests.
        boolean noVisualScrubberURLCache = !profileFeatureList.contains(FEATURE_OPTION_NOVISUALSCRUBBERURL_KEY);
        this.features.put(Feature.VISUAL_SCRUBBER_URL_CACHE.toString(), noVisualScrubberURLCache);

        // Recommendations also need "k.s.r.d.v", which defaults to true when the property is
        // missing.
        String knowsearchPropValue = ConfigHolder.getProperties().getProperty("k.s.r.d.v", Boolean.TRUE.toString());
        boolean knowsearchBoolValue = Boolean.parseBoolean(knowsearchPropValue);
        boolean noRecom = !profileFeatureList.contains(FEATURE_OPTION_RECOMMENDATIONS_KEY);
        this.features.put(Feature.RECOMMENDATIONS.toString(), knowsearchBoolValue && noRecom);

        boolean noVod = !profileFeatureList.contains(FEATURE_OPTION_VOD_KEY);
        if (!noVod) {
            onDemandEnabled = false;
        }
        this.features.put(Feature.ONDEMAND.toString(), onDemandEnabled);

        // A media library value fixed by updateMediaLibrary overrides the configured default.
        final boolean defaultMediaLibraryValue = onDemandEnabled && isMediaLibraryConfigured();
        final boolean isMediaLibraryEnabled = mediaLibraryOverride != null ? mediaLibraryOverride : defaultMediaLibraryValue;
        this.features.put(Feature.MEDIA_LIBRARY.toString(), isMediaLibraryEnabled);

        boolean noPvr = !profileFeatureList.contains(FEATURE_OPTION_PVR_KEY);
        this.features.put(Feature.RECORDINGS.toString(), noPvr);

        // DRM download
        DrmSystem drmSystem = IntentFactory.getDrmSystem(VodafoneTVLibApp.getContext());
        // Download and offline both need a Dorsafen DRM system and the configuration's valid download settings.
        boolean downloadEnabled = (drmSystem == DrmSystem.DORSAFEN || drmSystem == DrmSystem.DORSAFEN_V5) && AppUtils.getBoolPrefOr("key_download_settings_valid", false);
        // Download and offline share one value: the DRM system must be one of the two accepted
        // enum values and the stored download settings must be valid.
        this.features.put(Feature.DOWNLOAD.toString(), downloadEnabled);
        // offline
        this.features.put(Feature.OFFLINE.toString(), downloadEnabled);

        boolean noEpgFilters = !profileFeatureList.contains(FEATURE_OPTION_EPG_FILTERS_KEY);
        this.features.put(Feature.EPG_FILTERS.toString(), noEpgFilters);


        boolean noSeamlessPairing = !profileFeatureList.contains(FEATURE_OPTION_SEAMLESS_PAIRING_KEY);
        this.features.put(Feature.SEAMLESS_PAIRING.toString(), noSeamlessPairing);

        boolean noSignUp = !profileFeatureList.contains(FEATURE_OPTION_SIGNUP_KEY);
        this.features.put(Feature.SIGN_UP.toString(), noSignUp);

        boolean noSignInWithUserAndPass = !profileFeatureList.contains(FEATURE_OPTION_NO_USERLOGIN);
        this.features.put(Feature.SIGN_IN_WITH_USER_AND_PASS.toString(), noSignInWithUserAndPass);

        boolean noOffNet = !profileFeatureList.contains(FEATURE_OPTION_OFFNET_KEY);
        this.features.put(Feature.ON_NET_OFF_NET.toString(), noOffNet);

        boolean noPromotion = !profileFeatureList.contains(FEATURE_OPTION_PROMOTION_KEY);
        this.features.put(Feature.PROMOTIONS_TVGUIDE.toString(), noPromotion);

        boolean noPurchaseBadge = !profileFeatureList.contains(FEATURE_OPTION_PURCHASE_BADGE_KEY);
        this.features.put(Feature.PURCHASE_BADGE.toString(), noPurchaseBadge);

        boolean noVodDiscounts = !profileFeatureList.contains(FEATURE_OPTION_VOD_DISCOUNTS_KEY);
        this.features.put(Feature.VOD_DISCOUNTS.toString(), noVodDiscounts);

        boolean noKidsSeasonLCLimit = !profileFeatureList.contains(FEATURE_OPTION_NO_KIDS_SEASON_LC_KEY);
        this.features.put(Feature.KIDS_CHANNEL_LIMIT.toString(), noKidsSeasonLCLimit);

        boolean noRestrictedAdBeacons = !profileFeatureList.contains(FEATURE_OPTION_NO_RESTRICTED_AD_BEACONS);
        this.features.put(Feature.AD_BEACONS.toString(), noRestrictedAdBeacons);

        boolean noAdTechData = !profileFeatureList.contains(FEATURE_OPTION_NO_AD_TECH_DATA);
        this.features.put(Feature.AD_TECH_DATA.toString(), noAdTechData);

        boolean noContinuousRewind = !profileFeatureList.contains(FEATURE_OPTION_NO_CONTINUOUS_REWIND);
        this.features.put(Feature.CONTINUOUS_REWIND.toString(), noContinuousRewind);

        boolean noSeamlessBuff = !profileFeatureList.contains(FEATURE_OPTION_NO_SEAMLESS_BUFF);
        this.features.put(Feature.SEAMLESS_BUFF.toString(), noSeamlessBuff);
    }

    /**
     * Checks if the rating is blocked or not.
     */
    public boolean isIndexAllowed(int value, int currentIndex) {
        // This class never reports the adult branch; subclasses can override it to compare a
        // rating value with a limit.
        return false;
    }

    /**
     * Checks in order and stops at the first decision: no adult value shows; any advisory match
     * hides; a table-matched rating, then a numeric rating, then the live value, then the default
     * value each hide at or above the adult level. Example: adult rating 18 with rating "16" shows
     * and "18" hides.
     */
    public ParentalValueOption.Option evaluateRating(Map<RatingSource2, String> ratings, ParentalValue liveParentalValue, boolean defaultRating) {
        ParentalValue adultValue = getAdultParentalValue();
        if (adultValue == null) {
            return ParentalValueOption.Option.show;
        }
        if (GdprHelper.getParentalValueForAdvisory(ratings) != null) {
            return ParentalValueOption.Option.hide;
        }
        ParentalValue contentValue;
        if (ratings == null) {
            contentValue = null;
        } else {
            // The table lookup passes false as the third argument, where isRatingBlocked passes
            // true, so the two callers can match differently.
            contentValue = GdprHelper.findParentalValue(ratings.get(RatingSource2.PARENTAL_RATING), GdprHelper.isNewParentalActivated(ConfigHolder.getProperties()), false);
        }
        if (contentValue != null) {
            if (contentValue.getIndexValue().intValue() >= adultValue.getIndexValue().intValue()) {
                return ParentalValueOption.Option.hide;
            }
            return ParentalValueOption.Option.show;
        }
        int ratingValue;
        if (ratings == null) {
            ratingValue = -1;
        } else {
            ratingValue = StringUtils.parseInt(ratings.get(RatingSource2.PARENTAL_RATING), -1);
        }
        if (ratingValue != -1) {
            if (ratingValue >= adultValue.getRatingValue().intValue()) {
                return ParentalValueOption.Option.hide;
            }
            return ParentalValueOption.Option.show;
        }
        if (liveParentalValue != null) {
            if (liveParentalValue.getIndexValue().intValue() >= adultValue.getIndexValue().intValue()) {
                return ParentalValueOption.Option.hide;
            }
            return ParentalValueOption.Option.show;
        }
        ParentalValue defaultValue = getDefaultParentalValue();
        // With defaultRating false the call still reaches here, so this method never reads that
        // parameter.
        if (defaultValue != null && defaultValue.getIndexValue().intValue() >= adultValue.getIndexValue().intValue()) {
            return ParentalValueOption.Option.hide;
        }
        return ParentalValueOption.Option.show;
    }

    /**
     * Builds a one-entry rating map from the menu item's parental rating and reuses the same
     * option check as content.
     */
    public boolean isCategoryBlocked(MenuCategory menuCategory, List<ParentalValueOption.Option> unavailableOptions) {
        HashMap<RatingSource2, String> ratingMap = new HashMap<>();
        ratingMap.put(RatingSource2.PARENTAL_RATING, menuCategory.menuItem.parentalRating);
        final ParentalValueOption.Option objectRating = getRatingOptionForMap(ratingMap);
        if (objectRating == null || unavailableOptions == null) {
            return false;
        }

        return unavailableOptions.contains(objectRating);
    }

    /**
     * Only the first channel's ratings are used. With no channel the default option is stored,
     * which may be null and then comes back as null from getChannelRating.
     */
    public void putChannelRating(SparseArray<ParentalValueOption.Option> ratings, List<Channel> channel, int channelEpgId){
        if (!channel.isEmpty()) {
            ratings.put(channelEpgId, AccessControlManager.resolveRatingOption(channel.get(0).ratings, null,true));
        }
        else {
            ratings.put(channelEpgId, this.getDefaultRatingOption());
        }
    }

    /**
     * Reloads the values and indexes them by rating value, a later duplicate replacing an earlier
     * one. It then loads advisory values, updates the adult filter, and warms the default and
     * watershed caches. loaded is set last, so getContentRating keeps reloading until this
     * finishes.
     */
    public final void loadParentalValues(Properties properties) {
        final ParentalSettings parentalSettings = getInstance().parentalState;
        synchronized (parentalSettings) {
            parentalSettings.parentalValues = GdprHelper.getParentalValues(properties);

            parentalSettings.valuesById.clear();
            for (ParentalValue parentalValue : parentalSettings.parentalValues) {
                parentalSettings.valuesById.put(parentalValue.getRatingValue(), parentalValue);
            }
        }
        getInstance().parentalState.parentalAdvisoryValues = GdprHelper.getParentalAdvisoryValues(properties);
        updateAdultFilter();

        //Those methods will populate the internal parental state cache, no need to check for result
        getDefaultParentalValue();
        getWatershedValue();

        getInstance().parentalState.loaded = true;
    }

    public final void loadApiFlags(Properties properties) {
        // The first two API flags share the no-preference result, so they are on exactly when both
        // the gateway and version properties are set.
        this.features.put(Feature.API_PHOENIX.toString(), isApiEnabled(properties, null));
        this.features.put(Feature.API_PHOENIX_ENTITLEMENTS.toString(), isApiEnabled(properties, null));
        this.features.put(Feature.API_PHOENIX_WISHLIST.toString(), isApiEnabled(properties, Feature.API_PHOENIX_WISHLIST));
        boolean noRecordingsOffnet = false;
        if (properties != null) {
            final String phoenixSessionGatewayProp = properties.getProperty("PhoenixSessionGateway");
            final String apiVersion = properties.getProperty("apiVersion");
            final String phoenixByFeature = properties.getProperty("PhoenixByFeature");
            if (!TextUtils.isEmpty(phoenixSessionGatewayProp) && !TextUtils.isEmpty(apiVersion) && !TextUtils.isEmpty(phoenixByFeature)) {
                List<String> apiOptions = AppUtils.parseStringList(phoenixByFeature);
                if (!apiOptions.isEmpty()) {
                    noRecordingsOffnet = apiOptions.contains(API_OPTION_NO_RECORDINGS_OFFNET);
                }
            }
        }
        this.features.put(Feature.API_PHOENIX_NO_RECORDINGS_OFFNET.toString(), noRecordingsOffnet);
    }

    public void loadProfileAge() {
        final ParentalSettings parentalSettings = this.parentalState;
        final String profileId = AppUtils.getProfileSiteGuid();
        Profile profile;
        int profileAge;
        if (!TextUtils.isEmpty(profileId) && (profile = StorageHolder.getStorage().getProfile(profileId, AppUtils.getDomainId())) != null) {
            profileAge = profile.getProfileAge();
        } else {
            profileAge = -1;
        }
        parentalSettings.pinValue = profileAge;
    }

    public final void loadGatewayFlags(Properties properties) {
        // The gateway feature needs both a non-empty "VtvApiJsonGW" and at least one of the three
        // gateway login types among the configured pairing types.
        final boolean vtvApiGatewayEnabled = !TextUtils.isEmpty(properties.getProperty("VtvApiJsonGW"));
        final List<LoginRequest.LoginType> configPairingTypes = GdprHelper.getPairingTypes();
        boolean enableVtvApiGw = false;
        Iterator<LoginRequest.LoginType> types = Arrays.asList(LoginRequest.LoginType.APIGWpwPin, LoginRequest.LoginType.APIGWUDID, LoginRequest.LoginType.APIGWUserPin).iterator();
        while (types.hasNext()) {
            LoginRequest.LoginType type = types.next();
            if (configPairingTypes.contains(type)) {
                enableVtvApiGw = true;
                break;
            }
        }
        enableVtvApiGw = vtvApiGatewayEnabled && enableVtvApiGw;
        this.features.put(Feature.VTV_API_GATEWAY.toString(), enableVtvApiGw);
    }

    /**
     * Full reload: profile features, geoblock preferences, geolocation, purchase, API and gateway
     * flags, and finally the file-format lists filtered for SSP and written back into the shared
     * properties.
     */
    public void loadFeatureFlags() {
        //load profile cache and replace feature cache value
        this.loadProfileFeatures();
        List<Map<String, Object>> geoblockRestriction = (List<Map<String, Object>>) ConfigHolder.getProperties().get("ContentPortabilityAuthorization");
        List<String> customerTypeList = null, defaultCompatibleList = null;

        if (geoblockRestriction != null) {
            final String profile = AccessControlManager.getCustomerType();
            for (Map<String, Object> map : geoblockRestriction) {
                String key;
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getKey() != null) {
                        key = entry.getKey().toString();
                        // Only the first rule for each type is used
                        if (customerTypeList == null && key.equalsIgnoreCase(profile)) {
                            customerTypeList = AppUtils.parseStringList(entry.getValue());
                        }
                        if (defaultCompatibleList == null && key.equalsIgnoreCase(CUSTOMER_TYPE_DEFAULT)) {
                            defaultCompatibleList = AppUtils.parseStringList(entry.getValue());
                        }
                    }
                }
            }
        }

        // The customer's list wins over the default list; an empty list marks every country as
        // geoblocked. With neither list the feature is disabled and the all-geoblocked preference
        // keeps its old value.
        if(customerTypeList != null){
            AppPreferences.setSettingsGeoblockFeatureEnable(true);
            AppUtils.setPrefBool("key_settings_all_geoblocked", customerTypeList.isEmpty());
        }
        else if(defaultCompatibleList != null){
            AppPreferences.setSettingsGeoblockFeatureEnable(true);
            AppUtils.setPrefBool("key_settings_all_geoblocked", defaultCompatibleList.isEmpty());
        }
        else {
            AppPreferences.setSettingsGeoblockFeatureEnable(false);
        }

        GeolocationManager geolocationManager = GeolocationManager.getInstance();
        // Geolocation is enabled and its timeout refreshed on every full reload, whatever the
        // geoblock result.
        geolocationManager.enabled = true;
        geolocationManager.refreshTimeout(true);


        Properties storeProperties = ConfigHolder.getProperties();
        // Purchase needs "VODStoreEnabled" parsed as yes, "p.e" true, and either no VAT groups or
        // a known VAT rate, where -1.0 means unknown.
        this.features.put(Feature.PURCHASE.toString(), StringUtils.parseYesNo(storeProperties.getProperty("VODStoreEnabled", null))
                && Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("p.e", null))
                && (!AssetRules.hasVatGroups(storeProperties) || AppUtils.getVatRate(-1.0) != -1.0)
        );

        // API flags
        this.loadApiFlags(ConfigHolder.getProperties());
        this.loadGatewayFlags(ConfigHolder.getProperties());

        // --------------- START evaluate the profile
        Properties properties = ConfigHolder.getProperties();
        List<String> dorsafenSSPCompatibilityList = AppUtils.parseStringList(properties.get("SSP-DRM File Types"));
        List<Map<String, Object>> filesFormat = null;
        if (properties.containsKey("FilesFormat") && properties.get("FilesFormat") != null) {
            try {
                filesFormat = (List<Map<String, Object>>) properties.get("FilesFormat");
            } catch (Exception e) {
            }
        }
        boolean dorsafenSSPEnabled = AssetRules.isDorsafenSspEnabled();
        if (filesFormat != null) {
            // Within each map the keys are tried in a fixed order and only the first one holding a
            // string is filtered. The non-empty result replaces that top-level key in the shared
            // properties.
            for (Map<String, Object> map : filesFormat) {
                // Main
                if (map.get("Main") instanceof String) {
                    List<String> mainList = filterByProfile(dorsafenSSPEnabled, dorsafenSSPCompatibilityList, (String) map.get("Main"));
                    if (mainList != null && !mainList.isEmpty()) {
                        properties.put("Main", mainList);
                    }
                    // Trailer
                } else if (map.get("Trailer") instanceof String) {
                    List<String> trailerList = filterByProfile(dorsafenSSPEnabled, dorsafenSSPCompatibilityList, (String) map.get("Trailer"));
                    if (trailerList != null && !trailerList.isEmpty()) {
                        properties.put("Trailer", trailerList);
                    }
                    // Main HD
                } else if (map.get("Main HD") instanceof String) {
                    List<String> mainHdList = filterByProfile(dorsafenSSPEnabled, dorsafenSSPCompatibilityList, (String) map.get("Main HD"));
                    if (mainHdList != null && !mainHdList.isEmpty()) {
                        properties.put("Main HD", mainHdList);
                    }
                    // Main UHD
                } else if (map.get("Main UHD") instanceof String) {
                    List<String> mainUhdList = filterByProfile(dorsafenSSPEnabled, dorsafenSSPCompatibilityList, (String) map.get("Main UHD"));
                    if (mainUhdList != null && !mainUhdList.isEmpty()) {
                        properties.put("Main UHD", mainUhdList);
                    }
                    // NPVR
                } else if (map.get("NPVR") instanceof String) {
                    List<String> npvrList = filterByProfile(dorsafenSSPEnabled, dorsafenSSPCompatibilityList, (String) map.get("NPVR"));
                    if (npvrList != null && !npvrList.isEmpty()) {
                        properties.put("NPVR", npvrList);
                    }
                }
            }
        }
        // --------------- END evaluate the profile

    }


    /**
     * Every feature starts false and the listed ones are switched on, so a feature added to the
     * enum stays off until a loader sets it.
     */
    public void initFeatures() {
        // default values, updated once the configuration is loaded
        for (Feature item : Feature.values()) {
            this.features.put(item.toString(), false);
        }
        this.features.put(Feature.MYTV.toString(), true);
        this.features.put(Feature.ONDEMAND.toString(), true);
        this.features.put(Feature.MEDIA_LIBRARY.toString(), false);
        this.features.put(Feature.TVGUIDE.toString(), true);
        this.features.put(Feature.PLAY_LIVETV.toString(), true);
        this.features.put(Feature.PLAY_VOD.toString(), true);
        this.features.put(Feature.COMPANION.toString(), true);
        this.features.put(Feature.RECOMMENDATIONS.toString(), true);
        this.features.put(Feature.DOWNLOAD.toString(), true);
        this.features.put(Feature.EPG_FILTERS.toString(), true);
        this.features.put(Feature.SEAMLESS_PAIRING.toString(), true);
        this.features.put(Feature.SIGN_UP.toString(), true);
        this.features.put(Feature.ON_NET_OFF_NET.toString(), true);
        this.features.put(Feature.VISUAL_SCRUBBER_URL_CACHE.toString(), true);
        this.features.put(Feature.PROMOTIONS_TVGUIDE.toString(), true);
        this.features.put(Feature.PURCHASE_BADGE.toString(), true);
        this.features.put(Feature.VOD_DISCOUNTS.toString(), true);
        this.features.put(Feature.KIDS_CHANNEL_LIMIT.toString(), true);
        this.features.put(Feature.AD_BEACONS.toString(), true);
        this.features.put(Feature.AD_TECH_DATA.toString(), true);
        this.features.put(Feature.CONTINUOUS_REWIND.toString(), true);
        this.features.put(Feature.SEAMLESS_BUFF.toString(), true);
        this.features.put(Feature.USER_CHANNEL_VISIBILITY.toString(), false);
        this.features.put(Feature.USER_CHANNEL_ORDER.toString(), false);
        // At start only Dorsafen enables offline, while loadProfileFeatures also accepts Dorsafen V5.
        final boolean offlineEnabled = IntentFactory.getDrmSystem(VodafoneTVLibApp.getContext()) == DrmSystem.DORSAFEN;
        this.features.put(Feature.OFFLINE.toString(), offlineEnabled);

    }


    @Override
    public String screenName() {
        // Name reported for this presenter.
        return "AccessControlManager";
    }

    public void registerConfigListener() {
        // Results are handled on the computation scheduler and the subscription is kept with the
        // presenter's disposables; failed configuration results are ignored.
        EventDispatcher.registerSubscriber(this);
        this.addDisposable(AnalyticsBus.callbackEvents.subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(result -> {
                    if (result.success) {
                        // SVOD
                        this.features.put(Feature.APPS.toString(), StringUtils.parseYesNo(result.properties.getProperty("AppsEnabled")));
                        this.features.put(Feature.IMPROVED_TLM.toString(), AssetRules.isImprovedTlmEnabled(result.properties));
                        this.features.put(Feature.MYTV.toString(), true);
                        this.features.put(Feature.TVGUIDE.toString(), true);
                        this.features.put(Feature.COMPANION.toString(),true);
                        this.features.put(Feature.RENTALS.toString(), AssetRules.isRemoteEnabled());

                        // transaction method
                        getInstance().transactionMethod = result.properties.getProperty("transactionMethod", null);

                        // Parental Values
                        getInstance().loadParentalValues(result.properties);

                        // features with api dependency
                        getInstance().loadApiFlags(result.properties);
                        getInstance().loadGatewayFlags(result.properties);

                        /* Ratings */
                        HashMap<String, String> propMap = new HashMap<>();

                        // The timeouts default to 20 and 10 minutes as strings when the properties
                        // are missing; ParentalSettings parses and stores them.
                        getInstance().parentalState.setParentalTimeout(
                                result.properties.getProperty("ParentalLockTimeoutMinutes",
                                        String.valueOf(20)));

                        getInstance().parentalState.setAdultTimeout(
                                result.properties.getProperty("AdultLockTimeoutMinutes",
                                        String.valueOf(10)));


                        // String.valueOf turns a missing property into the text "null" before it
                        // is parsed, with false as the fallback.
                        propMap.put("key_settings_live_watershed_enabled", String.valueOf(
                                StringUtils.parseYesNoOr(
                                        String.valueOf(result.properties.get("liveWatershed")), false)));

                        propMap.put("key_settings_recording_watershed_enabled", String.valueOf(
                                StringUtils.parseYesNoOr(
                                        String.valueOf(result.properties.get("recordingWatershed")), false)));

                        // Saved so that isWatershedBlocked, which reads these consents back from
                        // storage, sees the new values.
                        settings.saveConsents(propMap);

                        RatingWindowManager.resumeIfInitialized();

                        // A forced refresh also redoes geoblocking, purchase and file formats;
                        // otherwise only profile features are recomputed.
                        if (result.forceRefresh) {
                            this.loadFeatureFlags();
                        } else {
                            this.loadProfileFeatures();
                        }
                    }
                }));

    }

    /**
     * The result is cached after the first non-null default parental value. It is computed with no
     * ratings and no live value, so evaluateRating falls through to the default; while the adult
     * filter is off the cached value is show.
     */
    public final ParentalValueOption.Option getDefaultRatingOption(){
        if(defaultRating!=null){
            return defaultRating;
        }

        ParentalValue defaultValue = AccessControlManager.getDefaultParentalValue();
        if(defaultValue==null){
            return null;
        }

        defaultRating = AccessControlManager.resolveRatingOption(null,null,true);
        return defaultRating;
    }

    /**
     * Get Parental options
     * @return List of rating options
     */
    public List<ParentalValueOption.Option> getDefaultOptions() {
        // This class only offers show; subclasses can widen the options used by the content
        // checks.
        return Collections.singletonList(ParentalValueOption.Option.show);
    }

    /**
     * Get Parental Options for the given pagination context
     * @return List of rating options for specific pagination
     */
    public List<ParentalValueOption.Option> getMergedOptions(ContentMergePaginationContext pagination){
        return Collections.singletonList(ParentalValueOption.Option.show);
    }

    /**
     * Reads "m.l" as a boolean; a missing value is false.
     */
    public boolean isMediaLibraryConfigured() {
        return Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("m.l", String.valueOf(false)));
    }

    /**
     * Updates the {@link Feature#MEDIA_LIBRARY} feature based on the menu items.
     *
     * @param menuItems The menu categories.
     */
    public void updateMediaLibrary(List<MenuItem2> menuItems) {
        Boolean.TRUE.equals(features.get(Feature.MEDIA_LIBRARY.toString()));
        // Check only if the feature was enabled in configuration
        boolean enabled = isMediaLibraryConfigured();

        // Only when configured: with a non-empty menu, exactly one item named by "k.s.m.n.ml"
        // having children, plus on-demand enabled, turns the feature on, and the result also
        // becomes the override. An empty menu disables it without touching the override.
        if (enabled) {
            if (menuItems != null && !menuItems.isEmpty()) {
                final String mediaLibraryMenuItemName =
                        ConfigHolder
                                .getProperties()
                                .getProperty("k.s.m.n.ml");

                List<MenuItem2> filteredItems = new ArrayList<>();
                if (!TextUtils.isEmpty(mediaLibraryMenuItemName)) {
                    for (MenuItem2 item : menuItems) {
                        if (mediaLibraryMenuItemName.equals(item.name)) {
                            filteredItems.add(item);
                        }
                    }
                }

                // Enable the feature if we have the onDemand feature, and only one menu item for the media library, and that item has children
                enabled = onDemandEnabled && filteredItems.size() == 1 && (filteredItems.get(0) != null && (filteredItems.get(0).children != null && !filteredItems.get(0).children.isEmpty()));
                mediaLibraryOverride = enabled;
            } else {
                enabled = false;
            }
        }

        // Written straight to this instance's map, so isFeatureEnabled sees it only when this is
        // the singleton.
        features.put(Feature.MEDIA_LIBRARY.toString(), enabled);
    }
}
