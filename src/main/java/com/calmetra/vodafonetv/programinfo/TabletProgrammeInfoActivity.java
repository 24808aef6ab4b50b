/*
 * Shows a programme's details on a tablet: a pager with one details fragment per episode (or a
 * single page for a non-series asset), previous and next arrows, a drop-down season and episode
 * list, related-content rails and a background image in the header. showLoadingState must run
 * first, because it finds the arrow, list, loading and error views, loads the slide animations and
 * attaches the episode list fragment. Then bindSeasons or hideErrorState builds the pager. Page
 * changes, arrow taps, list picks and deletions all go through selectEpisode and setCurrentPage,
 * which keep the season and episode cursors in programmeViewModel.currentProgram in step with the
 * pager, the arrows, the info label and the header image.
 */
package com.calmetra.vodafonetv.programinfo;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.CustomHorizontalRecyclerView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Season;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.FolderRelatedCategoryUI;

import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.content.merge.BaseRequest;
import app.content.model.CategoryState;
import app.device.chooser.RecordingsDeleteListDialog;
import app.model2.ImageType;
import app.model2.RecordingStatus;
import app.programme.info.ProgrammeDetailsFragment;
import app.programme.info.SeasonEpisodeListFragment;
import app.rail.TabletRailAdapter;
import app.tv.rail.content.EpisodeIndex;
import app.tv.rail.content.SeasonEpisodeIndex;
import app.ui.scroll.PaginationScrollListener;

import java.util.List;

public class TabletProgrammeInfoActivity extends ProgrammeInfoActivity
{
    public ViewPager pager;
    public ProgrammeFragmentAdapter pagerAdapter;
    /**
     * Stays -1 until setCurrentPage first moves the pager to a valid page; onPageSelected uses -1
     * to skip the title update before then.
     */
    public int currentPage = -1;
    public FrameLayout episodeListContainer;
    public TextView episodeInfoText;
    public ImageView previousArrow;
    public ImageView forwardArrow;
    public ImageView downArrow;
    public ImageView backgroundOverlay;
    /**
     * Width divided by height of the background dimensions, set in onCreate; updateHeader divides
     * the background view's width by it to get the image height.
     */
    public float backgroundAspectRatio;
    public Animation slideOutAnimation;
    public Animation slideInAnimation;

    public LinearLayout loadingList;
    public TextView errorMessage;
    public Button retryButton;
    public ProgressBar loadingProgress;

    /**
     * Keeps the arrows, the episode cursors, the selected asset and the header in step with
     * whichever page the user swipes to or the code selects.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            // During a drag, position is the page at the left edge, so the arrows follow the page
            // being left until the new one settles.
            updateArrowVisibility(position);
        }

        @Override
        public void onPageSelected(int position)
        {
            // Maps the pager position to a season number and episode index; a position missing
            // from episodeLocations clears the selected asset.
            SeasonEpisodeIndex seasonEpisodeIndex = programmeViewModel.currentProgram.episodeLocations.get(position);
            if (seasonEpisodeIndex != null)
            {
                selectEpisode(seasonEpisodeIndex.seasonIndex, seasonEpisodeIndex.episodeIndex);

                Season season = programmeViewModel.currentProgram.seasonByNumber.get(seasonEpisodeIndex.seasonIndex);
                // An episode slot holds a list of assets; only its first asset feeds the header
                // and the selection, so a missing season, an index past the end or an empty slot
                // all fall back to no selection.
                if (season != null && season.seasonEpisodes != null && season.seasonEpisodes.size() > seasonEpisodeIndex.episodeIndex && !season.seasonEpisodes.get(seasonEpisodeIndex.episodeIndex).isEmpty())
                {
                    Asset futureAsset = season.seasonEpisodes.get(seasonEpisodeIndex.episodeIndex).get(0);
                    updateHeader(futureAsset);
                    setSelectedAsset(futureAsset);
                }
                else
                {
                    setSelectedAsset(null);
                }
            }
            else // in case we can't find the current episode
            {
                setSelectedAsset(null);
            }

            // Because setCurrentPage writes currentPage only after moving the pager, a selection
            // reported during that first move still sees -1 and leaves the title alone.
            if (currentPage != -1) // only once a page has been set
            {
                updateTitleText();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            // Ignore
        }
    };

    /**
     * Set by both animation listeners while the episode list slides in or out; showEpisodeList and
     * hideEpisodeList do nothing while it is true, so a second tap cannot start another animation
     * over a running one.
     */
    public Boolean animationRunning = false;

