/*
 * Drives a media-library screen of category rails. start creates an OnDemandCategoryPresenter that
 * reports back to this view model, and loadCategories then asks it for the media-library
 * categories, but only while sync is off. The presenter answers through onItems, which indexes the
 * rails by id and publishes them, and through onCategoryItems once per rail; a rail with visible
 * content is sent to submitRequest, and the first such rail can open its folder through
 * folderPresenter, whose answers arrive in onFoldersLoaded and onFolderResult. onResume resubmits
 * the cached rails and registers with EventDispatcher, and onPause unregisters.
 */
package com.calmetra.vodafonetv.viewmodel.medialibrary;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import app.content.model.CategoryState;
import app.category.load.CategoryPresenter;
import app.category.load.FolderLoader;
import app.category.load.OnDemandCategoryPresenter;
import app.access.EventDispatcher;
import app.content.merge.BaseRequest;
import app.channels.PurchaseManager;
import app.model2.ProgramAttribute;
import app.model2.MenuCategory2;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.badge.RailViewUtils;
import app.login.ui.BaseRequestViewModel;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaLibraryViewModel
        extends BaseRequestViewModel
        implements LifecycleObserver, CategoryPresenter.Listener, FolderLoader.Listener {

    /**
     * Set to LOADING when a category load starts, to AVAILABLE once onItems arrives, and to
     * OFFLINE on resume while sync is enabled.
     */
    public final MutableLiveData<RailViewUtils.ScreenState> loadState = new MutableLiveData<>();
    public final MutableLiveData<List<CategoryState>> itemList = new MutableLiveData<>();
    /**
     * Created lazily by onItems or onFolderResult, so it is null until one of them runs.
     */
    public MutableLiveData<List<CategoryState>> categories;
    /**
     * Keyed by categoryId; the LinkedHashMap keeps first-arrival order, so onResume resubmits
     * rails in that order.
     */
    public final Map<String, CategoryState> itemsById = new LinkedHashMap<>();
    /**
     * Latch that lets only the first visible, non-empty rail trigger a folder load.
     */
    public boolean autoOpened;

    public CategoryPresenter categoryLoader;
    public FolderLoader folderPresenter;

    public final MutableLiveData<Folder> currentFolder = new MutableLiveData<>();
    public final MutableLiveData<PurchaseManager.PurchaseContext> listEvent = new MutableLiveData<>();

    @Override
    public void reload() {
        loadCategories();
    }

    @Override
    public void onFoldersLoaded(List<Folder> folders) {
        // Only the first folder is published: for [A, B] currentFolder becomes A, and a null or
        // empty list clears it to null.
        if (folders != null && !folders.isEmpty()) {
            currentFolder.setValue(folders.get(0));
        } else {
            currentFolder.setValue(null);
        }
    }

    @Override
    public void onFolderResult(PurchaseManager.PurchaseContext result) {
        // On success every channel rail is reset and fetched again with NORMAL auth; other rails
        // are left as they are.
        if (result.success) {
            if (categories == null) {
                categories = new MutableLiveData<>();
            }
            List<CategoryState> items = categories.getValue();
            if (items != null) {
                for (CategoryState state : items) {
                    CategoryUI folder = state.categoryUi;
                    if (folder instanceof FolderCategoryUI && ((FolderCategoryUI) folder).isChannelRail) {
                        String id = folder.title;
                        // Context and content are cleared before requestPage, so the rail is
                        // rebuilt from scratch rather than appended to.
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
        // Posted whether or not the purchase succeeded; postValue lets this callback arrive off
        // the main thread.
        listEvent.postValue(result);
    }

    public void loadCategories() {
        // With sync enabled nothing is requested and loadState is not touched here; onResume
        // reports OFFLINE instead.
        if (!AppUtils.isSyncEnabled()) {
            loadState.postValue(RailViewUtils.ScreenState.LOADING);
            if (categoryLoader != null) {
                categoryLoader.loadCategory(MenuCategory2.MEDIA_LIBRARY_CATEGORIES);
            }
        }
    }

    public void requestPage(final CategoryState state, final BaseRequest.AuthMode mode) {
        if (categoryLoader != null) {
            categoryLoader.requestPage(state, mode);
        }
    }

    public void start(final OnDemandCategoryUI category, final boolean isDorsafenEnabled) {
        // start must run before loadCategories or requestPage, since both do nothing while
        // categoryLoader is null; the category argument is not used.
        categoryLoader = new OnDemandCategoryPresenter(null, this);
        enabled = isDorsafenEnabled;
        super.observeSources();
        observeResults();
    }

    @Override
    public void onItems(final List<CategoryState> categoryStates) {
        // The ids are stored before categories is updated, so observers reacting to the new list
        // can already look up any rail by id.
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
        // The first state stored for an id is kept, and category refers to that stored object, not
        // to a later one with the same id.
        if (itemsById.get(state.categoryId) == null) {
            itemsById.put(state.categoryId, state);
        }
        CategoryState category = itemsById.get(state.categoryId);
        // The rail is appended only when itemList already holds a list; while it has no value,
        // nothing is added.
        List<CategoryState> items = itemList.getValue();
        if (items != null) {
            items.add(category);
            itemList.setValue(items);
        }
        // Only rails with a hidden overlay and at least one item are submitted, keyed by the
        // rail's unique identifier, with their content filtered through GdprHelper and all
        // ProgramAttribute values requested.
        if (state.loadState == RailViewUtils.OverlayState.HIDE_OVERLAY && !contentObjects.isEmpty()) {

            submitRequest(state.categoryUi.getUniqueIdentifier(),
                    GdprHelper.filterAssetObjects(contentObjects),
                    Arrays.asList(ProgramAttribute.values()));
            // autoOpened is set even when this rail is not a FolderCategoryUI, so in that case no
            // folder is opened at all.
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
    public void onCleared() {
        super.onCleared();
        if (categoryLoader != null) {
            categoryLoader.dispose();
        }
        if (folderPresenter != null) {
            folderPresenter.disposables.dispose();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        EventDispatcher.unregisterSubscriber(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // OFFLINE is reported, but the cached rails below are still resubmitted.
        if (AppUtils.isSyncEnabled()) {
            loadState.setValue(RailViewUtils.ScreenState.OFFLINE);
        }
        // Here the request key is the categoryId map key, whereas onCategoryItems uses
        // categoryUi.getUniqueIdentifier().
        for (Map.Entry<String, CategoryState> entry : itemsById.entrySet()) {
            if (entry.getValue().loadState == RailViewUtils.OverlayState.HIDE_OVERLAY
                    && !entry.getValue().getContent().isEmpty()) {

                submitRequest(entry.getKey(),
                        GdprHelper.filterAssetObjects(entry.getValue().getContent()),
                        Arrays.asList(ProgramAttribute.values()));
            }
        }
        // Paired with the unregister in onPause, so the subscription lasts only while the screen
        // is resumed.
        EventDispatcher.registerSubscriber(this);
    }
}
