/*
 * Loads asset pages for menus, folders and filter queries. Three loaders share one pattern: a
 * Single.create hands its emitter to a static ContentLoader step that produces a SearchParams, and
 * a flatMap passes that to a ContentLoader from TrackOptionUtils.createPlatformAdapter.
 * loadContent picks a path from the parent menu item: recommendations go to the registry's
 * MenuContentLoader, KSQL items to an AssetPageLoader page, and KALTURA items with numeric aliases
 * to rail channels; all else returns an empty result. It writes shared state:
 * ProviderRegistry.queryProvider and the paging context's allContentRequested flag.
 */
package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.MultiChannelContext;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.access.AccessControlManager;
import app.analytics.tracking.QueryBuilder;
import app.cache.AssetCache;
import app.channel.provider.ContentSource;
import app.channel.provider.ProviderRegistry;
import app.channels.AssetPageLoader;
import app.channels.ContentLoader;
import app.content.merge.BaseRequest;
import app.content.options.TrackOptionUtils;
import app.model2.AssetKind;
import app.model2.ContentType2;
import app.model2.MenuCategory2;
import app.model2.ProfileType;
import app.model2.SearchParams;
import app.model2.SearchSortOrder;
import app.network.result.BaseResult;
import app.tv.epg.request.ChannelAssetsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * This gateway delegates to {@link ContentLoader} for asset loading and
 * managed content operations,
 * and to {@link AssetPageLoader} for KSQL requests.
 */
public class DefaultContentSource implements ContentSource {

  // region Asset Loading

  public io.reactivex.Single<ContentLoader.AssetResult> loadAssets(List<? extends Asset> assets) {
    TrackOptionUtils.createPlatformAdapter();
    // The given list is wrapped as is; nothing is fetched.
    return io.reactivex.Single.just(new ContentLoader.AssetResult(assets));
  }

  public io.reactivex.Single<ContentLoader.AssetResult> loadPagedAssets(ContentMergePaginationContext paging, List<String> keys) {
    ContentLoader loader = TrackOptionUtils.createPlatformAdapter();
    // The emitted value is cast to SearchParams, so any other type fails the Single with
    // ClassCastException inside the flatMap.
    return io.reactivex.Single.create(input -> ContentLoader.loadFolders(keys, input))
            .flatMap(input -> loader.loadAssetPage(paging, (SearchParams) input));
  }

  // endregion

  // region Content Loading

