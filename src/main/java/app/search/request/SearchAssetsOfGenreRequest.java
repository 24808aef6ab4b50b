/*
 * Requests one page of search results filtered by genre and, optionally, by channel, parent id,
 * series and media id. loadNextPage turns whichever of these values are set into two maps, a main
 * filter map and an extra-parameter map, and hands them to setFilters. It then dispatches a
 * SearchAssetsRequest with the context's page size and page number, sorted newest first. Its key
 * is added to pendingRequestIds before dispatch. buildResult wraps each page's assets together
 * with the genre list in a SearchAssetsWithChannelsResponse.
 */
package app.search.request;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;

import app.access.EventDispatcher;
import app.analytics.tracking.DorsafenUtils;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.SearchSortOrder;
import app.network.result.BaseResult;
import response.search.SearchAssetsWithChannelsResponse;

import app.util.MessageBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request class for list assets of the given genre.
 */
public class SearchAssetsOfGenreRequest extends PagedAssetRequest {

    /**
     * Zero counts as no media filter; any other value is sent as a decimal string under MEDIA_ID.
     */
    public int mediaId;
    /**
     * Put under GENRE in the main filter map by every branch, null included, since HashMap accepts
     * null values.
     */
    public List<String> genres;
    /**
     * When non-empty, one of the first eight branches of loadNextPage is chosen.
     */
    public String channelId;
    public String seriesId;

    /**
     * Constructor of {@link SearchAssetsOfGenreRequest}
     *
     * @param creatorId    creator identifier
     * @param internalId   asset identifier
     * @param mediaType    media identifier
     * @param contentTypes content types
     * @param genres       genres
     * @param seriesId     series identifier
     * @param paginator    context
     * @param channelId    channel identifier
     */
    public SearchAssetsOfGenreRequest(String creatorId, String internalId, int mediaType, List<ContentType2> contentTypes, List<String> genres,
                                      String seriesId, ContentMergePaginationContext paginator, String channelId) {
        // The mediaType argument is stored as mediaId; internalId and the paginator go to the base
        // request.
        super(creatorId, "SearchAssetsOfGenreRequest", internalId, contentTypes, paginator);
        this.mediaId = mediaType;
        this.genres = genres;
        this.channelId = channelId;
        this.seriesId = seriesId;
    }

    @Override
    public BaseResult buildResult(List<Asset> assets) {
        // Receivers get the genre list next to the assets, so the page can be tied back to the
        // genres it was searched for.
        return new SearchAssetsWithChannelsResponse(assets, genres);
    }

