/*
 * Runs the mobile programme-information screen on top of ProgrammeInfoActivity: details of one
 * asset in a pager area, a slide-down season/episode list opened by a selector button, and
 * related-content rails below. showLoadingState inflates the selector and attaches a
 * SeasonEpisodeListFragment. bindSeasons (or hideErrorState) then shows a ProgrammeDetailsFragment
 * for the current asset. onSeasonsLoaded asks railsViewModel for related categories;
 * createRailView builds a placeholder for each rail and bindRailItems fills it with at most five
 * items. The selector's activated flag means the list is open, and its enabled flag is cleared
 * while a toggle is in progress. showLoadingState or hideErrorState must run before
 * toggleEpisodeList or setSelectorButtonText, which dereference episodeSelector.
 */
package com.calmetra.vodafonetv.programinfo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Season;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.RelatedCategoryUI;

import app.content.model.CategoryState;
import app.tv.rail.content.EpisodeIndex;
import app.category.DeleteRecordingsDialog;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.model2.ImageType;
import app.model2.RecordingStatus;
import app.programme.info.CollapseListTask;
import app.programme.info.ProgrammeDetailsFragment;
import app.programme.info.SeasonEpisodeListFragment;
import app.programme.info.ProgrammeAnimatorListener;
import app.rail.RailAdapter;
import app.rail.MobileRailAdapter;
import app.ui.scroll.Checkable;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.related.ProgramDetailViewModel;

import java.util.List;

/**
 * Programme Information screen
 */
public class MobileProgrammeInfoActivity extends com.calmetra.vodafonetv.programinfo.ProgrammeInfoActivity implements Checkable {

