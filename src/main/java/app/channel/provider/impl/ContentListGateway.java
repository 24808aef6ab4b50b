package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;

import app.analytics.tracking.ChannelFilterType;
import app.billing.prices.VodListLoader;
import app.channel.provider.ChannelLineupSource;
import app.channels.ChannelListRepository;
import app.content.options.TrackOptionUtils;
import app.content.merge.BaseRequest;
import app.epg.response.ChannelListResponse;
import app.kaltura.session.ServiceFactory;

import java.util.List;

/**
 * Channel lineup source that builds a fresh channel repository for each call and hands back its
 * observable. Nothing is kept between calls.
 */
public class ContentListGateway implements ChannelLineupSource {

    @Override
    public h.a.e_2<ChannelListResponse> getLineup(boolean z) {
        return TrackOptionUtils.INSTANCE.createContentProvider().loadFilteredChannels(z);
    }

    @Override
    public h.a.e_2<ChannelListResponse> getLineupByIds(List<Integer> list) {
        // Uses NORMAL auth and a default pagination context, so callers cannot choose paging for
        // an id lookup.
        return getLineupWithIds(BaseRequest.AuthMode.NORMAL, new ContentMergePaginationContext(), list);
    }

    @Override
    public h.a.e_2<ChannelListResponse> getFullLineup() {
        // Same as getLineupPage with a fresh default context and NORMAL auth.
        return getLineupForType(BaseRequest.AuthMode.NORMAL, new ContentMergePaginationContext());
    }

    @Override
    public h.a.e_2<ChannelListResponse> getLineupPage(ContentMergePaginationContext c) {
        return getLineupForType(BaseRequest.AuthMode.NORMAL, c);
    }

    @Override
    public h.a.e_2<ChannelListResponse> getCategoryLineup(BaseRequest.AuthMode authMode, ChannelCategory category, ContentMergePaginationContext context, boolean filterAdult) {
        // The same repository instance must load and then filter, because the filter step runs in
        // a later stage on the loaded response.
        ChannelListRepository provider = TrackOptionUtils.INSTANCE.createContentProvider();
        // The category filter runs only after the cached load emits, so any load error skips
        // filtering.
        return provider.loadChannelsCached(authMode, context, filterAdult)
                .d(resp -> provider.applyCategoryFilter(category, authMode, context, resp));
    }

    @Override
    public h.a.e_2<ChannelListResponse> getLineupForType(BaseRequest.AuthMode authMode, ContentMergePaginationContext context) {
        return TrackOptionUtils.INSTANCE.createContentProvider().loadChannels(authMode, context);
    }

    @Override
    public h.a.e_2<ChannelListResponse> getLineupWithIds(BaseRequest.AuthMode authMode, ContentMergePaginationContext context, List<Integer> ids) {
        // A null qualifier list separates a lookup by ids alone from getLineupWithFilters.
        return TrackOptionUtils.INSTANCE.createContentProvider().loadChannelsByIds(context, ids, null, authMode);
    }

    @Override
    public h.a.e_2<ChannelListResponse> getFilteredLineup(BaseRequest.AuthMode authMode, ContentMergePaginationContext context, boolean filterAdult) {
        return TrackOptionUtils.INSTANCE.createContentProvider().loadChannelsCached(authMode, context, filterAdult);
    }

    @Override
    public h.a.e_2<ChannelListResponse> getLineupWithFilters(BaseRequest.AuthMode authMode, ContentMergePaginationContext context, List<Integer> ids, List<String> quals) {
        return TrackOptionUtils.INSTANCE.createContentProvider().loadChannelsByIds(context, ids, quals, authMode);
    }

    public h.a.e_2<List<KalturaChannel>> loadKalturaChannels(List<Integer> mediaIds) {
        // The returned repository is discarded, so only the side effects of creating it are kept.
        TrackOptionUtils.INSTANCE.createContentProvider();
        // The cast fails at runtime if the session provider is not a VodListLoader.
        VodListLoader loader = (VodListLoader) ServiceFactory.getSessionProvider();
        return h.a.e_2.b(sub -> loader.fetchChannelsById(mediaIds, sub))
                .f(ChannelListRepository::extractChannels);
    }

    /**
     * Resolution is delegated to the repository's static helper, so the order and contents of the
     * result come from there.
     */
    public h.a.e_2<List<BaseContentObject>> filterContentByQuery(List<BaseContentObject> items, ChannelFilterType type) {
        TrackOptionUtils.INSTANCE.createContentProvider();
        return h.a.e_2.b(sub -> ChannelListRepository.resolveChannels(items, type, sub));
    }
}
