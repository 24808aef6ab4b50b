/*
 * Zapping overlay for the player. It shows the tuned channel as a logo or a name between up and
 * down arrows, and arrow taps change the channel. A tap searches channelAdapter.channels in a
 * circle, starting from the tuned position, for the next playable entry. tuneTo then runs
 * applyChannel, which updates the selection in the channel-selector fragment and its adapter, and
 * changeChannel, which animates and rebinds the item. On success the player activity is asked to
 * switch. listener, overlayListener and channelAdapter are assigned from outside; channelAdapter
 * must be set before tuning or position lookup, which dereference it.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.PlaybackHelper;
import app.badge.RailViewUtils;
import player.adapters.ChannelSelectorAdapter;
import app.model2.VideoQuality;
import app.analytics.tracking.GdprHelper;
import app.player.zapper.ChannelSelectorFragment;
import app.ui.scroll.cast.CastAnchor;
import app.ui.scroll.cast.DismissListener;
import app.ui.scroll.cast.ScrollDirectionSource;
import app.ui.scroll.cast.SelectionCallback;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * View to show the player zapping controls
 */
public class ChannelZapperControls extends RelativeLayout {

	/**
	 * Expected to be a VideoActivity.ZapperListener, since tuneTo casts it to reach the activity.
	 */
	public ScrollDirectionSource listener;
    public CastAnchor overlayListener;
    
	public View arrowUpView;
	public View arrowDownView;
	public RelativeLayout channelItemLayout;
	public PressedChannelLogoImageView channelLogoView;
	public TextView channelNameText;

	public ChannelSelectorFragment channelAdapter;
	/**
	 * Last channel passed to changeChannel. It lets a repeat of the same channel with the same
	 * subscription state skip the animation.
	 */
	public Channel tunedChannel;

	/**
	 * Logo size in pixels, used both to build the logo URL and to size the loaded image.
	 */
	public int logoWidth;
	public int logoHeight;
    public Handler handler;
	public volatile boolean busy = false;

    public FrameLayout container;
    public DismissListener controlsListener;

    public ChannelZapperControls(Context context) {
        super(context);

		logoWidth = getResources().getDimensionPixelSize(R.dimen.player_channel_logo_width);
		logoHeight = getResources().getDimensionPixelSize(R.dimen.player_channel_logo_height);
		// The no-argument Handler binds to the constructing thread's Looper, so the delayed rebind
		// in changeChannel runs on that thread.
		handler = new Handler();
        initViews();
    }

    public ChannelZapperControls(Context context, AttributeSet attrs) {
		super(context, attrs);

		logoWidth = getResources().getDimensionPixelSize(R.dimen.player_channel_logo_width);
		logoHeight = getResources().getDimensionPixelSize(R.dimen.player_channel_logo_height);
		handler = new Handler();
        initViews();
    }

    public ChannelZapperControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

		logoWidth = getResources().getDimensionPixelSize(R.dimen.player_channel_logo_width);
		logoHeight = getResources().getDimensionPixelSize(R.dimen.player_channel_logo_height);
		handler = new Handler();
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
		// Listeners are attached only while the view is in a window and are removed on detach. The
		// child views already exist because initViews runs in the constructor.
		arrowUpView.setOnClickListener(clickListener);
		arrowDownView.setOnClickListener(clickListener);
		channelItemLayout.setOnClickListener(clickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // reset click listener
		arrowUpView.setOnClickListener(null);
		arrowDownView.setOnClickListener(null);
		channelItemLayout.setOnClickListener(null);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        setVisibility(activated ? VISIBLE : GONE);
    }

    @Override
    public void setClickable(boolean clickable) {
		// Forwards to the three tappable children and does not call super, so the container's own
		// clickable flag is left unchanged.
		arrowUpView.setClickable(clickable);
		arrowDownView.setClickable(clickable);
		channelItemLayout.setClickable(clickable);
    }

	//--------------------------------------------------------------------------------
	// Public methods
	//--------------------------------------------------------------------------------

	/**
	 * Generate a list with the hide animators.
	 *
	 * @return List of hide animators
	 */
	public List<Animator> createHideAnimators() {
		// An inactive control is GONE, so there is nothing to animate and an empty list is
		// returned.
		if (!isActivated()) {
			return new ArrayList<>();
		}

		// The horizontal offset is a quarter of the width to the left, -200 for an 800-pixel-wide
		// view, combined with a 400 ms fade to transparent.
		return Arrays.asList(new Animator[]{PlaybackHelper.translateX(this, -getWidth() * 0.25f, 400), PlaybackHelper.fadeAlpha(this, 1.0f, 0.0f, 400, true)});
	}

    public Channel getPreviouslyTunedChannel() {
		if (channelAdapter == null) {
			return null;
		}

		ChannelSelectorAdapter channelSelectorAdapter = channelAdapter.adapter;
		// applyChannel writes previousChannel just before a new selection, so this returns the
		// channel tuned before the current one. It is null when the fragment or its adapter is not
		// set.
		return channelSelectorAdapter != null ? channelSelectorAdapter.previousChannel : null;
	}