    /**
     * Attached to the slide-out animation: it hides disableScreenView only when the slide-out
     * ends, so the content behind stays covered until the list has fully left.
     */
    public final Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            synchronized (animationRunning)
            {
                animationRunning = true;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            if (disableScreenView != null)
            {
                disableScreenView.setVisibility(View.GONE);
            }
            synchronized (animationRunning)
            {
                animationRunning = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
            // Ignore
        }
    };

    /**
     * Attached to the slide-in animation: it shows disableScreenView as soon as the list starts to
     * drop down, covering the content behind it.
     */
    public final Animation.AnimationListener showAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            if (disableScreenView != null)
            {
                disableScreenView.setVisibility(View.VISIBLE);
            }
            synchronized (animationRunning)
            {
                animationRunning = true;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            synchronized (animationRunning)
            {
                animationRunning = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
            // Ignore
        }
    };

    /**
     * Listener interested in the arrows and episode info click events.
     */
    public final View.OnClickListener arrowClickListener = v -> {
        // The down arrow and the season and episode label both open the episode list; only
        // setEpisodeNavigationEnabled(true) attaches this listener to those two views, while the
        // two side arrows get it in showLoadingState.
        switch (v.getId())
        {
            case R.id.iv_down_arrow:
            case R.id.tv_season_episode_info:
                showEpisodeList();
                break;
            case R.id.iv_previous_arrow:
                goToPreviousPage();
                break;
            case R.id.iv_forward_arrow:
                goToNextPage();
                break;
            default:
                break;
        }
    };

    @Override
    public void onIndexChanged(int state)
    {
        // Ignore
    }

    @Override
    public void onBack()
    {
        // A back request from the episode list only closes the list; it does not leave the screen.
        hideEpisodeList();
    }

    @Override
    public void onDismissRequested()
    {
        // Ignore
    }

    @Override
    public void bindSeasons(@Nullable List<Season> seasons, @Nullable Asset lastWatchedEpisode, int episodeIndex)
    {
        // With no seasons the screen falls back to the single-page mode of hideErrorState instead
        // of a per-episode pager.
        if (seasons == null || seasons.isEmpty())
        {
            hideErrorState();
        }
        else
        {
            refreshDownloadStates();

            showTitle();

            // Series mode makes the page count equal to currentProgram.totalEpisodes;
            // episodeListContainer, episodeInfoText and downArrow used below must already have
            // been found by showLoadingState.
            pagerAdapter = new ProgrammeFragmentAdapter(getSupportFragmentManager(), true);
            pager = findViewById(R.id.vp_pager);
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(pageChangeListener);

            episodeListContainer.setVisibility(View.GONE);
            episodeInfoText.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            // The down arrow and the label are clickable only when there is more than one episode
            // to move between.
            setEpisodeNavigationEnabled(programmeViewModel.currentProgram.totalEpisodes > 1);

            // select the last watched episode
            if (lastWatchedEpisode != null)
            {
                // update pager
                setCurrentPage(episodeIndex);
                // episodeCursor and seasonCursor are passed in that order on purpose:
                // selectEpisode stores the season number in episodeCursor and the episode index in
                // seasonCursor.
                updateArrowVisibility(episodeIndex);
                selectEpisode(programmeViewModel.currentProgram.episodeCursor, programmeViewModel.currentProgram.seasonCursor);
            }
        }

        // Both branches end here, so the loading, error and retry views are hidden whether a
        // series pager or a single page was built.
        if (pager != null)
        {
            pager.setVisibility(View.VISIBLE);
        }
        loadingList.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);

        super.hideLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // get views
        backgroundOverlay = findViewById(R.id.iv_background_overlay);

