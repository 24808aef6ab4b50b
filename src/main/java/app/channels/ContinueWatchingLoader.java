/*
 * Builds the asset list for a continue-watching row. The list merges locally stored bookmarks,
 * watchlist items and not-yet-watched purchases and recordings, then sorts it newest first, runs
 * it through the shared merge rules and trims it to one page. fetchBookmarks chains three Rx
 * stages in a fixed order. Its first stage fills the recording and purchase id lists that
 * fetchUnwatched later uses to skip items the user has already bookmarked. fetchSource decides,
 * from the menu categories, whether the row shows this local list or server recommendations from
 * fetchRecommendations and buildRecommendations.
 */
package app.channels;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.TvDatabase;
import app.channel.provider.AssetLoader;
import app.channel.provider.ContentService;
import app.channel.provider.MenuContentSource;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.PurchaseGateway;
import app.channel.provider.RecordingsPageSource;
import app.channel.provider.impl.DefaultAssetLoader;
import app.channel.provider.impl.MenuContentLoader;
import app.channel.provider.impl.PurchaseManager;
import app.channel.provider.impl.RecordingsPageLoader;
import app.content.merge.BaseRequest;
import app.model.api.AssetIdentifier;
import app.model2.AssetAccessType;
import app.model2.AssetKind;
import app.model2.ContentEntry;
import app.model2.FavoriteSortOrder;
import app.model2.MenuCategory2;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.PurchaseType;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.model2.SubscriptionSortOrder;
import app.model2.WatchStatus;
import app.network.result.BaseResult;
import app.network.result.MenuResult;
import app.util.MessageBuilder;
import app.sync.convert.AssetMapper;
import app.util.StringUtils;

import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Stateless apart from the shared registries and storage it reads; every public fetch method
 * builds its own working lists, but mutates the pagination context it is given.
 */
public class ContinueWatchingLoader extends BaseRepository {
   /**
    * Entry sources that are collected at all; fetchBookmarks and fetchUnwatched check it, and
    * because WATCHLIST is absent, fetchWatchlist always yields an empty list.
    */
   public static final List<ContinueWatchingLoader.EntryType> enabledTypes = Arrays.asList(ContinueWatchingLoader.EntryType.BOOKMARK, ContinueWatchingLoader.EntryType.UNWATCHED);

   /**
    * Converts a watchlist response into BOOKMARK entries timestamped with each item's own
    * timestamp. A failed response gives an empty list, a null item list counts as empty, and items
    * without an asset are skipped.
    */
   public static List<ContinueWatchingLoader.BookmarkEntry> bookmarkItems(WishlistSync.ItemsResponse response) {
      ArrayList<ContinueWatchingLoader.BookmarkEntry> entries = new ArrayList<>();
      if (!response.success) {
         return entries;
      } else {
         List<ContentEntry> items = response.items;
         (items == null ? new ArrayList<ContentEntry>() : items).size();
         List<ContentEntry> currentItems = response.items;
         for (ContentEntry item : currentItems == null ? new ArrayList<ContentEntry>() : currentItems) {
            Asset asset = item.asset;
            if (asset != null) {
               entries.add(new ContinueWatchingLoader.BookmarkEntry(EntryType.BOOKMARK, asset, item.timestamp));
            }
         }

         return entries;
      }
   }

