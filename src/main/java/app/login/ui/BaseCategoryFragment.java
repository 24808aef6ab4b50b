/*
 * Keeps a set of category views refreshed as asset status, download and flag events arrive on the
 * main thread. mapAssetsToCategory starts a status query and records its request id against the
 * category in pendingCategories. The matching response event then merges its results into
 * searchState and refreshes that category. Download-state events are checked against the per-asset
 * cache in downloadStates, so repeated identical states do not cause refreshes. Subclasses supply
 * createCallback, which is registered with the host in onCreate, and refreshCategory, which every
 * event handler calls.
 */
package app.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.badge.BadgeHelper;
import app.client.core.device.events.AssetUpdateEvent;
import app.ui.scroll.TopLevelListenerRegistry;
import f.l.e.drm.download.DownloadState2;
import app.model.FlagHolder;
import app.asset.list.AssetDownloadStatusResponse;
import app.model2.ProgramAttribute;
import app.analytics.tracking.GdprHelper;
import app.programme.info.ProgrammeInfoFragment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseCategoryFragment
extends ProgrammeInfoFragment {
    /**
     * When false, mapAssetsToCategory starts no queries; the constructor sets it to true.
     */
    public boolean cacheEnabled;
    /**
     * Its keys are the categories that every event handler refreshes; a LinkedHashMap makes the
     * refresh order follow insertion order.
     */
    public Map<CategoryUI, View> categoryViews;
    /**
     * Last seen state per download asset id, used to skip download events that repeat the cached
     * state.
     */
    public Map<String, DownloadState2> downloadStates;
    /**
     * Request id to the category waiting for that response. Entries are added by
     * mapAssetsToCategory and removed when the response arrives.
     */
    public Map<String, CategoryUI> pendingCategories;
    public TopLevelListenerRegistry topLevelListener;
    /**
     * Accumulates asset results and progress from status responses, and download states through
     * put2, across calls.
     */
    public AssetDownloadStatusResponse searchState;

    public BaseCategoryFragment() {
        this.categoryViews = new LinkedHashMap<CategoryUI, View>();
        this.downloadStates = new LinkedHashMap<String, DownloadState2>();
        this.cacheEnabled = true;
        this.searchState = new AssetDownloadStatusResponse(null);
        this.pendingCategories = new ConcurrentHashMap<String, CategoryUI>();
    }

    /**
     * The returned screen is registered with the host's TopLevelListenerRegistry in onCreate.
     */
    public abstract TopLevelActivity.TopLevelScreen createCallback();

    // returns true when the update was handled without a category refresh
    public boolean handleDownloadUpdate(CategoryUI categoryUI, Asset asset) {
        // The default of false means a failed download always falls through to refreshCategory.
        return false;
    }

    public abstract void refreshCategory(CategoryUI categoryUI, Asset asset);

    /**
     * Does nothing when caching is off, the category is null or the list is empty; the list itself
     * must be non-null, because isEmpty is called on it. A query is tied to the category only when
     * runDefaultStatusQuery returns a non-null id.
     */
    public void mapAssetsToCategory(CategoryUI categoryUI, List<? extends Asset> list) {
        if (this.cacheEnabled && categoryUI != null) {
            if (list.isEmpty()) {
                return;
            }
            String requestId = BadgeHelper.runDefaultStatusQuery(list, this.pendingItems);
            if (requestId != null) {
                this.pendingCategories.put(requestId, categoryUI);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the registry, topLevelListener stays null and
            // onCreate skips registration.
            this.topLevelListener = (TopLevelListenerRegistry)activity;
            return;
        }
        catch (ClassCastException classCastException) {
            // the host does not implement TopLevelListenerRegistry
            return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fragment onAttach runs before onCreate, so by this point the listener is set if the host
        // implements it.
        if (this.topLevelListener != null) {
            this.topLevelListener.register(this.createCallback());
        }
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onEventMainThread(AssetDownloadStatusResponse response) {
        // response.message carries the request id. A response is acted on only if that id is still
        // in the inherited pendingItems, and removing it from both collections means each response
        // is handled at most once.
        if (this.pendingItems.remove(response.message)) {
            CategoryUI categoryUI = this.pendingCategories.remove(response.message);
            // Unknown ids and failed responses are dropped after their bookkeeping is removed.
            if (categoryUI == null || !response.success) {
                return;
            }
            if (response.assetResults != null && !response.assetResults.isEmpty()) {
                // putAll overwrites entries for assets that are already present, so the newest
                // response wins.
                this.searchState.assetResults.putAll(response.assetResults);
                this.searchState.assetProgress.putAll(response.assetProgress);
                this.refreshCategory(categoryUI, null);
                return;
            }
            // An empty or null result set clears the accumulated results without refreshing the
            // category; assetProgress is kept.
            this.searchState.assetResults.clear();
        }
    }

    @Override
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flagHolder) {
        super.onEventMainThread(flagHolder);
        Iterator<CategoryUI> iterator = this.categoryViews.keySet().iterator();
        while (iterator.hasNext()) {
            this.refreshCategory(iterator.next(), null);
        }
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onEventMainThread(AssetUpdateEvent event) {
        if (event != null && event.error == null) {
            Iterator<CategoryUI> iterator = this.categoryViews.keySet().iterator();
            while (iterator.hasNext()) {
                this.refreshCategory(iterator.next(), event.asset);
            }
        }
    }

    @Override
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onEventMainThread(app.network.result.DownloadState2 downloadStateEvent) {
        if (downloadStateEvent == null || downloadStateEvent.asset == null) {
            return;
        }
        // True when the cached state differs from the event's state, which includes having no
        // cached entry, or when the state is Downloading. Repeated Downloading events therefore
        // keep refreshing, while a repeated non-Downloading state such as X following X does not.
        boolean stateChanged = this.downloadStates.get(downloadStateEvent.asset.getDownloadAssetId()) != downloadStateEvent.asset.getState() || downloadStateEvent.asset.getState() == DownloadState2.Downloading;
        boolean failedState = GdprHelper.getFailedStatuses().contains(downloadStateEvent.asset.getState());
        downloadStateEvent.asset.getDownloadAssetId();
        downloadStateEvent.asset.getState();
        // The cache is updated before the loop, so the next event with the same state counts as
        // unchanged.
        this.downloadStates.put(downloadStateEvent.asset.getDownloadAssetId(), downloadStateEvent.asset.getState());
        this.searchState.put2(downloadStateEvent.asset, ProgramAttribute.DOWNLOAD, downloadStateEvent.asset.getState());
        Iterator<CategoryUI> iterator = this.categoryViews.keySet().iterator();
        while (iterator.hasNext()) {
            CategoryUI categoryUI = iterator.next();
            if (!stateChanged) continue;
            if (!failedState) {
                this.refreshCategory(categoryUI, downloadStateEvent.asset);
                continue;
            }
            // A failed state is removed from the cache, so a later event with the same failed
            // state counts as changed again.
            this.downloadStates.remove(downloadStateEvent.asset.getDownloadAssetId());
            // If the subclass reports the failure as handled, that category is not refreshed.
            if (this.handleDownloadUpdate(categoryUI, downloadStateEvent.asset)) continue;
            this.refreshCategory(categoryUI, downloadStateEvent.asset);
        }
    }
}