        // calculate the aspect ratio to be applied to the background
        backgroundAspectRatio = getResources().getDimension(R.dimen.programme_information_program_background_width) / getResources().getDimension(R.dimen.programme_information_program_background_height);
    }

    @Override
    public void onSeasonsLoaded()
    {
        // Copies the asset, fallback asset and rail type from the detail state so the related
        // rails are requested for this programme.
        railsViewModel.relatedType = programmeViewModel.detailState.railType;
        railsViewModel.asset = programmeViewModel.detailState.asset;
        railsViewModel.fallbackAsset = programmeViewModel.detailState.previousAsset;
        railsViewModel.endOfRail = false;
        railsViewModel.useRelatedRails = true;
        // The 20 and 10 match the item limits bindRailItems applies to ordinary and folder-related
        // rails.
        railsViewModel.pageOffset = 20;
        railsViewModel.folderPageOffset = 10;
        railsViewModel.loadRelatedCategories();
    }

    @Override
    public void onAssetSelected(Season season, int episodeIndex, Asset storeAsset)
    {
        // Update Arrow
        if (seasonsController != null)
        {
            // The list fragment gets both the season and episode index and the position worked out
            // by findEpisodeIndex.
            int position = findEpisodeIndex(season, episodeIndex);
            seasonsController.selectEpisode(season, episodeIndex, position);
        }
        selectEpisode(season.seasonNumber, episodeIndex);

        // update pager
        Integer seasonStartIndex = programmeViewModel.currentProgram.seasonStartIndex.get(season.seasonNumber);
        if (seasonStartIndex == null)
        {
            seasonStartIndex = 0;
        }
        // Example: seasonStartIndex 10, a season of 4 episodes and episodeIndex 1 give page 10 -
        // (4 - 1) = 7; a season missing from the map counts as 0, and any result below 0 or past
        // the last page is ignored by setCurrentPage.
        setCurrentPage(seasonStartIndex - (season.seasonEpisodes.size() - episodeIndex));
        // A pick made from the open drop-down list also closes it.
        if (episodeListContainer.isShown())
        {
            hideEpisodeList();
        }

        updateTitleText();
    }

    @Override
    public void loadContent()
    {
        super.loadContent();

        // disable the disappearing transition of the rail list
        LayoutTransition layoutTransition = new LayoutTransition();
        // Only the disappearing transition is turned off, so rails removed from listsArea vanish
        // at once while added or moved rails still animate.
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        listsArea.setLayoutTransition(layoutTransition);
    }

    @Override
    public void refreshContent()
    {
        super.refreshContent();

        // set the retry button text
        setTextResource(retryButton, R.string.common_button_retry);
    }

    @Override
    public View createRailView(RailViewUtils.DetailSection section, String title)
    {
        // get layout inflater
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate rail view and set gone by default
        View railView = inflater.inflate(R.layout.rail_list, listsArea, false);
        // The rail stays hidden until bindRailItems receives at least one item; a rail that only
        // ever gets an empty list is never shown.
        railView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginLeft = (int) getResources().getDimension(R.dimen.programme_information_related_assets_list_margin_left);
        params.leftMargin = marginLeft;
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.rail_list_margin_top);
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.rail_category_margin_bottom);
        // The genres rail's title view is stored in the shared titleView field so bindRailItems
        // can later set the text returned by getCategoryTitle for the genres section.
        if (RailViewUtils.DetailSection.GENRES == section)
        {
            // keep the genres title for later updates
            titleView = railView.findViewById(R.id.tv_category);
            titleView.setText(title);
            titleView.setEnabled(false);
            titleView.setLayoutParams(params);
        }
        else
        {
            TextView relatedTitle = railView.findViewById(R.id.tv_category);
            relatedTitle.setText(title);
            relatedTitle.setEnabled(false);
            relatedTitle.setLayoutParams(params);
        }

        // Set the margins
        CustomHorizontalRecyclerView listView = railView.findViewById(R.id.rv_list);
        // The same left margin dimension is used for the title margin, the recycler's side margin
        // and its left and right padding, so the title and the first item line up.
        int sidesMargins = Math.round(getResources().getDimension(R.dimen.programme_information_related_assets_list_margin_left));
        listView.setSidesMargin(sidesMargins);

        listView.setPadding((int) getResources().getDimension(R.dimen.programme_information_related_assets_list_margin_left), 0,
                            (int) getResources().getDimension(R.dimen.programme_information_related_assets_list_margin_left), 0);

        // start with the list hidden
        listView.setVisibility(View.GONE);

        // set the loading view visible
        LinearLayout loadingList = railView.findViewById(R.id.v_loading_list);
        loadingList.setVisibility(View.VISIBLE);

        // set the error text as gone
        TextView errorMessage = railView.findViewById(R.id.tv_error_msg);
        errorMessage.setVisibility(View.GONE);

        // set the retry button text and hide it
        Button retryButton = railView.findViewById(R.id.bv_retry_button);
        setTextResource(retryButton, R.string.common_button_retry);
        retryButton.setVisibility(View.GONE);

        DelayedRelativeLayout layoutLoading = railView.findViewById(R.id.drl_loading);
        layoutLoading.setVisibility(View.VISIBLE);
        return railView;
    }

    @Override
    public void bindRailItems(@NonNull View railView, @NonNull CategoryState categoryState, List<? extends BaseContentObject> items)
    {
        // get the loading layout
        LinearLayout loadingList = railView.findViewById(R.id.v_loading_list);
        // set loading list gone
        loadingList.setVisibility(View.GONE);

        // get list and it's adapter
        RecyclerView listView = railView.findViewById(R.id.rv_list);
        listView.setHasFixedSize(true);
        RecyclerView.Adapter existingAdapter = listView.getAdapter();

        if (!items.isEmpty())
        {
            // A rail that already has an adapter only receives the new items as a diff; layout
            // manager, limits and pagination are set up once, on the first non-empty bind.
            if (existingAdapter != null)
            {
                ((TabletRailAdapter) existingAdapter).updateItemsWithDiff(items);
            }
            else
            {
                // When the genres title was stored, it gets its text from the view model;
                // otherwise this rail's own title gets the primary_color2 colour.
                if (titleView != null)
                {
                    String title = railsViewModel.getCategoryTitle(RailViewUtils.DetailSection.GENRES, null);
                    titleView.setText(title);
                }
                else
                {
                    // get the rail category title view
                    TextView titleView = railView.findViewById(R.id.tv_category);
                    // set the rail category title color
                    titleView.setTextColor(ContextCompat.getColor(this, R.color.primary_color2));
                }

                // configure layout manager
                LinearLayoutManager manager = new UnscrollableLinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                listView.setLayoutManager(manager);
                // set list visible
                listView.setVisibility(View.VISIBLE);

                // limit item count
                if (categoryState.categoryUi != null || items.size() > 20)
                {
                    if (items.size() > (categoryState.categoryUi instanceof FolderRelatedCategoryUI ? 10 : 20))
                    {
                        items = items.subList(0, (categoryState.categoryUi instanceof FolderRelatedCategoryUI ? 10 : 20));
                    }
                }
                // set list adapter
                TabletRailAdapter newAdapter = new TabletRailAdapter(getApplicationContext(), items, categoryListener, eventState);
                newAdapter.mediaConfig = RailViewUtils.getRailType(categoryState.categoryUi);
                listView.setAdapter(newAdapter);

                // add list scroll listener
                final CategoryUI categoryUI = categoryState.categoryUi;
                // Paging is only wired for paginated categories; each further page goes back
                // through loadCategory and reaches this method again as a diff update.
                if (categoryUI != null && categoryUI.paginated)
                {
                    listView.addOnScrollListener(new PaginationScrollListener(manager, categoryUI)
                    {
                        @Override
                        public void loadNextPage()
                        {
                            CategoryUI category = categoryState.categoryUi;
                            // only request more when nothing is loading and content remains
                            if (!category.isLoadingContent && !category.isAllContentLoaded)
                            {
                                // The page number moves on only when the category has a context;
                                // otherwise the same page is requested again.
                                if (category.context != null)
                                {
                                    category.incrementPageNumber();
                                }
                                railsViewModel.loadCategory(categoryState, BaseRequest.AuthMode.NORMAL);
                            }
                        }
                    });
                }
                railView.setVisibility(View.VISIBLE);
            }
            // block the list scroll when the first item is a filler object
            if (listView.getLayoutManager() != null && listView.getLayoutManager() instanceof UnscrollableLinearLayoutManager)
            {
                UnscrollableLinearLayoutManager unscrollableLinearLayoutManager = (UnscrollableLinearLayoutManager) listView.getLayoutManager();
                if (!items.isEmpty() && items.get(0) instanceof FilerAsset)
                {
                    unscrollableLinearLayoutManager.scrollEnabled = false;
                }
                else
                {
                    unscrollableLinearLayoutManager.scrollEnabled = true;
                }
            }

            // GdprHelper.filterAssetObjects filters the items before they are cached for this
            // category; this runs on both first binds and diff updates.
            cacheCategory(categoryState.categoryUi, GdprHelper.filterAssetObjects(items));
        }
    }

    @Override
    public void hideLoading()
    {
        super.hideLoading();
    }

    @Override
    public void hideErrorState()
    {
        // Builds the single-page mode: the adapter in non-series mode always reports one page,
        // showing the detail state's asset.
        showTitle();

        pagerAdapter = new ProgrammeFragmentAdapter(getSupportFragmentManager(), false);
        pager = findViewById(R.id.vp_pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

        // These views are looked up again here, so this path does not depend on showLoadingState
        // having found them.
        episodeListContainer = findViewById(R.id.fl_episode_list);
        episodeListContainer.setVisibility(View.GONE);
        downArrow = findViewById(R.id.iv_down_arrow);
        downArrow.setVisibility(View.GONE);

        CharSequence seasonEpisodeText = null;
        Asset asset = programmeViewModel.detailState.asset;
        if (asset != null && asset.isSeries())
        {
            // Season number 0 gets no label here, so a special season shows no season and episode
            // text in this mode.
            if (asset.seasonNumber != 0) // case is not a special season, so we add season episode info
            {
                seasonEpisodeText = AppUtils.getSeasonEpisodeLabel(this, asset);
            }
        }
        setSelectedAsset(asset);
        episodeInfoText = findViewById(R.id.tv_season_episode_info);
        // There is nothing to page through, so the down arrow is hidden and the label is not
        // clickable.
        setEpisodeNavigationEnabled(false);
        setEpisodeInfoText(seasonEpisodeText);
    }

    @Override
    public void showLoadingState()
    {
        // Loads the slide animations that showEpisodeList and hideEpisodeList start; both methods
        // must not run before this one.
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dropdown_slide_out_top);
        slideOutAnimation.setAnimationListener(hideAnimationListener);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dropdown_slide_in_top);
        slideInAnimation.setAnimationListener(showAnimationListener);
        downArrow = findViewById(R.id.iv_down_arrow);
        previousArrow = findViewById(R.id.iv_previous_arrow);
        forwardArrow = findViewById(R.id.iv_forward_arrow);
        previousArrow.setOnClickListener(arrowClickListener);
        forwardArrow.setOnClickListener(arrowClickListener);
        episodeListContainer = findViewById(R.id.fl_episode_list);
        episodeInfoText = findViewById(R.id.tv_season_episode_info);
        loadingList = findViewById(R.id.v_loading_list);
        errorMessage = findViewById(R.id.tv_error_msg);
        retryButton = findViewById(R.id.bv_retry_button);
        loadingProgress = findViewById(R.id.pb_loading);

        // Passing -1 hides both side arrows until a page is selected.
        updateArrowVisibility(-1);

        seasonsController = new SeasonEpisodeListFragment();
        Bundle args = new Bundle();
        Asset asset = programmeViewModel.detailState.asset;
        // The episode list fragment gets the series id of the detail asset, or null when there is
        // no asset.
        args.putString("com.calmetra.vodafonetv.bundle.arg.SERIES_ID", asset != null ? asset.seriesId : null);
        seasonsController.setArguments(args);
        // The season and episode list fragment is hosted in fl_episode_list, the same container
        // the drop-down animations move.
        replaceFragment(seasonsController, R.id.fl_episode_list, false, -1, -1);
    }

    @Override
    public void updateHeader(Asset asset)
    {
        // Locks on the activity while the current view sizes are read and the image request is
        // started.
        synchronized (this)
        {
            // Skips the call with no asset, or until the title is shown and the layout is ready,
            // since the size of contentBackground is needed for the image request.
            if (asset == null || !titleShown || !layoutReady)
            {
                return;
            }

            // Example: a 1200 pixel wide background with a ratio of 16/9 asks for a 600 by 337
            // image, since 1200 / 1.78 = 675 and half of that is 337.
            int halfWidth = contentBackground.getWidth() / 2;
            int halfHeight = (int) ((contentBackground.getWidth() / backgroundAspectRatio) / 2);
            String path = asset.getPicture(ImageType.BACKGROUND, halfWidth, halfHeight);

            String cachePath = null;
            // Only downloaded assets get a cache key, so their background can be found by key;
            // other assets pass a null cache path.
            if (asset instanceof DownloadAsset)
            {
                cachePath = GdprHelper.buildCacheKey(asset, ImageType.BACKGROUND, path);
            }

            ImageLoader.loadPathOrUri(
                    getApplicationContext(),
                    cachePath,
                    IntentFactory.toUri(path),
                    null,
                    halfWidth,
                    halfHeight,
                    ImageLoader.ScaleType.FIT,
                    contentBackground,
                    Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public void onItemUpdated(String uniqueKey, int position)
    {
        // Only series keep positions by unique key; the list selection is then refreshed with the
        // current season number and episode index.
        if (programmeViewModel.detailState.isSeries)
        {
            episodeIndexById.put(uniqueKey, position);
            EpisodeIndex currentProgram = programmeViewModel.currentProgram;
            updateEpisodeList(currentProgram.seasonByNumber.get(currentProgram.episodeCursor), programmeViewModel.currentProgram.seasonCursor);
        }
    }

    /**
     * Moves the pager to the next page. Transition animation is enabled for this scroll.
     */
    public final void goToNextPage()
    {
        if (pager != null)
        {
            int newPage = pager.getCurrentItem() + 1;
            // Stops at the last page, which is totalEpisodes - 1.
            if (newPage < programmeViewModel.currentProgram.totalEpisodes)
            {
                pager.setCurrentItem(newPage, true);
            }
        }
    }

    /**
     * Moves the pager to the previous page. Transition animation is enabled for this scroll.
     */
    public final void goToPreviousPage()
    {
        if (pager != null)
        {
            int newPage = pager.getCurrentItem() - 1;
            if (newPage >= 0)
            {
                pager.setCurrentItem(newPage, true);
            }
        }
    }

    public final void setCurrentPage(int page)
    {
        // Out-of-range pages are ignored and currentPage keeps its old value. Because
        // getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page
        // fragment, so a page reflects the latest episode data.
        if (pager != null && pagerAdapter != null && page >= 0 && page < programmeViewModel.currentProgram.totalEpisodes)
        {
            pager.setCurrentItem(page, true);
            pagerAdapter.notifyDataSetChanged();
            currentPage = page;
        }
    }

    /**
     * Adapter used as part of the arrows and pager logic.
     */
    public class ProgrammeFragmentAdapter extends FragmentStatePagerAdapter
    {
        /**
         * True for the per-episode pager built by bindSeasons, false for the single page built by
         * hideErrorState.
         */
        public boolean seriesMode;

        public ProgrammeFragmentAdapter(FragmentManager fm, boolean seriesMode)
        {
            super(fm);

            this.seriesMode = seriesMode;
        }

        @Override
        public Fragment getItem(int position)
        {
            // inflate the targeted fragment
            ProgrammeDetailsFragment fragment = new ProgrammeDetailsFragment();
            // create bundle to send to the fragment
            Bundle arguments = new Bundle();
            // get the asset to be displayed and put it in the bundle
            Asset value = null;
            // In series mode page n shows firstEpisodes[n]; a position past the end of that list
            // passes a null asset to the fragment.
            if (seriesMode)
            {
                List<Asset> firstEpisodes = programmeViewModel.currentProgram.firstEpisodes;
                if (firstEpisodes != null && firstEpisodes.size() > position)
                {
                    value = firstEpisodes.get(position);
                }
            }
            else
            {
                value = programmeViewModel.detailState.asset;
            }

            arguments.putSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_ASSET", value);
            arguments.putString("com.calmetra.vodafonetv.intent.extra.SELECTED_ASSET_REQUEST_ID", programmeViewModel.detailState.title);
            arguments.putSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SERIES_ASSET", programmeViewModel.detailState.series);
            arguments.putSerializable("com.calmetra.vodafonetv.intent.extra.IS_SERIES_EVENT", seriesMode);
            // The top-level entry point is passed as its ordinal, not as the enum itself.
            arguments.putSerializable("com.calmetra.vodafonetv.intent.extra.TOPLEVEL_ENTRY_POINT", entryPoint.ordinal());
            arguments.putString("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT", programmeViewModel.detailState.railType.toString());
            Channel channel = programmeViewModel.detailState.channel;
            if (channel != null)
            {
                arguments.putSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CHANNEL", channel);
            }
            fragment.setArguments(arguments);

            // return the created fragment
            return fragment;
        }

        @Override
        public int getCount()
        {
            int value;
            if (seriesMode)
            {
                value = programmeViewModel.currentProgram.totalEpisodes;
            }
            else
            {
                value = 1;
            }
            return value;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return null;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting every page as gone makes the pager drop and recreate all fragments on each
            // notifyDataSetChanged, for example after an episode is deleted.
            return PagerAdapter.POSITION_NONE;
        }
    }

    //================================================================================
    // Episode list
    //================================================================================

    /**
     * Handles a back action: hides the episode list when it is shown, otherwise navigates back.
     *
     * @return always true.
     */
    @Override
    public boolean consumeBackPress()
    {
        // isShown also needs the container's parents to be visible, so a list hidden by a parent
        // counts as closed and back leaves the screen.
        if (episodeListContainer != null && episodeListContainer.isShown())
        {
            hideEpisodeList();
        }
        else
        {
            onBackNavigation();
        }

        return true;
    }

    public final void showEpisodeList()
    {
        synchronized (animationRunning)
        {
            if (!animationRunning && episodeListContainer != null)
            {
                // episodeCursor holds the season number and seasonCursor the episode index, so the
                // list opens on the episode shown in the pager.
                Season season = programmeViewModel.currentProgram.seasonByNumber.get(programmeViewModel.currentProgram.episodeCursor);
                updateEpisodeList(season, programmeViewModel.currentProgram.seasonCursor);
                // bringToFront draws the list above the pager and rails before it slides in.
                episodeListContainer.bringToFront();
                episodeListContainer.setVisibility(View.VISIBLE);
                episodeListContainer.startAnimation(slideInAnimation);
            }
        }
    }

    public final void hideEpisodeList()
    {
        synchronized (animationRunning)
        {
            if (!animationRunning && episodeListContainer != null)
            {
                episodeListContainer.startAnimation(slideOutAnimation);
                // The container is set to GONE right after the slide-out starts; disableScreenView
                // stays visible until the animation listener hides it at the end.
                episodeListContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void setEpisodeNavigationEnabled(boolean enabled)
    {
        if (enabled)
        {
            downArrow.setVisibility(View.VISIBLE);
            episodeInfoText.setOnClickListener(arrowClickListener);
            downArrow.setOnClickListener(arrowClickListener);
        }
        else
        {
            downArrow.setVisibility(View.GONE);
            episodeInfoText.setOnClickListener(null);
            // Removing the listener does not make a view unclickable again, so the label is set
            // not clickable as well.
            episodeInfoText.setClickable(false);
            downArrow.setOnClickListener(null);
        }
    }

    public final void updateArrowVisibility(int selectedPage)
    {
        if (previousArrow != null && forwardArrow != null)
        {
            // update current arrow visibility
            if (selectedPage == -1)
            {
                previousArrow.setVisibility(View.GONE);
                forwardArrow.setVisibility(View.GONE);
            }
            else if (selectedPage == 0) // case the we are at first page
            {
                previousArrow.setVisibility(View.GONE);

                if (programmeViewModel.currentProgram.totalEpisodes > 1)
                {
                    forwardArrow.setVisibility(View.VISIBLE); // other pages exists to navigate
                }
                else
                {
                    forwardArrow.setVisibility(View.GONE); // there is just 1 page
                }
            }
            else if (selectedPage == programmeViewModel.currentProgram.totalEpisodes - 1) // case we are at the last page
            {
                previousArrow.setVisibility(View.VISIBLE);
                forwardArrow.setVisibility(View.GONE);
            }
            else
            {
                previousArrow.setVisibility(View.VISIBLE);
                forwardArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setEpisodeInfoText(CharSequence text)
    {
        if (text != null)
        {
            episodeInfoText.setText(text);
            episodeInfoText.setVisibility(View.VISIBLE);
        }
        else
        {
            episodeInfoText.setVisibility(View.GONE);
        }
    }

    //================================================================================
    // Internal methods
    //================================================================================

    public final void updateEpisodeList(Season currentSeason, int currentFocusedEpisode)
    {
        if (seasonsController != null)
        {
            int position = findEpisodeIndex(currentSeason, currentFocusedEpisode);
            seasonsController.selectEpisode(currentSeason, currentFocusedEpisode, position);
        }
    }

    public final void selectEpisode(int seasonIndex, int episodeIndex)
    {
        // The season number is stored in episodeCursor and the episode index in seasonCursor;
        // every reader in this class uses them in that same swapped order.
        programmeViewModel.currentProgram.episodeCursor = seasonIndex;
        programmeViewModel.currentProgram.seasonCursor = episodeIndex;
        if (episodeInfoText != null && downArrow != null)
        {
            Season season = programmeViewModel.currentProgram.seasonByNumber.get(seasonIndex);
            // When the slot is missing or empty the label is hidden but the cursors above are
            // still updated.
            if (season != null && season.seasonEpisodes != null && season.seasonEpisodes.size() > episodeIndex && !season.seasonEpisodes.get(episodeIndex).isEmpty())
            {
                Asset asset = season.seasonEpisodes.get(episodeIndex).get(0);

                int totalEpisodes = programmeViewModel.currentProgram.totalEpisodes;
                CharSequence textInfo = null;

                // set season episode information when the asset is series
                if (asset != null && asset.isSeries())
                {
                    int assetSeasonNumber = season.seasonNumber;

                    // If it's not the only episode, add season episode information
                    if (totalEpisodes > 1 || (assetSeasonNumber != 0 && assetSeasonNumber != -1))
                    {
                        // If it's a special season
                        if (assetSeasonNumber == 0)
                        {
                            textInfo = AppUtils.getLocalizedString("programme_information_text_season_special");
                        }
                        else // Episode belongs to a normal season
                        {
                            textInfo = AppUtils.getSeasonEpisodeLabel(this, asset);
                        }
                    }
                }
                setEpisodeInfoText(textInfo);
            }
            else
            {
                episodeInfoText.setVisibility(View.GONE);
            }
            // Navigation is turned on or off again on every selection, based on the current
            // episode count.
            setEpisodeNavigationEnabled(programmeViewModel.currentProgram.totalEpisodes > 1);
        }
    }

    @Override
    public void onAssetSelected(Asset deletedAsset)
    {
        List<Asset> firstEpisodes = (programmeViewModel.currentProgram != null) ? programmeViewModel.currentProgram.firstEpisodes : null;
        // When the deleted asset is the last remaining episode there is nothing to move to, so the
        // screen closes.
        if (firstEpisodes == null || firstEpisodes.isEmpty() || firstEpisodes.size() == 1)
        {
            // no other episode is left, go back to previous screen
            onBackNavigation();
        }
        else
        {
            // The next episode is looked up before the deleted one is removed; when none is found
            // nothing is removed and the pager is left as it is.
            Pair<Season, Integer> nextEpisode = programmeViewModel.currentProgram.findNextEpisode(deletedAsset);
            if (nextEpisode != null)
            {
                programmeViewModel.currentProgram.removeEpisode(deletedAsset);

                refreshDownloadStates();

                if (pagerAdapter != null)
                {
                    // The page count follows totalEpisodes, so the pager is told to rebuild its
                    // pages after the removal.
                    pagerAdapter.notifyDataSetChanged();
                }

                Season season = programmeViewModel.currentProgram.seasonByNumber.get(nextEpisode.first.seasonNumber);
                if (season != null && season.seasonEpisodes != null && season.seasonEpisodes.size() > nextEpisode.second && !season.seasonEpisodes.get(nextEpisode.second).isEmpty())
                {
                    Asset storeAsset = season.seasonEpisodes.get(nextEpisode.second).get(0);
                    // Moving to the next episode reuses the normal selection path, which updates
                    // the list, the cursors, the pager and the title.
                    onAssetSelected(nextEpisode.first, nextEpisode.second, storeAsset);
                }
            }
        }
    }

    @Override
    public void onRecordingRequested(@NonNull String requestId, @NonNull Asset asset, @Nullable SeriesRecording series, @Nullable List<RecordingStatus> recordings)
    {
        // The request id is stored before the dialog opens so the later result can be matched to
        // this request.
        activeListenerKey = requestId;

        RecordingsDeleteListDialog recordingBalanceAlertDialog = new RecordingsDeleteListDialog(asset, series, recordings, null, this);
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, at the cost of losing it if that state is restored.
        getSupportFragmentManager().beginTransaction().add(recordingBalanceAlertDialog, "DeleteRecordingsAlertDialog").commitAllowingStateLoss();
    }

    @Override
    public void updateBottomShadow()
    {
        super.updateBottomShadow();
        if (backgroundOverlay != null && contentBackground != null)
        {
            backgroundOverlay.setPadding(backgroundOverlay.getPaddingLeft(), backgroundOverlay.getPaddingTop(), backgroundOverlay.getPaddingRight(), -VodafoneTVApp.activityCount);
        }
    }
}
