/*
 * Loads the menu categories for a MenuCategory2, keeping those whose parental option is show. If
 * any category carries menu ids, channel data is loaded and applied to the categories. Each
 * category with a menu item then becomes a CategoryState with a prepared OnDemandCategoryUI, and
 * the listener gets the list. Pages are loaded through the base fetchPage.
 */
package app.category.load;

import app.analytics.tracking.GdprHelper;
import app.badge.RailViewUtils;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.ContentListGateway;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.content.merge.BaseRequest;
import app.content.model.CategoryState;
import app.model2.MenuCategory2;
import app.network.result.MenuResult;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnDemandCategoryPresenter extends CategoryPresenter {
    public OnDemandCategoryPresenter(OnDemandCategoryUI lineUpUI, Listener listener) {
        super(null, listener);
    }

    /**
     * Shared with CategoryFiller: applies the channel list to the result's categories with false,
     * where CategoryMapFunction passes true, and returns the same MenuResult.
     */
    public static MenuResult fill(MenuResult menuResult, List list) {
        GdprHelper.applyChannelMenu(menuResult.categories, list, false);
        return menuResult;
    }

    @Override
    public void loadCategory(MenuCategory2 menuCategory2) {
        List<ParentalValueOption.Option> options = Collections.singletonList(ParentalValueOption.Option.show);
        // The parental source must be a DefaultParentalControlSource. The load runs on the io
        // scheduler and asks only for the show option.
        Disposable disposable = ((DefaultParentalControlSource) ProviderRegistry.getParentalControlSource())
                .loadParentalOptions(menuCategory2, options, true).subscribeOn(Schedulers.io()).flatMap(menuResult -> {
                    List<Integer> kalturaMenuIds = GdprHelper.getKalturaMenuIds(menuResult.categories);
                    // With no menu ids, the result goes straight on; otherwise CategoryFiller
                    // applies the loaded channels and re-emits the same MenuResult.
                    if (!kalturaMenuIds.isEmpty()) {
                        return ((ContentListGateway) ProviderRegistry.getLineupSource()).loadKalturaChannels(kalturaMenuIds)
                                .map(new CategoryFiller(menuResult));
                    }
                    return Single.just(menuResult);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCategoriesLoaded, throwable -> this.listener.onItems(new ArrayList()));
        this.disposables.add(disposable);
    }

    @Override
    public void requestPage(CategoryState categoryState, BaseRequest.AuthMode authMode) {
        fetchPage(categoryState, authMode);
    }

    @Override
    public void dispose() {
        this.disposables.dispose();
    }

    public void onCategoriesLoaded(MenuResult menuResult) {
        // A failed result, or one with no categories, gives the listener an empty list.
        if (menuResult.success) {
            List<MenuCategory> list = menuResult.categories;
            if (list == null || list.isEmpty()) {
                this.listener.onItems(new ArrayList());
                return;
            }
            ArrayList<CategoryState> arrayList = new ArrayList<>();
            int i = 0;
            for (MenuCategory menuCategory : menuResult.categories) {
                // Categories without a menu item are skipped and use up no index. For A (with
                // item), B (without) and C (with), A gets index 0 and C gets 1.
                if (menuCategory.menuItem != null) {
                    CategoryState categoryState = new CategoryState();
                    categoryState.loadState = RailViewUtils.OverlayState.LOADING;
                    boolean singleRequest = false;
                    int i2 = i + 1;
                    OnDemandCategoryUI onDemandCategoryUI = new OnDemandCategoryUI(menuCategory, menuCategory.name, false, true, true, true, 0, i);
                    // The id is level and position joined by a slash, such as "1/4" for level 1,
                    // position 4. Two categories with the same level and position share an id.
                    onDemandCategoryUI.setUniqueIdentifier(menuCategory.lvl + "/" + menuCategory.position);
                    categoryState.categoryUi = onDemandCategoryUI;
                    categoryState.categoryId = onDemandCategoryUI.getUniqueIdentifier();
                    arrayList.add(categoryState);
                    CategoryUI categoryUi = categoryState.categoryUi;
                    // The pagination context is prepared now, before any page is requested, using
                    // the same page size rule as fetchPage.
                    categoryUi.willRequest(RailViewUtils.getRailType(categoryUi), pageSizeFor((OnDemandCategoryUI) categoryState.categoryUi));
                    if (RailViewUtils.isKsqlCategory(categoryState.categoryUi)) {
                        singleRequest = true;
                    }
                    if (singleRequest) {
                        // Ksql categories switch their context to SINGLE_REQUEST; the switch is
                        // made after willRequest has run.
                        categoryState.categoryUi.context.contextMode = ContentMergePaginationContext.PaginationMode.SINGLE_REQUEST;
                    }
                    i = i2;
                }
            }
            this.listener.onItems(arrayList);
            return;
        }
        this.listener.onItems(new ArrayList());
    }
}