	/**
	 * Inflated from a ViewStub by inflateEpisodeSelector. Activated while the episode list is
	 * open; disabled while a toggle is under way, and the hide path re-enables it when its
	 * animation ends.
	 */
	public View				episodeSelector;
	public ScrollView			scrollArea;
	public FrameLayout			episodeListContainer;
	/**
	 * Non-null while the recording-deletion fragment added by onRecordingRequested is showing;
	 * consumeBackPress clears it on the next back press.
	 */
	public DeleteRecordingsDialog		deleteFragment;
	// Episode selection list animation
	public final Handler	handler				= new Handler();
	/**
	 * Reacts only to clicks on bt_button; showLoadingState attaches it to that button inside the
	 * selector.
	 */
	public final View.OnClickListener		selectorClickListener	= v -> {
		if (v.getId() == R.id.bt_button) {
			toggleEpisodeList();
		}
	};
	/**
	 * Replaced by a fresh instance on every showEpisodeFragment call; isChecked reads its loading
	 * flag.
	 */
	public ProgrammeDetailsFragment				episodeListFragment 		= null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// scrollArea is looked up after super.onCreate because this class never sets a content
		// view itself; onAssetSelected and onIndexChanged dereference it.
		super.onCreate(savedInstanceState);
		scrollArea = findViewById(R.id.sv_scroll_area);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean consumeBackPress() {
		// While the delete fragment is up, the reference is dropped and false is returned, leaving
		// the press to the caller; otherwise the screen navigates back and reports the press
		// consumed.
		if(deleteFragment != null) {
			deleteFragment = null;
			return false;
		} else {
			onBackNavigation();
			return true;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isChecked() {
		ProgrammeDetailsFragment episodeListFragment = this.episodeListFragment;
		// Navigates up only when a details fragment exists and has finished loading; in every
		// other case returns false and does nothing.
		if (episodeListFragment != null && !episodeListFragment.getLoading()) {
			navigateUp(true);
			return true;
		}
		return false;
	}

	/**
	 * Updates the season list's selected episode
	 *
	 * @param season
	 *            selected season
	 * @param seasonIndex
	 *            season selection index
	 */
	public final void updateEpisodeList(Season season, int seasonIndex) {
		// seasonsController stays null until showLoadingState, so calls made earlier are ignored.
		if (seasonsController != null) {
			int episodeIndex = findEpisodeIndex(season, seasonIndex);
			seasonsController.selectEpisode(season, seasonIndex, episodeIndex);
		}
	}

	/**
	 * Changes the episode list selector button visibility following an episode change.
	 */
	@Override
	public void onDismissRequested() {
		updateSelectorVisibility();
	}

	/**
	 * Selects an asset in the season list and displays this asset
	 *
	 * @param selectedEpisode
	 *            season of the episode
	 * @param seasonIndex
	 *            season index
	 * @param asset
	 *            selected asset
	 */
	@Override
	public void onAssetSelected(Season selectedEpisode, int seasonIndex,
			Asset asset) {
		// episodeCursor receives the season number and seasonCursor the season index;
		// toggleEpisodeList and onItemUpdated later use episodeCursor as the key into
		// seasonByNumber.
		EpisodeIndex currentProgram = programmeViewModel.currentProgram;
		currentProgram.episodeCursor = selectedEpisode.seasonNumber;
		currentProgram.seasonCursor = seasonIndex;

		updateEpisodeList(selectedEpisode, seasonIndex);

		if (asset != null) {
			// The details fragment is replaced only when the asset sits in firstEpisodes below
			// totalEpisodes. For example, index -1 (not found), or index 3 with totalEpisodes 3,
			// leaves the current fragment in place.
			int assetIndex = programmeViewModel.currentProgram.firstEpisodes.indexOf(asset);
			if (assetIndex >= 0 && assetIndex < programmeViewModel.currentProgram.totalEpisodes) {
				showEpisodeFragment(asset);
			}
		}

		// Scrolls to the top and refreshes the title after every selection, even when the details
		// fragment was not replaced.
		scrollArea.smoothScrollTo(0, 0);
		updateTitleText();
	}

	/**
	 * Scrolls the page content by the given vertical distance.
	 */
	@Override
	public void onIndexChanged(int yPos) {
		// yPos is a relative distance, not an absolute position.
		scrollArea.smoothScrollBy(0, yPos);
	}

	/**
	 * Prepares the episode selector and the season episode list.
	 */
	@Override
	public void showLoadingState() {
		// Inflate the episode selector, hidden until needed
		episodeSelector = inflateEpisodeSelector();
		// INVISIBLE rather than GONE, because updateSelectorVisibility only promotes INVISIBLE to
		// VISIBLE; a GONE selector, as set by hideErrorState, stays hidden.
		episodeSelector.setVisibility(View.INVISIBLE);
		episodeSelector.findViewById(R.id.bt_button).setOnClickListener(selectorClickListener);
		setSelectorButtonText(false);
		// Loading Series Controller programmatically
		episodeListContainer = findViewById(R.id.fl_episode_list);
		seasonsController = new SeasonEpisodeListFragment();
		Bundle b = new Bundle();
		// resetExpandedGroup collapses groups only when the controller's autofitContent is set.
		b.putBoolean("com.calmetra.vodafonetv.bundle.arg.AUTOFIT_CONTENT", true);
		Asset currentAsset = programmeViewModel.detailState.asset;
		// With no current asset, a null series id is passed.
		String seasonId = currentAsset != null ? currentAsset.seriesId : null;
		b.putString("com.calmetra.vodafonetv.bundle.arg.SERIES_ID", seasonId);
		seasonsController.setArguments(b);
		replaceFragment(seasonsController, R.id.fl_episode_list, false, -1, -1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSeasonsLoaded() {
		// Request the related rails for the current programme
		ProgramDetailViewModel.DetailState detailState = programmeViewModel.detailState;
		// Copies the detail state into the rails view model before loading; previousAsset serves
		// as the fallback asset.
		railsViewModel.relatedType = detailState.railType;
		railsViewModel.asset = detailState.asset;
		railsViewModel.fallbackAsset = detailState.previousAsset;
		railsViewModel.endOfRail = true;
		railsViewModel.useRelatedRails = true;
		// Both offsets of 5 match getRelatedItemLimit, so each rail shows no more than was
		// requested.
		railsViewModel.pageOffset = 5;
		railsViewModel.folderPageOffset = 5;
		railsViewModel.loadRelatedCategories();
	}

	@Override
	public void bindRailItems(View railView, CategoryState categoryState, List<? extends BaseContentObject> contentItems) {
		((LinearLayout) railView.findViewById(R.id.v_loading_list)).setVisibility(View.GONE);
		// The loading bar is hidden first, so it disappears whether the result is empty or not.
		RecyclerView railList = railView.findViewById(R.id.rv_list);
		View divider = railView.findViewById(R.id.v_list_divider);
		TextView categoryTitle = railView.findViewById(R.id.tv_category);

		styleRelatedHeader(categoryTitle);

		// An empty result hides title, list and divider, and nothing is cached for that category.
		if (contentItems.isEmpty()) {
			categoryTitle.setVisibility(View.GONE);
			railList.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			railList.setVisibility(View.VISIBLE);
			categoryTitle.setVisibility(View.VISIBLE);
			// Add rail list view spacing decoration
			RailViewUtils.addSpacingDecoration(railList,
					getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin));
			LinearLayoutManager railListLayoutManager = new UnscrollableLinearLayoutManager(this);
			railListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			railList.setLayoutManager(railListLayoutManager);
			int itemLimit = getRelatedItemLimit();
			List limitedItems;
			RelatedCategoryUI cachedCategory = (RelatedCategoryUI) categoryState.categoryUi;

			// Trims to the limit: with 8 items and a limit of 5, subList(0, 5) gives a view of the
			// first five.
			if (contentItems.size() > itemLimit) {
				limitedItems = contentItems.subList(0, itemLimit);
			} else {
				limitedItems = contentItems;
			}

			// An adapter already on the list is assumed to be a MobileRailAdapter created below, so
			// rebinding swaps its items instead of building a new adapter.
			MobileRailAdapter adapter = (MobileRailAdapter) railList.getAdapter();
			if (adapter != null) {
				adapter.setItems(limitedItems);
			} else {
				// The flag after the second true is set only when exactly one item remains and it
				// is a FilerAsset.
				RailAdapter railAdapter = new MobileRailAdapter(
						this, categoryState.categoryUi, limitedItems,
						categoryListener,
						true, limitedItems.size() == 1 && limitedItems.get(0) instanceof FilerAsset,
						true, eventState, RailViewUtils.isDownloadsCategory(categoryState.categoryUi)
				);
				// railType is set before the adapter is attached to the list.
				railAdapter.railType = RailViewUtils.getRailType(categoryState.categoryUi);
				railList.setAdapter(railAdapter);
			}
			boolean addEnd = RailViewUtils.shouldShowEndOfRail(true, limitedItems, categoryState.categoryUi);
			// The divider is hidden when an end-of-rail marker is shown and visible otherwise.
			if (addEnd) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}

			railList.setHasFixedSize(true);
			// Only the trimmed items are cached, after GDPR filtering.
			cacheCategory(categoryState.categoryUi, GdprHelper.filterAssetObjects(limitedItems));
		}
	}

	@Override
	public View createRailView(RailViewUtils.DetailSection detailSection, String title) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context
				.LAYOUT_INFLATER_SERVICE);
		// listsArea supplies layout params, but the view is not attached (false); the caller must
		// add the returned view.
		View railLayout = inflater.inflate(R.layout.rail_list, listsArea, false);

		TextView categoryTitleTextView;
		// The GENRES branch also stores the title view in the titleView field; otherwise both
		// branches set and style the title the same way.
		if(detailSection == RailViewUtils.DetailSection.GENRES) {
			titleView = railLayout.findViewById(R.id.tv_category);
			categoryTitleTextView = titleView;
			categoryTitleTextView.setText(title);

			styleRelatedHeader(categoryTitleTextView);
		} else {
			categoryTitleTextView = railLayout.findViewById(R.id.tv_category);
			categoryTitleTextView.setText(title);

			styleRelatedHeader(categoryTitleTextView);
		}

		// Everything except drl_loading starts hidden, so a new rail shows only the delayed
		// loading layout until bindRailItems runs.
		RecyclerView railList = railLayout.findViewById(R.id.rv_list);
		railList.setVisibility(View.GONE);
		View divider = railLayout.findViewById(R.id.v_list_divider);
		divider.setVisibility(View.GONE);
		LinearLayout loadingBar = railLayout.findViewById(R.id.v_loading_list);
		loadingBar.setVisibility(View.GONE);
		TextView errorMsgView = railLayout.findViewById(R.id.tv_error_msg);
		errorMsgView.setVisibility(View.GONE);
		Button retryButton = railLayout.findViewById(R.id.bv_retry_button);
		// The retry label is set up front even though the button starts hidden.
		setTextResource(retryButton, R.string.common_button_retry);
		retryButton.setVisibility(View.GONE);

		DelayedRelativeLayout drLayout = railLayout.findViewById(R.id
				.drl_loading);
		drLayout.setVisibility(View.VISIBLE);

		return railLayout;
	}

