/*
 * Shows the My TV screen as a vertical stack of rails inside one scroll area, with a sticky
 * category selector above them that can jump to a rail or open a whole category. Each rail is
 * inflated by createRailView and then redrawn by bindRailView whenever its CategoryState load
 * state changes. onRailsLoaded feeds the loaded rails to updateRails, which rebuilds the selector
 * entries and the scroll listener. One shared categoryListener handles taps on rail items and
 * selector actions, and it opens second-level, folder or asset screens through the activity. A
 * sticky recordings update resets and reloads the rails that depend on recordings.
 */
package app.mytv.rails;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.components.views.RefreshableLayout;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.access.EventDispatcher;
import app.badge.RailViewUtils;
import app.rail.RailAdapter;
import app.rail.MobileRailAdapter;
import app.mytv.recordings.PlaylistViewModel;
import app.filterpanel.CategoryFilterView;
import app.ui.scroll.StickyCategoryListener;
import app.ui.scroll.category.CategoryListener;
import app.ui.events.ContentUpdatedEvent;
import app.content.model.CategoryState;
import app.content.model.RailType;
import app.content.merge.BaseRequest;
import app.model2.ProgramAttribute;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rail views are stored in the inherited railViews map, keyed by category id, and that map is read
 * by binding, scrolling and selector rebuilding.
 */
public class MyTvRailsFragment extends CategoryListFragment {

    // height of the title area of each rail
    public static float railCategoryAreaHeight = VodafoneTVLibApp.getContext().getResources()
            .getDimension(R.dimen.rail_category_area_height);

    /**
     * Created in onCreateView, so it is null until then; updateRails, scrollToRail and onBackKey
     * all call it without a null check.
     */
    public CategoryFilterView categorySelector;
    /**
     * Hidden by updateRails when no rail has a view, and by updateEmptyState when sync is enabled
     * and railViews is empty.
     */
    public RelativeLayout selectorRoot;
    /**
     * Replaced on every updateRails call so it always holds the current category-to-view map.
     */
    public StickyCategoryListener scrollListener;
    /**
     * Set from the superclass view; updateRails skips the scroll-listener setup while it is null.
     */
    public View rootView;
    /**
     * Read once from the "extra_focused_category" argument and compared with railViews keys; null
     * or empty means no automatic scroll.
     */
    public String focusedCategory;

