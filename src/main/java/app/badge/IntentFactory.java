package app.badge;

import com.calmetra.vodafonetv.lib.model.AdsConfig;
import com.calmetra.vodafonetv.model.AssetBundle;
import com.calmetra.vodafonetv.player.VideoActivity;
import app.content.model.PlayableItem;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.kaltura.model.APIGWException;
import com.calmetra.vodafonetv.kaltura.request.RequestException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.feedback.FeedbackActivity;
import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.category.CategoryActivity;
import com.calmetra.vodafonetv.category.MobileMyTVCategoryActivity;
import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;
import com.calmetra.vodafonetv.category.MobileRecordingsCategoryActivity;
import com.calmetra.vodafonetv.category.MobileRelatedCategoryActivity;
import com.calmetra.vodafonetv.category.TabletFolderCategoryActivity;
import com.calmetra.vodafonetv.category.TabletMyTvCategoryActivity;
import com.calmetra.vodafonetv.category.TabletOnDemandCategoryActivity;
import com.calmetra.vodafonetv.category.TabletRecordingsCategoryActivity;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Price;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.SettingGdpr;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.RelatedCategoryUI;
import com.calmetra.vodafonetv.ondemand.DisclaimerActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.programinfo.TabletProgrammeInfoActivity;
import com.calmetra.vodafonetv.settings.WebViewActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import app.access.AccessControlManager;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;
import app.category.DeleteRecordingsDialog;
import app.content.model.CategoryTab;
import app.content.model.ContentOffer;
import app.model2.ContentType2;
import app.model2.PurchaseType2;
import app.model2.RecordingStatus;
import app.content.model.RailType;
import app.mytv.rails.CategoryListFragment;
import app.firsttime.SignInFragment;
import app.settings.CountrySelectionFragment;
import app.tv.rail.content.EpisodeIndex;
import app.settings.GdprSettingsFragment;
import app.settings.PrivacyConsentFragment;
import app.model2.ErrorHolder;
import app.resources.StringResourceIds;
import app.model2.VideoQuality;
import f.l.e.drm.download.TrackComparator;
import f.l.e.drm.download.TrackSortField;
import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.TrackSelection;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Static helpers shared by the screens: formatted texts, error messages, image URIs and the
 * intents that open the app's screens or outside links.
 */
public final class IntentFactory {

    private static final String EXTRA_PREFIX = "com.calmetra.vodafonetv.intent.extra.";

    private IntentFactory() {
    }

    // ---------------------------------------------------------------------------------------
    // Texts
    // ---------------------------------------------------------------------------------------

    /** Fills the format's placeholders with the arguments, in the app's current locale. */
    public static String formatString(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return String.format(Locale.getDefault(), format, args);
    }

    /** The text without leading and trailing blanks; null stays null. */
    public static String getTrimmedText(CharSequence text) {
        return text != null ? text.toString().trim() : null;
    }

