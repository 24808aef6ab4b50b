/*
 * Hosts the player's control layers in one inflated layout and drives them from playback events.
 * setState routes each player state to auto-dismiss timing, the loading spinner and the seek hint,
 * while the update methods push progress, ad and detail data into the timer overlay, transport and
 * ad controls. showControls and dismissControls animate the layers in and out and change the
 * shared showing flag only when their animation sets end; hideControls closes just the channel
 * list and background. Auto-dismiss and list-hide run as runnables posted on this view and are
 * cancelled on detach, and configure supplies the listeners and TouchHandler that the child
 * controls call back into.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.ui.touch.TouchHandler;
import app.ui.player.zapper.ZapperShowListener;
import app.ui.player.zapper.ZapperHideListener;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.badge.ImageLoader;
import app.badge.PlaybackHelper;
import app.ui.scroll.cast.ChromecastHandle;
import app.ui.scroll.cast.CastAnchor;
import app.ui.scroll.cast.ScrollDirectionSource;
import app.ui.scroll.cast.CastDeviceListener;
import app.ui.scroll.cast.DismissListener;
import app.ui.scroll.cast.FolderListener;
import app.ui.scroll.cast.Sentinel;
import app.ui.scroll.cast.Anchor;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.PurchaseMenuLoader;
import app.access.EventDispatcher;
import app.model2.ImageType;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.SpriteUrls;
import app.analytics.tracking.AssetRules;
import app.content.merge.BaseRequest;
import app.purchase.check.CoguidRequest;
import app.playback.PlaybackViewModel;
import app.mytv.transform.UpNextViewModel;
import app.mytv.transform.AssetDetailViewModel;
import app.channel.profile.ReplaySettings;
import f.l.e.drm.model.AdTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * View that hosts the player controls overlay
 */
public class ControlsOverlay extends RelativeLayout {

    /**
     * Full-area background that fades in with the channel list and out in hideControls; a click on
     * it calls hideControls(false), which closes the list without dismissing the rest of the
     * controls.
     */
    public View backgroundView;

    public TimerOverlay timerOverlay;

    public TopControls topControls;

    public TransportControls transportControls;

    public SubscriptionControls subscriptionControls;

    public ImageView promotionalBackground;

    public ChannelSelectorControls channelSelectorControls;

    public ChannelZapperControls channelZapperControls;

    public UpNextOverlay upNextOverlay;

    public View loadingView;

    public CompanionControls companionControls;

    public AdsControls adsControls;

    public SkipReplayControls skipReplayControls;

    public RelativeLayout seekHintView;

    public TextView seekHintText;

    /**
     * Flag to signal the whole controls area is currently showing
     */
    public boolean showing = false;
    /**
     * Set only through setAdsShowing; while true, ad controls replace the transport and top
     * controls, auto-dismiss waits 4000 ms instead of 5000, and double taps are ignored.
     */
    public boolean adsShowing = false;

    /**
     * Assigned in configure, where it is also disabled; GestureTouchListener forwards every touch
     * event to it, and OverlayGestureListener stores its answer for touch-down in touchHandled.
     */
    public TouchHandler touchHandler;

    /**
     * Set by every dismissControls call, even while already hidden, and cleared by every
     * showControls call; a double tap only opens skip/replay while it is true.
     */
    public boolean hidePending = false;
    /**
     * Result of the TouchHandler for the latest touch-down; when true, handleTap leaves the
     * controls as they are.
     */
    public boolean touchHandled = false;
    /**
     * Last view that received a touch; it is handed to the TouchHandler again on touch-down.
     */
    public View touchedView = null;
    /**
     * True between the SKIP_REPLAY_VIDEO and STOP_SKIP_REPLAY_VIDEO states; taps do not toggle the
     * controls while it is set.
     */
    public boolean skipReplayActive = false;