    /**
     * Shared by the category selector and by every MobileRailAdapter, so selector picks and item
     * taps both arrive here.
     */
    public final CategoryListener categoryListener = new CategoryListener() {
        @Override
        public void onCategorySelected(CategoryUI category) {
        }

        // Opens the full category in a second-level screen, and the screen kind is chosen from
        // categoryType; categories that are not MyTvCategoryUI are ignored.
        @Override
        public void onCategoryRemoved(CategoryUI category) {
            if (category instanceof MyTvCategoryUI) {
                MyTvCategoryUI myTvCategory = (MyTvCategoryUI) category;
                MyTvCategoryType type = myTvCategory.categoryType;
                // A subscriptions category opens only when it carries a subscription folder, which
                // is wrapped in a FolderCategoryUI for a subscription rail.
                if (type == MyTvCategoryType.SUBSCRIPTIONS) {
                    if (myTvCategory.subscription != null) {
                        final SecondLevelScreen screen = RailViewUtils
                                .createScreen(new FolderCategoryUI(myTvCategory.subscription), RailType.SUBCRIPTION_RAIL);
                        openSubscriptionScreen(MyTvRailsFragment.this, screen, true);
                    }
                } else if (type == MyTvCategoryType.EXTERNAL || type == MyTvCategoryType.KALTURA) {
                    // Without a menu category there is nothing to build the on-demand screen from,
                    // so nothing opens.
                    if (myTvCategory.menuCategory != null) {
                        // external and Kaltura catalogues open as an on-demand category
                        OnDemandCategoryUI onDemandCategory = new OnDemandCategoryUI(
                                myTvCategory.menuCategory, category.title, true, false, false, true,
                                LinearLayoutManager.VERTICAL
                        );
                        String title = category.title;
                        setCategoryType(((MyTvCategoryUI) category).categoryType);
                        openOnDemandScreen(MyTvRailsFragment.this, SecondLevelScreen.generalToMyTVCategory(
                                onDemandCategory, title, true, true, null, category
                        ), true);
                    }
                } else {
                    // This writes onto the category itself: both continue-watching types open
                    // unpaginated and every other type opens paginated, and the same flag is
                    // passed to the screen.
                    category.paginated = type != MyTvCategoryType.CONTINUE_WATCHING_LOCAL &&
                            type != MyTvCategoryType.CONTINUE_WATCHING_RECOMMENDATION;
                    String title = category.title;
                    setCategoryType(((MyTvCategoryUI) category).categoryType);
                    SecondLevelScreen screen = SecondLevelScreen.generalToMyTVCategory(
                            category, title, true, category.paginated, currentRailType, category);
                    // With no activity available the category is not opened and no error is
                    // raised.
                    AbstractActivity activity = getAbstractActivity();
                    if (activity != null) {
                        activity.openSecondLevelScreenInternal(screen, true, AbstractActivity.forwardAnimations, false);
                    }
                }
            }
        }

        // Opens the detail screen for a tapped item: a Folder opens a folder screen, an Asset
        // opens an asset screen, and null or any other content type does nothing.
        @Override
        public void onContentMoved(BaseContentObject contentObject, CategoryUI category) {
            if (contentObject != null) {
                if (contentObject instanceof Folder) {   //folder case
                    final SecondLevelScreen screen = RailViewUtils.createFolderScreen((Folder) contentObject);
                    openFolderScreen(MyTvRailsFragment.this, screen, true);

                } else if (contentObject instanceof Asset) {    //Asset
                    // The rail type comes from the category rather than the asset, so the same
                    // asset can open with different screen behaviour depending on the rail it was
                    // tapped in.
                    RailType currentType = RailViewUtils.getRailType(category);
                    Asset asset = (Asset) contentObject;
                    // a recording that has not started yet opens as a scheduled recording
                    if (currentType == RailType.RECORDED_RAIL && AssetRules.isStartInFuture(asset)) {
                        currentType = RailType.SCHEDULED_RAIL;
                    }
                    // The title builder is told whether the asset is a series, so series and
                    // single items can get different titles.
                    final String objectTitle = RailViewUtils.getAssetTitle(asset, asset.isSeries());
                    final SecondLevelScreen screen = SecondLevelScreen.generalToPi(asset, objectTitle, currentType, category);

                    openAssetScreen(MyTvRailsFragment.this, screen, true);
                }
            }
        }

        @Override
        public void onContentToggled(BaseContentObject contentObject, boolean toggled) {
        }

        // Given a category id from the selector, either opens the whole category when its rail
        // shows a "show more" item or scrolls the page to that rail.
        @Override
        public void onQueryChanged(String categoryId) {
            // With no fragment view there is nothing to scroll, so the request is dropped.
            View root = getView();
            if (root == null) {
                return;
            }

            // Either half of the returned pair, or the pair itself, may be null, so both halves
            // are unpacked separately.
            Pair<CategoryUI, View> data = findRailView(categoryId);
            CategoryUI categoryUiToCheck = data != null && data.first != null
                    ? data.first
                    : null;
            View railViewToScroll = data != null && data.second != null
                    ? data.second
                    : null;

            // Check if this rail should show the "show more" view
            if (categoryUiToCheck != null && railViewToScroll != null) {
                // The found view must be a RecyclerView with a MobileRailAdapter, because
                // Class.cast and the adapter cast throw ClassCastException for anything else.
                RecyclerView rv = RecyclerView.class.cast(railViewToScroll);
                if (rv != null) {
                    MobileRailAdapter adapter = (MobileRailAdapter) rv.getAdapter();
                    if (adapter != null && adapter.computeShowMore()) {
                        // 1 - collapse categories list
                        categorySelector.animateExpansion(false);
                        // 2 - open the whole category instead of scrolling to it
                        onCategoryRemoved(categoryUiToCheck);
                        return;
                    }
                }
            }

            // Fallback when findRailView gives no view: an exact key match in railViews, so an id
            // that is not a key leaves the page unscrolled.
            if (railViewToScroll == null) {
                for (Map.Entry<String, View> entry : railViews.entrySet()) {
                    if (entry.getKey().equals(categoryId)) {
                        railViewToScroll = entry.getValue();
                        break;
                    }
                }
            }

            if (railViewToScroll != null) {
                scrollToRail(root, railViewToScroll);
            }
        }
    };

