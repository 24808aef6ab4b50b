/*
 * Builds and fills the horizontal content rails of a category list, one rail view per category, on
 * top of CategoryListFragment's shared rail map, view model and download-status state.
 * createRailView inflates an empty rail with a horizontal TabletRailAdapter and, for paginated
 * categories, a scroll listener that requests more items near the end. bindRailView is then called
 * per load state to switch between loading, content and error layouts and to push items into the
 * adapter. The two click listeners turn header, arrow and item taps into second-level screens
 * through the static open helpers, which hand off to the hosting AbstractActivity.
 * scrollToFocusedCategory uses the category id read from the arguments in onCreate.
 */
package app.mytv.rails;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.category.CategoryActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.CustomHorizontalRecyclerView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.components.views.RefreshableLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Subscription;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.badge.RailViewUtils;
import app.rail.TabletRailAdapter;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.content.merge.BaseRequest;
import app.content.model.CategoryState;
import app.content.model.RailType;
import app.ui.scroll.category.CategoryListener;
import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RailFragment extends CategoryListFragment {
    /**
     * Category to scroll to, read from the "extra_focused_category" argument; when it is null or
     * empty, scrollToFocusedCategory does nothing.
     */
    public String focusedCategoryId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the key the field is left untouched; with the key but no string value it becomes
        // null through the default.
        if (getArguments() != null && getArguments().containsKey("extra_focused_category")) {
            this.focusedCategoryId = getArguments().getString("extra_focused_category", null);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Pull-to-refresh is wired to refreshRails only when sync is disabled; with sync enabled
        // this method leaves the layout's state as it was.
        if (!AppUtils.isSyncEnabled()) {
            final RefreshableLayout refreshableLayout = rootView.findViewById(R.id.refreshable_layout);
            // The null check keeps the view from failing when the inflated layout has no view with
            // this id.
            if (refreshableLayout != null) {
                refreshableLayout.setState(RefreshableLayout.RefreshState.REFRESHABLE);
                refreshableLayout.setRefreshableLayoutListener(this::refreshRails);
            }
        }

        return rootView;
    }

    @Override
    public void scrollToFocusedCategory() {
        if (this.focusedCategoryId == null || this.focusedCategoryId.isEmpty())
            return;

        final String categoryId = this.focusedCategoryId;
        final View rootView = getView();
        if (rootView == null)
            return;

        View railView = null;

        // findRailView is tried first and its second element is cast to View; when that yields
        // nothing, railViews is scanned for a key exactly equal to the id.
        final Pair<?, ?> pair = findRailView(categoryId);
        if (pair != null && pair.second != null) {
            railView = (View) pair.second;
        }

        if (railView == null) {
            for (Map.Entry<String, View> entry : railViews.entrySet()) {
                if (entry.getKey().equals(categoryId)) {
                    railView = entry.getValue();
                    break;
                }
            }
        }

        if (railView != null) {
            final ScrollView scrollView = rootView.findViewById(R.id.sv_scroll_area);

            // getLocationOnScreen fills [x, y]. The difference in y is how far the rail's top sits
            // below the scroll area's top. For example, a rail at y=900 inside a scroll view at
            // y=200 scrolls by 700. scrollBy is relative, so a rail above the visible area gives a
            // negative value and scrolls up.
            int[] location = new int[2];
            int[] scrollViewLocation = new int[2];

            railView.getLocationOnScreen(location);
            scrollView.getLocationOnScreen(scrollViewLocation);

            scrollView.scrollBy(0, location[1] - scrollViewLocation[1]);
        }
    }

    @Override
    public View createRailView(CategoryState categoryState, int index) {
        // Inflating with a null parent means the root's XML layout params only take effect once
        // the rail is added to a container.
        final LayoutInflater inflaterService = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View railLayout = inflaterService.inflate(R.layout.rail_list, null, false);
        final RecyclerView railList = railLayout.findViewById(R.id.rv_list);

        // bindRailView later switches this manager's scrollEnabled field off for FTU rails and
        // back on for every other state.
        RecyclerView.LayoutManager layoutManager = new UnscrollableLinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

        railList.setLayoutManager(layoutManager);

        final CategoryListener listener = railClickListener;

        // categoryUi must be a MyTvCategoryUI, since the cast throws for any other CategoryUI.
        setCategoryType(((MyTvCategoryUI) categoryState.categoryUi).categoryType);

        // Category types at ordinals 0, 1, 7, 8 and 9 are excluded
        final int categoryTypeOrdinal = ((MyTvCategoryUI) categoryState.categoryUi).categoryType.ordinal();
        // The test uses raw enum ordinals, so reordering or inserting MyTvCategoryType constants
        // silently changes which types count as general.
        final boolean isGeneralCategoryType = categoryTypeOrdinal != 0 && categoryTypeOrdinal != 1
                && categoryTypeOrdinal != 7 && categoryTypeOrdinal != 8 && categoryTypeOrdinal != 9;

        // The adapter starts empty; items arrive later through updateItemsWithDiff in
        // bindRailView.
        final TabletRailAdapter railAdapter = new TabletRailAdapter(getContext(), categoryState.categoryUi, new ArrayList<>(), listener, true,
                isGeneralCategoryType, this.assetDownloadStatus,
                RailViewUtils.isDownloadsCategory(categoryState.categoryUi));
        railAdapter.mediaConfig = RailViewUtils.getRailType(categoryState.categoryUi);
        railList.setAdapter(railAdapter);

        final TextView railTitleTextView = railLayout.findViewById(R.id.tv_category);
        // categoryClickListener reads the clicked view's tag as a CategoryUI, so this tag lets the
        // title resolve its category.
        railTitleTextView.setTag(categoryState.categoryUi);

        // Pagination is attached only when the category is paginated and has a context for
        // requesting the next page.
        if (categoryState.categoryUi.paginated && categoryState.categoryUi.context != null) {
            railList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();

                    // The load fires within 15 items of the end. With 40 items, first visible
                    // position 20 and 6 child views, 26 >= 25 triggers it. The check runs on every
                    // onScrolled call, so repeated requests are held back only by
                    // isLoadingOrAllContentNotLoaded and by a null context.
                    if (visibleItemCount + lastVisibleItem >= totalItemCount - 15 &&
                            !categoryState.categoryUi.isLoadingOrAllContentNotLoaded &&
                            categoryState.categoryUi.context != null) {
                        // The adapter's loader is shown here and hidden again by bindRailView in
                        // the content states.
                        setRailLoading(true, railLayout);
                        playlistViewModel.loadItem(categoryState, BaseRequest.AuthMode.NORMAL);
                    }
                }
            });
        }

        return railLayout;
    }

    /**
     * This only takes effect for rails backed by a TabletRailAdapter; any other view is ignored.
     */
    public void setRailLoading(boolean isVisible, View view) {
        // Looks up the rail's list inside the given view, so any rail layout from createRailView
        // works; it only toggles the adapter's loader item.
        final RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        if (recyclerView != null && recyclerView.getAdapter() != null &&
                recyclerView.getAdapter() instanceof TabletRailAdapter) {
            final TabletRailAdapter adapter = (TabletRailAdapter) recyclerView.getAdapter();
            adapter.setLoaderVisible(isVisible);
        }
    }

    @Override
    public void bindRailView(CategoryState categoryState, final View railView) {
        if (railView == null) {
            return;
        }

        final String categoryId = categoryState.categoryUi.title;
        int contentSize = categoryState.getContent().size();

        // Find needed view components
        final CustomHorizontalRecyclerView railRecyclerView = railView.findViewById(R.id.rv_list);
        final TextView railTitleTextView = railView.findViewById(R.id.tv_category);
        final ImageView arrowView = railView.findViewById(R.id.iv_category_arrow);
        final LinearLayout loadingCategoryView = railView.findViewById(R.id.v_loading_list);
        final TextView errorTextView = railView.findViewById(R.id.tv_error_msg);
        final Button retryButton = railView.findViewById(R.id.bv_retry_button);
        final ImageView tvErrorIcon = railView.findViewById(R.id.tv_error_icon);
        final DelayedRelativeLayout delayedRelativeLayout = railView.findViewById(R.id.drl_loading);

        // The rail and its title are made visible on every bind, before the state decides what
        // else shows.
        railView.setVisibility(View.VISIBLE);
        railTitleTextView.setVisibility(View.VISIBLE);

        // The cases are chosen by ordinal: 1 shows loading, 2, 3 and 5 show content, and 4 shows
        // an error. Any other ordinal leaves the child views as they were, and the adapter update
        // below still runs.
        switch (categoryState.loadState.ordinal()) {
            case 1:
                // Hides the current rail xml and change to loading mode
                railTitleTextView.setText(categoryState.categoryUi.title);
                arrowView.setTag(categoryState.categoryUi);
                arrowView.setVisibility(View.GONE);
                railRecyclerView.setVisibility(View.GONE);
                // Resetting here makes the rail start at its first item when content is shown
                // again after loading.
                railRecyclerView.resetScrollPosition();
                loadingCategoryView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                tvErrorIcon.setVisibility(View.GONE);
                delayedRelativeLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
            case 5:
                setRailLoading(false, railView);

                // In the FTU state the header is always bound without a link, whatever the
                // content.
                final boolean showCategory = categoryState.loadState == RailViewUtils.OverlayState.FTU;
                final MyTvCategoryUI myTvCategoryUi = (MyTvCategoryUI) categoryState.categoryUi;
                final List<BaseContentObject> listAssetsToDisplay = categoryState.getContent();

                boolean applyDorsafenFtu;

                // For RECORDED rails the header link needs a non-empty list of at least 4 items
                // whose first item is not a FilerAsset. For example, 3 recordings give no arrow
                // and 4 give one. Other types leave the decision to hasEndOfRail.
                if (myTvCategoryUi != null && myTvCategoryUi.categoryType == CategoryListFragment.MyTvCategoryType.RECORDED) {
                    applyDorsafenFtu = listAssetsToDisplay != null && !listAssetsToDisplay.isEmpty() && !(listAssetsToDisplay.get(0) instanceof FilerAsset) && listAssetsToDisplay.size() >= 4;
                } else {
                    applyDorsafenFtu = RailViewUtils.hasEndOfRail(listAssetsToDisplay, myTvCategoryUi);
                }

                // Clearing the arrow's listener matters because rail views are rebound, and a
                // listener from an earlier content bind would otherwise stay attached.
                if (showCategory || !applyDorsafenFtu) {
                    MessageBuilder.bindCategoryHeader(railTitleTextView, null, false, arrowView, View.GONE);
                    arrowView.setOnClickListener(null);
                } else {
                    MessageBuilder.bindCategoryHeader(railTitleTextView, categoryClickListener, true, arrowView, View.VISIBLE);
                    arrowView.setOnClickListener(categoryClickListener);
                }

                // Sets the rail in content mode
                railRecyclerView.setVisibility(View.VISIBLE);
                loadingCategoryView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                tvErrorIcon.setVisibility(View.GONE);
                delayedRelativeLayout.setVisibility(View.GONE);
                break;
            case 4:
                // Hides the rail and show message with pressable retry button
                railRecyclerView.setVisibility(View.GONE);
                loadingCategoryView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                tvErrorIcon.setVisibility(View.VISIBLE);
                delayedRelativeLayout.setVisibility(View.GONE);
                errorTextView.setText(AppUtils.getStringRes(R.string.common_error_msg_loading_content));
                retryButton.setText(AppUtils.getStringRes(R.string.common_button_retry));
                // A retry reloads with AuthMode.UPDATE, while paginated loading uses NORMAL. The
                // button hides itself until the next bind shows it again.
                retryButton.setOnClickListener(v -> {
                    delayedRelativeLayout.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    playlistViewModel.loadItem(categoryState, BaseRequest.AuthMode.UPDATE);
                });
                break;
        }


        final String newCategoryId = categoryState.categoryUi.title;

        // The adapter is updated after every bind, including loading and error states, so it
        // always reflects the state's current content.
        if (railRecyclerView != null) {
            final RecyclerView.Adapter railAdapterInner = railRecyclerView.getAdapter();
            if (railAdapterInner instanceof TabletRailAdapter) {
                // FTU and GDPR_OPT_IN rails show assets built by DorsafenUtils instead of the
                // state's content. The rebuild is skipped when the adapter's first item is already
                // a FilerAsset. The index passed is the category id's position in railViews' key
                // iteration order, or -1 when absent.
                if (categoryState.loadState == RailViewUtils.OverlayState.FTU || categoryState.loadState == RailViewUtils.OverlayState.GDPR_OPT_IN) {
                    final List<BaseContentObject> items = ((TabletRailAdapter) railAdapterInner).items;

                    if (items == null || items.isEmpty() || !(items.get(0) instanceof FilerAsset)) {
                        final List<Asset> assets = DorsafenUtils.buildRailAssets(getContext(), categoryState.categoryUi, new ArrayList<>(railViews.keySet()).indexOf(categoryState.categoryId));
                        ((TabletRailAdapter) railAdapterInner).updateItemsWithDiff(assets);
                    }
                } else {
                    ((TabletRailAdapter) railAdapterInner).updateItemsWithDiff(categoryState.getContent());
                    // the diff keeps items that are equal as drawn: the rail is redrawn with the merged statuses
                    ((TabletRailAdapter) railAdapterInner).mergeRailState(assetDownloadStatus);
                }
            }

            // Scrolling is set on every bind, so a rail that leaves the FTU state becomes
            // scrollable again.
            if (railRecyclerView.getLayoutManager() != null && railRecyclerView.getLayoutManager() instanceof UnscrollableLinearLayoutManager) {
                final UnscrollableLinearLayoutManager layoutManager = (UnscrollableLinearLayoutManager) railRecyclerView.getLayoutManager();
                if (categoryState.loadState == RailViewUtils.OverlayState.FTU) {
                    layoutManager.scrollEnabled = false;
                } else {
                    layoutManager.scrollEnabled = true;
                }
            }
        }
    }

    /**
     * Views whose tag is not a CategoryUI are ignored, and the tag must be a MyTvCategoryUI for
     * the cast. Ordinals 2 and 3 open the category grouped by DATE. Ordinal 7 opens a folder
     * screen for the category's subscription, and does nothing when there is none. Every other
     * ordinal opens it grouped by GENRES.
     */
    public final View.OnClickListener categoryClickListener = v -> {
        if (v.getTag() != null && v.getTag() instanceof CategoryUI) {
            final CategoryUI categoryUi = (CategoryUI) v.getTag();

            switch (((MyTvCategoryUI) categoryUi).categoryType.ordinal()) {
                case 2:
                case 3:
                    openSecondLevelScreen(SecondLevelScreen.generalToCategory(categoryUi, categoryUi.title, true, CategoryActivity.CategoryGrouping.DATE, categoryUi), true);
                    break;
                case 7:
                    final Subscription sub = ((MyTvCategoryUI) categoryUi).subscription;
                    if (sub != null) {
                        openSecondLevelScreen(RailViewUtils.createFolderScreen(sub), true);
                    }
                    break;
                default:
                    this.openSecondLevelScreen(SecondLevelScreen.generalToCategory(categoryUi, categoryUi.title, true, CategoryActivity.CategoryGrouping.GENRES, categoryUi), true);
                    break;
            }
        }
    };

    /**
     * Shared by every adapter made in createRailView. Only onCategoryRemoved and onContentMoved
     * navigate; the other three callbacks do nothing.
     */
    public final CategoryListener railClickListener = new CategoryListener() {
        @Override
        public void onCategoryRemoved(CategoryUI removedCategory) {
            if (removedCategory == null) {
                return;
            }

            // Folder categories open an on-demand category screen, and any other category opens
            // its genres-grouped screen.
            if (removedCategory instanceof FolderCategoryUI) {
                openCategoryScreen(RailFragment.this, RailViewUtils.createOnDemandScreen((FolderCategoryUI) removedCategory), true);
            } else {
                openGenresScreen(RailFragment.this, SecondLevelScreen.generalToCategory(removedCategory, removedCategory.title, true, CategoryActivity.CategoryGrouping.GENRES, removedCategory), true);
            }
        }

        @Override
        public void onCategorySelected(CategoryUI categoryUI) {
        }

        @Override
        public void onContentMoved(BaseContentObject baseContentObject, CategoryUI categoryUI) {
            if (baseContentObject == null) {
                return;
            }

            // Objects that are neither a Folder nor an Asset are ignored.
            if (baseContentObject instanceof Folder) {
                openFolderScreen(RailFragment.this, RailViewUtils.createFolderScreen((Folder) baseContentObject), true);
            } else if (baseContentObject instanceof Asset) {
                final Asset asset = (Asset) baseContentObject;
                RailType railType = RailViewUtils.getRailType(categoryUI);
                // A recorded-rail asset whose start lies in the future is opened as a scheduled
                // item instead.
                if (railType == RailType.RECORDED_RAIL && AssetRules.isStartInFuture(asset)) {
                    railType = RailType.SCHEDULED_RAIL;
                }

                openAssetScreen(RailFragment.this, SecondLevelScreen.generalToPi(asset, RailViewUtils.getAssetTitle(asset, asset.isSeries()), railType, categoryUI), true);
            }
        }

        @Override
        public void onContentToggled(BaseContentObject baseContentObject, boolean b) {
        }

        @Override
        public void onQueryChanged(String newQuery) {
        }
    };

    /**
     * The three screen helpers make the same openSecondLevelScreenInternal call, while
     * openAssetScreen calls the activity's openAssetScreen. Each does nothing when
     * getAbstractActivity returns null.
     */
    public static void openCategoryScreen(RailFragment railFragment, SecondLevelScreen screen, boolean forward) {
        final AbstractActivity abstractActivity = railFragment.getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.openSecondLevelScreenInternal(screen, forward, AbstractActivity.forwardAnimations, false);
        }
    }

    public static void openGenresScreen(RailFragment railFragment, SecondLevelScreen screen, boolean forward) {
        final AbstractActivity abstractActivity = railFragment.getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.openSecondLevelScreenInternal(screen, forward, AbstractActivity.forwardAnimations, false);
        }
    }

    public static void openFolderScreen(RailFragment railFragment, SecondLevelScreen screen, boolean forward) {
        final AbstractActivity abstractActivity = railFragment.getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.openSecondLevelScreenInternal(screen, forward, AbstractActivity.forwardAnimations, false);
        }
    }

    public static void openAssetScreen(RailFragment railFragment, SecondLevelScreen screen, boolean forward) {
        final AbstractActivity abstractActivity = railFragment.getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.openAssetScreen(screen, forward, AbstractActivity.forwardAnimations, false);
        }
    }

    @Override
    public void onAssetChanged(CategoryUI updatedCategoryUI, Asset updatedAsset) {
        // Rails are looked up by the category's unique identifier. Only a rail that isShown
        // reports, meaning it and its ancestors are visible and attached, is refreshed; hidden
        // rails pick up the change on their next bind.
        final View railView = railViews.get(updatedCategoryUI.getUniqueIdentifier());
        if (railView != null && railView.isShown()) {
            railView.setVisibility(View.VISIBLE);

            final RecyclerView recyclerView = railView.findViewById(R.id.rv_list);
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof TabletRailAdapter) {
                    ((TabletRailAdapter) adapter).refreshAsset(updatedAsset, recyclerView);
                }
            }
        }
    }
}
