/*
 * Drives the on-demand screen of category rails. start chooses the presenter from the given
 * category: a null category gets an OnDemandCategoryPresenter, and a FolderCategoryUI gets a
 * FolderCategoryPresenter plus a FolderLoader. loadCategories requests the VOD categories, and the
 * rails come back through onItems and onCategoryItems, which index them, submit the visible
 * content and may auto-open the first folder. Separate LiveData flags report analytics-bus events
 * and the rail state from the main menu, and onResume resubmits the cached rails.
 */
package com.calmetra.vodafonetv.viewmodel.ondemand;

import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import app.content.model.CategoryState;
import app.category.load.CategoryPresenter;
import app.category.load.FolderCategoryPresenter;
import app.category.load.FolderLoader;
import app.category.load.OnDemandCategoryPresenter;
import app.content.merge.BaseRequest;
import app.analytics.bus.AnalyticsBus;
import app.channels.PurchaseManager;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.MenuContentGateway;
import app.model2.ProgramAttribute;
import app.model2.MenuCategory2;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import device.playback.DrmInfo;
import app.badge.RailViewUtils;
import app.login.ui.BaseRequestViewModel;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;

import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OndemandViewModel
        extends BaseRequestViewModel
        implements CategoryPresenter.Listener, FolderLoader.Listener, LifecycleObserver {

    /**
     * Set to LOADING when a category load starts, to AVAILABLE once onItems arrives, and to
     * OFFLINE on resume while sync is enabled.
     */
    public final MutableLiveData<RailViewUtils.ScreenState> loadState = new MutableLiveData<>();
    public final MutableLiveData<List<CategoryState>> itemList = new MutableLiveData<>();
    /**
     * Holds the rail flag and DRM info from the main menu; without the Dorsafen SSP setting it is
     * true with no DRM info.
     */
    public final MutableLiveData<Pair<Boolean, DrmInfo>> railState = new MutableLiveData<>();
    /**
     * Becomes true on the first appEvents emission and is never reset in this class.
     */
    public final MutableLiveData<Boolean> contentReady = new MutableLiveData<>();
    /**
     * Becomes true on the first adEvents emission and is never reset in this class.
     */
    public final MutableLiveData<Boolean> subscriptionReady = new MutableLiveData<>();
    /**
     * Null until onItems or categoryLiveData creates it.
     */
    public MutableLiveData<List<CategoryState>> categories;
    /**
     * Keyed by categoryId in first-arrival order; onResume walks it to resubmit the rails.
     */
    public final Map<String, CategoryState> itemsById = new LinkedHashMap<>();

    public CategoryPresenter categoryLoader;
    public FolderLoader folderPresenter;
    /**
     * Latch that lets only the first visible, non-empty rail trigger a folder load.
     */
    public boolean autoOpened;

    public final MutableLiveData<Folder> currentFolder = new MutableLiveData<>();
    public final MutableLiveData<PurchaseManager.PurchaseContext> listEvent = new MutableLiveData<>();

    /**
     * Does nothing until start has assigned a categoryLoader.
     */
    public void loadRail(final CategoryState state, final BaseRequest.AuthMode mode) {
        if (categoryLoader != null) {
            categoryLoader.requestPage(state, mode);
        }
    }

    @Override
    public void onFoldersLoaded(List<Folder> folders) {
        // Only the first folder is published: for [A, B] it is A, and a null or empty list clears
        // currentFolder.
        if (folders != null && !folders.isEmpty()) {
            currentFolder.setValue(folders.get(0));
        } else {
            currentFolder.setValue(null);
        }
    }

    @Override
    public void onFolderResult(PurchaseManager.PurchaseContext result) {
        // categoryLiveData creates the LiveData if needed; a fresh one has no value, so the loop
        // is skipped.
        if (result.success) {
            List<CategoryState> items = categoryLiveData().getValue();
            if (items != null) {
                for (CategoryState state : items) {
                    CategoryUI folder = state.categoryUi;
                    if (folder instanceof FolderCategoryUI && ((FolderCategoryUI) folder).isChannelRail) {
                        String id = folder.title;
                        // Context and content are cleared before the NORMAL-auth refetch, so the
                        // channel rail reloads from scratch.
                        folder.clearContext();
                        state.getContent().clear();
                        BaseRequest.AuthMode mode = BaseRequest.AuthMode.NORMAL;
                        if (categoryLoader != null) {
                            categoryLoader.requestPage(state, mode);
                        }
                    }
                }
            }
        }
        // Posted whether or not the purchase succeeded.
        listEvent.postValue(result);
    }

    @Override
    public void onItems(final List<CategoryState> categoryStates) {
        // The ids are stored before categories is updated, so observers can resolve any rail by id
        // at once.
        for (CategoryState state : categoryStates) {
            itemsById.put(state.categoryId, state);
        }
        loadState.setValue(RailViewUtils.ScreenState.AVAILABLE);
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        categories.setValue(categoryStates);
    }

    @Override
    public void onCategoryItems(final CategoryState state, final List<BaseContentObject> contentObjects) {
        // The first state stored for an id wins, and category refers to that stored object.
        if (itemsById.get(state.categoryId) == null) {
            itemsById.put(state.categoryId, state);
        }
        CategoryState category = itemsById.get(state.categoryId);
        List<CategoryState> items = itemList.getValue();
        // The rail is appended only when itemList already holds a list.
        if (items != null) {
            items.add(category);
            itemList.setValue(items);
        }
        // Only rails with a hidden overlay and at least one item are submitted, keyed by the
        // rail's unique identifier, with GdprHelper-filtered content and every ProgramAttribute.
        if (state.loadState == RailViewUtils.OverlayState.HIDE_OVERLAY && !contentObjects.isEmpty()) {

            submitRequest(state.categoryUi.getUniqueIdentifier(),
                    GdprHelper.filterAssetObjects(contentObjects),
                    Arrays.asList(ProgramAttribute.values()));
            // folderPresenter exists only after start with a FolderCategoryUI, so other starts
            // never auto-open a folder.
            if (!autoOpened && folderPresenter != null) {
                autoOpened = true;
                CategoryUI cat = state.categoryUi;
                if (cat instanceof FolderCategoryUI) {
                    folderPresenter.loadFolder(((FolderCategoryUI) cat).folder);
                }
            }
        }
    }

    @Override
    public void observeSources() {
        // Both subscriptions deliver on the computation scheduler, so they publish with postValue
        // rather than setValue.
        addDisposable(AnalyticsBus.appEvents
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(event -> contentReady.postValue(true)));
        addDisposable(AnalyticsBus.adEvents
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(event -> subscriptionReady.postValue(true)));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (categoryLoader != null) {
            categoryLoader.dispose();
        }
        if (folderPresenter != null) {
            folderPresenter.disposables.dispose();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // OFFLINE is reported, but the cached rails below are still resubmitted.
        if (AppUtils.isSyncEnabled()) {
            loadState.setValue(RailViewUtils.ScreenState.OFFLINE);
        }
        // The map key (categoryId) is the request key here, while onCategoryItems uses
        // categoryUi.getUniqueIdentifier().
        for (Map.Entry<String, CategoryState> entry : itemsById.entrySet()) {
            if (entry.getValue().loadState == RailViewUtils.OverlayState.HIDE_OVERLAY
                    && !entry.getValue().getContent().isEmpty()) {

                submitRequest(entry.getKey(),
                        GdprHelper.filterAssetObjects(entry.getValue().getContent()),
                        Arrays.asList(ProgramAttribute.values()));
            }
        }
    }

    @Override
    public void reload() {
        loadCategories();
    }

    /**
     * Creates the LiveData on first use, so callers and onItems share one instance; it has no
     * value until onItems sets it.
     */
    public LiveData<List<CategoryState>> categoryLiveData() {
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        return categories;
    }

    public void start(final OnDemandCategoryUI category, final boolean isDorsafenEnabled) {
        // super.observeSources runs the base version, not the override in this class.
        super.observeSources();
        // Any other OnDemandCategoryUI subtype leaves categoryLoader and folderPresenter
        // unchanged.
        if (category == null) {
            categoryLoader = new OnDemandCategoryPresenter(null, this);
        } else if (category instanceof FolderCategoryUI) {
            categoryLoader = new FolderCategoryPresenter(category, this);
            folderPresenter = new FolderLoader(this);
        }
        enabled = isDorsafenEnabled;
        observeResults();
    }

    public void loadCategories() {
        // With sync enabled nothing is requested; onResume reports OFFLINE instead.
        if (!AppUtils.isSyncEnabled()) {
            loadState.postValue(RailViewUtils.ScreenState.LOADING);
            if (categoryLoader != null) {
                categoryLoader.loadCategory(MenuCategory2.VOD_CATEGORIES);
            }
        }
    }

    /**
     * Posts the rail state on every call; with Dorsafen SSP it waits for the main menu to load.
     */
    public void loadRailState() {
        if (AssetRules.isDorsafenSspEnabled()) {
            // Requires the channel cache to be a MenuContentGateway, or the cast throws
            // ClassCastException.
            addDisposable(((MenuContentGateway) ProviderRegistry.getChannelCache()).loadMainMenu()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(mainMenuInfo -> {
                        // The pair carries the menu's success flag and payload; an error goes to
                        // RxJava's ON_ERROR_MISSING handler, and nothing is posted.
                        railState.postValue(new Pair<>(mainMenuInfo.success, mainMenuInfo.payload));
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
        } else {
            // Without the setting the state is always (true, null) and is posted at once.
            railState.postValue(new Pair<>(true, null));
        }
    }
}
