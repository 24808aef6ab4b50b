/*
 * Abstract activity that shows one selected category as a vertically scrolling rail, pages more
 * content into it as the user scrolls, and wraps the rail in a collapsible bottom sheet whose
 * header buttons and description fade as it moves. onCreate reads the intent into
 * selectedCategory, title and the badge and paging flags, and wires the view-model observers. A
 * subclass supplies loadContent, whose results come back through onPageLoaded; that method appends
 * to contentList and calls populateRail to bind a MobileRailAdapter and size the sheet.
 * contentList, allContentLoaded, loadInProgress and the category's page number are shared by
 * loadNextPageIfNeeded and onPageLoaded and must move in step. EventBus handlers and badge status
 * queries keep download state in downloadStates and downloadStateTracker and refresh the affected
 * rails, while the playback listeners toggle the overlay around a shared player session.
 */
package com.calmetra.vodafonetv.category;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.CustomBottomSheetBehavior;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Background;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.viewmodel.ondemand.OndemandViewModel;

import app.badge.AssetActions;
import app.badge.BadgeHelper;
import app.badge.IntentFactory;
import app.badge.PlaybackHelper;
import app.badge.RailViewUtils;
import f.l.e.drm.PlaybackControl;
import f.l.e.drm.PlayerEventListener;
import f.l.e.drm.download.DownloadState2;
import f.l.e.drm.model.StreamFlags;
import f.l.e.drm.model.TrackSelection;
import app.rail.MobileRailAdapter;
import app.category.MobileCategoriesBundleListener;
import app.device.chooser.PurchaseOptionsDialog;
import app.ui.scroll.Checkable;
import app.ui.scroll.category.CategoryListener;
import device.playback.DrmInfo;
import app.model.FlagHolder;
import app.model.ItemState;
import app.asset.list.AssetDownloadStatusResponse;
import app.access.StorageHolder;
import app.model2.ProgramAttribute;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.ContentOffer;
import app.content.model.OfferKey;
import app.content.model.RailType;
import app.player.zapper.PlaybackSessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Checkable by treating isChecked as an up-navigation trigger; subclasses must provide
 * loadContent, onOptionClicked and onWatchAllClicked.
 */
public abstract class MobileCategories extends AbstractActivity implements Checkable {

    // Constants

    static final float GROUP_ALPHA_VISIBLE = 1.0f;
    /**
     * Alpha pair for the header groups, the buttons layout and the description: visible while the
     * sheet is collapsed or hidden, invisible while it is expanded. setFadeAlpha also clamps to
     * these two values at the ends of its range.
     */
    static final float GROUP_ALPHA_INVISIBLE = 0.0f;

    /**
     * Alpha pair for the dim background view; onSlide sets the raw slide offset in between, and
     * onStateChanged snaps it to one of these.
     */
    static final float SHADOW_ALPHA_VISIBLE = 1.0f;
    static final float SHADOW_ALPHA_INVISIBLE = 0.0f;

    // Variables
    /**
     * Selected category
     */
    public CategoryUI selectedCategory;

    /**
     * Folder category
     */
    public FolderCategoryUI folderCategory;

    /**
     * Category listener
     */
    public CategoryListener categoryListener;

    /**
     * List with the content shown in the rails
     */
    public List<BaseContentObject> contentList = new ArrayList<>();

    /**
     * Used to identify the entry point.
     */
    public RailType entryPoint = RailType.UNDEFINED;

    /**
     * Flag to test if we should use badges in the assets or not.
     */
    public boolean useBadges = true;

    /**
     * Flag to test if we should use paging in the category or not.
     */
    public boolean usePaging = true;

    /**
     * Loaded in onCreate from a dimension resource; onSlide adds it to the bottom edge of the
     * description text to get the fade value at which the text becomes fully opaque, so a larger
     * value lengthens the fade.
     */
    public float titleMarginToScroll;
    /**
     * Same role as titleMarginToScroll, but measured from the bottom edge of the buttons layout.
     */
    public float buttonsMarginToScroll;

    /**
     * The rail folder
     */
    public Folder folder = null;

    /**
     * Rail's title.
     */
    public String title = null;

    /**
     * Used to track the various categories views
     */
    public Map<CategoryUI, View> categoryViews = new HashMap<>();

    /**
     * Found in onCreate from the activity layout; nothing in this class inflates it.
     */
    public ViewStub viewStub;
    /**
     * Main rail list, registered in categoryViews under the selected category by
     * setupRecyclerView; many methods here check it for null because it exists only after that
     * call.
     */
    public RecyclerView recyclerView;
    /**
     * Kept so updateItemDecoration can remove the previous decoration before adding a new one;
     * without the removal the spacing would stack on each call.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * Scroll view holding the option buttons
     */
    public HorizontalScrollView buttonsScrollView;
    /**
     * Bottom buttons layout
     */
    public RelativeLayout buttonsLayout;

    /**
     * Row of option groups; fixLastOptionMargin walks its children from the end to clear the end
     * margin of the last visible one.
     */
    public LinearLayout optionsContainer;
    /**
     * Folder's description
     */
    public TextView descriptionText;
    /**
     * Visibility follows the overlay state passed to setOverlayVisibility, which gives
     * bottomBarLayout the inverse.
     */
    public ImageView backgroundImage;

    /** Last known download state of each download asset id */
    public Map<String, DownloadState2> downloadStates = new LinkedHashMap<>();

    /**
     * Status tracker handed to each new MobileRailAdapter; it is filled from
     * AssetDownloadStatusResponse results and download events so the adapter can show download
     * state.
     */
    public AssetDownloadStatusResponse downloadStateTracker = new AssetDownloadStatusResponse(null);

    /**
     * Maps the tag returned by a badge status query to the category that asked; entries are added
     * in registerCategory and removed when the response carrying the same message arrives.
     */
    public Map<String, CategoryUI> pendingCategories = new ConcurrentHashMap<>();

    /** If no more contents to be loaded */
    public Boolean allContentLoaded = false;

    /** If there is already a load in progress */
    public Boolean loadInProgress = false;

    /**
     * The number of items per page expected.
     */
    public int pageSize = 50;

    /**
     * Handler used to update the bottom sheet
     */
    public Handler handler = new Handler();

    /**
     * Bottom sheet behavior
     */
    public CustomBottomSheetBehavior bottomSheetBehavior;

    /**
     * Background dim layout
     */
    public View backgroundShadow;

    public RelativeLayout headerLayout;

    /**
     * Player session, if one is in use.
     */
    public PlaybackSessionManager playerManager = null;

    /** Holds a mapping between each button type and its layout.*/
    public Map<AssetActions.ButtonType, ViewGroup> optionGroups = new ConcurrentHashMap<>();

    /**
     * Shown by setOverlayVisibility whenever the overlay is not VISIBLE, and hidden when it is.
     */
    public RelativeLayout bottomBarLayout;

    /**
     * Asset file whose request parameters onPlaybackTokenReady passes to the player session; it
     * stays null unless something assigns it.
     */
    public AssetFile assetFile = null;

    /**
     * Identifier sent together with those parameters in onPlaybackTokenReady.
     */
    public String trackingId = null;

