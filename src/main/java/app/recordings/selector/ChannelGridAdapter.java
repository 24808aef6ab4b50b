/*
 * Shows one row per channel in a mobile TV guide list: the channel logo or name, the current and
 * next programme, and a detail panel that expands with picture-in-picture action buttons. Schedule
 * batches arrive through onProgramsLoaded. They are stored per EPG id in programsByChannel and
 * loadStates, and each row listed for that EPG id in pendingRequests is notified on the main
 * thread so onBindViewHolder redraws it. refresh() creates loadStates and channelIdByProgramKey,
 * so it has to run before any binding or batch is applied. The adapter and its view holders share
 * the expansion state: expandedPosition, expandedHolder and the expanded, expanding and collapsing
 * flags. A row opens with a height animator and closes with a fade, and resetExpansion clears all
 * of that state at once.
 */
package app.recordings.selector;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.tvguide.MobileChannelScheduleActivity;
import com.calmetra.vodafonetv.tvguide.PipActionsLayout;

import app.tvguide.TvGuideFragment;
import app.badge.BadgeHelper;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;
import app.model2.VideoQuality;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.asset.list.AssetDownloadStatusResponse;
import app.player.PipLayoutHelper;
import app.player.options.PlaybackOptions;
import app.ui.scroll.guide.TvGuideActionListener;
import app.util.MessageBuilder;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RecyclerView adapter with an untyped view holder; onBindViewHolder casts every holder to
 * ChannelViewHolder, which onCreateViewHolder always produces.
 */
public class ChannelGridAdapter extends RecyclerView.Adapter {
    /**
     * The index in this list is the adapter position. The Integer values stored in pendingRequests
     * are passed straight to notifyChannelChanged, so they are treated as positions in this list.
     */
    public List<Channel> channels = new CopyOnWriteArrayList<>();
    /**
     * Keyed by EPG id. Element 0 of each list is bound as the current programme and element 1 as
     * the next one.
     */
    public Map<Integer, List<Program>> programsByChannel = new HashMap<>();
    /**
     * Keyed by EPG id. A missing entry is read as UNREQUESTED when binding. The map stays null
     * until refresh() runs.
     */
    public SparseArray<LoadState> loadStates;
    /**
     * Maps an EPG id to the row positions waiting for it. It is assigned by callers, and replacing
     * it with a new instance makes any batch still being applied for the old instance stop.
     */
    public SparseArray<List<Integer>> pendingRequests;
    /**
     * Maps the asset key of a channel's first programme to the value taken from the pending
     * request list.
     */
    public Map<String, Integer> channelIdByProgramKey;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Fixed height given to every detail panel when its holder is created: the content width
     * multiplied by the banner ratio.
     */
    public int detailHeight;
    public RecyclerView recyclerView;

    public enum LoadState { LOADING, LOADED, NO_INFO, UNREQUESTED, ERROR }

    /**
     * Stamp of the last refresh. Holders keep the stamp they were bound with, and a mismatch is
     * what brings the loading indicator back.
     */
    public long refreshTime;

    /**
     * -1 means no row is expanded. Otherwise it is compared with getAdapterPosition() to find the
     * expanded row.
     */
    public int expandedPosition = -1;
    public ChannelViewHolder expandedHolder;
    public int expandedHeight;
    public TvGuideActionListener actionListener;
    public AssetDownloadStatusResponse channelCache;
    public Context appContext;
    /**
     * isExpanding() is true only when expanding is set and both expanded and collapsing are clear.
     * isIdle() needs all three clear. resetExpansion clears all three.
     */
    public boolean expanded = false;
    public boolean expanding = false;
    public boolean collapsing = false;
    public boolean cancelled = false;
    public int contentWidth;
    public int fallbackLogoWidth;
    public int fallbackLogoHeight;
    /**
     * If a logo URI string is in this set, onBindViewHolder shows the channel name as text instead
     * of loading that logo again.
     */
    public Set<String> failedLogoUrls = new HashSet<>();
    public StateListener listener;

    public interface StateListener {
        void onStateChanged();
    }

