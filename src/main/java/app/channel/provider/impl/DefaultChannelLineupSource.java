/*
 * Routes every lineup load through SyncManager.withUpdates keyed by CHANNEL_LINEUP_REQUEST, the
 * same key CachedChannelLineupSource checks with isInProgress. Most overrides wrap the
 * ContentListGateway result. getLineup and getFilteredLineup instead load from a content provider
 * made by TrackOptionUtils, and getLineupPage goes through this class's getLineupForType with the
 * NORMAL auth mode. Because the inner Single is an argument, it is always built before withUpdates
 * is called.
 */
package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.access.SyncManager;
import app.content.merge.BaseRequest;
import app.content.options.TrackOptionUtils;
import app.epg.response.ChannelListResponse;
import app.model2.BatchRequestType;

import java.util.List;

/**
 * Channel lineup gateway that passes every lineup request through {@link SyncManager}
 * under {@link BatchRequestType#GET_CHANNEL_LINEUP}.
 */
public class DefaultChannelLineupSource extends ContentListGateway {

  /**
   * Public and static so CachedChannelLineupSource checks the same key; changing it changes which
   * in-progress state both classes read.
   */
  public static final BatchRequestType CHANNEL_LINEUP_REQUEST = BatchRequestType.GET_CHANNEL_LINEUP;

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineup(boolean forceRefresh) {
    // A new content provider is made on each call, and forceRefresh goes to loadFilteredChannels
    // instead of to the superclass.
    return SyncManager.getInstance().withUpdates(CHANNEL_LINEUP_REQUEST,
            TrackOptionUtils.createContentProvider().loadFilteredChannels(forceRefresh));
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupByIds(List<Integer> channelIds) {
    return SyncManager.getInstance().withUpdates(CHANNEL_LINEUP_REQUEST, super.getLineupByIds(channelIds));
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getFullLineup() {
    return SyncManager.getInstance().withUpdates(CHANNEL_LINEUP_REQUEST, super.getFullLineup());
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupPage(ContentMergePaginationContext pagingContext) {
    // The inner getLineupForType already wraps its result, so a page load passes through
    // withUpdates twice; in a subclass, the subclass's getLineupForType is the one called.
    return SyncManager.getInstance().withUpdates(CHANNEL_LINEUP_REQUEST, getLineupForType(BaseRequest.AuthMode.NORMAL, pagingContext));
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getCategoryLineup(BaseRequest.AuthMode authMode, ChannelCategory category, ContentMergePaginationContext pagingContext, boolean forceUpdate) {
    return SyncManager.getInstance().withUpdates(CHANNEL_LINEUP_REQUEST, super.getCategoryLineup(authMode, category, pagingContext, forceUpdate));
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupForType(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext) {
    return SyncManager.getInstance().withUpdates(CHANNEL_LINEUP_REQUEST, super.getLineupForType(authMode, pagingContext));
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupWithIds(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> internalChannelIds) {
    return SyncManager.getInstance().withUpdates(CHANNEL_LINEUP_REQUEST, super.getLineupWithIds(authMode, pagingContext, internalChannelIds));
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getFilteredLineup(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, boolean forceUpdate) {
    // Like getLineup, this bypasses the superclass and passes forceUpdate to loadChannelsCached.
    return SyncManager.getInstance().withUpdates(CHANNEL_LINEUP_REQUEST, TrackOptionUtils.createContentProvider().loadChannelsCached(authMode, pagingContext, forceUpdate));
  }

  @Override
  public io.reactivex.Single<ChannelListResponse> getLineupWithFilters(BaseRequest.AuthMode authMode, ContentMergePaginationContext pagingContext, List<Integer> numericChannelIds, List<String> categories) {
    return SyncManager.getInstance().withUpdates(CHANNEL_LINEUP_REQUEST, super.getLineupWithFilters(authMode, pagingContext, numericChannelIds, categories));
  }

}
