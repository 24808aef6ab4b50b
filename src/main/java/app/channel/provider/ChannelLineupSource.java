package app.channel.provider;

import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.content.merge.BaseRequest;
import app.epg.response.ChannelListResponse;

import java.util.List;

/**
 * Every method returns a single-result stream of ChannelListResponse, so implementations can wrap
 * or replace one another freely.
 */
public interface ChannelLineupSource {

  h.a.e_2<ChannelListResponse> getLineup(boolean forceRefresh);

  h.a.e_2<ChannelListResponse> getLineupByIds(List<Integer> channelIds);

  h.a.e_2<ChannelListResponse> getFullLineup();

  h.a.e_2<ChannelListResponse> getLineupPage(ContentMergePaginationContext pagingContext);

  /**
   * The last flag is passed through by some implementations and replaced with false by
   * DefaultChannelLineupSource.
   */
  h.a.e_2<ChannelListResponse> getCategoryLineup(BaseRequest.AuthMode authMode, ChannelCategory channelCategory, ContentMergePaginationContext pagingContext, boolean includeHidden);

  h.a.e_2<ChannelListResponse> getLineupForType(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext);

  h.a.e_2<ChannelListResponse> getLineupWithIds(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> internalChannelIds);

  h.a.e_2<ChannelListResponse> getFilteredLineup(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, boolean forceRefresh);

  h.a.e_2<ChannelListResponse> getLineupWithFilters(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> numericChannelIds, List<String> categories);
}
