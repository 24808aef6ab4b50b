/*
 * Turns an asset's tag string, a pipe-separated list of key=value tokens, into a map from
 * PlaybackPermission to Boolean, and also builds rating maps and lists of longs from strings.
 * parseTags seeds each flag from app.util.AppConfig feature switches and lets matching tokens
 * override them in order. It writes ad-skip mode and leftover tokens onto the Asset, then combines
 * the flags one way for EPG and another for every other ContentSource. parseTagList only joins a
 * list into that string form before calling parseTags, and splitToLongs feeds each split string to
 * toLongList.
 */
package app.config.loader;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.analytics.tracking.AppConfig;
import app.analytics.tracking.DorsafenUtils;
import app.model2.PlaybackPermission;
import app.model2.RatingSource2;
import app.model2.SkipState;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class to parse asset tags and auxiliary attributes.
 */
public final class AssetTags {

    //
    // Constants
    //
    public static final boolean ctEnabled = AppConfig.getBooleanProperty("app.d.ct", true);

    /**
     * Read once when the class loads, from the app.ct.prfx property with "m" as fallback; being
     * static final it does not follow later config changes, and every key parseTags reads or
     * matches is built from it.
     */
    public static final String keyPrefix = AppConfig.getProperty("app.ct.prfx", "m");

    /**
     * Prefix key for different features.
     *
     * @param key key to prefix
     * @return prefixed
     */
    public static String prefixKey(String key) {
        // How prefix and key are joined is left to app.util.AppConfig.applyFeatureSuffix;
        // parseTags calls this for each comparison, so a tag key must equal its result, ignoring
        // case, to be recognised.
        return app.util.AppConfig.applyFeatureSuffix(keyPrefix, key);
    }