   /**
    * Prunes bookmarks in place through the iterator. It appends media ids whose stored bookmark
    * should be cleared to removedIds and, for each surviving bookmark whose mode is in
    * trackedModes, records its id in recordingIds or purchaseIds. A bookmark is kept only when it
    * has an asset, is still in the watching state, is not a deep link, is not expired catchup and,
    * in subscription mode, matches one of the user's subscriptions.
    */
   public final void filterBookmarks(List<Bookmark> bookmarks, List<String> removedIds, List<AssetAccessType> trackedModes, List<String> recordingIds, List<Integer> purchaseIds) {
      List<String> subscriptionIds = StorageHolder.getStorage().getSubscriptionIds();
      ListIterator<Bookmark> iterator = bookmarks.listIterator();

      while(iterator.hasNext()) {
         Bookmark bookmark = iterator.next();
         Asset asset = bookmark.asset;
         boolean subscribed = false;
         boolean remove = true;
         // Deep-link assets start out hidden, so they leave the list but are not added to
         // removedIds.
         boolean hidden = asset != null && asset.isDeepLink();

         // A missing watch mode or the -1 timestamp sentinel drops the bookmark without reporting
         // it, so its stored copy is not cleared.
         if (bookmark.watchMode == null || bookmark.timestamp == -1L) {
            iterator.remove();
            continue;
         }

         if (asset != null) {
            // bookmarks that are no longer being watched are hidden
            if (DorsafenUtils.getWatchStatus(null, bookmark.position, asset, 6, 94) != WatchStatus.WATCHING) {
               hidden = true;
            }

            // Both tests must hold: the program ended before the cached current time in seconds,
            // and isExpired reports the catchup window as over. A non-Program asset never counts
            // as expired here.
            if (bookmark.watchMode == AssetAccessType.CATCHUP) {
               Asset catchupAsset = bookmark.asset;
               if (catchupAsset instanceof Program && ((Program)catchupAsset).endDate < TimeSync.getTimeCache().currentSeconds() && GdprHelper.isExpired(PurchaseType.CATCHUP, ((Program)bookmark.asset).endDate)) {
                  removedIds.add(bookmark.mediaId);
                  hidden = true;
               }
            }

            // A null subscription list counts as no match, so the bookmark is reported and, with
            // remove still true, dropped.
            if (bookmark.watchMode == AssetAccessType.SUBSCRIPTION) {
               List<String> bookmarkSubscriptions = bookmark.subscriptionIDs;
               if (bookmarkSubscriptions != null) {
                  for (String subscriptionId : bookmarkSubscriptions) {
                     if (GdprHelper.listContains(subscriptionId, subscriptionIds)) {
                        subscribed = true;
                        break;
                     }
                  }
               }

               if (!subscribed) {
                  removedIds.add(bookmark.mediaId);
               } else {
                  remove = hidden;
               }
            } else {
               remove = hidden;
            }
         } else {
            // A bookmark with no asset is both reported for clearing and dropped, because remove
            // keeps its initial true.
            removedIds.add(bookmark.mediaId);
         }

         if (remove) {
            iterator.remove();
            continue;
         }

         // For survivors only: recording-mode ids go to recordingIds as strings, and other tracked
         // modes are parsed to int. For example "123" adds 123, while "abc" parses to -1 and is
         // skipped.
         if (trackedModes != null && trackedModes.contains(bookmark.watchMode)) {
            if (bookmark.watchMode == AssetAccessType.RECORDING) {
               recordingIds.add(bookmark.mediaId);
               continue;
            }

            int purchaseId = StringUtils.parseInt(bookmark.mediaId, -1);
            if (purchaseId != -1) {
               purchaseIds.add(purchaseId);
            }
         }
      }

   }

   /**
    * Swaps each download-mode bookmark's asset for the matching locally stored DownloadAsset. When
    * downloadIds is empty nothing happens, and download bookmarks keep whatever asset they had.
    */
   public final void resolveDownloads(TvDatabase storage, boolean downloadsEnabled, List<Bookmark> bookmarks, List<String> removedIds, List<String> downloadIds) {
      if (!downloadIds.isEmpty()) {
         List<DownloadAsset> downloads = storage.getDownloads(downloadIds, GdprHelper.getFailedStatuses());
         HashMap<String, DownloadAsset> downloadsById = new HashMap<>();

         for (DownloadAsset download : downloads) {
            // Downloads in a failed state are left out even if storage returns them, so their
            // bookmarks count as missing and get cleared.
            if (!GdprHelper.getFailedStatuses().contains(download.getState())) {
               downloadsById.put(download.getDownloadAssetId(), download);
            }
         }

         ListIterator<Bookmark> iterator = bookmarks.listIterator();

         while(iterator.hasNext()) {
            Bookmark bookmark = iterator.next();
            if (bookmark.watchMode == AssetAccessType.DOWNLOAD) {
               boolean remove = true;
               // No usable download: the id is reported for clearing and the bookmark is dropped.
               if (!downloadsById.containsKey(bookmark.mediaId)) {
                  removedIds.add(bookmark.mediaId);
               } else {
                  bookmark.asset = (Asset)downloadsById.get(bookmark.mediaId);
                  // With the download feature off, a bookmark that still has its download leaves
                  // the list but is not reported, so the stored bookmark survives.
                  remove = !downloadsEnabled;
               }

               if (remove) {
                  iterator.remove();
               }
            }
         }

      }
   }

