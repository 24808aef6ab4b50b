/*
 * Single clickable control that opens the channel list. It inflates its own layout and sets the
 * label text. While attached to a window, it forwards clicks on the whole view to
 * listener.onShowChannelList. Activation doubles as visibility, so setActivated(false) removes the
 * control from layout.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.ui.scroll.cast.CastAnchor;

/**
 * View to show the channel selector controls
 */
public class ChannelSelectorControls extends RelativeLayout {

	/**
	 * Told to show the channel list when the selector is clicked.
	 */
	public CastAnchor listener;

	public ChannelSelectorControls(Context context) {
		super(context);
		initViews();
	}

	public ChannelSelectorControls(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ChannelSelectorControls(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is installed only while attached and is cleared on detach, so a detached
        // view neither reacts to clicks nor keeps a reference to the listener.
        setOnClickListener(clickListener);
    }

    @Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// reset click listener
		setOnClickListener(null);
	}

	@Override
	public void setActivated(boolean activated) {
		super.setActivated(activated);
		setVisibility(activated ? VISIBLE : GONE);
	}

	public final void initViews() {
		RelativeLayout.inflate(getContext(), R.layout.view_player_channel_selector_controls, this);

		TextView label = TextView.class.cast(findViewById(R.id.tv_channel_selector_label));
		// Skips the label text when the layout lacks that id.
		if (label != null) {
			label.setText(AppUtils.getStringRes(R.string.player_channel_selector_button_label));
		}
	}

    public View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            // Reads the field once, so the null check and the call use the same object even if
            // listener is reassigned in between.
            CastAnchor overlayListener = listener;
            if (overlayListener != null) {
                overlayListener.onShowChannelList();
            }
        }
    };
}
