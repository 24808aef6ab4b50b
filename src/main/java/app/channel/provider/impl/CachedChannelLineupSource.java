package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.access.SyncManager;
import app.content.merge.BaseRequest;
import app.epg.response.ChannelListResponse;

import java.util.List;

/**
 * Channel lineup gateway that returns an empty lineup while a lineup request is in
 * progress, and otherwise falls back to {@link DefaultChannelLineupSource}.
 */
public class CachedChannelLineupSource extends DefaultChannelLineupSource {

  /**
   * Every override first checks for an in-progress lineup request so that no second request is
   * started alongside it.
   */
  @Override
  public h.a.e_2<ChannelListResponse> getLineup(boolean forceUpdate) {
    h.a.e_2<ChannelListResponse> cached = getCachedLineup();
    // The fallback goes through DefaultChannelLineupSource, so the new request is itself
    // registered under the lineup batch key.
    return cached != null ? cached : super.getLineup(forceUpdate);
  }

  @Override
  public h.a.e_2<ChannelListResponse> getLineupByIds(List<Integer> ids) {
    h.a.e_2<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getLineupByIds(ids);
  }

  @Override
  public h.a.e_2<ChannelListResponse> getFullLineup() {
    h.a.e_2<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getFullLineup();
  }

  @Override
  public h.a.e_2<ChannelListResponse> getLineupPage(ContentMergePaginationContext pagingContext) {
    h.a.e_2<ChannelListResponse> cached = getCachedLineup();
    // The parent goes through getLineupForType, which this class also overrides, so the
    // in-progress check runs a second time.
    return cached != null ? cached : super.getLineupPage(pagingContext);
  }

  @Override
  public h.a.e_2<ChannelListResponse> getCategoryLineup(BaseRequest.AuthMode authMode, ChannelCategory category, ContentMergePaginationContext pagingContext, boolean forceUpdate) {
    h.a.e_2<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getCategoryLineup(authMode, category, pagingContext, forceUpdate);
  }

  @Override
  public h.a.e_2<ChannelListResponse> getLineupForType(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext) {
    h.a.e_2<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getLineupForType(authMode, pagingContext);
  }

  @Override
  public h.a.e_2<ChannelListResponse> getLineupWithIds(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> internalChannelIds) {
    h.a.e_2<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getLineupWithIds(authMode, pagingContext, internalChannelIds);
  }

  @Override
  public h.a.e_2<ChannelListResponse> getFilteredLineup(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, boolean forceUpdate) {
    h.a.e_2<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getFilteredLineup(authMode, pagingContext, forceUpdate);
  }

  @Override
  public h.a.e_2<ChannelListResponse> getLineupWithFilters(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> numericChannelIds, List<String> categories) {
    h.a.e_2<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getLineupWithFilters(authMode, pagingContext, numericChannelIds, categories);
  }

  /**
   * Helper to return an empty response if a lineup request is in progress.
   */
  public final h.a.e_2<ChannelListResponse> getCachedLineup() {
    // The empty response is not a cached value: callers get an empty lineup while a lineup request
    // is in progress, and null means go ahead with the request.
    SyncManager syncManager = SyncManager.getInstance();
    // The check and the later request are not atomic, so two calls can both see nothing in
    // progress and both start a request.
    if (syncManager.isInProgress(CHANNEL_LINEUP_REQUEST)) {
      return h.a.e_2.e(new ChannelListResponse());
    }
    return null;
  }
}
