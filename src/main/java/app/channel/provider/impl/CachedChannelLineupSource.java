/*
 * Short-circuits lineup loads while another one is running. Each override first calls
 * getCachedLineup, which asks the SyncManager singleton whether a CHANNEL_LINEUP_REQUEST is in
 * progress. If one is, the caller gets a Single of a new, empty ChannelListResponse. If not, the
 * call goes to DefaultChannelLineupSource, which wraps the load in SyncManager.withUpdates under
 * the same key. The check runs when the method is called, not when the returned Single is
 * subscribed.
 */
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

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineup(boolean forceUpdate) {
    // A non-null result means a lineup request is in progress, and null means delegate. For
    // example, with a load running, getLineup(true) still returns the empty response, so
    // forceUpdate does not bypass the check.
    io.reactivex.Single<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getLineup(forceUpdate);
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupByIds(List<Integer> ids) {
    io.reactivex.Single<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getLineupByIds(ids);
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getFullLineup() {
    io.reactivex.Single<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getFullLineup();
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupPage(ContentMergePaginationContext pagingContext) {
    io.reactivex.Single<ChannelListResponse> cached = getCachedLineup();
    // The superclass answers a page through getLineupForType, which dispatches back to this
    // class's override, so the in-progress check runs a second time on that path.
    return cached != null ? cached : super.getLineupPage(pagingContext);
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getCategoryLineup(BaseRequest.AuthMode authMode, ChannelCategory category, ContentMergePaginationContext pagingContext, boolean forceUpdate) {
    io.reactivex.Single<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getCategoryLineup(authMode, category, pagingContext, forceUpdate);
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupForType(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext) {
    io.reactivex.Single<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getLineupForType(authMode, pagingContext);
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupWithIds(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> internalChannelIds) {
    io.reactivex.Single<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getLineupWithIds(authMode, pagingContext, internalChannelIds);
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getFilteredLineup(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, boolean forceUpdate) {
    io.reactivex.Single<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getFilteredLineup(authMode, pagingContext, forceUpdate);
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupWithFilters(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> numericChannelIds, List<String> categories) {
    io.reactivex.Single<ChannelListResponse> cached = getCachedLineup();
    return cached != null ? cached : super.getLineupWithFilters(authMode, pagingContext, numericChannelIds, categories);
  }

  /**
   * Helper to return an empty response if a lineup request is in progress.
   */
  public final io.reactivex.Single<ChannelListResponse> getCachedLineup() {
    // Reads shared singleton state, so the answer can differ from one call to the next.
    SyncManager syncManager = SyncManager.getInstance();
    if (syncManager.isInProgress(CHANNEL_LINEUP_REQUEST)) {
      // A fresh empty response is built on each call and is emitted on subscription even if the
      // running request has finished by then.
      return io.reactivex.Single.just(new ChannelListResponse());
    }
    // Null is a signal to the overrides above, not a Single; any other caller must check for it
    // before subscribing.
    return null;
  }
}