    /**
     * Precomputes the layout sizes. contentWidth is the screen width minus the channel column
     * width, for example 1080 - 200 = 880 px. detailHeight is that width times the ratio derived
     * from the banner height and width dimensions, so a ratio of 0.5 gives 440 px. expandedHeight
     * starts equal to detailHeight.
     */
    public ChannelGridAdapter(Activity activity, RecyclerView recyclerView,
                              TvGuideActionListener actionListener, StateListener stateListener) {
        this.appContext = activity.getApplicationContext();
        this.recyclerView = recyclerView;
        this.actionListener = actionListener;
        this.listener = stateListener;
        // This cache is what trackTile reads asset results and progress from when it posts badges.
        this.channelCache = new AssetDownloadStatusResponse(null);

        float bannerW = appContext.getResources().getDimension(R.dimen.banner_default_width);
        float ratio = MessageBuilder.dimensionRatio(appContext, R.dimen.banner_default_height, bannerW);

        float screenW = RailViewUtils.getScreenWidth(activity);
        float channelW = appContext.getResources().getDimension(R.dimen.tvguide_item_channel_width);
        this.contentWidth = (int) (screenW - channelW);
        this.detailHeight = (int) (contentWidth * ratio);
        this.expandedHeight = detailHeight;

        this.fallbackLogoWidth = (int) appContext.getResources().getDimension(R.dimen.channel_logo_fallback_width);
        this.fallbackLogoHeight = (int) appContext.getResources().getDimension(R.dimen.channel_logo_fallback_height);
    }

    public final boolean isExpanding() {
        return expanding && !collapsing && !expanded;
    }

    /**
     * Marks the expansion as cancelled and starts an animated collapse of the held row. collapse()
     * only acts while isExpanding() is true, so at other times only the flag changes.
     */
    public void cancelExpansion() {
        cancelled = true;
        if (expandedHolder != null) {
            ChannelViewHolder.collapse(expandedHolder);
        }
    }

    /**
     * Compared by reference, not by content, so a new map with the same entries still counts as a
     * different request.
     */
    public final boolean isCurrentRequest(SparseArray<List<Integer>> requests) {
        return pendingRequests == requests;
    }