   /**
    * For every bookmark whose mode is in modes, assigns the first asset whose first tracking
    * identifier, as a string, equals the bookmark's mediaId. Bookmarks with no match keep their
    * earlier asset. Empty assets, or null or empty modes, make it a no-op.
    */
   public final void attachAssets(List<Bookmark> bookmarks, List<? extends Asset> assets, List<AssetAccessType> modes) {
      if (!assets.isEmpty() && modes != null && !modes.isEmpty()) {
         for (Bookmark bookmark : bookmarks) {
            if (modes.contains(bookmark.watchMode)) {
               for (Asset asset : assets) {
                  // Identifiers are rebuilt for each asset on each bookmark, so the cost grows
                  // with bookmarks times assets; an asset giving no identifier can never match.
                  ArrayList<AssetIdentifier> identifiers = (ArrayList) GdprHelper.buildTrackingItems(Collections.singletonList(asset));
                  if (!identifiers.isEmpty() && bookmark.mediaId.equals(String.valueOf(identifiers.get(0).assetId))) {
                     bookmark.asset = asset;
                     break;
                  }
               }
            }
         }
      }
   }

   /**
    * Keeps entry order and passes null assets through unchanged.
    */
   public final List<Asset> extractAssets(List<ContinueWatchingLoader.BookmarkEntry> entries) {
      ArrayList<Asset> assets = new ArrayList<>();
      for (ContinueWatchingLoader.BookmarkEntry entry : entries) {
         assets.add(entry.asset);
      }
      return assets;
   }

   /**
    * The first stage reads stored bookmarks synchronously inside Single.create. Later stages
    * append watchlist and unwatched entries to the shared entries list. recordingIds and
    * purchaseIds are filled by filterBookmarks before fetchUnwatched receives them, which is why
    * the flatMaps must run in this order.
    */
   public io.reactivex.Single<ContinueWatchingLoader.PageResult> fetchBookmarks(BaseRequest.AuthMode authMode, ContentMergePaginationContext context, List<AssetKind> excludedKinds) {
      List<ContinueWatchingLoader.BookmarkEntry> entries = new ArrayList<>();
      List<String> recordingIds = new ArrayList<>();
      List<Integer> purchaseIds = new ArrayList<>();
      return io.reactivex.Single.<List<ContinueWatchingLoader.BookmarkEntry>>create(emitter -> {
         // With bookmarks disabled the id lists stay empty, so fetchUnwatched excludes nothing.
         if (!ContinueWatchingLoader.enabledTypes.contains(ContinueWatchingLoader.EntryType.BOOKMARK)) {
            ArrayList<ContinueWatchingLoader.BookmarkEntry> emptyEntries = new ArrayList<>();
            ((io.reactivex.SingleEmitter)emitter).onSuccess(emptyEntries);
            return;
         }

         boolean rentalsEnabled;
         if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS)) {
            rentalsEnabled = true;
         } else {
            rentalsEnabled = false;
         }

         boolean recordingsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
         boolean downloadsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD);
         TvDatabase storage = StorageHolder.getStorage();
         List<Bookmark> bookmarks = storage.getBookmarks(AppUtils.getProfileSiteGuid());
         ArrayList<String> recordingMediaIds = new ArrayList<>();
         ArrayList<Integer> purchaseMediaIds = new ArrayList<>();
         ArrayList<String> downloadMediaIds = new ArrayList<>();

