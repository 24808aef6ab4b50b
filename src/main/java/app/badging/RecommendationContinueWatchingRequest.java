/*
 * Builds a continue-watching rail from a server-driven menu category. execute asks the shared menu
 * page loader for the category's assets and records the returned key. When that
 * MenuAssetListRequest arrives, requestMenuItems either delivers at once or first fetches watched
 * positions for those assets. The BookmarkResponse that follows saves any returned bookmarks and
 * then delivers. deliverMenuItems merges the menu assets, drops excluded types, stops listening,
 * and posts an AssetsFilteredResponse.
 */
package app.badging;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.asset.list.AssetsFilteredResponse;
import app.asset.list.BookmarkResponse;
import app.catalog.store.sync.RealmHelper;
import app.config.request.MenuAssetListRequest;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.menu.loader.MenuPageCallback;
import app.menu.paging.MenuPageLoader;
import app.model2.AssetKind;
import app.model2.MenuCategory2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendationContinueWatchingRequest extends ContentMerger {
    public final MenuCategory menuCategory;
    public final int pageSize;
    /**
     * May be null or empty, in which case no types are filtered out.
     */
    public final List<AssetKind> excludedTypes;
    /**
     * Holds the latest menu response; null until it arrives, in which case deliverMenuItems posts
     * an empty list.
     */
    public MenuAssetListRequest menuResult = null;
    /**
     * Keys of the menu page request and the watched-positions request; handlers act only on
     * results whose message matches one.
     */
    public final List<String> pendingRequestIds = new ArrayList();

    public RecommendationContinueWatchingRequest(String str, BaseRequest.AuthMode authMode, MenuCategory menuCategory, int itensPerPage, List<AssetKind> excludedTypes2) {
        super(str, authMode, "GetRecommendationContinueWatchingRequest", new ContentMergePaginationContext());
        this.menuCategory = menuCategory;
        this.pageSize = itensPerPage;
        this.excludedTypes = excludedTypes2;
    }

    /**
     * Delivers at once when the menu response failed, has no asset list, or the list is empty.
     * Otherwise it sends a WatchedPositionsRequest for those assets and registers its key, so the
     * BookmarkResponse handler can finish the flow.
     */
    public final void requestMenuItems() {
        if (this.menuResult != null) {
            boolean isSuccessful = this.menuResult.success;
        }
        if (!(this.menuResult == null || !this.menuResult.success || this.menuResult.assets == null)) {
            this.menuResult.assets.size();
        }
        if (this.menuResult == null || !this.menuResult.success || this.menuResult.assets == null || this.menuResult.assets.isEmpty()) {
            deliverMenuItems();
            return;
        }
        BaseRequest watchedRequest = new WatchedPositionsRequest(AppUtils.getAppKeyName(), this.menuResult.assets, AppUtils.getProfileSiteGuid(), BaseRequest.AuthMode.UPDATE);
        this.pendingRequestIds.add(watchedRequest.sessionKey);
        EventDispatcher.dispatchUpdate(watchedRequest);
    }

    /**
     * Unlike the local continue-watching request, no cap is applied here; the page size is applied
     * only through the menu request's context.
     */
    public final void deliverMenuItems() {
        configure(true, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show));
        // A missing response or asset list becomes an empty list, so an AssetsFilteredResponse is
        // always posted.
        List<Asset> assets = this.menuResult == null || this.menuResult.assets == null ? new ArrayList() : this.menuResult.assets;
        List<Asset> resultList = new ArrayList();
        addMergedAssets(assets, resultList);
        if (!(this.excludedTypes == null || this.excludedTypes.isEmpty())) {
            Iterator<Asset> iterator = resultList.iterator();
            while (iterator.hasNext()) {
                Asset asset = (Asset) iterator.next();
                if (asset != null && this.excludedTypes.contains(asset.type)) {
                    iterator.remove();
                }
            }
        }
        EventDispatcher.unregisterSubscriber(this);
        AssetsFilteredResponse response = new AssetsFilteredResponse(resultList);
        resultList.size();
        postEvent(response);
    }

    /**
     * Registers before requesting, so the menu response reaches this instance. The request's
     * context uses PAGESIZE mode with this instance's pageSize and all parental options.
     */
    @Override
    public void execute() {
        super.execute();
        EventDispatcher.registerSubscriber(this);
        ContentMergePaginationContext context = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));
        context.pageSize = this.pageSize;
        List<String> list = this.pendingRequestIds;
        // The loader is created lazily and shared through RealmHelper; the cast below requires the
        // stored callback to be a MenuPageLoader.
        if (RealmHelper.menuPageCallback == null) {
            RealmHelper.menuPageCallback = new MenuPageLoader();
        }
        MenuPageCallback loader = RealmHelper.menuPageCallback;
        BaseRequest.AuthMode authMode = this.authMode;
        MenuCategory2 menuCategory2 = this.menuCategory.configType;
        MenuItemType menuItemType = this.menuCategory.menuItem;
        MenuPageLoader loader2 = (MenuPageLoader) loader;
        // buildMenuPage returns the key that the later MenuAssetListRequest carries as its
        // message.
        list.add(loader2.buildMenuPage(authMode, menuCategory2, menuItemType, new ArrayList<>(), context, null, null));
    }

    /**
     * Stops listening and posts an empty AssetsFilteredResponse together with the last recorded
     * error.
     */
    @Override
    public void prepareRequest() {
        EventDispatcher.unregisterSubscriber(this);
        postError(new AssetsFilteredResponse(new ArrayList()), this.lastError);
    }

    /**
     * Receives the menu page result on a background thread; requestMenuItems runs inside the lock,
     * so the watched-positions key is added before any other handler can check the list.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MenuAssetListRequest result) {
        synchronized (this.pendingRequestIds) {
            if (this.pendingRequestIds.remove(result.message)) {
                this.pendingRequestIds.size();
                this.menuResult = result;
                requestMenuItems();
            }
        }
    }

    /**
     * Bookmarks from every key are flattened and saved only on success. Menu items are delivered
     * whether or not the call succeeded.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(BookmarkResponse result) {
        synchronized (this.pendingRequestIds) {
            if (this.pendingRequestIds.remove(result.message)) {
                if (result.success && result.bookmarksByKey != null) {
                    List<Bookmark> allBookmarks = new ArrayList();
                    for (List<Bookmark> siteBookmarks : result.bookmarksByKey.values()) {
                        allBookmarks.addAll(siteBookmarks);
                    }
                    GdprHelper.saveBookmarks(allBookmarks);
                }
                deliverMenuItems();
            }
        }
    }
}
