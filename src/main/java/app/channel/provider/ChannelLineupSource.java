/*
 * Contract for loading a channel lineup as an RxJava Single of ChannelListResponse, chosen by
 * refresh flag, channel ids, paging context, category, auth mode, or id and category filters.
 * ProviderRegistry hands out one shared instance per process. When background lineup updates are
 * enabled, that instance is DefaultChannelLineupSource or its CachedChannelLineupSource subclass;
 * otherwise it is ContentListGateway.
 */
package app.channel.provider;

import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.content.merge.BaseRequest;
import app.epg.response.ChannelListResponse;

import java.util.List;

public interface ChannelLineupSource {

  io.reactivex.Single<ChannelListResponse> getLineup(boolean forceRefresh);

  io.reactivex.Single<ChannelListResponse> getLineupByIds(List<Integer> channelIds);

  io.reactivex.Single<ChannelListResponse> getFullLineup();

  /**
   * DefaultChannelLineupSource answers this through its own getLineupForType with the NORMAL auth
   * mode.
   */
  io.reactivex.Single<ChannelListResponse> getLineupPage(ContentMergePaginationContext pagingContext);

  /**
   * The last flag is passed through to the lineup load.
   */
  io.reactivex.Single<ChannelListResponse> getCategoryLineup(BaseRequest.AuthMode authMode, ChannelCategory channelCategory, ContentMergePaginationContext pagingContext, boolean includeHidden);

  io.reactivex.Single<ChannelListResponse> getLineupForType(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext);

  io.reactivex.Single<ChannelListResponse> getLineupWithIds(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> internalChannelIds);

  io.reactivex.Single<ChannelListResponse> getFilteredLineup(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, boolean forceRefresh);

  io.reactivex.Single<ChannelListResponse> getLineupWithFilters(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> numericChannelIds, List<String> categories);
}
