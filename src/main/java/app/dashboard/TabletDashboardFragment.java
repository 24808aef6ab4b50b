/*
 * Builds a tablet home dashboard with three side-by-side rails: a two-column watch-next grid, a TV
 * guide channel list and a two-column on-demand grid, plus an optional media library button under
 * the guide. onCreate picks a dashboard height from the display aspect ratio and obtains the four
 * view models. onCreateView binds the views, applies feature flags and registers one-shot
 * global-layout listeners; once a rail has a measured height, its listener sizes items, builds the
 * adapter, subscribes to view-model LiveData and starts loading. Each state update goes through a
 * handle*State method into a show*State method that switches the rail, loading, error, opt-in and
 * FTU overlays. EventBus subscriber methods push asset, download and status updates into the rail
 * adapters, and taps either start playback or open a top-level or second-level screen.
 */
package app.dashboard;

import static app.content.merge.BaseRequest.AuthMode.NORMAL;
import static app.content.merge.BaseRequest.AuthMode.UPDATE;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.components.views.CustomDashboardButton;
import com.calmetra.vodafonetv.components.views.CustomTlmRecyclerView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.calmetra.vodafonetv.viewmodel.tlm.MediaLibraryDashboardViewModel;
import com.calmetra.vodafonetv.viewmodel.tlm.OndemandDashboardViewModel;
import com.calmetra.vodafonetv.viewmodel.tlm.TvGuideDashboardViewModel;
import com.calmetra.vodafonetv.viewmodel.tlm.WatchNextDashboardViewModel;