	public Integer getPreviouslyTunedChannelNumber() {
		Channel channel = getPreviouslyTunedChannel();
		return channel != null ? channel.number : null;
	}

	public int getTunedChannelPosition() {
		ChannelSelectorAdapter channelSelectorAdapter = channelAdapter.adapter;
		// Index of the adapter's selected channel in the fragment's list. It is 0 when the adapter
		// is not set, so arrow navigation then starts next to the first entry.
		return channelSelectorAdapter != null ? channelAdapter.getChannelIndex(channelAdapter.adapter.selectedChannel): 0;
	}

    public final void initViews() {
        RelativeLayout.inflate(getContext(), R.layout.view_player_channel_zapper_controls, this);

		arrowUpView = findViewById(R.id.iv_channel_zapping_arrow_up_container);
		arrowDownView = findViewById(R.id.iv_channel_zapping_arrow_down_container);
		channelItemLayout = findViewById(R.id.ll_channel_zapping_item);
		channelLogoView = PressedChannelLogoImageView.class.cast(findViewById(R.id.iv_channel_zapping_channel_logo));
		channelNameText = findViewById(R.id.tv_channel_zapping_channel_name);
    }

	public final void tuneTo(final Channel channel, final AssetFile channelFile, final int position, final ScrollDirectionSource.Direction direction) {
        // The activity is asked to switch only if applyChannel reports success and a listener is
        // set. The file is null when the click handler tuned a channel through the subscribable
        // branch.
        if (applyChannel(channel, direction)) {
			if (listener != null) {
				VideoActivity.ZapperListener zapperListener = (VideoActivity.ZapperListener) listener;
				VideoActivity.switchChannel(zapperListener.activity, channel, channelFile, true, true);
			}
		}
	}

	public final void bindChannelView(final Channel channel) {
		// A null channel hides the whole control instead of binding it.
		if (channel != null) {
			boolean subscribed = channel.isSubscribed;
			Uri logoUri = IntentFactory.toUri(channel.logo(logoWidth, logoHeight, channelLogoView.isColoredLogo()));

			// Without a logo URL the name text stands in. The logo view is made INVISIBLE rather
			// than GONE, so it keeps its space in the layout.
			if (logoUri == null) {
				if (channelNameText != null) {
					channelLogoView.setVisibility(View.INVISIBLE);
					channelNameText.setVisibility(View.VISIBLE);
					channelNameText.setText(channel.getName());
					channelItemLayout.setContentDescription(channel.getName());
					channelNameText.setContentDescription(channel.getName());
					RailViewUtils.setTextColorForState(channelNameText, subscribed);
				}
			} else {
				channelItemLayout.setContentDescription(channel.getName());
				channelNameText.setContentDescription(channel.getName());
				// Subscription state picks the logo's color state before the asynchronous load.
				// The load callback then chooses between showing the logo and showing the name.
				channelLogoView.applySource(subscribed ? PressedChannelLogoImageView.ColorState.PRIMARY : PressedChannelLogoImageView.ColorState.DISABLED);
				ImageLoader.loadUriWithCallback(getContext(), logoUri, logoWidth, logoHeight, ImageLoader.ScaleType.CENTER_INSIDE, channelLogoView, new Callback() {
					
					@Override
					public void onSuccess() {
						channelLogoView.setVisibility(View.VISIBLE);
						if (channelNameText != null) {
							channelNameText.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onError(Exception e) {
						// A load failure falls back to the same name display used when no logo URL
						// exists.
						channelLogoView.setVisibility(View.INVISIBLE);
						if (channelNameText != null) {
							channelNameText.setVisibility(View.VISIBLE);
							channelNameText.setText(channel.getName());
							RailViewUtils.setTextColorForState(channelNameText, subscribed);
						}
					}
				});
			}
		} else {
			setVisibility(GONE);
		}
	}

	public final boolean applyChannel(final Channel channel, final ScrollDirectionSource.Direction direction) {
		// Dereferences channelAdapter, so callers need it set before tuning.
		channelAdapter.selectedChannel = channel;
		ChannelSelectorAdapter adapter = channelAdapter.adapter;
		if (adapter != null) {
			// Order matters: previousChannel must copy the old selection before it is overwritten,
			// because getPreviouslyTunedChannel later reads it.
			adapter.previousChannel = adapter.selectedChannel;
			adapter.selectedChannel = channel;
			adapter.notifyDataSetChanged();
			// Refreshes the list rows and scrolls the fragment to the new selection before the
			// zapper item itself is animated.
			channelAdapter.scrollToSelectedChannel();
		}
		return changeChannel(channel, direction);
	}

	public boolean changeChannel(final Channel channel, final ScrollDirectionSource.Direction direction) {
		// The same channel with unchanged subscription state returns true without animating, so
		// tuneTo still asks the activity to switch.
		if (tunedChannel != null && tunedChannel.equals(channel)&& tunedChannel.isSubscribed == channel.isSubscribed) {
			return true;
		}

		tunedChannel = channel;
		// Switching on a null direction throws, so callers must always pass one.
		switch (direction) {
			case UP:case DOWN:
				boolean isDirectionUp = ScrollDirectionSource.Direction.UP.equals(direction);
				int animationIdentifier = isDirectionUp ? R.anim.player_channel_zapping_item_scroll_up : R.anim.player_channel_zapping_item_scroll_down;
				// UP and DOWN play a 200 ms exit animation and rebind after 200 ms. They then play
				// a 200 ms entry animation chosen by the same direction, for a transition of about
				// 400 ms.
				Animation animation = AnimationUtils.loadAnimation(getContext(), animationIdentifier);
				animation.setDuration(200);
				channelItemLayout.startAnimation(animation);
				// The rebind waits for the exit animation, so the old logo stays shown until it
				// has scrolled out.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						bindChannelView(channel);
						int animationIdentifier = isDirectionUp ? R.anim.player_channel_zapping_item_scroll_down_from_top : R.anim.player_channel_zapping_item_scroll_up_from_bottom;
						Animation newAnimation = AnimationUtils.loadAnimation(getContext(), animationIdentifier);
						newAnimation.setDuration(200);
						channelItemLayout.startAnimation(newAnimation);
					}
				}, 200);
		        return true;
			case STALE:
				// STALE rebinds at once with no animation.
				bindChannelView(channel);
				return true;
            default:
                break;
		}