    /**
     * The four open helpers differ only in the activity call: the asset helper uses
     * openAssetScreen and the others use openSecondLevelScreenInternal, all with forward
     * animations and the last flag false, and each does nothing without an activity.
     */
    public static void openSubscriptionScreen(MyTvRailsFragment fragment, SecondLevelScreen screen, boolean animate) {
        AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openSecondLevelScreenInternal(screen, animate, AbstractActivity.forwardAnimations, false);
        }
    }

    public static void openOnDemandScreen(MyTvRailsFragment fragment, SecondLevelScreen screen, boolean animate) {
        AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openSecondLevelScreenInternal(screen, animate, AbstractActivity.forwardAnimations, false);
        }
    }

    public static void openFolderScreen(MyTvRailsFragment fragment, SecondLevelScreen screen, boolean animate) {
        AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openSecondLevelScreenInternal(screen, animate, AbstractActivity.forwardAnimations, false);
        }
    }

    public static void openAssetScreen(MyTvRailsFragment fragment, SecondLevelScreen screen, boolean animate) {
        AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openAssetScreen(screen, animate, AbstractActivity.forwardAnimations, false);
        }
    }

    /**
     * With sync enabled the selector is shown only while at least one rail view exists; with sync
     * off its visibility is left as updateRails set it.
     */
    @Override
    public void updateEmptyState() {
        super.updateEmptyState();
        if(AppUtils.isSyncEnabled()){
            boolean showSelectorRoot = !railViews.isEmpty();
            selectorRoot.setVisibility(showSelectorRoot ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Redraws one rail from its load state; the view is made visible and the divider is set before
     * any state is checked.
     */
    @Override
    public void bindRailView(final CategoryState railItem, View railView) {
        if (railView != null) {
            final RecyclerView rvList = railView.findViewById(R.id.rv_list);
            final LinearLayout vLoadingList = railView.findViewById(R.id.v_loading_list);
            final TextView tvErrorMsg = railView.findViewById(R.id.tv_error_msg);
            final Button bvRetryButton = railView.findViewById(R.id.bv_retry_button);
            final View tvErrorIcon = railView.findViewById(R.id.tv_error_icon);
            final DelayedRelativeLayout drlLoading = railView.findViewById(R.id.drl_loading);
            final View vDivider = railView.findViewById(R.id.v_list_divider);

            railView.setVisibility(View.VISIBLE);
            if (vDivider != null) {
                // The divider is hidden whenever the rail shows its own end-of-rail marker, so the
                // two never appear together.
                if (RailViewUtils.shouldShowEndOfRail(true, railItem.getContent(), railItem.categoryUi)) {
                    vDivider.setVisibility(View.GONE);
                } else {
                    vDivider.setVisibility(View.VISIBLE);
                }
            }

            // 1: loading, 2, 3 and 5: content available, 4: error
            int ordinal = railItem.loadState.ordinal();
            // Traced by ordinal: 1 shows the loader, 4 shows the error with a retry button, 2, 3
            // and 5 show content, and 0 or anything above 5 returns after the divider step and
            // leaves the other views as they were.
            if (ordinal != 1) {
                if (ordinal != 2 && ordinal != 3) {
                    if (ordinal == 4) {
                        rvList.setVisibility(View.GONE);
                        drlLoading.setVisibility(View.GONE);
                        tvErrorMsg.setVisibility(View.VISIBLE);
                        tvErrorIcon.setVisibility(View.VISIBLE);
                        bvRetryButton.setVisibility(View.VISIBLE);
                        tvErrorMsg.setText(AppUtils.getStringRes(R.string.common_error_msg_loading_content));
                        bvRetryButton.setText(AppUtils.getStringRes(R.string.common_button_retry));
                        // Retry shows the loader and hides the button, then reloads this rail in
                        // UPDATE mode; the error text and icon stay visible until the next bind
                        // redraws the rail.
                        bvRetryButton.setOnClickListener(view -> {
                            drlLoading.setVisibility(View.VISIBLE);
                            bvRetryButton.setVisibility(View.GONE);
                            playlistViewModel.loadItem(railItem, BaseRequest.AuthMode.UPDATE);
                        });
                        return;
                    }
                    if (ordinal != 5) {
                        return;
                    }
                }
                // Items are pushed only into a MobileRailAdapter; any other adapter keeps its old
                // items, but the list is still shown.
                if (rvList != null && rvList.getAdapter() instanceof MobileRailAdapter) {
                    final List<BaseContentObject> entries = railItem.getContent();
                    // In the FTU state the items are generated from the rail's position in
                    // railViews key order, e.g. with keys a, b, c and categoryId b the index
                    // passed is 1, and an id that is not a key passes -1.
                    List<BaseContentObject> resultList = railItem.loadState == RailViewUtils.OverlayState.FTU
                            ? new ArrayList<BaseContentObject>(DorsafenUtils.buildRailAssets(getContext(), railItem.categoryUi,
                                    new ArrayList<>(railViews.keySet()).indexOf(railItem.categoryId)))
                            : entries;
                    ((MobileRailAdapter) rvList.getAdapter()).setItems(resultList);
                    rvList.setHasFixedSize(true);
                }
                vLoadingList.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            } else {
                // In the loading state the list, error text, icon, retry button and divider are
                // all hidden so only the loader shows.
                rvList.setVisibility(View.GONE);
                vLoadingList.setVisibility(View.VISIBLE);
                drlLoading.setVisibility(View.VISIBLE);
                tvErrorMsg.setVisibility(View.GONE);
                bvRetryButton.setVisibility(View.GONE);
                tvErrorIcon.setVisibility(View.GONE);
                vDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes only the visible items of a rail that is currently shown on screen; the lookup key
     * is the category's unique identifier, and a hidden or missing rail is left alone.
     */
    @Override
    public void onAssetChanged(CategoryUI category, Asset asset) {
        View railView = railViews.get(category.getUniqueIdentifier());
        if (railView != null && railView.isShown()) {
            railView.setVisibility(View.VISIBLE);
            RecyclerView railList = railView.findViewById(R.id.rv_list);
            if (railList != null && railList.getAdapter() != null) {
                RecyclerView.Adapter adapter = railList.getAdapter();
                if (adapter instanceof MobileRailAdapter) {
                    ((MobileRailAdapter) adapter).refreshVisibleItems(asset, railList);
                }
            }
        }
    }

    /**
     * Builds one rail view without attaching it to a parent and tags it with its category so the
     * category can be read back from the view.
     */
    @Override
    public View createRailView(CategoryState categoryState, int position) {
        Context context = getActivity().getApplicationContext();
        String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(inflaterService);

        View ret = inflater.inflate(R.layout.rail_list, null, false);
        final TextView tvCategoryName = ret.findViewById(R.id.tv_category);

        // set category for this rail
        ret.setTag(R.string.rails_tag_category, categoryState.categoryUi);

        // set list view on rail handing
        RecyclerView railList = ret.findViewById(R.id.rv_list);
        FragmentActivity activity = getActivity();
        // The rail uses a vertical UnscrollableLinearLayoutManager inside the page's ScrollView.
        LinearLayoutManager layoutManager = new UnscrollableLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        railList.setLayoutManager(layoutManager);

        // add spacing between items
        int vSpace = getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin);
        RailViewUtils.addSpacingDecoration(railList, vSpace);

        // Checked before this rail is added to railViews: the first rail only sets the selector's
        // selected category and leaves its title as inflated, and later rails hide the title at
        // position 0 and show it elsewhere.
        if (railViews.size() == 0) {
            categorySelector.setSelectedCategory(categoryState.categoryUi);
        } else {
            tvCategoryName.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            tvCategoryName.setText(categoryState.categoryUi.title);
        }

        // set adapter for this list to bind data on it
        final RailType adapterType = RailViewUtils.getRailType(categoryState.categoryUi);
        // The category must be a MyTvCategoryUI, or this cast throws ClassCastException.
        setCategoryType((((MyTvCategoryUI) categoryState.categoryUi).categoryType));
        // The adapter gets the shared categoryListener, so taps in this rail reach onContentMoved,
        // and downloads categories are flagged so the adapter can use assetDownloadStatus.
        RailAdapter adapter = new MobileRailAdapter(getActivity(), categoryState.categoryUi, categoryState.getContent(),
                categoryListener, true, true, true,
                assetDownloadStatus, RailViewUtils.isDownloadsCategory(categoryState.categoryUi));
        adapter.railType = adapterType;
        railList.setAdapter(adapter);

        return ret;
    }

    /**
     * Collects, in the order of rails, each category that already has a view in railViews; the
     * LinkedHashMap keeps that order for the sticky scroll listener.
     */
    public final void updateRails(List<CategoryState> rails) {
        // update categories in category list
        final ArrayList<CategoryUI> categories = new ArrayList<>();
        // The declared type is HashMap, but the LinkedHashMap instance keeps insertion order; the
        // capacity is only an initial size hint.
        final HashMap<CategoryUI, View> categoryViews = new LinkedHashMap<>(railCategories.size());

        if (rails != null) {
            for (CategoryState categoryState : rails) {
                View view = railViews.get(categoryState.categoryId);
                if (view != null) {
                    categories.add(categoryState.categoryUi);
                    categoryViews.put(categoryState.categoryUi, view);
                }
            }
        }

        // A null list, or rails with no views yet, leave no categories, so the selector is hidden.
        if (categories.isEmpty()) {
            selectorRoot.setVisibility(View.GONE);
        } else {
            selectorRoot.setVisibility(View.VISIBLE);

            // show the loaded categories in the selector
            categorySelector.setCategories(categories, true);
            // With one category the selector is turned into a plain title: its text is that
            // category's title, it cannot be clicked, and the arrow is hidden.
            if (categories.size() == 1) {
                // a single category can't be toggled
                CategoryUI categoryUI = categories.get(0);
                categorySelector.titleView.setText(categoryUI.title);
                categorySelector.container.setClickable(false);
                categorySelector.arrowView.setVisibility(View.GONE);
            } else {
                categorySelector.enableToggle();
            }
        }

        // Until onCreateView has set rootView the scroll listener cannot be attached, so this part
        // is skipped.
        if (rootView != null) {
            final ScrollView scrollView = rootView.findViewById(R.id.sv_scroll_area);
            // Both branches build the same listener, but the old one is first removed from the
            // tree observer so scroll events do not also reach a listener holding the old views.
            if (scrollListener == null) {
                // create a new listener for scroll events
                scrollListener = new StickyCategoryListener(categorySelector, rootView, categoryViews);
            } else {
                // remove the old listener from the scrollView
                scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                // recreate to get the updated list of views
                scrollListener = new StickyCategoryListener(categorySelector, rootView, categoryViews);
            }
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Runs after the superclass handling, so updateRails reads railViews as the superclass leaves
     * it.
     */
    @Override
    public void onRailsLoaded(List<CategoryState> rails) {
        super.onRailsLoaded(rails);
        updateRails(rails);
    }

    /**
     * Each time the fragment becomes visible, My TV is saved as the last top-level screen the user
     * chose.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // used to set the last top level screen selected by user
            RailViewUtils.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.MYTV);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument leaves focusedCategory null, so scrollToFocusedCategory does nothing.
        Bundle args = getArguments();
        if (args != null && args.containsKey("extra_focused_category")) {
            focusedCategory = args.getString("extra_focused_category", null);
        }
    }

    /**
     * The order matters: the selector and selectorRoot must exist before updateRails(null), which
     * uses both, hides the selector and attaches a scroll listener with an empty map.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            return null;
        }

        // Instantiate a CategoryFilterView for selecting a rail on which the focus is
        categorySelector = new CategoryFilterView(getActivity(),
                rootView.findViewById(R.id.rv_category_selector),
                rootView.findViewById(R.id.ll_category_selector),
                rootView.findViewById(R.id.tv_header_category),
                rootView.findViewById(R.id.iv_category_arrow),
                rootView.findViewById(R.id.v_category_overlay),
                categoryListener);
        selectorRoot = rootView.findViewById(R.id.rl_category_selector_root);
        updateRails(null);

        // The root must be focusable in touch mode to receive the key events handled by onBackKey.
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(this::onBackKey);

        // Pull-to-refresh on the scroll area is enabled only when sync is off, and it calls
        // refreshRails.
        if (!AppUtils.isSyncEnabled()){
            RefreshableLayout refreshableLayout = rootView.findViewById(R.id.refreshable_layout);
            refreshableLayout.setScrollingView(rootView.findViewById(R.id.sv_scroll_area));
            refreshableLayout.setState(RefreshableLayout.RefreshState.REFRESHABLE);
            refreshableLayout.setRefreshableLayoutListener(this::refreshRails);
        }

        return rootView;
    }

    // scrolls to the focused category
    @Override
    public void scrollToFocusedCategory() {
        // Follows the same lookup as onQueryChanged; a null or empty focused id makes it return at
        // once.
        if (focusedCategory == null || focusedCategory.isEmpty()) {
            return;
        }

        View root = getView();
        if (root == null) {
            return;
        }
        Pair<CategoryUI, View> data = findRailView(focusedCategory);
        CategoryUI categoryUiToCheck = data != null && data.first != null
                ? data.first
                : null;

        View railViewToScroll = data != null && data.second != null
                ? data.second
                : null;

        // a rail of "show more" type is not scrolled to
        if (categoryUiToCheck != null && railViewToScroll != null) {
            RecyclerView rv = RecyclerView.class.cast(railViewToScroll);
            if (rv != null) {
                MobileRailAdapter adapter = (MobileRailAdapter) rv.getAdapter();
                // For a "show more" rail the selector only collapses, and unlike onQueryChanged
                // the category is neither opened nor scrolled to.
                if (adapter != null && adapter.computeShowMore()) {
                    // collapse categories list
                    categorySelector.animateExpansion(false);
                    return;
                }
            }
        }
        if (railViewToScroll == null) {
            for (Map.Entry<String, View> entry : this.railViews.entrySet()) {
                if (entry.getKey().equals(focusedCategory)) {
                    railViewToScroll = entry.getValue();
                    break;
                }
            }
        }
        if (railViewToScroll != null) {
            scrollToRail(root, railViewToScroll);
        }
    }

    // scrolls to a rail based on its position
    public final void scrollToRail(View rootView, View rail) {
        // Scrolls by the difference between the rail's and the scroll view's screen positions,
        // e.g. a rail at y 1400, the scroll view at y 200 and a title height of 56.5 give 1400 −
        // 56.5 = 1343.5, kept as 1343 by the int compound assignment, then a scroll of 1143.
        final ScrollView scrollView = rootView.findViewById(R.id.sv_scroll_area);

        // find the category rail position and the current scroll view position
        final int[] categoryRailLoc = new int[2];
        final int[] scrollViewLoc = new int[2];
        rail.getLocationOnScreen(categoryRailLoc);
        scrollView.getLocationOnScreen(scrollViewLoc);

        // collapse categories list
        categorySelector.animateExpansion(false);

        // leave room for the rail's category title area
        categoryRailLoc[1] -= railCategoryAreaHeight;

        // scroll to rail
        scrollView.scrollBy(0, categoryRailLoc[1] - scrollViewLoc[1]);
    }

    /**
     * Intercepts back key events.
     * It will collapse the category panel if it is expanded.
     *
     * @param v the view receiving the event
     * @param keyCode the key code
     * @param event KeyEvent
     * @return true if the event was consumed
     */
    public boolean onBackKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed, and only while the selector is
        // expanded; the matching ACTION_UP and all other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (categorySelector.isExpanded()) {
                    categorySelector.animateExpansion(false);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sticky delivery means an update posted while the fragment was not subscribed still arrives
     * on resume, and removing it afterwards makes it handled only once.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ContentUpdatedEvent event) {
        super.onEventMainThread(event);
        // A change made while My TV was paused (e.g. on programme info) is kept until it resumes
        EventDispatcher.getInstance().eventBus.removeStickyEvent(event);
        // Only recordings updates trigger a reload; any other event type is left to the superclass
        // handling.
        if (event != null && event.type == ProgramAttribute.RECORDINGS) {
            // Force reload of the rails affected by recordings
            PlaylistViewModel viewModel = playlistViewModel;
            List<CategoryState> currentItems = viewModel.currentItems;
            // The view model may have no items yet, in which case nothing is reloaded.
            if (currentItems != null) {
                for (CategoryState categoryState : currentItems) {
                    if (categoryState.categoryUi instanceof MyTvCategoryUI) {
                        switch (((MyTvCategoryUI) categoryState.categoryUi).categoryType) {
                            case CONTINUE_WATCHING_LOCAL:
                            case RECORDED:
                            case SCHEDULED:
                            case WISHLIST:
                                // Each affected rail is reset before loading, so it goes back
                                // through the loading state and is then reloaded in NORMAL auth
                                // mode.
                                categoryState.reset();
                                viewModel.loader.loadCategory(categoryState, BaseRequest.AuthMode.NORMAL);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