    /**
     * Created in onCreate; its railState, contentReady and subscriptionReady streams drive
     * onPlaybackTokenReady, the overlay and onPlayerReset, and playerListener asks it to reload
     * rail state.
     */
    public OndemandViewModel ondemandViewModel;

    // Constructor

    public MobileCategories() {
        new AtomicBoolean(false);
        // Default listener handed to the rail adapter. Only onContentMoved does anything, turning
        // a folder or asset into navigation; the other four callbacks are empty.
        categoryListener = new CategoryListener() {

            @Override public void onCategorySelected(CategoryUI category) {}

            @Override public void onQueryChanged(String query) {}

            @Override public void onCategoryRemoved(CategoryUI category) {}

            @Override public void onContentToggled(BaseContentObject content, boolean checked) {}

            @Override public void onContentMoved(BaseContentObject content, CategoryUI category) {
                // A null item is ignored, so neither branch below casts it.
                if (content == null) {
                    return;
                }

                // Folders open another category screen through openFolderScreen with isFromBrowse
                // set; content that is neither a Folder nor an Asset is ignored.
                if (content instanceof Folder) {
                    SecondLevelScreen screen = RailViewUtils.createFolderScreen((Folder) content);
                    openFolderScreen(MobileCategories.this, screen, true);
                } else if (content instanceof Asset) {
                    // Both category arguments of the screen come from the activity's selected
                    // category, while the rail type comes from the category passed to this
                    // callback.
                    CategoryUI newCategory = MobileCategories.this.selectedCategory;
                    Asset asset = (Asset) content;
                    // Builds the programme-information screen from the badge flag, the rail title
                    // and a title from RailViewUtils that depends on whether the asset is a
                    // series.
                    SecondLevelScreen screen = SecondLevelScreen.categoryToPi(
                            newCategory,
                            content,
                            useBadges,
                            title,
                            RailViewUtils.getAssetTitle(asset, asset.isSeries()),
                            null,
                            RailViewUtils.getRailType(category),
                            MobileCategories.this.selectedCategory);
                    // Opens with forward animations and both boolean flags false.
                    openAssetScreen(screen, false, AbstractActivity.forwardAnimations,false);
                }
            }
        };
    }

    // Methods

    /**
     * Returns false by default; subclasses may override it.
     */
    public boolean isRecommendationEnabled() {
        return false;
    }

    /**
     * Open a new folder screen
     *
     * @param activity the current activity
     * @param screen the screen to open
     * @param isFromBrowse flag passed on to the screen opening
     */
    public static void openFolderScreen(MobileCategories activity, SecondLevelScreen screen, boolean isFromBrowse) {
        // Goes through the given activity's own openSecondLevelScreenInternal with forward
        // animations, so a caller inside an anonymous listener passes MobileCategories.this.
        activity.openSecondLevelScreenInternal(screen, isFromBrowse, AbstractActivity.forwardAnimations,false);
    }

    /**
     * Set toolbar title
     */
    public Toolbar setToolbarTitle() {
        // Uses the title filled in by readIntentExtras; before that call the field is still null.
        return RailViewUtils.setupToolbarTitle(this, R.id.toolbar, title);
    }

    /**
     * Shows the overlay and releases the player, if any.
     *
     * @param isReset value emitted by the view model
     */
    public void onPlayerReset(final Boolean isReset) {
        // Runs from the subscriptionReady observer set up in onCreate. It shows the overlay and,
        // when a player manager exists, switches the shared session to looping.
        setOverlayVisibility(View.VISIBLE);

        if (playerManager != null) {
            PlaybackSessionManager.session.setLooping(true);
        }

    }