		// Reached only for directions other than UP, DOWN and STALE; tunedChannel has already been
		// replaced by then.
		return false;
	}

	//--------------------------------------------------------------------------------
	// Listeners
	//--------------------------------------------------------------------------------

    public View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
			switch (view.getId()) {
	            case R.id.ll_channel_zapping_item:
	                CastAnchor listener = overlayListener;
	                // The list opens only when both the overlay listener and the channel fragment
	                // are set.
	                if (listener != null && channelAdapter!=null) {
	                    listener.onShowChannelList();
	                }
	                break;
	            case R.id.iv_channel_zapping_arrow_down_container:
	            	if (channelAdapter!=null) {
						int position = getTunedChannelPosition();
						List<Channel> channels = channelAdapter.channels;
						// walks forward through the list, wrapping around at the end
						for (int i = position == channels.size() - 1 ? 0 : position + 1, n = 0; i < channels.size() && n < channels.size(); i++, n++) {
							// A subscribable channel is tuned with no file. Otherwise a file
							// looked up through findChannelFile with HD and SD qualities decides.
							// A channel matching neither is skipped.
							if (channels.get(i) != null && channels.get(i).isSubscribable()) {
								// The down arrow moves forward in the list but passes
								// Direction.UP, which selects the scroll-up animations.
								tuneTo(channels.get(i), null, i, ScrollDirectionSource.Direction.UP);
								break;
							}
							Pair<Channel, AssetFile> pair = GdprHelper.findChannelFile(channels.get(i), VideoQuality.HD, VideoQuality.SD);
							if (pair != null) {
								tuneTo(pair.first, pair.second, i, ScrollDirectionSource.Direction.UP);
								break;
							}
							// Resetting to -1 lets i++ wrap to 0, and n caps the walk at
							// channels.size() steps. With 5 channels and position 2, i visits 3,
							// 4, 0, 1, 2. An empty list runs no step.
							if (i == channels.size() - 1) {
								i = -1;
							}
						}
					}
					break;
				case R.id.iv_channel_zapping_arrow_up_container:
					if (channelAdapter!=null) {
						int position = getTunedChannelPosition();
						List<Channel> channels = channelAdapter.channels;
						// walks backward through the list, wrapping around at the start
						for (int i = position == 0 ? channels.size() - 1 : position - 1, n = 0; i >= 0 && n < channels.size(); i--, n++) {
							if (channels.get(i) != null && channels.get(i).isSubscribable()) {
								// The up arrow moves backward in the list and passes
								// Direction.DOWN, which selects the scroll-down animations.
								tuneTo(channels.get(i), null, i, ScrollDirectionSource.Direction.DOWN);
								break;
							}
							Pair<Channel, AssetFile> downPair = GdprHelper.findChannelFile(channels.get(i), VideoQuality.HD, VideoQuality.SD);
							if (downPair != null) {
								tuneTo(downPair.first, downPair.second, i, ScrollDirectionSource.Direction.DOWN);
								break;
							}
							// Setting i to size lets i-- wrap to the last index. With 5 channels
							// and position 0, i visits 4, 3, 2, 1, 0.
							if (i == 0) {
								i = channels.size();
							}
						}
					}
					break;
	            default:
	                break;
			}
        }
    };

	/**
	 * SelectorCallback only holds a reference to this control, exposing it to whoever receives the
	 * SelectionCallback.
	 */
	public SelectionCallback animationListener = new SelectorCallback();

	public class SelectorCallback implements SelectionCallback {
		public final ChannelZapperControls controls = ChannelZapperControls.this;
	}
}
