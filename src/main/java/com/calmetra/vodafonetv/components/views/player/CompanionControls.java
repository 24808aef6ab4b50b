/*
 * Shows two cast icons from an inflated layout and turns a click on either into a call to
 * castController.onDeviceSelected with the matching target. The click listener is set on both
 * icons when the view is attached to a window and removed when it is detached, so clicks are
 * forwarded only while attached. initViews runs from every constructor, so the icon fields and the
 * two enabledStates entries exist before any other method runs.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedImageView;

import app.ui.scroll.cast.CastDeviceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * View that displays controls to send video stream to other target.
 */
public class CompanionControls extends RelativeLayout
{
    /**
     * Control states.
     */
    public Map<CastDeviceListener.CastTarget, Boolean> enabledStates = new HashMap<>();

    /**
     * Swoosh icon.
     */
    public PressedImageView swooshView;

    /**
     * Chromecast icon.
     */
    public PressedImageView chromecastView;

    /**
     * Device controller.
     */
    public CastDeviceListener castController;

    /**
     * Constructor
     *
     * @param context Context
     */
    public CompanionControls(Context context)
    {
        super(context);
        // Each constructor calls initViews so that swooshView and chromecastView are set before
        // onAttachedToWindow uses them.
        initViews();
    }

    public CompanionControls(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public CompanionControls(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Get button for selected target.
     *
     * @param target target
     * @return imageview.
     */
    public ImageView getButtonFor(CastDeviceListener.CastTarget target)
    {
        // A null target throws NullPointerException from this enum switch. Any target other than
        // TV or CHROMECAST returns null.
        switch (target)
        {
            case TV:
                return swooshView;
            case CHROMECAST:
                return chromecastView;
            default:
                return null;
        }
    }

    /**
     * Init views.
     */
    public final void initViews()
    {
        // Inflating with this view as the root adds the layout's children to this view, which lets
        // the findViewById calls below find the icons.
        inflate(getContext(), R.layout.view_player_swoosh_controls, this);
        swooshView = (PressedImageView) findViewById(R.id.iv_swoosh);
        chromecastView = (PressedImageView) findViewById(R.id.iv_chromecast);
        // Both targets start as false, and put replaces any earlier value, so each target has
        // exactly one entry.
        enabledStates.put(CastDeviceListener.CastTarget.TV, false);
        enabledStates.put(CastDeviceListener.CastTarget.CHROMECAST, false);
    }

    /**
     * Click listener.
     */
    public OnClickListener clickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // For any view id other than the two icons, target stays null and the guard below
            // skips the callback.
            CastDeviceListener.CastTarget target = null;
            switch (v.getId())
            {
                case R.id.iv_swoosh:
                    target = CastDeviceListener.CastTarget.TV;
                    break;

                case R.id.iv_chromecast:
                    target = CastDeviceListener.CastTarget.CHROMECAST;
                    break;
            }

            if (castController != null && target != null)
            {
                // This listener always passes false as the second argument.
                castController.onDeviceSelected(
                        target,
                        false
                );
            }
        }
    };

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The same listener serves both icons and tells them apart by view id.
        swooshView.setOnClickListener(clickListener);
        chromecastView.setOnClickListener(clickListener);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        swooshView.setOnClickListener(null);
        chromecastView.setOnClickListener(null);
    }

    public void setChromeCastEnabled(boolean value)
    {
        // Only clickability changes here. The icon stays visible, and enabledStates is not
        // updated.
        chromecastView.setClickable(value);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // super is not called, so this layout's own enabled flag stays as it was. The chromecast
        // icon is left as it is, and only the swoosh icon animates to the new state.
        swooshView.setEnabledAnimated(enabled, true);
    }

}
