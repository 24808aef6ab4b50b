/*
 * Pages through VOD and MIXED assets by one director, optionally narrowed by parentId, seriesId
 * and a media id. While requestParams.cacheEnabled is false, each loadNextPage call rebuilds and
 * sets the filter maps. It then dispatches a SearchAssetsRequest for the context's current page,
 * sorted newest first, and records that request's session key in pendingRequestIds. buildResult
 * wraps the content into a SearchAssetsByTextResponse tagged with the director.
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
import response.search.SearchAssetsByTextResponse;
import app.content.merge.BaseRequest;
import app.util.MessageBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAssetsWithDirectorRequest extends PagedAssetRequest {
    /**
     * The subscriptionType argument is stored as mediaId and serieId as seriesId; channelId goes
     * to the base class.
     */
    public SearchAssetsWithDirectorRequest(String sessionKey, String channelId, int subscriptionType, List<ContentType2> contentTypes, String director, String serieId, ContentMergePaginationContext context) {
        super(sessionKey, "SearchAssetsWithDirectorRequest", channelId, contentTypes, context);
        this.mediaId = subscriptionType;
        this.director = director;
        this.seriesId = serieId;
    }

    /**
     * Zero means no media id; any other value is sent as the MEDIA_ID filter in decimal string
     * form, so 12 becomes "12".
     */
    public int mediaId;
    public String director;
    public String seriesId;

    @Override
    public BaseResult buildResult(List<Asset> content) {
        return new SearchAssetsByTextResponse(content, director);
    }

    @Override
    public void loadNextPage() {
        // With caching enabled, the previously set filters are reused and only the page request is
        // sent.
        if (!requestParams.cacheEnabled) {
            HashMap<ContentFilterField, Object> filters = null;
            Map persistentFilters;
            // The branches cover every combination of non-empty parentId, non-empty seriesId and
            // non-zero mediaId, most specific first. DIRECTOR always goes in through
            // MessageBuilder.putEntry, and the returned map receives the identifying entries as
            // the persistent filters. For example, parentId "p1" with an empty seriesId and
            // mediaId 12 takes the branch that adds INTERNAL_ID "p1" and MEDIA_ID "12".
            if (!TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(seriesId) && mediaId != 0) {
                filters = new HashMap<ContentFilterField, Object>();
                persistentFilters = MessageBuilder.putEntry(filters, ContentFilterField.DIRECTOR, director);
                persistentFilters.put(ContentFilterField.INTERNAL_ID, parentId);
                persistentFilters.put(ContentFilterField.SERIES_ID, seriesId);
                persistentFilters.put(ContentFilterField.MEDIA_ID, mediaId + "");
            } else if (!TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(seriesId)) {
                filters = new HashMap<ContentFilterField, Object>();
                persistentFilters = MessageBuilder.putEntry(filters, ContentFilterField.DIRECTOR, director);
                persistentFilters.put(ContentFilterField.INTERNAL_ID, parentId);
                persistentFilters.put(ContentFilterField.SERIES_ID, seriesId);
            } else if (!TextUtils.isEmpty(parentId) && mediaId != 0) {
                filters = new HashMap<ContentFilterField, Object>();
                persistentFilters = MessageBuilder.putEntry(filters, ContentFilterField.DIRECTOR, director);
                persistentFilters.put(ContentFilterField.INTERNAL_ID, parentId);
                persistentFilters.put(ContentFilterField.MEDIA_ID, mediaId + "");
            } else if (!TextUtils.isEmpty(parentId)) {
                filters = new HashMap<ContentFilterField, Object>();
                persistentFilters = MessageBuilder.putEntry(filters, ContentFilterField.DIRECTOR, director);
                persistentFilters.put(ContentFilterField.INTERNAL_ID, parentId);
            } else if (!TextUtils.isEmpty(seriesId) && mediaId != 0) {
                filters = new HashMap<ContentFilterField, Object>();
                persistentFilters = MessageBuilder.putEntry(filters, ContentFilterField.DIRECTOR, director);
                persistentFilters.put(ContentFilterField.SERIES_ID, seriesId);
                persistentFilters.put(ContentFilterField.MEDIA_ID, mediaId + "");
            } else if (!TextUtils.isEmpty(seriesId)) {
                filters = new HashMap<ContentFilterField, Object>();
                persistentFilters = MessageBuilder.putEntry(filters, ContentFilterField.DIRECTOR, director);
                persistentFilters.put(ContentFilterField.SERIES_ID, seriesId);
            } else if (mediaId != 0) {
                filters = new HashMap<ContentFilterField, Object>();
                persistentFilters = MessageBuilder.putEntry(filters, ContentFilterField.DIRECTOR, director);
                persistentFilters.put(ContentFilterField.MEDIA_ID, mediaId + "");
            } else {
                // With no id at all, DIRECTOR is put directly into the simple filters and there
                // are no persistent filters.
                filters = new HashMap<ContentFilterField, Object>();
                filters.put(ContentFilterField.DIRECTOR, director);
                persistentFilters = null;
            }

            DorsafenUtils.createPlatformHelper().withRestrictionsFlag(filters);
            // Only VOD and MIXED folder subscription types are searched, and the poi filter map is
            // null.
            setFilters(filters, persistentFilters, null, Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED));
        }

        int pageNumber = this.context.getPageNumber();
        // The key is derived by buildKey, the page size comes from the pagination context, and the
        // sort is fixed to NEWEST. requestParams is shared, so the inner request prepares and
        // mutates the same object.
        BaseRequest anRequest = new SearchAssetsRequest(this.buildKey(this.sessionKey), this.requestParams, this.contentTypes, this.context.pageSize, pageNumber, SearchSortOrder.NEWEST);
        // The key is recorded before dispatch so that the reply can be matched against it when it
        // arrives.
        this.pendingRequestIds.add(anRequest.sessionKey);
        EventDispatcher.dispatchUpdate(anRequest);
    }
}