    @Override
    public void loadNextPage() {
        if (genres != null) {
            int genresSize = genres.size();
        }

        // Filters are rebuilt only while caching is off; with cacheEnabled set, the request reuses
        // requestParams as they already stand.
        if (!requestParams.cacheEnabled) {
            // Build filters map
            HashMap<ContentFilterField, Object> filtersMap = null;
            Map<ContentFilterField, Object> extraParams = null;

            // The branches are checked in a fixed order: channel cases first, then parent with
            // series, series alone, parent alone and media alone, each with media id before
            // without it. So the first branch whose values are all set is taken. For example, with
            // channel "c", parent "p", an empty series and media 3, the fifth branch matches:
            // GENRE goes in the main map, and the extra map holds the channel, INTERNAL_ID "p" and
            // MEDIA_ID "3".
            if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(seriesId) && mediaId != 0) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                // In the channel branches, extraParams is the map MessageBuilder.withEntry returns
                // for the genre map and the channel entry, and the remaining ids are added to it.
                extraParams = MessageBuilder.withEntry(filtersMap, ContentFilterField.CHANNEL, channelId);
                extraParams.put(ContentFilterField.INTERNAL_ID, parentId);
                extraParams.put(ContentFilterField.SERIES_ID, seriesId);
                // String concatenation turns a media id of 12 into "12".
                extraParams.put(ContentFilterField.MEDIA_ID, "" + mediaId);

            } else if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(seriesId)) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = MessageBuilder.withEntry(filtersMap, ContentFilterField.CHANNEL, channelId);
                extraParams.put(ContentFilterField.INTERNAL_ID, parentId);
                extraParams.put(ContentFilterField.SERIES_ID, seriesId);

            } else if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(seriesId) && mediaId != 0) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = MessageBuilder.withEntry(filtersMap, ContentFilterField.CHANNEL, channelId);
                extraParams.put(ContentFilterField.SERIES_ID, seriesId);
                extraParams.put(ContentFilterField.MEDIA_ID, "" + mediaId);

            } else if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(seriesId)) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = MessageBuilder.withEntry(filtersMap, ContentFilterField.CHANNEL, channelId);
                extraParams.put(ContentFilterField.SERIES_ID, seriesId);

            } else if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(parentId) && mediaId != 0) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = MessageBuilder.withEntry(filtersMap, ContentFilterField.CHANNEL, channelId);
                extraParams.put(ContentFilterField.INTERNAL_ID, parentId);
                extraParams.put(ContentFilterField.MEDIA_ID, "" + mediaId);

            } else if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(parentId)) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = MessageBuilder.withEntry(filtersMap, ContentFilterField.CHANNEL, channelId);
                extraParams.put(ContentFilterField.INTERNAL_ID, parentId);

            } else if (!TextUtils.isEmpty(channelId) && mediaId != 0) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = MessageBuilder.withEntry(filtersMap, ContentFilterField.CHANNEL, channelId);
                extraParams.put(ContentFilterField.MEDIA_ID, "" + mediaId);
            } else if (!TextUtils.isEmpty(channelId)) {
                // With only a channel set, the channel goes straight into the main filter map and
                // extraParams stays null.
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                filtersMap.put(ContentFilterField.CHANNEL, channelId);
            } else if (parentId != null && !parentId.isEmpty() && !TextUtils.isEmpty(seriesId) && mediaId != 0) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = new HashMap<>();
                extraParams.put(ContentFilterField.INTERNAL_ID, parentId);
                extraParams.put(ContentFilterField.SERIES_ID, seriesId);
                extraParams.put(ContentFilterField.MEDIA_ID, "" + mediaId);

            } else if (parentId != null && !parentId.isEmpty() && !TextUtils.isEmpty(seriesId)) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = new HashMap<>();
                extraParams.put(ContentFilterField.INTERNAL_ID, parentId);
                extraParams.put(ContentFilterField.SERIES_ID, seriesId);

            } else if (!TextUtils.isEmpty(seriesId) && mediaId != 0) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = new HashMap<>();
                extraParams.put(ContentFilterField.SERIES_ID, seriesId);
                extraParams.put(ContentFilterField.MEDIA_ID, "" + mediaId);

            } else if (!TextUtils.isEmpty(seriesId)) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = new HashMap<>();
                extraParams.put(ContentFilterField.SERIES_ID, seriesId);

            } else if (!TextUtils.isEmpty(parentId) && mediaId != 0) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = new HashMap<>();
                extraParams.put(ContentFilterField.INTERNAL_ID, parentId);
                extraParams.put(ContentFilterField.MEDIA_ID, "" + mediaId);

            } else if (!TextUtils.isEmpty(parentId)) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = new HashMap<>();
                extraParams.put(ContentFilterField.INTERNAL_ID, parentId);

            } else if (mediaId != 0) {
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
                extraParams = new HashMap<>();
                extraParams.put(ContentFilterField.MEDIA_ID, "" + mediaId);

            } else {
                // With no optional value set, the genres are the only filter and extraParams stays
                // null.
                filtersMap = new HashMap<>();
                filtersMap.put(ContentFilterField.GENRE, genres);
            }

            // invoke helper class
            DorsafenUtils.createPlatformHelper().withRestrictionsFlag(filtersMap);

            // Both maps are passed together with the subscription types VOD and MIXED; the third
            // argument is null.
            setFilters(filtersMap, extraParams, null, Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED));
        }

        // creating request
        SearchAssetsRequest request = new SearchAssetsRequest(
                buildKey(sessionKey),       // request id
                requestParams,              // request parameters
                contentTypes,               // content types
                context.pageSize,           // page size
                context.getPageNumber(),    // page index
                SearchSortOrder.NEWEST);    // order

        // keep track of the created request
        pendingRequestIds.add(request.sessionKey);
        // submit request
        EventDispatcher.dispatchUpdate(request);
    }
}