    /**
     * Performs parsing of tags and auxiliary attributes from an Asset instance
     *
     * @param asset                Asset whose permissions are to be resolved
     * @param permissionForWishlist Boolean defined according to the item presence in the wishlist
     * @return Map with all permissions set for the given asset
     */
    public static Map<PlaybackPermission, Boolean> parseTags(Asset asset, String wtAttribute, ContentSource contentType,
                                                             boolean permissionForWishlist) {
        Map<PlaybackPermission, Boolean> permissionsMap;
        // A null or empty attribute becomes "", which split turns into one empty token; the loop
        // then handles it as key "" with value "1", like any token written without "=".
        String wtToParse = (TextUtils.isEmpty(wtAttribute)) ? "" : wtAttribute;
        // The pipe is escaped because split takes a regex; trailing empty strings are dropped, so
        // "a=1|b|" yields just "a=1" and "b", while an empty token between two pipes is kept.
        String[] tokens = wtToParse.split("\\|");

        // default permissions
        boolean permissionBlackout = app.util.AppConfig.isFeatureEnabled(prefixKey("g_blackout"));
        // These six flags start from global feature switches named by the same prefixed keys that
        // tokens may later override; ctEnabled does not change them.
        boolean permissionWatchRecordbleAria = app.util.AppConfig.isFeatureEnabled(prefixKey("g_cu_rb"));
        boolean permissionDownloadableCatchup = app.util.AppConfig.isFeatureEnabled(prefixKey("g_cu_vod_dl"));
        boolean permissionIsMovie = app.util.AppConfig.isFeatureEnabled(prefixKey("g_is_movie"));
        boolean permissionFingerprintAuto = app.util.AppConfig.isFeatureEnabled(prefixKey("fingerprinted_auto"));
        boolean permissionFingerprintManual = app.util.AppConfig.isFeatureEnabled(prefixKey("fingerprinted_manual"));

        // Without ctEnabled these defaults stand until a token changes them: every context flag
        // starts true, and only isCatchUp and permissionDownloadable start false.
        boolean tokensEnabled = true;
        boolean recordingOperations = true;
        boolean watchInHomeLive = true;
        boolean watchInHomeLiveOoh = true;
        boolean watchInHomeTimeshift = true;
        boolean watchInHomeTimeshiftOoh = true;
        boolean watchInHomeCu = true;
        boolean watchInHomeCuOoh = true;
        boolean watchInHomeNpvr = true;
        boolean watchInHomeNpvrOoh = true;
        boolean timeShifting = true;
        boolean isCatchUp = false;
        boolean watchInHomeVodOoh = true;
        boolean permissionDownloadable = false;

        // With ctEnabled the context flags take their defaults from feature switches instead, and
        // recordingOperations is set false, so only a g_rec token can then turn recording
        // operations on; timeShifting keeps its true default either way.
        if (ctEnabled) {
            tokensEnabled = app.util.AppConfig.isFeatureEnabled(prefixKey("_en"));
            watchInHomeLive = app.util.AppConfig.isFeatureEnabled(prefixKey("_live"));
            watchInHomeLiveOoh = app.util.AppConfig.isFeatureEnabled(prefixKey("_live_ooh"));
            watchInHomeTimeshift = app.util.AppConfig.isFeatureEnabled(prefixKey("_restart"));
            watchInHomeTimeshiftOoh = app.util.AppConfig.isFeatureEnabled(prefixKey("_restart_ooh"));
            watchInHomeCu = app.util.AppConfig.isFeatureEnabled(prefixKey("_catchup"));
            watchInHomeCuOoh = app.util.AppConfig.isFeatureEnabled(prefixKey("_catchup_ooh"));
            watchInHomeNpvr = app.util.AppConfig.isFeatureEnabled(prefixKey("_npvr"));
            watchInHomeNpvrOoh = app.util.AppConfig.isFeatureEnabled(prefixKey("_npvr_ooh"));
            watchInHomeVodOoh = app.util.AppConfig.isFeatureEnabled(prefixKey("_vod_ooh"));
            recordingOperations = false;
        }

        // parse tag attribute
        for (String token : tokens) {
            // Worked cases: "k=0" gives ["k","0"] and value "0"; "k=" gives ["k"] because split
            // drops the trailing empty part, so the endsWith check sets value ""; "k" gives value
            // "1"; "a=b=c" has three parts, so value becomes "1" and the rest is lost; a token of
            // only "=" splits to an empty array and the length check skips it.
            String[] tagPair = (token != null) ? token.split("=") : null;
            if (tagPair != null && tagPair.length > 0) {
                String tkey = tagPair[0];
                String value;
                if (tagPair.length == 2) {
                    // parameter has value
                    value = tagPair[1];
                } else {
                    // parameter has no value
                    if (tagPair.length == 1 && token.endsWith("=")) {
                        // parameter has no value but no flag exist as 0/1 or true/false
                        value = "";
                    } else {
                        // parameter is presented without "=". Means it's enabled.
                        value = "1";
                    }
                }

                // Keys are matched ignoring case, and each branch passes the flag's current value
                // as the second argument to parseOneAsTrue; tokens are handled left to right, so a
                // repeated key is parsed again with the earlier result as that argument.
                if (prefixKey("g_blackout").equalsIgnoreCase(tkey)) {
                    permissionBlackout = StringUtils.parseOneAsTrue(value, permissionBlackout);
                } else if (prefixKey("g_rec").equalsIgnoreCase(tkey)) {
                    recordingOperations = StringUtils.parseOneAsTrue(value, recordingOperations);
                } else if (prefixKey("g_ts").equalsIgnoreCase(tkey)) {
                    timeShifting = StringUtils.parseOneAsTrue(value, timeShifting);
                } else if (prefixKey("g_cu_rb").equalsIgnoreCase(tkey)) {
                    permissionWatchRecordbleAria = StringUtils.parseOneAsTrue(value, permissionWatchRecordbleAria);
                } else if (prefixKey("g_cu_vod_dl").equalsIgnoreCase(tkey)) {
                    permissionDownloadableCatchup = StringUtils.parseOneAsTrue(value, permissionDownloadableCatchup);
                } else if (prefixKey("g_is_movie").equalsIgnoreCase(tkey)) {
                    permissionIsMovie = StringUtils.parseOneAsTrue(value, permissionIsMovie);
                } else if (prefixKey("_en").equalsIgnoreCase(tkey)) {
                    tokensEnabled = StringUtils.parseOneAsTrue(value, tokensEnabled);
                } else if (prefixKey("_live").equalsIgnoreCase(tkey)) {
                    watchInHomeLive = StringUtils.parseOneAsTrue(value, watchInHomeLive);
                } else if (prefixKey("_live_ooh").equalsIgnoreCase(tkey)) {
                    watchInHomeLiveOoh = StringUtils.parseOneAsTrue(value, watchInHomeLiveOoh);
                } else if (prefixKey("_restart").equalsIgnoreCase(tkey)) {
                    watchInHomeTimeshift = StringUtils.parseOneAsTrue(value, watchInHomeTimeshift);
                } else if (prefixKey("_restart_ooh").equalsIgnoreCase(tkey)) {
                    watchInHomeTimeshiftOoh = StringUtils.parseOneAsTrue(value, watchInHomeTimeshiftOoh);
                } else if (prefixKey("_catchup").equalsIgnoreCase(tkey)) {
                    watchInHomeCu = StringUtils.parseOneAsTrue(value, watchInHomeCu);
                } else if (prefixKey("_catchup_ooh").equalsIgnoreCase(tkey)) {
                    watchInHomeCuOoh = StringUtils.parseOneAsTrue(value, watchInHomeCuOoh);
                } else if (prefixKey("_npvr").equalsIgnoreCase(tkey)) {
                    watchInHomeNpvr = StringUtils.parseOneAsTrue(value, watchInHomeNpvr);
                } else if (prefixKey("_npvr_ooh").equalsIgnoreCase(tkey)) {
                    watchInHomeNpvrOoh = StringUtils.parseOneAsTrue(value, watchInHomeNpvrOoh);
                } else if (prefixKey("_vod_ooh").equalsIgnoreCase(tkey)) {
                    watchInHomeVodOoh = StringUtils.parseOneAsTrue(value, watchInHomeVodOoh);
                } else if (prefixKey("g_is_cu").equalsIgnoreCase(tkey)) {
                    // isCatchUp is read only by the non-EPG branch below, so for EPG content this
                    // token does not change the map.
                    isCatchUp = StringUtils.parseOneAsTrue(value, isCatchUp);
                } else if (prefixKey("fingerprinted_auto").equalsIgnoreCase(tkey)) {
                    permissionFingerprintAuto = StringUtils.parseOneAsTrue(value, permissionFingerprintAuto);
                } else if (prefixKey("fingerprinted_manual").equalsIgnoreCase(tkey)) {
                    permissionFingerprintManual = StringUtils.parseOneAsTrue(value, permissionFingerprintManual);
                } else {
                    // set this silly permissions outside the enum
                    if (asset != null) {
                        // This branch runs only with a non-null asset, so without one a g_d token
                        // is ignored, IS_DOWNLOADABLE stays false, and unmatched tokens are
                        // dropped.
                        if (prefixKey("g_d").equalsIgnoreCase(tkey)) {
                            // Unlike the flags above, false rather than the current value is
                            // passed as the fallback, and the variable starts false whatever the
                            // config says.
                            permissionDownloadable = StringUtils.parseOneAsTrue(value, false);
                        } else if (prefixKey("g_nskip_ad").equalsIgnoreCase(tkey)) {
                            // The value is read as an int with SkipState.INVALID's value as
                            // parseInt's default, and SkipState.fromValue maps that number to a
                            // state that is stored on the asset, not in the permissions map.
                            asset.setAdsSkipMode(SkipState.fromValue(
                                    StringUtils.parseInt(value, SkipState.INVALID.getValue())));
                        } else {
                            // Keys keep their original case, and a bare token such as "k" is
                            // stored here with value "1".
                            asset.unhandledTags.put(tkey, value);
                        }
                    }
                }
            }
        }

        // build permissions map
        permissionsMap = new HashMap<>();

        // Combined once here so TIME_SHIFTING, put for both content types, is false whenever
        // tokens are disabled, even if a g_ts token set it.
        timeShifting = tokensEnabled && timeShifting;

        // wishlist permission
        permissionsMap.put(PlaybackPermission.WISHLIST, permissionForWishlist);
        // is downloadable
        permissionsMap.put(PlaybackPermission.IS_DOWNLOADABLE, permissionDownloadable);
        // is movie
        permissionsMap.put(PlaybackPermission.IS_MOVIE, permissionIsMovie);
        // is time shifting
        permissionsMap.put(PlaybackPermission.TIME_SHIFTING, timeShifting);
        // fingerprinting auto
        permissionsMap.put(PlaybackPermission.FINGERPRINTING_AUTO, permissionFingerprintAuto);
        // fingerprinting manual
        permissionsMap.put(PlaybackPermission.FINGERPRINTING_MANUAL, permissionFingerprintManual);

        // Only EPG is tested for, so VOD and a null contentType both build the second set of
        // entries.
        if (ContentSource.EPG.equals(contentType)) {
            permissionsMap.put(PlaybackPermission.BLACKOUT, permissionBlackout); // blackout
            // Playback entries need tokensEnabled as well as the context flag; a true npvr flag
            // with tokensEnabled false still gives false.
            permissionsMap.put(PlaybackPermission.RECORDING_PLAYBACK_IN_HOME, tokensEnabled && watchInHomeNpvr); // recording playback in home
            permissionsMap.put(PlaybackPermission.RECORDING_PLAYBACK_OUT_OF_HOME, tokensEnabled && watchInHomeNpvrOoh); // recording playback out of home

            // Recording operations use one flag for both locations and do not depend on
            // tokensEnabled.
            permissionsMap.put(PlaybackPermission.RECORDING_OPERATIONS_IN_HOME, recordingOperations); // record operations in home
            permissionsMap.put(PlaybackPermission.RECORDING_OPERATIONS_OUT_OF_HOME, recordingOperations); // record operations out of home

            permissionsMap.put(PlaybackPermission.IS_CATCHUP_RB, permissionWatchRecordbleAria); // watch recordable arias
            permissionsMap.put(PlaybackPermission.IS_CATCHUP_VOD, permissionDownloadableCatchup); // watch downloadable cu

            // Catch-up needs tokens, the context flag and at least one of the two catch-up
            // sources; with tokens and watchInHomeCu true but both source flags false this is
            // false, while TRICK_ACTION_CATCHUP_IN_HOME below is still true, since trick actions
            // read only the context flag.
            permissionsMap.put(PlaybackPermission.CATCHUP_IN_HOME, tokensEnabled && watchInHomeCu && (permissionWatchRecordbleAria || permissionDownloadableCatchup));
            permissionsMap.put(PlaybackPermission.CATCHUP_OUT_OF_HOME, tokensEnabled && watchInHomeCuOoh && (permissionWatchRecordbleAria || permissionDownloadableCatchup));

            permissionsMap.put(PlaybackPermission.TRICK_ACTION_CATCHUP_IN_HOME, watchInHomeCu);
            permissionsMap.put(PlaybackPermission.TRICK_ACTION_CATCHUP_OUT_OF_HOME, watchInHomeCuOoh);
            permissionsMap.put(PlaybackPermission.TRICK_ACTION_RESTART_IN_HOME, watchInHomeTimeshift);
            permissionsMap.put(PlaybackPermission.TRICK_ACTION_RESTART_OUT_OF_HOME, watchInHomeTimeshiftOoh);

            permissionsMap.put(PlaybackPermission.LIVE_STREAM_IN_HOME, tokensEnabled && watchInHomeLive);
            permissionsMap.put(PlaybackPermission.LIVE_STREAM_OUT_OF_HOME, tokensEnabled && watchInHomeLiveOoh);

            permissionsMap.put(PlaybackPermission.VOD_PLAYBACK_IN_HOME, false);
            permissionsMap.put(PlaybackPermission.VOD_PLAYBACK_OUT_OF_HOME, false);
        } else {
            // EPG-only permissions are put as explicit false here, whatever the tokens said.
            permissionsMap.put(PlaybackPermission.BLACKOUT, false);
            permissionsMap.put(PlaybackPermission.RECORDING_PLAYBACK_IN_HOME, false);
            permissionsMap.put(PlaybackPermission.RECORDING_PLAYBACK_OUT_OF_HOME, false);
            permissionsMap.put(PlaybackPermission.RECORDING_OPERATIONS_IN_HOME, false);
            permissionsMap.put(PlaybackPermission.RECORDING_OPERATIONS_OUT_OF_HOME, false);

            permissionsMap.put(PlaybackPermission.IS_CATCHUP_RB, false);
            // IS_CATCHUP is put only in this branch, and IS_CATCHUP_VOD and the four TRICK_ACTION
            // keys only in the EPG branch, so get on the missing ones returns null rather than
            // false.
            permissionsMap.put(PlaybackPermission.IS_CATCHUP, isCatchUp);

            permissionsMap.put(PlaybackPermission.CATCHUP_IN_HOME, tokensEnabled && isCatchUp);
            // Out-of-home catch-up here is gated by the VOD out-of-home flag, not by the catch-up
            // one used for EPG.
            permissionsMap.put(PlaybackPermission.CATCHUP_OUT_OF_HOME, tokensEnabled && watchInHomeVodOoh && isCatchUp);
            permissionsMap.put(PlaybackPermission.LIVE_STREAM_IN_HOME, false);
            permissionsMap.put(PlaybackPermission.LIVE_STREAM_OUT_OF_HOME, false);

            // In-home VOD playback depends only on tokensEnabled; none of the parsed keys is an
            // in-home VOD flag.
            permissionsMap.put(PlaybackPermission.VOD_PLAYBACK_IN_HOME, tokensEnabled);
            permissionsMap.put(PlaybackPermission.VOD_PLAYBACK_OUT_OF_HOME, tokensEnabled && watchInHomeVodOoh);
        }
        return permissionsMap;
    }

