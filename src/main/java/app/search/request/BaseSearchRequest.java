/*
 * Shared base for search requests. It holds the content types to search, the search parameters,
 * the collected assets and the session keys of sub-requests still awaited. Subclasses call
 * applyContentTypes before searching and fill requestParams through setFilters or directly. Each
 * page of results goes through filterAssets before it is merged. A response's pagination context
 * replaces requestParams, so the next page request carries the server's paging state forward.
 */
package app.search.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Program;

import app.content.merge.BaseRequest;
import app.content.merge.ChannelLogoMerger;
import app.access.TimeSync;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.SearchParams;
import app.analytics.tracking.DorsafenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseSearchRequest extends ChannelLogoMerger {
    public List<Asset> assets = new ArrayList();
    public List<ContentType2> contentTypes;
    /**
     * Session keys of dispatched sub-requests. A response is handled only if its message removes a
     * key here, so repeated or unrelated responses are ignored.
     */
    public List<String> pendingRequestIds = new ArrayList();
    public SearchParams requestParams = new SearchParams();

    public BaseSearchRequest(String sessionKey, String requestName, List<ContentType2> list) {
        super(sessionKey, requestName);
        // The list is copied, so removing unavailable or separately fetched types later does not
        // alter the caller's list.
        this.contentTypes = new ArrayList(list);
    }

    public void applyContentTypes() {
        DorsafenUtils.createPlatformHelper().removeUnavailableTypes(this.contentTypes);
    }

    public void filterAssets(List<Asset> target, List<Asset> source, boolean filterByAirTime, List<ContentType2> types) {
        Iterator<Asset> it = source.iterator();
        while (it.hasNext()) {
            Asset next = it.next();
            // Null assets are dropped only when excludeId is non-zero and excludeAll is set.
            // Otherwise a null is added to the target.
            if ((next == null || this.requestParams.excludeId != 0) && (next == null || this.requestParams.excludeAll)) {
                // Both halves of the condition hold for a null, so a null asset always reaches
                // this branch and is skipped.
                if (next == null) {
                    continue;
                }
                // A non-null asset gets here only with excludeAll set and a non-zero excludeId. It
                // is dropped when its id equals excludeId; e.g. excludeId 7 drops the asset with
                // id 7 and keeps id 8.
                int filterId = this.requestParams.excludeId;
                if (filterId == 0 || filterId == next.id) {
                    continue;
                }
            }
            target.add(next);
        }
        if (!filterByAirTime) {
            return;
        }
        // Live only keeps programs airing now; EPG only drops them
        boolean liveOnly = types != null && types.contains(ContentType2.Live) && !types.contains(ContentType2.Epg);
        // epgOnly is true only when Epg is present and Live is absent. With both or neither, no
        // air-time filtering happens.
        boolean epgOnly = true;
        if (types == null || types.contains(ContentType2.Live) || !types.contains(ContentType2.Epg)) {
            epgOnly = false;
        }
        if (!liveOnly && !epgOnly) {
            return;
        }
        // Airing now is inclusive at both ends: with start 100 and end 200, a program counts as
        // live at now 100 and at now 200. Non-Program assets are never removed here.
        long now = TimeSync.getTimeCache().currentSeconds();
        Iterator<Asset> targetIterator = target.iterator();
        while (targetIterator.hasNext()) {
            Asset asset = targetIterator.next();
            if (asset instanceof Program) {
                Program program = (Program) asset;
                long startDate = program.startDate;
                long endDate = program.endDate;
                if (liveOnly) {
                    if (startDate > now || endDate < now) {
                        targetIterator.remove();
                    }
                } else if (epgOnly && startDate <= now && endDate >= now) {
                    targetIterator.remove();
                }
            }
        }
    }

    public void setFilters(Map<ContentFilterField, Object> map, Map<ContentFilterField, Object> map2, Map<ContentFilterField, Object> map3, List<Folder.SubscriptionType> list) {
        SearchParams searchParams = this.requestParams;
        searchParams.folderTypes = list;
        searchParams.resultsByField = map;
        searchParams.filtersByField = map2;
        searchParams.facetsByField = map3;
        // The three maps are stored by reference, and any of them may be null.
        searchParams.cacheEnabled = true;
    }

    public BaseSearchRequest(String sessionKey, String requestName, List<ContentType2> list, ContentMergePaginationContext contentMergePaginationContext) {
        super(sessionKey, requestName, contentMergePaginationContext);
        this.contentTypes = new ArrayList(list);
    }

    public BaseSearchRequest(String sessionKey, String requestName, BaseRequest.AuthMode authMode, List<ContentType2> list, ContentMergePaginationContext contentMergePaginationContext) {
        super(sessionKey, authMode, requestName, contentMergePaginationContext);
        this.contentTypes = new ArrayList(list);
    }
}
