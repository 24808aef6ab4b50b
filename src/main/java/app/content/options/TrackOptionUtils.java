/*
 * Static helpers for media-option lists, asset timing and device-specific object creation.
 * Track-option methods work on a TrackSelection, whose tracks map groups AccessibilityOption lists
 * under a language key and whose selected field holds the current choice. fillOptions,
 * addOffOption and buildAudioDescriptionOptions fill a selection. findDefaultOption, findOptionFor
 * and findOptionByKeys pick one option by trying language codes in a fixed order. sortOptions and
 * buildSelectionMap turn a selection back into an ordered key-to-selected map. Padding methods
 * resolve seconds from the program, then the channel, then configuration, and the create methods
 * choose a subclass or the base type from the library app's deviceType.
 */
package app.content.options;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixvoza.smartwatchcommonlib.model.Picture;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.LocaleManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;
import app.badge.IntentFactory;
import app.cache.CacheReloader;
import app.cache.ChannelCategoryCache;
import app.cache.ContentListCache;
import app.cache.MenuCategoryCache;
import app.cache.PageIndexCache;
import app.cache.ReloadPolicyCache;
import app.channels.CacheRefreshTask;
import app.channels.ChannelListLoader;
import app.channels.ChannelListRepository;
import app.channels.ContentLoader;
import app.channels.ContinueWatchingLoader;
import app.channels.HouseholdProfileManager;
import app.channels.ProgramScheduleLoader;
import app.config2.ConfigHolder;
import f.l.e.drm.download.TrackSortField;
import app.kids.KidsContentHolder;
import app.kids.KidsGenreProvider;
import app.kids.KidsProfileParams;
import app.model2.AssetKind;
import app.model2.ProfileType;
import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.TrackSelection;
import f.l.e.drm.model.TrackType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackOptionUtils
{
    /**
     * Rebuilds holder from a key-to-selected map: each non-empty key becomes one option built from
     * that key for both constructor arguments, and a true value marks it as selected. If several
     * entries are true, the one seen last in the map's iteration order wins. A null or empty map
     * returns before holder is touched, so no off option is added in that case either.
     */
    public static void fillOptions(TrackSelection holder, Map<String, Boolean> keyNames, boolean hasOffOption)
    {
        if (keyNames == null || keyNames.isEmpty())
        {
            return;
        }

        AccessibilityOption selected = null;
        Map<String, List<AccessibilityOption>> tracks = new HashMap<>();
        // Add the given list of options
        for (Map.Entry<String, Boolean> entry : keyNames.entrySet())
        {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key))
            {
                AccessibilityOption opt = new AccessibilityOption(key, key);
                if (entry.getValue())
                {
                    selected = opt;
                }
                IntentFactory.addOption(tracks, opt);
            }
        }

        // Generate an off option on the fly when requested.
        if (hasOffOption)
        {
            // The off option has the fixed id "off" and a capitalized localized label. It is
            // selected only when no key was marked true, so {en=false, de=false} with hasOffOption
            // ends with off selected.
            String name = AppUtils.capitalize(AppUtils.getLocalizedString("common_text_off"));
            AccessibilityOption offOption = new AccessibilityOption(name, "off");
            IntentFactory.addOption(tracks, offOption);
            if (selected == null)
            {
                selected = offOption;
            }
        }

        holder.tracks = tracks;
        holder.selected = selected;
        // The holder always ends with changed false after a rebuild, even when the new selection
        // differs from the old one.
        holder.changed = false;
    }

    /**
     * Inject an OFF subtitle option into both selection structures.
     *
     * @param selectionHolder holder for the subtitle selection state
     * @param selectionTrack second selection that receives the same option
     */
    public static void addOffOption(TrackSelection selectionHolder, TrackSelection selectionTrack)
    {
        // selectionHolder must be non-null because hasNoTracks is called on it. Nothing is added
        // when it has no tracks or when selectionTrack is null.
        if (selectionTrack == null || selectionHolder.hasNoTracks())
        {
           return;
        }

        String name = AppUtils.capitalize(AppUtils.getLocalizedString("common_text_off"));
        AccessibilityOption offOption = new AccessibilityOption(name, "off", TrackType.SUBTITLE);
        // Both maps get the same option instance under its language key, replacing any list
        // already stored there. The singleton list is immutable, so later code cannot add to that
        // entry.
        selectionHolder.tracks.put(offOption.language, java.util.Collections.singletonList(offOption));
        selectionTrack.tracks.put(offOption.language, java.util.Collections.singletonList(offOption));

        // Only selectionHolder's selection is tested. When it is empty, both selections switch to
        // off, and selectionTrack's own selection is overwritten even if it had one.
        if (selectionHolder.selected == null)
        {
            selectionHolder.selected = offOption;
            selectionTrack.selected = offOption;
        }
    }

    public static ContentLoader createPlatformAdapter()
    {
        if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType))
        {
            return new ContentListCache();

        }
        return new ContentLoader();
    }

    /**
     * Builds a two-choice selection, off and on, each stored as a one-element list under its own
     * language key, and preselects on when isEnabled is true and off otherwise. isOnOption
     * recognises the on entry because it compares against the same localized text.
     */
    public static TrackSelection buildAudioDescriptionOptions(boolean isEnabled)
    {
        String offName = AppUtils.capitalize(AppUtils.getLocalizedString("common_text_off"));
        String onName = AppUtils.capitalize(AppUtils.getLocalizedString("common_text_on"));

        AccessibilityOption offOption = new AccessibilityOption(offName, "off", TrackType.AUDIO_DESCRIPTION);
        AccessibilityOption onOption = new AccessibilityOption(onName, "on", TrackType.AUDIO_DESCRIPTION);

        Map<String, List<AccessibilityOption>> descriptionTracks = new HashMap<>();
        descriptionTracks.put(offOption.language, java.util.Collections.singletonList(offOption));
        descriptionTracks.put(onOption.language, java.util.Collections.singletonList(onOption));

        AccessibilityOption selectedOption = isEnabled ? onOption : offOption;
        return new TrackSelection(descriptionTracks, selectedOption);
    }

    /**
     * Picks a starting option. It first tries a match for the user's audio language code, then one
     * for the system audio code. Failing both, it flattens all options, drops the two returned by
     * findOptionByFlag with true and false, sorts the rest by language, name, then id, and returns
     * the first. It returns null when tracks is empty or holds only those flagged options.
     */
    public static AccessibilityOption findDefaultOption(Map<String, List<AccessibilityOption>> tracks)
    {
        String audioIso3 = LocaleManager.getInstance().getAudioIso3();
        String systemAudioIso3 = LocaleManager.getInstance().getSystemAudioIso3();

        AccessibilityOption defaultOption = findOptionByKeys(tracks, null, audioIso3, systemAudioIso3);
        if (defaultOption != null)
        {
            return defaultOption;
        }

        List<AccessibilityOption> trackList = null;
        if (!IntentFactory.isMapEmpty(tracks))
        {
            trackList = IntentFactory.flattenOptions(tracks);

            AccessibilityOption defaultOpt = IntentFactory.findOptionByFlag(tracks, true);
            AccessibilityOption offOpt = IntentFactory.findOptionByFlag(tracks, false);

            if (null != offOpt)
            {
                trackList.remove(offOpt);
            }

            if (null != defaultOpt)
            {
                trackList.remove(defaultOpt);
            }

            ArrayList<TrackSortField> sortBy = new ArrayList<>();
            sortBy.add(TrackSortField.LANGUAGE);
            sortBy.add(TrackSortField.NAME);
            sortBy.add(TrackSortField.ID);

            // Unlike sortOptions, the flagged options are not put back here, so neither can become
            // the fallback.
            IntentFactory.sortOptionsByKeys(trackList, sortBy);
        }

        if (trackList != null && !trackList.isEmpty())
        {
            defaultOption = trackList.get(0);
        }
        return defaultOption;
    }

    /**
     * Tries the given language first, then the user and the system audio codes. A null or empty
     * language just skips the first step.
     */
    public static AccessibilityOption findOptionFor(TrackSelection holder, String language)
    {
        String preferredLanguage = language;
        String audioIso3 = LocaleManager.getInstance().getAudioIso3();
        String systemAudioIso3 = LocaleManager.getInstance().getSystemAudioIso3();
        return findOptionByKeys(holder.tracks, preferredLanguage, audioIso3, systemAudioIso3);
    }

    /**
     * Keys are tried in order and the first hit wins, so a match for primaryKey hides any match
     * for the others. Null or empty keys are skipped inside findOptionByKey. The key set is copied
     * once and shared by all three lookups.
     */
    public static AccessibilityOption findOptionByKeys(Map<String, List<AccessibilityOption>> tracks, String primaryKey, String secondaryKey, String tertiaryKey)
    {
        if (tracks == null || tracks.isEmpty())
        {
            return null;
        }

        List<String> availableKeys = new ArrayList<>(tracks.keySet());
        AccessibilityOption selectedOption = findOptionByKey(availableKeys, primaryKey, tracks);
        if (selectedOption != null)
        {
            return selectedOption;
        }
        selectedOption = findOptionByKey(availableKeys, secondaryKey, tracks);
        if (selectedOption != null)
        {
            return selectedOption;
        }

        return findOptionByKey(availableKeys, tertiaryKey, tracks);
    }

    public static ChannelListRepository createContentProvider()
    {
        // Kids is checked before TV, so each device type maps to at most one subclass, and all
        // other types get the base repository.
        if (ProfileType.KIDS.equals(VodafoneTVLibApp.deviceType))
        {
            return new KidsGenreProvider();
        }
        if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType))
        {
            return new ChannelCategoryCache();
        }
        return new ChannelListRepository();
    }

    public static ChannelListLoader createStateProvider()
    {
        // Cases are the positions of the device type constants
        switch (VodafoneTVLibApp.deviceType.ordinal())
        {
            // Ordinals 0 and 2 get subclasses and every other value gets the base loader, so
            // reordering the device type constants changes which object is returned.
            case 0:
                return new KidsContentHolder();
            case 2:
                return new ReloadPolicyCache();
        }
        return new ChannelListLoader();
    }

    /**
     * Returns the asset's real duration, or -1 for a null asset. For a Program that is not a
     * Recording, a positive start padding is added when AssetRules.isGpcManifestMode and
     * isRegexPaddingEnabled both return true. For example, duration 3600 with start padding 120
     * gives 3720. End padding is never added here.
     */
    public static int getDurationWithPadding(Asset asset, Channel channel)
    {
        int duration = -1;
        if (asset != null)
        {
            duration = asset.getRealDuration();
        }

        if (!(asset instanceof Recording) && (asset instanceof Program))
        {
            // A duration of -1 is kept as is, so an unknown duration never turns into a
            // padding-sized positive value.
            if (duration != -1 && AssetRules.isGpcManifestMode() && AssetRules.isRegexPaddingEnabled())
            {
                int startPadding = getStartPadding(asset, channel);
                if (startPadding > 0)
                {
                    duration = duration + startPadding;
                }
            }
        }
        return duration;
    }

    /**
     * Resolves end padding from the first source whose result is not -1: the program's own
     * endPadding text, then the channel's, then the end_padding configuration property. An empty
     * text skips its source, and a text that periodToSeconds turns into -1 also falls through.
     * Whatever the configuration step returns is final.
     */
    public static int getEndPadding(Asset asset, Channel channel)
    {
        int endPadding = -1;
        if (asset instanceof Program && !TextUtils.isEmpty(((Program) asset).endPadding))
        {
            endPadding = DateTimeUtil.periodToSeconds(((Program) asset).endPadding);
        }

        if (endPadding == -1 && channel != null && !TextUtils.isEmpty(channel.endPadding))
        {
            endPadding = DateTimeUtil.periodToSeconds(channel.endPadding);
        }

        if (endPadding == -1)
        {
            endPadding = DateTimeUtil.periodToSeconds(ConfigHolder.getProperties().getProperty("end_padding", null));
        }

        return endPadding;
    }

    /**
     * Produces a language-key-to-selected map from holder, in sortOptions order; isOffFirst skips
     * the first sorted entry. Nothing is added when holder's selection or options are missing.
     * Options that share a language overwrite each other, and the later one in sorted order wins.
     * Example: sorted [x, en, de] with de selected and isOffFirst true gives {en=false, de=true}.
     */
    public static Map<String, Boolean> buildSelectionMap(boolean isOffFirst, TrackSelection holder)
    {
        int initIndex = isOffFirst ? 1 : 0;
        Map<String, Boolean> map = new HashMap<>();
        if (holder == null)
        {
            return map;
        }

        List<AccessibilityOption> trackList = TrackOptionUtils.sortOptions(holder.tracks);
        if (holder.selected != null && trackList != null && !trackList.isEmpty())
        {
            for (int i = initIndex; i < trackList.size(); i++)
            {
                map.put(trackList.get(i).language, holder.selected.equals(trackList.get(i)));
            }
        }
        return map;
    }

    public static CacheRefreshTask createInfoProvider()
    {
        if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType))
        {
            return new CacheReloader();
        }
        return new CacheRefreshTask();
    }

    /**
     * Extracts the start time and duration from the provided asset.
     * <p>
     * If the asset is null or is not of a supported type, {@code null} is returned.
     * </p>
     *
     * @param asset the asset to extract timing information from; can be {@code null}.
     * @return a {@link Pair} containing the start time (as a {@link Long}) and duration (as an {@link Integer}),
     *         or {@code null} if the asset is null or unsupported.
     */
    public static Pair<Long, Integer> getStartAndDuration(Asset asset)
    {
        if (null == asset)
        {
            return null;
        }
        // Supported instance types, by position of their constants
        int ordinal = asset.instanceType.ordinal();
        // The test uses enum positions, so inserting or reordering instanceType constants changes
        // which assets yield a pair.
        if (ordinal != 0 && ordinal != 2 && ordinal != 6 && ordinal != 7)
        {
            return null;
        }
        return new Pair<>(asset.getRealStartDate(), asset.getRealDuration());
    }

    /**
     * Mirrors getEndPadding with the start_padding property: program text, then channel text, then
     * configuration, moving on while the value is still -1.
     */
    public static int getStartPadding(Asset asset, Channel channel)
    {
        int startPadding = -1;
        if (asset instanceof Program && !TextUtils.isEmpty(((Program) asset).startPadding))
        {
            startPadding = DateTimeUtil.periodToSeconds(((Program) asset).startPadding);
        }
        if (startPadding == -1 && channel != null && !TextUtils.isEmpty(channel.startPadding))
        {
            startPadding = DateTimeUtil.periodToSeconds(channel.startPadding);
        }
        if (startPadding == -1)
        {
            startPadding = DateTimeUtil.periodToSeconds(ConfigHolder.getProperties().getProperty("start_padding", null));
        }
        return startPadding;
    }

    /**
     * Returns the first option in the list stored under the locale key that
     * GdprHelper.findMatchingLocale picks from availableLanguages. It returns null when language
     * is empty, nothing matches, or that list is empty.
     */
    public static AccessibilityOption findOptionByKey(List<String> availableLanguages, String language, Map<String, List<AccessibilityOption>> tracks)
    {
        if (!TextUtils.isEmpty(language) && !availableLanguages.isEmpty())
        {
            String matchingCode = GdprHelper.findMatchingLocale(language, availableLanguages, null);
            if (!TextUtils.isEmpty(matchingCode))
            {
                List<AccessibilityOption> options = tracks.get(matchingCode);
                if (options != null && !options.isEmpty())
                {
                    // The stored list is sorted in place, so a lookup also changes the order
                    // inside tracks.
                    IntentFactory.sortOptionList(options);
                    return options.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Flattens all options, sorts them by name, language, then id, and moves the two flagged
     * options to the front. The option from findOptionByFlag with true goes to index 0 and the one
     * with false right after it. With flagged D and O and others b and a, the result is [D, O, a,
     * b]. Returns null for an empty map.
     */
    public static List<AccessibilityOption> sortOptions(Map<String, List<AccessibilityOption>> tracks)
    {
        if (IntentFactory.isMapEmpty(tracks))
        {
            return null;
        }
        List<AccessibilityOption> sortedOptions = IntentFactory.flattenOptions(tracks);
        AccessibilityOption defaultOpt = IntentFactory.findOptionByFlag(tracks, true);
        AccessibilityOption offOpt = IntentFactory.findOptionByFlag(tracks, false);

        if (null != defaultOpt)
        {
            sortedOptions.remove(defaultOpt);
        }

        if (null != offOpt)
        {
            sortedOptions.remove(offOpt);
        }

        ArrayList<TrackSortField> sortBy = new ArrayList<>();
        sortBy.add(TrackSortField.NAME);
        sortBy.add(TrackSortField.LANGUAGE);
        sortBy.add(TrackSortField.ID);
        IntentFactory.sortOptionsByKeys(sortedOptions, sortBy);

        if (null != offOpt)
        {
            // Off is inserted first and the flag-true option after it at index 0, which leaves the
            // flag-true option ahead of off.
            sortedOptions.add(0, offOpt);
        }

        if (null != defaultOpt)
        {
            sortedOptions.add(0, defaultOpt);
        }

        return sortedOptions;
    }

    public static ProgramScheduleLoader createSettingsProvider()
    {
        if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType))
        {
            return new PageIndexCache();
        }
        return new ProgramScheduleLoader();
    }

    public static HouseholdProfileManager createDetailsProvider()
    {
        if (ProfileType.KIDS.equals(VodafoneTVLibApp.deviceType))
        {
            return new KidsProfileParams();
        }
        return new HouseholdProfileManager();
    }

    public static ContinueWatchingLoader createGuideProvider()
    {
        if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType))
        {
            return new MenuCategoryCache();
        }
        return new ContinueWatchingLoader();
    }

    /**
     * Indicates whether the given option is the "on" state option
     *
     * @param context Context
     * @param option  Option
     * @return true if the option is "on", false otherwise
     */
    public static boolean isOnOption(Context context, AccessibilityOption option)
    {
        // context is only checked for null. The match is a case-insensitive comparison of the
        // option name with the localized on text.
        return (option != null && context != null && !TextUtils.isEmpty(option.name) && option.name.equalsIgnoreCase(
                AppUtils.getLocalizedString("common_text_on")));
    }

    /**
     * Checks if the specified option's ID exactly matches any of the given integers.
     *
     * @param option The AccessibilityOption to check
     * @param preselectedIndexes List of integers to compare against
     * @return true if the option's ID matches any integer in the list, false otherwise
     */
    public static boolean matchesAnyId(AccessibilityOption option, List<Integer> preselectedIndexes) {
        // option must be non-null, and an option without an id never matches.
        if (option.id == null || preselectedIndexes == null || preselectedIndexes.isEmpty()) {
            return false;
        }

        // Compare option ID with each integer in the list
        for (Integer index : preselectedIndexes) {
            if (option.id.intValue() == index) {  // Unboxing Integer to int for comparison
                return true;
            }
        }
        return false;
    }

    public static boolean isDummyAsset(Asset asset)
    {
        // asset.type must be non-null for any non-null asset, because equals is called on it.
        return (asset != null && asset.type.equals(AssetKind.Dummy));
    }

    /**
     * Copies url, width, height and ratio of each element into a Picture, keeping the order. A
     * null input gives an empty list, never null.
     */
    public static List<Picture> toPictures(List<PictureObject> pictureObjects) {
        List<Picture> pictures = new ArrayList<>();
        if (pictureObjects != null) {
            for (PictureObject obj : pictureObjects) {
                pictures.add(new Picture(obj.url, obj.width, obj.height, obj.ratio));
            }
        }
        return pictures;
    }

}