    /**
     * Records the enabled flag per target in enabledStates, which updateCompanionDevice and
     * setState consult. Disabling target ordinal 0 hides the swoosh view and disabling ordinal 1
     * tags the chromecast view as not allowed; other ordinals are only recorded, and enabling
     * changes no view here.
     */
    public void updateCompanionState(CastDeviceListener.CastTarget target, boolean enabled) {
        CompanionControls controls = companionControls;
        controls.enabledStates.put(target, enabled);
        if (!enabled) {
            int ordinal = target.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    controls.chromecastView.setTag(AssetActions.ButtonTag.CHROMECAST_IS_NOT_ALLOWED.tagId, Boolean.TRUE);
                }
            } else {
                controls.swooshView.setVisibility(GONE);
            }
        }
    }

    /**
     * {@link View.OnTouchListener} used to catch view touches
     */
    public OnTouchListener touchListener = new GestureTouchListener(this);

    /**
     * Every constructor inflates the layout and looks up the child controls through initViews.
     */
    public ControlsOverlay(Context context) {
        super(context);
        initViews();
    }

    public ControlsOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ControlsOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflates into this view itself, so the findViewById lookups below search the inflated
        // children; each cast relies on the layout holding that view type under that id.
        RelativeLayout.inflate(getContext(), R.layout.view_player_controls_overlay, this);
        loadingView = findViewById(R.id.player_loading);
        loadingView.setClickable(false);
        timerOverlay = (TimerOverlay) findViewById(R.id.cv_overlay_timer);
        topControls = (TopControls) findViewById(R.id.rl_top_area);
        companionControls = (CompanionControls) findViewById(R.id.cv_controls_swoosh);
        channelZapperControls = (ChannelZapperControls) findViewById(R.id.cv_controls_channel_zapper);
        transportControls = (TransportControls) findViewById(R.id.cv_controls_transport);
        subscriptionControls = (SubscriptionControls) findViewById(R.id.cv_controls_subscription);
        promotionalBackground = (ImageView) findViewById(R.id.iv_promotional_background);
        channelSelectorControls = (ChannelSelectorControls) findViewById(R.id.cv_controls_channel_selector);
        upNextOverlay = (UpNextOverlay) findViewById(R.id.cv_overlay_upnext);
        adsControls = (AdsControls) findViewById(R.id.cl_ads_controls);
        skipReplayControls = (SkipReplayControls) findViewById(R.id.cv_seek_controls);
        seekHintView = (RelativeLayout) findViewById(R.id.seek_hint_view);
        seekHintText = (TextView) findViewById(R.id.seek_hint_text);
        // Placed after all control lookups because setAdsShowing touches the ads, transport, top,
        // zapper and subscription controls; it starts the overlay in the non-ad arrangement.
        setAdsShowing(false);
        backgroundView = findViewById(R.id.rl_background);
        backgroundView.setOnClickListener(view -> hideControls(false));
        // Step sizes for skip and replay are read from ReplaySettings once, at inflation.
        skipReplayControls.setIncrementalSkipSeconds(ReplaySettings.getSkipSeconds());
        skipReplayControls.setIncrementalReplaySeconds(ReplaySettings.getReplaySeconds());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The touch listener is attached only while the view is in a window and is dropped again
        // on detach.
        setOnTouchListener(touchListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener and the pending runnables keeps a posted dismiss or hide from
        // acting on a view that has left its window.
        setOnTouchListener(null);
        // remove pending auto-hiding tasks
        removeCallbacks(autoHideRunnable);
        removeCallbacks(hideRunnable);
    }

    /**
     * Sets the showing flag
     *
     * @param showing True if the controls are currently showing, false otherwise
     * @see #showing
     */
    private void setIsShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Ad controls and the transport and top controls are mutually exclusive. The zapper and
     * subscription controls stay visible only when activated and no ad is showing: an activated
     * zapper is set GONE while adsShowing is true and returns to VISIBLE once it is false.
     */
    private void setAdsShowing(boolean adsShowing) {
        this.adsShowing = adsShowing;
        this.adsControls.setVisibility(adsShowing ? VISIBLE : GONE);
        this.transportControls.setVisibility(adsShowing ? GONE : VISIBLE);
        this.topControls.setVisibility(adsShowing ? GONE : VISIBLE);
        this.channelZapperControls.setVisibility((this.channelZapperControls.isActivated() && !adsShowing ? VISIBLE : GONE));
        this.subscriptionControls.setVisibility((this.subscriptionControls.isActivated() && !adsShowing ? VISIBLE : GONE));
    }

    /**
     * Invokes any initialisation required to bind this view to its listeners
     */
    public void configure(CastDeviceListener castController,
                          ScrollDirectionSource defaultMode,
                          Sentinel keysListener,
                          Anchor overlayListener,
                          ChromecastHandle mChromecastHandle,
                          SkipReplayControls.SkipControlsListener skipControlsListener,
                          TouchHandler handler,
                          TouchHandler.Callback touchCallback) {
        // The handler starts disabled and receives its callback here; GestureTouchListener still
        // forwards touches to it.
        touchHandler = handler;
        handler.enabled = false;
        handler.callback = touchCallback;
        companionControls.castController = castController;
        // The channel list frame becomes the zapper's container, the view that the channel-list
        // show and hide animators move and fade.
        FrameLayout channelList = (FrameLayout) findViewById(R.id.fl_channel_list);
        channelZapperControls.container = channelList;
        // The zapper's overlay listener and the channel selector listener share channelListener,
        // so both open the channel list through ZapperCallback.onShowChannelList.
        channelZapperControls.overlayListener = channelListener;
        channelZapperControls.listener = defaultMode;
        // The channel selector is null-checked everywhere in this class, so the code treats it as
        // optional in the layout.
        if (channelSelectorControls != null)
            channelSelectorControls.listener = channelListener;
        transportControls.controlListener = keysListener;
        upNextOverlay.listener = overlayListener;
        // Leaves the subscription controls inactive and detached from any folder or listener, as
        // resetSubscription does, but without touching the companion controls or promotional
        // background.
        subscriptionControls.setActivated(false);
        subscriptionControls.setVisibility(GONE);
        subscriptionControls.folder = null;
        subscriptionControls.subscriptionListener = null;
        adsControls.listener = mChromecastHandle;
        skipReplayControls.setListener(skipControlsListener);
    }

    /**
     * Show the controls overlay
     */
    public void showControls() {
        // hidePending is cleared even when the controls are already showing. Because showing
        // becomes true only when the animation set ends, a call made while the show animation is
        // still running is not stopped by this check.
        hidePending = false;
        if (showing) return;
        AnimatorSet animatorSet = new AnimatorSet();

        // Each playTogether call adds another group with no ordering between groups, so every
        // group starts when the set starts.
        animatorSet.playTogether(adsControls.createAreaAnimators(true));

        // Transport and top controls slide to a Y translation of 0 and fade from 0 to 1 over 400
        // ms.
        animatorSet.playTogether(createTransportControlsAnimators());
        animatorSet.playTogether(Arrays.asList(
                PlaybackHelper.translateY(topControls, 0, 400),
                PlaybackHelper.fadeAlpha(topControls, 0, 1, 400, false)
        ));
        // These two return empty lists when their control is not activated, which leaves that
        // control untouched.
        animatorSet.playTogether(createChannelZapperAnimators());
        animatorSet.playTogether(createSubscriptionAnimators());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setIsShowing(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();
    }

    public void hideUpNext(boolean animate) {
        // Does nothing when there is no up-next overlay or it is not showing; otherwise the
        // overlay is reset before being faded out over 350 ms or hidden at once.
        if (upNextOverlay == null || !upNextOverlay.isShowing()) return;
        upNextOverlay.reset();
        if (animate)
            DorsafenUtils.fadeView(upNextOverlay, 350, false, null);
        else if (upNextOverlay != null) upNextOverlay.setVisibility(GONE);
    }

    private List<Animator> createTransportControlsAnimators() {
        // Also refreshes the enabled state on every show, so transport buttons respond only when
        // the transport controls report an active state.
        transportControls.setEnabled(transportControls.hasActiveState());
        return Arrays.asList(
                PlaybackHelper.translateY(transportControls, 0, 400),
                PlaybackHelper.fadeAlpha(transportControls, 0, 1, 400, false)
        );
    }

    public void setUpNextContent(UpNextViewModel.UpNextContent data) {
        if (upNextOverlay != null) {
            upNextOverlay.setUpNextContent(data);
        }
    }

    public boolean isUpNextShowing() {
        return upNextOverlay != null && upNextOverlay.isShowing();
    }

    private List<Animator> createChannelZapperAnimators() {
        // Returns a new empty ArrayList when inactive; the caller only passes the list to
        // playTogether.
        return (!channelZapperControls.isActivated() ?
                new ArrayList<Animator>() :
                Arrays.asList(
                        PlaybackHelper.translateX(channelZapperControls, 0, 400),
                        PlaybackHelper.fadeAlpha(channelZapperControls, 0, 1, 400, true)
                ));
    }

    private List<Animator> createSubscriptionAnimators() {
        return (!subscriptionControls.isActivated() ?
                new ArrayList<Animator>() :
                Arrays.asList(
                        PlaybackHelper.translateY(subscriptionControls, 0, 400),
                        PlaybackHelper.fadeAlpha(subscriptionControls, 0, 1, 400, false)
                ));
    }

    private List<Animator> createHideChannelZapperAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Acts only when the zapper is busy and has a channel adapter; onShowChannelList uses the
        // opposite busy test. The container slides by a quarter of the zapper's size, upward on
        // tablets and leftward otherwise: a zapper 1080 px wide moves its container to a
        // translation X of -270.
        if (channelZapperControls.busy && channelZapperControls.channelAdapter != null) {
            if (DorsafenUtils.isTablet())
                animators.add(PlaybackHelper.translateY(channelZapperControls.container, -channelZapperControls.getHeight() * 0.25f, 400));
            else
                animators.add(PlaybackHelper.translateX(channelZapperControls.container, -channelZapperControls.getWidth() * 0.25f, 400));
            Animator hideAnimator = PlaybackHelper.fadeAlpha(channelZapperControls.container, 1, 0, 400, true);
            // The hide listener is attached to the fade, so it runs when the list has faded out.
            hideAnimator.addListener(new ZapperHideListener(channelZapperControls));
            animators.add(hideAnimator);
        }
        return animators;
    }

    /**
     * Gives access to the metrics returned by the used display
     */
    private DisplayMetrics getScreenMetrics() {
        // Metrics of the default display, used to request a channel banner sized to the screen.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Closes only the channel list and fades out the background; transport, top, ad and
     * subscription controls are handled by dismissControls. Any pending auto-dismiss is cancelled
     * first, and when the set ends in the PLAYING state it is scheduled again so the remaining
     * controls still go away.
     */
    public final void hideControls(boolean fast) {
        boolean zapping = channelZapperControls.busy;
        removeCallbacks(autoHideRunnable);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createHideChannelZapperAnimators());
        animatorSet.playTogether(PlaybackHelper.fadeAlpha(backgroundView, 1, 0, 400, true));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if ("PLAYING".equals(getState())) {
                    scheduleAutoHide();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // AnimatorSet.setDuration(0) overrides the 400 ms of every child, so the fast path jumps
        // straight to the end values.
        if (fast) animatorSet.setDuration(0);
        animatorSet.start();
    }

    /**
     * hidePending is set before the showing check, so a dismiss while already hidden still marks
     * the overlay as dismissed. showing is cleared by endListener only after the hide animation
     * finishes.
     */
    public void dismissControls(boolean fast) {
        hidePending = true;
        if (!showing) {
            return;
        }

        // Shared by both paths; it is the only place in this class that sets showing back to
        // false.
        Animator.AnimatorListener endListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setIsShowing(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        if (fast) {
            // The fast path is posted to the view's message queue and runs all hide animators with
            // zero duration; it uses the ad controls' hide animators where the animated path uses
            // createAreaAnimators(false).
            post(() -> {
                hideControls(true);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(transportControls.createSlideOutAnimators());
                animatorSet.playTogether(topControls.createHideAnimations());
                animatorSet.playTogether(channelZapperControls.createHideAnimators());
                animatorSet.playTogether(subscriptionControls.createHideAnimators());
                animatorSet.playTogether(adsControls.createHideAnimators());
                animatorSet.setDuration(0);
                animatorSet.addListener(endListener);
                animatorSet.start();
            });
        } else {
            // The animated path starts hideControls and the slide-out set at the same time, each
            // with its own end listener.
            hideControls(false);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(transportControls.createSlideOutAnimators());
            animatorSet.playTogether(topControls.createHideAnimations());
            animatorSet.playTogether(adsControls.createAreaAnimators(false));
            animatorSet.playTogether(channelZapperControls.createHideAnimators());
            animatorSet.playTogether(subscriptionControls.createHideAnimators());
            animatorSet.addListener(endListener);
            animatorSet.start();
        }
    }

    /**
     * Reverses showSubscription: the companion controls are enabled again, and the subscription
     * controls, folder, listener and promotional background are cleared.
     */
    public void resetSubscription() {
        companionControls.setEnabled(true);
        subscriptionControls.setActivated(false);
        subscriptionControls.setVisibility(GONE);
        subscriptionControls.folder = null;
        subscriptionControls.subscriptionListener = null;
        promotionalBackground.setVisibility(GONE);
    }

    /**
     * Show the subscription overlay
     */
    public void showSubscription(FolderListener mListener, Channel activeChannel, Folder folder) {
        // Activation matters beyond visibility: setAdsShowing and createSubscriptionAnimators show
        // the subscription controls only while they are activated. The companion controls are
        // disabled while the offer is shown.
        subscriptionControls.setActivated(true);
        subscriptionControls.setVisibility(VISIBLE);
        subscriptionControls.folder = folder;
        subscriptionControls.subscriptionListener = mListener;
        companionControls.setEnabled(false);
        // The banner stays hidden until the image load succeeds; a failed load or a null URI
        // leaves it hidden.
        promotionalBackground.setVisibility(GONE);
        DisplayMetrics metrics = getScreenMetrics();
        // The banner is requested at the full screen width and height in pixels.
        String url = activeChannel.getPicture(ImageType.BANNER, metrics.widthPixels, metrics.heightPixels);

        Uri channelBackgroundUri = IntentFactory.toUri(url);
        if (channelBackgroundUri != null) {
            ImageLoader.loadUriWithListener(getContext(), channelBackgroundUri, promotionalBackground, new ImageLoader.LoadListener() {
                @Override
                public void onFailure() {
                    promotionalBackground.setVisibility(GONE);
                }

                @Override
                public void onSuccess() {
                    promotionalBackground.setVisibility(VISIBLE);
                }
            });
        } else {
            promotionalBackground.setVisibility(GONE);
        }
    }

    /**
     * Instance shared by the zapper's overlayListener and the channel selector listener, both set
     * in configure.
     */
    public final CastAnchor channelListener = new ZapperCallback();

    public class ZapperCallback implements CastAnchor {
        public final ControlsOverlay overlay = ControlsOverlay.this;

        @Override
        public void onShowChannelList() {
            boolean zapping = channelZapperControls.busy;
            // Replaces the pending auto-dismiss with a list-only hide in 5000 ms, so an opened
            // list closes on its own while the other controls stay up. The container is scrolled
            // to the selected channel, slid back to translation 0 and faded in only when the
            // zapper is not busy and has an adapter; the background fades in either way.
            scheduleHide();
            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            if (!channelZapperControls.busy && channelZapperControls.channelAdapter != null) {
                channelZapperControls.channelAdapter.scrollToSelectedChannel();
                if (DorsafenUtils.isTablet())
                    animators.add(PlaybackHelper.translateY(channelZapperControls.container, 0, 400));
                else
                    animators.add(PlaybackHelper.translateX(channelZapperControls.container, 0, 400));
                Animator showAnimator = PlaybackHelper.fadeAlpha(channelZapperControls.container, 0, 1, 400, true);
                showAnimator.addListener(new ZapperShowListener(channelZapperControls));
                animators.add(showAnimator);
            }
            animatorSet.playTogether(animators);
            animatorSet.playTogether(PlaybackHelper.fadeAlpha(backgroundView, 0, 1, 400, true));


            // On tablets the channel selector is also made visible when the list opens.
            if (DorsafenUtils.isTablet() && channelSelectorControls != null)
                channelSelectorControls.setVisibility(VISIBLE);

            animatorSet.start();
        }
    }

    /**
     * Changes the action button states
     *
     * @param actionsEnabled Value to apply to the action button states
     */
    public void setActionsEnabled(boolean actionsEnabled) {
        // Applies one flag to the transport controls and to the clickability of the channel
        // selector and the zapper.
        transportControls.setEnabled(actionsEnabled);
        if (channelSelectorControls != null)
            channelSelectorControls.setClickable(actionsEnabled);
        channelZapperControls.setClickable(actionsEnabled);
    }

    /**
     * Passes the ad information to the transport controls.
     *
     * @param ads The ad information
     */
    public void setAds(List<AdTrack> ads) {
        transportControls.setAdInfo(ads);
    }

    /**
     * Hides the overlay after a delay, shorter while ads are showing
     */
    public void scheduleAutoHide() {
        // Removing first keeps at most one auto-dismiss pending; the delay is 4000 ms while ads
        // show and 5000 ms otherwise, after which the controls are dismissed with animation.
        removeCallbacks(autoHideRunnable);
        postDelayed(autoHideRunnable, adsShowing ? 4000 : 5000);
    }

    /**
     * Full dismissal, posted by scheduleAutoHide.
     */
    public Runnable autoHideRunnable = () -> dismissControls(false);

    /**
     * Closes only the channel list and background, posted by scheduleHide.
     */
    public final Runnable hideRunnable = () -> hideControls(false);

    /**
     * Hides directly when invoked instead of going through the posted hideRunnable, so removing
     * hideRunnable callbacks does not affect it.
     */
    public DismissListener dismissListener = () -> hideControls(false);

    private void scheduleHide() {
        // Both runnables are cancelled so a channel-list hide never races an auto-dismiss; only
        // hideRunnable is posted again.
        removeCallbacks(autoHideRunnable);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5000);
    }

    /**
     * Updates only targets recorded as enabled by updateCompanionState. For ordinal 1 the
     * not-allowed tag is cleared. For ordinal 0 a nonzero connectedDevice hides the swoosh view; a
     * zero value shows it with the connected icon when state is true and the disconnected icon
     * otherwise, and enables it with animation.
     */
    public void updateCompanionDevice(final CastDeviceListener.CastTarget target, final int connectedDevice, final boolean state) {
        CompanionControls controls = companionControls;
        // get() returns null for a target that was never recorded, which counts as disabled.
        if (controls != null && Boolean.TRUE.equals(controls.enabledStates.get(target))) {
            int ordinal = target.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    controls.chromecastView.setTag(AssetActions.ButtonTag.CHROMECAST_IS_NOT_ALLOWED.tagId, Boolean.FALSE);
                }
            } else if (connectedDevice != 0) {
                controls.swooshView.setVisibility(GONE);
            } else {
                controls.swooshView.setImageResource(state ? R.drawable.ic_box_connected : R.drawable.ic_box_disconnected);
                controls.swooshView.setVisibility(VISIBLE);
                controls.swooshView.setEnabledAnimated(true, true);
            }
        }
    }

    /**
     * Updates the progress bar state
     *
     * @param holder Holds values to update the progress bar
     */
    public void updateProgress(PlaybackViewModel.TransportControlsUiUpdate holder) {
        // Any progress update switches the overlay back to the non-ad arrangement.
        setAdsShowing(false);
        TransportControls controls = transportControls;
        // Unlike onPlaybackProgress, which sets the seek bar unconditionally, this path lets a
        // scrub in progress keep its seek bar position.
        boolean scrubbing = holder.isScrubbing;
        // While scrubbing, the seek bar only follows updates that come from the scrub. The
        // buffered progress and the elapsed label are always updated.
        if (!scrubbing || scrubbing && holder.updateFromScrub) {
            controls.seekBar.setProgress(holder.elapseTime);
        }
        controls.seekBar.setSecondaryProgress(holder.secondaryElapseTime);
        controls.setElapsedTime(holder.elapseTime);
    }

    /*
    ** Player Controls Overlay UI
    */
    public void onPlaybackProgress(PlaybackViewModel.TransportControlsUiUpdate progress) {
        // Also switches back from the ad arrangement before updating the timer overlay and the
        // seek bar.
        setAdsShowing(false);
        TimerOverlay timer = timerOverlay;
        long elapsed = progress.elapseTime;
        BaseContentObject content = timer.asset;
        // Content for which isLivePPV() is true gets -1 as its playback position instead of the
        // elapsed time.
        timer.playbackPosition = content != null && content.isLivePPV() ? -1L : elapsed;
        timer.currentTimeText.setText(PlaybackHelper.formatDuration(timer.getContext(), timer.playbackPosition));
        // The linear scrubber is enabled when a live or airing asset has not yet requested it, or
        // whenever spriteKey differs from metadataId; the && binds before the ||.
        if (AssetRules.isLiveOrAiring(timer.asset) && !timer.linearRequested || !Objects.equals(timer.spriteKey, timer.metadataId)) {
            timer.enableLinearScrubber();
        }
        BaseContentObject currentContent = timer.asset;
        // Thumbnails are updated only when the content is not isLivePPV() and inWindow is set;
        // setDetails clears inWindow for new content.
        if (!(currentContent != null && currentContent.isLivePPV()) && timer.inWindow.get()) {
            // three thumbnails per minute of playback
            int index = (int) (elapsed / 60.0 * 3.0);
            // For example, elapsed 90 gives 90 / 60.0 * 3.0 = 4.5, truncated to index 4. While
            // visible is false, a changed index replaces any pending scroll task with a new one
            // posted to the handler, so only the newest position is scrubbed to; when visible is
            // set, it is cleared, the index is stored and the rail scrolls there directly.
            if (!timer.visible) {
                if (timer.selectedPosition != index) {
                    Runnable pending = timer.pendingTask;
                    if (pending != null) {
                        timer.handler.removeCallbacks(pending);
                    }
                    // Kept in pendingTask so that the next update can cancel it before it runs.
                    Runnable scroll = timer.pendingTask = () -> timer.scrubToPosition(index);
                    timer.handler.post(scroll);
                }
            } else {
                timer.visible = false;
                timer.selectedPosition = index;
                timer.scrubberRail.scrollToPosition(index);
            }
            // The central frame shows the thumbnail of the current position.
            timer.scrubberAdapter.bindThumbnail(timer.centralImage, timer.centralPlaceholder, index);
        }
        // Set unconditionally here, even while scrubbing.
        transportControls.seekBar.setProgress(progress.elapseTime);
    }

    public void updateAds(PlaybackViewModel.AdsControlsUiUpdate progress) {
        adsControls.progressBar.setProgress(progress.progressPercentage);
        adsControls.timeRemainingText.setText(progress.timeRemainingLabel);
        // The counter appears only for more than one ad; ad 2 of 3, for example, fills the label
        // with "2" and "3".
        if (progress.totalAds > 1) {
            adsControls.adCounterText.setVisibility(View.VISIBLE);
            adsControls.adCounterText.setText(
                    IntentFactory.formatString(
                            AppUtils.getStringRes(R.string.player_ad_counter_label),
                            "" + progress.currentAdNumber,
                            "" + progress.totalAds
                    ));
        } else {
            adsControls.adCounterText.setVisibility(View.GONE);
        }
        // A skippable ad shows only the skip button among these four views; otherwise
        // personalizedAds chooses between the personalize button and the notification title and
        // message.
        adsControls.skipButton.setVisibility(progress.canSkip ? VISIBLE : GONE);
        adsControls.personalizeAdsButton.setVisibility((!progress.canSkip && !progress.personalizedAds) ? VISIBLE : GONE);
        adsControls.adNotificationTitle.setVisibility((!progress.canSkip && progress.personalizedAds) ? VISIBLE : GONE);
        adsControls.adNotificationMessage.setVisibility((!progress.canSkip && progress.personalizedAds) ? VISIBLE : GONE);
        // Switching to the ad arrangement last hides the transport and top controls and shortens
        // later auto-dismiss delays to 4000 ms.
        setAdsShowing(true);
    }


    /**
     * Gives access to the current state of the transport controls
     *
     * @return The current control state
     */
    public String getState() {
        // The state string lives in the transport controls; setState writes it there.
        return transportControls.getControlState();
    }

    public ChannelZapperControls getChannelZapperControls() {
        return channelZapperControls;
    }

    /**
     * Applies changes to the player state
     *
     * @param state Current value for the player state
     */
    public void setState(final String state) {
        String oldState = transportControls.getControlState();
        // The new state is stored first, then three independent switches apply it: auto-dismiss
        // and skip/replay mode, the loading spinner, and the seek hint.
        transportControls.setControlState(state);
        switch (state) {
            case "PLAYING":
                // Playing starts the auto-dismiss countdown.
                scheduleAutoHide();
                break;
            case "SKIP_REPLAY_VIDEO":
                skipReplayActive = true;
                skipReplayControls.setVisibility(VISIBLE);
                break;
            case "STOP_SKIP_REPLAY_VIDEO":
                // Leaves skip/replay mode: the controls fade out over 200 ms, any visible skip or
                // replay area is hidden, and both click listeners set by a double tap are removed.
                skipReplayActive = false;
                DorsafenUtils.fadeViewAnimated(skipReplayControls, 200, false, null);
                if (skipReplayControls.skipVisible)
                    skipReplayControls.setSkipAreaVisible(false);
                if (skipReplayControls.replayVisible)
                    skipReplayControls.setReplayAreaVisible(false);
                skipReplayControls.replayArea.setOnClickListener(null);
                skipReplayControls.skipArea.setOnClickListener(null);
                break;
            case "PAUSED":
            case "IDLE":
            case "ERROR":
                // Paused, idle and error states show the controls and keep them up by cancelling
                // auto-dismiss.
                showControls();
                removeCallbacks(autoHideRunnable);
                break;
            case "STARTING_OVER":
            case "LOADING":
            case "BUFFERING_STARTED":
            case "BUFFERING_STOPPED":
            case "STOPPED_DOWNLOAD":
            case "SEEKING_STOPPED":
            case "SEEKING":
                // These transient states cancel auto-dismiss without showing the controls.
                removeCallbacks(autoHideRunnable);
                break;
        }

        // The spinner fades in for loading-like states only when it is not yet visible. The
        // skip/replay and STOPPED states leave it as it is, and every other state, PLAYING
        // included, fades it out unless it is already gone.
        switch (state) {
            case "LOADING":
            case "BUFFERING_STARTED":
            case "STARTING_OVER":
            case "STOPPED_DOWNLOAD":
                if (loadingView.getVisibility() != VISIBLE)
                    DorsafenUtils.fadeView(loadingView, 500, true, null);
                break;
            case "SKIP_REPLAY_VIDEO":
            case "STOPPED":
            case "STOP_SKIP_REPLAY_VIDEO":
                break;
            default:
                if (loadingView.getVisibility() != GONE)
                    DorsafenUtils.fadeView(loadingView, 500, false, null);
                break;
        }

        switch (state) {
            case "SEEKING": {
                // Entering SEEKING shows the timer overlay and hint only when the timer overlay is
                // not yet visible, and fades out the TV companion button when live TV is enabled
                // and the button is visible.
                if (timerOverlay.getVisibility() != VISIBLE) {
                    seekHintText.setText(AppUtils.getStringRes(R.string.player_skip_and_replay_hint));
                    DorsafenUtils.fadeView(seekHintView, 350, true, null);
                    ImageView tvEnabled = companionControls.getButtonFor(CastDeviceListener.CastTarget.TV);
                    if (AssetRules.isLiveTvEnabled() && tvEnabled.getVisibility() == VISIBLE)
                        DorsafenUtils.fadeView(tvEnabled, 350, false, null);
                    DorsafenUtils.fadeView(timerOverlay, 350, true, null);

                }
                // Channel zapping and selection are blocked while seeking, and Chromecast is
                // disabled if it is recorded as enabled.
                if (channelZapperControls != null && channelZapperControls.isActivated())
                    channelZapperControls.setClickable(false);
                if (channelSelectorControls != null && channelSelectorControls.isActivated())
                    channelSelectorControls.setClickable(false);
                // Values stored by updateCompanionState are autoboxed to the canonical Boolean
                // constants, so this identity test matches them.
                if (Boolean.TRUE == companionControls.enabledStates.get(CastDeviceListener.CastTarget.CHROMECAST))
                    companionControls.setChromeCastEnabled(false);
                break;
            }
            case "SEEKING_STOPPED": {
                // SEEKING_STOPPED reverses the SEEKING changes, again only when the timer overlay
                // is visible.
                if (timerOverlay.getVisibility() == VISIBLE) {
                    DorsafenUtils.fadeView(seekHintView, 350, false, null);
                    ImageView tvEnabled = companionControls.getButtonFor(CastDeviceListener.CastTarget.TV);
                    if (AssetRules.isLiveTvEnabled() && tvEnabled.getVisibility() == GONE)
                        DorsafenUtils.fadeView(tvEnabled, 350, true, null);
                    DorsafenUtils.fadeView(timerOverlay, 350, false, null);
                }
                if (channelZapperControls != null && channelZapperControls.isActivated())
                    channelZapperControls.setClickable(true);
                if (channelSelectorControls != null && channelSelectorControls.isActivated())
                    channelSelectorControls.setClickable(true);
                if (Boolean.TRUE == companionControls.enabledStates.get(CastDeviceListener.CastTarget.CHROMECAST))
                    companionControls.setChromeCastEnabled(true);
                break;
            }
        }
    }

    /**
     * Prepares the timer overlay's thumbnail scrubber for new asset data; beyond storing fields,
     * nothing happens unless the visual scrubber setting is enabled.
     */
    public void setupVisualScrubber(AssetDetailViewModel.AssetInfo data) {
        TimerOverlay timer = timerOverlay;
        long startTime = data.startTime;
        long endTime = data.endTime;
        Asset asset = data.asset;
        AssetFile assetFile = data.assetFile;
        String title = data.title;
        // timer.startTime receives data.endTime; its previous value is kept so that a changed end
        // time can be detected for live content.
        long previousEndTime = timer.startTime;
        timer.startTime = endTime;
        timer.asset = asset;
        timer.assetFile = assetFile;
        timer.metadataId = title;
        timer.baseTime = startTime;
        timer.thumbnailMode = SpriteUrls.visualScrubberVersion();
        if (AppPreferences.isSettingsVisualScrubberFeatureEnabled()) {
            // In DEFAULT mode, a VOD or downloaded VOD with a file and a positive end time
            // triggers a CoguidRequest for that single asset, and the request's sessionKey is
            // stored as the timer's assetId.
            if (timer.thumbnailMode == SpriteUrls.ScrubberVersion.DEFAULT) {
                if (endTime > 0L && (asset instanceof VodAsset || asset instanceof DownloadVod) && assetFile != null) {
                    RealmHelper.getContentLoader();
                    List list = Collections.singletonList(asset);
                    BaseRequest request = new CoguidRequest(AppUtils.getAppKeyName(), list);
                    EventDispatcher.dispatchUpdate(request);
                    timer.assetId = request.sessionKey;
                }
            } else if (endTime > 0L) {
                if (!AssetRules.isLiveOrAiring(asset)) {
                    Asset currentAsset = timer.asset;
                    if (currentAsset instanceof DownloadAsset) {
                        timer.populateScrubber(timer.startTime, currentAsset, ((DownloadAsset) currentAsset).fileUrl, null);
                    } else {
                        timer.requestTime = System.currentTimeMillis();
                        timer.streamId = ((PurchaseMenuLoader) RealmHelper.getPageRequester()).loadVisualScrubberUrl(asset, title);
                    }
                } else if (timer.linearRequested && previousEndTime > 0L && previousEndTime != timer.startTime) {
                    timer.enableLinearScrubber();
                }
            }
        }
    }

    /**
     * Passes the details to the transport controls, hides the timer overlay's scrubber, resets its
     * asset, file, linear flag, mode and base time, and switches the zapper to the new channel
     * with the STALE direction.
     */
    public void setDetails(PlaybackViewModel.DetailsUpdated data) {
        transportControls.setDetails(data);
        TimerOverlay timer = timerOverlay;
        // Clearing inWindow stops onPlaybackProgress from binding thumbnails until it is set
        // again.
        timer.inWindow.set(false);
        timer.applyScrubberVisibility(false, false);
        timer.asset = null;
        timer.assetFile = null;
        timer.linearRequested = false;
        timer.scrubberMode = TimerOverlay.ScrubberMode.SCRUBBER_NON_LINEAR;
        timer.baseTime = -1L;
        timer.reset();
        channelZapperControls.changeChannel(data.channel, ScrollDirectionSource.Direction.STALE);
    }

    public void setHomeBookmark(int bookmark) {
        transportControls.setHomeBookmark(bookmark);
    }
}