    /** The text with its accents and other diacritic marks removed, for matching. */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** The upper-case first letters of the first two words of a name, e.g. "John Smith" gives "JS". */
    public static String getInitials(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(word.substring(0, 1).toUpperCase(Locale.getDefault()));
            }
        }
        return initials.toString();
    }

    /** The label of a video quality as shown in the purchase texts, e.g. "HD". */
    public static String qualityLabel(VideoQuality quality) {
        return quality != null ? quality.name() : "";
    }

    /** A date format for the pattern in the given locale. */
    public static SimpleDateFormat dateFormat(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale);
    }

    /** The drawable of a rating logo by its name, or -1 when the app has none of that name. */
    public static int ratingLogoResId(String logoName) {
        return AppUtils.getResourceId(logoName, R.drawable.class);
    }

    /** The title an asset is listed under. */
    public static String getDisplayTitle(Asset asset) {
        return AppUtils.getAssetTitle(asset);
    }

    /** The title of an asset as shown on the player, with its episode wording where it has one. */
    public static String buildDisplayTitle(Context context, Asset asset) {
        return AppUtils.getAssetDisplayTitle(context, asset);
    }

    /** The text read out by accessibility services for an asset tile. */
    public static String contentDescription(Asset asset) {
        return AppUtils.getAssetTitle(asset);
    }

    /** The name the menu gives the category, or the fallback title when it gives none. */
    public static String resolveTitle(MenuCategory menuCategory, String fallbackTitle) {
        if (menuCategory != null && !TextUtils.isEmpty(menuCategory.name)) {
            return menuCategory.name;
        }
        return fallbackTitle;
    }

    /**
     * The time span of a programme, e.g. "20:00 - 21:30", from its start and end in seconds.
     */
    public static String formatProgramTime(long startSeconds, long endSeconds, SimpleDateFormat timeFormat) {
        return DurationFormatter.formatSeconds(startSeconds, timeFormat) + " - "
                + DurationFormatter.formatSeconds(endSeconds, timeFormat);
    }

    // ---------------------------------------------------------------------------------------
    // Audio and subtitle tracks, grouped by language key ("on" and "off" for toggles)
    // ---------------------------------------------------------------------------------------

    /** Files the option under its language key, once. */
    public static void addOption(Map<String, List<AccessibilityOption>> tracks, AccessibilityOption option) {
        List<AccessibilityOption> options = tracks.get(option.language);
        if (options == null) {
            options = new ArrayList<>();
            tracks.put(option.language, options);
        }
        if (!options.contains(option)) {
            options.add(option);
        }
    }

    /**
     * One selection holding the tracks of both (e.g. audio and audio description): the first
     * selection's selected and fallback options win, a null selection adds nothing.
     */
    public static TrackSelection mergeSelections(TrackSelection first, TrackSelection second) {
        TrackSelection merged = new TrackSelection();
        for (TrackSelection selection : new TrackSelection[] {first, second}) {
            if (selection == null) {
                continue;
            }
            for (AccessibilityOption option : flattenOptions(selection.tracks)) {
                addOption(merged.tracks, option);
            }
            if (merged.selected == null) {
                merged.selected = selection.selected;
            }
            if (merged.fallback == null) {
                merged.fallback = selection.fallback;
            }
        }
        return merged;
    }

    /** All options of all keys in one new list. */
    public static List<AccessibilityOption> flattenOptions(Map<String, List<AccessibilityOption>> tracks) {
        List<AccessibilityOption> result = new ArrayList<>();
        if (tracks != null) {
            for (List<AccessibilityOption> options : tracks.values()) {
                if (options != null) {
                    result.addAll(options);
                }
            }
        }
        return result;
    }

    public static List<AccessibilityOption> flattenValues(Map<String, List<AccessibilityOption>> tracks) {
        return flattenOptions(tracks);
    }

    /** The "on" (true) or "off" (false) toggle option, or null when the tracks have none. */
    public static AccessibilityOption findOptionByFlag(Map<String, List<AccessibilityOption>> tracks, boolean on) {
        if (tracks == null) {
            return null;
        }
        List<AccessibilityOption> options = tracks.get(on ? "on" : "off");
        return options != null && !options.isEmpty() ? options.get(0) : null;
    }

    public static AccessibilityOption findToggleTrack(Map<String, List<AccessibilityOption>> tracks, boolean on) {
        return findOptionByFlag(tracks, on);
    }

    /** True when there is no selection or it holds no tracks. */
    public static boolean isNoTrackSelection(TrackSelection selection) {
        return selection == null || selection.hasNoTracks();
    }

    /** The language choice is offered only when there is more than one language to pick. */
    public static boolean isLanguageAvailable(TrackSelection selection) {
        return selection != null && selection.hasMultipleOptions();
    }

    /** The subtitle choice is offered whenever the content has subtitle tracks. */
    public static boolean isSubtitleAvailable(TrackSelection selection) {
        return !isNoTrackSelection(selection);
    }

    /** True on a build flagged debuggable. */
    public static boolean isDebugEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The DRM system the device offers: the player SDK's DRM, once its native library is loaded or
     * when the app ships it for this device; UNKNOWN otherwise.
     */
    public static f.l.e.drm.DrmSystem getDrmSystem(Context context) {
        if (dorsafen.nmp.sdk.NMPSDK.sLoaded) {
            return f.l.e.drm.DrmSystem.DORSAFEN;
        }
        String libraryDir = context != null ? context.getApplicationInfo().nativeLibraryDir : null;
        boolean shipped = libraryDir != null
                && new java.io.File(libraryDir, System.mapLibraryName(dorsafen.nmp.sdk.NMPSDK.LIBDEFAULTNAME)).exists();
        return shipped ? f.l.e.drm.DrmSystem.DORSAFEN : f.l.e.drm.DrmSystem.UNKNOWN;
    }

    /** Sorts the ad breaks in place by the comparator (their start). */
    public static <T> void sortAds(List<T> ads, Comparator<? super T> comparator) {
        Collections.sort(ads, comparator);
    }

    /** Sorts the options in place by the fields in order. */
    public static void sortOptionsByKeys(List<AccessibilityOption> options, ArrayList<TrackSortField> sortBy) {
        Collections.sort(options, new TrackComparator(sortBy));
    }

    /** Sorts the options in place by name. */
    public static void sortOptionList(List<AccessibilityOption> options) {
        sortOptionsByKeys(options, new ArrayList<>(Collections.singletonList(TrackSortField.NAME)));
    }

    /** Sorts the options in place by the name they are shown with. */
    public static void sortTracks(List<AccessibilityOption> options) {
        sortOptionsByKeys(options, new ArrayList<>(Collections.singletonList(TrackSortField.UI_LANGUAGE)));
    }

    // ---------------------------------------------------------------------------------------
    // Errors
    // ---------------------------------------------------------------------------------------

    /**
     * The message for an error: the string of the resources class named by the error code, with
     * the error's own message and then the params as format arguments.
     */
    public static String getErrorMessage(Context context, ErrorHolder error, Class<?> resources, List<String> params) {
        return AppUtils.formatWithArgs(error, resources, params, false);
    }

    /** The message for an error from the app's own error strings. */
    public static String getErrorMessage(ErrorHolder error) {
        return getErrorMessage(null, error, StringResourceIds.class, null);
    }

    /**
     * Whether a failure is a refused session (HTTP 401/403, the codes the token refresh flow turns
     * into a TokenHolder event), which that flow handles instead of the screen's error handling.
     * SettingsFragment passes it as showErrorDialog's tokenFail.
     */
    public static boolean isUnhandledError(Throwable throwable) {
        VolleyError error = throwable instanceof APIGWException ? ((APIGWException) throwable).volleyError
                : (throwable instanceof VolleyError ? (VolleyError) throwable : null);
        int code = error instanceof RequestException ? ((RequestException) error).errorCode
                : (error != null && error.networkResponse != null ? error.networkResponse.statusCode : 0);
        return code == java.net.HttpURLConnection.HTTP_UNAUTHORIZED || code == java.net.HttpURLConnection.HTTP_FORBIDDEN;
    }

    // ---------------------------------------------------------------------------------------
    // Collections
    // ---------------------------------------------------------------------------------------

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Sets a property; a null value is stored as an empty text, since Properties refuses null. */
    public static void setProperty(Properties properties, String key, String value) {
        properties.setProperty(key, value != null ? value : "");
    }

    /** The device player, built on the player SDK with the given configuration and listeners. */
    public static f.l.e.drm.Player createPlayer(Context context, Properties config, f.l.e.drm.PlaybackControl control, f.l.e.drm.PlayerEventListener eventListener, f.l.e.drm.download.DownloadCallback licenseHandler, f.l.e.drm.DrmSessionFactory sessionFactory, f.l.e.drm.download.DownloadStateListener stateListener) {
        return new com.calmetra.vodafonetv.player.VideoPlayerDorsafen(context, control, eventListener, config, licenseHandler, sessionFactory, stateListener);
    }

    /**
     * A copy of the base configuration with the keys that the DRM requests read back
     * (DorsafenUtils.buildSspRequestInfo): user (ssg), account (g), licence and entitlement servers
     * (n.ls, n.ces), device (uid), user token (tk) and the SSP tokens (ssp_tk_n, ssp_tk_z). A null
     * value leaves its key out, as the entitlement server then falls back to the licence server.
     */
    public static Properties buildEngineProperties(Properties base, String siteGuid, String gid, String licenseServer, String entitlementServer, String deviceId, String token, String sspToken, String sspTokenZ) {
        Properties properties = new Properties();
        if (base != null) {
            properties.putAll(base);
        }
        String[][] entries = {{"ssg", siteGuid}, {"g", gid}, {"n.ls", licenseServer}, {"n.ces", entitlementServer},
                {"uid", deviceId}, {"tk", token}, {"ssp_tk_n", sspToken}, {"ssp_tk_z", sspTokenZ}};
        for (String[] entry : entries) {
            if (entry[1] != null) {
                properties.setProperty(entry[0], entry[1]);
            }
        }
        return properties;
    }

    /**
     * The player's configuration: the DRM keys of buildEngineProperties and the default audio and
     * subtitle languages that the player reads (sp.sc.a, sp.sc.s): the chosen language, else the
     * system's; subtitles only while subtitles or captions are on.
     */
    public static Properties buildConfig(Properties base, String personalizationServer, String siteGuid, String gid, String licenseServer, String entitlementServer, String deviceId, String audioIso3, String subtitleIso3, String systemAudioIso3, String systemSubtitleIso3, boolean subtitlesOn, boolean audioDescriptionOn, boolean captionsOn) {
        Properties properties = buildEngineProperties(base, siteGuid, gid, licenseServer, entitlementServer, deviceId, null, null, null);
        String audio = audioIso3 != null ? audioIso3 : systemAudioIso3;
        if (audio != null) {
            properties.setProperty("sp.sc.a", audio);
        }
        String subtitle = subtitleIso3 != null ? subtitleIso3 : systemSubtitleIso3;
        if ((subtitlesOn || captionsOn) && subtitle != null) {
            properties.setProperty("sp.sc.s", subtitle);
        }
        return properties;
    }

    // ---------------------------------------------------------------------------------------
    // Settings
    // ---------------------------------------------------------------------------------------

    /** Stores a playback or notification setting of the settings screens under its key. */
    public static void putBooleanPreference(String key, boolean value) {
        AppPreferences.setPlaybackOrNotificationSetting(key, value);
    }

    // ---------------------------------------------------------------------------------------
    // URIs and intents
    // ---------------------------------------------------------------------------------------

    /** The URI of an image or link URL, or null when there is no URL. */
    public static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /** Opens the URL in whatever app handles it (browser, store, deep link). */
    public static Intent viewUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, toUri(url));
    }

    /**
     * Launches the installed app of the package, handing it the URL when there is one; null when
     * the app is not installed.
     */
    public static Intent packageIntent(Context context, String packageName, String url) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null && !TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        return intent;
    }

    /** Restarts this app from its launcher activity. */
    public static Intent launchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Opens the URL inside the app's web screen, titled by a string resource. */
    public static Intent createWebIntent(Context context, String url, int titleRes, boolean useLangParam) {
        Intent intent = webViewIntent(context, url, useLangParam);
        intent.putExtra(EXTRA_PREFIX + "SETTINGS_TITLE_ID", titleRes);
        return intent;
    }

    /** Opens the URL inside the app's web screen, titled by the given text. */
    public static Intent createWebIntent(Context context, String url, String title, boolean useLangParam) {
        Intent intent = webViewIntent(context, url, useLangParam);
        intent.putExtra(EXTRA_PREFIX + "SETTINGS_TITLE_STRING", title);
        return intent;
    }

    private static Intent webViewIntent(Context context, String url, boolean useLangParam) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_PREFIX + "WEBVIEW_URL", url);
        intent.putExtra(EXTRA_PREFIX + "WEBVIEW_USE_LANG_PARAM", useLangParam);
        return intent;
    }

    /** Shows the text on the disclaimer screen. */
    public static Intent createDisclaimerIntent(Context context, String text) {
        Intent intent = new Intent(context, DisclaimerActivity.class);
        intent.putExtra(EXTRA_PREFIX + "DISCLAIMER_TEXT", text);
        return intent;
    }

    public static Intent createSettingsIntent(Context context) {
        return createHomeIntent(context);
    }

    public static Intent createFeedbackIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    /** The country (or language) selection screen, opened from the given entry point. */
    public static CountrySelectionFragment newCountrySelectionFragment(CountrySelectionFragment.SelectionType selectionType, RailType entryPoint) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_PREFIX + "COUNTRY_SELECTION_TYPE", selectionType != null ? selectionType.name() : null);
        arguments.putString(EXTRA_PREFIX + "ENTRY_POINT", entryPoint != null ? entryPoint.name() : null);
        CountrySelectionFragment fragment = new CountrySelectionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The phone home screen. */
    public static Intent createHomeIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    /** The tablet top-level screen. */
    public static Intent createTopLevelIntentTablet(Context context) {
        return new Intent(context, TopLevelActivity.class);
    }

    /**
     * The programme information screen of an asset (tablet or phone layout), with the channel,
     * screen title, entry point and the category it was opened from.
     */
    public static Intent createAssetIntent(Context context, Asset asset, Channel channel, String screenTitle, RailType entryPoint, CategoryUI category) {
        Intent intent = new Intent(context, DorsafenUtils.isTablet() ? TabletProgrammeInfoActivity.class : MobileProgrammeInfoActivity.class);
        intent.putExtra(EXTRA_PREFIX + "RAIL_SELECTED_ASSET", asset);
        intent.putExtra(EXTRA_PREFIX + "RAIL_SELECTED_CHANNEL", channel);
        intent.putExtra(EXTRA_PREFIX + "RAIL_SELECTED_ASSET_SCREEN_TITLE", screenTitle);
        if (entryPoint != null) {
            intent.putExtra(EXTRA_PREFIX + "ENTRY_POINT", entryPoint.name());
        }
        if (category != null && category.menuCategory != null && category.menuCategory.menuItem != null) {
            intent.putExtra(EXTRA_PREFIX + "MENU_ITEM_TYPE", category.menuCategory.menuItem);
        }
        return intent;
    }

    /**
     * The programme information screen as above, started with the given intent flags and, for a
     * series, the episode to show (EPISODE_INDEX).
     */
    public static Intent createDetailsIntent(Context context, Asset asset, Channel channel, String screenTitle, RailType entryPoint, int flags, CategoryUI category, EpisodeIndex episodeIndex) {
        Intent intent = createAssetIntent(context, asset, channel, screenTitle, entryPoint, category);
        intent.addFlags(flags);
        if (episodeIndex != null) {
            intent.putExtra(EXTRA_PREFIX + "EPISODE_INDEX", episodeIndex);
        }
        return intent;
    }

    /**
     * The player screen for a watch option: its asset, channel, file, access type and bundle, where
     * the playback was started from, whether the wishlist is toggled, and the stream key; started
     * with the given intent flags (-1 for none).
     */
    public static Intent createPlaybackIntent(Context context, PlayableItem item, VideoActivity.PlaybackSource source, boolean toggleWishlist, String streamKey, int flags) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_PREFIX + "PLAYBACK_ASSET", item.asset);
        intent.putExtra(EXTRA_PREFIX + "PLAYBACK_CHANNEL", item.channel);
        intent.putExtra(EXTRA_PREFIX + "PLAYBACK_FILE", item.assetFile);
        intent.putExtra(EXTRA_PREFIX + "PLAYBACK_ACCESS_TYPE", item.type);
        intent.putExtra(EXTRA_PREFIX + "PLAYBACK_BUNDLE", item.bundle);
        intent.putExtra(EXTRA_PREFIX + "PLAYBACK_ADS_CONFIG", item.adsConfig);
        intent.putExtra(EXTRA_PREFIX + "PLAYBACK_SOURCE", source);
        intent.putExtra(EXTRA_PREFIX + "TOGGLE_WISHLIST", toggleWishlist);
        intent.putExtra(EXTRA_PREFIX + "STREAM_KEY", streamKey);
        if (flags != -1) {
            intent.addFlags(flags);
        }
        return intent;
    }

    /** The player screen for a bundle's stream, with its ads configuration. */
    public static Intent createPlaybackIntent(Context context, AssetBundle bundle, AdsConfig adsConfig) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_PREFIX + "PLAYBACK_BUNDLE", bundle);
        intent.putExtra(EXTRA_PREFIX + "PLAYBACK_ADS_CONFIG", adsConfig);
        return intent;
    }

    // ---------------------------------------------------------------------------------------
    // Paging, landing and category screens
    // ---------------------------------------------------------------------------------------

    /** The page size a paging context starts with when its caller names none. */
    private static final int DEFAULT_PAGE_SIZE = new ContentMergePaginationContext().pageSize;

    /**
     * A fresh paging context for a rail of the type, on its first page: the mode and page size
     * given (a null mode keeps PAGESIZE), the default parental options (show), and the merge
     * rules of the rail. Watch-next and external (recommendation) rails keep the order the
     * server gives, unmerged (SKIP), as their requests elsewhere do; other rails merge (NORMAL).
     */
    public static ContentMergePaginationContext createPaginationContext(RailType railType, ContentMergePaginationContext.PaginationMode mode, int pageSize) {
        ContentMergePaginationContext.MergeRules mergeRules = railType == RailType.WATCH_NEXT_RAIL || railType == RailType.EXTERNAL_RAIL
                ? ContentMergePaginationContext.MergeRules.SKIP : ContentMergePaginationContext.MergeRules.NORMAL;
        return new ContentMergePaginationContext(mode, mergeRules, AccessControlManager.getInstance().getDefaultOptions(), 0, pageSize);
    }

    /**
     * A fresh paging context for a My TV category, with the parental options given or, for null,
     * the default ones. Continue-watching categories are the watch-next rail and EXTERNAL the
     * external rail (as in RailViewUtils.getRailType); the others merge alike.
     */
    public static ContentMergePaginationContext createPaginationContext(CategoryListFragment.MyTvCategoryType categoryType, List<ParentalValueOption.Option> parentalValues) {
        RailType railType = RailType.UNDEFINED;
        if (categoryType == CategoryListFragment.MyTvCategoryType.CONTINUE_WATCHING_LOCAL
                || categoryType == CategoryListFragment.MyTvCategoryType.CONTINUE_WATCHING_RECOMMENDATION) {
            railType = RailType.WATCH_NEXT_RAIL;
        } else if (categoryType == CategoryListFragment.MyTvCategoryType.EXTERNAL) {
            railType = RailType.EXTERNAL_RAIL;
        }
        ContentMergePaginationContext context = createPaginationContext(railType, null, DEFAULT_PAGE_SIZE);
        context.setAllowedParental(parentalValues);
        return context;
    }

    /**
     * The top-level landing screen of the device (top level on tablets, home on phones); with
     * clearTask it starts on a fresh task, as the other returns home do.
     */
    public static Intent createLandingIntent(Context context, boolean clearTask) {
        Intent intent = DorsafenUtils.isTablet() ? createTopLevelIntentTablet(context) : createHomeIntent(context);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * The category screen of the category (tablet or phone activity of its kind), with the extras
     * the category activities read: category, badges, paging, title, grouping ordinal (-1 for
     * none) and entry point.
     */
    public static Intent createCategoryIntent(Context context, CategoryUI category, boolean useBadges, boolean usePaging, String title,
                                              CategoryActivity.CategoryGrouping grouping, RailType entryPoint) {
        boolean tablet = DorsafenUtils.isTablet();
        Class<?> activity;
        if (category instanceof FolderCategoryUI) {
            activity = tablet ? TabletFolderCategoryActivity.class : MobileOnDemandCategoryActivity.class;
        } else if (category instanceof RelatedCategoryUI) {
            activity = tablet ? TabletOnDemandCategoryActivity.class : MobileRelatedCategoryActivity.class;
        } else if (category instanceof MyTvCategoryUI) {
            CategoryListFragment.MyTvCategoryType type = ((MyTvCategoryUI) category).categoryType;
            if (type == CategoryListFragment.MyTvCategoryType.RECORDED || type == CategoryListFragment.MyTvCategoryType.SCHEDULED) {
                activity = tablet ? TabletRecordingsCategoryActivity.class : MobileRecordingsCategoryActivity.class;
            } else {
                activity = tablet ? TabletMyTvCategoryActivity.class : MobileMyTVCategoryActivity.class;
            }
        } else {
            activity = tablet ? TabletOnDemandCategoryActivity.class : MobileOnDemandCategoryActivity.class;
        }
        Intent intent = new Intent(context, activity);
        intent.putExtra(EXTRA_PREFIX + "RAIL_SELECTED_CATEGORY", category);
        intent.putExtra(EXTRA_PREFIX + "RAIL_SELECTED_CATEGORY_USE_BADGES", useBadges);
        intent.putExtra(EXTRA_PREFIX + "RAIL_SELECTED_CATEGORY_USE_PAGING", usePaging);
        intent.putExtra(EXTRA_PREFIX + "RAIL_SELECTED_CATEGORY_TITLE", title);
        intent.putExtra(EXTRA_PREFIX + "CATEGORY_GROUPING", grouping != null ? grouping.ordinal() : -1);
        if (entryPoint != null) {
            intent.putExtra(EXTRA_PREFIX + "ENTRY_POINT", entryPoint.name());
        }
        return intent;
    }

    // ---------------------------------------------------------------------------------------
    // Sign-in
    // ---------------------------------------------------------------------------------------

    /**
     * The sign-in activity on the given screen; with clearTask it starts on a fresh task, so
     * nothing of the signed-out session stays behind it.
     */
    public static Intent createAuthIntent(Context context, AuthenticationActivity.AuthScreenType screen, boolean clearTask) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        if (screen != null) {
            intent.putExtra(EXTRA_PREFIX + "AUTH_SCREEN_TYPE", screen.name());
        }
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    public static Intent createSignInIntent(Context context, boolean clearTask) {
        return createAuthIntent(context, AuthenticationActivity.AuthScreenType.SIGN_IN, clearTask);
    }

    public static Intent createLoginIntent(Context context) {
        return createAuthIntent(context, AuthenticationActivity.AuthScreenType.SIGN_IN, false);
    }

    /** The sign-in with account details (user name and password) screen, opened from the entry point. */
    public static Fragment createFtuFragment(RailType entryPoint) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_PREFIX + "ENTRY_POINT", entryPoint != null ? entryPoint.name() : null);
        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The launch privacy notice or consent to answer, with the ones still to come after it. */
    public static Fragment createLaunchGdprFragment(com.calmetra.vodafonetv.lib.model.LaunchScreenGdpr gdpr, List<com.calmetra.vodafonetv.lib.model.LaunchScreenGdpr> remaining) {
        return new app.firsttime.LaunchGdprFragment(gdpr, remaining);
    }

    /**
     * The sign-in activity for the way of signing in that the entry point names (account details
     * or TV box), for screens that have no context at hand.
     */
    public static Intent createAccountDetailsIntent(RailType entryPoint) {
        Intent intent = createAuthIntent(AppUtils.getContext(), AuthenticationActivity.AuthScreenType.SIGN_IN, false);
        if (entryPoint != null) {
            intent.putExtra(EXTRA_PREFIX + "ENTRY_POINT", entryPoint.name());
        }
        return intent;
    }

    // ---------------------------------------------------------------------------------------
    // Privacy settings
    // ---------------------------------------------------------------------------------------

    /**
     * A privacy settings level: the setting to show and the whole settings tree, under the keys
     * PrivacyConsentOptionsFragment reads (and its back navigation writes).
     */
    public static Fragment createOptionsFragment(SettingGdpr allSettings, SettingGdpr setting) {
        return withPrivacyArguments(new GdprSettingsFragment(), allSettings, setting);
    }

    /** The single consent screen of a setting, with the whole settings tree to go back to. */
    public static Fragment createConsentFragment(SettingGdpr allSettings, SettingGdpr setting) {
        return withPrivacyArguments(new PrivacyConsentFragment(), allSettings, setting);
    }

    private static Fragment withPrivacyArguments(Fragment fragment, SettingGdpr allSettings, SettingGdpr setting) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_PREFIX + "PRIVACY_FILE_GDPR", setting);
        arguments.putSerializable(EXTRA_PREFIX + "PRIVACY_GDPR_ALL_SETTINGS", allSettings);
        fragment.setArguments(arguments);
        return fragment;
    }

    // ---------------------------------------------------------------------------------------
    // Prices and offers
    // ---------------------------------------------------------------------------------------

    /**
     * The buy or rent button text with its price, as the subscribe text is built
     * (RailViewUtils.getSubscriptionText): a localized price already holds its currency, otherwise
     * the currency goes in separately.
     */
    public static String formatPrice(PurchaseType2 type, Price price) {
        boolean rental = type == PurchaseType2.RENTAL;
        Pair<Boolean, String> localizedPrice = GdprHelper.formatPrice(price);
        if (localizedPrice.first) {
            return formatString(AppUtils.getStringRes(rental ? R.string.folder_button_rent_with_price_localized : R.string.folder_button_buy_with_price_localized),
                    localizedPrice.second);
        }
        return formatString(AppUtils.getStringRes(rental ? R.string.folder_button_rent_with_price : R.string.folder_button_buy_with_price),
                currencyName(price), localizedPrice.second);
    }

    /**
     * One column of a purchase option row (OfferKey primary and secondary, shown as format and
     * price by PurchaseOptionsAdapter): with label the kind of offer (rent or own), otherwise its
     * price, a localized one as it is or else the currency sign and number as the option rows
     * of the programme screen are written.
     */
    public static String formatPriceOption(PurchaseType2 type, Price price, boolean label) {
        if (label) {
            return AppUtils.getStringRes(type == PurchaseType2.RENTAL ? R.string.programme_information_button_rent : R.string.programme_information_button_own);
        }
        Pair<Boolean, String> localizedPrice = GdprHelper.formatPrice(price);
        if (localizedPrice.first || price == null) {
            return localizedPrice.second;
        }
        String sign = price.currency != null && price.currency.currencySign != null ? price.currency.currencySign : "";
        return formatString(AppUtils.getStringRes(R.string.modal_rent_value_title), sign, RailViewUtils.formatPrice(price.price));
    }

    /**
     * The text of a buy or rent button that holds several offers: "from" the lowest of their
     * prices, or the plain rent or own text when none has a price.
     */
    public static String getOptionsLabel(Context context, AssetActions.ButtonType type, List<ContentOffer> offers) {
        boolean buy = type == AssetActions.ButtonType.BUY || type == AssetActions.ButtonType.BUNDLE_BUY;
        Price lowest = null;
        if (offers != null) {
            for (ContentOffer offer : offers) {
                Price price = offer.price != null ? offer.price.price : null;
                if (price != null && (lowest == null || price.price < lowest.price)) {
                    lowest = price;
                }
            }
        }
        if (lowest == null) {
            return AppUtils.getStringRes(buy ? R.string.programme_information_button_own : R.string.programme_information_button_rent);
        }
        Pair<Boolean, String> localizedPrice = GdprHelper.formatPrice(lowest);
        if (localizedPrice.first) {
            return formatString(AppUtils.getStringRes(buy ? R.string.programme_information_button_own_localized_from : R.string.programme_information_button_rent_localized_from),
                    localizedPrice.second);
        }
        return formatString(AppUtils.getStringRes(buy ? R.string.programme_information_button_own_from : R.string.programme_information_button_rent_from),
                currencyName(lowest), localizedPrice.second);
    }

    private static String currencyName(Price price) {
        return price != null && price.currency != null && price.currency.currencyName != null ? price.currency.currencyName : "";
    }

    // ---------------------------------------------------------------------------------------
    // Rails and devices
    // ---------------------------------------------------------------------------------------

    /**
     * The content a rail's items come from, for looking up more of a series: recordings,
     * purchases or downloads for those rails, the catalogue (live, programmes, series, episodes,
     * movies, as the programme details load a series) for the others. A new list each time,
     * since the requests take types out of it.
     */
    public static List<ContentType2> getContentTypes(RailType railType) {
        List<ContentType2> types = new ArrayList<>();
        if (railType == RailType.RECORDED_RAIL || railType == RailType.SCHEDULED_RAIL) {
            types.add(ContentType2.Recordings);
        } else if (railType == RailType.PURCHASES_RENTALS_RAIL) {
            types.add(ContentType2.Purchases);
        } else if (railType == RailType.DOWNLOAD_RAIL) {
            types.add(ContentType2.Downloads);
        } else {
            Collections.addAll(types, ContentType2.Series, ContentType2.Epg, ContentType2.Live, ContentType2.Episode, ContentType2.Movie);
        }
        return types;
    }

    /** True when there is a companion device and it is connected, so playback can go to it. */
    public static boolean isDeviceAvailable(CompanionDevice device) {
        return device != null && device.isConnected();
    }

    /**
     * The episode selection for deleting (or cancelling) recordings of a series, with the
     * arguments DeleteRecordingsDialog reads: the asset, the series recording, the filter tab
     * and the recording statuses its episodes come from.
     */
    public static DeleteRecordingsDialog newEpisodeSelectionFragment(Asset asset, SeriesRecording seriesRecording, CategoryTab filter, RecordingStatus... sources) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_PREFIX + "INTENT_DELETE_CONTENT_ASSET", asset);
        arguments.putSerializable(EXTRA_PREFIX + "INTENT_DELETE_CONTENT_SERIES_RECORDING", seriesRecording);
        arguments.putSerializable(EXTRA_PREFIX + "INTENT_DELETE_CONTENT_FILTER_SELECTED", filter);
        arguments.putSerializable(EXTRA_PREFIX + "INTENT_DELETE_CONTENT_RECORDING_SOURCES", sources);
        DeleteRecordingsDialog fragment = new DeleteRecordingsDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The audio description choice is offered when the content has audio description tracks,
     * for the language being heard when one is selected.
     */
    public static boolean isAudioDescriptionAvailable(TrackSelection language, TrackSelection audioDescription) {
        if (isNoTrackSelection(audioDescription)) {
            return false;
        }
        return language == null || language.selected == null || language.selected.language == null
                || audioDescription.tracks.containsKey(language.selected.language);
    }
}
