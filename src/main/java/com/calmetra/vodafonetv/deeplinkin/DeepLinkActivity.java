package com.calmetra.vodafonetv.deeplinkin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;


import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.analytics.model.DeeplinkData;
import com.calmetra.vodafonetv.lib.exception.NotFoundException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.deeplinkin.DeepLinkResult;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.remote.status.JsonHelper;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.tv.rail.content.EpisodeIndex;
import app.tv.rail.content.NextEpisodeResolver;
import app.tv.rail.content.RailLoader;
import app.epg.response.ChannelListResponse;
import app.access.ErrorMapper;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.SearchSortOrder;
import app.model2.VideoQuality;
import app.channels.ContentLoader;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultContentSource;
import app.channel.provider.impl.ItemCountLoader;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.QueryBuilder;
import app.analytics.tracking.SeasonGrouper;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the deeplinks in.
 * When a deeplink is triggered, this activity is opened, and is responsible for:
 * - Parse the deeplink URL to determine the action to be taken and the required parameters;
 * - Retrieve the necessary data, via API calls, required to launch the corresponding action;
 * - After the required data is retrieved, successfully or not, the action is launched and the activity is finished.
 */
public class DeepLinkActivity extends AbstractActivity {

    // The composite disposable, used to properly deal with observables lifecycle
    public CompositeDisposable disposables = new CompositeDisposable();
    public DeepLinkResult deepLinkResult = null;

