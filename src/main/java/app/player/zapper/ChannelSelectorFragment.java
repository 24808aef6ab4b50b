/*
 * Shows a scrollable channel list inside the player's zapper overlay and turns taps into tune
 * requests. loadChannels either filters channels by transmission type on a worker thread through
 * ChannelFilterTask, or passes them straight to setChannels. setChannels rebuilds the
 * channel-to-position map and refreshes the adapter. Taps reach ZapperHost, which posts a
 * ChannelRefreshTask that tunes through the overlay's ChannelZapperControls. Scrolling restarts
 * the overlay's auto-hide timer, the header click dismisses the selector, and
 * scrollToSelectedChannel centers the adapter's selected channel once the list has a height.
 */
package app.player.zapper;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.views.player.ChannelZapperControls;
import com.calmetra.vodafonetv.components.views.player.ControlsOverlay;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.login.ui.BaseFragment;
import app.ui.scroll.cast.CastAnchor;
import app.ui.scroll.cast.DismissListener;
import app.ui.scroll.cast.SelectionCallback;
import app.ui.scroll.cast.Tag;
import player.adapters.ChannelSelectorAdapter;
import app.model2.TransmissionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelSelectorFragment extends BaseFragment {
    public TextView headerLabel;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public ChannelSelectorAdapter adapter;

    public List<Channel> channels;

    /**
     * Channel-to-row lookup used to scroll to a channel; rebuilt on every setChannels call.
     */
    public HashMap<Channel, Integer> channelIndexMap;

    public TransmissionType channelType;

    public SelectionCallback overlayListener;

    /**
     * Reapplied to the adapter after each setChannels call; centering reads the adapter's own
     * selectedChannel instead.
     */
    public Channel selectedChannel = null;

    @Override
    public void refreshUi() {
        this.setTextResource(this.headerLabel, R.string.player_channel_selector_button_label);
    }

    /**
     * Returns 0 for a null channel, before any map exists, or for a channel not in the map, so
     * each of those cases scrolls to the first row.
     */
    public final int getChannelIndex(Channel channel) {
        if (channel != null) {
            HashMap<Channel, Integer> channelIndexMap = this.channelIndexMap;
            if (channelIndexMap != null) {
                Integer index = channelIndexMap.get(channel);
                return index != null ? index : 0;
            }
        }
        return 0;
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            SelectionCallback listener = ChannelSelectorFragment.this.overlayListener;
            if (listener != null) {
                // Both casts assume the overlay wiring uses SelectorCallback and ZapperCallback;
                // any other implementation throws ClassCastException here.
                CastAnchor anchor = ((ChannelZapperControls.SelectorCallback) listener).controls.overlayListener;
                if (anchor != null) {
                    // restart the overlay's 5 s timer while the list scrolls
                    ControlsOverlay.ZapperCallback callback = (ControlsOverlay.ZapperCallback) anchor;
                    ControlsOverlay overlay = callback.overlay;
                    // hideRunnable is removed as well, so a pending hide cannot close the overlay
                    // mid-scroll. autoHideRunnable is re-posted on each scroll event, so it fires
                    // 5000 ms after the last one.
                    overlay.removeCallbacks(overlay.hideRunnable);
                    overlay.removeCallbacks(overlay.autoHideRunnable);
                    overlay.postDelayed(overlay.autoHideRunnable, 5000L);
                }
            }
        }
    };

    public final void setChannels(List<Channel> channels) {
        if (channels == null) {
            channels = new ArrayList<>();
        }

        // Positions follow list order. For [A, B, A] the map ends with A→2 and B→1, because
        // HashMap.put replaces the earlier entry.
        this.channelIndexMap = new HashMap<>();
        int index = 0;

        for (Channel channel : channels) {
            this.channelIndexMap.put(channel, index++);
        }

        // Before the adapter exists only the map is updated; onCreateView creates the adapter
        // before loadChannels, so a synchronous load reaches it.
        if (this.adapter != null) {
            // The adapter takes the same list instance passed in, and the rows are then rebuilt.
            this.adapter.channels = channels;
            this.adapter.notifyDataSetChanged();
            if (this.selectedChannel != null) {
                // Reapplies the chosen channel after the data reset.
                this.adapter.selectChannel(this.selectedChannel);
            }
        }

    }

    /**
     * A null list becomes an empty one. Only the filter path stores into this.channels, via the
     * worker task. A null type hands the list to setChannels without saving it on the fragment.
     */
    public final void loadChannels(List<Channel> channels, TransmissionType channelType) {
        if (channels == null) {
            channels = new ArrayList<>();
        }

        if (channelType != null) {
            // The callback reads this.channels after the task has replaced it with the filtered
            // list. If the fragment is no longer added by then, the callback is skipped and the
            // adapter keeps its old list.
            ChannelFilterTask channelFetchTask = new ChannelFilterTask(ChannelSelectorFragment.this, channels, channelType,
                    new Runnable() {
                        @Override
                        public void run() {
                            ChannelSelectorFragment.this.setChannels(ChannelSelectorFragment.this.channels);
                        }
                    });
            (new Thread(channelFetchTask)).start();
        } else {
            this.setChannels(channels);
        }

    }

    /**
     * A zero height means the list is not laid out yet, so the method polls every 5 ms, calling
     * itself until a height appears. Each retry rechecks that the fragment is still added and not
     * being removed, which stops the loop once it leaves.
     */
    public void scrollToSelectedChannel() {
        if (this.recyclerView != null && this.isAdded() && !this.isRemoving()) {
            int delay;
            if (this.recyclerView.getHeight() == 0) {
                delay = 5;
            } else {
                delay = 0;
            }

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    int height = recyclerView.getHeight();
                    if (height == 0) {
                        ChannelSelectorFragment.this.scrollToSelectedChannel();
                    } else {
                        int itemHeight = ChannelSelectorFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.player_channel_selector_item_height);
                        if (ChannelSelectorFragment.this.adapter != null) {
                            Channel channel = ChannelSelectorFragment.this.adapter.selectedChannel;
                            if (channel != null) {
                                // The offset centers the row: for height 1000 and itemHeight 120,
                                // height / 2 - itemHeight / 2 = 440 pixels from the top.
                                ChannelSelectorFragment.this.layoutManager.scrollToPositionWithOffset(ChannelSelectorFragment.this.getChannelIndex(channel), height / 2 - itemHeight / 2);
                            }
                        }
                    }

                }
            }, delay);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.channel_selector_list_fragment, container, false);
        RelativeLayout headerContainer = RelativeLayout.class.cast(view.findViewById(R.id.rl_channel_selector_header));
        if (headerContainer != null) {
            headerContainer.setOnClickListener(dismissClickListener);
        }

        // Unlike the header container, the list is not null-checked, so the layout must contain
        // rv_channels.
        this.recyclerView = RecyclerView.class.cast(view.findViewById(R.id.rv_channels));
        this.layoutManager = new LinearLayoutManager(this.getContext());
        this.headerLabel = TextView.class.cast(view.findViewById(R.id.tv_channel_selector_header_label));
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // The adapter gets playerListener, a ZapperHost, as its item callback.
        this.adapter = new ChannelSelectorAdapter(this.getContext(), this.playerListener);
        this.recyclerView.setAdapter(this.adapter);
        // Runs after the adapter is set, so a synchronous load hands the channels to it.
        this.loadChannels(this.channels, this.channelType);
        return view;
    }

    /** Item callbacks handed to the channel adapter. */
    public class ZapperHost implements Tag {
        /**
         * Lets ChannelRefreshTask reach the fragment's overlayListener when the tap is handled.
         */
        public final ChannelSelectorFragment fragment = ChannelSelectorFragment.this;

        /** A tapped channel is tuned through a deferred ChannelRefreshTask. */
        public void onItemClicked(Channel channel, int position, AssetFile asset) {
            // Posting defers tuning to a later pass of the calling thread's Looper, after the
            // click handling returns.
            new Handler().post(new ChannelRefreshTask(this, position, channel, asset));
        }
    }

    public final Tag playerListener = new ZapperHost();

    public final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no overlayListener or no DismissListener on the controls, a header click does
            // nothing.
            SelectionCallback listener = ChannelSelectorFragment.this.overlayListener;
            if (listener != null) {
                DismissListener dismissListener = ((ChannelZapperControls.SelectorCallback) listener).controls.controlsListener;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

        }
    };
}
