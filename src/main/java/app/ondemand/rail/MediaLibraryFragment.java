/*
 * Shows the media library as a vertical list of horizontal on-demand rails fed by a
 * MediaLibraryViewModel. onCreateView subscribes to the view model. The load state switches the
 * full-screen loading, error and offline views. The category list rebuilds one placeholder per
 * rail and requests its first page. Loaded pages go through handleRailResponse, which binds them
 * or shows a rail error, and download-status results refresh matching rails. Rails are tracked
 * three ways: the inherited categoryViews maps each CategoryUI to its view, railsById maps unique
 * ids to CategoryUI, and paginatingRails holds rails with a page request in flight.
 */
package app.ondemand.rail;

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

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.calmetra.vodafonetv.viewmodel.medialibrary.MediaLibraryViewModel;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.util.MessageBuilder;
import app.content.merge.BaseRequest;
import app.content.model.CategoryState;
import app.content.model.NavigationLevel;
import app.content.model.RailType;
import app.login.ui.BaseCategoryFragment;
import app.model2.ProgramAttributes;
import app.resources.StringResourceIds;
import app.rail.MobileRailAdapter;
import app.rail.TabletRailAdapter;
import app.ui.scroll.PaginationScrollListener;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaLibraryFragment extends BaseCategoryFragment {

    public MediaLibraryViewModel viewModel;
    public LinearLayout listsArea;
    public LinearLayout loadingContainer;
    public ScrollView scrollArea;

    public ImageView errorIcon;
    public TextView errorTitle;
    public TextView errorMessage;
    public Button retryButton;
    public DelayedRelativeLayout loadingView;
    public TextView offlineMessage;
    /**
     * Filled alongside categoryViews in onRailsChanged, so that download-status pairs, which are
     * keyed by unique identifier, can be matched to a rail in onAssetsUpdated.
     */
    public Map<String, CategoryUI> railsById = new HashMap<>();

    @Override
    public void refreshUi() {
        offlineMessage.setText(AppUtils.getStringRes(R.string.ondemand_offline_mode_message));
        setTextResource(retryButton, R.string.common_button_retry);
    }

    @Override
    public TopLevelActivity.TopLevelScreen createCallback() {
        return TopLevelActivity.TopLevelScreen.MEDIA_LIBRARY;
    }

    /**
     * Skips rails that have no view or whose view is not currently shown. The asset may be null,
     * as onAssetsUpdated passes it, and each adapter type decides what that refresh covers.
     * Adapters other than the two rail adapters are left untouched.
     */
    @Override
    public void refreshCategory(final CategoryUI categoryUI, final Asset asset) {
        final View categoryView = categoryViews.get(categoryUI);
        if (categoryView == null || !categoryView.isShown()) {
            return;
        }
        categoryView.setVisibility(View.VISIBLE);
        RecyclerView rail = (RecyclerView) categoryView.findViewById(R.id.rv_list);
        if (rail == null || rail.getAdapter() == null) {
            return;
        }
        final RecyclerView.Adapter adapter = rail.getAdapter();
        if (adapter instanceof TabletRailAdapter) {
            ((TabletRailAdapter) adapter).refreshAsset(asset, rail);
        }  else if(adapter instanceof  MobileRailAdapter){
            ((MobileRailAdapter) adapter).refreshVisibleItems(asset, rail);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rails_fragment, container, false);

        scrollArea = (ScrollView) view.findViewById(R.id.sv_scroll_area);
        listsArea = (LinearLayout) view.findViewById(R.id.ll_lists_area);

        loadingContainer = (LinearLayout) view.findViewById(R.id.rl_screen_loading);
        errorIcon = (ImageView) view.findViewById(R.id.iv_error_icon);
        errorTitle = view.findViewById(R.id.tv_error_title);
        errorMessage = view.findViewById(R.id.tv_error_msg);
        retryButton = (Button) view.findViewById(R.id.bv_retry_button);
        loadingView = (DelayedRelativeLayout) view.findViewById(R.id.drl_loading);
        offlineMessage = view.findViewById(R.id.ctv_offline_mode_message_fullscreen);


        // Scoped to the fragment rather than its view, so the view model outlives view
        // re-creation. Every observer below uses the view lifecycle and is dropped with the view.
        viewModel = new ViewModelProvider(this).get(MediaLibraryViewModel.class);

        viewModel.loadState.observe(getViewLifecycleOwner(), state -> {
            // Branches on the enum's ordinal, so the meaning of each case depends on the
            // declaration order of the load-state enum. Ordinals 0, 2, 3 and 4 show the rails and
            // set the overlay. Ordinal 1 swaps the rails for the offline message and leaves the
            // overlay as it was. Any other ordinal changes nothing.
            switch (state.ordinal()) {
                case 0:
                    scrollArea.setVisibility(View.VISIBLE);
                    offlineMessage.setVisibility(View.GONE);
                    updateScreenState(RailViewUtils.OverlayState.LOADING);
                    break;
                case 3:
                case 4:
                    scrollArea.setVisibility(View.VISIBLE);
                    offlineMessage.setVisibility(View.GONE);
                    updateScreenState(RailViewUtils.OverlayState.HIDE_OVERLAY);
                    break;
                case 2:
                    scrollArea.setVisibility(View.VISIBLE);
                    offlineMessage.setVisibility(View.GONE);
                    updateScreenState(RailViewUtils.OverlayState.ERROR);

                    break;
                case 1:
                    scrollArea.setVisibility(View.GONE);
                    offlineMessage.setVisibility(View.VISIBLE);

                    break;
            }
        });

        // The category LiveData may not exist yet, and creating it here keeps the observe call
        // below from failing on null.
        if (this.viewModel.categories == null) {
            this.viewModel.categories = new MutableLiveData<>();
        }

        this.viewModel.categories.observe(getViewLifecycleOwner(), this::onRailsChanged);


        // Observing delivers the current value at once. Resetting it to an empty list means the
        // first callback does nothing instead of replaying pages from an earlier view.
        this.viewModel.itemList.setValue(new ArrayList<>());
        this.viewModel.itemList.observe(getViewLifecycleOwner(), this::onPagesLoaded);


        this.viewModel.getResults().observe(getViewLifecycleOwner(), this::onAssetsUpdated);
        this.viewModel.loadingLiveData.observe(getViewLifecycleOwner(), this::onRailsCleared);
        getLifecycle().addObserver(viewModel);

        viewModel.start(null, cacheEnabled);

        viewModel.loadCategories();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DorsafenUtils.clearCachedState(NavigationLevel.SEARCH_LEVEL);

    }

    /**
     * Also keyed by ordinal, so which OverlayState constant reaches each case depends on that
     * enum's order. Ordinal 1 shows the container with only the spinner, and 2 hides the whole
     * container. Ordinal 4 shows the icon, title, message and retry button with the spinner
     * hidden. Other ordinals leave the views as they are.
     */
    public final void updateScreenState(RailViewUtils.OverlayState state) {
        switch (state.ordinal()) {
            case 1:
                errorIcon.setVisibility(View.GONE);
                errorTitle.setVisibility(View.GONE);
                errorMessage.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

                loadingContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                errorIcon.setVisibility(View.GONE);
                errorTitle.setVisibility(View.GONE);
                errorMessage.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                loadingContainer.setVisibility(View.GONE);

                break;
            case 4:
                errorIcon.setVisibility(View.VISIBLE);
                errorTitle.setText(AppUtils.getStringRes(R.string.tlm_ondemand_data_load_error_title));
                errorTitle.setVisibility(View.VISIBLE);

                errorMessage.setText(AppUtils.getStringRes(R.string.tlm_ondemand_data_load_error_msg));
                errorMessage.setVisibility(View.VISIBLE);

                retryButton.setText(AppUtils.getStringRes(R.string.common_button_retry));
                retryButton.setVisibility(View.VISIBLE);

                // The listener is replaced each time the error state is shown. Pressing retry
                // swaps the button for the spinner and reloads the whole category list, whose
                // result arrives through the load-state and category observers.
                retryButton.setOnClickListener(v -> {
                    retryButton.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    viewModel.loadCategories();
                });

                loadingView.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Create a loading element for a rail. This is used as a place holder until the actual rail is available.
     *
     * @param categoryUI CategoryUI for this rail.
     * @return Loading element view.
     */
    public View createPlaceholderRail(final OnDemandCategoryUI categoryUI) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied. addView later gives the view the container's default parameters.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View railView = layoutInflater.inflate(R.layout.rail_list, null, false);
        //Create the header
        bindRailHeader(categoryUI, railView, false);
        railView.findViewById(R.id.rv_list).setVisibility(View.GONE);
        railView.findViewById(R.id.v_loading_list).setVisibility(View.VISIBLE);
        railView.findViewById(R.id.tv_error_msg).setVisibility(View.GONE);
        railView.findViewById(R.id.bv_retry_button).setVisibility(View.GONE);
        railView.findViewById(R.id.tv_error_icon).setVisibility(View.GONE);
        railView.findViewById(R.id.drl_loading).setVisibility(View.VISIBLE);

        return railView;
    }

    /**
     * Called for every loaded page of a rail. When the list already has a TabletRailAdapter, the
     * new full asset list is diffed into it. Otherwise a horizontal layout manager and a new
     * adapter are created, plus a scroll listener for paginated rails. The pagination listener is
     * therefore attached only at first bind, using the paginated flag that handleRailResponse sets
     * just before.
     */
    public void bindRailList(View railView, CategoryState categoryState, final List<? extends Asset> assets) {
        //Create the header
        bindRailHeader((OnDemandCategoryUI) categoryState.categoryUi, railView, assets != null && assets.size() > 0);

        ((LinearLayout) railView.findViewById(R.id.v_loading_list)).setVisibility(View.GONE);

        RecyclerView rv = (RecyclerView) railView.findViewById(R.id.rv_list);

        RecyclerView.Adapter adapter = rv.getAdapter();

        if (adapter instanceof TabletRailAdapter) {
            ((TabletRailAdapter) adapter).updateItemsWithDiff(assets);
        } else {
            UnscrollableLinearLayoutManager individualSizeLayoutManager = new UnscrollableLinearLayoutManager(getActivity());
            individualSizeLayoutManager.setOrientation(UnscrollableLinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(individualSizeLayoutManager);


            rv.setVisibility(View.VISIBLE);
            // rails have items of different sizes
            rv.setHasFixedSize(false);
            TabletRailAdapter adapter3 = new TabletRailAdapter(getContext(), categoryState.categoryUi, assets, railListener, cacheEnabled, searchState);
            adapter3.mediaConfig = RailViewUtils.getRailType(categoryState.categoryUi);
            rv.setAdapter(adapter3);
            // Add a listener for pagination (scroll)
            if (categoryState.categoryUi.paginated) {
                rv.addOnScrollListener(new PaginationScrollListener(individualSizeLayoutManager, categoryState.categoryUi) {
                    @Override
                    public void loadNextPage() {
                        // Locking on the rail's CategoryUI and checking paginatingRails allows
                        // only one page request per rail at a time, and handleRailResponse removes
                        // the rail from the list when its response arrives. paginated is checked
                        // again because a later response can turn it off after the listener was
                        // attached. Only a rail with a pagination context has its page number
                        // advanced here.
                        synchronized (categoryState.categoryUi) {
                            if (!paginatingRails.contains(categoryState.categoryUi)) {
                                if (categoryState.categoryUi.paginated) {
                                    ContentMergePaginationContext context = categoryState.categoryUi.context;
                                    if (context != null) {
                                        categoryState.categoryUi.incrementPageNumber();
                                        int currentPageNumber = categoryState.categoryUi.context.getPageNumber();
                                        String assetName = categoryState.categoryUi.menuCategory.name;

                                    } else {
                                        int currentPageNumber = categoryState.categoryUi.getPageNumber();
                                        String assetName = categoryState.categoryUi.menuCategory.name;
                                    }
                                    paginatingRails.add(categoryState.categoryUi);
                                    viewModel.requestPage(categoryState, BaseRequest.AuthMode.NORMAL);
                                }
                            }
                        }
                    }
                });
            }
        }
        // Only the first item is checked. A rail that starts with a FilerAsset cannot be scrolled,
        // and a null or empty list leaves scrolling enabled.
        if (rv.getLayoutManager() != null && rv.getLayoutManager() instanceof UnscrollableLinearLayoutManager) {
            UnscrollableLinearLayoutManager layoutManager = (UnscrollableLinearLayoutManager) rv.getLayoutManager();
            if (assets != null && !assets.isEmpty() && assets.get(0) instanceof FilerAsset) {
                layoutManager.scrollEnabled = false;
            } else {
                layoutManager.scrollEnabled = true;
            }
        }

    }

    /**
     * Only category removal and content movement lead anywhere. Removal opens the rail's
     * second-level screen for on-demand categories, and movement opens a folder or asset screen.
     * The other callbacks do nothing, and null arguments are ignored.
     */
    public final CategoryListener railListener = new CategoryListener() {
        @Override
        public void onContentToggled(BaseContentObject baseContentObject, boolean selected) {

        }

        @Override
        public void onQueryChanged(String status) {

        }

        @Override
        public void onCategoryRemoved(CategoryUI categoryUI) {
            if (categoryUI == null) {
                return;
            }
            if (categoryUI instanceof OnDemandCategoryUI) {
                openRailScreen(MediaLibraryFragment.this, RailViewUtils.createOnDemandScreen((OnDemandCategoryUI) categoryUI), true);
            }
        }

        @Override
        public void onCategorySelected(CategoryUI categoryUI) {

        }

        @Override
        public void onContentMoved(BaseContentObject object, CategoryUI ui) {

            if (object == null) {
                return;
            }
            if (object instanceof Folder) {
                openFolderScreen(MediaLibraryFragment.this, RailViewUtils.createFolderScreen((Folder) object), true);
            } else if (object instanceof Asset) {
                Asset asset = (Asset) object;
                openAssetScreen(MediaLibraryFragment.this, SecondLevelScreen.generalToPi(asset, RailViewUtils.getAssetTitle(asset, asset.isSeries()), RailType.ONDEMAND_RAIL, ui), true);
            }
        }
    };

    /**
     * The placeholder and every later bind pass through here on the same view, so each branch sets
     * or clears the click listeners to leave no listener from an earlier state. The header opens
     * the category screen when the rail is clickable. It also does so when the rail is a KSQL
     * category with secure streaming enabled and has items. The disclaimer needs a category
     * description and a non-empty rail.
     */
    public final void bindRailHeader(final OnDemandCategoryUI categoryUI, final View v, final boolean isRailNotEmpty) {
        final TextView categoryNameView = (TextView) v.findViewById(R.id.tv_category);
        categoryNameView.setText(categoryUI.menuCategory.name);
        categoryNameView.setTag(categoryUI);

        final ImageView arrowImageView = (ImageView) v.findViewById(R.id.iv_category_arrow);
        arrowImageView.setTag(categoryUI);

        if (RailViewUtils.isRailClickable(categoryUI) || (RailViewUtils.isKsqlCategory(categoryUI) && AssetRules.isSecureStreamingEnabled() && isRailNotEmpty)) {
            // For example, a KSQL rail with secure streaming on gets no header click from its
            // placeholder bind, where isRailNotEmpty is false. It gains the click when
            // bindRailList passes one or more assets.
            final View.OnClickListener onHeaderClickListener = clickedView -> showSecondLevelScreen(SecondLevelScreen.generalToCategory(categoryUI, categoryUI.title, true, categoryUI), true);

            categoryNameView.setOnClickListener(onHeaderClickListener);
            categoryNameView.setEnabled(true);

            arrowImageView.setVisibility(View.VISIBLE);
            arrowImageView.setOnClickListener(onHeaderClickListener);

        } else {
            MessageBuilder.setHeaderState(categoryNameView, null, false, arrowImageView, View.GONE);
            arrowImageView.setOnClickListener(null);
        }

        final TextView disclaimerTextView = (TextView) v.findViewById(R.id.tv_disclaimer);
        final ImageView iconImageView = (ImageView) v.findViewById(R.id.iv_disclaimer);

        disclaimerTextView.setText(AppUtils.getStringRes(R.string.channel_info_disclaimer_label));
        disclaimerTextView.setTag(categoryUI);

        iconImageView.setTag(categoryUI);

        if (RailViewUtils.hasCategoryDescription(categoryUI) && isRailNotEmpty) {
            final View.OnClickListener onWarningClickListener = clickedView -> getAbstractActivity().startIntent(IntentFactory.createDisclaimerIntent(getAbstractActivity().getApplicationContext(), categoryUI.menuCategory.description), true);

            disclaimerTextView.setVisibility(View.VISIBLE);
            iconImageView.setVisibility(View.VISIBLE);

            disclaimerTextView.setOnClickListener(onWarningClickListener);
            iconImageView.setOnClickListener(onWarningClickListener);
        } else {
            disclaimerTextView.setVisibility(View.GONE);
            iconImageView.setVisibility(View.GONE);

            disclaimerTextView.setOnClickListener(null);
            iconImageView.setOnClickListener(null);
        }
    }

    /**
     * Does nothing when the fragment has no AbstractActivity. Otherwise the screen opens with the
     * forward animations and the given history flag. openRailScreen opens its screen the same way.
     */
    public static void openFolderScreen(MediaLibraryFragment fragment, SecondLevelScreen screen, final boolean addToHistory) {
        AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openSecondLevelScreenInternal(screen, addToHistory, AbstractActivity.forwardAnimations, false);
        }
    }

    public static void openAssetScreen(MediaLibraryFragment fragment, SecondLevelScreen screen, final boolean addToHistory) {
        AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openAssetScreen(screen, addToHistory, AbstractActivity.forwardAnimations, false);
        }
    }

    public static void openRailScreen(MediaLibraryFragment fragment, SecondLevelScreen screen, final boolean addToHistory) {
        AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            // Open second level screen with forward animation described in AbstractActivity
            activity.openSecondLevelScreenInternal(screen, addToHistory, AbstractActivity.forwardAnimations, false);
        }
    }

    /**
     * A null list keeps the current rails. Otherwise every existing rail view is dropped and one
     * placeholder is created per on-demand category, in list order, and each placeholder requests
     * its first page at once. States of other category types get no view.
     */
    public void onRailsChanged(List<CategoryState> categoryStates) {
        if (categoryStates == null) return;
        // Clear all current rails
        if (!categoryViews.isEmpty() || !railsById.isEmpty()) {
            categoryViews.clear();
            railsById.clear();
            listsArea.removeAllViews();
        }

        for (CategoryState categoryState : categoryStates) {

            if (categoryState.categoryUi instanceof OnDemandCategoryUI) {
                // Create rail placeholder (being loaded)
                View v = createPlaceholderRail((OnDemandCategoryUI) categoryState.categoryUi);
                categoryViews.put(categoryState.categoryUi, v);
                railsById.put(categoryState.categoryUi.getUniqueIdentifier(), categoryState.categoryUi);
                // Add rail to main view
                listsArea.addView(v);
                // Load rail
                viewModel.requestPage(categoryState, BaseRequest.AuthMode.NORMAL);
            }

        }

    }

    public List<CategoryUI> paginatingRails = new ArrayList<>();

    /**
     * The incoming list is copied and then emptied, so the same list object held by the LiveData
     * is not handled again when it is delivered to a new observer. Null entries are skipped.
     */
    public void onPagesLoaded(List<CategoryState> rail) {
        if (rail == null) {
            return;
        }
        ArrayList<CategoryState> buffer = new ArrayList<>(rail);
        rail.clear();
        for (CategoryState categoryState : buffer) {
            if (categoryState != null) {
                if (categoryState.getContent() != null) {
                    int count = categoryState.getContent().size();
                }
                handleRailResponse(categoryState);
            }
        }
    }

    /**
     * Responses for rails that no longer have a view, such as rails dropped by a rebuild, are
     * ignored. getContent() must be non-null even for failed states, because its size is read
     * before loaded is checked.
     */
    public final void handleRailResponse(final CategoryState categoryState) {
        View rail = categoryViews.get(categoryState.categoryUi);
        if (rail == null) {
            return;
        }
        String assetName = categoryState.categoryUi.title;
        CategoryUI categoryUI = categoryState.categoryUi;
        int count = categoryState.getContent().size();
        if (categoryState.loaded) {
            if (RailViewUtils.isKsqlCategory(categoryState.categoryUi)) {
                // KSQL rails paginate when one page is smaller than the total and the content has
                // no end-of-rail marker. With pageSize 20 and totalItems 45 the rail paginates;
                // with pageSize 50 it does not. A loaded rail must have a pagination context.
                categoryUI.paginated = categoryUI.context.pageSize < ((OnDemandCategoryUI) categoryUI).totalItems &&
                        !RailViewUtils.hasEndOfRail(categoryState.getContent(), categoryState.categoryUi);
                if (categoryUI.paginated) {
                    categoryUI.context.contextMode = ContentMergePaginationContext.PaginationMode.PAGESIZE;
                }
            } else {
                OnDemandCategoryUI odCategory = (OnDemandCategoryUI) categoryUI;
                // In this branch the category is not KSQL, so the limit is the tablet limit from
                // RailViewUtils, or 5 on phones. A rail already marked as having all content
                // requested never paginates.
                int RAIL_ITEM_LIMIT_PAGINATED = 5;
                int itemLimit = RailViewUtils.isKsqlCategory(odCategory) ? DorsafenUtils.getPageSize() :
                        (DorsafenUtils.isTablet()) ?
                                RailViewUtils.getItemLimit(odCategory, true, odCategory.level == 0) :
                                RAIL_ITEM_LIMIT_PAGINATED;
                categoryUI.paginated = RailViewUtils.shouldLoadMore(categoryUI, categoryState.getContent().size(), itemLimit) && !categoryUI.context.allContentRequested;
            }
            // Non-empty content is filtered through GdprHelper before binding. An empty
            // recommendation rail with GDPR consent is filled from DorsafenUtils.buildRailAssets.
            // Any other empty rail shows a message with no retry button and no icon.
            if (!categoryState.getContent().isEmpty()) {
                bindRailList(rail, categoryState, GdprHelper.filterAssetObjects(categoryState.getContent()));
            } else if (categoryState.categoryUi.isRecommendation() && AssetRules.hasGdprConsent()) {
                bindRailList(rail, categoryState, DorsafenUtils.buildRailAssets(getContext(), categoryState.categoryUi, ((OnDemandCategoryUI) categoryState.categoryUi).order));
            } else {
                showRailError(rail, categoryState, AppUtils.getStringRes(R.string.rail_empty_result), null, false);
            }
        } else {
            new InvalidResponseException("onResponse:");
            CategoryUI failedCategory = categoryState.categoryUi;
            String railTitle = failedCategory.title;
            MenuItemType type = categoryState.categoryUi.menuCategory != null ? categoryState.categoryUi.menuCategory.menuItem : null;
            /*
             * Only display an error when no page beyond the first one has been requested
             */
            if (categoryState.categoryUi.context == null || categoryState.categoryUi.context.getPageNumber() == 0) {
                if (categoryState.status == null) {
                    showRailError(rail, categoryState, AppUtils.getStringRes(R.string.common_error_msg_loading_content), AppUtils.getStringRes(R.string.common_button_retry), true);
                } else {
                    String message = null;
                    message = IntentFactory.getErrorMessage(getContext(), categoryState.status, StringResourceIds.class, null);
                    showRailError(rail, categoryState, message, AppUtils.getStringRes(R.string.common_button_retry), true);
                }
            }
        }

        // The pagination request for this rail has finished
        if (paginatingRails.contains(categoryState.categoryUi)) {
            paginatingRails.remove(categoryState.categoryUi);
            int currentPage = categoryState.categoryUi.context.getPageNumber();
            String railTitle = categoryState.categoryUi.title;

        }
    }

    /**
     * Shows a rail error view.
     *
     * @param railView The rail container, with the rail list inside
     * @param categoryState The rail state requested again by the retry button
     * @param loadingMessage The message to be shown
     * @param buttonMessage The button text
     * @param icon {@code true} if the error icon should be shown, {@code false} otherwise
     */
    public final void showRailError(final View railView, final CategoryState categoryState, final String loadingMessage, final String buttonMessage, final boolean icon) {
        final TextView errorMsg = (TextView) railView.findViewById(R.id.tv_error_msg);
        errorMsg.setText(loadingMessage);
        errorMsg.setVisibility(View.VISIBLE);

        final DelayedRelativeLayout drlLoading = (DelayedRelativeLayout) railView.findViewById(R.id.drl_loading);
        drlLoading.setVisibility(View.GONE);

        final Button retryButton = (Button) railView.findViewById(R.id.bv_retry_button);
        final View errorIcon = railView.findViewById(R.id.tv_error_icon);

        errorIcon.setVisibility(icon ? View.VISIBLE : View.GONE);
        retryButton.setText(buttonMessage);
        // Retry shows the spinner and hides the button before requesting the page again. The
        // answer returns through onPagesLoaded and handleRailResponse, which binds the rail again
        // or calls this method again.
        retryButton.setOnClickListener(v -> {
            drlLoading.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            // retries the request for the rail
            viewModel.requestPage(categoryState, BaseRequest.AuthMode.NORMAL);
        });
        // A null button text, as for empty rails, hides the button while its listener stays set.
        retryButton.setVisibility(buttonMessage != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Each pair's first value is a rail's unique identifier. Only pairs whose rail is known and
     * whose status carries at least one asset result are merged into searchState and refresh that
     * rail. Every pair, used or not, is removed from the list, so a later delivery does not repeat
     * the work. For example, given one pair for a known rail with two results and one for an
     * unknown id, the first refreshes its rail and the list ends empty.
     */
    public void onAssetsUpdated(List<Pair<String, AssetDownloadStatusResponse>> pairs) {
        if (pairs == null) {
            return;
        }
        Iterator<Pair<String, AssetDownloadStatusResponse>> iterator = pairs.iterator();
        while (iterator.hasNext()) {
            Pair<String, AssetDownloadStatusResponse> pair = iterator.next();
            if (pair != null && pair.second != null && railsById.get(pair.first) != null) {
                final Map<String, ProgramAttributes> programAttributes = pair.second.assetResults;
                if (programAttributes != null && !programAttributes.isEmpty()) {
                    searchState.mergeFrom(pair.second);
                    refreshCategory(railsById.get(pair.first), null);
                }
            }

            iterator.remove();
        }
    }

    /**
     * The Boolean value is not read. Any emission drops all rail views and tracking maps,
     * including pending pagination entries, so the next category list starts from nothing.
     */
    public void onRailsCleared(Boolean cleaned) {

        categoryViews.clear();
        listsArea.removeAllViews();
        railsById.clear();
        paginatingRails.clear();

    }



}