    /**
     * Use to control the Overlay visibility.
     *
     * @param visibility used to set overlay visibility
     */
    public void setOverlayVisibility(int visibility) {
        // Either view may still be null, in which case it is skipped.
        if (backgroundImage != null) {
            backgroundImage.setVisibility(visibility);
        }

        if (bottomBarLayout != null) {
            // The bottom bar takes the opposite state: a VISIBLE overlay makes it GONE, while
            // INVISIBLE or GONE makes it VISIBLE.
            bottomBarLayout.setVisibility(View.VISIBLE == visibility ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Maps value linearly from the range start..end onto alpha 0..1 and clamps outside it. For
     * start 100 and end 200, value 150 gives 0.5, value 250 gives 1 and value 80 gives 0. Only
     * views that are already VISIBLE get the alpha, so hidden or gone views keep theirs.
     */
    public static void setFadeAlpha(final MobileCategories activity, final float start, final float end, final float value, View[] views) {
        float alpha = 1f;
        // The ends are checked first, so the division below runs only when start < value < end;
        // end - start is then positive and never zero.
        if (value >= end) {
            alpha = GROUP_ALPHA_VISIBLE;
        } else if (value <= start) {
            alpha = GROUP_ALPHA_INVISIBLE;
        } else {
            alpha = (value - start) / (end - start);
        }

        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * Fills the category, badge and paging flags, entry point, folder and title from the launching
     * intent, then sets the toolbar title. With no intent, every field keeps its default.
     */
    public void readIntentExtras() {
        if(getIntent() != null) {
            selectedCategory = (CategoryUI) getIntent().getSerializableExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY");
            useBadges = getIntent().getBooleanExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_USE_BADGES", true);
            usePaging = getIntent().getBooleanExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_USE_PAGING", true);

            // check the bundle
            final Bundle bundle = getIntent().getExtras();
            // A missing key leaves entryPoint at UNDEFINED. A name that matches no RailType
            // constant, or a null string, makes valueOf throw, and the swallowed exception has the
            // same result.
            if (bundle != null && bundle.containsKey("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT")) {
                try {
                    String name = bundle.getString("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT");
                    entryPoint = RailType.valueOf(name);
                } catch (Exception e) {
                }
            }

            // For the folder categories we have a folder passed to us and we should build the folder category
            if (selectedCategory instanceof FolderCategoryUI) {
                // Only folder categories set folderCategory and folder; for other categories both
                // keep their previous values.
                folderCategory = (FolderCategoryUI) selectedCategory;
                folder = folderCategory.folder;
            }

            title = getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_TITLE");
            // An empty or missing title falls back to the app name string.
            if (TextUtils.isEmpty(title)) {
                title = (AppUtils.getStringRes(R.string.app_name));
            }
            // Called after title is resolved, so the toolbar shows the final value.
            setToolbarTitle();
        }
    }

    /**
     * Adds a spacing decoration on all sides of the items.
     *
     * @param categoryUI not used by the default implementation
     */
    public void updateItemDecoration(CategoryUI categoryUI) {
        // Nothing happens before the recycler view is set up.
        if (recyclerView != null) {
            // Spacing from the rail_list_item_margin dimension is applied to all sides through
            // RailViewUtils, and the returned decoration is stored for the next removal.
            int spacing = getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin);
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            itemDecoration = RailViewUtils.addSpacingDecoration(recyclerView, spacing);
        }
    }

    /**
     * Sets a LinearLayoutManager in the recyclerView
     *
     * @param categoryUI not used by the default implementation
     */

    @SuppressWarnings("PMD.UnusedFormalParameter")
    public void setLayoutManager(CategoryUI categoryUI) {
        // Vertical linear layout. The paging scroll listener in setupRecyclerView casts the layout
        // manager to LinearLayoutManager, so an override must keep that type while paging is on.
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Setups the various things of the recyclerView
     */
    public void setupRecyclerView() {
        // Must run after setContentView, since rv_list has to exist in the current layout.
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);

        // Registers the list so that updateAssetInRail and the event handlers that iterate
        // categoryViews can reach it by category.
        categoryViews.put(getSelectedCategory(), recyclerView);

        // Setup the layout with the proper spacing
        updateItemDecoration(null);
        // Decoration and layout manager receive null because their default versions ignore the
        // category.
        setLayoutManager(null);

        // Full width, with the height wrapping the content; populateRail later compares this
        // height against the sheet's peek height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        recyclerView.setLayoutParams(params);

        // The paging listener is attached only when usePaging is true, so an unpaged screen shows
        // just what the first loadContent returns.
        if (usePaging) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Passes the first visible position and the number of attached child views;
                    // loadNextPageIfNeeded adds the two together as an estimate of the last
                    // visible index.
                    int totalItemCount = layoutManager.getChildCount();
                    int lastItem = layoutManager.findFirstVisibleItemPosition();

                    loadNextPageIfNeeded(lastItem, totalItemCount);
                }
            });
        }
    }

    /**
     * Starts a badge status query for a non-empty asset list when badges are on, and records the
     * asking category under the returned tag. pendingRequestIds is passed to the query, and the
     * response handler acts only if it can remove the response message from that collection.
     */
    public void registerCategory(CategoryUI category, List<? extends Asset> assets) {
        if (useBadges && category != null && assets != null && !assets.isEmpty()) {
            String tag = BadgeHelper.runDefaultStatusQuery(assets, pendingRequestIds);
            pendingCategories.put(tag, category);
        }
    }

    /** Refresh the content using the current category */
    @Override
    public void refreshContent() {
        // Only re-runs the toolbar setup; loading content is left to loadContent.
        RailViewUtils.setupToolbar(this, R.id.toolbar, true);
    }

    /**
     * Shows the loading screen while waiting for the content
     */
    public void showLoadingScreen(boolean hideList) {

        // With hideList false the current rail stays visible under the loader; the list is never
        // made GONE here.
        if (recyclerView != null && hideList) recyclerView.setVisibility(View.INVISIBLE);

        // One shared layout holds both the spinner and the error views, so each error part is
        // hidden explicitly.
        View loadingLayout = findViewById(R.id.rl_screen_loading);
        loadingLayout.setVisibility(View.VISIBLE);

        View errorIcon = loadingLayout.findViewById(R.id.iv_error_icon);
        errorIcon.setVisibility(View.GONE);

        TextView errorTitle = loadingLayout.findViewById(R.id.tv_error_title);
        errorTitle.setVisibility(View.GONE);

        TextView errorMsg = loadingLayout.findViewById(R.id.tv_error_msg);
        errorMsg.setVisibility(View.GONE);

        DelayedRelativeLayout loading = loadingLayout.findViewById(R.id.drl_loading);
        loading.setVisibility(View.VISIBLE);

        Button retryButton = loadingLayout.findViewById(R.id.bv_retry_button);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Shows a error screen when an error occurs
     */
    public void showErrorScreen(String errorMessage, String retryButtonText, boolean showIcon) {

        // We must clear the content, if any in case we've already populated the list.
        if (contentList != null) {
            // After the clear, a later successful page starts from empty, and the next
            // onPageLoaded sees an empty list when choosing between the error screen and a
            // page-number rollback.
            contentList.clear();
        }

        // recyclerView must already exist here.
        recyclerView.setVisibility(View.GONE);

        View loadingLayout = findViewById(R.id.rl_screen_loading);
        loadingLayout.setVisibility(View.VISIBLE);

        View errorIcon = loadingLayout.findViewById(R.id.iv_error_icon);
        errorIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);

        TextView errorTitle = loadingLayout.findViewById(R.id.tv_error_title);
        errorTitle.setVisibility(View.GONE);

        TextView errorMsg = loadingLayout.findViewById(R.id.tv_error_msg);
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText(errorMessage);

        final DelayedRelativeLayout loading = loadingLayout.findViewById(R.id.drl_loading);
        loading.setVisibility(View.GONE);

        final Button retryButton = loadingLayout.findViewById(R.id.bv_retry_button);
        retryButton.setText(retryButtonText);
        // Retry shows the spinner, hides itself and reloads from scratch with loadContent(true).
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                loading.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);

                loadContent(true);
            }
        });

        // A null button text hides the retry button; this is how onPageLoaded shows the
        // empty-result message without a retry.
        retryButton.setVisibility(retryButtonText != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Per-rail variant that works on a rail view from createRailView instead of the screen's
     * loading layout. Retry goes to onRetryClicked with that rail's category, which does nothing
     * unless a subclass overrides it. A null railView is ignored.
     */
    public void showRailError(View railView,
                                 final CategoryUI category,
                                 String errorMessage,
                                 String retryButtonText,
                                 boolean showIcon) {
        if (railView == null) {
            return;
        }
        TextView errorMsg = railView.findViewById(R.id.tv_error_msg);
        errorMsg.setText(errorMessage);
        errorMsg.setVisibility(View.VISIBLE);

        final DelayedRelativeLayout loading = railView.findViewById(R.id.drl_loading);
        loading.setVisibility(View.GONE);

        final Button retryButton = railView.findViewById(R.id.bv_retry_button);

        View errorIcon = railView.findViewById(R.id.tv_error_icon);
        errorIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);

        retryButton.setText(retryButtonText);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                loading.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);

                onRetryClicked(category);
            }
        });

        retryButton.setVisibility(retryButtonText != null ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Removes the bottom sheet behavior from the rail list.
     */
    public void clearSheetBehavior() {
        // Detaching the behavior lets updateSheetRunnable install a fresh
        // CustomBottomSheetBehavior without the old one still attached; views outside a
        // CoordinatorLayout are left alone.
        View contentView = findViewById(R.id.rail_list_view);
        if (contentView != null && contentView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.setBehavior(null);
        }
    }

    /**
     * Shows a loading indicator while we are waiting more content in the rail.
     */
    public void setLoadingFooter(boolean shouldShow) {
        // Toggles the adapter's trailing loader item and notifies the adapter only on a real
        // change; the adapter is cast to MobileRailAdapter.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            final MobileRailAdapter railAdapter = (MobileRailAdapter) recyclerView.getAdapter();
            // Asking for the state the adapter already has returns early, so repeated calls send
            // no duplicate insert or remove notifications.
            if ((shouldShow && railAdapter.showLoader) || (!shouldShow && !railAdapter.showLoader)) {
                return;
            }

            if (!shouldShow && railAdapter.showLoader) {
                railAdapter.showLoader = false;
                // The removal is notified at the item count read after the flag is cleared; the
                // insertion below is notified at that count minus one, read after the flag is set.
                railAdapter.notifyItemRemoved(railAdapter.getItemCount());
            } else {
                railAdapter.showLoader = shouldShow;
                railAdapter.notifyItemInserted(railAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Hides the loading screen and shows our content
     */
    public void hideLoadingScreen() {
        // Restores the list and hides every part of the loading layout, the reverse of
        // showLoadingScreen.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        View loadingLayout = findViewById(R.id.rl_screen_loading);
        loadingLayout.setVisibility(View.GONE);

        View errorIcon = loadingLayout.findViewById(R.id.iv_error_icon);
        errorIcon.setVisibility(View.GONE);

        TextView errorTitle = loadingLayout.findViewById(R.id.tv_error_title);
        errorTitle.setVisibility(View.GONE);

        TextView errorMsg = loadingLayout.findViewById(R.id.tv_error_msg);
        errorMsg.setVisibility(View.GONE);

        DelayedRelativeLayout loading = loadingLayout.findViewById(R.id.drl_loading);
        loading.setVisibility(View.GONE);

        Button retryButton = loadingLayout.findViewById(R.id.bv_retry_button);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Implementations fetch the selected category's current page and report back through
     * onPageLoaded. The flag is true from the full-screen retry and false when paging.
     */
    public abstract void loadContent(boolean clearCurrentContent);

    /**
     * Handle the processed response
     */
    public void onPageLoaded(List<? extends BaseContentObject> content, boolean success, Throwable throwable) {
        // All bookkeeping for one response happens inside this block, and loadInProgress is set
        // back to false on every path that leaves it.
        synchronized (loadInProgress) {
            final CategoryUI category = getSelectedCategory();
            // A null content list is handled as a failure even when success is true.
            if (success && content != null) {
                // Check if we've got the last page loaded or everything
                if (!category.paginated || content.isEmpty() || content.size() < pageSize ||
                        (category.context != null && category.context.allContentRequested)) {
                    // Paging stops when the category is not paginated, the page is empty or short,
                    // or the category context says all content was requested. With pageSize 50, a
                    // page of 37 items marks the end, while a page of exactly 50 lets the next
                    // scroll ask again.
                    allContentLoaded = true;
                }

                // Non paginated lists are capped to one page
                if (!category.paginated && !RailViewUtils.isCompleteListCategory(category)) {
                    // With pageSize 50, a non-paginated category that returns 120 items keeps the
                    // first 50, unless RailViewUtils treats it as a complete-list category.
                    content = content.subList(0, Math.min(content.size(), pageSize));
                }
                // Pages are appended, so contentList grows across loads until showErrorScreen
                // clears it.
                if (!content.isEmpty()) {
                    contentList.addAll(content);
                } else if (contentList.isEmpty() && !isRecommendationEnabled()) {
                    // Reached by an empty result with nothing loaded yet and recommendations
                    // disabled. Recommendation menu items with GDPR consent get locally built rail
                    // assets instead of the empty error.
                    boolean isMobileRecommendationsRequest = category.menuCategory != null &&
                            category.menuCategory.menuItem != null &&
                            category.menuCategory.menuItem.isRecommendationRequest();

                    if (isMobileRecommendationsRequest && AssetRules.hasGdprConsent()) {
                        contentList.addAll(DorsafenUtils.buildRailAssets(this, category, 0));
                    } else {
                        // If we have no content already loaded, show an error on the rail
                        String message = AppUtils.getStringRes(R.string.rail_empty_result);
                        // The empty-result screen has no retry button, and this early return skips
                        // the setLoadingFooter(false) call at the end of the method.
                        showErrorScreen(message, null, false);
                        loadInProgress = false;
                        return;
                    }
                }

                contentList.size();
                populateRail();
            } else {
                // A failed later page leaves the shown items in place and steps the page number
                // back by one. This undoes the increment from loadNextPageIfNeeded, so the next
                // scroll requests the same page again.
                if (contentList != null && !contentList.isEmpty()) {
                    category.setPageNumber(selectedCategory.getPageNumber() - 1);
                } else {
                    // A failed first load replaces the screen with the error message and a retry
                    // button.
                    String message = AppUtils.getStringRes(R.string.common_error_msg_loading_content);
                    String buttonText = AppUtils.getStringRes(R.string.common_button_retry);
                    showErrorScreen(message, buttonText, true);
                }
            }

            loadInProgress = false;
        }

        // Runs outside the synchronized block and removes the paging footer after both success and
        // failure.
        setLoadingFooter(false);
    }

    /**
     * Binds contentList to the rail, creating the MobileRailAdapter on first use and handing it
     * the current list afterwards. It then sizes the sheet once layout completes and queries badge
     * status for the list.
     */
    public void populateRail() {
        if (recyclerView != null) {
            // Hide the loading screen and display our content
            hideLoadingScreen();

            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            MobileRailAdapter adapter = getRailAdapter();
            if (adapter == null) {
                adapter = new MobileRailAdapter(this, selectedCategory, contentList, categoryListener, useBadges,
                        false, false, downloadStateTracker, RailViewUtils.isDownloadsCategory(selectedCategory));
                // New adapters start with the disclaimer marked dismissed and badges following
                // useBadges; the last argument tells the adapter whether this is the downloads
                // category.
                adapter.disclaimerDismissed = true;
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(contentList);
            }
            // An entry point given in the intent takes precedence; otherwise the rail type comes
            // from the selected category.
            adapter.railType = entryPoint == RailType.UNDEFINED ? RailViewUtils.getRailType(selectedCategory) : entryPoint;

            //Header Bottom Sheet
            recyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes this sizing run once per
                            // populateRail call instead of on every later layout pass.
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (bottomSheetBehavior != null) {
                                int bottomSheetHeight = bottomSheetBehavior.getPeekHeight();

                                int recyclerViewHeigth = recyclerView.getHeight();
                                // A list no taller than the peek height is collapsed and locked: a
                                // height of 400 with a peek of 600 locks it, while a height of 900
                                // posts updateSheetRunnable to rebuild the behavior and recompute
                                // the peek.
                                if (recyclerViewHeigth > 0) {
                                    if (recyclerViewHeigth <= bottomSheetHeight) {
                                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                        bottomSheetBehavior.draggable = false;
                                    } else {
                                        handler.post(updateSheetRunnable);
                                    }
                                } else if (recyclerViewHeigth == 0 && contentList.isEmpty()) {
                                    // Zero height with nothing loaded also locks the sheet
                                    // collapsed; zero height with content changes nothing.
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    bottomSheetBehavior.draggable = false;
                                }
                            }
                        }
                    });

            // Badge status is queried for what BadgeHelper filters out of the whole contentList,
            // not just the new page.
            registerCategory(selectedCategory, BadgeHelper.filterAssets(contentList));
        }
    }

    /**
     * Refreshes the view after a change.
     */
    public void updateAssetInRail(CategoryUI category, Asset asset) {
        // Prefers the main list's adapter. Only when that list has none does it look up the
        // category's own view in categoryViews, and it uses that view only if it is visible.
        MobileRailAdapter adapter = getRailAdapter();
        RecyclerView recyclerView1 = recyclerView;
        if (adapter == null) {
            // Since we can scroll through categories, make sure we always update the adapter on the correct view
            View categoryView = categoryViews.get(category);
            if (categoryView != null && categoryView.getVisibility() == View.VISIBLE) {
                categoryView.setVisibility(View.VISIBLE);
                recyclerView1 = categoryView.findViewById(R.id.rv_list);
                if (recyclerView1 != null && recyclerView1.getAdapter() != null) {
                    adapter = (MobileRailAdapter) recyclerView1.getAdapter();
                }
            }
        }

        // Notify the adapter if we have one
        if (adapter != null && recyclerView1 != null) {
            // The status and flag handlers pass a null asset here; the download-state handler
            // passes the changed asset.
            adapter.refreshVisibleItems(asset, recyclerView1);
        }
    }

    /**
     * @return the current {@link MobileRailAdapter}.
     */
    public MobileRailAdapter getRailAdapter() {
        // Returns null before setupRecyclerView, or before populateRail has set an adapter; any
        // adapter present is cast to MobileRailAdapter.
        return recyclerView != null && recyclerView.getAdapter() != null
                ? (MobileRailAdapter) recyclerView.getAdapter() : null;
    }

    // CALLBACK METHODS

    @Override public boolean isChecked() {
        // The Checkable check is used as a trigger for up navigation and always reports true.
        navigateUp(true);
        return true;
    }

    /**
     * After onBackNavigation runs, the back press is always reported as consumed.
     */
    @Override public boolean consumeBackPress() {
        onBackNavigation();
        return true;
    }

    /**
     * Should be overridden to handle the option clicks (upgrade to pack, purchase, rent, watch all)
     */
    public abstract void onOptionClicked(final AssetActions.ButtonType type, final ContentOffer contentOffer);

    public abstract void onWatchAllClicked();

    /**
     * Called by the retry button of showRailError; empty by default.
     */
    @SuppressWarnings("PMD.UnusedFormalParameter")
    public void onRetryClicked(final CategoryUI category) {

    }

    /**
     * Shows a purchase option dialog.
     */
    public void showPurchaseDialog(final PurchaseOptionsDialog.PurchaseType purchaseType, final List<OfferKey> offers, final PurchaseOptionsDialog.ItemSelectListener listener) {
        // The dialog is added as a fragment with commitAllowingStateLoss, so it is shown even
        // after state was saved, though that commit can be lost if the activity is later restored.
        final PurchaseOptionsDialog dialog = new PurchaseOptionsDialog(purchaseType, offers, listener);
        getSupportFragmentManager().beginTransaction().add(dialog, "PurchaseAlertDialog").commitAllowingStateLoss();
    }

    /**
     * Shared click handler for the option buttons. A button's ID tag holds a string resource id
     * that selects the action, and bundle buttons also carry their offer list under the
     * RENT_OPTION tag set by refreshFolderButtons.
     */
    public final View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object id = v.getTag(AssetActions.ButtonTag.ID.tagId);
            if (id == null) {
                return;
            }
            // The tag is converted to text and parsed, so Integer tags and numeric String tags
            // both work; a non-numeric tag makes the parse throw NumberFormatException.
            final int type = Integer.valueOf(String.valueOf(id));
            // Tags that match none of the cases are ignored.
            switch (type) {
                case R.string.button_tag_bundle_own_option:
                case R.string.button_tag_bundle_rent_option:
                case R.string.programme_information_button_bundle_stacked_rent:
                case R.string.programme_information_button_bundle_stacked_own: {
                    // Get the rent options.
                    final Object obj = v.getTag(AssetActions.ButtonTag.RENT_OPTION.tagId);
                    final List<OfferKey> options = obj instanceof List ? (List<OfferKey>) obj : null;
                    // No offers means no action.
                    if (options == null || options.isEmpty()) {
                        return;
                    }
                    // Notify the listener immediately if there is only one item.
                    else if (options.size() == 1) {
                        // The first offer's type chooses between buy and rent, both for the direct
                        // call and for the dialog type.
                        if (options.get(0).offerType == ContentOffer.OfferType.BUNDLE_BUY) {
                            onOptionClicked(AssetActions.ButtonType.BUNDLE_BUY, options.get(0));
                        } else {
                            onOptionClicked(AssetActions.ButtonType.BUNDLE_RENT, options.get(0));
                        }

                    } else {
                        // Two or more offers open a purchase dialog whose selection goes to a
                        // MobileCategoriesBundleListener for this activity.
                        final PurchaseOptionsDialog.ItemSelectListener listener = new MobileCategoriesBundleListener(MobileCategories.this);
                        if (options.get(0).offerType == ContentOffer.OfferType.BUNDLE_BUY) {
                            showPurchaseDialog(PurchaseOptionsDialog.PurchaseType.PURCHASE, options, listener);
                        } else {
                            showPurchaseDialog(PurchaseOptionsDialog.PurchaseType.RENT, options, listener);
                        }
                    }
                }
                break;
                case R.string.button_tag_subscribe_option:
                    // Subscribe carries no specific offer, so null is passed.
                    onOptionClicked(AssetActions.ButtonType.SUBSCRIBE, null);
                    break;
                case R.string.button_tag_watch_all:
                    onWatchAllClicked();
                    break;
            }
        }
    };

    /**
     * Drives the header fade while the sheet is dragged and snaps the alphas when it settles.
     * onSlide reads bottomSheetBehavior, backgroundShadow, buttonsScrollView, buttonsLayout and
     * descriptionText, so they must be set before this callback is attached.
     */
    public final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            int peekHeight = bottomSheetBehavior.getPeekHeight();

            // Fade/show the background shadow
            backgroundShadow.setAlpha(slideOffset);

            // buttonMargin is the distance from the peek line to the bottom of the shadow view,
            // and the fade value shrinks from it to zero as slideOffset goes from 0 to 1. With the
            // shadow at y 0 and 1000 px tall and a peek of 600, the margin is 400, and an offset
            // of 0.25 gives 300.
            float buttonMargin = backgroundShadow.getY() + backgroundShadow.getHeight() - peekHeight;
            float buttonFadeEnd = buttonMargin - (slideOffset * buttonMargin);
            // The text uses the same fade value as the buttons; only their start and target
            // positions differ.
            float textFadeEnd = buttonMargin - (slideOffset * buttonMargin);

            // Button fading is skipped when the scroll view holding the buttons is not visible.
            if (buttonsScrollView.getVisibility() == View.VISIBLE) {
                // Fade/show the purchase buttons
                float buttonFadeStart = buttonsLayout.getY() + buttonsLayout.getHeight();
                // The buttons are fully opaque while the fade value is at or beyond their bottom
                // edge plus buttonsMarginToScroll, and fully clear at or below their bottom edge.
                float buttonFadeTarget = buttonFadeStart + buttonsMarginToScroll;
                setFadeAlpha(
                        MobileCategories.this, buttonFadeStart,
                        buttonFadeTarget, buttonFadeEnd,
                        new View[]{ buttonsLayout });
            }

            // Fade/show the description text
            float textFadeStart = descriptionText.getY() + descriptionText.getHeight();
            float textFadeTarget = textFadeStart + titleMarginToScroll;

            setFadeAlpha(
                    MobileCategories.this, textFadeStart,
                    textFadeTarget, textFadeEnd,
                    new View[]{ descriptionText });
        }

        @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Settled states snap to the ends of the fade: expanded dims the background and clears
            // the header, and collapsed or hidden undo that.
            switch (newState) {
                case BottomSheetBehavior.STATE_EXPANDED: {
                    // Show the background shadow
                    backgroundShadow.setAlpha(SHADOW_ALPHA_VISIBLE);
                    // Hide the purchase buttons
                    if (buttonsScrollView != null && buttonsScrollView.getVisibility() == View.VISIBLE) {
                        buttonsLayout.setAlpha(GROUP_ALPHA_INVISIBLE);
                    }
                    // Hide the description text
                    if (descriptionText != null && descriptionText.getVisibility() == View.VISIBLE) {
                        descriptionText.setAlpha(GROUP_ALPHA_INVISIBLE);
                    }
                }
                break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                case BottomSheetBehavior.STATE_HIDDEN: {
                    // Hide the background shadow
                    backgroundShadow.setAlpha(SHADOW_ALPHA_INVISIBLE);
                    // Show the purchase buttons
                    if (buttonsScrollView != null && buttonsScrollView.getVisibility() == View.VISIBLE) {
                        buttonsLayout.setAlpha(GROUP_ALPHA_VISIBLE);
                    }
                    // Show the description text
                    if (descriptionText != null && descriptionText.getVisibility() == View.VISIBLE) {
                        descriptionText.setAlpha(GROUP_ALPHA_VISIBLE);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Playback callbacks that toggle the overlay. prepare, setSubtitlesEnabled(false),
     * setAudioEnabled without a retry and skipNext show it, play hides it, and seven callbacks are
     * empty.
     */
    public final PlaybackControl playerListener = new PlaybackControl() {

        @Override public void prepare() {
            setOverlayVisibility(View.VISIBLE);
        }

        @Override public void setSubtitlesEnabled(boolean canRestart) {
            // A released session frees the player. Any other stop brings the overlay back.
            if (canRestart) {
                // With canRestart true the shared session is cleaned and the overlay is left
                // unchanged.
                PlaybackSessionManager.session.clean();
            } else {
                setOverlayVisibility(View.VISIBLE);
            }
        }

        @Override public void setAudioEnabled(boolean canRetry) {
            // A retry with a folder present asks the view model to reload rail state, which
            // returns through railState to onPlaybackTokenReady; otherwise the overlay is shown.
            if (canRetry && folder != null) {
                ondemandViewModel.loadRailState();
                return;
            }
            setOverlayVisibility(View.VISIBLE);
        }

        @Override public void pause() {
            if (playerManager != null) {
                StreamFlags flags = new StreamFlags();
                // The stream is allowed only for a looping background video. This path requires
                // folder and folder.background to be non-null whenever playerManager is set.
                flags.allowed = folder.background.type == Background.BackgroundType.VIDEO_LOOP;
                playerManager.attachListener(flags);
            }
        }

        @Override public void play() {
            // Playing hides the overlay and, through setOverlayVisibility, shows the bottom bar.
            setOverlayVisibility(View.GONE);
        }

        @Override public void skipNext() {
            if (folder != null) {
                // A looping background returns here, before the overlay is shown or the folder is
                // marked.
                Background background = folder.background;
                // A looping background video keeps the overlay hidden
                if (background != null && background.type == Background.BackgroundType.VIDEO_LOOP) {
                    return;
                }
            }
            setOverlayVisibility(View.VISIBLE);
            if (folder != null) {
                // For a folder without a looping background, the folder id is recorded in storage
                // as shown.
                StorageHolder.getStorage().markFolderShown(folder.id);
            }
        }

        @Override public void setSourcesWithFlags(TrackSelection first, TrackSelection second, TrackSelection third) {}

        @Override public void unmute() {}

        @Override public void setSources(TrackSelection first, TrackSelection second, TrackSelection third) {}

        @Override public void skipPrevious() {}

        @Override public void mute() {}

        @Override public void resume() {}

        @Override public void stop() {}
    };

    public final PlayerEventListener playbackRequestListener = new PlayerEventListener() {

        // Both event callbacks show the overlay whatever the event type; detail events do nothing.
        @Override public void onEvent(PlayerEventListener.PlayerEventType requestType) {
            setOverlayVisibility(View.VISIBLE);
        }

        @Override public void onEventWithMessage(PlayerEventListener.PlayerEventType requestType, String message) {
            setOverlayVisibility(View.VISIBLE);
        }

        @Override public void onEventDetail(PlayerEventListener.PlayerEventType requestType, String message) {}
    };

    /**
     * Updates the option buttons of the current folder.
     */
    public void refreshFolderButtons() {
        // Rebinds each option group for the selected category's folder, then trims the end margin
        // of the last visible group. Nothing happens without a folder or a buttons scroll view.
        final Folder folder = getFolder();
        if (folder != null && buttonsScrollView != null) {

            final AssetActions.ButtonType[] buttonTypes = AssetActions.getFolderActions(getFolder());
            for (AssetActions.ButtonType type :buttonTypes) {
                // Groups are looked up in optionGroups by button type; action types without a
                // registered group are skipped.
                final ViewGroup group = optionGroups.get(type);
                if (group != null) {
                    // The switch is on the enum ordinal, so reordering ButtonType constants
                    // changes which branch runs; ordinals other than the four listed do nothing.
                    switch (type.ordinal()) {
                        case 17:
                            AssetActions.bindSubscriptionView(this, group, folder);
                            break;
                        case 21:
                            AssetActions.bindBundleView(group, folder);
                            break;
                        case 13:
                        case 14: {
                            // Builds an offer for the folder alone, with the first flag false and
                            // no last argument; its children are the offers that the click
                            // listener later reads.
                            final ContentOffer contentOffer = AssetActions.buildBundleButton(false, type, Collections.<Asset>singletonList(folder), null);
                            // No offers hides the group. One offer shows its own label, and
                            // several show a combined label from IntentFactory.
                            if (contentOffer.children.isEmpty()) {
                                group.setVisibility(View.GONE);
                            } else {
                                group.setVisibility(View.VISIBLE);
                                if ((contentOffer.children.size() == 1)) {
                                    RailViewUtils.setButtonText(group, contentOffer.children.get(0).label);
                                } else {
                                    final String text = IntentFactory.getOptionsLabel(this, type, contentOffer.children);
                                    RailViewUtils.setButtonText(group, text);
                                }
                                // Stores the offer list under RENT_OPTION so optionClickListener
                                // can choose between a direct call and the purchase dialog.
                                group.setTag(AssetActions.ButtonTag.RENT_OPTION.tagId, contentOffer.children);
                            }

                            break;
                        }
                    }
                }
            }

            // Runs after the visibility changes above, so the last visible group is found.
            fixLastOptionMargin();
        }

    }

    /**
     * Makes the scroll view visible even when no option group is, then clears the end margin of
     * the last visible child so the row ends flush.
     */
    public void fixLastOptionMargin() {
        if (buttonsScrollView != null) {
            buttonsScrollView.setVisibility(View.VISIBLE);
            if (optionsContainer != null && optionsContainer.getChildCount() > 0) {
                try {
                    // Walks backwards and stops at the first visible group; earlier groups keep
                    // their margins.
                    for (int i = optionsContainer.getChildCount() - 1; i >= 0; i--) {
                        // Each child is cast to ViewGroup with LinearLayout parameters; a child
                        // that fits neither makes the cast throw, and the empty catch ends the
                        // pass.
                        final ViewGroup group = (ViewGroup) optionsContainer.getChildAt(i);
                        if (group.getVisibility() == View.VISIBLE) {
                            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) group.getLayoutParams();
                            params.setMarginEnd(0);
                            group.setLayoutParams(params);
                            group.requestLayout();
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads the folder from the selected category rather than from the folder field, and returns
     * null for a null or non-folder category.
     */
    public Folder getFolder() {
        CategoryUI category = selectedCategory;
        FolderCategoryUI folderCategoryUI;
        if (category != null && category instanceof FolderCategoryUI) {
            folderCategoryUI = (FolderCategoryUI) category;
        } else {
            folderCategoryUI = null;
        }
        return folderCategoryUI == null ? null : folderCategoryUI.folder;
    }

    /** Rebuilds the bottom sheet behavior of the rail list */
    public final Runnable updateSheetRunnable = new Runnable() {

        // Rebuilds the bottom sheet in a fixed order: detach the old behavior, attach and
        // configure a new collapsed one, then set the peek height from the measured header and
        // request layout.
        @Override public void run() {
            clearSheetBehavior();
            // Re-add the sheet behavior
            View contentView = findViewById(R.id.rail_list_view);
            if (contentView != null && contentView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                // backgroundShadow is looked up here, so sheetCallback can use it only after this
                // runnable has run once.
                backgroundShadow = findViewById(R.id.background_shadow);

                bottomSheetBehavior = new CustomBottomSheetBehavior();
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.setBehavior(bottomSheetBehavior);

                // Not hideable and collapse not skipped, so the sheet settles between collapsed
                // and expanded.
                bottomSheetBehavior.setHideable(false);
                bottomSheetBehavior.setSkipCollapsed(false);
                bottomSheetBehavior.setBottomSheetCallback(sheetCallback);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                // Dragging is disabled only when the list exists, has zero height and contentList
                // is empty.
                bottomSheetBehavior.draggable = recyclerView == null || recyclerView.getHeight() != 0 || !contentList.isEmpty();
                // Sets the bottomsheet height to the proper value taking into account the header bottom margin and height
                CoordinatorLayout coordinatorLayout = findViewById(R.id.content_coordinator);
                RelativeLayout header = findViewById(R.id.folder_bg);
                float headerBottomMargin = getResources().getDimension(R.dimen.rail_folder_background_subscribe_button_margin_bottom);
                float headerHeight = header.getHeight();

                // The peek height is what remains of the coordinator below the header and its
                // bottom margin: a 1800 px coordinator with a 600 px header and a 40 px margin
                // gives 1160. The value is truncated to int, and content_coordinator and folder_bg
                // must exist in the layout.
                float bottomSheetHeight = coordinatorLayout.getHeight() - (headerHeight + headerBottomMargin);
                bottomSheetBehavior.setPeekHeight((int) bottomSheetHeight);

                // Requests layout so the new behavior and peek height take effect.
                contentView.requestLayout();
            }
        }
    };

    /**
     * Returns the category currently selected.
     */
    public CategoryUI getSelectedCategory() {
        // Overridable accessor; setupRecyclerView, onPageLoaded and loadNextPageIfNeeded get the
        // category through it.
        return selectedCategory;
    }

    // LISTENERS

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventBackgroundThread(
            final app.network.result.DownloadState2 downloadState2) {

        if (downloadState2 != null && downloadState2.asset != null) {
            final String id = downloadState2.asset.getDownloadAssetId();
            final DownloadAsset asset = downloadState2.asset;

            // stateChanged is false only when the stored state for this id equals the new state
            // and that state is not Downloading. Two Downloading events in a row give true, while
            // the same non-downloading state twice gives false.
            final boolean stateChanged = !(downloadStates.get(id) == asset.getState()
                    && asset.getState() != DownloadState2.Downloading);

            downloadState2.asset.getState();
            // The new state is stored before the rails are refreshed, so the next event compares
            // against it.
            downloadStates.put(downloadState2.asset.getDownloadAssetId(), downloadState2.asset.getState());

            // The tracker shared with the adapters records the state under the DOWNLOAD attribute.
            downloadStateTracker.put2(asset, ProgramAttribute.DOWNLOAD, asset.getState());

            // This runs on the main thread, so it can read categoryViews and update the views.
            for (final CategoryUI category2 : categoryViews.keySet()) {
                // A failed state removes the id from downloadStates instead of refreshing, so the
                // next event for that asset counts as a change; unchanged states that have not
                // failed skip the refresh.
                boolean failed = GdprHelper.getFailedStatuses().contains(downloadState2.asset.getState());
                if (!failed && stateChanged) {
                    updateAssetInRail(category2, downloadState2.asset);
                } else if (failed) {
                    downloadStates.remove(downloadState2.asset.getDownloadAssetId());
                }
            }
        }
    }

    /**
     * Downloads-category handler for the same event type, so EventBus runs it alongside the one
     * above. It updates the first adapter item with the same id whose state differs, then stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(final app.network.result.DownloadState2 downloadState2) {
        if (downloadState2 != null && RailViewUtils.isDownloadsCategory(selectedCategory)) {
            if (downloadState2.asset != null && recyclerView != null && recyclerView.getAdapter() != null &&
                    recyclerView.getAdapter() instanceof MobileRailAdapter) {
                downloadState2.asset.getState();
                MobileRailAdapter adapter = (MobileRailAdapter) recyclerView.getAdapter();
                DownloadAsset downloadAsset = downloadState2.asset;
                if (downloadAsset != null) {
                    List<BaseContentObject> items = adapter.items;
                    if (items != null && !items.isEmpty()) {
                        for (int i = 0; i < adapter.items.size(); i++) {
                            try {
                                Asset asset = (Asset) adapter.items.get(i);
                                // compareOnlyId matches by id, and the state comparison skips
                                // items that already show this state.
                                if (downloadAsset.compareOnlyId(asset) && asset instanceof DownloadAsset
                                        && !downloadAsset.compareDownloadState((DownloadAsset) asset)) {
                                    // Assets in a failed state leave the rail
                                    if (GdprHelper.getFailedStatuses().contains(downloadAsset.getState())) {
                                        // A failed download is removed from the adapter's list in
                                        // place and notified as a removal at that position.
                                        adapter.items.remove(i);
                                        adapter.notifyItemRemoved(i);
                                        return;
                                    }
                                    ((DownloadAsset) asset).setState(downloadAsset.getState());
                                    ((DownloadAsset) asset).setProgress(downloadAsset.getProgress());
                                    // Otherwise the state and progress are copied onto the item
                                    // and only that row is rebound.
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            } catch (ClassCastException e) {
                                // Items that are not assets are skipped
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ItemState itemState) {
        // When a player exists and AssetRules.isNonMobileOrAllowed() is false, the session is
        // unmuted and the overlay is shown before the base handler runs.
        if (playerManager != null && !AssetRules.isNonMobileOrAllowed()) {
            PlaybackSessionManager.session.setMuted(false);
            setOverlayVisibility(View.VISIBLE);
        }
        super.onEventMainThread(itemState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AssetDownloadStatusResponse response) {
        // Only responses whose message was still pending are handled, and removing the message
        // keeps a second response with the same message from being applied.
        if (pendingRequestIds.remove(response.message)) {
            final CategoryUI category = pendingCategories.remove(response.message);
            // Failed responses and unknown tags are dropped once they are removed from the pending
            // collections.
            if (category != null && response.success) {
                // Update the tracker.
                if (response.assetResults != null && !response.assetResults.isEmpty()) {
                    // Successful results are merged into the shared tracker, keeping entries from
                    // earlier queries.
                    downloadStateTracker.assetResults.putAll(response.assetResults);
                    downloadStateTracker.assetProgress.putAll(response.assetProgress);

                    // Notify the category.
                    updateAssetInRail(category, null);
                } else {
                    // A successful response with no results empties the tracker's results but
                    // leaves its progress map unchanged.
                    downloadStateTracker.assetResults.clear();
                }
            }
        }
    }

    /**
     * Any FlagHolder event refreshes every registered rail with no specific asset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(final FlagHolder flags) {
        for (final CategoryUI category : categoryViews.keySet()) {
            updateAssetInRail(category, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the lookups below and before readIntentExtras, which sets
        // the toolbar title.
        setContentView(R.layout.activity_with_whats_on_bar);

        viewStub = findViewById(R.id.vs_viewstub);

        titleMarginToScroll = getResources().getDimension(R.dimen.folder_category_title_description_margin_to_scroll);
        buttonsMarginToScroll = getResources().getDimension(R.dimen.folder_category_buttons_margin_to_scroll);

        // Read the parameters from the intent
        if (selectedCategory == null) {
            // Intent extras are read only while selectedCategory is still null.
            readIntentExtras();
        }

        ondemandViewModel = new ViewModelProvider(this).get(OndemandViewModel.class);
        // railState delivers a pair whose first value is the success flag and whose second is the
        // DRM info; both are cast here.
        ondemandViewModel.railState.observe(this, result -> onPlaybackTokenReady((Boolean) result.first, (DrmInfo) result.second));
        ondemandViewModel.contentReady.observe(this, ignored -> {
            setOverlayVisibility(View.VISIBLE);
        });
        ondemandViewModel.subscriptionReady.observe(this, this::onPlayerReset);
        ondemandViewModel.observeSources();
    }

    /**
     * On success, sets the DRM license data when present and sends the tracking id with request
     * parameters built from assetFile; on failure, only the overlay is shown.
     */
    public void onPlaybackTokenReady(boolean success, DrmInfo drmInfo) {
        // If we got the stream token we can start the playback
        if (success) {
            if (drmInfo != null) {
                // The option key is a fixed string. With a null drmInfo no option is set, but the
                // event is still sent.
                PlaybackSessionManager.session.setOption("ssp_tk_n", drmInfo.licenseData);
            }

            PlaybackSessionManager.session.sendCustomEvent(trackingId, PlaybackHelper.buildRequestParams(assetFile));
        } else {
            setOverlayVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerManager != null) {
            // On destroy the shared session is switched to looping when a player manager is in
            // use, as in onPause and onPlayerReset.
            PlaybackSessionManager.session.setLooping(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hide the overlay
        setOverlayVisibility(View.VISIBLE);
        // Drops any pending sheet rebuild so that it does not run while paused.
        handler.removeCallbacks(updateSheetRunnable);
        if (playerManager != null) {
            PlaybackSessionManager.session.setLooping(true);
        }

    }

    // METHODS

    /**
     * Used to load the next page of contents if needed.
     */
    public void loadNextPageIfNeeded(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // Once the last page has arrived, no further requests are made.
        if (allContentLoaded) {
            return;
        }

        // Compares against the number of loaded items, not the adapter's count.
        final int totalItemCount = contentList.size();
        final int paginationSensibility = 15;

        // With 100 loaded items, a first visible position of 80 plus 6 attached children gives 86,
        // which reaches 100 - 15 = 85 and triggers a load; position 70 gives 76 and does not. A
        // load already in progress blocks another.
        if ((firstVisibleItemPosition + lastVisibleItemPosition) >= totalItemCount - paginationSensibility &&
                !loadInProgress) {
            // If we are scrolling and we are close to the end,
            // we should request for the next page, if available
            final CategoryUI categoryUI = getSelectedCategory();
            if (categoryUI != null) {
                // The page number is advanced once here by incrementPageNumber. On failure
                // onPageLoaded steps it back by one.
                categoryUI.incrementPageNumber();
                categoryUI.getPageNumber();
                // Shows the footer loader, then asks the subclass for the next page, which
                // onPageLoaded appends because clearCurrentContent is false.
                setLoadingFooter(true);
                loadContent(false);
            }
        }
    }

    /**
     * Inflates a rail_list view with its list shown and the loader visible, registers it in
     * categoryViews, and returns it without attaching it to the content view.
     */
    public View createRailView(final String categoryTitle, final int railPos) {
        // Grab the current container for fragments dynamically added
        ViewGroup vg = getContentView();

        // Returns null when there is no content view to inflate against.
        if (vg == null) {
            return null;
        }

        // Inflate view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content view is used only to build layout parameters. The view is then keyed by
        // casting this to MobileOnDemandCategoryActivity, so this method requires that subclass.
        View child = inflater.inflate(R.layout.rail_list, vg, false);

        // Add the view to our hash-map
        categoryViews.put(((MobileOnDemandCategoryActivity) this).selectedCategory, child);
        TextView categoryTextView = child.findViewById(R.id.tv_category);
        // This local list shadows the recyclerView field, so the field and getRailAdapter are
        // unaffected.
        RecyclerView recyclerView = child.findViewById(R.id.rv_list);
        recyclerView.setVisibility(View.GONE);

        // Loader and spinner start visible and the error and retry views hidden, the initial state
        // that showRailError later changes.
        LinearLayout loadingLayout = child.findViewById(R.id.v_loading_list);
        loadingLayout.setVisibility(View.VISIBLE);

        TextView errorMsg = child.findViewById(R.id.tv_error_msg);
        errorMsg.setVisibility(View.GONE);

        Button retryButton = child.findViewById(R.id.bv_retry_button);
        retryButton.setVisibility(View.GONE);

        DelayedRelativeLayout loading = child.findViewById(R.id.drl_loading);
        loading.setVisibility(View.VISIBLE);

        // Setup the layout with the proper spacing
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        // This spacing decoration is not stored in itemDecoration, so updateItemDecoration cannot
        // remove it.
        RailViewUtils.addSpacingDecoration(recyclerView, getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin));

        // Only rails after the first one display a title.
        if (railPos > 0) {
            categoryTextView.setText(categoryTitle);
            categoryTextView.setVisibility(View.VISIBLE);
        } 

        return child;
    }
}