  public io.reactivex.Single<? extends BaseResult> loadContent(BaseRequest.AuthMode authMode, MenuItemType parent,
      MenuCategory2 type, @NonNull ContentMergePaginationContext paging, List<ContentType2> content,
      Asset input,
      String searchQuery,
      List<AssetKind> keysToFetch,
      ChannelAssetsRequest.GroupingMode groupingMode) {
    final ContentLoader loader = TrackOptionUtils.createPlatformAdapter();
    if (parent != null) {
      // This check comes before the type checks, so a recommendation item of any type takes this
      // path.
      if (parent.isRecommendationRequest()) {
        List<ContentType2> contentList = new ArrayList<>();
        // Requires the registry's menu content source to be a MenuContentLoader, and an empty list
        // is passed in place of the caller's content list.
        return ((MenuContentLoader) ProviderRegistry.getMenuContentSource())
                .loadWithParams(authMode, type, parent, contentList, paging, input, null);
      }
      if (parent.type == MenuItemType.ItemType.KSQL) {
        // Fills the shared registry field only when it is empty, so an instance set elsewhere is
        // kept.
        if (ProviderRegistry.queryProvider == null) {
          ProviderRegistry.queryProvider = new SearchFilterStub();
        }
        new ArrayList<>();
        ChannelAssetsRequest.GroupingMode mode;
        if (groupingMode == null) {
          mode = ChannelAssetsRequest.GroupingMode.NONE;
        } else {
          mode = groupingMode;
        }
        AssetPageLoader pageLoader;
        // TV devices get the AssetCache page loader; every other device type gets a plain
        // AssetPageLoader.
        if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType)) {
          pageLoader = new AssetCache();
        } else {
          pageLoader = new AssetPageLoader();
        }
        // For a multi-channel context, the current channel id replaces the menu alias.
        String id = paging instanceof MultiChannelContext
            ? ((MultiChannelContext) paging).getCurrentChannelID() : parent.alias;
        // Phoenix API pages up to 50 items, otherwise up to 20
        boolean phoenixApi = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX);
        // Only a requested size of 0 means the maximum. With Phoenix, 0 gives 50, 30 gives 30 and
        // 80 gives 50; without it, 0 gives 20, 10 gives 10 and 35 gives 20. A negative request
        // passes through unchanged.
        int pageSize = 20;
        if (phoenixApi) {
          int requestedSize = paging.pageSize;
          if (requestedSize != 0) {
            pageSize = Math.min(50, requestedSize);
          } else {
            pageSize = 50;
          }
        } else {
          int requestedSize = paging.pageSize;
          if (requestedSize != 0) {
            pageSize = Math.min(20, requestedSize);
          }
        }
        // Inside this branch parent.type is KSQL, so an empty id is what sends the call to the
        // error result below.
        if (!TextUtils.isEmpty(id)) {
          MenuItemType.ItemType itemType = parent.type;
          if (itemType == MenuItemType.ItemType.KSQL || itemType == MenuItemType.ItemType.KIDS_SUBSCRIPTIONS
              || itemType == MenuItemType.ItemType.KIDS_REC_RENTALS) {
            return pageLoader.fetchPage(authMode, id, pageSize, "", paging, mode, true, new ArrayList<>());
          }
        }
        // The error page is still finished through finishPage with the same id, size and mode, and
        // is returned as an already completed Single.
        AssetPageLoader.PageResult result = new AssetPageLoader.PageResult(mode);
        pageLoader.setError(result, new InvalidArgsException("invalid item type"), null);
        return io.reactivex.Single.just(pageLoader.finishPage(authMode, result, id, pageSize, "", mode, true));
      } else if (parent.type == MenuItemType.ItemType.KALTURA) {
        try {
          // The alias must be numeric
          Integer.parseInt(parent.alias);
          return loader.loadRailChannels(authMode, paging, parent.alias, null, null, keysToFetch, new ArrayList<>());
        } catch (Exception e) {
          final ContentLoader.AssetResult result = new ContentLoader.AssetResult();
          loader.setError(result, new InvalidArgsException("Invalid parameter | k.s.m.n.v=" + parent.alias), null);
          return io.reactivex.Single.just(result);
        }
      }
    }

    // Reached when parent is null or is neither a recommendation, KSQL nor KALTURA item; the flag
    // is set on the caller's context before an empty result is returned.
    if (paging != null) {
      paging.allContentRequested = true;
    }
    return io.reactivex.Single.just(new ContentLoader.AssetResult());
  }

  public io.reactivex.Single<ContentLoader.AssetResult> loadMergedContent(ContentMergePaginationContext paging, List<String> folders, boolean refresh) {
    final ContentLoader loader = TrackOptionUtils.createPlatformAdapter();
    // Follows the same pattern as loadPagedAssets, but the folder step is loadSubscriptionFolders
    // and the page is loaded with the refresh flag.
    return io.reactivex.Single.create(input -> ContentLoader.loadSubscriptionFolders(folders, input))
            .flatMap(input -> loader.loadFilteredPage(paging, refresh, (SearchParams) input));
  }

  public io.reactivex.Single<ContentLoader.AssetResult> loadContentByFilter(@NonNull ContentMergePaginationContext paging, QueryBuilder.QueryCriteria queryCriteria, List<ContentType2> content, SearchSortOrder sortOrder) {
    final ContentLoader loader = TrackOptionUtils.createPlatformAdapter();
    // The query criteria, sort order and content types build the SearchParams that loadFirstPage
    // then uses for the first page.
    return io.reactivex.Single.create(input -> ContentLoader.queueRequest(queryCriteria, sortOrder, content, input))
            .flatMap(input -> loader.loadFirstPage(paging, (SearchParams) input));
  }

  // endregion

}