	/**
	 * Show the specified event in the episode list panel.
	 *
	 * @param asset
	 *            selected asset from rail
	 */
	public final void showEpisodeFragment(Asset asset) {
		// Assigned before the transaction so isChecked sees the new fragment straight away.
		episodeListFragment = new ProgrammeDetailsFragment();

		Bundle bundle = new Bundle();
		// A null asset skips the selected-asset and request-id extras; series, entry point and
		// rail type are always passed. The request id is taken from detailState.title.
		if (asset != null) {
			bundle.putSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_ASSET", asset);
			bundle.putString("com.calmetra.vodafonetv.intent.extra.SELECTED_ASSET_REQUEST_ID", programmeViewModel.detailState.title);
		}
		bundle.putSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SERIES_ASSET", programmeViewModel.detailState.series);
		bundle.putSerializable("com.calmetra.vodafonetv.intent.extra.IS_SERIES_EVENT", programmeViewModel.detailState.isSeries);
		// The top-level entry point travels as its ordinal integer, the rail type as its string
		// form.
		bundle.putSerializable("com.calmetra.vodafonetv.intent.extra.TOPLEVEL_ENTRY_POINT", entryPoint.ordinal());
		bundle.putString("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT", programmeViewModel.detailState.railType.toString());
		episodeListFragment.setArguments(bundle);

		replaceFragmentWithFade(episodeListFragment, R.id.vp_pager, true, false);

		// updateHeader returns early if the title is not shown or layout is not ready, so the
		// header may keep its previous image.
		updateHeader(asset);
		setSelectedAsset(asset);
	}

