/*
 * Base for the TV guide screen: it connects the filter view model's LiveData to the
 * channel-category overlay, turns filter states into overlay states and sends guide analytics
 * events. Scroll reporting is debounced: startScrollEndTimer sets scrollPending and posts
 * scrollEndTask for three seconds later. trackEpgFiller and trackAssetSelect cancel that task and
 * send a pending scroll at once, so the scroll event precedes theirs. Subclasses supply the
 * current time slot, the visible channels and how an overlay state is drawn. Both delayed tasks
 * run on handler, which uses the Looper of the thread that built the object.
 */
package app.tvguide;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.analytics.model.EpgPositionChannel;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity.TopLevelScreen;

import app.resources.StringResourceIds;
import app.access.ErrorMapper;
import app.analytics2.AnalyticsEvent;
import app.model2.ErrorHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.login.ui.BaseCategoryFragment;
import app.content.model.NavigationLevel;
import app.device.chooser.AlertDialogFragment;
import app.filterpanel.ChannelCategoryPresenter;
import app.filterpanel.SlidePanel;
import app.tvguide.filter.TvGuideFilterViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TvGuideBaseActivity extends PipGuideFragment {
    public TvGuideFilterViewModel viewModel;
    public boolean hasFilterResults = false;
    public String guideMessage;
    public ChannelCategoryPresenter guideOverlay;
    public final Handler handler = new Handler();
    /**
     * Set while a scroll report is scheduled but not yet sent; trackScroll clears it.
     */
    public final AtomicBoolean scrollPending = new AtomicBoolean(false);
    public TextView emptyView;

    public final Runnable scrollEndTask = () -> trackScroll();
    public final Runnable hideOverlayTask = new Runnable() {
        @Override
        public void run() {
            // Read again when the task runs, since it may have been posted up to 800 ms earlier
            // and the overlay may have closed in the meantime.
            SlidePanel panel = guideOverlay;
            if (panel != null && panel.isVisible()) {
                guideOverlay.slide(false);
            }
        }
    };

    public void trackEpgFiller(String filter, String search) {
        // Cancels the timer and, if a scroll was still pending, sends it now so it is neither lost
        // nor sent after this event.
        handler.removeCallbacks(scrollEndTask);
        if (scrollPending.get()) {
            trackScroll();
        }

        AnalyticsTracker.trackEpgSearch(
                AnalyticsEvent.IPN_EPG_FILLER,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                filter,
                search,
                null);
    }

    public void trackOnNowNavigation() {
        // Cancels a scheduled scroll report without sending it and leaves scrollPending as it was,
        // unlike the other tracking methods.
        handler.removeCallbacks(scrollEndTask);
        String currentTimeSlot = getCurrentTimeSlot();
        List<EpgPositionChannel> visibleChannels = getVisibleChannels();
        AnalyticsTracker.trackEpgSearch(
                AnalyticsEvent.IPN_EPG_ON_NOW_NAVIGATION,
                null,
                null,
                null,
                null,
                null,
                null,
                currentTimeSlot,
                visibleChannels,
                null,
                null,
                null);
    }

    public abstract String getCurrentTimeSlot();

    public abstract List<EpgPositionChannel> getVisibleChannels();

    public final void trackScroll() {
        // Cleared first, so a later flush in trackEpgFiller or trackAssetSelect does not send the
        // same scroll twice.
        scrollPending.set(false);
        String currentTimeSlot = getCurrentTimeSlot();
        List<EpgPositionChannel> visibleChannels = getVisibleChannels();
        AnalyticsTracker.trackEpgSearch(
                AnalyticsEvent.IPN_EPG_SCROLL,
                null,
                null,
                null,
                null,
                null,
                null,
                currentTimeSlot,
                visibleChannels,
                null,
                null,
                null);
    }

    public void trackAssetSelect() {
        handler.removeCallbacks(scrollEndTask);
        if (scrollPending.get()) {
            trackScroll();
        }

        Asset currentAsset = this.currentAsset;
        Channel currentChannel = selectedChannel;
        // With no current asset nothing is sent, though a pending scroll has already been flushed
        // above.
        if (currentAsset != null) {
            AnalyticsTracker.trackEpgSearch(
                    AnalyticsEvent.IPN_EPG_SELECT_ASSET,
                    currentAsset,
                    currentChannel,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    currentAsset.requestID);
        }
    }

    public void onChannelsFiltered(List<Channel> channels) {
        // An empty list shows the no-results message; any other list hides the overlay, replacing
        // whatever state onStateChanged set just before.
        if (channels.isEmpty()) {
            setOverlayState(RailViewUtils.OverlayState.NO_DATA,
                    AppUtils.getStringRes(R.string.tvguide_channels_filter_no_results),
                    false);
        } else {
            setOverlayState(RailViewUtils.OverlayState.HIDE_OVERLAY, null, false);
        }
    }

    @Override
    public void initErrorMessage() {
        ErrorMapper.ApiOperation operation = ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER;
        ErrorMapper.SectionType sectionType = ErrorMapper.SectionType.tvGuide;
        // The error for the channel multi-filter call in the guide section becomes guideMessage,
        // the fallback text onStateChanged shows when a failed state carries no error of its own.
        ErrorHolder errorHolder = ErrorMapper.lookupError(operation, sectionType);
        getContext();

        guideMessage = AppUtils.formatWithArgs(errorHolder, StringResourceIds.class, null, false);
        String previousError = errorHolder.errorCode;
    }

    public void showProgrammeEndedDialog(AlertDialogFragment.DismissCallback listener) {
        AbstractActivity activity = getAbstractActivity();
        // Without an AbstractActivity no dialog is shown and listener is not called.
        if (activity != null) {
            activity.showErrorDialog(
                    AppUtils.getStringRes(R.string.common_error_msg_title),
                    AppUtils.getStringRes(R.string.modal_programme_already_ended),
                    Collections.singletonList(R.string.common_button_ok),
                    listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment and survives configuration changes.
        // observeSources runs on every create.
        viewModel = new ViewModelProvider(this).get(TvGuideFilterViewModel.class);
        viewModel.observeSources();

        TvGuideFilterViewModel filterViewModel = viewModel;
        // Each LiveData is created when missing so observe never receives null. loadingLiveData
        // has no such guard; the view model's constructor makes it.
        if (filterViewModel.categoriesLiveData == null) {
            filterViewModel.categoriesLiveData = new MutableLiveData<>();
        }
        filterViewModel.categoriesLiveData.observe(this,
                categoryList -> {
                    // Category updates that arrive before guideOverlay exists are dropped rather
                    // than kept; an empty list marks the filter as inactive.
                    if (guideOverlay != null) {
                        guideOverlay.setCategories(categoryList);
                        guideOverlay.setFilterActive(!categoryList.isEmpty());
                    }
                });

        TvGuideFilterViewModel filterViewModel2 = viewModel;
        if (filterViewModel2.selectedCategoryLiveData == null) {
            filterViewModel2.selectedCategoryLiveData = new MutableLiveData<>();
        }
        filterViewModel2.selectedCategoryLiveData.observe(this,
                category -> {
                    // Each new selected category is shown on the overlay and triggers a channel
                    // reload.
                    guideOverlay.selectCategory(category);
                    viewModel.loadChannels();
                });

        TvGuideFilterViewModel filterViewModel3 = viewModel;
        if (filterViewModel3.stateLiveData == null) {
            filterViewModel3.stateLiveData = new MutableLiveData<>();
        }
        filterViewModel3.stateLiveData.observe(this,
                this::onStateChanged);

        // The emitted value is ignored; any emission re-initialises the overlay.
        viewModel.loadingLiveData.observe(this,
                needsRefresh -> refreshOverlay());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a scheduled scroll report while paused; scrollPending stays set, so the next flush
        // in trackEpgFiller or trackAssetSelect still sends it.
        handler.removeCallbacks(scrollEndTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        DorsafenUtils.clearCachedState(NavigationLevel.SEARCH_LEVEL);
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed, and only when it closes a visible overlay; every
        // other key passes through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (guideOverlay != null && guideOverlay.isVisible()) {
                guideOverlay.slide(false);
                return true;
            }
        }

        return false;
    }

    public void onStateChanged(TvGuideFilterViewModel.State state) {
        TvGuideFilterViewModel.State currentState = state;
        // Dispatches on the position of the overlay state in its enum
        switch (currentState.status.ordinal()) {
            // Ordinals not listed here leave the overlay unchanged.
            case 0:
                setOverlayState(currentState.status,
                        AppUtils.getStringRes(R.string.tvguide_channels_filter_no_results),
                        false);
                break;
            case 2:
                // The state's own status is applied first, then onChannelsFiltered overrides it
                // with NO_DATA or HIDE_OVERLAY depending on whether any channel matched.
                hasFilterResults = true;
                setOverlayState(currentState.status, null, false);

                List<Channel> channels = currentState.channels;
                if (channels == null) {
                    // A null channel list is replaced in the state itself, so later readers of
                    // this state also see an empty list.
                    currentState.channels = new ArrayList<>();
                    channels = currentState.channels;
                }
                onChannelsFiltered(channels);
                break;
            case 4:
                // This case always shows ERROR, whatever the status, with the state's error text
                // or else guideMessage from initErrorMessage.
                String errorMessage = currentState.error != null
                        ? IntentFactory.getErrorMessage(getContext(), currentState.error, StringResourceIds.class, null)
                        : guideMessage;
                setOverlayState(RailViewUtils.OverlayState.ERROR, errorMessage, false);
                break;
            case 1:
            case 3:
            case 5:
                setOverlayState(currentState.status, null, false);
                break;
        }
    }

    public abstract void setOverlayState(RailViewUtils.OverlayState overlayState, String message, boolean animate);

    public void openProgrammeDetails() {
        // The guide is recorded as the selected top-level screen even when there is no asset to
        // open.
        RailViewUtils.saveSelectedTopLevelScreen(TopLevelScreen.TVGUIDE);
        Asset selectedAsset = currentAsset;
        if (selectedAsset != null) {
            String title = RailViewUtils.getAssetTitle(selectedAsset, selectedAsset.isSeries());
            SecondLevelScreen screen = SecondLevelScreen.tvGuideToPi(selectedAsset, selectedChannel, title, null);
            replaceSecondLevelScreen(screen, true);
        }
    }

    @Override
    public void refreshCategory(CategoryUI category, Asset asset) {
    }

    public void refreshOverlay() {
        if (guideOverlay != null) {
            guideOverlay.init();
        }
    }

    public boolean dismissOverlayDelayed() {
        return dismissOverlay(true);
    }

    /**
     * Returns true when a hide was scheduled; a visible overlay hides after 800 ms when animate is
     * true, otherwise on the handler's next pass.
     */
    public boolean dismissOverlay(boolean animate) {
        if (guideOverlay != null && guideOverlay.isVisible()) {
            // Removing the previous post first keeps at most one hide pending, so repeated calls
            // restart the delay.
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, animate ? 800L : 0L);
            return true;
        }
        return false;
    }

    public void startScrollEndTimer() {
        // Each call restarts the three-second wait: calls at 0 s and 2 s send a single scroll
        // event at about 5 s.
        handler.removeCallbacks(scrollEndTask);
        scrollPending.set(true);
        handler.postDelayed(scrollEndTask, 3000L);
    }
}
