/*
 * Shows a single subscribe button and, when it is clicked, hands the current folder to
 * subscriptionListener. The button label is set in code, and the click listener exists only while
 * the view is attached to a window. createHideAnimators gives the caller a slide and fade pair to
 * run when the view is activated, and an empty list otherwise.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Folder;

import app.badge.PlaybackHelper;
import app.ui.scroll.cast.FolderListener;
import app.analytics.tracking.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subscriptions controls.
 */
public class SubscriptionControls extends RelativeLayout
{
    /**
     * Subscribe button.
     */
    public Button subscribeButton;

    /**
     * Folder to subscribe.
     */
    public Folder folder;

    /**
     * Subscription listener.
     */
    public FolderListener subscriptionListener;

    public SubscriptionControls(Context context)
    {
        super(context);
        initViews();
    }

    public SubscriptionControls(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SubscriptionControls(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Init views.
     */
    public final void initViews()
    {
        inflate(getContext(), R.layout.view_player_subscription_controls, this);
        subscribeButton = (Button) findViewById(R.id.bt_subscribe);
        // The label comes from a string resource and is set in code, so it replaces any text the
        // layout defines.
        subscribeButton.setText(AppUtils.getStringRes(R.string.programme_information_button_subscribe));
    }

    /**
     * Click listener.
     */
    public OnClickListener clickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The folder is passed exactly as it is at click time, and stays null if it was never
            // assigned.
            if (subscriptionListener != null && v.getId() == R.id.bt_subscribe)
            {

                subscriptionListener.onFolderSelected(folder);
            }
        }
    };

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The listener is set here and cleared on detach, so a detached view forwards no clicks.
        subscribeButton.setOnClickListener(clickListener);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        subscribeButton.setOnClickListener(null);
    }

    public List<Animator> createHideAnimators()
    {
        // When the view is not activated, this returns a new empty ArrayList, so there is nothing
        // to animate.
        if (!isActivated())
        {
            return new ArrayList<>();
        }

        // For a view 200 px tall, the translation argument is 200 × 0.25 = 50. Alpha goes from 1
        // to 0, and both animators run for 400. Arrays.asList returns a fixed-size list, unlike
        // the empty branch above, so callers must not add to it.
        return Arrays.asList(PlaybackHelper.translateY(this, this.getHeight() * 0.25f, 400),
                             PlaybackHelper.fadeAlpha(this, 1f, 0.f, 400, false));
    }
}