    /**
     * Create the intent to be used to launch this activity
     *
     * @return intent defined
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DeepLinkActivity.class);
        intent.putExtra("extra_check_deep_link_from_preferences", true);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if we are opening this from a preference file, or from the outside
        Bundle extras = getIntent().getExtras();
        // A stored result is reused only when the intent was built by createIntent. Any other
        // launch parses getData() and overwrites the stored result.
        if (extras != null && extras.containsKey("extra_check_deep_link_from_preferences")) {
            deepLinkResult = RailViewUtils.getStoredDeepLinkResult();
        } else {
            Uri link = getIntent().getData();
            String action = DEEPLINK_TYPE_UNKNOWN;
            String url = null;
            String path = null;
            int mediaId = -1;
            String externalProgramId = null;
            String epgIdentifier = null;
            String programUniqueId = null;
            int epgChannelId = -1;
            String seriesId = null;
            int seasonNumberInt = -1;
            String sourceId = null;
            String screen = null;
            if (link != null && !link.getPathSegments().isEmpty()) {
                List<String> pathSegments = link.getPathSegments();
                url = link.toString();
                // Path segments joined with "/"
                path = TextUtils.join("/", pathSegments);
                if (pathSegments.contains(DEEPLINK_SCREEN_PROGRAM_INFO)) {
                    // Program deeplink
                    screen = DEEPLINK_SCREEN_PROGRAM_INFO;
                    int index = pathSegments.indexOf(DEEPLINK_PARAMETER_PROGRAM_ID);
                    String id = null;
                    // An index of 0 is rejected along with -1, so a parameter name in the first
                    // path segment is ignored. Its value is taken from the segment that follows
                    // it.
                    if (index > 0) {
                        try {
                            id = pathSegments.get(index + 1);
                        } catch (Exception e) { // Not enough elements in the array
                        }
                    }
                    if (id != null) {
                        try {
                            mediaId = Integer.parseInt(id);
                        } catch (NumberFormatException nfe) { // Catch the number format exception
                        }
                    }
                    index = pathSegments.indexOf(DEEPLINK_PARAMETER_EXTERNAL_ID);
                    if (index > 0) {
                        try {
                            externalProgramId = pathSegments.get(index + 1);
                        } catch (Exception e) { // Not enough elements in the array
                        }
                    }
                    index = pathSegments.indexOf(DEEPLINK_PARAMETER_EPG_IDENTIFIER);
                    if (index > 0) {
                        try {
                            epgIdentifier = pathSegments.get(index + 1);
                        } catch (Exception e) { // Not enough elements in the array
                        }
                    }
                    index = pathSegments.indexOf(DEEPLINK_PARAMETER_PROGRAM_UNIQUE_ID);
                    if (index > 0) {
                        try {
                            programUniqueId = pathSegments.get(index + 1);
                        } catch (Exception e) { // Not enough elements in the array
                        }
                    }
                    index = pathSegments.indexOf(DEEPLINK_PARAMETER_CHANNEL_EPG_ID);
                    String channelId = null;
                    if (index > 0) {
                        try {
                            channelId = pathSegments.get(index + 1);
                        } catch (Exception e) { // Not enough elements in the array
                        }
                    }
                    if (channelId != null) {
                        try {
                            epgChannelId = Integer.parseInt(channelId);
                        } catch (NumberFormatException nfe) { // Catch the number format exception
                        }
                    }
                    // EPG takes priority over VOD whenever an EPG identifier or unique id is
                    // present, even if a media id is also present. When nothing matches, the
                    // action stays UNKNOWN.
                    if (epgIdentifier != null || programUniqueId != null) {
                        action = DEEPLINK_TYPE_EPG;
                    } else if (id != null || externalProgramId != null) {
                        action = DEEPLINK_TYPE_VOD;
                    }
                } else if (pathSegments.contains(DEEPLINK_SCREEN_SERIES_INFO)) {
                    // Series deeplink
                    int index = pathSegments.indexOf(DEEPLINK_PARAMETER_SERIES_ID);
                    if (index > 0) {
                        try {
                            seriesId = pathSegments.get(index + 1);
                        } catch (Exception e) { // Not enough elements in the array
                        }
                    }
                    index = pathSegments.indexOf(DEEPLINK_PARAMETER_SEASON_NUMBER);
                    String seasonNumber = null;
                    if (index > 0) {
                        try {
                            seasonNumber = pathSegments.get(index + 1);
                        } catch (Exception e) { // Not enough elements in the array
                        }
                    }
                    // The second null check is redundant, because TextUtils.isEmpty already treats
                    // null as empty.
                    if (!TextUtils.isEmpty(seasonNumber) && seasonNumber != null) {
                        try {
                            seasonNumberInt = Integer.parseInt(seasonNumber);
                        } catch (NumberFormatException nfe) { // Catch the number format exception
                        }
                    }

                    screen = DEEPLINK_SCREEN_SERIES_INFO;
                    if (seriesId != null) {
                        // Seasons is chosen whenever a season segment was present, even if its
                        // value failed to parse. In that case seasonNumberInt stays -1 and the
                        // season filter is later left out.
                        if (seasonNumber != null) {
                            action = DEEPLINK_TYPE_TV_SEASONS;
                        } else {
                            action = DEEPLINK_TYPE_TV_SERIES;
                        }
                    }
                } else if (pathSegments.contains(DEEPLINK_SCREEN_PLAY_CHANNEL)) {
                    // Channel deeplink
                    int index = pathSegments.indexOf(DEEPLINK_PARAMETER_CHANNEL_ID);
                    String channelId = null;
                    if (index > 0) {
                        try {
                            channelId = pathSegments.get(index + 1);
                        } catch (Exception e) { // Not enough elements in the array
                        }
                    }
                    if (channelId != null) {
                        try {
                            epgChannelId = Integer.parseInt(channelId);
                        } catch (NumberFormatException nfe) { // Catch the number format exception
                        }
                    }

                    // The action is set from the raw string, so a non-numeric channel id still
                    // yields CHANNEL with epgChannelId -1. The switch below then treats it as an
                    // unknown request.
                    if (channelId != null) {
                        action = DEEPLINK_TYPE_CHANNEL;
                    }
                    screen = DEEPLINK_SCREEN_PLAY_CHANNEL;
                }
                sourceId = link.getQueryParameter(DEEPLINK_PARAMETER_SOURCE);
            }

            deepLinkResult = new DeepLinkResult(url, path, action, mediaId, externalProgramId, epgIdentifier,
                    programUniqueId, epgChannelId, seriesId, seasonNumberInt, sourceId, screen);

            // Write it to the preference file
            try {
                // The result is persisted before any of the early finishes below, so a link that
                // arrives while sync runs, a dialog shows or no profile exists can be replayed
                // later through createIntent.
                AppUtils.setPrefString("key_deep_link_result", JsonHelper.toJson(deepLinkResult));
            } catch (Exception ex) {
            }
        }

        // Each of these early exits finishes without clearing the stored result, so the link stays
        // pending.
        if (AppUtils.isSyncEnabled()) {
            finish();
        } else if (dialogShowing.get()) { // If there is a dialog showing, finish here
            finish();
        } else if (TextUtils.isEmpty(AppUtils.getProfileSiteGuid())) {
            finish();
        } else {
            deepLinkResult.toString();
            // If the result was restored and never stored, deepLinkResult may be null here and the
            // type lookup throws.
            switch (deepLinkResult.type) {
                case DEEPLINK_TYPE_EPG:
                    // Get all information about the corresponding program
                    if (!TextUtils.isEmpty(deepLinkResult.programUniqueId)) {
                        searchAssets(null, Collections.singletonList(ContentFilterField.INTERNAL_ID), Collections.singletonList(deepLinkResult.programUniqueId), Collections.singletonList(ContentType2.Epg), deepLinkResult);
                    } else {
                        // Report failure deep link status
                        reportDeeplinkStatus(DEEPLINK_STATUS_UNKNOWN_REQUEST);
                        // Show error message
                        VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoSingleContent;
                        clearDeepLinkResultAndFinish();
                    }
                    break;
                case DEEPLINK_TYPE_VOD:
                    ArrayList<ContentFilterField> fieldsList = new ArrayList<>();
                    ArrayList<Object> valuesList = new ArrayList<>();
                    if (deepLinkResult.mediaId != -1) {
                        fieldsList.add(ContentFilterField.MEDIA_ID);
                        valuesList.add(deepLinkResult.mediaId);
                    }
                    if (!TextUtils.isEmpty(deepLinkResult.externalProgramId)) {
                        fieldsList.add(ContentFilterField.INTERNAL_ID);
                        valuesList.add(deepLinkResult.externalProgramId);
                    }

                    if (!fieldsList.isEmpty()) {
                        Map<ContentFilterField, Object> fieldsDictionary = new HashMap<>();
                        // fieldsList and valuesList are filled in lockstep, so index i pairs each
                        // field with its value.
                        for (int i = 0; i < fieldsList.size(); ++i) {
                            fieldsDictionary.put(fieldsList.get(i), valuesList.get(i));
                        }
                        // A media id alone goes into the first criteria slot. Any combination that
                        // includes the external id goes into the third slot instead.
                        boolean onlyMediaId = fieldsList.size() == 1 && fieldsList.contains(ContentFilterField.MEDIA_ID);
                        QueryBuilder.QueryCriteria queryCriteria = new QueryBuilder.QueryCriteria(
                                onlyMediaId ? fieldsDictionary : null,
                                null,
                                onlyMediaId ? null : fieldsDictionary,
                                null);
                        searchAssets(queryCriteria, fieldsList, valuesList, Collections.singletonList(ContentType2.Movie), deepLinkResult);
                    } else {
                        // Report failure deep link status
                        reportDeeplinkStatus(DEEPLINK_STATUS_UNKNOWN_REQUEST);
                        // Show error message
                        VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoSingleContent;
                        clearDeepLinkResultAndFinish();
                    }
                    break;
                case DEEPLINK_TYPE_TV_SEASONS:
                case DEEPLINK_TYPE_TV_SERIES:
                    // Search for the series provided in the deeplink
                    if (!TextUtils.isEmpty(deepLinkResult.seriesId)) {
                        ArrayList<ContentFilterField> filterFields = new ArrayList<>();
                        filterFields.add(ContentFilterField.SERIES_ID);
                        ArrayList<Object> filterValues = new ArrayList<>();
                        filterValues.add(deepLinkResult.seriesId);

                        if (deepLinkResult.seasonNumber != -1) {
                            filterFields.add(ContentFilterField.SEASON_NUMBER);
                            filterValues.add(deepLinkResult.seasonNumber);
                        }
                        searchAssets(null, filterFields, filterValues, Arrays.asList(ContentType2.Series, ContentType2.Episode, ContentType2.Epg), deepLinkResult);
                    } else {
                        // Report failure deep link status
                        reportDeeplinkStatus(DEEPLINK_STATUS_UNKNOWN_REQUEST);
                        // Show error message
                        VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoSeriesContent;
                        // Unlike the sibling branches, this one finishes without clearing the
                        // stored deep link result.
                        finish();
                    }
                    break;
                case DEEPLINK_TYPE_CHANNEL:
                    // Load the channel given in the deeplink
                    if (deepLinkResult.epgChannelId != -1) {
                        // The load is subscribed on the io scheduler. Its error path uses
                        // onChannelError.
                        disposables.add(ProviderRegistry.getLineupSource().getLineupByIds(Collections.singletonList(deepLinkResult.epgChannelId))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribe(channelListResponse -> onChannelsLoaded(deepLinkResult, channelListResponse),
                                                this::onChannelError));
                    } else {
                        // Report failure deep link status
                        reportDeeplinkStatus(DEEPLINK_STATUS_UNKNOWN_REQUEST);
                        // Show error message
                        VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoChannelInCatalogue;
                        clearDeepLinkResultAndFinish();
                    }
                    break;
                default:
                    // Report failure deep link status
                    reportDeeplinkStatus(DEEPLINK_STATUS_UNKNOWN_REQUEST);
                    // Go to the start screen
                    navigateToStartScreen(true, false);
                    // Finish here
                    clearDeepLinkResultAndFinish();
                    break;
            }
        }
    }

    /**
     * Called when loading the program of the deeplink channel fails.
     */
    public void onChannelError(Throwable t) {
        // Report failure deep link status
        reportDeeplinkStatus(DEEPLINK_STATUS_FAILURE);
        // Show error message
        VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoChannelInCatalogue;
        clearDeepLinkResultAndFinish();
    }
    /**
     * Called when the channels of the deeplink are loaded.
     *
     * @param result the deeplink result
     * @param response the channel list response
     */
    public void onChannelsLoaded(DeepLinkResult result, ChannelListResponse response) {
        if (response.success && !response.channels.isEmpty()) {
            // Only the first returned channel is used, because the load requested a single id.
            Channel channel = response.channels.get(0);
            if (channel != null) {
                // Now we get the program, to know which asset
                loadChannelProgram(channel, result.epgChannelId);
            } else {
                // Report failure deep link status
                reportDeeplinkStatus(DEEPLINK_STATUS_FAILURE);
                // Show error message
                VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoChannelInCatalogue;
                clearDeepLinkResultAndFinish();
            }
        } else {
            // Report failure deep link status
            reportDeeplinkStatus(DEEPLINK_STATUS_FAILURE);
            // Show error message
            VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoChannelInCatalogue;
            clearDeepLinkResultAndFinish();
        }
    }