    /**
     * Appends "|" after every tag, which the split in parseTags drops at the end; a null or empty
     * list gives "", the same as an absent attribute, a null element is appended as the text
     * "null" and read as a bare key, and a tag containing "|" becomes several tokens.
     */
    public static Map<PlaybackPermission, Boolean> parseTagList(Asset asset, List<String> tags,
                                                                ContentSource contentType, boolean permissionForWishlist) {
        StringBuilder tagsBuilder = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                tagsBuilder.append(tag).append("|");
            }
        }

        return AssetTags.parseTags(asset, tagsBuilder.toString(), contentType, permissionForWishlist);
    }

    /**
     * Returns a map containing all available ratings for this content (parental, imdb, rotten tomatoes).
     *
     * @param parameters        {@link Map} containing the ratings
     * @param parentalRating    Parental rating
     * @param adultRating       Adult rating
     * @param contentType       content type (EPG, VOD)
     * @return Ratings map
     */
    public static Map<RatingSource2, String> buildRatings(Map<String, String> parameters,
                                                          String parentalRating, String adultRating,
                                                          ContentSource contentType) {
        // PARENTAL_RATING and PARENTAL_ADVISORY are always put, with null for an empty or null
        // input, so containsKey is true for both; IMDB and ROTTEN_TOMATOES appear only when their
        // metadata key is present.
        Map<RatingSource2, String> ratings = new HashMap<>();

        if (!TextUtils.isEmpty(parentalRating)) {
            ratings.put(RatingSource2.PARENTAL_RATING, parentalRating);
        } else {
            ratings.put(RatingSource2.PARENTAL_RATING, null);
        }

        String adult = TextUtils.isEmpty(adultRating) ? null : adultRating;
        ratings.put(RatingSource2.PARENTAL_ADVISORY, adult);

        // A null parameters map skips third-party ratings; EPG reads the programme metadata key
        // names, any other contentType including null reads the media-object names, and a key
        // mapped to null still puts a null value.
        if (parameters != null) {
            if (ContentSource.EPG.equals(contentType)) {
                if (parameters.containsKey(app.util.AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_IMDB_RATING"))) {
                    ratings.put(RatingSource2.IMDB,
                            parameters.get(app.util.AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_IMDB_RATING")));
                }

                if (parameters.containsKey(app.util.AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_ROTTEN_TOMATOES_RATING"))) {
                    ratings.put(RatingSource2.ROTTEN_TOMATOES,
                            parameters.get(app.util.AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_ROTTEN_TOMATOES_RATING")));
                }
            } else {
                // VOD
                if (parameters.containsKey(app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_IMDB_RATING"))) {
                    ratings.put(RatingSource2.IMDB,
                            parameters.get(app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_IMDB_RATING")));
                }

                if (parameters.containsKey(app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_ROTTEN_TOMATOES_RATING"))) {
                    ratings.put(RatingSource2.ROTTEN_TOMATOES,
                            parameters.get(app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_ROTTEN_TOMATOES_RATING")));
                }
            }
        }

        return ratings;
    }

    /**
     * Split a list of number as strings with given separator into a list of long values
     *
     * @param data      List with numbers as strings
     * @param separator Separator for splitting
     * @return List of long
     */
    public static List<Long> splitToLongs(List<String> data, String separator) {
        // A null list gives an empty list and null or empty strings are skipped; separator is a
        // regex as split takes it, so a separator such as "|" or "." has to be escaped by the
        // caller.
        List<Long> result = new ArrayList<>();
        if (data != null) {
            List<Long> keys;
            for (String element : data) {
                if (!TextUtils.isEmpty(element)) {
                    keys = toLongList(element.split(separator));
                    result.addAll(keys);
                }
            }
        }
        return result;
    }

    /**
     * Converts string array of numeric values into a list of long
     *
     * @param elements Elements to be parsed
     * @return List of long
     */
    public static List<Long> toLongList(String[] elements) {
        // elements must not be null, since the loop would throw; the order of accepted values is
        // kept.
        List<Long> result = new ArrayList<>();
        long value;
        for (String s : elements) {
            value = DorsafenUtils.parseHexOrDefault(s, -1L);
            // -1 is both the default passed to parseHexOrDefault and the marker checked here, so
            // any element that yields -1 is left out along with those it cannot parse.
            if (value != -1L) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Auxiliary enum to identify the type of content
     */
    public enum ContentSource {
        /**
         * parseTags and buildRatings test only for EPG; VOD and null take the same other path.
         */
        EPG,
        VOD
    }
}