	/**
	 * Hides the episode list and re-enables the selector once it's done hiding
	 */
	public final void hideEpisodeList() {
		// Before showLoadingState or hideErrorState the container is null and the call does
		// nothing, leaving the selector as it was.
		if (episodeListContainer != null) {
			setSelectorButtonText(false);
			// Activation is cleared at once, although the list takes 500 ms to slide up 500 px and
			// fade out.
			episodeSelector.setActivated(false);

			ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(episodeListContainer, "translationY",
					0.0f, -500.0f);
			translateAnimator.setDuration(500);
			ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(episodeListContainer, "alpha",
					1.0f, 0.0f);
			fadeOutAnimator.setDuration(500);
			fadeOutAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator listener) {
				}

				@Override
				public void onAnimationCancel(Animator listener) {
				}

				@Override
				public void onAnimationRepeat(Animator listener) {
				}

				@Override
				public void onAnimationEnd(Animator listener) {
					// At animation end, expanded groups are collapsed. Hiding the container and
					// re-enabling the selector are posted to the handler, so they run on a later
					// main-loop message after this callback returns.
					resetExpandedGroup(MobileProgrammeInfoActivity.this);
					handler.post(() -> {
						episodeListContainer.setVisibility(View.GONE);
						episodeSelector.setEnabled(true);
					});
				}
			});

			AnimatorSet set = new AnimatorSet();
			set.play(translateAnimator).with(fadeOutAnimator);
			set.start();
		}
	}

	/**
	 * Inflates the episode selector button. if first time.
	 *
	 * @return episode selector view
	 */
	public final View inflateEpisodeSelector() {
		// The first call finds the ViewStub and inflates it, replacing the stub. Later calls find
		// nothing under the stub id and fall back to bv_episode_selector_inflated.
		episodeSelector = findViewById(R.id.bv_episode_selector);
		if (episodeSelector != null) {
			episodeSelector = ((ViewStub) episodeSelector).inflate();
		} else {
			episodeSelector = findViewById(R.id.bv_episode_selector_inflated);
		}
		return episodeSelector;
	}

	/**
	 * Toggles the episode list, and adjusts the episode selector button text / state to match
	 */
	public final void toggleEpisodeList() {
		// Clicks while the selector is disabled (a toggle in progress) are ignored. Both branches
		// disable the selector before doing anything else.
		boolean selected = episodeSelector.isActivated();

		if (episodeSelector.isEnabled()) {
			episodeSelector.setEnabled(false);
			if (selected) {
				hideEpisodeList();

			} else if (episodeListContainer != null) {
				setSelectorButtonText(true);
				episodeSelector.setActivated(true);

				// Update list only when it is expanded
				EpisodeIndex currentProgram = programmeViewModel.currentProgram;
				// The season to show is looked up by episodeCursor in seasonByNumber; the list is
				// refreshed only when opening.
				updateEpisodeList(currentProgram.seasonByNumber.get(currentProgram.episodeCursor),
						programmeViewModel.currentProgram.seasonCursor);

				// Place the list right below the selector
				final int marginTop = episodeSelector.getHeight();

				RelativeLayout.LayoutParams params =
						(RelativeLayout.LayoutParams) episodeListContainer.getLayoutParams();
				params.topMargin = marginTop;
				episodeListContainer.setLayoutParams(params);

				// Mirror of the hide animation: slides down from -500 px to 0 while fading in over
				// 500 ms.
				ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(episodeListContainer,
						"translationY", -500.0f, 0.0f);
				translateAnimator.setDuration(500);

				ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(episodeListContainer, "alpha",
						0.0f, 1.0f);
				fadeInAnimator.setDuration(500);
				ProgrammeAnimatorListener slideAnimatorListener = new ProgrammeAnimatorListener(this);
				fadeInAnimator.addListener(slideAnimatorListener);

				AnimatorSet set = new AnimatorSet();
				set.play(translateAnimator).with(fadeInAnimator);
				set.start();
			}
		}
	}

	/**
	 * Resets the currently expanded group index.
	 * @param activity The view that contains the season episode list.
	 */
	public static void resetExpandedGroup(MobileProgrammeInfoActivity activity) {
		// Collapses the controller's selected group, records -1 for no expanded group, then posts
		// a CollapseListTask to the episodes list.
		SeasonEpisodeListFragment seasonsController = activity.seasonsController;

		// Close any possible expanded group
		if (seasonsController != null && seasonsController.autofitContent) {

			// Check if there is currently a group expanded.
			int selectedSeasonIndex = seasonsController.selectedSeasonIndex;
			// -1 means no group is currently expanded, so there is nothing to collapse.
			if (selectedSeasonIndex != -1) {
				seasonsController.episodesList.collapseGroup(selectedSeasonIndex);
				seasonsController.selectedSeasonIndex = -1;
			}

			// Scroll to top
			seasonsController.episodesList.post(new CollapseListTask(seasonsController));
		}
	}

	/**
	 * Changes the label on the episode selector button
	 *
	 * @param close
	 *            change the button label to Close
	 */
	public final void setSelectorButtonText(boolean close) {
		// Requires episodeSelector to be inflated already; the label lives in tv_button_text
		// inside it.
		TextView tv = episodeSelector.findViewById(R.id.tv_button_text);
		if (close) {
			tv.setText(AppUtils.getStringRes(R.string.common_button_close));
		} else {
			tv.setText(AppUtils.getStringRes(R.string.programme_information_button_seasons));
		}
	}

	/**
	 * Updates the current screen header. Loads the asset banner and channel logo into the header
	 *
	 * @param asset
	 *            where the image is fetched
	 */
	@Override
	public synchronized void updateHeader(Asset asset) {
		// Returns without touching the background until the title is shown and layout is ready.
		if (!titleShown || !layoutReady) {
			return;
		}

		// Height follows the default banner aspect ratio. For example, dimensions 16 by 9 with a
		// 1080 px wide background give 1080 / 1.777… = 607.5, truncated to 607.
		float screenRatio = getResources().getDimension(R.dimen.banner_default_width) / getResources().getDimension(R.dimen.banner_default_height);
		// New LinearLayout params replace the existing ones, keeping the current width.
		final LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rlp.height = (int) (contentBackground.getWidth() / screenRatio);
		rlp.width = contentBackground.getWidth();

		contentBackground.setLayoutParams(rlp);

		int channelLogoWidth = (int) getResources().getDimension(R.dimen.channel_banner_logo_fallback_width);
		int channelLogoHeight = (int) getResources().getDimension(R.dimen.channel_banner_logo_fallback_height);

		// The old image is cleared first, so a null asset or zero width leaves the background
		// empty.
		contentBackground.setImageDrawable(null);

		// Width or height is 0 before the view is measured, and then no load is started.
		if (asset != null && rlp.width != 0 && rlp.height != 0) {
			// Cache keys are built only for DownloadAsset instances; any other asset passes null
			// ids with the same URIs.
			String bannerId = asset instanceof DownloadAsset ? GdprHelper.buildCacheKey(
					asset,
					ImageType.BANNER,
					asset.getPicture(ImageType.BANNER, rlp.width, rlp.height)
			) : null;
			String logoId = asset instanceof DownloadAsset ? GdprHelper.buildCacheKey(
					asset,
					RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED),
					asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), channelLogoWidth, channelLogoHeight)
			) : null;
			Uri bannerUri = IntentFactory.toUri(asset.getPicture(ImageType.BANNER, rlp.width, rlp.height));
			// The logo uses the DISABLED colour-state logo type at the fallback logo size.
			Uri logoUri = IntentFactory.toUri(asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), channelLogoWidth, channelLogoHeight));
			// The banner is centre-cropped to the computed size and the logo centred inside its
			// box.
			ImageLoader.loadWithDefaults(
					getApplicationContext(),
					bannerId,
					logoId,
					bannerUri,
					logoUri,
					rlp.width,
					rlp.height,
					channelLogoWidth,
					channelLogoHeight,
					ImageLoader.ScaleType.CENTER_CROP,
					ImageLoader.ScaleType.CENTER_INSIDE,
					ImageLoader.fallbackPlaceholder,
					contentBackground,
					ImageLoader.LoadMode.DEFAULT
			);
		}
	}

	@Override
	public void onBack() {
		hideEpisodeList();
	}

	@Override
	public void onAssetSelected(Asset asset) {
		EpisodeIndex currentProgram = programmeViewModel.currentProgram;
		List<Asset> firstEpisodes = currentProgram != null ? currentProgram.firstEpisodes : null;
		// With no current programme, or zero or one first episode, there is nothing to move on to,
		// so the screen is left.
		if (firstEpisodes == null || firstEpisodes.isEmpty() || firstEpisodes.size() == 1) {
			onBackNavigation();
			return;
		}
		// The next episode is found before removing the asset. The pair holds a Season and an
		// episode index within it; the asset is then removed and download states refreshed.
		Pair nextEpisode = programmeViewModel.currentProgram.findNextEpisode(asset);
		if (nextEpisode != null) {
			programmeViewModel.currentProgram.removeEpisode(asset);
			refreshDownloadStates();
			Season season = programmeViewModel.currentProgram.seasonByNumber.get(((Season) nextEpisode.first).seasonNumber);
			if (season != null) {
				// An out-of-range index or empty episode list returns after the removal without
				// selecting anything.
				if (season.seasonEpisodes == null || season.seasonEpisodes.size() <= (Integer) nextEpisode.second
						|| season.seasonEpisodes.get((Integer) nextEpisode.second).isEmpty()) {
					return;
				}
				// Closes the list only if it is open and no toggle is running.
				if (episodeSelector.isEnabled() && episodeSelector.isActivated()) {
					episodeSelector.setEnabled(false);
					hideEpisodeList();
				}
				updateSelectorVisibility();
				// Selects the first asset of the next episode entry through the three-argument
				// overload.
				onAssetSelected((Season) nextEpisode.first, (Integer) nextEpisode.second,
						season.seasonEpisodes.get((Integer) nextEpisode.second).get(0));
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemUpdated(String key, int itemPosition) {
		// For series only, records the item position under the key, then refreshes the episode
		// list from the current cursors.
		if (programmeViewModel.detailState.isSeries) {
			episodeIndexById.put(key, itemPosition);
			EpisodeIndex currentProgram = programmeViewModel.currentProgram;
			updateEpisodeList(currentProgram.seasonByNumber.get(currentProgram.episodeCursor),
					programmeViewModel.currentProgram.seasonCursor);
		}
	}

	/**
	 * This matches the pageOffset and folderPageOffset of 5 requested in onSeasonsLoaded.
	 */
	public int getRelatedItemLimit() {
		// Maximum number of items shown per related rail.
		return 5;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hideErrorState() {
		// Shows details for the current asset and sets both selector and list container GONE.
		// Because updateSelectorVisibility only promotes INVISIBLE, the selector stays hidden
		// afterwards.
		showTitle();
		showEpisodeFragment(programmeViewModel.detailState.asset);
		episodeSelector = inflateEpisodeSelector();
		episodeSelector.setVisibility(View.GONE);
		episodeListContainer = findViewById(R.id.fl_episode_list);
		episodeListContainer.setVisibility(View.GONE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void bindSeasons(List<Season> seasons, Asset selectedEpisode, int selectedSeason) {
		// Empty or missing seasons take the hideErrorState path; either path ends with
		// hideLoading.
		if (seasons == null || seasons.isEmpty()) {
			hideErrorState();
		} else {
			showTitle();
			showEpisodeFragment(programmeViewModel.detailState.asset);
			// Relies on showLoadingState having set episodeListContainer.
			episodeListContainer.setVisibility(View.GONE);
			refreshDownloadStates();
		}
		hideLoading();
	}

	@Override
	public void onRecordingRequested(String requestId, Asset seriesAsset,
										SeriesRecording seasonRecording,
										List<RecordingStatus> statuses) {
		// Stores the request id as the active listener key, then shows the episode-selection
		// fragment for the current asset in fl_delete_content with the Ongoing and Completed
		// statuses.
		activeListenerKey = requestId;
		deleteFragment = IntentFactory.newEpisodeSelectionFragment(programmeViewModel.detailState.asset,
				seasonRecording, null, RecordingStatus.Ongoing, RecordingStatus.Completed);
		replaceFragment(deleteFragment, R.id.fl_delete_content, true, -1, -1);
	}

	public final void updateSelectorVisibility() {
		if (episodeSelector != null) {
			// Shown only for a series with more than one episode in total. An INVISIBLE selector
			// becomes visible, a GONE one is left as is, and any other case makes it INVISIBLE.
			if (programmeViewModel.detailState.isSeries && programmeViewModel.currentProgram.totalEpisodes > 1) {
				if (episodeSelector.getVisibility() == View.INVISIBLE) {
					episodeSelector.setVisibility(View.VISIBLE);
				}
			} else {
				episodeSelector.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void styleRelatedHeader(TextView relatedHeader) {

		// The dimension is already in pixels, hence COMPLEX_UNIT_PX. A null header is skipped, and
		// all-caps is turned off.
		float newTextSize = getResources().getDimension(R.dimen.category_pi_related_header);
		if (relatedHeader != null) {
			relatedHeader.setAllCaps(false);

			relatedHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
		}
	}
}