    /**
     * Opens the details of the given asset at the given episode.
     *
     * @param asset asset to be opened
     * @param episodeIndex episode to be shown
     */
    public void openAssetDetails(Asset asset, EpisodeIndex episodeIndex) {
        // Report successful deep link status
        reportDeeplinkEvent(asset, null);
        startIntentWithTransition(IntentFactory.createDetailsIntent(getApplicationContext(),
                asset,
                null,
                RailViewUtils.getAssetTitle(asset, asset.isSeries()),
                RailType.DEEP_LINKS_IN,
                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                null,
                episodeIndex),
                false,
                true,
                true);
        // Finish here
        clearDeepLinkResultAndFinish();
    }

    /**
     * Called when loading the season's episodes fails.
     *
     * @param t throwable received
     */
    public void onSeasonError(Throwable t) {
        // Report failure deep link status
        reportDeeplinkStatus(DEEPLINK_STATUS_FAILURE);
        // Show error message
        VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoSeasonContent;
        clearDeepLinkResultAndFinish();
    }

    /**
     * Used when an error occurs after searching for contents
     *
     * @param filterFields array of fields used to search
     * @param filterValues array of values used to search
     */
    public void onSearchError(List<ContentFilterField> filterFields, List<Object> filterValues, List<ContentType2> contentTypes, Throwable t) {
        // These read index 0 and so assume both lists are non-empty, which every caller in
        // onCreate ensures.
        ContentFilterField field = filterFields.get(0);
        Object value = filterValues.get(0);
        // Report failure deep link status
        reportDeeplinkStatus(DEEPLINK_STATUS_FAILURE);
        // SEASON_NUMBER is checked first, because a season link also searches the Series type.
        if (filterFields.contains(ContentFilterField.SEASON_NUMBER)) {  // Series deep-link
            // Show error message
            VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoSeasonContent;
        } else if (contentTypes.contains(ContentType2.Series)) {
            // Show error message
            VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoSeriesContent;
        } else { // VOD Program deep-link
            // Show error message
            VodafoneTVApp.crashlyticsCallback = ErrorMapper.GenericErrorType.deepLinkNoSingleContent;
        }
        clearDeepLinkResultAndFinish();
    }

