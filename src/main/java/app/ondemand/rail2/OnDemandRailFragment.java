/*
 * Builds the on-demand screen as a vertical stack of category rails. createRailView inflates each
 * rail in a loading state, and bindRailList later fills it with a MobileRailAdapter over that
 * category's assets. Both call updateCategorySelector, which rebuilds the collapsible category
 * filter from the rail views that are currently visible and swaps the StickyCategoryListener on
 * the scroll area. The shared categoryListener2 handles filter and rail events: scrolling to a
 * category's rail, opening a separate category screen, or routing folders and assets to
 * second-level screens. onCreateView must run before the rail methods because it creates
 * categorySelector and stores rootView, and onDestroyView detaches the scroll listener and clears
 * both.
 */
package app.ondemand.rail2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity.TopLevelScreen;

import app.badge.RailViewUtils;
import app.badge.IntentFactory;
import app.rail.RailAdapter;
import app.rail.MobileRailAdapter;
import app.content.model.CategoryState;
import app.content.model.RailType;
import app.filterpanel.CategoryFilterView;
import app.ui.scroll.StickyCategoryListener;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class OnDemandRailFragment extends OnDemandRailsFragment {

    /**
     * Read once, in pixels, from the application context when the class loads; onQueryChanged
     * subtracts it so the target rail lands below the category header instead of under it.
     */
    public static float railCategoryAreaHeight = VodafoneTVLibApp.getContext().getResources().getDimension(R.dimen.rail_category_area_height);

    public CategoryFilterView categorySelector;
    public View rootView;

    public RelativeLayout categorySelectorRoot;

    /**
     * Passed both to the category filter in onCreateView and to every MobileRailAdapter made in
     * bindRailList, so filter and rail events share these callbacks.
     */
    public final CategoryListener categoryListener2 = new CategoryListener() {

        @Override
        public void onCategorySelected(CategoryUI category) {
            if (category != null) {
                // Builds a disclaimer intent from the category's menu description and starts it
                // through the hosting activity; a null category does nothing.
                Intent intent = IntentFactory.createDisclaimerIntent(getAbstractActivity().getApplicationContext(), category.menuCategory.description);
                AbstractActivity activity = getAbstractActivity();
                if (activity != null) {
                    activity.startIntent(intent, true);
                }
            }
        }

        @Override
        public void onCategoryRemoved(CategoryUI category) {
            if (category != null && category instanceof OnDemandCategoryUI) {
                // Rebuilds the category through prepareCategory and opens it as its own category
                // screen saved in the back stack; categories that are not OnDemandCategoryUI are
                // ignored.
                openScreen(OnDemandRailFragment.this, SecondLevelScreen.generalToCategory(prepareCategory((OnDemandCategoryUI) category), category.title, true, category), true);
            }
        }

        @Override
        public void onContentMoved(BaseContentObject content, CategoryUI categoryUI) {
            // Null content is ignored; otherwise the on-demand tab is recorded as the selected
            // top-level screen before navigating.
            if(content == null){
                return;
            }
            RailViewUtils.saveSelectedTopLevelScreen(TopLevelScreen.ONDEMAND);
            // Folders open through openScreen, while assets go through replaceScreen, the
            // activity's asset-screen path, titled by RailViewUtils.getAssetTitle; any other
            // content type does nothing.
            if(content instanceof Folder){
                openScreen(OnDemandRailFragment.this, RailViewUtils.createFolderScreen((Folder) content), true);

            } else if(content instanceof Asset){
                replaceScreen(OnDemandRailFragment.this, SecondLevelScreen.generalToPi((Asset) content, RailViewUtils.getAssetTitle((Asset) content, ((Asset) content).isSeries()), RailType.ONDEMAND_RAIL, categoryUI), true);
            }
        }

        @Override
        public void onQueryChanged(String categoryId) {
            View rootView = getView();
            if (rootView != null) {
                ScrollView scrollArea = (ScrollView) rootView.findViewById(R.id.sv_scroll_area);
                CategoryUI categoryUI = null;
                View view = null;
                // Linear search for the first category whose unique identifier equals categoryId
                // and that has a view; with no match both stay null and the method does nothing.
                for (CategoryUI category : categoryViews.keySet()) {
                    if (category.getUniqueIdentifier().equals(categoryId) && categoryViews.get(category) != null) {
                        categoryUI = category;
                        view = categoryViews.get(category).findViewById(R.id.rv_list);
                        break;
                    }
                }

                if(categoryUI != null && view != null) {
                    // A category whose menu category has children counts as a series category.
                    boolean isSeriesCategory = categoryUI.menuCategory != null
                            && categoryUI.menuCategory.children!=null
                            && categoryUI.menuCategory.children.isEmpty() == false;
                    // The rail adapter is assumed to be a MobileRailAdapter, as bindRailList installs.
                    // Before binding, the adapter is null and the category is not treated as
                    // empty.
                    MobileRailAdapter railAdapter = (MobileRailAdapter)((RecyclerView) view).getAdapter();
                    boolean isEmptyCategory = railAdapter != null && railAdapter.items.isEmpty();

                    // Series or empty categories are not scrolled to: the filter collapses and the
                    // category opens on its own screen through onCategoryRemoved.
                    if(isSeriesCategory || isEmptyCategory){
                        categorySelector.animateExpansion(false);
                        onCategoryRemoved(categoryUI);
                        return;
                    }
                }

                if(view != null) {
                    // The offset is the rail's screen Y minus the header height minus the scroll
                    // area's screen Y. Example: rail at 900, header 60, scroll area at 200 gives
                    // scrollBy(0, 640), leaving the rail 60 px below the scroll area's top.
                    int[] viewCoord = new int[2];
                    int[] rootCoord = new int[2];
                    view.getLocationOnScreen(viewCoord);
                    scrollArea.getLocationOnScreen(rootCoord);
                    // leave room for the category header above the rail
                    viewCoord[1] -= railCategoryAreaHeight;
                    categorySelector.animateExpansion(false);
                    scrollArea.scrollBy(0, viewCoord[1] - rootCoord[1]);
                }

            }
        }

        @Override
        public void onContentToggled(BaseContentObject content, boolean isFound) {

        }
    };

    public StickyCategoryListener scrollListener;
    /**
     * LinkedHashMap keeps categories in insertion order; createRailView seeds each category with
     * an empty list, and bindRailList replaces it with the loaded assets.
     */
    public HashMap<OnDemandCategoryUI, List<? extends Asset>> assetsByCategory = new LinkedHashMap<>();

    @Override
    public void bindRailList(View categoryView, CategoryState categoryState, List<? extends Asset> assets) {
        // The state's category must be an OnDemandCategoryUI, or this cast throws.
        OnDemandCategoryUI category = (OnDemandCategoryUI) categoryState.categoryUi;

        assetsByCategory.put(category, assets);

        LinearLayout loadingContainer = (LinearLayout) categoryView.findViewById(R.id.v_loading_list);
        // Swaps the rail from its loading placeholder to the list.
        loadingContainer.setVisibility(View.GONE);

        RecyclerView railList = (RecyclerView) categoryView.findViewById(R.id.rv_list);
        railList.setVisibility(View.VISIBLE);
        railList.setHasFixedSize(true);

        View divider = categoryView.findViewById(R.id.v_list_divider);

        RailViewUtils.addSpacingDecoration(railList, getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin));

        // Items are laid out vertically inside the rail; onQueryChanged moves between rails by
        // scrolling the outer sv_scroll_area.
        LinearLayoutManager linearLayoutManager = new UnscrollableLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        railList.setLayoutManager(linearLayoutManager);
        // onQueryChanged later reads this adapter's items to decide whether the category is empty.
        RailAdapter adapter = new MobileRailAdapter(getActivity(), category, assets, categoryListener2, cacheEnabled, true, true, searchState, RailViewUtils.isDownloadsCategory(category));
        adapter.railType = RailType.ONDEMAND_RAIL;
        railList.setAdapter(adapter);

        // The divider under the rail is hidden when shouldShowEndOfRail returns true for these
        // assets and shown otherwise.
        if(RailViewUtils.shouldShowEndOfRail(true, assets, category)){
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // Refreshes the filter and its scroll listener so they reflect this rail.
        updateCategorySelector();

        mapAssetsToCategory(category, assets);
    }

    @Override
    public void refreshUi() {
        super.refreshUi();
    }

    /**
     * Collects categories whose rail view is VISIBLE, in categoryViews iteration order, and hands
     * them to the filter; fewer than two, including none, disables the filter.
     */
    public final void updateCategorySelector() {
        ArrayList<CategoryUI> visibleCategories = new ArrayList<>();
        HashMap<CategoryUI, View> visibleCategoryViews = new LinkedHashMap<>(categoryViews.size());
        for (CategoryUI category : categoryViews.keySet()) {
            // This throws if a category key maps to a null view, unlike onQueryChanged, which
            // tolerates one.
            if (categoryViews.get(category).getVisibility() == View.VISIBLE) {
                visibleCategories.add(category);
                visibleCategoryViews.put(category, categoryViews.get(category));
            }
        }
        categorySelector.setCategories(visibleCategories, true);

        if (visibleCategories.size() < 2) {
            categorySelector.disable();
        } else {
            categorySelector.enable();
        }

        if (rootView != null) {
            ScrollView scrollArea = (ScrollView) rootView.findViewById(R.id.sv_scroll_area);

            // A StickyCategoryListener takes the visible views when built, so a new one is made on
            // each call; the old one is removed first so only one stays registered. Without
            // rootView, before onCreateView or after onDestroyView, no listener is attached.
            if (scrollListener == null) {
                scrollListener = new StickyCategoryListener(categorySelector, rootView, visibleCategoryViews);
            } else {
                // Update the list of category views by removing the current listener and creating a new one
                scrollArea.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                scrollListener = new StickyCategoryListener(categorySelector, rootView, visibleCategoryViews);
            }

            scrollArea.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Built over views in the inherited root layout and reporting to categoryListener2; it
        // must exist before createRailView or updateCategorySelector run, since both use it
        // without a null check.
        categorySelector = new CategoryFilterView(getActivity(), (RecyclerView) rootView.findViewById(R.id.rv_category_selector), (LinearLayout) rootView.findViewById(R.id.ll_category_selector), (TextView) rootView.findViewById(R.id.tv_header_category), (ImageView) rootView.findViewById(R.id.iv_category_arrow), rootView.findViewById(R.id.v_category_overlay), categoryListener2);

        this.rootView = rootView;
        categorySelectorRoot = (RelativeLayout) rootView.findViewById(R.id.rl_category_selector_root);

        //Set listener to collapse the category selector on the back key
        this.rootView.setFocusableInTouchMode(true);
        // The back key is consumed only on ACTION_DOWN while the filter is expanded; otherwise the
        // event passes on. Focusable in touch mode lets the root receive key events.
        this.rootView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && categorySelector.isExpanded()) {
                categorySelector.collapse();
                return true;
            }
            return false;
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the scroll listener while the root view is still available, then clears the
        // references so later updateCategorySelector calls skip listener setup.
        if (rootView != null && scrollListener != null) {
            ScrollView scrollArea = (ScrollView) rootView.findViewById(R.id.sv_scroll_area);
            scrollArea.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        scrollListener = null;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isSyncEnabled returns true the filter's root is hidden on every resume; nothing
        // here makes it visible again.
        if (app.analytics.tracking.AppUtils.isSyncEnabled()) {
            categorySelectorRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the fragment has no hosting AbstractActivity; opens a second-level screen
     * with forward animations.
     */
    public static void openScreen(OnDemandRailFragment fragment, SecondLevelScreen screen, boolean saveInStack){
        AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openSecondLevelScreenInternal(screen, saveInStack, AbstractActivity.forwardAnimations, false);
        }
    }

    /**
     * Like openScreen, but goes through the activity's asset-screen path.
     */
    public static void replaceScreen(OnDemandRailFragment fragment, SecondLevelScreen screen, boolean saveInStack){
        AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openAssetScreen(screen, saveInStack, AbstractActivity.forwardAnimations, false);
        }
    }


    @Override
    public View createRailView(OnDemandCategoryUI category) {
        ViewGroup container = getContentView();
        // Returns null when the inherited content view is absent, so no rail is created.
        if(container == null){
            return null;
        }
        final LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View convertView = inflater.inflate(R.layout.rail_list, container, false);

        TextView title = (TextView) convertView.findViewById(R.id.tv_category);
        // Placeholder entry until bindRailList stores the loaded assets.
        assetsByCategory.put(category, Collections.emptyList());

        // While categoriesById is still empty, this category becomes the filter's selected
        // category instead of showing the rail title; later categories show their own title.
        if(categoriesById.isEmpty()==true){
            categorySelector.setSelectedCategory(category);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(category.title);
        }

        ((RecyclerView) convertView.findViewById(R.id.rv_list)).setVisibility(View.GONE);
        ((LinearLayout) convertView.findViewById(R.id.v_loading_list)).setVisibility(View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_error_msg)).setVisibility(View.GONE);

        // New rails start in the loading state, with the list, error text and retry button hidden
        // and the loading views shown.
        Button retryButton = (Button) convertView.findViewById(R.id.bv_retry_button);
        setTextResource(retryButton, R.string.common_button_retry);
        retryButton.setVisibility(View.GONE);

        ((DelayedRelativeLayout) convertView.findViewById(R.id.drl_loading)).setVisibility(View.VISIBLE);

        updateCategorySelector();

        return convertView;
    }

    private OnDemandCategoryUI prepareCategory(OnDemandCategoryUI category){
        // Null or menu-less categories are returned unchanged; others are rebuilt from their menu
        // category through RailViewUtils.buildCategoryUi.
        if(category != null && category.menuCategory != null){
            category = RailViewUtils.buildCategoryUi(getContext(), null, category.menuCategory, 1, true, false);
        }
        return category;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible records on-demand as the selected top-level screen, as onContentMoved
        // does before navigating.
        if (isVisibleToUser) {
            RailViewUtils.saveSelectedTopLevelScreen(TopLevelScreen.ONDEMAND);
        }
    }

}
