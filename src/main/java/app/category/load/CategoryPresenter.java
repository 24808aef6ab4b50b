/*
 * Base for presenters that load the rails of an on-demand category and report them to a Listener.
 * Subclasses build the category list in loadCategory and load pages in requestPage. The shared
 * fetchPage sends one page request on the io scheduler and delivers the result on the Android main
 * thread to onPageLoaded. onPageLoaded turns the result into a content list, updates the rail's
 * CategoryState and calls onCategoryItems. Every subscription goes into the shared disposables, so
 * dispose cancels all pending loads at once.
 */
package app.category.load;

import app.analytics.tracking.DorsafenUtils;
import app.badge.RailViewUtils;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultContentSource;
import app.channels.AssetPageLoader;
import app.channels.ContentLoader;
import app.channels.PagedContentLoader;
import app.content.merge.BaseRequest;
import app.content.model.CategoryState;
import app.model2.MenuCategory2;
import app.network.result.BaseResult;
import app.tv.epg.request.ChannelAssetsRequest;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryPresenter {
    /**
     * After dispose, RxJava's CompositeDisposable disposes anything added later straight away, so
     * a fetchPage issued after dispose never delivers.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public OnDemandCategoryUI category;
    public Listener listener;

    public interface Listener {
        void onCategoryItems(CategoryState state, List<BaseContentObject> list);

        void onItems(List<CategoryState> list);
    }

    public abstract void loadCategory(MenuCategory2 menuCategory2);

    public abstract void requestPage(CategoryState categoryState, BaseRequest.AuthMode authMode);

    public CategoryPresenter(OnDemandCategoryUI category, Listener listener) {
        this.category = category;
        this.listener = listener;
    }

    /**
     * Picks the number of items per request. A category accepted by isKsqlCategory uses the global
     * DorsafenUtils page size. Otherwise a tablet asks RailViewUtils.getItemLimit, passing whether
     * the category is top level. Otherwise the size is 5. For example, a level-0 non-ksql category
     * on a tablet calls getItemLimit(category, true, true), and the same category on a phone gets
     * 5.
     */
    public int pageSizeFor(OnDemandCategoryUI category) {
        if (RailViewUtils.isKsqlCategory(category)) {
            return DorsafenUtils.getPageSize();
        }
        if (DorsafenUtils.isTablet()) {
            return RailViewUtils.getItemLimit(category, true, category.level == 0);
        }
        return 5;
    }

    /**
     * Needs a non-null baseResult: the instanceof chain skips null, but reading baseResult.success
     * would then throw. A result of any other type gives an empty list.
     */
    public void onPageLoaded(CategoryState categoryState, BaseResult baseResult) {
        List arrayList = new ArrayList();
        if (baseResult instanceof AssetPageLoader.PageResult) {
            AssetPageLoader.PageResult pageResult = (AssetPageLoader.PageResult) baseResult;
            arrayList = new ArrayList(pageResult.getAssets());
            CategoryUI categoryUI = categoryState.categoryUi;
            // Only ungrouped rails take their total from the page result's offset; grouped rails
            // keep their previous totalItems.
            if (((OnDemandCategoryUI) categoryUI).splitBy == ChannelAssetsRequest.GroupingMode.NONE) {
                ((OnDemandCategoryUI) categoryUI).totalItems = pageResult.offset;
            }
        } else if (baseResult instanceof ContentLoader.AssetResult) {
            arrayList = new ArrayList(((ContentLoader.AssetResult) baseResult).getAssets());
        } else if (baseResult instanceof ContentLoader.ContentResult) {
            arrayList = new ArrayList(((ContentLoader.ContentResult) baseResult).getContentObjects());
        } else if (baseResult instanceof PagedContentLoader.PageResult) {
            arrayList = new ArrayList(((PagedContentLoader.PageResult) baseResult).getAssets());
        }
        String title = categoryState.categoryUi.title;
        boolean success = baseResult.success;
        arrayList.size();
        boolean allContentRequested = categoryState.categoryUi.context.allContentRequested;
        boolean loaded = baseResult.success;
        // The UI is told the request finished before the state fields change, whether it succeeded
        // or failed.
        categoryState.categoryUi.finishedRequest(loaded, true);
        categoryState.loaded = loaded;
        if (loaded) {
            // Content accumulates across pages. NO_DATA is chosen from the accumulated content, so
            // an empty later page after a non-empty first page still shows HIDE_OVERLAY.
            categoryState.addContent(arrayList);
            if (categoryState.getContent() == null || categoryState.getContent().isEmpty()) {
                categoryState.loadState = RailViewUtils.OverlayState.NO_DATA;
            } else {
                categoryState.loadState = RailViewUtils.OverlayState.HIDE_OVERLAY;
            }
        } else {
            categoryState.loadState = RailViewUtils.OverlayState.ERROR;
            categoryState.status = baseResult.error;
        }
        // The listener receives only this page's items, not the accumulated content.
        this.listener.onCategoryItems(categoryState, arrayList);
    }

    public void fetchPage(CategoryState categoryState, BaseRequest.AuthMode authMode) {
        CategoryUI categoryUI = categoryState.categoryUi;
        // Rails that are not on-demand, or have no menu category, are marked NO_DATA and answered
        // at once with an empty list; no request is made.
        if (!(categoryUI instanceof OnDemandCategoryUI) || categoryUI.menuCategory == null) {
            categoryState.loadState = RailViewUtils.OverlayState.NO_DATA;
            this.listener.onCategoryItems(categoryState, new ArrayList());
            return;
        }
        // willRequest runs before loadContent, which is given the same context object at 166.
        categoryUI.willRequest(RailViewUtils.getRailType(categoryUI), pageSizeFor((OnDemandCategoryUI) categoryState.categoryUi));
        String title = categoryUI.title;
        int pageSize = categoryUI.context.pageSize;
        categoryUI.context.getPageNumber();
        categoryUI.menuCategory.toString();
        // The cast requires ProviderRegistry to hold a DefaultContentSource; any other source type
        // throws ClassCastException here.
        DefaultContentSource contentSource = (DefaultContentSource) ProviderRegistry.getContentSource();
        MenuCategory menuCategory = categoryUI.menuCategory;
        MenuItemType menuItemType = menuCategory.menuItem;
        MenuCategory2 menuCategory2 = menuCategory.configType;
        ContentMergePaginationContext contentMergePaginationContext = categoryUI.context;
        OnDemandCategoryUI onDemandCategoryUI = (OnDemandCategoryUI) categoryUI;
        ChannelAssetsRequest.GroupingMode groupingMode = onDemandCategoryUI.splitBy;
        Disposable disposable = contentSource.loadContent(authMode, menuItemType, menuCategory2, contentMergePaginationContext, null, null, null, null, groupingMode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPageLoaded(categoryState, (BaseResult) result), Functions.ON_ERROR_MISSING);
        this.disposables.add(disposable);
    }

    public void dispose() {
        this.disposables.dispose();
    }
}
