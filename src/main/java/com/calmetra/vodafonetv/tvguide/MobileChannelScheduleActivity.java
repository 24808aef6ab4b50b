/*
 * Shows one channel's programme schedule a day at a time, with a day selector above a vertical
 * programme list. Picking a day turns the selector position into a relative day offset and issues
 * a programme request, whose id is kept in pendingRequestIds. EventBus delivers the matching
 * ProgrammeListResponse on the main thread, and it either fills the list or shows an error, then
 * starts a playback-status query whose AssetDownloadStatusResponse merges badge data into the
 * adapter. The fields offsetDays and selectedTime are shared by the day selector, the scroll
 * listener and the response handler, so after a day change the list reopens near the same time of
 * day. Tapping a programme either warns that it has ended or opens its programme screen.
 */
package com.calmetra.vodafonetv.tvguide;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.badge.AnalyticsTracker;
import app.badge.BadgeHelper;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.rail.RailListAdapter;
import app.device.chooser.AlertDialogFragment;
import app.filterpanel.DaySelectorView;
import app.ui.scroll.Checkable;
import app.ui.scroll.category.CategoryListener;
import app.ui.scroll.selector.ItemSelectListener;
import app.analytics2.AnalyticsScreen;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.tv.epg.request.ChannelProgrammeByDayRequest;
import app.epg.response.ProgrammeListResponse;
import app.asset.list.AssetDownloadStatusResponse;
import app.menu.request.PageFilterLoader;
import app.access.EventDispatcher;
import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.CacheConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MobileChannelScheduleActivity extends AbstractActivity implements Checkable {

    /**
     * Channel taken from the intent extra; onCreate reads its subscription state, logo and epgId
     * without a null check, so the extra is required.
     */
    public Channel channel;
    public RecyclerView scheduleList;
    public RailListAdapter scheduleAdapter;
    public Button retryButton;
    public TextView errorMessageView;
    public DaySelectorView categorySelector;
    /**
     * Set when a day change starts a load and cleared when the matching programme response
     * arrives; while it is set, further day selections are ignored.
     */
    public Boolean loadingInProgress = Boolean.FALSE;
    public LinearLayoutManager layoutManager;
    /**
     * Selector position of the day shown, counted from 0; requests use it minus
     * CacheConfig.keepDays, so position keepDays stands for today.
     */
    public int offsetDays = 0;
    /**
     * Start time the list is centred on, in the same seconds as Program.startDate; set by the
     * scroll listener, shifted by whole days on a day change, and read by the response handler to
     * pick the row to scroll to.
     */
    public long selectedTime = 0;
    /**
     * Height in pixels of the programme list, captured once by layoutListener; it stays 0 until
     * the first layout pass.
     */
    public int listHeight = 0;

    /**
     * Handles taps on list items; only onContentMoved acts, and the other callbacks are left
     * empty.
     */
    public CategoryListener contentListener = new CategoryListener() {
        @Override
        public void onCategorySelected(CategoryUI category) {
        }

        @Override
        public void onCategoryRemoved(CategoryUI category) {
        }

        @Override
        public void onContentToggled(BaseContentObject content, boolean selected) {
        }

        @Override
        public void onQueryChanged(String query) {
        }

        @Override
        public void onContentMoved(BaseContentObject content, CategoryUI info) {
            if (content != null) {
                // A programme whose end has passed is not opened, and dismissing the dialog
                // reloads the day held in offsetDays.
                if (content instanceof Asset && !AssetRules.isProgramNotFinished((Asset) content)) {
                    showErrorDialog(
                            AppUtils.getStringRes(R.string.common_error_msg_title),
                            AppUtils.getStringRes(R.string.modal_programme_already_ended),
                            Collections.singletonList(R.string.common_button_ok),
                            new AlertDialogFragment.DismissCallback() {

                                @Override
                                public void onDismissed() {
                                    // Reload the programmes once the dialog is
                                    // dismissed.
                                    loadPrograms(offsetDays);
                                }
                            });
                    // Returning here keeps an ended programme from reaching the navigation below.
                    return;
                }

                // Content that is not an Asset, or an asset that is not playable, falls through
                // with no action.
                if (content instanceof Asset && RailViewUtils.isPlayableAsset((Asset) content)) {
                    // The TV guide is recorded as the top-level screen before the programme screen
                    // opens.
                    RailViewUtils.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.TVGUIDE);

                    Asset asset = (Asset) content;
                    // run the transition
                    openAssetScreen(
                            SecondLevelScreen.tvGuideToPi(asset,
                                    channel,
                                    RailViewUtils.getAssetTitle(asset, asset.isSeries()),
                                    info),
                            true,
                            AbstractActivity.forwardAnimations,
                            false);
                }
            }
        }
    };

    /**
     * Reacts to a day picked in the selector and starts loading that day.
     */
    public ItemSelectListener dayChangeListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(int pos) {
            synchronized (loadingInProgress) {
                // Check if we're already loading new epg programs
                if (loadingInProgress)
                    return;

                // The flag stays set until onEventMainThread(ProgrammeListResponse) accepts the
                // matching response.
                loadingInProgress = true;

                // Shifts selectedTime by the number of days moved, so it keeps the same time of
                // day: going from position 2 to 4 gives diffDays -2 and adds 172800 seconds.
                int diffDays = offsetDays - pos;
                selectedTime -= TimeUnit.DAYS.toSeconds(diffDays);
                offsetDays = pos;
                // The selector highlight and collapse happen at once, before the programmes
                // arrive.
                categorySelector.setSelectedDay(pos);
                loadPrograms(pos);

                //Collapse category selector
                categorySelector.slide(false);
            }
        }
    };

    /**
     * Stores the height of the programme list once it has been laid out
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Removing the listener keeps the first measured height, so later layouts do not
            // change listHeight.
            listHeight = scheduleList.getHeight();
            scheduleList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    /**
     * Gives every selector item the same default selector background; the selected flag is not
     * used.
     */
    public DaySelectorView.ExpansionListener categoryItemStyler = (v, selected) -> v.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_item_list_selector));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvguide_channel_schedule_fragment);

        // With no intent, channel stays null, and offsetDays and selectedTime keep their defaults
        // of 0.
        if (getIntent() != null) {
            final Serializable serializable = getIntent().getSerializableExtra("com.calmetra.vodafonetv.intent.extra.TVGUIDE_CHANNEL");
            if (serializable != null) {
                channel = Channel.class.cast(serializable);
            }

            // Day position to open at and the time to centre on, both 0 when the extras are
            // absent.
            offsetDays = getIntent().getIntExtra("com.calmetra.vodafonetv.intent.extra.TVGUIDE_OFFSET_DAYS", 0);
            selectedTime = getIntent().getLongExtra("com.calmetra.vodafonetv.intent.extra.TVGUIDE_SELECTED_TIME", 0);
        }

        retryButton = findViewById(R.id.bv_retry_button);
        errorMessageView = findViewById(R.id.tv_error_msg);

        // Initialize toolbar.
        RailViewUtils.setupToolbar(this, R.id.toolbar, true);

        // Create category selector
        final View selectorRoot = RelativeLayout.class.cast(findViewById(R.id.rl_category_selector_root));
        // The layout must contain the selector root; otherwise onCreate stops with an exception.
        if (selectorRoot == null) {
            throw new RuntimeException();
        }
        // The root itself is passed again, since findViewById on a view returns that view when its
        // own id matches.
        categorySelector = new DaySelectorView(getApplicationContext(), dayChangeListener, categoryItemStyler,
                RelativeLayout.class.cast(selectorRoot.findViewById(R.id.rl_category_selector_root)),
                LinearLayout.class.cast(selectorRoot.findViewById(R.id.ll_category_selector)),
                RecyclerView.class.cast(selectorRoot.findViewById(R.id.rv_category_selector)),
                TextView.class.cast(selectorRoot.findViewById(R.id.tv_header_category)),
                ImageView.class.cast(selectorRoot.findViewById(R.id.iv_category_arrow)));
        categorySelector.setSelectedDay(offsetDays);

        // From here on channel is dereferenced, so the channel extra must have been present.
        final boolean subscribed = channel.isSubscribed;
        final PressedChannelLogoImageView channelLogoView = findViewById(R.id.iv_channel_logo);
        final int maxWidth = getResources().getDimensionPixelSize(R.dimen.channel_schedule_channel_logo_width);
        // Width divided by the width-to-fallback-height ratio, which comes back to about the
        // fallback height: width 200 and fallback 50 give a ratio of 4.0 and a height of 50,
        // truncated to int.
        final int maxHeight = (int) (maxWidth / ((float) getResources().getDimensionPixelSize(R.dimen.channel_schedule_channel_logo_width) / getResources().getDimensionPixelSize(R.dimen.channel_banner_logo_fallback_height)));
        final Uri logoUri = IntentFactory.toUri(channel.logo(maxWidth, maxHeight, channelLogoView.isColoredLogo()));
        // With no logo URI, the logo view is hidden and the channel name is shown instead,
        // coloured by subscription state.
        if (logoUri == null) {
            channelLogoView.setVisibility(View.GONE);
            // Handle channel title
            final TextView titleTextView = findViewById(R.id.tv_title);
            titleTextView.setText(channel.getName());
            titleTextView.setVisibility(View.VISIBLE);
            RailViewUtils.setTextColorForState(titleTextView, subscribed);
        } else {
            // When loading ends we need to update the view depending on the
            // result of the loading operation
            final ImageLoader.LoadListener loadListener = new ImageLoader.LoadListener() {

                @Override
                public void onFailure() {
                    // A failed logo download falls back to the same name title used when there is
                    // no URI.
                    channelLogoView.setVisibility(View.GONE);
                    final TextView titleTextView = findViewById(R.id.tv_title);
                    titleTextView.setText(channel.getName());
                    titleTextView.setVisibility(View.VISIBLE);
                    RailViewUtils.setTextColorForState(titleTextView, subscribed);
                }

                @Override
                public void onSuccess() {
                }
            };

            // Apply default colors to make sure we have a placeholder when the
            // image is being downloaded
            channelLogoView.applySource((subscribed ? PressedChannelLogoImageView.ColorState.PRIMARY : PressedChannelLogoImageView.ColorState.DISABLED));

            // Finally load the image into the image view
            ImageLoader.loadUri(getApplicationContext(), logoUri, maxWidth, maxHeight, ImageLoader.ScaleType.CENTER_INSIDE, channelLogoView, loadListener);
        }

        // Get a reference to list view and add our adapter
        scheduleAdapter = new RailListAdapter(getApplicationContext(), contentListener, true);
        // The adapter is attached before the layout manager; rows only appear once a programme
        // response calls updateAssets.
        scheduleList = findViewById(R.id.rv_list);
        scheduleList.setAdapter(scheduleAdapter);
        scheduleList.setHasFixedSize(true);
        scheduleList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, remember the start time of the programme
                // in the middle of the visible items
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Starting from the current value means an empty list, or no usable middle
                    // row, leaves selectedTime unchanged.
                    long calculatedTime = selectedTime;

                    if (layoutManager != null && scheduleAdapter != null && scheduleAdapter.assets != null && scheduleAdapter.assets.size() > 0) {
                        // A single programme gives its own start time.
                        if (scheduleAdapter.assets.size() == 1) {
                            Program program = (Program) scheduleAdapter.assets.get(0);
                            if (program != null) {
                                program.getTitle();
                                calculatedTime = program.startDate;
                            }
                        } else {
                            // The middle visible row lies halfway between the first and last
                            // visible positions, rounded down: rows 4 to 10 give row 7.
                            int firstPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastPosition = layoutManager.findLastVisibleItemPosition();
                            int middlePosition;
                            Program thatTime;
                            // A last position of 0, or a middle row beyond the list, leaves the
                            // time as it was.
                            if (lastPosition != 0 && (middlePosition = firstPosition + (lastPosition - firstPosition) / 2) < scheduleAdapter.assets.size()
                                    && (thatTime = (Program) scheduleAdapter.assets.get(middlePosition)) != null) {
                                thatTime.getTitle();
                                calculatedTime = thatTime.startDate;
                            }
                        }
                    }

                    selectedTime = calculatedTime;
                }
            }
        });

        final int spacing = getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin);
        RailViewUtils.addSpacingDecoration(scheduleList, spacing);

        // The layout listener is registered before the first layout, so listHeight is known for
        // the centring offset in the response handler.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        scheduleList.setLayoutManager(layoutManager);
        scheduleList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Hide the list view and show the progress bar in its place
        scheduleList.setVisibility(View.INVISIBLE);
        // At start the loading area shows its spinner, with the error text and retry button
        // hidden, and the list stays invisible until the first programme response.
        LinearLayout.class.cast(findViewById(R.id.v_loading_list)).setVisibility(View.VISIBLE);
        errorMessageView.setVisibility(View.GONE);
        ProgressBar.class.cast(findViewById(R.id.pb_loading)).setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * A check always navigates up and reports itself handled.
     */
    @Override
    public boolean isChecked() {
        navigateUp(true);
        return true;
    }

    @Override
    public boolean consumeBackPress() {
        // Back presses are always consumed and routed to onBackNavigation.
        onBackNavigation();
        return true;
    }

    @Override
    public void onNetworkChanged() {
        // A network change records a page view for the TV guide screen.
        AnalyticsTracker.trackPage(AnalyticsScreen.TV_GUIDE);
    }

    /**
     * The first programme load starts here, not in onCreate.
     */
    @Override
    public void initScreen() {
        // Load the programmes of the selected day
        loadPrograms(offsetDays);

        // Query the playback status of the listed assets
        if (scheduleAdapter != null && scheduleAdapter.getItemCount() != 0) {
            // The status query runs only when the adapter already holds items.
            BadgeHelper.runPlaybackStatusQuery(scheduleAdapter.assets, pendingRequestIds);
        }
    }

    @Override
    public void refreshContent() {
        // Setup toolbar
        RailViewUtils.setupToolbarTitle(this, R.id.toolbar, null);

        // Set the retry button label
        setTextResource(retryButton, R.string.common_button_retry);
    }

    /**
     * Requests the programmes of the channel for the given day offset
     */
    public final void loadPrograms(int offsetDays) {
        // Issue a command to retrieve the corresponding programs
        RealmHelper.removeAllFiles(pendingRequestIds);
        // Converts the selector position into a day offset relative to today: with keepDays of 7,
        // position 7 gives 0 and position 0 gives -7.
        int iofsd = offsetDays - CacheConfig.keepDays;
        String pendingRequest;
        // Build the pagination context for the content requests
        final ContentMergePaginationContext pgCtx = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));

        // Position 0, the earliest day, is loaded through the list loader cast to
        // PageFilterLoader, covering iofsd to iofsd + 1 with the arguments 0 and -1.
        if (iofsd == -CacheConfig.keepDays) {
            pendingRequest = ((PageFilterLoader) RealmHelper.getListLoader()).loadChannelProgrammeByDay(pgCtx, channel.epgId, iofsd, iofsd + 1, 0, -1, true);
            pendingRequestIds.add(pendingRequest);
            channel.getName();
            TimeSync.getTimeCache().currentCalendar().get(Calendar.HOUR_OF_DAY);
        } else if (iofsd == CacheConfig.pruneDays - 1) {
            final Calendar calendar = TimeSync.getTimeCache().currentCalendar();
            pendingRequest = ((PageFilterLoader) RealmHelper.getListLoader()).loadChannelProgrammeByDay(pgCtx, channel.epgId, iofsd, iofsd, -1, calendar.get(Calendar.HOUR_OF_DAY), true);
            pendingRequestIds.add(pendingRequest);
            channel.getName();
            TimeSync.getTimeCache().currentCalendar().get(Calendar.HOUR_OF_DAY);
        } else {
            // Build and dispatch the request for the whole day
            final BaseRequest request = new ChannelProgrammeByDayRequest(AppUtils.getAppKeyName(),
                    pgCtx,
                    channel.epgId,
                    iofsd,
                    iofsd + 1,
                    true,
                    true);
            EventDispatcher.dispatchUpdate(request);
            pendingRequest = request.sessionKey;
            pendingRequestIds.add(pendingRequest);
            channel.getName();
        }
    }

    /**
     * Called when a programme list response is received
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgrammeListResponse response) {
        // Only a response whose message matches a pending id is handled; removing the id means a
        // repeated response is ignored.
        if (pendingRequestIds.remove(response.message)) {
            // Loading has finished
            synchronized (loadingInProgress) {
                // Clearing the flag here lets the day selector start another load.
                loadingInProgress = false;
            }
            // Populate the tab only if the loading is succeeded and we have
            // some data available
            if (!response.success || response.programmesByChannel == null || response.programmesByChannel.isEmpty() || channel == null || response.programmesByChannel.get(channel.epgId).isEmpty()) {
                String errorTitle;
                String retryBtnText = null;

                // Only a failed request offers a retry; a successful but empty result shows the
                // no-info title with no button.
                if (!response.success) {
                    errorTitle = AppUtils.getStringRes(R.string.common_error_msg_loading_content);
                    retryBtnText = AppUtils.getStringRes(R.string.common_button_retry);
                } else {
                    errorTitle = AppUtils.getStringRes(R.string.common_no_info_available_title);
                }
                showError(errorTitle, retryBtnText);
            } else {
                response.programmesByChannel.get(channel.epgId).size();
                final List<Program> programs = response.programmesByChannel.get(channel.epgId);
                // fromOffset is relative to today, so keepDays is added back below to get the
                // selector position.
                final int offsetDays = response.fromOffset;

                scheduleList.setVisibility(View.VISIBLE);
                // Hide the progress bar
                LinearLayout.class.cast(findViewById(R.id.v_loading_list)).setVisibility(View.GONE);

                // Remember the currently loaded day's offset
                this.offsetDays = offsetDays + CacheConfig.keepDays;

                // The adapter is given its own copy of the programme list.
                scheduleAdapter.updateAssets(new ArrayList<>(programs));

                // scroll to current airing item if first tab is being selected
                if (this.offsetDays == CacheConfig.keepDays) {
                    long time = 0;
                    // calculate time if there any programs on first item
                    if (programs == null || programs.isEmpty()) {
                        time = 0;
                    } else {
                        // The first programme airing now wins; reaching the last item with no
                        // match falls back to the current time.
                        for (int i = 0; i < programs.size(); i++) {
                            if (AssetRules.isAiringNow(programs.get(i).startDate, programs.get(i).duration)) {
                                time = programs.get(i).startDate;
                                break;
                            } else if (i == programs.size() - 1) {
                                time = TimeSync.getTimeCache().currentSeconds();
                            }
                        }
                    }

                    //Update selected time
                    selectedTime = time;
                }

                synchronized (this) {
                    // For today the row shown is the one airing now; for other days it is chosen
                    // from selectedTime.
                    boolean positionFound = (this.offsetDays == CacheConfig.keepDays);
                    int scrollYPosition = 0;

                    if (!positionFound) {

                        // Get the scroll position
                        if (programs != null && !programs.isEmpty()) {

                            int size = programs.size();

                            // Scanning from the end finds the last programme starting before
                            // selectedTime, and row 0 is used if none does: with programmes at
                            // 18:00, 19:00 and 20:00 and selectedTime at 19:30, row 1 is chosen.
                            for (int index = (size - 1); index >= 0; index--) {

                                Program currentProgram = programs.get(index);
                                long currentStartDate = currentProgram.startDate;

                                //Setting the selectedIndex is the currentProgram is in the schedule before the selected time
                                if (currentStartDate < selectedTime) {
                                    scrollYPosition = index;
                                    break;
                                }
                            }
                        }
                    } else {
                        // Get selected program
                        if (programs != null && !programs.isEmpty()) {

                            // Get the scroll position
                            for (int index = 0; index < programs.size(); index++) {
                                Program currentProgram = programs.get(index);

                                if (AssetRules.isAiringNow(currentProgram.startDate, programs.get(index).duration)) {
                                    scrollYPosition = index;
                                    break;
                                }
                            }

                        }
                    }

                    // Scroll so that the selected item is centered in the list
                    final int itemHeight =
                            getResources().getDimensionPixelSize(R.dimen.common_default_height) + getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin);
                    // This centres the chosen row within the list height minus the category area.
                    // For example, with itemHeight 100, listHeight 900 and a category area of 100,
                    // the row's top stands 800 / 2 - 50 = 350 below the list's top. Until layout
                    // has run, listHeight is 0 and the correction goes negative.
                    final int correctionHeight =
                            (listHeight - getResources().getDimensionPixelSize(R.dimen.rail_category_area_height)) / 2 - (itemHeight / 2);
                    // The row is placed by its position, whatever height the rows above it measure.
                    layoutManager.scrollToPositionWithOffset(scrollYPosition, correctionHeight);
                    programs.size();
                }

                // Query the playback status of the listed assets
                BadgeHelper.runPlaybackStatusQuery(programs, pendingRequestIds);
            }
        }
    }

    /**
     * Shows an error message in place of the programme list
     *
     * @param errorTitle
     *         Error title string
     * @param buttonText
     *         Button text string
     */
    public final void showError(final String errorTitle, final String buttonText) {
        // The error reuses the loading container, with the spinner hidden and the message shown in
        // its place.
        scheduleList.setVisibility(View.INVISIBLE);
        LinearLayout.class.cast(findViewById(R.id.v_loading_list)).setVisibility(View.VISIBLE);
        errorMessageView.setText(errorTitle);
        errorMessageView.setVisibility(View.VISIBLE);
        final ProgressBar progressBar = findViewById(R.id.pb_loading);
        progressBar.setVisibility(View.GONE);

        // Show the retry button only when a label is given
        if (!TextUtils.isEmpty(buttonText)) {
            this.retryButton.setText(buttonText);
            this.retryButton.setVisibility(View.VISIBLE);
            // Each call sets a new click listener, and a retry reloads the day held in offsetDays
            // at the moment of the click.
            this.retryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Show the progress bar
                    progressBar.setVisibility(View.VISIBLE);
                    // Hide the retry button
                    retryButton.setVisibility(View.GONE);
                    // Reload the current channel programs
                    loadPrograms(MobileChannelScheduleActivity.this.offsetDays);
                }
            });
        }
    }

    /**
     * Called when the download status of assets is received
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AssetDownloadStatusResponse response) {
        // Status is merged only for a pending request that succeeded and brought results.
        if (pendingRequestIds.remove(response.message) && response.success) {
            if (response.assetResults != null && !response.assetResults.isEmpty()) {

                response.assetResults.size();
                // Merge the received status into the adapter's status and
                // refresh the list
                final RailListAdapter adapter = scheduleAdapter;
                if (!response.assetResults.isEmpty()) {
                    // Results and progress are added into the adapter's imageOptions maps,
                    // replacing entries with the same keys, and then the whole list is redrawn.
                    final AssetDownloadStatusResponse status = adapter.imageOptions;
                    status.assetResults.putAll(response.assetResults);
                    status.assetProgress.putAll(response.assetProgress);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