    /**
     * Applies one batch of schedule results keyed by EPG id. The request map is captured once and
     * compared by identity on every step, so once pendingRequests is replaced by a newer request
     * this batch stops partway. Each EPG id's programmes are stored in programsByChannel only
     * after that check.
     */
    public void onProgramsLoaded(Map<Integer, List<Program>> programs, boolean cacheDownloads) {
        // Captured once so that every check below compares against the request that was current
        // when this batch started.
        SparseArray<List<Integer>> requests = pendingRequests;
        Map<String, Integer> keyMap = channelIdByProgramKey;
        for (Integer epgId : programs.keySet()) {
            if (!isCurrentRequest(requests)) return;
            // Stored before the request lookup, so programmes for an EPG id that no row is waiting
            // on are still cached.
            programsByChannel.put(epgId, programs.get(epgId));
            List<Integer> channelIds = requests.get(epgId);
            // With no rows waiting on this EPG id there is nothing to redraw, and its load state
            // is left as it was.
            if (channelIds == null) continue;
            List<Program> progList = programs.get(epgId);
            if (progList != null) {
                // A non-empty list with a non-null first element counts as LOADED and registers
                // that programme's asset key.
                if (progList.size() > 0 && progList.get(0) != null) {
                    Program firstProg = progList.get(0);
                    for (Integer chId : channelIds) {
                        if (!isCurrentRequest(requests)) return;
                        // Every channel sharing this EPG id is written under the same asset
                        // key, so only the last channel id in the list stays mapped to it.
                        keyMap.put(DorsafenUtils.getAssetKey(firstProg), chId);
                    }
                    loadStates.put(epgId, LoadState.LOADED);
                } else if (cacheDownloads) {
                    loadStates.put(epgId, LoadState.NO_INFO);
                }
            } else {
                // A null list for a requested EPG id is recorded as ERROR, and its rows then show
                // the no-info text.
                loadStates.put(epgId, LoadState.ERROR);
            }
            // Each waiting row is redrawn. Off the main thread, the notification is posted to a
            // main-looper Handler, because RecyclerView change notifications belong on the UI
            // thread.
            for (Integer ch : channelIds) {
                if (!isCurrentRequest(requests)) return;
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    notifyChannelChanged(ch);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> notifyChannelChanged(ch));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder vh = (ChannelViewHolder) holder;
        Channel channel = channels.get(position);
        int epgId = channel.epgId;
        LoadState loadState = loadStates.get(epgId);
        // EPG ids with no recorded state are treated as UNREQUESTED and get the same placeholder
        // as LOADING.
        if (loadState == null) loadState = LoadState.UNREQUESTED;

        String channelName = channel.getName();
        // The logo is requested at the fixed logo size, in the colored or plain variant that the
        // logo view reports.
        Uri logoUri = IntentFactory.toUri(channel.logo(CHANNEL_LOGO_WIDTH, CHANNEL_LOGO_HEIGHT, vh.channelLogo.isColoredLogo()));
        boolean isSubscribed = channel.isSubscribed;

        // Uses the logo unless there is no URI or this URI already failed. In that case the
        // channel name is shown as text, colored by subscription state.
        if (logoUri != null && !failedLogoUrls.contains(logoUri.toString())) {
            vh.channelLogo.setVisibility(View.VISIBLE);
            vh.channelName.setVisibility(View.GONE);
            vh.channelLogo.setContentDescription(channelName);
            vh.channelName.setContentDescription(channelName);
            // Unsubscribed channels get the disabled color state, and subscribed channels the
            // primary one.
            vh.channelLogo.applySource(isSubscribed 
                ? PressedChannelLogoImageView.ColorState.PRIMARY 
                : PressedChannelLogoImageView.ColorState.DISABLED);
            ImageLoader.loadUriWithCallback(appContext, logoUri, CHANNEL_LOGO_WIDTH, CHANNEL_LOGO_HEIGHT, 
                ImageLoader.ScaleType.DEFAULT, vh.channelLogo, 
                new ChannelLogoCallback(this, channel, logoUri, vh, isSubscribed));
        } else {
            vh.channelName.setText(channelName);
            vh.channelName.setContentDescription(channelName);
            vh.channelLogo.setVisibility(View.GONE);
            vh.channelName.setVisibility(View.VISIBLE);
            RailViewUtils.setTextColorForState(vh.channelName, isSubscribed);
        }

        String programTime;
        // LOADED rows show programme 0 as current. Its label is the airing-now text with a
        // progress bar when it is on air, and otherwise its formatted start and end times.
        if (loadState == LoadState.LOADED) {
            vh.loadingLayout.setVisibility(View.GONE);
            List<Program> programs = programsByChannel.get(channel.epgId);
            Program currentProgram = null;
            programTime = null;
            if (programs != null && programs.size() > 0) {
                currentProgram = programs.get(0);
                if (currentProgram != null) {
                    if (AssetRules.isAiringNow(currentProgram.startDate, currentProgram.duration)) {
                        programTime = AppUtils.getStringRes(R.string.tvguide_programme_info_currently_airing);
                        vh.progressBar.setProgress(RailViewUtils.getProgressPercent(currentProgram.duration, currentProgram.startDate));
                        vh.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        programTime = IntentFactory.formatProgramTime(currentProgram.startDate, currentProgram.endDate, timeFormat);
                        vh.progressBar.setVisibility(View.GONE);
                    }
                    vh.programTime.setText(programTime);
                    vh.programName.setText(AppUtils.getAssetDisplayTitle(appContext, currentProgram));
                }
            }
            // Programme 1 becomes the next line. With no second programme, the next line shows the
            // no-info title.
            if (programs != null && programs.size() > 1 && programs.get(1) != null) {
                vh.nextProgram.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.tvguide_tlm_next),
                    AppUtils.getAssetDisplayTitle(appContext, programs.get(1))));
            } else {
                vh.nextProgram.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.tvguide_tlm_next),
                    AppUtils.getStringRes(R.string.common_no_info_available_title)));
            }
            // The accessibility description joins the time label and the current title with a
            // space.
            vh.programLayout.setContentDescription(MessageBuilder.builderOf(programTime, " ")
                .append(AppUtils.getAssetDisplayTitle(appContext, currentProgram)).toString());
            trackTile(vh, currentProgram, 2);
        } else {
            // While loading, the texts, progress bar and badges are cleared.
            if (loadState == LoadState.LOADING || loadState == LoadState.UNREQUESTED) {
                vh.programTime.setText("");
                vh.programName.setText("");
                vh.nextProgram.setText("");
                vh.progressBar.setVisibility(View.GONE);
                vh.badges.setVisibility(View.GONE);
                // The loading indicator is only made visible when this holder was last bound to
                // another EPG id or to an older refresh stamp. Rebinding the same row in the same
                // refresh leaves the indicator as it already was.
                if (vh.boundEpgId != channel.epgId || vh.boundRefreshTime != refreshTime) {
                    vh.loadingLayout.setVisibility(View.VISIBLE);
                }
                vh.programLayout.setContentDescription("");
            } else if (loadState == LoadState.NO_INFO || loadState == LoadState.ERROR) {
                vh.loadingLayout.setVisibility(View.GONE);
                vh.programTime.setText("");
                vh.nextProgram.setText(AppUtils.getStringRes(R.string.common_no_info_available_title));
                vh.nextProgram.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.tvguide_tlm_next),
                    AppUtils.getStringRes(R.string.common_no_info_available_title)));
                vh.programName.setText(AppUtils.getStringRes(R.string.common_no_info_available_title));
                vh.progressBar.setVisibility(View.GONE);
                vh.badges.setVisibility(View.GONE);
                vh.programLayout.setContentDescription(AppUtils.getStringRes(R.string.common_no_info_available_title));
            }
        }
        // Records what this holder now shows, for the loading check on its next bind.
        vh.boundRefreshTime = refreshTime;
        vh.boundEpgId = channel.epgId;

        // Only the row at expandedPosition keeps a detail panel. It is made visible only while
        // isExpanding() holds, and its action buttons are rebuilt. Every other row hides the
        // detail panel and the warning view.
        if (expandedPosition == position) {
            if (isExpanding()) {
                vh.detailLayout.setVisibility(View.VISIBLE);
            }
            ChannelViewHolder.bindPipActions(vh);
        } else {
            vh.detailLayout.setVisibility(View.GONE);
            bindChannelInfo(null, vh.warningView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = MessageBuilder.inflate(parent, R.layout.tvguide_mobile_item, parent, false);
        return new ChannelViewHolder(itemView, actionListener);
    }

    @Override
    public int getItemCount() {
        // An empty or null channel list gives zero rows.
        return channels != null ? channels.size() : 0;
    }

    /**
     * Closes any open row at once without animation, then discards all programmes, states and key
     * mappings. The new maps are sized to the channel count. Passing -1 keeps the previous
     * refreshTime. A new stamp makes every holder show its loading indicator again on its next
     * bind.
     */
    public void refresh(boolean notifyDataChanged, long newRefreshTime) {
        if (expandedHolder != null) {
            ChannelViewHolder.collapseNow(expandedHolder);
            expandedHolder = null;
        }
        programsByChannel = new HashMap<>();
        loadStates = new SparseArray<>(channels.size());
        channelIdByProgramKey = new HashMap<>(channels.size());
        if (newRefreshTime != -1L) {
            refreshTime = newRefreshTime;
        }
        if (notifyDataChanged) {
            notifyDataChanged();
        }
    }

    /**
     * Runs notifyDataSetChanged directly on the main thread and posts it there from any other
     * thread.
     */
    public void notifyDataChanged() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyDataSetChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
        }
    }

    public void notifyChannelChanged(int position) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyItemChanged(position);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> notifyItemChanged(position));
        }
    }

    /**
     * True only when no row is expanded and no expand or collapse is in progress.
     */
    public static boolean isIdle(ChannelGridAdapter adapter) {
        return !adapter.expanding && !adapter.collapsing && !adapter.expanded;
    }

    /**
     * Returns null when the EPG id has no list or an empty one. Otherwise it returns element 0,
     * which can itself be null.
     */
    public static Program firstProgramOf(ChannelGridAdapter adapter, int epgId) {
        List<Program> list = adapter.programsByChannel.get(epgId);
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    public static void hideChannelInfo(ChannelGridAdapter adapter, Channel channel, View warningView) {
        adapter.bindChannelInfo(null, warningView);
    }

    public static Context getContext(ChannelGridAdapter adapter) {
        return adapter.appContext;
    }

    public static boolean checkExpanding(ChannelGridAdapter adapter) {
        return adapter.isExpanding();
    }

    /**
     * Inner class, so each holder reads and writes the adapter's shared expansion state and maps
     * directly.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemRoot;
        public View logoPlaceholder;
        public PressedChannelLogoImageView channelLogo;
        public View channelBackground;
        public TextView channelName;
        public View warningView;
        public RelativeLayout programLayout;
        public RelativeLayout detailLayout;
        public TextView programName;
        public TextView nextProgram;
        public TextView programTime;
        public ProgressBar progressBar;
        public DelayedRelativeLayout loadingLayout;
        public View badges;
        public ImageView detailImage;
        public ImageView closeButton;
        public ImageView playButton;
        public ImageView leftButton;
        public ImageView centerButton;
        public ImageView rightButton;
        public TvGuideActionListener actionHandler;
        // The adapter that owns this holder.
        public final ChannelGridAdapter adapter = ChannelGridAdapter.this;
        /**
         * Starting at -1 makes the first bind always count as a new EPG id and a new refresh.
         */
        public int boundEpgId = -1;
        public long boundRefreshTime = -1L;

        public ChannelViewHolder(View itemView, TvGuideActionListener handler) {
            super(itemView);
            this.actionHandler = handler;

            this.itemRoot = (RelativeLayout) itemView.findViewById(R.id.ll_item_root);
            this.logoPlaceholder = itemRoot.findViewById(R.id.rl_channel_logo_placeholder);
            this.channelLogo = itemRoot.findViewById(R.id.iv_channel_logo);
            this.channelBackground = itemView.findViewById(R.id.rl_channel_background);
            this.channelName = itemRoot.findViewById(R.id.tv_channel_name);
            this.warningView = itemRoot.findViewById(R.id.tv_channeltype_warning_expanded);
            this.programName = itemRoot.findViewById(R.id.tv_program_name);
            this.nextProgram = itemRoot.findViewById(R.id.tv_program_next);
            this.programTime = itemRoot.findViewById(R.id.tv_program_time);
            this.progressBar = itemRoot.findViewById(R.id.pb_progress);
            this.programLayout = itemView.findViewById(R.id.rl_program);
            this.loadingLayout = itemRoot.findViewById(R.id.drl_loading);
            // The loading indicator starts hidden and only appears when onBindViewHolder decides a
            // row is still loading.
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.setWindowVisibilityEnabled(false);
            this.badges = itemRoot.findViewById(R.id.ll_badges);
            this.detailLayout = itemView.findViewById(R.id.rl_detail);

            // The detail panel gets the precomputed height here. The expand animator later
            // overwrites the height frame by frame from 0 up to expandedHeight.
            ViewGroup.LayoutParams detailParams = detailLayout.getLayoutParams();
            detailParams.height = detailHeight;
            detailLayout.setLayoutParams(detailParams);

            this.detailImage = itemRoot.findViewById(R.id.iv_detail);
            this.closeButton = itemRoot.findViewById(R.id.iv_close);
            ImageView infoButton = itemRoot.findViewById(R.id.iv_info);

            // All four picture-in-picture buttons share this listener. It requires the action
            // handler to be a TvGuideFragment.ActionListener, because any other implementation
            // fails the cast with ClassCastException.
            View.OnClickListener pipButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TvGuideActionListener listener = actionHandler;
                    TvGuideFragment.ActionListener actionListener = (TvGuideFragment.ActionListener) listener;
                    TvGuideFragment fragment = actionListener.fragment;
                    RelativeLayout detailLayout = ChannelViewHolder.this.detailLayout;
                    TvGuideFragment.handlePipButtonClick(fragment, detailLayout, v);
                }
            };
            this.playButton = itemRoot.findViewById(R.id.iv_pip_button_play);
            this.playButton.setOnClickListener(pipButtonListener);
            this.leftButton = itemRoot.findViewById(R.id.iv_pip_button_left);
            this.leftButton.setOnClickListener(pipButtonListener);
            this.centerButton = itemRoot.findViewById(R.id.iv_pip_button_center);
            this.centerButton.setOnClickListener(pipButtonListener);
            this.rightButton = itemRoot.findViewById(R.id.iv_pip_button_right);
            this.rightButton.setOnClickListener(pipButtonListener);

            View.OnClickListener closeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelViewHolder.collapse(ChannelViewHolder.this);
                }
            };
            closeButton.setOnClickListener(closeClickListener);

            // Tapping the detail image selects the programme only while an expansion is running.
            View.OnClickListener selectProgramListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkExpanding(ChannelGridAdapter.this)) {
                        ChannelViewHolder.notifyProgramSelected(ChannelViewHolder.this);
                    }
                }
            };
            detailImage.setOnClickListener(selectProgramListener);

            // Tapping the channel column opens the channel schedule screen. The extras carry the
            // channel, the day offset selected in the guide's channel adapter and the current EPG
            // time. A row without an adapter position (-1) is ignored, and nothing starts if the
            // fragment has no activity.
            View.OnClickListener channelClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == -1) return;
                    int position = getAdapterPosition();
                    Channel channel = channels.get(position);
                    if (channel != null) {
                        TvGuideActionListener listener = ChannelViewHolder.this.actionHandler;
                        TvGuideFragment fragment = ((TvGuideFragment.ActionListener) listener).fragment;
                        Context context = fragment.getActivity().getApplicationContext();
                        int offset = fragment.guideOverlay.channelAdapter.selectedPosition;
                        long epgTime = fragment.getEpgTimeMillis();
                        channel.getName();
                        new Date(epgTime * 1000L).toString();
                        Intent intent = new Intent(context, MobileChannelScheduleActivity.class);
                        intent.putExtra("com.calmetra.vodafonetv.intent.extra.TVGUIDE_CHANNEL", channel);
                        intent.putExtra("com.calmetra.vodafonetv.intent.extra.TVGUIDE_OFFSET_DAYS", offset);
                        intent.putExtra("com.calmetra.vodafonetv.intent.extra.TVGUIDE_SELECTED_TIME", epgTime);
                        AbstractActivity activity = fragment.getAbstractActivity();
                        if (activity != null) {
                            activity.startIntent(intent, true);
                        }
                    }
                }
            };
            channelBackground.setOnClickListener(channelClickListener);
            logoPlaceholder.setOnClickListener(channelClickListener);

            // Tapping the programme area decides between selecting, cancelling and expanding. A
            // non-playable first programme or a state other than LOADED only cancels a running
            // expansion. Tapping the expanded row selects its programme. Tapping another row while
            // an expansion runs cancels it. When nothing is expanding or expanded, a new expansion
            // starts.
            View.OnClickListener programClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == -1) return;
                    int position = getAdapterPosition();
                    Channel channel = outerAdapter().channels.get(position);
                    LoadState state = loadStates.get(channel.epgId);
                    List<Program> programs = programsByChannel.get(channel.epgId);
                    if (programs != null && programs.size() > 0 && !RailViewUtils.isPlayableAsset(programs.get(0))) {
                        if (isExpanding()) {
                            ChannelGridAdapter.this.cancelExpansion();
                        }
                        return;
                    }
                    if (state != LoadState.LOADED) {
                        if (isExpanding()) {
                            ChannelGridAdapter.this.cancelExpansion();
                        }
                        return;
                    }
                    // If already expanded at this position, notify program selected
                    ChannelViewHolder alreadyExpanded = outerAdapter().expandedPosition == position ? ChannelViewHolder.this : null;
                    if (alreadyExpanded != null) {
                        if (isExpanding()) {
                            ChannelViewHolder.notifyProgramSelected(ChannelViewHolder.this);
                        }
                    } else if (isExpanding()) {
                        ChannelGridAdapter.this.cancelExpansion();
                    } else if (ChannelGridAdapter.isIdle(ChannelGridAdapter.this) && isIdle(outerAdapter())) {
                        TvGuideActionListener listener = ChannelViewHolder.this.actionHandler;
                        Channel selectedChannel = outer().channels.get(getAdapterPosition());
                        if (selectedChannel != null) {
                            Program firstProgram = ChannelGridAdapter.firstProgramOf(outerAdapter(), selectedChannel.epgId);
                            // When AssetRules.isProgramNotFinished returns false for the first
                            // programme, that programme is selected directly and the row is not
                            // expanded.
                            boolean result = firstProgram != null && !AssetRules.isProgramNotFinished(firstProgram);
                            if (result) {
                                ((TvGuideFragment.ActionListener) listener).onProgramSelected(firstProgram, selectedChannel);
                                return;
                            }
                        }
                        ChannelGridAdapter expandingState = outerAdapter();
                        // The flags and position are set before the animation starts, so later
                        // taps and binds already see this row as the expanded one.
                        expandingState.expanded = true;
                        expandingState.expanding = true;
                        outerAdapter().expandedHolder = ChannelViewHolder.this;
                        expandingState.cancelled = false;
                        expandingState.expandedPosition = getAdapterPosition();
                        detailLayout.setActivated(true);
                        ChannelViewHolder.AnimationGuard guard = new AnimationGuard();
                        // Animates the panel height from 0 to expandedHeight. The release runnable
                        // shares the same guard and is posted 50 ms after the animation's end, so
                        // a duration of 300 ms gives 350 ms. If the row moved before the start,
                        // the expansion is reset instead.
                        ValueAnimator animator = ValueAnimator.ofInt(0, outerAdapter().expandedHeight);
                        animator.setDuration(PROGRAM_EXPAND_DURATION);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.addUpdateListener(animation -> onExpandFrameUpdate(animation));
                        animator.addListener(new ExpandAnimatorListener(ChannelViewHolder.this, guard));
                        if (isExpandedPosition()) {
                            animator.start();
                            new android.os.Handler().postDelayed(
                                new StateReleaseRunnable(ChannelViewHolder.this, guard), (long)(PROGRAM_EXPAND_DURATION + 50));
                        } else {
                            resetExpansion();
                        }
                    }
                }
            };
            programLayout.setOnClickListener(programClickListener);
        }

        /**
         * Writes the animated height on every frame, but requests layout only while this holder is
         * still at the expanded position.
         */
        public void onExpandFrameUpdate(ValueAnimator animation) {
            detailLayout.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            if (isExpandedPosition()) {
                detailLayout.requestLayout();
            }
        }

        /**
         * Requests layout on the view and rebinds this row, but only while the adapter still has a
         * context.
         */
        public void requestRelayout(View v) {
            if (getContext(ChannelGridAdapter.this) != null) {
                v.requestLayout();
                notifyChannelChanged(getAdapterPosition());
            }
        }

        public final boolean isExpandedPosition() {
            return expandedPosition == getAdapterPosition();
        }

        /**
         * Clears the expansion immediately, without the fade.
         */
        public static void collapseNow(ChannelViewHolder holder) {
            holder.resetExpansion();
        }

        public static boolean isExpandedHolder(ChannelViewHolder holder) {
            return holder.isExpandedPosition();
        }

        /**
         * Rebuilds the expanded row around its first programme. The detail image is made visible
         * even when the method returns early for a missing position, channel or programme. The
         * fragment's selected asset and channel are set to this row. The action lists are cleared
         * first so actions from a previous row do not carry over. An ended programme gets the
         * primary operations. An airing one gets the full operations or the recording operations.
         * Anything else gets the series operations.
         */
        public static void bindPipActions(ChannelViewHolder holder) {
            int position = holder.getAdapterPosition();
            ImageView image = holder.detailImage;
            image.setVisibility(View.VISIBLE);
            if (position == -1) return;
            Channel channel = holder.outer().channels.get(position);
            if (channel == null) return;
            Program program = firstProgramOf(holder.outer(), channel.epgId);
            if (program == null) return;
            program.getTitle();
            holder.detailImage.getViewTreeObserver().addOnPreDrawListener(new ProgramPreDrawListener(holder, program));
            TvGuideFragment.ActionListener actionListener = (TvGuideFragment.ActionListener) holder.actionHandler;
            PipActionsLayout layout = (PipActionsLayout) holder.detailLayout.findViewById(R.id.rl_button_holder);
            TvGuideFragment.setSelectedAsset(actionListener.fragment, program);
            actionListener.fragment.selectedChannel = channel;
            if (layout != null) {
                int[] buttonIds = TvGuideFragment.pipButtonIds;
                PipLayoutHelper.prepare(layout);
                if (layout.getParent() instanceof ViewGroup) {
                    layout.loadingView = ((ViewGroup) layout.getParent()).findViewById(R.id.button_loading);
                }
                layout.primaryActions.clear();
                layout.secondaryActions.clear();
                layout.extraOptions.clear();
                layout.setActionsVisible(false);
                // The two extra playback options are added only when extended playback is enabled.
                if (AssetRules.isExtendedPlaybackEnabled()) {
                    layout.extraOptions.add(PlaybackOptions.getInstance().getPrimaryOption());
                    layout.extraOptions.add(PlaybackOptions.getInstance().getSecondaryOption());
                }
                layout.program = program;
                layout.channel = channel;
                if (AssetRules.isPast(program.endDate)) {
                    layout.setupOperationViews(PipActionsLayout.primaryOperations, buttonIds, program);
                } else if (AssetRules.isAiringNow(program.startDate, program.duration)) {
                    PlayableItem item = new LiveItem();
                    item.asset = program;
                    item.extras = AssetRules.getPlayRestrictions(program);
                    // live actions need both a playable item and a stream in HD or SD
                    if (!f.f.a.b.d.l.s.WatchOptions.filterOptions(Collections.singletonList(item), false, true).isEmpty()
                            && GdprHelper.findChannelFile(layout.channel, VideoQuality.HD, VideoQuality.SD) != null) {
                        layout.setupOperationViews(PipActionsLayout.fullOperations, buttonIds, program);
                    } else {
                        layout.setupOperationViews(PipActionsLayout.recordingOperations, buttonIds, program);
                    }
                } else {
                    layout.setupOperationViews(PipActionsLayout.seriesOperations, buttonIds, program);
                }
            }
            // Refreshes the fragment's programme info and records badges for this row in slot 3
            // through the fragment's guide adapter, if that adapter and its recycler exist.
            actionListener.fragment.refreshProgramInfo();
            TvGuideFragment fragment = actionListener.fragment;
            if (fragment.tvGuideRecycler != null) {
                ChannelGridAdapter adapter = fragment.guideAdapter;
                if (adapter != null) {
                    adapter.trackTile(holder, program, 3);
                }
            }
        }

        /**
         * Acts only while isExpanding() is true. It sets collapsing and clears expanding, then
         * fades the panel from opaque to transparent over CONTENT_FADE_DURATION. Any earlier
         * animation on the panel is cleared first. A release runnable sharing the same guard runs
         * 50 ms after the fade should end. If the row is no longer at the expanded position, the
         * state is reset at once.
         */
        public static void collapse(ChannelViewHolder holder) {
            if (checkExpanding(holder.outer())) {
                ChannelGridAdapter expandingState = holder.outer();
                expandingState.collapsing = true;
                expandingState.expanding = false;
                holder.detailLayout.setActivated(false);
                ChannelViewHolder.AnimationGuard guard = holder.new AnimationGuard();
                Animation fade = new AlphaAnimation(1.0f, 0.0f);
                fade.setDuration(CONTENT_FADE_DURATION);
                fade.setAnimationListener(new CollapseAnimationListener(holder, guard));
                holder.detailLayout.clearAnimation();
                if (holder.isExpandedPosition()) {
                    holder.detailLayout.startAnimation(fade);
                    new Handler().postDelayed(new HolderReleaseRunnable(holder, guard), 
                        (long)(CONTENT_FADE_DURATION + 50));
                } else {
                    holder.resetExpansion();
                }
            }
        }

        /**
         * Reports the row's first programme and channel to the fragment. Nothing is sent when the
         * row has no position or no programme.
         */
        public static void notifyProgramSelected(ChannelViewHolder holder) {
            if (holder.getAdapterPosition() != -1) {
                int position = holder.getAdapterPosition();
                Channel channel = holder.outer().channels.get(position);
                if (channel != null) {
                    Program program = ChannelGridAdapter.firstProgramOf(holder.outer(), channel.epgId);
                    if (program != null) {
                        TvGuideActionListener listener = holder.actionHandler;
                        ((TvGuideFragment.ActionListener) listener).onProgramSelected(program, channel);
                    }
                }
            }
        }

        /**
         * Clears the expanded position and holder, hides the panel and image, and clears all three
         * expansion flags. The fragment's selected asset and channel are cleared only when this
         * runs during a collapse, so the immediate reset from refresh() leaves that selection in
         * place.
         */
        public final void resetExpansion() {
            expandedHolder = null;
            expandedPosition = -1;
            detailLayout.setVisibility(View.GONE);
            detailImage.setVisibility(View.GONE);
            if (collapsing) {
                TvGuideActionListener actionListener = actionHandler;
                TvGuideFragment fragment = ((TvGuideFragment.ActionListener) actionListener).fragment;
                TvGuideFragment.setSelectedAsset(fragment, null);
                fragment.selectedChannel = null;
            }
            ChannelGridAdapter expandingState = outer();
            expandingState.collapsing = false;
            expandingState.expanded = false;
            expandingState.expanding = false;
        }

        private ChannelGridAdapter outer() {
            return ChannelGridAdapter.this;
        }

        /**
         * One pair of flags per animation, handed to both the animation listener and the delayed
         * runnable created with it. The private constructor means instances are only made through
         * a holder, as holder.new AnimationGuard().
         */
        public class AnimationGuard {
            public boolean started = false;
            public boolean finished = false;

            private AnimationGuard() {
            }
        }

        final ChannelGridAdapter outerAdapter() {
            return ChannelGridAdapter.this;
        }
    }
    /**
     * Read once from resources when the class loads, through the application's static context. The
     * logo sizes are rounded up, so 48.4 px becomes 49.
     */
    public static final int CHANNEL_LOGO_WIDTH = (int) Math.ceil(VodafoneTVLibApp.getContext().getResources().getDimension(R.dimen.tvguide_layout_channel_logo_width));
    public static final int CHANNEL_LOGO_HEIGHT = (int) Math.ceil(VodafoneTVLibApp.getContext().getResources().getDimension(R.dimen.tvguide_layout_channel_logo_height));
    public static final int PROGRAM_EXPAND_DURATION = VodafoneTVLibApp.getContext().getResources().getInteger(R.integer.tvguide_program_tile_expansion_animation_duration);
    public static final int CONTENT_FADE_DURATION = VodafoneTVLibApp.getContext().getResources().getInteger(R.integer.tvguide_content_fade_animation_duration);
    public static final int CHANNEL_NUMBER_EXPAND_DURATION = VodafoneTVLibApp.getContext().getResources().getInteger(R.integer.tvguide_channel_number_expansion_animation_duration);

    /**
     * Does nothing when there is no warning view, and hides it when the channel is null. For a
     * channel, the number is zero-padded to three digits (7 becomes "007"), and a formatting
     * failure leaves the old text. The availability line explains a disabled or unsubscribed
     * channel and is made invisible otherwise. The view fades in over a third of
     * CHANNEL_NUMBER_EXPAND_DURATION, using integer division, so 601 gives 200 ms.
     */
    public final void bindChannelInfo(Channel channel, View warningView) {
        if (warningView == null) return;
        if (channel != null) {
            TextView availabilityText = (TextView) warningView.findViewById(R.id.tv_channel_available_expanded);
            TextView positionText = (TextView) warningView.findViewById(R.id.tv_channel_position_expanded);
            if (availabilityText == null || positionText == null) return;
            try {
                positionText.setText(String.format("%03d", channel.getProfileChannelNumber()));
            } catch (Exception e) {}
            availabilityText.setTextColor(ContextCompat.getColor(appContext, R.color.secondary_color2));
            if (channel.isDisabled()) {
                availabilityText.setText(AppUtils.getStringRes(R.string.tvguide_mobile_playback_not_available_for_this_channel));
            } else if (!channel.isSubscribed) {
                availabilityText.setText(AppUtils.getStringRes(R.string.tvguide_mobile_playback_not_subscribed_for_this_channel));
            } else {
                availabilityText.setVisibility(View.INVISIBLE);
            }
            warningView.setVisibility(View.VISIBLE);
            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration((long)(CHANNEL_NUMBER_EXPAND_DURATION / 3));
            warningView.startAnimation(fadeIn);
        } else {
            warningView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the badges from the cache's results for this asset and slot, together with the
     * asset's progress, and posts them onto the row's root view.
     */
    public final void trackTile(ChannelViewHolder holder, Asset asset, int positionInList) {
        BadgeHelper.postBadgesToView(holder.itemRoot,
                BadgeHelper.badgesForSlot(channelCache.getAssetResults(asset), asset, positionInList),
                channelCache.getProgress(asset));
    }
}
