package app.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.feedback.FeedbackActivity;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.ondemand.DisclaimerActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.programinfo.TabletProgrammeInfoActivity;
import com.calmetra.vodafonetv.settings.SettingsActivity;
import com.calmetra.vodafonetv.settings.WebViewActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.RailType;
import app.settings.CountrySelectionFragment;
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

    public static String format(String format, Object... args) {
        return formatString(format, args);
    }

    public static String formatText(String format, Object... args) {
        return formatString(format, args);
    }

    public static String formatLabel(String format, Object... args) {
        return formatString(format, args);
    }

    public static String formatMessage(String format, Object... args) {
        return formatString(format, args);
    }

    public static String formatPlaceholder(String format, Object... args) {
        return formatString(format, args);
    }

    public static String formatValue(String format, Object... args) {
        return formatString(format, args);
    }

    public static String fillTemplate(String format, Object... args) {
        return formatString(format, args);
    }

    public static String buildMessage(String format, Object... args) {
        return formatString(format, args);
    }

    public static String buildTitle(String format, Object... args) {
        return formatString(format, args);
    }

    public static String joinLabel(String format, Object... args) {
        return formatString(format, args);
    }

    public static String concat(String format, Object... args) {
        return formatString(format, args);
    }

    public static String replacePlaceholder(String format, Object... args) {
        return formatString(format, args);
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

    public static String getShortName(String name) {
        return getInitials(name);
    }

    public static String toShortName(String name) {
        return getInitials(name);
    }

    /** The label of a video quality as shown in the purchase texts, e.g. "HD". */
    public static String qualityLabel(VideoQuality quality) {
        return quality != null ? quality.name() : "";
    }

    /** A date format for the pattern in the given locale. */
    public static SimpleDateFormat dateFormat(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale);
    }

    public static SimpleDateFormat createDateFormat(String pattern, Locale locale) {
        return dateFormat(pattern, locale);
    }

    /** The drawable of a rating logo by its name, or -1 when the app has none of that name. */
    public static int ratingLogoResId(String logoName) {
        return AppUtils.getResourceId(logoName, R.drawable.class);
    }

    public static int resolveLogo(String logoName) {
        return ratingLogoResId(logoName);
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

    public static String getCategoryTitle(MenuCategory menuCategory, String fallbackTitle) {
        return resolveTitle(menuCategory, fallbackTitle);
    }

    /**
     * The time span of a programme, e.g. "20:00 - 21:30", from its start and end in seconds.
     */
    public static String formatProgramTime(long startSeconds, long endSeconds, SimpleDateFormat timeFormat) {
        return DurationFormatter.formatSeconds(startSeconds, timeFormat) + " - "
                + DurationFormatter.formatSeconds(endSeconds, timeFormat);
    }

    public static String getEpgProgramTime(long startSeconds, long endSeconds, SimpleDateFormat timeFormat) {
        return formatProgramTime(startSeconds, endSeconds, timeFormat);
    }

    public static String formatTimeRange(long startSeconds, long endSeconds, SimpleDateFormat timeFormat) {
        return formatProgramTime(startSeconds, endSeconds, timeFormat);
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

    public static boolean isSelectionMissing(TrackSelection selection) {
        return isNoTrackSelection(selection);
    }

    /** The language choice is offered only when there is more than one language to pick. */
    public static boolean isLanguageAvailable(TrackSelection selection) {
        return selection != null && selection.hasMultipleOptions();
    }

    public static boolean isLanguageOptionVisible(TrackSelection selection) {
        return isLanguageAvailable(selection);
    }

    /** The subtitle choice is offered whenever the content has subtitle tracks. */
    public static boolean isSubtitleAvailable(TrackSelection selection) {
        return !isNoTrackSelection(selection);
    }

    public static boolean isSubtitleOptionVisible(TrackSelection selection) {
        return isSubtitleAvailable(selection);
    }

    /** True on a build flagged debuggable. */
    public static boolean isDebugEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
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

    public static String getErrorText(ErrorHolder error) {
        return getErrorMessage(error);
    }

    public static String buildErrorMessage(Context context, ErrorHolder error, Class<?> resources, List<String> params) {
        return getErrorMessage(context, error, resources, params);
    }

    public static String getErrorIntent(Context context, ErrorHolder error, Class<?> resources, List<String> params) {
        return getErrorMessage(context, error, resources, params);
    }

    public static String getErrorString(Context context, ErrorHolder error, Class<?> resources, List<String> params) {
        return getErrorMessage(context, error, resources, params);
    }

    public static String createErrorMessage(Context context, ErrorHolder error, Class<?> resources, List<String> params) {
        return getErrorMessage(context, error, resources, params);
    }

    public static String resolveErrorText(Context context, ErrorHolder error, Class<?> resources, List<String> params) {
        return getErrorMessage(context, error, resources, params);
    }

    public static String resolveErrorMessage(Context context, ErrorHolder error, Class<?> resources, List<String> params) {
        return getErrorMessage(context, error, resources, params);
    }

    public static String getErrorText(Context context, ErrorHolder error, Class<?> resources, List<String> params) {
        return getErrorMessage(context, error, resources, params);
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

    public static void putProperty(Properties properties, String key, String value) {
        setProperty(properties, key, value);
    }

    // ---------------------------------------------------------------------------------------
    // Settings
    // ---------------------------------------------------------------------------------------

    /** Stores a playback or notification setting of the settings screens under its key. */
    public static void putBooleanPreference(String key, boolean value) {
        AppPreferences.setPlaybackOrNotificationSetting(key, value);
    }

    public static void saveBooleanSetting(String key, boolean value) {
        putBooleanPreference(key, value);
    }

    public static void setBooleanPreference(String key, boolean value) {
        putBooleanPreference(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        putBooleanPreference(key, value);
    }

    // ---------------------------------------------------------------------------------------
    // URIs and intents
    // ---------------------------------------------------------------------------------------

    /** The URI of an image or link URL, or null when there is no URL. */
    public static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public static Uri parseUri(String url) {
        return toUri(url);
    }

    /** Opens the URL in whatever app handles it (browser, store, deep link). */
    public static Intent viewUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, toUri(url));
    }

    public static Intent createUrlIntent(String url) {
        return viewUrlIntent(url);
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

    public static Intent createPackageIntent(Context context, String packageName, String url) {
        return packageIntent(context, packageName, url);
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

    public static Intent createWebViewIntent(Context context, String url, int titleRes, boolean useLangParam) {
        return createWebIntent(context, url, titleRes, useLangParam);
    }

    public static Intent createWebViewIntent(Context context, String url, String title, boolean useLangParam) {
        return createWebIntent(context, url, title, useLangParam);
    }

    public static Intent createWebViewIntentForResource(Context context, String url, int titleRes, boolean useLangParam) {
        return createWebIntent(context, url, titleRes, useLangParam);
    }

    public static Intent buildWebIntent(Context context, String url, int titleRes, boolean useLangParam) {
        return createWebIntent(context, url, titleRes, useLangParam);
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

    public static Intent createDescriptionIntent(Context context, String text) {
        return createDisclaimerIntent(context, text);
    }

    public static Intent createIntent(Context context, String text) {
        return createDisclaimerIntent(context, text);
    }

    public static Intent createSettingsIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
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

    public static CountrySelectionFragment newSelectionFragment(CountrySelectionFragment.SelectionType selectionType, RailType entryPoint) {
        return newCountrySelectionFragment(selectionType, entryPoint);
    }

    public static CountrySelectionFragment createCountrySelectionFragment(CountrySelectionFragment.SelectionType selectionType, RailType entryPoint) {
        return newCountrySelectionFragment(selectionType, entryPoint);
    }

    /** The phone home screen. */
    public static Intent createHomeIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    public static Intent getHomeIntent(Context context) {
        return createHomeIntent(context);
    }

    public static Intent createTopLevelIntent(Context context) {
        return createHomeIntent(context);
    }

    /** The tablet top-level screen. */
    public static Intent createTopLevelIntentTablet(Context context) {
        return new Intent(context, TopLevelActivity.class);
    }

    public static Intent createMyTvIntent(Context context) {
        return createTopLevelIntentTablet(context);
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

    public static Intent createDetailsIntent(Context context, Asset asset, Channel channel, String screenTitle, RailType entryPoint, CategoryUI category) {
        return createAssetIntent(context, asset, channel, screenTitle, entryPoint, category);
    }

    public static Intent createPlayerIntent(Context context, Asset asset, Channel channel, String screenTitle, RailType entryPoint, CategoryUI category) {
        return createAssetIntent(context, asset, channel, screenTitle, entryPoint, category);
    }
}