         // media ids are grouped by the watch mode's ordinal for the purchase, recording and download lookups
         for (Bookmark bookmark : bookmarks) {
            AssetAccessType watchMode = bookmark.watchMode;
            if (watchMode != null) {
               int ordinal = watchMode.ordinal();
               // Ordinals 1 and 2 feed the purchase lookup only when rentals are enabled, and 7
               // feeds the recording lookup only when recordings are enabled. Ordinal 8 is
               // collected for downloads whatever the flag says; resolveDownloads applies the
               // download flag later. Purchase ids that don't parse are added as -1.
               if (ordinal != 1 && ordinal != 2) {
                  if (ordinal != 7) {
                     if (ordinal == 8) {
                        downloadMediaIds.add(bookmark.mediaId);
                     }
                  } else if (recordingsEnabled) {
                     recordingMediaIds.add(String.valueOf(bookmark.mediaId));
                  }
               } else if (rentalsEnabled) {
                  purchaseMediaIds.add(StringUtils.parseInt(bookmark.mediaId, -1));
               }
            }
         }

         // Stored purchases are merged with the SKIP rule and show-only parental option into plain
         // assets, which then become the assets of rental and purchase bookmarks.
         if (rentalsEnabled && !purchaseMediaIds.isEmpty()) {
            List<Purchase> purchases = storage.getPurchasesById(purchaseMediaIds, null);
            GdprHelper.configureMerge(context, true, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show));
            ArrayList<Asset> purchasedAssets = new ArrayList<>();
            GdprHelper.mergeAssets(context, purchases, purchasedAssets);
            attachAssets(bookmarks, purchasedAssets, Arrays.asList(AssetAccessType.RENTAL, AssetAccessType.PURCHASE));
            purchasedAssets.size();
            purchaseMediaIds.size();
         }

         if (recordingsEnabled && !recordingMediaIds.isEmpty()) {
            // Completed or ongoing recordings are looked up by their RecordingId metadata and
            // converted before the same merge and attach step.
            List<Recording> recordings = AssetMapper.toRecordings(storage.getAssetsByGenre(Arrays.asList(RecordingStatus.Completed, RecordingStatus.Ongoing), MetadataFilterKey.RecordingId, recordingMediaIds, null));
            GdprHelper.configureMerge(context, true, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show));
            ArrayList<Asset> recordedAssets = new ArrayList<>();
            GdprHelper.mergeAssets(context, recordings, recordedAssets);
            attachAssets(bookmarks, recordedAssets, Collections.singletonList(AssetAccessType.RECORDING));
            recordedAssets.size();
            recordingMediaIds.size();
         }

         ArrayList<String> removedIds = new ArrayList<>();
         // Downloads are resolved before filtering, so the asset check in filterBookmarks sees the
         // DownloadAsset rather than the stored asset.
         resolveDownloads(storage, downloadsEnabled, bookmarks, removedIds, downloadMediaIds);
         // All four modes are tracked, so the ids of surviving rental, purchase, download and
         // recording bookmarks reach purchaseIds or recordingIds for the unwatched stage.
         filterBookmarks(bookmarks, removedIds, Arrays.asList(AssetAccessType.DOWNLOAD, AssetAccessType.RENTAL, AssetAccessType.PURCHASE, AssetAccessType.RECORDING), recordingIds, purchaseIds);
         // Stored bookmarks are cleared for the current profile only, and storage is not touched
         // when nothing was reported.
         if (!removedIds.isEmpty()) {
            StorageHolder.getStorage().clearMediaBookmarks(removedIds, AppUtils.getProfileSiteGuid());
         }

         ArrayList<ContinueWatchingLoader.BookmarkEntry> bookmarkEntries = new ArrayList<>();
         for (Bookmark bookmark : bookmarks) {
            Asset asset = bookmark.asset;
            if (asset != null) {
               bookmarkEntries.add(new ContinueWatchingLoader.BookmarkEntry(EntryType.BOOKMARK, asset, bookmark.timestamp));
            }
         }

         ((io.reactivex.SingleEmitter)emitter).onSuccess(bookmarkEntries);
      }).flatMap(loadedBookmarks -> {
         entries.addAll(loadedBookmarks);
         entries.size();
         EntryType type = EntryType.BOOKMARK;
         return fetchWatchlist(context);
      }).flatMap(watchlistEntries -> {
         entries.addAll(watchlistEntries);
         entries.size();
         EntryType type = EntryType.WATCHLIST;
         // Passes the id lists filled by filterBookmarks so that items already bookmarked are not
         // added again as unwatched.
         return fetchUnwatched(context, recordingIds, purchaseIds);
      }).map(unwatchedEntries -> {
         entries.addAll(unwatchedEntries);
         entries.size();
         EntryType type = EntryType.UNWATCHED;
         // All sources are sorted together before the merge, so the page order is newest first
         // across bookmarks, watchlist and unwatched items.
         sortByTimestamp(entries);
         // Reconfigures the context to the NORMAL rule; the first stage and fetchWatchlist left it
         // set to other merge settings.
         GdprHelper.configureMerge(context, true, ContentMergePaginationContext.MergeRules.NORMAL, Collections.singletonList(ParentalValueOption.Option.show));
         List<Asset> assets = extractAssets(entries);
         ArrayList<Asset> merged = new ArrayList<>();
         List<Asset> page = merged;
         GdprHelper.mergeAssets(context, assets, page);
         merged.size();
         int pageSize = context.pageSize;
         // Excluded kinds are removed after the merge, so the page can come out shorter than
         // pageSize.
         if (excludedKinds != null && !excludedKinds.isEmpty()) {
            Iterator<Asset> iterator = merged.iterator();
            while (iterator.hasNext()) {
               Asset asset = iterator.next();
               if (asset != null && excludedKinds.contains(asset.type)) {
                  iterator.remove();
               }
            }
         }

         // Example: pageSize 20 with 35 merged assets gives the first 20; subList is a view backed
         // by merged.
         if (merged.size() > context.pageSize) {
            merged.size();
            page = merged.subList(0, context.pageSize);
            page.size();
         }

         // finishPage is the last hook before the page is emitted.
         return finishPage(authMode, new ContinueWatchingLoader.PageResult(page));
      });
   }

   /**
    * Only a category whose menu item is a recommendation request triggers a menu load. Any other
    * category, or null, gives an AssetsResult with an empty list.
    */
   public io.reactivex.Single<ContinueWatchingLoader.AssetsResult> fetchRecommendations(BaseRequest.AuthMode authMode, ContentMergePaginationContext context, MenuCategory category) {
      if (category != null) {
         MenuItemType menuItem = category.menuItem;
         if (menuItem != null && menuItem.isRecommendationRequest()) {
            MenuContentSource menuSource = ProviderRegistry.getMenuContentSource();
            MenuCategory2 categoryType = MenuCategory2.WN_CATEGORY;
            MenuItemType categoryItem = category.menuItem;
            return ((MenuContentLoader) menuSource).loadWithParams(authMode, categoryType, categoryItem, null, context, null, null)
                    .flatMap(result -> buildRecommendations(authMode, category, result));
         }
      }
      return io.reactivex.Single.just(new ContinueWatchingLoader.AssetsResult());
   }

   /**
    * Walks the menu categories to choose the row's source and sets context.pageSize for the chosen
    * path. With no categories the local bookmarks are loaded. Categories without a
    * continue-watching item give an empty LOCAL result.
    */
   public SingleSource<ContinueWatchingLoader.SourcedResult> fetchSource(ContentMergePaginationContext context, int recommendationsPageSize, BaseRequest.AuthMode authMode, int bookmarksPageSize, List<AssetKind> excludedKinds, MenuResult menu) {
      boolean recommendationsEnabled = AssetRules.isRecommendationsEnabled();
      List<MenuCategory> categories = menu.categories;
      if (categories != null && !categories.isEmpty()) {
         boolean hasContinueWatching = false;

         for (MenuCategory category : menu.categories) {
            // With recommendations off, the loop stops at the first continue-watching item. With
            // them on, it keeps scanning, because a recommendation category anywhere in the list
            // takes precedence.
            if (category.menuItem.type == MenuItemType.ItemType.CONTINUE_WATCHING) {
               hasContinueWatching = true;
               if (!recommendationsEnabled) {
                  break;
               }
            }

            // Example: recommendations on and categories [continue-watching, recommendation]
            // returns EXTERNAL recommendations using recommendationsPageSize, even though
            // continue-watching was seen first.
            if (recommendationsEnabled && category.getCategoryType().equals(MenuCategory.CategoryType.CONTINUE_WATCHING_RECOMMENDATION)) {
               context.pageSize = recommendationsPageSize;
               return fetchRecommendations(authMode, context, category).map(assetsResult -> {
                  ContinueWatchingLoader.SourcedResult sourcedResult = new ContinueWatchingLoader.SourcedResult(ContinueWatchingLoader.Source.EXTERNAL, assetsResult.getAssets());
                  // Error and success flags are copied only on this path; the LOCAL results carry
                  // the defaults of a new SourcedResult.
                  sourcedResult.throwable = assetsResult.throwable;
                  sourcedResult.success = assetsResult.success;
                  return sourcedResult;
               });
            }
         }

         if (hasContinueWatching) {
            context.pageSize = bookmarksPageSize;
            return fetchBookmarks(authMode, context, excludedKinds).map(pageResult -> new ContinueWatchingLoader.SourcedResult(ContinueWatchingLoader.Source.LOCAL, pageResult.getAssets()));
         } else {
            return io.reactivex.Single.just(new ContinueWatchingLoader.SourcedResult(ContinueWatchingLoader.Source.LOCAL, new ArrayList<>()));
         }
      } else {
         context.pageSize = bookmarksPageSize;
         return fetchBookmarks(authMode, context, excludedKinds).map(pageResult -> new ContinueWatchingLoader.SourcedResult(ContinueWatchingLoader.Source.LOCAL, pageResult.getAssets()));
      }
   }

   /**
    * Zips two requests that are always issued: all subscription packs by subscription date
    * descending, and completed or ongoing recordings by start date descending. The feature flags
    * only decide whether each result is used. A failed sub-result contributes nothing.
    */
   public final io.reactivex.Single<List<ContinueWatchingLoader.BookmarkEntry>> fetchUnwatched(ContentMergePaginationContext context, List<String> recordingIds, List<Integer> purchaseIds) {
      if (!enabledTypes.contains(ContinueWatchingLoader.EntryType.UNWATCHED)) {
         return MessageBuilder.emptyListSingle();
      } else {
         boolean rentalsEnabled;
         if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS)) {
            rentalsEnabled = true;
         } else {
            rentalsEnabled = false;
         }

         boolean recordingsEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
         QueryFilter filter = new QueryFilter();
         filter.sortOrder = ProgramSortOrder.START_DATE_DESC;
         filter.statuses = Arrays.asList(RecordingStatus.Completed, RecordingStatus.Ongoing);
         PurchaseGateway purchaseSource = ProviderRegistry.getPageSource();
         // Purchases are retrieved in full with every parental option and the caller's page size;
         // recordings use the SKIP rule.
         ContentMergePaginationContext purchasesContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.NORMAL, Arrays.asList(ParentalValueOption.Option.values()), 0, context.pageSize);
         RecordingsPageSource recordingsSource = ProviderRegistry.getRecordingsPageSource();
         ContentMergePaginationContext recordingsContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));
         return io.reactivex.Single.zip(((PurchaseManager) purchaseSource).fetchSubscriptionPacks(purchasesContext, null, SubscriptionSortOrder.SUBSCRIPTION_DATE_DESC), ((RecordingsPageLoader) recordingsSource).loadRecordings(BaseRequest.AuthMode.NORMAL, recordingsContext, Collections.singletonList(filter), null, null), (purchasesResult, recordingsResult) -> {
            ArrayList<ContinueWatchingLoader.BookmarkEntry> unwatched = new ArrayList<>();
            if (rentalsEnabled && purchasesResult.success) {
               for (Asset asset : purchasesResult.getAssets()) {
                  // Purchases already counted through a bookmark are skipped, and the rest are
                  // timestamped with their purchase date.
                  if (asset instanceof Purchase && !purchaseIds.contains(asset.id)) {
                     unwatched.add(new ContinueWatchingLoader.BookmarkEntry(EntryType.UNWATCHED, asset, ((Purchase)asset).purchaseDate));
                  }
               }
            }

            if (recordingsEnabled && recordingsResult.success) {
               List<Asset> recordedAssets = recordingsResult.assets;
               if (recordedAssets != null) {
                  for (Asset asset : recordedAssets) {
                     // Recordings are matched against bookmarked ids by recordingID and
                     // timestamped with their end date.
                     if (asset instanceof Recording && !recordingIds.contains(((Recording)asset).recordingID)) {
                        unwatched.add(new ContinueWatchingLoader.BookmarkEntry(EntryType.UNWATCHED, asset, ((Program)asset).endDate));
                     }
                  }
               }
            }

            return unwatched;
         });
      }
   }

   /**
    * Needs both the WATCHLIST entry type and the API_PHOENIX feature; otherwise it completes at
    * once with an empty list.
    */
   public final io.reactivex.Single<List<ContinueWatchingLoader.BookmarkEntry>> fetchWatchlist(ContentMergePaginationContext context) {
      if (!enabledTypes.contains(ContinueWatchingLoader.EntryType.WATCHLIST)) {
         return MessageBuilder.emptyListSingle();
      } else if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
         return MessageBuilder.emptyListSingle();
      } else {
         // Sets the context to NORMAL merge with show-only parental option for the wishlist item
         // request that follows.
         GdprHelper.configureMerge(context, true, ContentMergePaginationContext.MergeRules.NORMAL, Collections.singletonList(ParentalValueOption.Option.show));
         ContentService profileSource = ProviderRegistry.getProfileSource();
         BaseRequest.AuthMode authMode = BaseRequest.AuthMode.NORMAL;
         FavoriteSortOrder sortOrder = FavoriteSortOrder.ORDER_NUM_DESC;
         // Throws at once if the registry holds no profile source.
         Objects.requireNonNull(profileSource);
         WishlistSync watchlistRepository = new WishlistSync();
         io.reactivex.Single<WishlistSync.SyncResponse> watchlist = watchlistRepository.fetchWishlist(authMode);
         // The wishlist is fetched first and its result is passed into the item request;
         // bookmarkItems then converts the items.
         return watchlist.<WishlistSync.ItemsResponse>flatMap(result -> watchlistRepository.fetchWishlistItems(context, sortOrder, true, result)).map(ContinueWatchingLoader::bookmarkItems);
      }
   }

   /**
    * A failed menu result is recorded with setError and finished. An empty one is finished as is.
    * Otherwise the assets are loaded again in UPDATE mode for the current profile, and the same
    * assetsResult is finished once that load completes; the loaded value itself is not used.
    */
   public SingleSource<ContinueWatchingLoader.AssetsResult> buildRecommendations(BaseRequest.AuthMode authMode, MenuCategory category, PagedContentLoader.PageResult result) {
      ContinueWatchingLoader.AssetsResult assetsResult = new ContinueWatchingLoader.AssetsResult();
      if (!result.success) {
         this.setError(assetsResult, result.throwable, null);
         return io.reactivex.Single.just(this.finishResult(authMode, category, assetsResult));
      } else {
         assetsResult.assets = result.getAssets();
         if (assetsResult.getAssets().isEmpty()) {
            return io.reactivex.Single.just(this.finishResult(authMode, category, assetsResult));
         } else {
            // Lazily installs a default loader in the shared registry field, so later callers
            // reuse it.
            if (ProviderRegistry.assetLoader == null) {
               ProviderRegistry.assetLoader = new DefaultAssetLoader();
            }
            AssetLoader assetLoader = ProviderRegistry.assetLoader;
            BaseRequest.AuthMode updateMode = BaseRequest.AuthMode.UPDATE;
            List<Asset> assets = assetsResult.assets;
            String profileSiteGuid = AppUtils.getProfileSiteGuid();
            return ((DefaultAssetLoader) assetLoader).loadAssetsForAction(updateMode, assets, profileSiteGuid).map(loaded -> this.finishResult(authMode, category, assetsResult));
         }
      }
   }

   /**
    * Hook returning the result unchanged; override it to post-process recommendations.
    */
   public ContinueWatchingLoader.AssetsResult finishResult(BaseRequest.AuthMode authMode, MenuCategory category, ContinueWatchingLoader.AssetsResult result) {
      return result;
   }

   /**
    * Hook returning the page unchanged; override it to post-process bookmark pages.
    */
   public ContinueWatchingLoader.PageResult finishPage(BaseRequest.AuthMode authMode, ContinueWatchingLoader.PageResult result) {
      return result;
   }

   /**
    * Sorts newest first and breaks ties by title ascending, treating a missing asset as an empty
    * title. Example: timestamps 100 and 200 put 200 first; two entries at 150 titled "B" and "A"
    * end up "A" then "B".
    */
   public final void sortByTimestamp(List<ContinueWatchingLoader.BookmarkEntry> entries) {
      // Lists with fewer than two entries are left as they are.
      if (entries.size() >= 2) {
         Collections.sort(entries, (first, second) -> {
            String secondTitle = "";
            String firstTitle;
            if (first.asset != null) {
               firstTitle = first.asset.title;
            } else {
               firstTitle = "";
            }

            if (second.asset != null) {
               secondTitle = second.asset.title;
            }

            long firstTimestamp = first.timestamp;
            long secondTimestamp = second.timestamp;
            // newest first, ties ordered by title
            return firstTimestamp == secondTimestamp ? firstTitle.compareTo(secondTitle) : Long.compare(secondTimestamp, firstTimestamp);
         });
      }
   }

   /**
    * Names the source an entry came from; BookmarkEntry does not store it.
    */
   public enum EntryType {
      BOOKMARK,
      WATCHLIST,
      UNWATCHED
   }

   /**
    * The timestamp's meaning depends on the source: bookmark time, watchlist item time, purchase
    * date or recording end date.
    */
   public static class BookmarkEntry {
      public Asset asset;
      public long timestamp;

      public BookmarkEntry(ContinueWatchingLoader.EntryType type, Asset asset, long timestamp) {
         this.asset = asset;
         this.timestamp = timestamp;
      }
   }

   /**
    * getAssets replaces a null list with an empty one, so callers never receive null.
    */
   public static class AssetsResult extends BaseResult {
      public List<Asset> assets = new ArrayList<>();

      public List<Asset> getAssets() {
         if (this.assets == null) {
            this.assets = new ArrayList<>();
         }

         return this.assets;
      }
   }

   /**
    * Wraps one merged page; getAssets swaps a null list for an empty one.
    */
   public static class PageResult extends BaseResult {
      public List<Asset> assets;

      public PageResult(List<Asset> assets) {
         this.assets = assets;
      }

      public List<Asset> getAssets() {
         if (this.assets == null) {
            this.assets = new ArrayList<>();
         }

         return this.assets;
      }
   }

   /**
    * LOCAL marks bookmark-derived rows and EXTERNAL marks server recommendations.
    */
   public enum Source {
      LOCAL,
      EXTERNAL
   }

   /**
    * The value fetchSource emits, pairing the assets with the source chosen from the menu.
    */
   public static class SourcedResult extends BaseResult {
      public List<Asset> assets;
      public ContinueWatchingLoader.Source source;

      public SourcedResult(ContinueWatchingLoader.Source source, List<Asset> assets) {
         this.source = source;
         this.assets = assets;
      }

      public List<Asset> getAssets() {
         if (this.assets == null) {
            this.assets = new ArrayList<>();
         }

         return this.assets;
      }
   }
}