import app.resources.StringResourceIds;
import app.dashboard.rail.AssetRailAdapter;
import app.dashboard.rail.TvGuideAdapter;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.content.model.ChannelPrograms;
import app.content.model.LazyChannelSchedule;
import app.content.model.PlayableItem;
import app.content.model.PromotedChannelPrograms;
import app.content.model.RailType;
import f.l.e.drm.download.DownloadState2;
import app.access.AccessControlManager;
import app.analytics2.AnalyticsScreen;
import app.model2.ProgramAttribute;
import app.analytics.bus.AnalyticsBus;
import app.model.FlagHolder;
import app.model.OptionHolder;
import app.asset.list.AssetDownloadStatusResponse;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.decoration.DividerDecoration;
import app.decoration.GroupedGridDecoration;
import app.client.core.device.events.AssetUpdateEvent;
import app.events.ChannelsRefreshEvent;
import app.ui.scroll.listener.ChannelClickListener;
import app.ui.scroll.slot.Placeholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabletDashboardFragment extends BaseDashboardFragment {

    /**
     * Reapplies string resources to the three rail buttons and the FTU and opt-in overlays, then
     * reruns the media library setup and the TV guide height calculation. Both of those read the
     * MEDIA_LIBRARY feature flag again, so the button and rail follow any change to that flag
     * since the view was built. Called from onResume on every return to the screen.
     */
    @Override
    public void refreshUi() {
        setTextResource(mytvButton, R.string.mytv_screen_title);
        setTextResource(ondemandButton, R.string.ondemand_screen_title);
        setTextResource(tvGuideButton, R.string.tvguide_screen_title);

        setTextResource(mytvFtuMessage, R.string.mytv_ftu_watchnext_title);
        setTextResource(mytvOptInMessage, R.string.mytv_gdpr_switch_on_description);
        setTextResource(mytvOptInSwitch, R.string.common_button_switch_on_now);

        setTextResource(ondemandOptInMessage, R.string.mytv_gdpr_switch_on_description);
        setTextResource(ondemandOptInSwitch, R.string.common_button_switch_on_now);

        setupMediaLibraryButton();
        applyTvGuideLayout();
    }

    /**
     * Installed as the activity's searchCallback in onResume and cleared again in onPause, so the
     * toolbar only reaches this fragment while it is resumed.
     */
    public final SearchAndSettingActivity.ToolbarListener searchSettingListener =
            new app.common.tv.dashboard.DashboardToolbarListener(this);

    /**
     * Last download state seen for each download asset id, filled by the DownloadState2
     * subscriber. A new state that differs from the stored one triggers a rail refresh. Entries in
     * a failed state are removed so that the same failure seen again still counts as a change.
     */
    public Map<String, DownloadState2> lastDownloadStates = new LinkedHashMap<>();

    // Views
    public CustomTlmRecyclerView mytvRecyclerView;
    /**
     * Holds the error icon, title, message, retry button and spinner, looked up inside it in
     * onCreateView. It is sized to the same width and height as the rail, so the overlays line up
     * with the grid.
     */
    public LinearLayout mytvLoadingArea;
    public RelativeLayout mytvFtuLayout;
    public TextView mytvFtuMessage;
    public RelativeLayout mytvOptInLayout;
    public TextView mytvOptInMessage;
    public LinearLayout mytvOptInSwitchArea;
    public TextView mytvOptInSwitch;
    public Button mytvButton;
    public ImageView mytvArrowView;
    public ImageView mytvErrorIcon;
    public TextView mytvErrorTitle;
    public TextView mytvErrorMessage;
    public Button mytvRetryButton;
    public DelayedRelativeLayout mytvLoadingLayout;

    /**
     * Channel list of the guide; its height is cut by one channel row when the media library
     * button is shown below it (see applyTvGuideLayout).
     */
    public CustomTlmRecyclerView tvGuideRecyclerView;
    public LinearLayout tvGuideLoadingArea;
    public Button tvGuideButton;
    public ImageView tvGuideArrowView;
    public ImageView tvGuideErrorIcon;
    public TextView tvGuideErrorTitle;
    public TextView tvGuideErrorMessage;
    public Button tvGuideRetryButton;
    public DelayedRelativeLayout tvGuideLoadingLayout;
    /**
     * Shown only when the MEDIA_LIBRARY feature is enabled; it takes the width of the guide column
     * and the height of one guide row.
     */
    public CustomDashboardButton mediaLibraryButton;

    /**
     * On-demand rail views mirror the my-TV set, except that there is no FTU layout. FTU states
     * are therefore drawn with the opt-in overlay.
     */
    public CustomTlmRecyclerView ondemandRecyclerView;
    public LinearLayout ondemandLoadingArea;
    public RelativeLayout ondemandOptInLayout;
    public TextView ondemandOptInMessage;
    public LinearLayout ondemandOptInArea;
    public TextView ondemandOptInSwitch;
    public Button ondemandButton;
    public ImageView ondemandArrowView;
    public ImageView ondemandErrorIcon;
    public TextView ondemandErrorTitle;
    public TextView ondemandErrorMessage;
    public Button ondemandRetryButton;
    public DelayedRelativeLayout ondemandLoadingLayout;

    // VIEW MODELS
    public WatchNextDashboardViewModel watchNextViewModel;
    /**
     * All four view models come from ViewModelProvider(this) in onCreate and are added as
     * observers of the fragment lifecycle; onCreateView and the layout listeners assume they
     * already exist.
     */
    public OndemandDashboardViewModel ondemandViewModel;
    public TvGuideDashboardViewModel tvGuideViewModel;
    public MediaLibraryDashboardViewModel mediaLibraryViewModel;

    //Adapters
    public TvGuideAdapter tvGuideAdapter;

    /**
     * Pixel height picked in onCreate from the display aspect ratio. It stays 0 if no default
     * display is returned; setViewHeight then gives the rails zero height, and applyTvGuideLayout
     * falls back to the guide's current layout height when the media library is off.
     */
    public int dashboardHeight = 0;
    /**
     * Gap in pixels between rail items. It is used in the item size maths, the grid and divider
     * decorations, and the guide's bottom padding.
     */
    public int spaceBetweenViews;
    /**
     * Height of one guide channel row, set in tvGuideLayoutListener. It is 0 until that listener
     * runs, so an earlier applyTvGuideLayout call from refreshUi gives the media library button
     * zero height. The listener then calls applyTvGuideLayout again with the real value.
     */
    public float tvGuideItemHeight;
    /**
     * Guide column width: two poster widths plus one gap, shared with the media library button.
     */
    public int tvGuideItemWidth;
    /**
     * Poster width divided by height, from dimension resources; multiplied by an item height to
     * get its width.
     */
    public float posterAspectRatio;

    /**
     * Set by the dashboard buttons before they leave for a top-level screen; onStop then scrolls
     * every rail back to position 0. onResume and onStop both clear it, so it only affects the
     * stop that follows the click.
     */
    public boolean shouldScrollToTop = false;
    // Set by the toolbar when search is opened from this dashboard.
    public boolean searchOpened = false;

    /* *
     * handle clicks on recyclerview items
     */

    public final ChannelClickListener contentSelectedListener = this::handleDashboardContent;
    /**
     * Handed to both AssetRailAdapter instances so that a tapped rail item opens its second-level
     * screen through the host activity.
     */
    public final Placeholder railListener = new ScreenNavigatorHost();

    /**
     * The rail items' host: opens the tapped item's second-level screen from this fragment.
     */
    public class ScreenNavigatorHost implements Placeholder {
        /**
         * Forwards to the static helper with the outer fragment. Nothing happens once the fragment
         * has no activity.
         */
        public void openSecondLevelScreen(SecondLevelScreen screen, boolean withDelay) {
            TabletDashboardFragment.openSecondLevelScreen(TabletDashboardFragment.this, screen, withDelay);
        }

        /**
         * Goes through the static loader variant, which calls openAssetScreen with the same
         * arguments as openSecondLevelScreen.
         */
        public void openSecondLevelScreenFromLoader(SecondLevelScreen screen, boolean withDelay) {
            TabletDashboardFragment.openSecondLevelScreenFromLoader(TabletDashboardFragment.this, screen, withDelay);
        }
    }

    /**
     *
     * Upon clicking dashboard button, should open the corresponding feature screen
     *
     * */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on view id. The four dashboard buttons mark shouldScrollToTop and open
            // their top-level screen without extras. bv_retry_button is the same id inside all
            // three loading areas, so the tag decides which rail reloads.
            switch (v.getId()) {
                case R.id.bt_mytv_button:
                    shouldScrollToTop = true;
                    openTopLevelScreen(TopLevelActivity.TopLevelScreen.MYTV, null);
                    break;

                case R.id.bt_ondemand_button:
                    shouldScrollToTop = true;
                    openTopLevelScreen(TopLevelActivity.TopLevelScreen.ONDEMAND, null);
                    break;

                case R.id.bt_tvguide_button:
                    shouldScrollToTop = true;
                    openTopLevelScreen(TopLevelActivity.TopLevelScreen.TVGUIDE,null);
                    break;

                case R.id.bt_media_library_button:
                    shouldScrollToTop = true;
                    openTopLevelScreen(TopLevelActivity.TopLevelScreen.MEDIA_LIBRARY,null);
                    break;

                // RETRY
                case R.id.bv_retry_button:
                    // A retry button gets its tag only in the ERROR branch of a show*State method;
                    // an untagged click does nothing.
                    if (v.getTag() != null) {
                        // The tags are TopLevelScreen values set by showMyTvState,
                        // showTvGuideState and showOndemandState. Any other value, such as
                        // MEDIA_LIBRARY, falls to default and is ignored.
                        switch ((TopLevelActivity.TopLevelScreen)v.getTag()) {
                            case MYTV:
                                // Swaps the retry button for the spinner at once, before any
                                // LOADING state arrives, then reloads the rail in UPDATE mode.
                                mytvRetryButton.setVisibility(View.GONE);
                                mytvLoadingLayout.setVisibility(View.VISIBLE);
                                watchNextViewModel.loadContent(UPDATE);
                                break;
                            case TVGUIDE:
                                tvGuideRetryButton.setVisibility(View.GONE);
                                tvGuideLoadingLayout.setVisibility(View.VISIBLE);
                                tvGuideViewModel.loadCategories(UPDATE);
                                break;
                            case ONDEMAND:
                                ondemandRetryButton.setVisibility(View.GONE);
                                ondemandLoadingLayout.setVisibility(View.VISIBLE);
                                ondemandViewModel.loadCategories(UPDATE);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    };

    // MYTV
    public final ViewTreeObserver.OnGlobalLayoutListener mytvLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Runs after the first layout pass that follows registration, when the rail's measured
        // height is known. Example with an 800 px rail, a 16 px gap and a 0.7 poster ratio: button
        // height 100; item height ceil(400 - 8) = 392; item width ceil(392 * 0.7) = 275; content
        // width ceil(2 * 275 + 16) = 566.
        @Override
        public void onGlobalLayout() {
            // Button and arrow take an eighth of the rail height
            float buttonHeightFloat = mytvRecyclerView.getHeight() / 8.0f;
            // The layout params are changed in place; the new sizes take effect on the next layout
            // pass.
            mytvButton.getLayoutParams().height = (int) buttonHeightFloat;
            mytvArrowView.getLayoutParams().height = (int) buttonHeightFloat;

            // get ceil for height
            float mytvItemHeightFloat = (float) Math.ceil((mytvRecyclerView.getHeight() / 2.0f) - (spaceBetweenViews / 2.0f));
            // The poster item height fits two rows in the rail, with one gap split between them.
            float mytvItemWidthFloat = (float) Math.ceil(mytvItemHeightFloat * posterAspectRatio);
            // The two poster columns plus one gap; the rail, button and every overlay share this
            // width so they stay aligned.
            int mytvContentWidth = (int) Math.ceil(2.0f * mytvItemWidthFloat + spaceBetweenViews);

            mytvRecyclerView.getLayoutParams().width = mytvContentWidth;
            mytvButton.getLayoutParams().width = mytvContentWidth;

            mytvLoadingArea.getLayoutParams().width = mytvContentWidth;
            mytvFtuLayout.getLayoutParams().width = mytvContentWidth;
            mytvOptInLayout.getLayoutParams().width = mytvContentWidth;

            // Adapter for a 2-span grid tagged with MYTV, built on the application context.
            // requireNonNull throws if the fragment is no longer attached when the layout callback
            // fires.
            final AssetRailAdapter adapter = new AssetRailAdapter(Objects.requireNonNull(getActivity()).getApplicationContext(), mytvRecyclerView, spaceBetweenViews,
                    mytvItemWidthFloat, mytvItemHeightFloat, 2, railListener, TopLevelActivity.TopLevelScreen.MYTV);
            // Vertical grid with two spans; span sizes come from MyTvSpanSizeLookup, which is
            // given the same adapter.
            final MyTvGridLayoutManager mytvGridLayoutManager =
                    new MyTvGridLayoutManager(TabletDashboardFragment.this, getActivity(), 2);
            mytvGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mytvGridLayoutManager.setSpanSizeLookup(new MyTvSpanSizeLookup(TabletDashboardFragment.this, adapter));

            mytvRecyclerView.setLayoutManager(mytvGridLayoutManager);
            // Same gap horizontally and vertically for the 2-span grid. Added once here because
            // this listener removes itself at the end.
            mytvRecyclerView.addItemDecoration(new GroupedGridDecoration(spaceBetweenViews, spaceBetweenViews, 2));
            mytvRecyclerView.setAdapter(adapter);

            // Create the state holder on first use
            if (watchNextViewModel.stateLiveData == null) {
                watchNextViewModel.stateLiveData = new MutableLiveData<>();
                watchNextViewModel.stateLiveData.setValue(new CategoryState());
            }
            watchNextViewModel.stateLiveData.observe(TabletDashboardFragment.this, state -> {
                handleMyTvState(adapter, state);
            });
            // Results are queued download-status pairs; addQueuedItemsToAdapter merges them into
            // the adapter's line state and empties the list.
            watchNextViewModel.getResults().observe(TabletDashboardFragment.this, items -> {
                addQueuedItemsToAdapter(adapter, items);
            });
            // Loading starts only after both observers are attached, so every state the view model
            // posts reaches handleMyTvState.
            watchNextViewModel.loadContent(NORMAL);

            // Without this removal every later layout pass would build a new adapter, add another
            // decoration and register more observers.
            mytvRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    public final ViewTreeObserver.OnGlobalLayoutListener tvGuideLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Button and arrow take an eighth of the rail height
            float buttonHeightFloat = tvGuideRecyclerView.getHeight() / 8.0f;
            // Example with an 800 px rail and a 16 px gap: button height 100; channel row (800 -
            // 48) / 4 = 188 px, four rows with three gaps; poster height ceil(400 - 8) = 392,
            // width 275 at ratio 0.7; column width ceil(2 * 275 + 16) = 566.
            tvGuideButton.getLayoutParams().height = (int) buttonHeightFloat;
            tvGuideArrowView.getLayoutParams().height = (int) buttonHeightFloat;

            // get ceil for height
            //--------------------
            // Height of each channel item, four per column
            float tvGuideItemHeightFloat = (float) (Math.ceil(tvGuideRecyclerView.getHeight() - (float)(spaceBetweenViews * 3))/4);
            //--------------------
            // Poster-sized rail item, used to derive the column width
            float tvGuideItemRailHeightFloat = (float) Math.ceil((tvGuideRecyclerView.getHeight() / 2.0f) - (spaceBetweenViews / 2.0f));
            // This poster-sized width only sets the column width and is handed to TvGuideAdapter
            // with the poster height; the guide rows themselves use tvGuideItemHeightFloat.
            float tvGuideItemWidthFloat = (float) Math.ceil(tvGuideItemRailHeightFloat * posterAspectRatio);
            // Saved in fields because applyTvGuideLayout and resizeTvGuideForItems size the rail
            // and the media library button from these values later.
            tvGuideItemHeight = tvGuideItemHeightFloat;
            tvGuideItemWidth = (int) Math.ceil(2.0f * tvGuideItemWidthFloat + spaceBetweenViews);

            tvGuideRecyclerView.getLayoutParams().width = tvGuideItemWidth;
            tvGuideButton.getLayoutParams().width = tvGuideItemWidth;

            tvGuideLoadingArea.getLayoutParams().width = tvGuideItemWidth;
            // Reruns now that tvGuideItemHeight and tvGuideItemWidth are known, so the rail leaves
            // room for the media library button.
            applyTvGuideLayout();
            tvGuideRecyclerView.addOnScrollListener(new TvGuideScrollListener(TabletDashboardFragment.this));

            // tvGuideAdapter stays null until this point. onEventMainThread(ChannelsRefreshEvent) uses that
            // to skip reloading before the first layout.
            tvGuideAdapter = new TvGuideAdapter(getAbstractActivity().getApplicationContext(),
                    spaceBetweenViews, tvGuideItemHeight, tvGuideItemRailHeightFloat, tvGuideItemWidthFloat, contentSelectedListener);
            tvGuideRecyclerView.setAdapter(tvGuideAdapter);

            // Create the state holder on first use
            if (tvGuideViewModel.state == null) {
                tvGuideViewModel.state = new MutableLiveData<>();
                tvGuideViewModel.state.setValue(tvGuideViewModel.viewState);
            }
            // Registered after the adapter is set, because the HIDE_OVERLAY branch of
            // handleTvGuideState calls tvGuideAdapter.setChannels.
            tvGuideViewModel.state.observe(TabletDashboardFragment.this, state -> {
                handleTvGuideState(state);
            });
            // Reload in NORMAL mode; the retry button and ChannelsRefreshEvent reload through the
            // same loadCategories call.
            tvGuideViewModel.loadCategories(NORMAL);

            // One-shot, like the other rail listeners: a second run would stack scroll listeners
            // and observers.
            tvGuideRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    public final ViewTreeObserver.OnGlobalLayoutListener ondemandLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Button and arrow take an eighth of the rail height
            float onDemandButtonHeightFloat = ondemandRecyclerView.getHeight() / 8.0f;
            ondemandButton.getLayoutParams().height = (int) onDemandButtonHeightFloat;
            ondemandArrowView.getLayoutParams().height = (int) onDemandButtonHeightFloat;

            // get ceil for height
            final float ondemandItemHeightFloat = (float) Math.ceil((ondemandRecyclerView.getHeight() / 2.0f) - (spaceBetweenViews / 2.0f));
            // Same two-row poster maths as the my-TV rail, so both grids get equal item sizes when
            // their rails are equally tall.
            final float ondemandItemWidthFloat = (float) Math.ceil(ondemandItemHeightFloat * posterAspectRatio);
            mytvRecyclerView.isShown();
            tvGuideRecyclerView.isShown();
            // Two columns plus one gap, applied to the rail, button, loading area and opt-in
            // layout.
            final int ondemandContentWidth = (int) Math.ceil(2.0f * ondemandItemWidthFloat + spaceBetweenViews);
            ondemandRecyclerView.getLayoutParams().width = ondemandContentWidth;
            ondemandButton.getLayoutParams().width = ondemandContentWidth;

            ondemandLoadingArea.getLayoutParams().width = ondemandContentWidth;
            ondemandOptInLayout.getLayoutParams().width = ondemandContentWidth;

            // 2-span adapter tagged ONDEMAND, sharing railListener with the my-TV rail.
            final AssetRailAdapter adapter = new AssetRailAdapter(
                    getAbstractActivity().getApplicationContext(),
                    ondemandRecyclerView, spaceBetweenViews,
                    ondemandItemWidthFloat, ondemandItemHeightFloat, 2, railListener, TopLevelActivity.TopLevelScreen.ONDEMAND);
            // Vertical grid of two spans with OnDemandSpanSizeLookup over the same adapter.
            final OnDemandGridLayoutManager ondemandGridLayoutManager =
                    new OnDemandGridLayoutManager(TabletDashboardFragment.this, getActivity(), 2);
            ondemandGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            ondemandGridLayoutManager.setSpanSizeLookup(new OnDemandSpanSizeLookup(TabletDashboardFragment.this, adapter));

            ondemandRecyclerView.setLayoutManager(ondemandGridLayoutManager);
            ondemandRecyclerView.addItemDecoration(new GroupedGridDecoration(spaceBetweenViews, spaceBetweenViews, 2));
            ondemandRecyclerView.setAdapter(adapter);

            // Create the state holder on first use
            if (ondemandViewModel.liveState == null) {
                ondemandViewModel.liveState = new MutableLiveData<>();
                ondemandViewModel.state.result = new CategoryState();
                ondemandViewModel.liveState.setValue(ondemandViewModel.state);
            }
            ondemandViewModel.liveState.observe(TabletDashboardFragment.this, state -> {
                handleOndemandState(adapter, state);
            });

            // Queued download-status pairs are merged into this adapter's line state, and the list
            // is emptied as they are consumed.
            ondemandViewModel.getResults().observe(TabletDashboardFragment.this, items -> {
                addQueuedItemsToOndemandAdapter(adapter, items);
            });

            // Loading starts after the observers are attached so every posted state reaches the
            // UI.
            ondemandViewModel.loadCategories(NORMAL);

            // One-shot: layout passes after the first must not rebuild the adapter or add
            // decorations again.
            ondemandRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    /**
     *
     * Upon observing dashboard content its responsibility to extract data from list and prepare Play Event request
     */
    public void handleDashboardContent(ChannelPrograms item) {
        // Entry point for taps on guide entries (contentSelectedListener). The first program and
        // the channel are turned into watch options. If one is playable and the fragment is
        // attached, playback starts. Otherwise a promoted entry with a subscribable folder opens
        // that folder, a LazyChannelSchedule opens the TV guide, and a promoted entry with a
        // program opens its asset screen. Anything else is ignored.
        if (item == null) {
            return;
        }
        Channel channelContent = item.channel;
        // Only the first program is considered; a null or empty list leaves it null and skips the
        // playability check.
        Program programContent =
                item.programs != null && !item.programs.isEmpty() ? item.programs.get(0) : null;
        // Without a channel there is nothing to play or open, so the tap is dropped.
        if (channelContent != null) {
            boolean isPlayable = false;
            PlayableItem playableItem = null;

            if (programContent != null) {
                // Builds options for just this one program and channel, with every other input
                // null or empty, then filters them. The first remaining option is the one played.
                List<PlayableItem> playableItems = f.f.a.b.d.l.s.WatchOptions.filterOptions(f.f.a.b.d.l.s.WatchOptions.optionsOfAssets(
                        Collections.singletonList(programContent),
                        Collections.singletonList(channelContent),
                        null,
                        new ArrayList<>(),
                        null, null, null, null), true, false);
                // A null or empty filtered list leaves playableItem null, which sends the tap to
                // the navigation branches below.
                if (playableItems != null && playableItems.size() > 0) {
                    playableItem = playableItems.get(0);
                }
            }
            final FragmentActivity activity = getActivity();
            // A detached fragment has no activity; the tap then also falls through to the
            // navigation branches instead of playing.
            if (playableItem != null && activity != null) {
                final String key = "";
                // The resolved request id becomes the item's key before playback is requested.
                final String requestId =
                        DorsafenUtils.resolveRequestId(key, playableItem.channel);
                playableItem.key = requestId;
                // Marks the item as started from the dashboard and inactive, then hands it to the
                // host, which must be an AbstractActivity or the cast throws.
                playableItem.playerSource = VideoActivity.PlaybackSource.DASHBOARD;
                playableItem.active = false;
                ((AbstractActivity)activity).playAfterConsent(playableItem);
                isPlayable = true;
            }

            if (!isPlayable) {
                boolean isPromoted = item instanceof PromotedChannelPrograms;
                if (isPromoted) {
                    Folder folder = ((PromotedChannelPrograms) item).folder;
                    // A subscribable folder takes precedence: its folder screen opens and the
                    // method returns before the guide and asset-screen routes.
                    if (folder != null && folder.isSubscribable()) {
                        showSecondLevelScreen(RailViewUtils.createFolderScreen(folder), true);
                        return;
                    }
                }

                // Tested before the promoted asset route, so an item that is both a
                // LazyChannelSchedule and promoted goes to the TV guide. The channel always goes
                // into the extras; the program only when one exists.
                if ( item instanceof LazyChannelSchedule) {
                    Bundle extras = new Bundle();
                    extras.putSerializable("com.calmetra.vodafonetv.intent.extra.TVGUIDE_CHANNEL", channelContent);
                    if (programContent != null) {
                        extras.putSerializable("com.calmetra.vodafonetv.bundle.arg.TVGUIDE_PROGRAM", programContent);
                    }
                    openTopLevelScreen(TopLevelActivity.TopLevelScreen.TVGUIDE, extras);
                } else if (isPromoted && programContent != null) {
                    final SecondLevelScreen asset =
                            SecondLevelScreen.generalToPi(programContent, RailViewUtils.getAssetTitle(programContent, programContent.isSeries()), RailType.WATCH_TV, null);
                    replaceSecondLevelScreen(asset, true);
                }
            }
        }
    }

    /**
     *
     * Callback for LiveData exposed from TvGuide ViewModel.
     *
     * @param viewState - ViewState object
     * */
    public void handleTvGuideState(TvGuideDashboardViewModel.ViewState viewState) {

        // Maps the guide status to an overlay. ERROR builds its message from the view state's
        // error, NO_DATA uses a fixed string, and HIDE_OVERLAY also loads the channels and resizes
        // the rail. Any other status, such as FTU or GDPR_OPT_IN, changes nothing.
        switch (viewState.status) {
            case ERROR:
                showTvGuideState(viewState.status, IntentFactory.getErrorMessage(getContext(), viewState.error, StringResourceIds.class, null));
                break;
            case NO_DATA:
                showTvGuideState(viewState.status, AppUtils.getStringRes(R.string.tvguide_channels_filter_no_results));
                break;
            case HIDE_OVERLAY:
                showTvGuideState(viewState.status,null);
                // tvGuideAdapter must be set here; the observer is only registered after the
                // layout listener creates it.
                tvGuideAdapter.setChannels(viewState.getItems());
                // Resized after setChannels so that short lists shrink the rail to their row
                // count.
                resizeTvGuideForItems(viewState.getItems());
                break;
            case LOADING:
                showTvGuideState(viewState.status,null);
                break;
            default:
                break;
        }
    }

    /**
     *
     * Callback for LiveData exposed from Ondemand Dashboard ViewModel.
     *
     * @param adapter - adapter of the ondemand rail.
     * @param dashboardState - state holding the request status and response data.
     * */
    public void handleOndemandState(final AssetRailAdapter adapter, OndemandDashboardViewModel.DashboardState dashboardState) {

        // The DashboardState wraps a CategoryState; only its loadState, content and status are
        // read.
        CategoryState result = dashboardState.result;
        switch (result.loadState) {
            case HIDE_OVERLAY:
                showOndemandState(dashboardState.result.loadState, null);
                // The content list is passed unchecked as a raw List, so its element type must
                // match what AssetRailAdapter expects.
                adapter.setAssets((List) dashboardState.result.getContent());
                break;
            case ERROR:
                showOndemandState(dashboardState.result.loadState, IntentFactory.getErrorMessage(getContext(), dashboardState.result.status, StringResourceIds.class, null));
                break;
            // The on-demand rail has no FTU layout, so FTU is drawn with the opt-in overlay, the
            // same as GDPR_OPT_IN.
            case GDPR_OPT_IN:
            case FTU:
                showOndemandState(RailViewUtils.OverlayState.GDPR_OPT_IN, null);
                break;
            case LOADING:
                showOndemandState(dashboardState.result.loadState, null);
                break;
            case NO_DATA:
                // An empty result keeps the loading area visible with the generic empty-rail
                // message.
                showOndemandState(dashboardState.result.loadState, AppUtils.getStringRes(R.string.rail_empty_result));
                break;
            default:
                break;
        }
    }

    /**
     *
     * Callback for LiveData exposed from Watchnext Dashboard ViewModel.
     *
     * @param response - CategoryState object containing request status and response data.
     * */
    public void handleMyTvState(AssetRailAdapter adapter, CategoryState response) {

        // Maps the watch-next load state to an overlay. NO_DATA is drawn as FTU, so an empty
        // watch-next list shows the FTU layout rather than the loading-area message.
        switch (response.loadState) {
            case HIDE_OVERLAY:
                response.getContent().size();
                showMyTvState(response.loadState, null);
                // Like the on-demand handler, the content is passed to the adapter as a raw List.
                adapter.setAssets((List) response.getContent());

                break;
            case ERROR:
                // The error text comes from the response status; showMyTvState adds the title and
                // the retry button.
                showMyTvState(response.loadState, IntentFactory.getErrorMessage(getContext(), response.status, StringResourceIds.class, null));
                break;
            case GDPR_OPT_IN:
                showMyTvState(RailViewUtils.OverlayState.GDPR_OPT_IN, null);
                break;
            case FTU:
                showMyTvState(RailViewUtils.OverlayState.FTU, AppUtils.getStringRes(R.string.rail_empty_result));
                break;
            case LOADING:
                showMyTvState(response.loadState, null);
                break;
            case NO_DATA:
                showMyTvState(RailViewUtils.OverlayState.FTU, AppUtils.getStringRes(R.string.rail_empty_result));
                break;
            default:
                break;
        }
    }

    /**
     *
     * Open specified screen.
     *
     * @param topLevelScreen dashboard item- mytv, tvguide, ondemand.
     * @param extras optional data.
     * */
    public final void openTopLevelScreen(final TopLevelActivity.TopLevelScreen topLevelScreen,
                                    final Bundle extras) {
        // Stores the ordinal of the chosen screen in preferences before starting the activity. The
        // value depends on the enum's declaration order, so reordering TopLevelScreen changes what
        // stored values mean.
        AppUtils.setPrefInt("key_toplevel_selected_screen", topLevelScreen.ordinal());

        // The intent is built on the application context; any extras are merged into it before it
        // starts.
        final Intent intent = IntentFactory.createTopLevelIntentTablet(getAbstractActivity().getApplicationContext());
        if (extras != null) {
            intent.putExtras(extras);
        }

        final AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            // startIntent gets true as its second argument for every dashboard navigation.
            activity.startIntent(intent, true);
        }
    }

    /**
     * Responsible for handling layout settings according to state of screen.
     *
     *
     * */
    public final void showMyTvState(RailViewUtils.OverlayState state, String message) {

        // Each branch sets the visibility of every view it needs, so the result does not depend on
        // the previous state. The rail is made INVISIBLE, not GONE, so it keeps its space and size
        // while an overlay covers it.
        switch (state) {
            case NO_DATA:
                mytvRecyclerView.setVisibility(View.INVISIBLE);
                mytvButton.setVisibility(View.VISIBLE);
                mytvArrowView.setVisibility(View.VISIBLE);
                mytvLoadingArea.setVisibility(View.VISIBLE);
                mytvErrorIcon.setVisibility(View.VISIBLE);
                // NO_DATA reuses the error views with the screen title and the given message, but
                // without a retry button.
                mytvErrorTitle.setText(AppUtils.getStringRes(R.string.mytv_screen_title));
                mytvErrorTitle.setVisibility(View.VISIBLE);
                mytvErrorMessage.setText(message);
                mytvErrorMessage.setVisibility(View.VISIBLE);
                mytvRetryButton.setVisibility(View.GONE);
                mytvLoadingLayout.setVisibility(View.GONE);
                mytvFtuLayout.setVisibility(View.GONE);
                mytvOptInLayout.setVisibility(View.GONE);
                break;

            // The spinner lives inside the loading area, so both must be visible; the error views
            // are hidden.
            case LOADING:
                mytvRecyclerView.setVisibility(View.INVISIBLE);
                mytvButton.setVisibility(View.VISIBLE);
                mytvArrowView.setVisibility(View.VISIBLE);
                mytvLoadingArea.setVisibility(View.VISIBLE);
                mytvErrorIcon.setVisibility(View.GONE);
                mytvErrorTitle.setVisibility(View.GONE);
                mytvErrorMessage.setVisibility(View.GONE);
                mytvRetryButton.setVisibility(View.GONE);
                mytvLoadingLayout.setVisibility(View.VISIBLE);
                mytvFtuLayout.setVisibility(View.GONE);
                mytvOptInLayout.setVisibility(View.GONE);
                break;

            case ERROR:
                mytvRecyclerView.setVisibility(View.INVISIBLE);
                mytvButton.setVisibility(View.VISIBLE);
                mytvArrowView.setVisibility(View.VISIBLE);
                mytvLoadingArea.setVisibility(View.VISIBLE);
                mytvErrorIcon.setVisibility(View.VISIBLE);
                mytvErrorTitle.setText(AppUtils.getStringRes(R.string.tlm_mytv_data_load_error_title));
                mytvErrorTitle.setVisibility(View.VISIBLE);
                mytvErrorMessage.setText(message);
                mytvErrorMessage.setVisibility(View.VISIBLE);
                // Only ERROR shows the retry button. The shared click listener is bound here and
                // the MYTV tag tells it which view model to reload.
                mytvRetryButton.setText(AppUtils.getStringRes(R.string.common_button_retry));
                mytvRetryButton.setVisibility(View.VISIBLE);
                mytvRetryButton.setOnClickListener(buttonClickListener);
                mytvRetryButton.setTag(TopLevelActivity.TopLevelScreen.MYTV);
                mytvLoadingLayout.setVisibility(View.GONE);
                mytvFtuLayout.setVisibility(View.GONE);
                mytvOptInLayout.setVisibility(View.GONE);
                break;

            // Hides the whole loading area and leaves its children's visibility as it was; the
            // next overlay state sets those again.
            case HIDE_OVERLAY:
                mytvRecyclerView.setVisibility(View.VISIBLE);
                mytvButton.setVisibility(View.VISIBLE);
                mytvArrowView.setVisibility(View.VISIBLE);
                mytvLoadingArea.setVisibility(View.GONE);
                mytvFtuLayout.setVisibility(View.GONE);
                mytvOptInLayout.setVisibility(View.GONE);
                break;

            // FTU and GDPR_OPT_IN leave the button and arrow as they are and hide the loading
            // area, showing only their own layout.
            case FTU:
                mytvRecyclerView.setVisibility(View.INVISIBLE);
                mytvLoadingArea.setVisibility(View.GONE);
                mytvFtuLayout.setVisibility(View.VISIBLE);
                mytvOptInLayout.setVisibility(View.GONE);
                break;

            case GDPR_OPT_IN:
                mytvRecyclerView.setVisibility(View.INVISIBLE);
                mytvLoadingArea.setVisibility(View.GONE);
                mytvFtuLayout.setVisibility(View.GONE);
                mytvOptInLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Responsible for handling layout settings according to state of screen.
     *
     *
     * */

    public final void showOndemandState(RailViewUtils.OverlayState state, String message) {

        // Same scheme as showMyTvState, for the on-demand rail. NO_DATA here hides the error icon,
        // while the my-TV NO_DATA branch shows it. There is no FTU branch, which is why
        // handleOndemandState maps FTU to GDPR_OPT_IN.
        switch (state) {
            case NO_DATA:
                ondemandRecyclerView.setVisibility(View.INVISIBLE);
                ondemandButton.setVisibility(View.VISIBLE);
                ondemandArrowView.setVisibility(View.VISIBLE);
                ondemandLoadingArea.setVisibility(View.VISIBLE);
                ondemandOptInLayout.setVisibility(View.GONE);
                ondemandErrorIcon.setVisibility(View.GONE);
                ondemandErrorTitle.setText(AppUtils.getStringRes(R.string.ondemand_screen_title));
                ondemandErrorTitle.setVisibility(View.VISIBLE);
                ondemandErrorMessage.setText(message);
                ondemandErrorMessage.setVisibility(View.VISIBLE);
                ondemandRetryButton.setVisibility(View.GONE);
                ondemandLoadingLayout.setVisibility(View.GONE);
                break;

            // Shows the spinner and hides the opt-in layout and every error view. onCreateView
            // calls this before the first layout so the rail starts behind the spinner.
            case LOADING:
                ondemandRecyclerView.setVisibility(View.INVISIBLE);
                ondemandButton.setVisibility(View.VISIBLE);
                ondemandArrowView.setVisibility(View.VISIBLE);
                ondemandLoadingArea.setVisibility(View.VISIBLE);
                ondemandOptInLayout.setVisibility(View.GONE);
                ondemandErrorIcon.setVisibility(View.GONE);
                ondemandErrorTitle.setVisibility(View.GONE);
                ondemandErrorMessage.setVisibility(View.GONE);
                ondemandRetryButton.setVisibility(View.GONE);
                ondemandLoadingLayout.setVisibility(View.VISIBLE);
                break;

            case ERROR: {
                ondemandRecyclerView.setVisibility(View.INVISIBLE);
                ondemandButton.setVisibility(View.VISIBLE);
                ondemandArrowView.setVisibility(View.VISIBLE);
                ondemandLoadingArea.setVisibility(View.VISIBLE);
                ondemandOptInLayout.setVisibility(View.GONE);
                ondemandErrorIcon.setVisibility(View.VISIBLE);
                ondemandErrorTitle.setText(AppUtils.getStringRes(R.string.tlm_ondemand_data_load_error_title));
                ondemandErrorTitle.setVisibility(View.VISIBLE);
                ondemandErrorMessage.setText(message);
                ondemandErrorMessage.setVisibility(View.VISIBLE);
                // The ONDEMAND tag routes the shared retry click to
                // ondemandViewModel.loadCategories(UPDATE).
                ondemandRetryButton.setText(AppUtils.getStringRes(R.string.common_button_retry));
                ondemandRetryButton.setVisibility(View.VISIBLE);
                ondemandRetryButton.setOnClickListener(buttonClickListener);
                ondemandRetryButton.setTag(TopLevelActivity.TopLevelScreen.ONDEMAND);
                ondemandLoadingLayout.setVisibility(View.GONE);
                break;
            }

            case HIDE_OVERLAY:
                ondemandRecyclerView.setVisibility(View.VISIBLE);
                ondemandButton.setVisibility(View.VISIBLE);
                ondemandArrowView.setVisibility(View.VISIBLE);
                ondemandLoadingArea.setVisibility(View.GONE);
                ondemandOptInLayout.setVisibility(View.GONE);
                break;

            // Keeps the button and arrow visible while the opt-in layout covers the rail.
            case GDPR_OPT_IN:
                ondemandRecyclerView.setVisibility(View.INVISIBLE);
                ondemandButton.setVisibility(View.VISIBLE);
                ondemandArrowView.setVisibility(View.VISIBLE);
                ondemandLoadingArea.setVisibility(View.GONE);
                ondemandOptInLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Responsible for handling layout settings according to state of screen.
     *
     *
     * */
    public final void showTvGuideState(RailViewUtils.OverlayState state, String message) {

        // Same scheme for the guide, which has no opt-in or FTU layouts, so only four states have
        // a branch and any other state changes nothing.
        switch (state) {
            case NO_DATA:
                tvGuideRecyclerView.setVisibility(View.INVISIBLE);
                tvGuideButton.setVisibility(View.VISIBLE);
                tvGuideArrowView.setVisibility(View.VISIBLE);
                tvGuideLoadingArea.setVisibility(View.VISIBLE);
                tvGuideErrorIcon.setVisibility(View.GONE);
                tvGuideErrorTitle.setText(AppUtils.getStringRes(R.string.tvguide_screen_title));
                tvGuideErrorTitle.setVisibility(View.VISIBLE);
                tvGuideErrorMessage.setText(message);
                tvGuideErrorMessage.setVisibility(View.VISIBLE);
                tvGuideRetryButton.setVisibility(View.GONE);
                tvGuideLoadingLayout.setVisibility(View.GONE);
                break;

            case LOADING:
                tvGuideRecyclerView.setVisibility(View.INVISIBLE);
                tvGuideButton.setVisibility(View.VISIBLE);
                tvGuideArrowView.setVisibility(View.VISIBLE);
                tvGuideLoadingArea.setVisibility(View.VISIBLE);
                tvGuideErrorIcon.setVisibility(View.GONE);
                tvGuideErrorTitle.setVisibility(View.GONE);
                tvGuideErrorMessage.setVisibility(View.GONE);
                tvGuideRetryButton.setVisibility(View.GONE);
                tvGuideLoadingLayout.setVisibility(View.VISIBLE);
                break;

            case ERROR:
                tvGuideRecyclerView.setVisibility(View.INVISIBLE);
                tvGuideButton.setVisibility(View.VISIBLE);
                tvGuideArrowView.setVisibility(View.VISIBLE);
                tvGuideLoadingArea.setVisibility(View.VISIBLE);
                tvGuideErrorIcon.setVisibility(View.VISIBLE);
                tvGuideErrorTitle.setText(AppUtils.getStringRes(R.string.tlm_tvguide_data_load_error_title));
                tvGuideErrorTitle.setVisibility(View.VISIBLE);
                tvGuideErrorMessage.setText(message);
                tvGuideErrorMessage.setVisibility(View.VISIBLE);
                // The TVGUIDE tag makes the shared retry click reload the guide categories in
                // UPDATE mode.
                tvGuideRetryButton.setText(AppUtils.getStringRes(R.string.common_button_retry));
                tvGuideRetryButton.setVisibility(View.VISIBLE);
                tvGuideRetryButton.setOnClickListener(buttonClickListener);
                tvGuideRetryButton.setTag(TopLevelActivity.TopLevelScreen.TVGUIDE);
                tvGuideLoadingLayout.setVisibility(View.GONE);
                break;

            // HIDE_OVERLAY leaves the error views untouched; they stay inside the hidden loading
            // area.
            case HIDE_OVERLAY:
                tvGuideRecyclerView.setVisibility(View.VISIBLE);
                tvGuideButton.setVisibility(View.VISIBLE);
                tvGuideArrowView.setVisibility(View.VISIBLE);
                tvGuideLoadingArea.setVisibility(View.GONE);
                break;
        }
    }

    /**
     *
     * Setup button for accessing media library.
     *
     * */
    public final void setupMediaLibraryButton() {
        // The flag is read again on every call, so the button appears or disappears on the next
        // refreshUi.
        boolean enabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MEDIA_LIBRARY);

        if(enabled) {
            mediaLibraryButton.setLogo(AppUtils.getStringRes(R.string.icon_catch_up));
            mediaLibraryButton.setTitle(AppUtils.getStringRes(R.string.tlm_tvguide_media_library_title));
            mediaLibraryButton.setOnClickListener(buttonClickListener);
            mediaLibraryButton.setVisibility(View.VISIBLE);
            // The observer is bound to the view lifecycle. setupMediaLibraryButton runs from both
            // onCreateView and refreshUi, so the previous observer is removed before adding one.
            mediaLibraryViewModel.categoryCount.removeObservers(getViewLifecycleOwner());
            mediaLibraryViewModel.categoryCount.observe(getViewLifecycleOwner(), numOfCategories -> {
                // The count replaces the placeholder in the subtitle string, and it updates
                // whenever categoryCount changes while the view lifecycle is active.
                mediaLibraryButton.setDescription(String.format(AppUtils.getStringRes(R.string.tlm_tvguide_media_library_sub_title), numOfCategories));
            });
        } else {
            // When disabled the button is hidden, but the categoryCount observer added during an
            // earlier enabled call stays in place until the view lifecycle ends.
            mediaLibraryButton.setVisibility(View.GONE);
        }
    }

    /**
     *
     * Apply the dashboard height to the view.
     *
     * */
    public final void setViewHeight(View view) {
        // Changes the view's existing layout params in place, so the view must come from the
        // inflated layout and dashboardHeight must already be set in onCreate.
        view.getLayoutParams().height = dashboardHeight;
    }

    /**
     *
     * Apply TvGuide heights, leaving room for the media library button when it is enabled.
     *
     * */
    public final void applyTvGuideLayout() {
        // Falls back to the current layout height when dashboardHeight is 0, but only when the
        // media library is off. The enabled branch always derives the height from dashboardHeight.
        int height = dashboardHeight > 0 ? dashboardHeight : tvGuideRecyclerView.getLayoutParams().height;

        if(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MEDIA_LIBRARY)) {
            // Example: dashboardHeight 900 and 188 px rows give a 712 px rail, with the 188 x 566
            // media library button below it.
            height = (int)(dashboardHeight - tvGuideItemHeight);
            int paddingBottom = getResources().getDimensionPixelSize(R.dimen.dashboard_space_between_views);
            // A bottom padding equal to the gap separates the last guide row from the media
            // library button.
            tvGuideRecyclerView.setPadding(tvGuideRecyclerView.getPaddingLeft(), tvGuideRecyclerView.getPaddingTop(), tvGuideRecyclerView.getPaddingRight(), paddingBottom);
            float mediaLibraryLogoAspectRatio = getResources().getDimension(R.dimen.channel_logo_default_width) / getResources().getDimension(R.dimen.channel_logo_default_height);
            mediaLibraryButton.getLayoutParams().height = (int)tvGuideItemHeight;
            mediaLibraryButton.getLayoutParams().width = tvGuideItemWidth;
            // The logo size is the row height times the channel logo's width-to-height ratio; a
            // 2:1 logo ratio with 188 px rows gives 376.
            mediaLibraryButton.setLogoSize((int)(tvGuideItemHeight * mediaLibraryLogoAspectRatio));
        } else {
            // Padding is reset to 0 so that a rail laid out while the feature was on loses the gap
            // once it is turned off.
            tvGuideRecyclerView.setPadding(tvGuideRecyclerView.getPaddingLeft(), tvGuideRecyclerView.getPaddingTop(), tvGuideRecyclerView.getPaddingRight(), 0);
        }

        // The rail and its loading area always get the same height, so the overlays cover the rail
        // exactly.
        tvGuideRecyclerView.getLayoutParams().height = height;
        tvGuideLoadingArea.getLayoutParams().height = height;
    }

    public final void resizeTvGuideForItems(List<ChannelPrograms> items) {
        // Counts guide rows: a promoted entry takes two rows and any other entry one. Fewer than
        // three rows shrinks the rail and loading area to fit; otherwise the full height from
        // applyTvGuideLayout is used.
        int heightForItems = 0;
        for (ChannelPrograms channelPrograms: items) {
            if(channelPrograms instanceof PromotedChannelPrograms) {
                heightForItems = heightForItems + 2;
            } else {
                heightForItems = heightForItems + 1;
            }
        }

        if(heightForItems < 3){
            // The row height is cut to an int before multiplying: one promoted entry with 188.6 px
            // rows gives 188 * 2 = 376. An empty list gives height 0.
            tvGuideRecyclerView.getLayoutParams().height = (int)tvGuideItemHeight * heightForItems;
            tvGuideLoadingArea.getLayoutParams().height = (int)tvGuideItemHeight * heightForItems;
        } else {
            applyTvGuideLayout();
        }
    }

    /**
     * Display.getSize and getDefaultDisplay are deprecated platform calls, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws if the fragment is created without an activity.
        final Display display = Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay();
        final Resources resources = getResources();

        if (display != null) {
            Point size = new Point();
            display.getSize(size);

            int width = size.x;
            int height = size.y;
            // The ratio depends on the current orientation; in portrait it is below 1, so the 4:3
            // height is used.
            float aspectRatio = (float) width / height;

            // 1.46 lies between 4:3 (about 1.33) and 16:10 (1.6): a 2560 x 1600 display gives 1.6
            // and the 16x10 height; a 2048 x 1536 display gives 1.33 and the 4x3 height.
            if (aspectRatio > 1.46) {
                dashboardHeight = (int)resources.getDimension(R.dimen.dashboard_height_16x10);
            } else {
                dashboardHeight = (int)resources.getDimension(R.dimen.dashboard_height_4x3);
            }
        }

        spaceBetweenViews = resources.getDimensionPixelSize(R.dimen.dashboard_space_between_views);
        // Computed once here; every rail's item width is its item height times this ratio.
        posterAspectRatio = getResources().getDimension(R.dimen.poster_default_width) / getResources().getDimension(R.dimen.poster_default_height);

        AnalyticsTracker.trackPage(AnalyticsScreen.TLM);

        // The view models are scoped to this fragment, so the layout listeners find them again,
        // along with any LiveData they already hold, after the view is recreated.
        tvGuideViewModel = new ViewModelProvider(this).get(TvGuideDashboardViewModel.class);
        tvGuideViewModel.observeSources();
        getLifecycle().addObserver(tvGuideViewModel);

        ondemandViewModel = new ViewModelProvider(this).get(OndemandDashboardViewModel.class);
        ondemandViewModel.setActive(true);
        getLifecycle().addObserver(ondemandViewModel);

        watchNextViewModel = new ViewModelProvider(this).get(WatchNextDashboardViewModel.class);
        getLifecycle().addObserver(watchNextViewModel);
        watchNextViewModel.setVisible(true);

        // Must exist before onCreateView, because setupMediaLibraryButton observes its
        // categoryCount.
        mediaLibraryViewModel = new ViewModelProvider(this).get(MediaLibraryDashboardViewModel.class);
        getLifecycle().addObserver(mediaLibraryViewModel);
        mediaLibraryViewModel.observeSources();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching; the container still supplies layout params for the root.
        final View rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);
        // A null root finishes the hosting activity and returns no view.
        if (rootView == null) {
            Objects.requireNonNull(getActivity()).finish();
            return null;
        }

        // MYTV
        mytvRecyclerView = rootView.findViewById(R.id.rl_mytv_area);
        // The my-TV views and the layout listener are only set up when the layout contains this
        // rail; otherwise every my-TV field stays null.
        if (mytvRecyclerView != null) {
            mytvRecyclerView.setHasFixedSize(true);

            // Loading blackscreen
            mytvLoadingArea = rootView.findViewById(R.id.rl_loading_mytv_area);
            mytvFtuLayout = rootView.findViewById(R.id.rl_ftu_mytv_area);
            // The FTU and opt-in children are looked up inside their own layouts because ids such
            // as tv_opt_in_msg and bv_retry_button repeat in each rail's section.
            mytvFtuMessage = mytvFtuLayout.findViewById(R.id.tv_ftu_msg);
            mytvOptInLayout = rootView.findViewById(R.id.rl_gdpr_opt_in_mytv_area);
            mytvOptInMessage = mytvOptInLayout.findViewById(R.id.tv_opt_in_msg);
            mytvOptInSwitchArea = mytvOptInLayout.findViewById(R.id.ll_opt_in_switch_area);
            mytvOptInSwitch = mytvOptInLayout.findViewById(R.id.tv_opt_in_switch);
            mytvButton = rootView.findViewById(R.id.bt_mytv_button);
            mytvArrowView = rootView.findViewById(R.id.iv_mytv_button_arrow);
            mytvErrorIcon = mytvLoadingArea.findViewById(R.id.iv_error_icon);
            mytvErrorTitle = mytvLoadingArea.findViewById(R.id.tv_error_title);
            mytvErrorMessage = mytvLoadingArea.findViewById(R.id.tv_error_msg);
            mytvRetryButton = mytvLoadingArea.findViewById(R.id.bv_retry_button);
            mytvLoadingLayout = mytvLoadingArea.findViewById(R.id.drl_loading);

            // All my-TV layers get dashboardHeight, so the overlays match the rail they cover.
            setViewHeight(mytvRecyclerView);
            setViewHeight(mytvLoadingArea);
            setViewHeight(mytvFtuLayout);
            setViewHeight(mytvOptInLayout);

            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MYTV)) {
                mytvRecyclerView.setVisibility(View.VISIBLE);
                mytvLoadingArea.setVisibility(View.VISIBLE);
                mytvArrowView.setVisibility(View.VISIBLE);
                mytvButton.setVisibility(View.VISIBLE);
                mytvButton.setOnClickListener(buttonClickListener);
                mytvOptInSwitchArea.setClickable(true);
                // Tapping the opt-in switch area posts an OptionHolder(false) update on
                // AnalyticsBus; the same handler is set on the on-demand opt-in area.
                mytvOptInSwitchArea.setOnClickListener(v -> AnalyticsBus.postListUpdate((new OptionHolder(false))));

                // Data loading is deferred to this listener, which runs once the rail has a
                // measured height.
                mytvRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(mytvLayoutListener);
            } else {
                // With MYTV disabled, no listener is added, so the watch-next rail never gets an
                // adapter and never loads.
                mytvRecyclerView.setVisibility(View.GONE);
                mytvLoadingArea.setVisibility(View.GONE);
                mytvButton.setVisibility(View.GONE);
                mytvArrowView.setVisibility(View.GONE);
                mytvFtuLayout.setVisibility(View.GONE);
                mytvOptInLayout.setVisibility(View.GONE);
            }
        }

        tvGuideRecyclerView = rootView.findViewById(R.id.rl_tvguide_area);
        tvGuideLoadingArea = rootView.findViewById(R.id.rl_loading_tvguide_area);
        tvGuideButton = rootView.findViewById(R.id.bt_tvguide_button);
        tvGuideArrowView = rootView.findViewById(R.id.iv_tvguide_button_arrow);
        // The error, retry and spinner views are searched inside the guide's own loading area,
        // since the same ids exist in the other rails.
        tvGuideErrorIcon = tvGuideLoadingArea.findViewById(R.id.iv_error_icon);
        tvGuideErrorTitle = tvGuideLoadingArea.findViewById(R.id.tv_error_title);
        tvGuideErrorMessage = tvGuideLoadingArea.findViewById(R.id.tv_error_msg);
        tvGuideRetryButton = tvGuideLoadingArea.findViewById(R.id.bv_retry_button);
        tvGuideLoadingLayout = tvGuideLoadingArea.findViewById(R.id.drl_loading);
        mediaLibraryButton = rootView.findViewById(R.id.bt_media_library_button);

        // Starts at the full dashboard height; applyTvGuideLayout and resizeTvGuideForItems adjust
        // it later.
        setViewHeight(tvGuideRecyclerView);
        setViewHeight(tvGuideLoadingArea);

        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.TVGUIDE)) {
            tvGuideRecyclerView.setVisibility(View.VISIBLE);
            tvGuideLoadingArea.setVisibility(View.VISIBLE);
            tvGuideArrowView.setVisibility(View.VISIBLE);
            tvGuideButton.setVisibility(View.VISIBLE);
            tvGuideButton.setOnClickListener(buttonClickListener);
            // The media library button is only set up when the guide is enabled; the else branch
            // hides it with the rest of the guide.
            setupMediaLibraryButton();

            // Gaps between guide rows come from the divider decoration and the custom recycler
            // view's item margin, both set to spaceBetweenViews.
            tvGuideRecyclerView.addItemDecoration(new DividerDecoration(spaceBetweenViews));
            tvGuideRecyclerView.setMarginBetweenItems(spaceBetweenViews);

            // Like the my-TV rail, the adapter and first load wait for this one-shot listener.
            tvGuideRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(tvGuideLayoutListener);
        } else {
            tvGuideRecyclerView.setVisibility(View.GONE);
            tvGuideLoadingArea.setVisibility(View.GONE);
            tvGuideButton.setVisibility(View.GONE);
            tvGuideArrowView.setVisibility(View.GONE);
            mediaLibraryButton.setVisibility(View.GONE);
        }

        // ONDEMAND
        ondemandRecyclerView = rootView.findViewById(R.id.rl_ondemand_area);
        // Unlike the my-TV rail, the on-demand rail is used without a null check, so the layout
        // must contain it.
        ondemandRecyclerView.setHasFixedSize(true);

        ondemandLoadingArea = rootView.findViewById(R.id.rl_loading_ondemand_area);
        ondemandOptInLayout = rootView.findViewById(R.id.rl_gdpr_opt_in_ondemand_area);
        ondemandOptInMessage = ondemandOptInLayout.findViewById(R.id.tv_opt_in_msg);
        ondemandOptInArea = ondemandOptInLayout.findViewById(R.id.ll_opt_in_switch_area);
        ondemandOptInSwitch = ondemandOptInLayout.findViewById(R.id.tv_opt_in_switch);
        ondemandButton = rootView.findViewById(R.id.bt_ondemand_button);
        ondemandArrowView = rootView.findViewById(R.id.iv_ondemand_button_arrow);
        ondemandErrorIcon = ondemandLoadingArea.findViewById(R.id.iv_error_icon);
        ondemandErrorTitle = ondemandLoadingArea.findViewById(R.id.tv_error_title);
        ondemandErrorMessage = ondemandLoadingArea.findViewById(R.id.tv_error_msg);
        ondemandRetryButton = ondemandLoadingArea.findViewById(R.id.bv_retry_button);
        ondemandLoadingLayout = ondemandLoadingArea.findViewById(R.id.drl_loading);

        // The opt-in layout gets dashboardHeight as well so it covers the rail fully.
        setViewHeight(ondemandRecyclerView);
        setViewHeight(ondemandLoadingArea);
        setViewHeight(ondemandOptInLayout);

        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)) {
            ondemandRecyclerView.setVisibility(View.VISIBLE);
            ondemandLoadingArea.setVisibility(View.VISIBLE);
            ondemandArrowView.setVisibility(View.VISIBLE);
            ondemandButton.setVisibility(View.VISIBLE);
            ondemandButton.setOnClickListener(buttonClickListener);
            ondemandOptInArea.setClickable(true);
            ondemandOptInArea.setOnClickListener(v -> AnalyticsBus.postListUpdate((new OptionHolder(false))));
            // Registered before the LOADING state is shown; the listener only runs after a later
            // layout pass, when it builds the adapter and starts loading.
            ondemandRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(ondemandLayoutListener);
            // Start in the loading state
            showOndemandState(RailViewUtils.OverlayState.LOADING, null);
        } else {
            ondemandRecyclerView.setVisibility(View.GONE);
            ondemandLoadingArea.setVisibility(View.GONE);
            ondemandOptInLayout.setVisibility(View.GONE);
            ondemandButton.setVisibility(View.GONE);
            ondemandArrowView.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * handle asset update
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final AssetUpdateEvent event) {
        // Runs on an EventBus background thread. Null events and events with an error are dropped.
        if (event == null) {
            return;
        }
        if (event.error != null) {
            return;
        }
        // Rails without an AssetRailAdapter, which is the case before their first layout or when a
        // feature is off, are skipped by the instanceof check.
        if (mytvRecyclerView != null && mytvRecyclerView.getAdapter() instanceof AssetRailAdapter) {
            ((AssetRailAdapter)mytvRecyclerView.getAdapter())
                    .refreshAsset(event.asset, mytvRecyclerView);
        }

        if (ondemandRecyclerView != null && ondemandRecyclerView.getAdapter() instanceof AssetRailAdapter) {
            ((AssetRailAdapter)ondemandRecyclerView.getAdapter())
                    .refreshAsset(event.asset, ondemandRecyclerView);
        }
    }

    /**
     * handle retry
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ChannelsRefreshEvent event) {
        // Ignored when the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        // The views are null until onCreateView runs, hence the checks; the spinner replaces the
        // retry button, as with a manual retry.
        if (tvGuideRetryButton != null) {
            tvGuideRetryButton.setVisibility(View.GONE);
        }
        if (tvGuideLoadingLayout != null) {
            tvGuideLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (tvGuideAdapter != null){
            tvGuideViewModel.loadCategories(NORMAL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // detach the search callback
        final FragmentActivity activity = getActivity();
        // Detaching the callback here pairs with the assignment in onResume, so the toolbar never
        // calls a paused dashboard.
        if (activity instanceof SearchAndSettingActivity) {
            ((SearchAndSettingActivity)activity).searchCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page is tracked on every resume unless the app has asked to shut down.
        if (!VodafoneTVLibApp.shutdownRequested) {
            // "Home" page
            AnalyticsTracker.trackPage(AnalyticsScreen.TLM);
        }

        // With sync enabled the host activity is finished and the rest of the resume is skipped.
        if (AppUtils.isSyncEnabled()) {
            getAbstractActivity().finish();
            return;
        }

        // refreshUi runs before the scroll flag is cleared; a flag left set by an earlier click is
        // dropped here.
        refreshUi();
        shouldScrollToTop = false;

        // enable the callbacks
        final SearchAndSettingActivity.ToolbarListener listener = searchSettingListener;
        final FragmentActivity activity = getActivity();
        if (activity instanceof SearchAndSettingActivity) {
            ((SearchAndSettingActivity)activity).searchCallback = listener;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a stop that follows a dashboard button click resets the rails to their first item;
        // the flag is cleared either way.
        if (shouldScrollToTop) {
            if (mytvRecyclerView != null) {
                mytvRecyclerView.scrollToPosition(0);
            }
            if (tvGuideRecyclerView != null) {
                tvGuideRecyclerView.scrollToPosition(0);
            }
            if (ondemandRecyclerView != null) {
                ondemandRecyclerView.scrollToPosition(0);
            }
        }
        shouldScrollToTop = false;
    }

    /**
     * handle DownloadState2 updates
     *
     * @param downloadState
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(app.network.result.DownloadState2 downloadState) {
        // The event type is app.network.result.DownloadState2, a class separate from the imported
        // DownloadState2 whose constants are compared below. Events without an asset are ignored.
        if (downloadState != null && downloadState.asset!= null) {

            // A removed download reloads watch next, unless the view model is marked external.
            if (downloadState.asset.getState().equals(DownloadState2.Removed) && !watchNextViewModel.isExternal) {
                watchNextViewModel.loadContent(NORMAL);
            }

            // Refresh when the state differs from the last one recorded for the asset, or when it
            // is Downloading, so progress updates always redraw. An asset seen for the first time
            // has no entry, so it always refreshes.
            boolean mustUpdate = lastDownloadStates.get(downloadState.asset.getDownloadAssetId()) != downloadState.asset.getState()
                    || downloadState.asset.getState() == DownloadState2.Downloading;
            downloadState.asset.getState();
            lastDownloadStates.put(downloadState.asset.getDownloadAssetId(), downloadState.asset.getState());
            if(mytvRecyclerView != null && mytvRecyclerView.getAdapter() != null) {
                // Each rail adapter keeps its own line state. The new download state is written
                // into it so the refresh below draws the current value.
                AssetDownloadStatusResponse state = ((AssetRailAdapter)mytvRecyclerView.getAdapter()).lineState;
                if(state != null) {
                    state.put2(downloadState.asset, ProgramAttribute.DOWNLOAD, downloadState.asset.getState());
                }
            }

            if(ondemandRecyclerView != null && ondemandRecyclerView.getAdapter() != null) {
                AssetDownloadStatusResponse state = ((AssetRailAdapter)ondemandRecyclerView.getAdapter()).lineState;
                if(state != null) {
                    state.put2(downloadState.asset, ProgramAttribute.DOWNLOAD, downloadState.asset.getState());
                }
            }

            // Failed entries are removed from lastDownloadStates, so the same failure reported
            // again still counts as a change.
            final boolean isFailed = GdprHelper.getFailedStatuses().contains(downloadState.asset.getState());
            if (mustUpdate) {
                if (isFailed) {
                    lastDownloadStates.remove(downloadState.asset.getDownloadAssetId());
                }
                // The asset is refreshed in both rails, since the same asset can appear in either
                // one.
                if (mytvRecyclerView != null && mytvRecyclerView.getAdapter() instanceof AssetRailAdapter) {
                    ((AssetRailAdapter)mytvRecyclerView.getAdapter())
                            .refreshAsset(downloadState.asset, mytvRecyclerView);
                }
                if (ondemandRecyclerView != null && ondemandRecyclerView.getAdapter() instanceof AssetRailAdapter) {
                    ((AssetRailAdapter)ondemandRecyclerView.getAdapter())
                            .refreshAsset(downloadState.asset, ondemandRecyclerView);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AssetDownloadStatusResponse response) {
        // Only responses whose message was still in pendingItems are handled; remove both tests
        // and consumes it, so a duplicate response is ignored. Unsuccessful responses are dropped.
        if (pendingItems.remove(response.message)) {
            if (response.success) {

                // Non-empty results are merged into both rails; a null or empty result list still
                // calls mergeLineState, with null.
                if (response.assetResults != null && !response.assetResults.isEmpty()) {
                    if (mytvRecyclerView != null && mytvRecyclerView.getAdapter() instanceof AssetRailAdapter) {
                        ((AssetRailAdapter) mytvRecyclerView.getAdapter()).mergeLineState(response);
                    }
                    if (ondemandRecyclerView != null && ondemandRecyclerView.getAdapter() instanceof AssetRailAdapter) {
                        ((AssetRailAdapter) ondemandRecyclerView.getAdapter()).mergeLineState(response);
                    }
                } else {
                    if (mytvRecyclerView != null && mytvRecyclerView.getAdapter() instanceof AssetRailAdapter) {
                        ((AssetRailAdapter) mytvRecyclerView.getAdapter()).mergeLineState(null);
                    }
                    if (ondemandRecyclerView != null && ondemandRecyclerView.getAdapter() instanceof AssetRailAdapter) {
                        ((AssetRailAdapter) ondemandRecyclerView.getAdapter()).mergeLineState(null);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FlagHolder flagHolder) {
        // Passing null to refreshAsset on both rails redraws them for a FlagHolder event, which
        // carries no asset.
        if (mytvRecyclerView != null && mytvRecyclerView.getAdapter() instanceof AssetRailAdapter) {
            ((AssetRailAdapter)mytvRecyclerView.getAdapter()).refreshAsset(null, mytvRecyclerView);
        }
        if (ondemandRecyclerView != null && ondemandRecyclerView.getAdapter() instanceof AssetRailAdapter) {
            ((AssetRailAdapter)ondemandRecyclerView.getAdapter()).refreshAsset(null, ondemandRecyclerView);
        }
    }

    /**
     * Opens the asset screen through the host activity with the forward animations and false as
     * the last flag; nothing happens once the fragment is detached.
     */
    public static void openSecondLevelScreen(TabletDashboardFragment fragment, SecondLevelScreen asset, boolean withDelay) {
        final AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openAssetScreen(asset, withDelay, AbstractActivity.forwardAnimations, false);
        }
    }

    /**
     * Passes the same arguments to openAssetScreen as openSecondLevelScreen.
     */
    public static void openSecondLevelScreenFromLoader(TabletDashboardFragment fragment, SecondLevelScreen asset, boolean withDelay) {
        final AbstractActivity activity = fragment.getAbstractActivity();
        if (activity != null) {
            activity.openAssetScreen(asset, withDelay, AbstractActivity.forwardAnimations, false);
        }
    }

    /**
     * Static form of getAbstractActivity for callers that hold a fragment reference.
     */
    public static AbstractActivity getAbstractActivity(TabletDashboardFragment fragment) {
        return fragment.getAbstractActivity();
    }

    public static AbstractActivity getAbstractActivityOrNull(TabletDashboardFragment fragment) {
        return fragment.getAbstractActivity();
    }

    /**
     * Drains the queued list: every pair with a non-null key merges its response into the adapter,
     * and every element, including null or keyless pairs, is removed through the iterator. The
     * list must therefore support Iterator.remove, or it throws UnsupportedOperationException.
     */
    public static void addQueuedItemsToAdapter(AssetRailAdapter adapter, List<Pair<String, AssetDownloadStatusResponse>> responseList) {
        if(responseList != null) {
            Iterator<Pair<String, AssetDownloadStatusResponse>> iterator = responseList.iterator();
            while (iterator.hasNext()) {
                Pair<String, AssetDownloadStatusResponse> pair = iterator.next();
                if (pair != null && pair.first != null) {
                    adapter.mergeLineState(pair.second);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Same draining as addQueuedItemsToAdapter, used by the on-demand rail's results observer;
     * each queued response is merged once and the list ends up empty.
     */
    public static void addQueuedItemsToOndemandAdapter(AssetRailAdapter adapter, List<Pair<String, AssetDownloadStatusResponse>> responseList) {
        if(responseList != null) {
            Iterator<Pair<String, AssetDownloadStatusResponse>> iterator = responseList.iterator();
            while (iterator.hasNext()) {
                Pair<String, AssetDownloadStatusResponse> pair = iterator.next();
                if (pair != null && pair.first != null) {
                    adapter.mergeLineState(pair.second);
                }
                iterator.remove();
            }
        }
    }
}
