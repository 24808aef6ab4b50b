/*
 * Drives an on-demand dashboard rail: it fetches the VOD category menu, walks the categories in
 * order until one returns content, and publishes the outcome through liveState. loadCategories
 * starts the chain, and onCategoriesLoaded stores the category list in the shared DashboardState.
 * loadNextCategory takes the first category off that list, and loadCategoryContent and
 * onItemsLoaded recurse through the rest on an io thread. The single CategoryState the walk
 * produces reaches state.result on the main thread. liveState must be assigned by the owner before
 * loading, and onResume re-sends the program request for content already shown.
 */
package com.calmetra.vodafonetv.viewmodel.tlm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.login.ui.BaseRequestViewModel;
import app.content.merge.BaseRequest;
import app.network.result.MenuResult;
import app.network.result.BaseResult;
import app.model2.AssetKind;
import app.model2.MenuCategory2;
import app.model2.ProgramAttribute;
import app.channels.ContentLoader;
import app.channels.AssetPageLoader;
import app.channels.PagedContentLoader;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.content.model.RailType;
import app.content.model.CategoryState;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultContentSource;
import app.channel.provider.impl.DefaultParentalControlSource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OndemandDashboardViewModel extends BaseRequestViewModel implements LifecycleObserver {

    /**
     * Replaced with a fresh instance by every loadCategories call.
     */
    public DashboardState state = new DashboardState();
    /**
     * Not assigned here. While it is null, loadCategories does nothing, and it receives the same
     * state object on every update.
     */
    public MutableLiveData<DashboardState> liveState;

    /**
     * index holds the category count at the start of the walk, not a position. categories holds
     * the categories not yet tried and shrinks as each one is removed.
     */
    public class DashboardState {
        public CategoryState result;
        public int index;
        public List<MenuCategory> categories;
    }

    /**
     * Precondition: state.categories is non-empty. The first category is removed inside
     * Single.create, so on the io thread at subscription. The emitted CategoryState is stored and
     * pushed to liveState on the main thread.
     */
    public final void loadNextCategory(BaseRequest.AuthMode authMode) {
        addDisposable(Single.create((SingleEmitter<CategoryState> emitter) ->
                loadCategoryContent(emitter, authMode, state.index, state.categories, state.categories.remove(0))
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    state.result = value;
                    liveState.setValue(state);
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    /**
     * Stores the flag in the inherited enabled field, then observes results before the base class
     * wires its sources.
     */
    public void setActive(boolean active) {
        enabled = active;

        observeResults();

        super.observeSources();
    }

    public void onCategoriesLoaded(BaseRequest.AuthMode authMode, MenuResult result) {
        // A failed, null or empty menu publishes a NO_DATA overlay and starts no content request.
        if (!result.success || result.categories == null || result.categories.isEmpty()) {
            CategoryState categoryState = new CategoryState();
            categoryState.loadState = RailViewUtils.OverlayState.NO_DATA;
            state.result = categoryState;
            liveState.setValue(state);

            return;
        }

        state.categories = result.categories;
        // index records the full count. For example, 4 categories give index 4, and after the
        // first removal 3 remain, which is how loadCategoryContent recognises the first category.
        state.index = state.categories.size();

        loadNextCategory(authMode);
    }

    public void onItemsLoaded(MenuCategory category, SingleEmitter<CategoryState> listener, List<MenuCategory> categories, BaseRequest.AuthMode authMode, int index, BaseResult result) {
        CategoryState categoryState = new CategoryState();
        List content = new ArrayList<>();

        // Assets come from whichever of the four known result types arrived. Any other type leaves
        // content empty and is handled like an empty category.
        if (result instanceof AssetPageLoader.PageResult)
            content = new ArrayList<>(((AssetPageLoader.PageResult) result).getAssets());
        else if (result instanceof ContentLoader.AssetResult)
            content = new ArrayList<>(((ContentLoader.AssetResult) result).getAssets());
        else if (result instanceof ContentLoader.ContentResult)
            content = new ArrayList<>(GdprHelper.filterAssetObjects(((ContentLoader.ContentResult) result).getContentObjects()));
        else if (result instanceof PagedContentLoader.PageResult)
            content = new ArrayList<>(((PagedContentLoader.PageResult) result).getAssets());

        if (!result.success || content.isEmpty()) {
            // A successful but empty category is skipped by recursing into the next one. The walk
            // therefore ends at the first category with content, with NO_DATA when all are empty,
            // or with ERROR at the first failed request.
            if (result.success && !categories.isEmpty()) {
                loadCategoryContent(listener, authMode, index, categories, categories.remove(0));
            } else if (result.success) {
                categoryState.loadState = RailViewUtils.OverlayState.NO_DATA;
                ((SingleEmitter<CategoryState>) listener).onSuccess(categoryState);
            } else {
                categoryState.loadState = RailViewUtils.OverlayState.ERROR;
                categoryState.status = result.error;
                ((SingleEmitter<CategoryState>) listener).onSuccess(categoryState);
            }
        } else {
            categoryState.loadState = RailViewUtils.OverlayState.HIDE_OVERLAY;
            categoryState.categoryId = category.uniqueIdentifier;
            categoryState.addContent(content);
            ((SingleEmitter<CategoryState>) listener).onSuccess(categoryState);

            // Runs after the emitter has delivered, using the consent-filtered assets and every
            // ProgramAttribute value.
            submitRequest(category.uniqueIdentifier, GdprHelper.filterAssetObjects(content), Arrays.asList(ProgramAttribute.values()));
        }
    }

    public final void loadCategoryContent(SingleEmitter<CategoryState> listener, BaseRequest.AuthMode authMode, int index, List<MenuCategory> categories, MenuCategory category) {
        // The consent opt-in overlay replaces loading only when index is one above the remaining
        // list size, consent is missing, and the category is a recommendation request.
        if (index == categories.size() + 1 && !AssetRules.hasGdprConsent() && category.menuItem != null && category.menuItem.isRecommendationRequest()) {
            // With index 4, the first category sees 3 remaining (4 == 3 + 1) and the second sees
            // 2. Only the first category of a walk can show this overlay, and the emitter
            // completes here without trying later categories.
            CategoryState categoryState = new CategoryState();
            categoryState.loadState = RailViewUtils.OverlayState.GDPR_OPT_IN;
            ((SingleEmitter<CategoryState>) listener).onSuccess(categoryState);
        } else {
            // Default context: on-demand rail, page-size mode, 50 items per page.
            ContentMergePaginationContext context = IntentFactory.createPaginationContext(RailType.ONDEMAND_RAIL, ContentMergePaginationContext.PaginationMode.PAGESIZE, 50);

            // KSQL categories use normal merge rules and a single request, sized by DorsafenUtils
            // instead of 50.
            if (category.menuItem != null && category.menuItem.type == MenuItemType.ItemType.KSQL) {
                context.setMergeRules(ContentMergePaginationContext.MergeRules.NORMAL);
                context.contextMode = ContentMergePaginationContext.PaginationMode.SINGLE_REQUEST;
                context.pageSize = DorsafenUtils.getPageSize();
            }

            // Only Folder assets are requested. The callback runs on the io thread because there
            // is no observeOn here; the main-thread switch happens in loadNextCategory's chain.
            addDisposable(((DefaultContentSource) ProviderRegistry.getContentSource())
                    .loadContent(authMode, category.menuItem, MenuCategory2.VOD_CATEGORIES, context,
                            null,
                            null,
                            null,
                            Collections.singletonList(AssetKind.Folder),
                            null)

                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(result -> onItemsLoaded(category, listener, categories, authMode, index, (BaseResult) result), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
        }
    }

    @Override
    public void reload() {
        loadCategories(BaseRequest.AuthMode.NORMAL);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Guards against a null state before reading the last published result.
        CategoryState categoryState = state != null ? state.result : null;
        // The program request is re-sent only for a rail showing content. Overlay states and empty
        // content send nothing.
        if (categoryState != null && categoryState.loadState == RailViewUtils.OverlayState.HIDE_OVERLAY && !categoryState.getContent().isEmpty()) {
            submitRequest(categoryState.categoryId, GdprHelper.filterAssetObjects(categoryState.getContent()), Arrays.asList(ProgramAttribute.values()));
        }
    }

    public void loadCategories(BaseRequest.AuthMode authMode) {
        if (liveState == null) {
            return;
        }

        // Discarding the previous state restarts index and categories from the new menu.
        state = new DashboardState();

        addDisposable(((DefaultParentalControlSource) ProviderRegistry.getParentalControlSource())
                .loadParentalOptions(MenuCategory2.VOD_CATEGORIES, Collections.singletonList(ParentalValueOption.Option.show), true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onCategoriesLoaded(authMode, (MenuResult) result), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }
}
