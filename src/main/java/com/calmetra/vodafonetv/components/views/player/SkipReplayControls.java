package com.calmetra.vodafonetv.components.views.player;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.badge.DurationFormatter;
import app.channel.profile.ReplaySettings;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;

/**
 * View that manages the controls for the skip and replay actions
 */
public class SkipReplayControls extends ConstraintLayout
{
    /**
     * This handler is static and shared by every instance; removeCallbacks only removes the
     * runnable of the instance that calls it.
     */
    public final static Handler handler = new Handler();

    public LinearLayout replayAreaBg;

    public LinearLayout replayArea;

    public TextView replayIcon;

    public TextView replaySecondsLabel;

    public LinearLayout skipAreaBg;

    public LinearLayout skipArea;

    public TextView skipIcon;

    public TextView skipSecondsLabel;

    public SkipControlsListener listener;

    /**
     * Counter variable that stores the number of pressed replay actions
     */
    public int replayCount = 0;

    /**
     * Counter variable that stores the number of pressed skip actions
     */
    public int skipCount = 0;

    /**
     * Number of seconds to skip/replay if multiple skip/replay actions are performed in sequence
     */
    public int incrementalSkipSeconds = 0;

    public int incrementalReplaySeconds = 0;

    public interface SkipControlsListener
    {

    }

    public SkipReplayControls(Context context)
    {
        super(context);
        initViews();
    }

    public SkipReplayControls(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SkipReplayControls(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setIncrementalReplaySeconds(int incrementalReplaySeconds)
    {
        this.incrementalReplaySeconds = incrementalReplaySeconds;
    }

    public void setIncrementalSkipSeconds(int incrementalSkipSeconds)
    {
        this.incrementalSkipSeconds = incrementalSkipSeconds;
    }

    public void setListener(SkipControlsListener listener)
    {
        this.listener = listener;
    }

    public final void initViews()
    {
        inflate(getContext(), R.layout.view_player_skip_replay_controls, this);
        this.replayAreaBg = (LinearLayout) findViewById(R.id.replay_area_bg);
        this.replayArea = (LinearLayout) findViewById(R.id.replay_area);
        this.replayIcon = (TextView) findViewById(R.id.replay_icon);
        this.replaySecondsLabel = (TextView) findViewById(R.id.replay_seconds_label);
        this.skipAreaBg = (LinearLayout) findViewById(R.id.skip_area_bg);
        this.skipArea = (LinearLayout) findViewById(R.id.skip_area);
        this.skipIcon = (TextView) findViewById(R.id.skip_icon);
        this.skipSecondsLabel = (TextView) findViewById(R.id.skip_seconds_label);
    }

    /**
     * Replay click handler
     */
    public void onReplayClick(View view)
    {
        //If not previously selected, vanish the skip area background and reveal the replay background
        if (replayCount == 0)
        {
            setSkipAreaVisible(false);
            setReplayAreaVisible(true);
        }

        // setReplayAreaVisible sets replayCount back to 0, so after the first press the count
        // starts again from zero.
        performReplay();
    }

    /**
     * Skip click handler
     */
    public void onSkipClick(View view)
    {
        //If not previously selected, vanish the replay area background and reveal the skip background
        if (skipCount == 0)
        {
            setSkipAreaVisible(true);
            setReplayAreaVisible(false);
        }

        performSkip();
    }

    /**
     * Skip seek time to playback
     */
    public final void performSkip()
    {
        //Vanish replay area background and reset replay count
        setReplayAreaVisible(false);
        replayCount = 0;

        //Increase skip count and set the skip seconds label with the corresponding time
        skipSecondsLabel.setText(DurationFormatter.formatDurationShort((++skipCount) * incrementalSkipSeconds,
                                                                       GdprHelper.getCurrentLocale()));

        //Schedule auto hide to hide the areas automatically
        scheduleAutoHide();
        if (listener != null)
        {
            ((VideoActivity.VideoSkipListener)listener).onSkipForwardClicked(ReplaySettings.getSkipSeconds());
        }
    }

    /**
     * Replay seek time to playback
     */
    public final void performReplay()
    {
        //Vanish skip area background and reset skip count
        setSkipAreaVisible(false);
        skipCount = 0;

        //Increase replay count and set the replay seconds label with the corresponding time
        replaySecondsLabel.setText(DurationFormatter.formatDurationShort((++replayCount) * incrementalReplaySeconds,
                                                                         GdprHelper.getCurrentLocale()));

        //Schedule auto hide to hide the areas automatically
        scheduleAutoHide();

        if (listener != null)
        {
            ((VideoActivity.VideoSkipListener)listener).onReplayClicked(-ReplaySettings.getReplaySeconds());
        }
    }

    /**
     * Runnable that invokes the callback for hiding whatever skip/replay view is currently shown
     */
    public final Runnable autoHideRunnable = () ->
    {
        setReplayAreaVisible(false);
        setSkipAreaVisible(false);
        if (listener != null)
        {
            ((VideoActivity.VideoSkipListener)listener).onHideOptions();
        }
                                            };

    /**
     * Restarts the auto-hide timeout
     */
    public final void scheduleAutoHide()
    {
        // Cancelling before posting restarts the timeout, so quick repeated presses keep the areas
        // on screen.
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, 750);
    }

    /**
     * Flag to indicate if the replay controls are currently visible
     */
    public boolean replayVisible = false;

    /**
     * Flag to indicate if the skip controls are currently visible
     */
    public boolean skipVisible = false;

    /**
     * Handle the visibility of the replay area
     *
     * @param visible true if it should be visible false otherwise
     */
    public final void setReplayAreaVisible(final boolean visible)
    {
        // Any change of visibility, including showing the area, sets the replay count back to
        // zero.
        replayCount = 0;
        DorsafenUtils.fadeView(replayAreaBg, 200, visible, new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (visible)
                {
                    // The ripple background is set only when showing and cleared only after the
                    // fade-out ends, so it stays visible during the fade.
                    replayAreaBg.setBackgroundResource(R.drawable.background_ripple_replay);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (!visible)
                {
                    replayAreaBg.setBackgroundResource(0);
                }

                // The flag changes only when the animation ends, so it still holds the old state
                // while the fade runs.
                replayVisible = visible;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        DorsafenUtils.fadeView(replaySecondsLabel, 200, visible, null);
        DorsafenUtils.fadeView(replayIcon, 200, visible, null);
    }

    /**
     * Handle the visibility of the skip area
     *
     * @param visible true if it should be visible false otherwise
     */
    public final void setSkipAreaVisible(final boolean visible)
    {
        // Any change of visibility sets the skip count back to zero, in the same way as for the
        // replay area.
        skipCount = 0;
        DorsafenUtils.fadeView(skipAreaBg, 200, visible, new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (visible)
                {
                    skipAreaBg.setBackgroundResource(R.drawable.background_ripple_skip);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (!visible)
                {
                    skipAreaBg.setBackgroundResource(0);
                }

                // The flag changes only when the animation ends. A cancelled animation does not
                // update it.
                skipVisible = visible;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        DorsafenUtils.fadeView(skipIcon, 200, visible, null);
        DorsafenUtils.fadeView(skipSecondsLabel, 200, visible, null);
    }
}
