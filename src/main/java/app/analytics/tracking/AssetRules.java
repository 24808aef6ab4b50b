/*
 * Answers yes-or-no questions about what the app may do with a given asset, channel or session,
 * and lists what blocks playback. It reads config properties, feature switches, stored preferences
 * and consents, the network and home state, and each asset's content-tag map. Higher-level checks
 * such as canRecord, canPlayLiveStream and getPlayRestrictions combine the clock helpers
 * (isAiringNow, isPast, isInFuture, all in seconds against the synced time cache) with
 * isAllowedInLocation. getPlayRestrictions hands past programs to getRestrictions. The class keeps
 * no state of its own and reads shared singletons on every call, so repeated calls can give
 * different answers as settings or network change.
 */
package app.analytics.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.Time;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.AccessControlManager;
import app.access.AssetNotifier;
import app.access.CompanionManager;
import app.access.TokenManager;
import app.remote.SdkManager;
import com.calmetra.remotesdk.model.enums.Modules;
import app.access.HomeNetworkMonitor;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.auth.login.LoginRequest;
import app.config2.ConfigHolder;
import app.content.options.TrackOptionUtils;
import app.model2.AppModule;
import app.model2.AssetKind;
import app.model2.PlaybackPermission;
import app.model2.TransmissionType;
import app.model2.VideoQuality;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class AssetRules {

    /**
     * Both the companion availability and the push-to-TV preference must hold; either one being
     * off disables it.
     */
    public static boolean isLiveTvEnabled() {
        return CompanionManager.getInstance().isCompanionAvailable()
                && AppPreferences.getPlaybackMobilePushToTvActive();
    }

    /**
     * Inverted flag: the feature stays on unless the "noImprovedTLM" property parses as yes.
     */
    public static boolean isImprovedTlmEnabled(@NonNull Properties prop) {
        return !StringUtils.parseYesNo(prop.getProperty("noImprovedTLM", null));
    }

    /**
     * Recordings themselves can never be recorded again. Only a Program qualifies, and only if it
     * is airing now or starts later and its recording-operation tags allow the current home state.
     * A program that has already ended is refused even when its tags allow recording.
     */
    public static boolean canRecord(Asset asset) {
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
            return false;
        }

        return !(asset instanceof Recording)
                && (
                asset instanceof Program
                        && (isLiveOrAiring(asset) || isInFuture(((Program) asset).startDate))
                        && AssetRules.isAllowedInLocation(
                        HomeNetworkMonitor.getHomeState(),
                        ((Program) asset).contentTags,
                        PlaybackPermission.RECORDING_OPERATIONS_IN_HOME,
                        PlaybackPermission.RECORDING_OPERATIONS_OUT_OF_HOME
                )
        );
    }

    /**
     * A channel explicitly marked not recordable is refused first. With no valid device, only a
     * non-null subscribed OTT channel passes. Otherwise everything passes, including a null
     * channel.
     */
    public static boolean canRecordChannel(Channel channel) {
        if (channel != null && !channel.isRecordable()) {
            return false;
        }

        if (isFeatureDisabled()) {
            return channel != null && channel.isOfType(TransmissionType.OTT) && channel.isSubscribed;
        }

        return true;
    }

    /**
     * Compares start plus duration against DorsafenUtils.getElapsedDays(). Non-program assets always
     * count as not finished.
     */
    public static boolean isProgramNotFinished(Asset asset) {
        if (asset instanceof Program) {
            Program program = (Program) asset;
            // Start plus duration is compared with >=, so an asset whose end equals the current
            // value still counts as not finished.
            return (program.getStartDate() + program.getDuration()) >= DorsafenUtils.getElapsedDays();
        }
        return true;
    }

    public static boolean isPlatformFlagSet() {
        return CompanionManager.getInstance().castReady;
    }

    public static boolean isRegexPaddingEnabled() {
        // Boolean.parseBoolean returns false for a missing (null) property, so this and the
        // similar flags below are off unless the property is the text "true" in any case.
        return Boolean.parseBoolean(ConfigHolder.getProperties().getProperty(
                "CONFIG_REGEX_PADDING_ENABLED", null));
    }

    /**
     * Extended playback (start over beside watch in the guide's action bar) follows the restart
     * feature switch of the app's key prefix ("m_restart" / "stv_restart"), as AssetTags reads it.
     */
    public static boolean isExtendedPlaybackEnabled() {
        return app.util.AppConfig.isFeatureEnabled(app.config.loader.AssetTags.prefixKey("_restart"));
    }

    public static boolean isAnalyticsEnabled() {
        // Needs both the analytics app module and the "anal" config property to be true.
        return isAnalyticsFeatureEnabled()
                && Boolean.parseBoolean(ConfigHolder.getProperties().getProperty(
                "anal", null));
    }

    public static boolean isAnalyticsFeatureEnabled() {
        return VodafoneTVLibApp.isFeatureEnabled(AppModule.ANALYTICS);
    }

    public static boolean isAppRegionEnabled() {
        // The config property is checked first; only when it is true are the stored consents
        // consulted.
        boolean isEnabled = Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("h.r", null));
        if (isEnabled) {
            boolean inband = false;
            boolean outofband = false;
            HashMap<String, String> appRegion =
                    StorageHolder.getStorage().getConsentsByKey("key_app_region_enabled");
            // The stored value must be exactly "inband" or "outofband" (case-sensitive); any other
            // value or an absent entry disables the region.
            String result = appRegion.get("key_app_region_enabled");
            if (result != null) {
                inband = result.equals("inband");
                outofband = result.equals("outofband");
            }
            return (inband || outofband);
        }
        return false;
    }

    public static boolean isDorsafenSspEnabled() {
        Properties properties = ConfigHolder.getProperties();
        // The null guard on the properties object makes this return false rather than throw when
        // config has not been loaded.
        return properties != null &&
                Boolean.parseBoolean(properties.getProperty("dorsafen_ssp_enabled", null)) &&
                AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX);
    }

    public static boolean isRemoteEnabled() {
        return Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("r.e", null));
    }

    /** A session can be refreshed when tokens are stored (always so under the API gateway). */
    public static boolean canRefreshTokens() {
        return TokenManager.getInstance().hasTokens();
    }

    /** Chromecast is on: cast is ready and the Chromecast module is among the supported ones. */
    public static boolean isChromecastEnabled() {
        return CompanionManager.castReady && SdkManager.supportedModules.contains(Modules.CHROMECAST);
    }

    /**
     * Every condition is ANDed in order. The gateway API feature must be off, both AuthGW and
     * JsonGW must be configured, a gateway URL must exist, and the network must be mobile. The
     * roaming check needs a context; with no active network left by then, silent login is off.
     */
    public static boolean canSilentLogin() {
        // The gateway URL is fetched up front but only tested after the feature and config checks;
        // an empty or null URL disables silent login.
        String gatewayUrl = GdprHelper.getGatewayForLoginType(LoginRequest.LoginType.silentLogin);

        boolean useDorsafenApi = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY);

        boolean enable = !useDorsafenApi && GdprHelper.isPairingTypeSupported(LoginRequest.LoginType.silentLogin);

        // Only the presence of the two keys is checked, not their values.
        enable = enable && ConfigHolder.getProperties().get("AuthGW") != null
                && ConfigHolder.getProperties().get("JsonGW") != null;

        enable = enable && !TextUtils.isEmpty(gatewayUrl);

        enable = enable && HomeNetworkMonitor.getNetworkType().equals(HomeNetworkMonitor.NetworkType.MOBILE);

        if (enable && VodafoneTVLibApp.getContext() != null
                && HomeNetworkMonitor.getNetworkType().equals(HomeNetworkMonitor.NetworkType.MOBILE)) {
            // The roaming check runs only when a context exists; if no context is available the
            // result stays as computed from the earlier checks. A null active network turns it
            // off.
            ConnectivityManager cm = (ConnectivityManager) VodafoneTVLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            enable = enable && ni != null && !ni.isRoaming();
        }

        return enable;
    }

    public static boolean canShowSignUp() {
        if (canSilentLogin()) {
            // Sign-up shows only when silent login is possible and the configured JsonGW value
            // matches the gateway remembered from the last session. An empty JsonGW never matches.
            boolean isSelectedAuthGateway =
                    !TextUtils.isEmpty(ConfigHolder.getProperties().getProperty("JsonGW"))
                            && ConfigHolder.getProperties().getProperty("JsonGW")
                            .equals(AppPreferences.getLastSessionSelectedGateway());

            return isSelectedAuthGateway;
        }

        return false;
    }

    public static boolean isSignUpAvailable() {
        // All three must hold: a sign-up app is configured, the sign-up feature is on, and no
        // first login has succeeded yet. The preference defaults to false, so a fresh install
        // passes that last check.
        return !TextUtils.isEmpty(AppPreferences.getSettingsSignUpApp(null))
                && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.SIGN_UP)
                && !AppUtils.getBoolPrefOr("key_ftu_first_login_successful", false);
    }

    public static boolean hasContentTag(Asset asset, PlaybackPermission contentTag) {
        if (asset != null && contentTag != null && asset.contentTags != null) {
            // A tag that is present and true counts; a missing tag or a false value both yield
            // false.
            return asset.contentTags.containsKey(contentTag) && asset.contentTags.get(contentTag);
        }
        return false;
    }

    public static boolean isNotForceUpdate() {
        Properties properties = ConfigHolder.getProperties();
        // A missing key means no forced update. When the key exists its value is turned into text
        // with String.valueOf, so non-string values are also parsed as yes or no.
        return !properties.containsKey("config.version.isforceupdate")
                || !StringUtils.parseYesNo(String.valueOf(properties.get("config.version.isforceupdate")));
    }

    public static boolean hasVatGroups(Properties result) {
        // The "VAT Groups" entry is read as a raw List; a missing entry or an empty list both mean
        // no groups.
        List list = (List) result.get("VAT Groups");
        return list != null && !list.isEmpty();
    }

    public static boolean isVodDiscountEnabled() {
        return AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VOD_DISCOUNTS);
    }

    public static boolean isInWishlist(Asset asset) {
        // Recordings never count as wishlisted, even with the WISHLIST tag set.
        return asset != null && asset.contentTags != null
                && asset.contentTags.get(PlaybackPermission.WISHLIST) != null
                && asset.contentTags.get(PlaybackPermission.WISHLIST)
                && !(asset instanceof Recording);
    }

    public static boolean isInBackgroundDownloadWindow() {
        Time fromTime = DateTimeUtil.parseTime(AppPreferences.DownloadSetting.TIME_LIMITED_BACKGROUND_DOWNLOAD.getMinValueString());
        Time toTime = DateTimeUtil.parseTime(AppPreferences.DownloadSetting.TIME_LIMITED_BACKGROUND_DOWNLOAD.getMaxValueString());
        // Both preference bounds must parse as times and satisfy DateTimeUtil.isOneDayApart; an
        // unparsable bound makes this false.
        return fromTime != null && toTime != null && DateTimeUtil.isOneDayApart(fromTime, toTime);
    }

    public static boolean isRecommendationsCarousel() {
        // The carousel needs recommendations on, and then either the top-channel recommendation
        // preference off or the default consent version present.
        return isRecommendationsEnabled()
                && (!AppPreferences.isTopChannelReco(false) || GdprHelper.hasDefaultConsentVersion());
    }

    public static boolean isRecommendationsEnabled() {
        return AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECOMMENDATIONS);
    }

    public static boolean isRecommendationsAvailable() {
        return isRecommendationsEnabled() && GdprHelper.hasDefaultConsentVersion();
    }

    public static boolean hasGdprConsent() {
        return GdprHelper.hasGdpr(GDPR.GdprType.CONSENT, "");
    }

    public static boolean isNonMobileOrAllowed() {
        // True on any non-mobile network, or on mobile when the user allowed playback over mobile
        // data.
        return HomeNetworkMonitor.getNetworkType() != HomeNetworkMonitor.NetworkType.MOBILE
                || AppPreferences.isPlaybackMobileDataActive();
    }

    public static boolean isRecordingNotificationEnabled(boolean outOfApp, AssetNotifier.NotificationType type) {
        // Read up front but used only for in-app notifications.
        boolean appNotificationsEnable = AppPreferences.isNotificationEnabled(type);
        boolean notificationsEnable;
        HashMap<String, String> orDefaultNotification = StorageHolder.getStorage()
                .getConsentsByKey("key_property_recordings_notifications_enabled");
        // With no stored consent the server-side switch counts as off. An out-of-app notification
        // follows only that switch, while an in-app one also needs the user's per-type setting.
        if (!orDefaultNotification.isEmpty()) {
            notificationsEnable = Boolean.parseBoolean(orDefaultNotification.get("key_property_recordings_notifications_enabled"));
        } else {
            notificationsEnable = false;
        }

        if (outOfApp) {
            return notificationsEnable;
        } else {
            return notificationsEnable && appNotificationsEnable;
        }
    }

    /**
     * With canPlayPast true only past items pass the time check (future and airing ones are
     * restricted), which is how the catch-up callers use it; with false no time restriction
     * applies. The location check applies in both cases.
     */
    public static boolean hasNoRestrictions(Asset asset, boolean canPlayPast) {
        List<Restriction> restrictions;
        if (canPlayPast) {
            restrictions = getRestrictions(asset, true, false);
        } else {
            restrictions = getRestrictions(asset, true, true);
        }
        return restrictions.isEmpty();
    }

    public static boolean canPlayLiveStream(Asset asset) {
        // All must hold: a non-recording Program, currently airing or live PPV, live-stream tags
        // permitting the current home state, and the live restart trick permission.
        return (asset instanceof Program)
                && !(asset instanceof Recording)
                && isLiveOrAiring(asset)
                && isAllowedInLocation(
                HomeNetworkMonitor.getHomeState(),
                ((Program) asset).contentTags,
                PlaybackPermission.LIVE_STREAM_IN_HOME,
                PlaybackPermission.LIVE_STREAM_OUT_OF_HOME
        )
                && canUseTrickModes(asset, true);
    }

    public static boolean canUseTrickModes(Asset asset, boolean live) {
        // Null or Dummy assets never allow trick modes. Non-program assets and recordings always
        // do. Only live or catch-up programs are checked against their location tags.
        if (asset != null && asset.type != AssetKind.Dummy) {
            if (asset instanceof Program && !(asset instanceof Recording)) {
                return canUseTrickAction((Program) asset, live);
            } else {
                return true;
            }
        }

        return false;
    }

    public static boolean canStartOver(Asset asset, boolean live) {
        boolean hasPlaybackRetries = false;
        if (asset != null && asset.type != AssetKind.Dummy) {
            if (asset instanceof Program && !(asset instanceof Recording)) {
                boolean canUseTrickAction = canUseTrickAction((Program) asset, live);
                // A live program without the restart permission can still start over when playback
                // retries are above zero. For non-live programs the retry count is never read, so
                // only the catch-up permission decides.
                if (live && !canUseTrickAction) {
                    hasPlaybackRetries = DorsafenUtils.getPlaybackRetries() > 0;
                }
                return canUseTrickAction || hasPlaybackRetries;
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean canTimeShift(Asset asset, boolean live) {
        // Starts true so that a live program which already has the trick permission is not blocked
        // by the retry count.
        boolean hasPlaybackRetries = true;

        if (asset != null && asset.type != AssetKind.Dummy) {
            if (asset instanceof Program && !(asset instanceof Recording)) {
                boolean canUseTrickAction = canUseTrickAction((Program) asset, live);

                if (live) {
                    if (!canUseTrickAction) {
                        hasPlaybackRetries = DorsafenUtils.getPlaybackRetries() > 0;
                    }
                    // A live program also needs the TIME_SHIFTING tag set to true and a positive
                    // duration. For example, an airing program with the restart permission but
                    // duration 0 returns false.
                    boolean canTimeShift = asset.contentTags.get(PlaybackPermission.TIME_SHIFTING) != null
                            && asset.contentTags.get(PlaybackPermission.TIME_SHIFTING);
                    return (canUseTrickAction || hasPlaybackRetries) && canTimeShift && asset.duration > 0;
                } else {
                    return canUseTrickAction;
                }
            } else {
                return true;
            }
        }

        return false;
    }

    public static boolean canUseTrickAction(Program asset, boolean live) {
        if (!(asset instanceof Recording)) {
            // Live playback is judged by the restart tags and non-live playback by the catch-up
            // tags. Both the in-home and out-of-home tag must be in the map, or
            // isAllowedInLocation fails.
            return AssetRules.isAllowedInLocation(
                    HomeNetworkMonitor.getHomeState(),
                    asset.contentTags,
                    live ? PlaybackPermission.TRICK_ACTION_RESTART_IN_HOME
                            : PlaybackPermission.TRICK_ACTION_CATCHUP_IN_HOME,
                    live ? PlaybackPermission.TRICK_ACTION_RESTART_OUT_OF_HOME
                            : PlaybackPermission.TRICK_ACTION_CATCHUP_OUT_OF_HOME
            );
        }
        return true;
    }

    /** An asset that has not started yet cannot be watched back, so its badges leave catch-up out. */
    public static boolean isNotSeriesOrWatchable(Asset asset) {
        return isStartInFuture(asset);
    }

    public static boolean isStartInFuture(Asset asset) {
        // A null range (no start and duration known) means the asset is not treated as future.
        Pair<Long, Integer> timeRange = TrackOptionUtils.getStartAndDuration(asset);

        if (timeRange == null) {
            return false;
        } else {
            return isInFuture(timeRange.first);
        }
    }

    public static boolean isLiveOrAiring(Asset asset) {
        if (asset == null) {
            return false;
        } else if (asset.isLivePPV()) {
            return true;
        } else {
            Pair<Long, Integer> timeRange = TrackOptionUtils.getStartAndDuration(asset);

            if (timeRange == null) {
                return false;
            } else {
                return isAiringNow(timeRange.first, timeRange.second);
            }
        }
    }

    public static boolean isAiringNow(long startTimeInSec, int durationInSec) {
        return isAiringAtOffset(startTimeInSec, durationInSec, 0L);
    }

    public static boolean isAiringAtOffset(long startTimeInSec, int durationInSec, long offsetInSec) {
        // The offset's sign is ignored; its absolute value is always subtracted, moving "now" into
        // the past. Example: start 1000 s, duration 600 s, now 1500 s. Offset 0 gives 1000 <= 1500
        // <= 1600, so true. Offset 900 (or -900) gives 600, so false.
        long currentTime = TimeUnit.MILLISECONDS.toSeconds(
                TimeSync.getTimeCache().currentMillis() - Math.abs(offsetInSec * 1000L));
        // Both ends are inclusive, so the exact start and end seconds count as airing.
        return startTimeInSec <= currentTime && startTimeInSec + durationInSec >= currentTime;
    }

    public static boolean isPast(long timeInSec) {
        // Strict comparison: a time equal to the current second is neither past nor in the future.
        return isGreaterThan(TimeSync.getTimeCache().currentSeconds(), timeInSec);
    }

    public static boolean isGreaterThan(long timePointA, long timeBpoint) {
        return timePointA > timeBpoint;
    }

    public static boolean isInFuture(long timeInSec) {
        return isGreaterThan(timeInSec, TimeSync.getTimeCache().currentSeconds());
    }

    public static List<Restriction> getPlayRestrictions(Asset asset) {
        // A fresh mutable list is returned, so callers may add to it.
        List<Restriction> restrictions = new ArrayList<>();
        // Download assets are never restricted here. The type tests are ordered so that a download
        // or recording that also matches a later type takes its own earlier branch.
        if (asset instanceof DownloadAsset) {
            return restrictions;
        } else if (asset instanceof VodAsset) {
            if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PLAY_VOD)) {
                restrictions.add(Restriction.PLAY);
            }
            if (!isAllowedInLocation(HomeNetworkMonitor.getHomeState(),
                    ((VodAsset) asset).contentTags,
                    PlaybackPermission.VOD_PLAYBACK_IN_HOME,
                    PlaybackPermission.VOD_PLAYBACK_OUT_OF_HOME)) {
                restrictions.add(Restriction.IN_AND_OUT_OF_HOME);
            }
        } else if (asset instanceof Recording) {
            if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
                restrictions.add(Restriction.PLAY);
            }
            if (!isAllowedInLocation(HomeNetworkMonitor.getHomeState(),
                    ((Recording) asset).contentTags,
                    PlaybackPermission.RECORDING_PLAYBACK_IN_HOME,
                    PlaybackPermission.RECORDING_PLAYBACK_OUT_OF_HOME)) {
                restrictions.add(Restriction.IN_AND_OUT_OF_HOME);
            }
        } else if (asset instanceof Program) {
            final Program program = (Program) asset;
            // The airing test uses start plus duration, while the past test below uses endDate. A
            // program that is neither airing nor past, meaning a future one, falls through with no
            // restrictions.
            if (isAiringNow(program.startDate, program.duration)) {
                if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PLAY_LIVETV)) {
                    restrictions.add(Restriction.PLAY);
                }
                if (!isAllowedInLocation(HomeNetworkMonitor.getHomeState(),
                        program.contentTags,
                        PlaybackPermission.LIVE_STREAM_IN_HOME,
                        PlaybackPermission.LIVE_STREAM_OUT_OF_HOME)) {
                    restrictions.add(Restriction.IN_AND_OUT_OF_HOME);
                }
                if (hasContentTag(asset, PlaybackPermission.BLACKOUT)) {
                    restrictions.add(Restriction.BLACKOUT);
                }
            } else if (isPast(program.endDate)) {
                // With canTimeShift true and canPlayFuture false, a past program gets no time
                // restriction, so in practice only the catch-up location check can add a
                // restriction here.
                restrictions.addAll(getRestrictions(asset, true, false));

                if (!hasContentTag(asset, PlaybackPermission.IS_CATCHUP_RB)) {
                    // Past programs without the IS_CATCHUP_RB tag set to true get MISSING_RB in
                    // addition to any location restriction.
                    restrictions.addAll(Collections.singletonList(Restriction.MISSING_RB));
                }
            }
        } else {
            // Any other asset, including null, is refused outright.
            restrictions.add(Restriction.NOT_ALLOWED);
        }
        return restrictions;
    }

    public static boolean isSecureStreamingEnabled() {
        return Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("h.k.r.s.e", null));
    }

    public static List<AssetRules.Restriction> getRestrictions(Asset asset, boolean canTimeShift, boolean canPlayFuture) {
        long startTime = -1;
        long endTime = -1;
        List<AssetRules.Restriction> restrictions = new ArrayList<>();
        // Recordings, and anything that is neither a Program nor a DownloadProgram, go to the
        // first branch. VOD and downloaded VOD only face the catch-up location check; everything
        // else, null included, gets NOT_ALLOWED alone.
        if (asset instanceof Recording || !(asset instanceof Program || asset instanceof DownloadProgram)) {
            if (!(asset instanceof VodAsset || asset instanceof DownloadVod)) {
                restrictions.add(Restriction.NOT_ALLOWED);
                return restrictions;
            } else {
                if (!isAllowedInLocation(HomeNetworkMonitor.getHomeState(), asset.contentTags, PlaybackPermission.CATCHUP_IN_HOME, PlaybackPermission.CATCHUP_OUT_OF_HOME)) {
                    restrictions.add(Restriction.IN_AND_OUT_OF_HOME);
                }
                return restrictions;
            }
        } else {
            if (asset instanceof Program) {
                Program program = Program.class.cast(asset);
                startTime = program.startDate;
                endTime = program.endDate;
            } else if (asset instanceof DownloadProgram) {
                DownloadProgram program = DownloadProgram.class.cast(asset);
                startTime = program.startDate;
                endTime = program.endDate;
            }

            // The time checks are exclusive, so at most one time restriction is added.
            // Future-or-airing is tested only when the past check did not fire. Airing is judged
            // with asset.duration, not endDate.
            if (!canTimeShift && AssetRules.isPast(endTime)) {
                restrictions.add(Restriction.PAST_NOT_ALLOWED);
            } else if (!canPlayFuture && (AssetRules.isInFuture(startTime) || AssetRules.isAiringNow(startTime, asset.duration))) {
                restrictions.add(Restriction.FUTURE_NOT_ALLOWED);
            }
            // The location check runs after the time checks, so a program can carry both a time
            // restriction and IN_AND_OUT_OF_HOME.
            if (!isAllowedInLocation(HomeNetworkMonitor.getHomeState(), asset.contentTags, PlaybackPermission.CATCHUP_IN_HOME, PlaybackPermission.CATCHUP_OUT_OF_HOME)) {
                restrictions.add(Restriction.IN_AND_OUT_OF_HOME);
            }

            return restrictions;
        }
    }

    public static boolean isAllowedForCurrentLocation(Asset asset) {
        // Inside the home network, or with no valid device, or for a null asset, the answer is
        // always true.
        if (asset != null && !HomeNetworkMonitor.getHomeState().equals(HomeNetworkMonitor.HomeState.IN_HOME)
                && !isFeatureDisabled()) {
            PlaybackPermission inHomeTag = null;
            if (asset instanceof VodAsset) {
                inHomeTag = PlaybackPermission.VOD_PLAYBACK_IN_HOME;
            } else if (asset instanceof Recording) {
                inHomeTag = PlaybackPermission.RECORDING_PLAYBACK_IN_HOME;
            } else {
                // Assets that are neither VOD nor recordings are treated as programs here. A
                // program that is neither airing nor past leaves inHomeTag null; hasContentTag
                // then returns false and the method returns true.
                Program program = (Program) asset;
                if (isAiringNow(program.startDate, program.duration)) {
                    inHomeTag = PlaybackPermission.LIVE_STREAM_IN_HOME;
                } else if (isPast(program.endDate)) {
                    inHomeTag = PlaybackPermission.CATCHUP_IN_HOME;
                }
            }
            // The result is false exactly when the chosen in-home tag is present and true.
            return !hasContentTag(asset, inHomeTag);
        }
        return true;
    }

    public static boolean isAllowedInLocation(HomeNetworkMonitor.HomeState location,
                                              Map<PlaybackPermission, Boolean> contentTags,
                                              PlaybackPermission... tags) {
        // A missing location or tag map denies the action.
        if (location == null || contentTags == null) {
            return false;
        }

        boolean allowsAnyLocation = false;
        for (PlaybackPermission currentTag : tags) {
            // Any requested tag missing from the map denies the action, even when the asset's
            // other tags would allow it.
            if (!contentTags.containsKey(currentTag)) {
                return false;
            }
            switch (currentTag) {
                case VOD_PLAYBACK_IN_HOME:
                case CATCHUP_IN_HOME:
                case TRICK_ACTION_CATCHUP_IN_HOME:
                case TRICK_ACTION_RESTART_IN_HOME:
                case LIVE_STREAM_IN_HOME:
                case RECORDING_PLAYBACK_IN_HOME:
                case RECORDING_OPERATIONS_IN_HOME:
                    // An in-home tag can deny only while in the home, and an out-of-home tag only
                    // while out of home. Example: out of home with {LIVE_STREAM_IN_HOME: false,
                    // LIVE_STREAM_OUT_OF_HOME: true} returns true. Making the out-of-home value
                    // false returns false.
                    if (location == HomeNetworkMonitor.HomeState.IN_HOME && !contentTags.get(currentTag)) {
                        return false;
                    }
                    break;
                case RECORDING_PLAYBACK_OUT_OF_HOME:
                case VOD_PLAYBACK_OUT_OF_HOME:
                case CATCHUP_OUT_OF_HOME:
                case LIVE_STREAM_OUT_OF_HOME:
                case TRICK_ACTION_CATCHUP_OUT_OF_HOME:
                case TRICK_ACTION_RESTART_OUT_OF_HOME:
                case RECORDING_OPERATIONS_OUT_OF_HOME:
                    if (location == HomeNetworkMonitor.HomeState.OUT_OF_HOME && !contentTags.get(currentTag)) {
                        return false;
                    }
                    break;

                default:
                    // tags that are not tied to a location do not count
                    continue;
            }
            // Only reached for location tags that did not deny. A call with no tags, or only tags
            // that are not tied to a location, returns false.
            allowsAnyLocation = true;
        }

        return allowsAnyLocation;
    }

    public static boolean canDownload(Asset asset) {
        // Nothing is downloadable while sync is enabled.
        if (asset != null
                && asset.isDownloadable()
                && !AppUtils.isSyncEnabled()
        ) {
            // Non-recording programs are never downloadable. VOD needs a stream found in UHD, HD
            // or SD quality. Other downloadable assets pass.
            if (asset instanceof Program && !(asset instanceof Recording)) {
                return false;
            } else if (asset instanceof VodAsset) {
                return GdprHelper.findAssetStream(Collections.singletonList(asset), VideoQuality.UHD, VideoQuality.HD, VideoQuality.SD) != null;
            }

            return true;
        }

        return false;
    }

    public static boolean isGpcManifestMode() {
        Properties properties = ConfigHolder.getProperties();
        String gpcMode = properties.getProperty("CUTVPadding_Mode");
        // Calling equals on the literal means a missing property yields false instead of an
        // exception. The match is exact and case-sensitive.
        return "GPCmanifestTime".equals(gpcMode);
    }

    public static boolean isDebugLogEnabled() {
        return Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("b.l.a.e", null));
    }

    public static boolean isDefaultFlagEnabled() {
        // Unlike the other flags, this one defaults to "true", so a missing property counts as
        // enabled.
        return Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("f.i.o", "true"));
    }

    public static boolean isFeatureDisabled() {
        // True when AppConfig reports no valid device. canRecordChannel and
        // isAllowedForCurrentLocation branch on it.
        return !AppConfig.hasValidDevice();
    }

    /**
     * Values collected by getPlayRestrictions and getRestrictions. An empty list means the asset
     * may be played.
     */
    public enum Restriction {

        PLAY,
        MISSING_RB,
        IN_AND_OUT_OF_HOME,
        MISSING_CATCHUP_TAG,
        PAST_NOT_ALLOWED,
        FUTURE_NOT_ALLOWED,
        NOT_ALLOWED,
        BLACKOUT
    }
}