    // ==========================
    //  LIFECYCLE METHODS
    // ==========================

    /**
     * Finish the activity
     */
    @Override
    public void finish() {
        // Dispose unfinished subscribers, if any
        if (disposables != null) {
            // Disposing the pending subscriptions stops a late callback from starting another
            // screen after this one has finished.
            disposables.dispose();
        }
        super.finish();
    }

    /**
     * Checks if back press is consumed by the screen
     *
     * @return true if back press is consumed, false otherwise
     */
    @Override
    public boolean consumeBackPress() {
        return false;
    }

    @Override
    public void initScreen() {

    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onNetworkChanged() {

    }

    // Helper method to clear the deeplink result from the shared preferences and finish this activity
    public final void clearDeepLinkResultAndFinish() {
        // Clearing the stored result stops createIntent from replaying the same link again.
        AppUtils.setPrefString("key_deep_link_result", null);
        finish();
    }

    /**
     * Used to create an asset observable, based on an asset and a result to be retrieved
     *
     * @param asset          asset to be opened
     * @param result        rail load result
     * @return source emitting the resolved episode
     */
    public static SingleSource createAssetObservable(Asset asset,
                                                               RailLoader.RailResult result) {
        // This mutates the loaded list so the asset itself takes part in the season grouping.
        result.getAssets().add(asset);
        SeasonGrouper.GroupResult group = new SeasonGrouper().groupBySeason(result.getAssets());
        final NextEpisodeResolver nextEpisodeResolver = new NextEpisodeResolver();
        List seasons = new ArrayList<>(group.seasons.values());
        SingleSource observable = Single.create(emitter ->
                nextEpisodeResolver.resolveFirstEpisodeOfSeason(asset, seasons, emitter));
        return observable;
    }

    /**
     * Used to find the {@link Asset} to open for the deeplink
     *
     * @param deepLinkResult the deeplink result
     * @param assetResult  asset data obtained from the content search
     */
    public static Asset findAssetForResult(DeepLinkResult deepLinkResult, ContentLoader.AssetResult assetResult) throws NotFoundException {
        Asset assetToReturn = null;
        if (assetResult.success && !assetResult.getAssets().isEmpty()) {
            // Only EPG results are matched by identifier. Every other type takes the first asset
            // returned by the search.
            if (DEEPLINK_TYPE_EPG.equalsIgnoreCase(deepLinkResult.type)) {
                // EPG results are matched against the program identifiers of the deeplink

                int epgChannelId = deepLinkResult.epgChannelId;
                String epgIdentifier = deepLinkResult.epgIdentifier;
                String programUniqueId = deepLinkResult.programUniqueId;

                // A match on the external id wins. Otherwise the channel and unique id must both
                // match. With only the unique id present, the first Program whose internal id
                // matches is used.
                if (epgIdentifier != null && epgChannelId != -1 && programUniqueId != null) {
                    for (Asset asset : assetResult.getAssets()) {
                        if (!(asset instanceof Program)) {
                            continue;
                        }
                        Program program = (Program) asset;
                        if (program.externalId.equals(epgIdentifier)) {
                            assetToReturn = program;
                            break;
                        } else if (program.channelEpgId == epgChannelId && asset.internalId.equals(programUniqueId)) {
                            assetToReturn = program;
                            break;
                        }
                    }
                } else if (epgChannelId != -1 && programUniqueId != null) {
                    for (Asset asset : assetResult.getAssets()) {
                        if (!(asset instanceof Program)) {
                            continue;
                        }
                        Program program = (Program) asset;
                        if (program.channelEpgId == epgChannelId && asset.internalId.equals(programUniqueId)) {
                            assetToReturn = program;
                            break;
                        }
                    }
                } else if (programUniqueId != null) {
                    for (Asset asset : assetResult.getAssets()) {
                        if (!(asset instanceof Program)) {
                            continue;
                        }
                        Program program = (Program) asset;
                        if (asset.internalId.equals(programUniqueId)) {
                            assetToReturn = program;
                            break;
                        }
                    }
                }
            } else {
                assetToReturn = (Asset) assetResult.getAssets().get(0);
            }
        }
        if (assetToReturn != null) {
            return assetToReturn;
        }
        // An unsuccessful, empty or unmatched result becomes an error, which is delivered to
        // onSearchError.
        throw new NotFoundException("No assets found for current Deep Link Result: " + deepLinkResult.toString());
    }
    /**
     * Loads the episodes of the given series and opens its details.
     *
     * @param series the season series.
     */
    public final void loadSeasonAsset(Asset series) {
        disposables.add(new RailLoader()
                .loadRail(RailType.DEEP_LINKS_IN, series != null ? series.seriesId : null,
                        new ArrayList<>(Arrays.asList(ContentType2.Series, ContentType2.Epg, ContentType2.Live, ContentType2.Episode, ContentType2.Movie)))
                .flatMap(assetResult -> (SingleSource<?>) createAssetObservable(series, assetResult))
                .subscribe(season -> openAssetDetails(series, (EpisodeIndex) season), this::onSeasonError));
    }
    /**
     * Used to open the player for a given {@link PlayableItem}
     *
     * @param playable {@link PlayableItem} asset to be played
     */
    public final void playDeepLinkContent(PlayableItem playable) {
        // Report successful deep link status
        reportDeeplinkEvent(playable.asset, playable.channel);
        startIntentWithTransition(IntentFactory.createPlaybackIntent(getApplicationContext(),
                playable, VideoActivity.PlaybackSource.DEEP_LINK, false, null, Intent.FLAG_ACTIVITY_CLEAR_TOP),
                false, true, true);
        // Finish here
        clearDeepLinkResultAndFinish();
    }

    /**
     * Open a given asset
     *
     * @param asset {@link Asset} to be opened
     */
    public final void openAsset(Asset asset) {
        // Report successful deep link status
        reportDeeplinkEvent(asset, null);
        startIntentWithTransition(IntentFactory.createDetailsIntent(getApplicationContext(),
                asset,
                null,
                RailViewUtils.getAssetTitle(asset, asset.isSeries()),
                RailType.DEEP_LINKS_IN,
                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                null,
                null),
                false,
                true,
                true);
        // Finish here
        clearDeepLinkResultAndFinish();

    }

    /**
     * Used to load the asset using a content search by filter
     *
     * @param queryCriteria    search items, if any
     * @param filterFields     array of fields used to search
     * @param filterValues     array of values used to search
     */
    public final void searchAssets(QueryBuilder.QueryCriteria queryCriteria, List<ContentFilterField> filterFields, List<Object> filterValues, List<ContentType2> contentTypes, final DeepLinkResult result) {
        ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(
                ContentMergePaginationContext.PaginationMode.SINGLE_REQUEST,
                ContentMergePaginationContext.MergeRules.SKIP,
                Collections.singletonList(ParentalValueOption.Option.show));

        // When the lists are missing or their lengths differ, the method returns without a search
        // and without finishing, leaving the activity open. If either list is null, the size()
        // calls throw.
        if (filterFields == null || filterValues == null || filterFields.size() != filterValues.size()) {
            filterFields.size();
            filterValues.size();
            return;
        }

        // With no criteria given, every field/value pair goes into the first criteria slot.
        if (queryCriteria == null) {
            Map<ContentFilterField, Object> fieldsList = new HashMap<>();
            for (int pos = 0; pos < filterFields.size(); pos++) {
                ContentFilterField filterField = filterFields.get(pos);
                fieldsList.put(filterField, filterValues.get(pos));
            }
            queryCriteria = new QueryBuilder.QueryCriteria(fieldsList, null, null, null);
        }
        SearchSortOrder order = SearchSortOrder.RELEVANCY;
        disposables.add(((DefaultContentSource) ProviderRegistry.getContentSource())
                .loadContentByFilter(paginationContext, queryCriteria, contentTypes, order)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(searchResponse -> findAssetForResult(result, searchResponse))
                .subscribe(asset -> { // Success callback
                    // Branching on SEASON_NUMBER means a series link without a season number opens
                    // the series directly instead of loading its episodes.
                    if (filterFields.contains(ContentFilterField.SEASON_NUMBER)) {  // Series deep-link, open seasons app
                        loadSeasonAsset(asset);
                    } else { // VOD Program deep-link
                        openAsset(asset);
                    }
                }, throwable -> onSearchError(filterFields, filterValues, contentTypes, throwable)));
    }
    /**
     * Loads the current EPG program of the given channel and plays it
     *
     * @param channel   the channel to get related program info
     * @param channelEpgId the EPG id of the channel
     */
    public final void loadChannelProgram(Channel channel, int channelEpgId) {
        disposables.add(((ItemCountLoader) ProviderRegistry.getItemCountSource())
                .loadItemCount(new ContentMergePaginationContext(
                                ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                ContentMergePaginationContext.MergeRules.SKIP,
                                Arrays.asList(ParentalValueOption.Option.values())),
                        Collections.singletonList(channelEpgId), 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(response -> {
                    if (response.success && !response.programmesByChannel.isEmpty()) {
                        // Programs are looked up by channel.epgId rather than the requested id.
                        // The first program is treated as the current one.
                        List<Program> epgResponses = response.programmesByChannel.get(channel.epgId);
                        if (epgResponses != null && !epgResponses.isEmpty()) {
                            // HD is tried before SD. If neither file exists, NotFoundException is
                            // raised and handled by onChannelError.
                            Pair channelPair = GdprHelper.findChannelFile(channel, VideoQuality.HD, VideoQuality.SD);
                            if (channelPair != null) {
                                return (new LiveItem(epgResponses.get(0), channel, (AssetFile) channelPair.second));
                            }
                        }
                    }
                    throw new NotFoundException();
                })
                .subscribe(this::playDeepLinkContent, this::onChannelError));

    }

    /**
     * Used to report/track a deeplink action for analytics purposes.
     *
     * @param status status used to report
     */
    public final void reportDeeplinkStatus(int status) {
        // Nothing is tracked while no result exists.
        if (deepLinkResult != null) {
            AnalyticsTracker.trackDeeplink(deepLinkResult.path,
                    null,
                    null,
                    new DeeplinkData(deepLinkResult.url,
                            deepLinkResult.source,
                            status));
        }
    }

    /**
     * Used to report/track a deeplink successful action for analytics purposes.
     *
     * @param asset The asset to be reported
     * @param channel The channel to be reported, if any
     */
    public final void reportDeeplinkEvent(Asset asset, Channel channel) {
        if (deepLinkResult != null) {
            AnalyticsTracker.trackDeeplink(deepLinkResult.path,
                    asset,
                    channel,
                    new DeeplinkData(deepLinkResult.url,
                            deepLinkResult.source));
        }
    }

    // Constants representing the type of deeplink to be used
    private static final String DEEPLINK_TYPE_TV_SERIES = "TV_SERIES";
    private static final String DEEPLINK_TYPE_TV_SEASONS = "TV_SEASONS";
    private static final String DEEPLINK_TYPE_VOD = "VOD";
    private static final String DEEPLINK_TYPE_EPG = "EPG";
    private static final String DEEPLINK_TYPE_CHANNEL = "CHANNEL";
    private static final String DEEPLINK_TYPE_UNKNOWN = "UNKNOWN";

    // Deep-link statuses reported for analytics
    private static final int DEEPLINK_STATUS_UNKNOWN_REQUEST = 1;
    private static final int DEEPLINK_STATUS_FAILURE = 2;

    // Deep-link URL screens
    private static final String DEEPLINK_SCREEN_PROGRAM_INFO = "programInfoScreen";
    private static final String DEEPLINK_SCREEN_SERIES_INFO = "seriesInfoScreen";
    private static final String DEEPLINK_SCREEN_PLAY_CHANNEL = "ottPlayerScreen";

    // Deep-link URL query values
    private static final String DEEPLINK_PARAMETER_SOURCE = "src";

    // Deep-link URL path/parameters, depending on the type of deep-link
    private static final String DEEPLINK_PARAMETER_PROGRAM_ID = "media";
    private static final String DEEPLINK_PARAMETER_PROGRAM_UNIQUE_ID = "programUniqueID";
    private static final String DEEPLINK_PARAMETER_EXTERNAL_ID = "ExternalProgramID";
    private static final String DEEPLINK_PARAMETER_EPG_IDENTIFIER = "EPG_IDENTIFIER";
    private static final String DEEPLINK_PARAMETER_SERIES_ID = "SeriesID";
    private static final String DEEPLINK_PARAMETER_SEASON_NUMBER = "SeasonNumber";
    private static final String DEEPLINK_PARAMETER_CHANNEL_ID = "epg_id";
    private static final String DEEPLINK_PARAMETER_CHANNEL_EPG_ID = "epgChannelId";

}
