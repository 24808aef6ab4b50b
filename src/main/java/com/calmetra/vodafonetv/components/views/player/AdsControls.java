package com.calmetra.vodafonetv.components.views.player;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.analytics.tracking.AppUtils;
import app.badge.PlaybackHelper;
import app.ui.scroll.cast.ChromecastHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * View with the controls for the ad media
 */
public class AdsControls extends ConstraintLayout {
	
	/**
	 * Controls shown over ad playback: header texts, ad counter, remaining time, a progress bar,
	 * skip and personalise buttons.
	 */
	public ConstraintLayout personalizeAdsButton;
	public ConstraintLayout bottomArea;
	public ConstraintLayout topArea;
	public ConstraintLayout skipButton;
	public TextView adNotificationTitle;
	public TextView adNotificationMessage;
	public TextView personalizeAdsText;
	public TextView adCounterText;
	public TextView timeRemainingText;
	public TextView skipText;
	public ProgressBar progressBar;
	
	/**
	 * Clicks go through this only when it is a VideoActivity.AdsListener; any other type fails the
	 * cast.
	 */
	public ChromecastHandle listener;
	
	public AdsControls(Context context) {
		super(context);
		initViews();
	}
	
	public AdsControls(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public AdsControls(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	//--------------------------------------------------------------------------------
	// Public Methods
	//--------------------------------------------------------------------------------
	
	/**
	 * Generate a list with the hide animators.
	 *
	 * @return List of hide animators
	 */
	public List<Animator> createHideAnimators() {
		// Hiding slides the top area up and the bottom area down while fading the whole view out.
		return createAreaAnimators(false);
	}
	
	public final void initViews() {
		ViewGroup.inflate(getContext(), R.layout.view_ads_controls, this);
		
		personalizeAdsButton = findViewById(R.id.cl_button_personalize_your_ads);
		bottomArea = findViewById(R.id.cl_ad_bottom_area);
		topArea = findViewById(R.id.cl_ad_top_area);
		skipButton = findViewById(R.id.cl_button_skip);
		adNotificationTitle = findViewById(R.id.tv_ad_notification_title);
		adNotificationMessage = findViewById(R.id.tv_ad_notification_message);
		personalizeAdsText = findViewById(R.id.tv_personalize_your_ads);
		adCounterText = findViewById(R.id.tv_ad_counter);
		timeRemainingText = findViewById(R.id.tv_ad_time_remaining);
		skipText = findViewById(R.id.tv_button_skip);
		progressBar = findViewById(R.id.pb_progress);
		
		personalizeAdsButton.setOnClickListener(onClickListener);
		skipButton.setOnClickListener(onClickListener);
		// The ad progress is expressed as a percentage, 0 to 100.
		progressBar.setMax(100);
		
		adNotificationTitle.setText(AppUtils.getStringRes(R.string.player_ad_break_label));
		adNotificationMessage.setText(AppUtils.getStringRes(R.string.player_ad_disclaimer_label));
		personalizeAdsText.setText(AppUtils.getStringRes(R.string.player_ad_settings_button));
		skipText.setText(AppUtils.getStringRes(R.string.player_ad_skip_button));
	}
	
	/**
	 * The top area slides toward the top edge and the bottom area toward the bottom edge.
	 */
	public final List<Animator> createAreaAnimators(boolean show) {
		List<Animator> animators = new ArrayList<>();
		animators.addAll(createSlideAnimators(topArea, show, true));
		animators.addAll(createSlideAnimators(bottomArea, show, false));
		return animators;
	}
	
	/**
	 * Create show and hide animators for a given view.
	 *
	 * @param view  View to animate
	 * @param show  Flag to indicate if the animators are for showing or hiding
	 * @param slide Flag to indicate on which side the hidden view should be. If this flag is set as true,
	 *              the view will be positioned at the top. Other else it will be positioned at the bottom.
	 * @return List of the slide animators
	 */
	public List<Animator> createSlideAnimators(View view, boolean show, boolean slide) {
		List<Animator> animators = new ArrayList<>();
		// The target Y offset: 0 when showing; when hiding, minus the view height on top or plus
		// the height at the bottom. For example, a 120 px bar ends at -120 or +120.
		int startPosition = show ? 0 : slide ? -view.getHeight() : view.getHeight();
		animators.add(PlaybackHelper.translateY(view, (float)startPosition, 400));
		// The fade runs on this whole view rather than the area, so it is applied twice with the
		// same 400 ms timing.
		animators.add(PlaybackHelper.fadeAlpha(this, show ? 0.0f : 1.0f, show ? 1.0f : 0.0f, 400, false));
		return animators;
	}
	
	public View.OnClickListener onClickListener = view -> {
        int id = view.getId();
        // Clicks are ignored until a listener is attached.
        if (listener != null) {
            switch (id) {
                case R.id.cl_button_skip:
                    ((VideoActivity.AdsListener) listener).onSkip();
                    break;
                case R.id.cl_button_personalize_your_ads:
                    ((VideoActivity.AdsListener) listener).onPersonalizeAds();
                    break;
            }
        }
    };
}
