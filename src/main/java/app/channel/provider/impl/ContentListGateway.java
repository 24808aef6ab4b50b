/*
 * Serves channel lineups by handing each call to a channel repository obtained anew from
 * TrackOptionUtils.createContentProvider(). The short overloads fill in NORMAL auth and a default
 * pagination context, then route to getLineupWithIds or getLineupForType. Category lineups chain a
 * cached load and a category filter on the same repository. Two further methods turn
 * callback-style loads into RxJava Singles by passing the emitter along.
 */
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

public class ContentListGateway implements ChannelLineupSource {

    @Override
    public io.reactivex.Single<ChannelListResponse> getLineup(boolean z) {
        // The flag is forwarded unchanged to loadFilteredChannels.
        return TrackOptionUtils.createContentProvider().loadFilteredChannels(z);
    }

    @Override
    public io.reactivex.Single<ChannelListResponse> getLineupByIds(List<Integer> list) {
        // Goes through getLineupWithIds, which sends null as the qualifier list.
        return getLineupWithIds(BaseRequest.AuthMode.NORMAL, new ContentMergePaginationContext(), list);
    }

    @Override
    public io.reactivex.Single<ChannelListResponse> getFullLineup() {
        return getLineupForType(BaseRequest.AuthMode.NORMAL, new ContentMergePaginationContext());
    }

    @Override
    public io.reactivex.Single<ChannelListResponse> getLineupPage(ContentMergePaginationContext c) {
        return getLineupForType(BaseRequest.AuthMode.NORMAL, c);
    }

    @Override
    public io.reactivex.Single<ChannelListResponse> getCategoryLineup(BaseRequest.AuthMode authMode, ChannelCategory category, ContentMergePaginationContext context, boolean filterAdult) {
        ChannelListRepository provider = TrackOptionUtils.createContentProvider();
        // The cached lineup, loaded with the filterAdult flag, must arrive first.
        // applyCategoryFilter then narrows that response using the same auth mode and context.
        return provider.loadChannelsCached(authMode, context, filterAdult)
                .flatMap(resp -> provider.applyCategoryFilter(category, authMode, context, resp));
    }

    @Override
    public io.reactivex.Single<ChannelListResponse> getLineupForType(BaseRequest.AuthMode authMode, ContentMergePaginationContext context) {
        return TrackOptionUtils.createContentProvider().loadChannels(authMode, context);
    }

    @Override
    public io.reactivex.Single<ChannelListResponse> getLineupWithIds(BaseRequest.AuthMode authMode, ContentMergePaginationContext context, List<Integer> ids) {
        // Null qualifiers are what set this apart from getLineupWithFilters, which forwards its
        // quals list.
        return TrackOptionUtils.createContentProvider().loadChannelsByIds(context, ids, null, authMode);
    }

    @Override
    public io.reactivex.Single<ChannelListResponse> getFilteredLineup(BaseRequest.AuthMode authMode, ContentMergePaginationContext context, boolean filterAdult) {
        return TrackOptionUtils.createContentProvider().loadChannelsCached(authMode, context, filterAdult);
    }

    @Override
    public io.reactivex.Single<ChannelListResponse> getLineupWithFilters(BaseRequest.AuthMode authMode, ContentMergePaginationContext context, List<Integer> ids, List<String> quals) {
        return TrackOptionUtils.createContentProvider().loadChannelsByIds(context, ids, quals, authMode);
    }

    public io.reactivex.Single<List<KalturaChannel>> loadKalturaChannels(List<Integer> mediaIds) {
        TrackOptionUtils.createContentProvider();
        VodListLoader loader = (VodListLoader) ServiceFactory.getSessionProvider();
        // subscribeChannelsById receives the emitter and must signal success or error on it, or
        // the Single never completes. The raw result is then reduced to a list by
        // getKalturaChannels.
        return io.reactivex.Single.<VodListLoader.KalturaChannelsResult>create(sub -> loader.subscribeChannelsById(mediaIds, sub))
                .map(ChannelListRepository::getKalturaChannels);
    }

    public io.reactivex.Single<List<BaseContentObject>> filterContentByQuery(List<BaseContentObject> items, ChannelFilterType type) {
        TrackOptionUtils.createContentProvider();
        // resolveChannels receives the item list, the filter type and the emitter, and the list it
        // emits becomes the result.
        return io.reactivex.Single.create(sub -> ChannelListRepository.resolveChannels(items, type, sub));
    }
}
