/*
 * Presents the sign-in choice screen and reports taps through a Callback. It inflates its content
 * into itself and labels it. It shows either both options (account credentials and TV-box) or only
 * the TV-box option, depending on a feature flag read once at construction. Each constructor reads
 * that flag before calling initViews, because initViews and updateLabels both branch on it. Taps
 * go to the shared onOptionClickListener, which dispatches by view id and does nothing until
 * setInterfaceCallback has supplied a callback.
 */
package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.vtv.nz.R;

import app.access.AccessControlManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;

public class SignInOptionsLayout extends ConstraintLayout {
	
	public TextView chooseLoginText;
	public TextView orText;
	public TextView useTvboxInfoText;
	public Button useAccountButton;
	public Button useTvboxButton;
	public TextView serviceInfoLinkText;
	
	/**
	 * Fixed per instance. When false, the account button and the "or" text are hidden and the
	 * QR-code label set is used instead.
	 */
	public final boolean credentialsLoginEnabled;
	
	public interface Callback {
		
		/**
		 * Call to request the user to use an account
		 */
		void onUseAccount();
		
		/**
		 * Call to request the user to use the TV-Box (QRCode)
		 */
		void onUseTvbox();
		
		/**
		 * Call to request to open Service Info
		 */
		void onServiceInfoClick();
	}
	
	/**
	 * Stays null until setInterfaceCallback is called; each dispatch branch checks it, so taps
	 * made before then are dropped.
	 */
	public Callback callback = null;
	
	public SignInOptionsLayout(final Context context) {
		super(context);
		// Must be assigned before initViews, which reads it. The assignment is repeated in every
		// constructor because the field is final.
		credentialsLoginEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.SIGN_IN_WITH_USER_AND_PASS);
		initViews(context);
	}
	
	public SignInOptionsLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		credentialsLoginEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.SIGN_IN_WITH_USER_AND_PASS);
		initViews(context);
	}
	
	public SignInOptionsLayout(final Context context, final AttributeSet attrs, final int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
		credentialsLoginEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.SIGN_IN_WITH_USER_AND_PASS);
		initViews(context);
	}
	
	public final void initViews(Context context) {
		// Inflates into this layout, so the finds below search its new children.
		// onOptionClickListener is already non-null here, because field initializers run right
		// after the super constructor call and before this body.
		View view = ViewGroup.inflate(context, R.layout.signin_chooser_content, this);
		
		chooseLoginText = view.findViewById(R.id.tv_choose_login);
		
		useAccountButton = view.findViewById(R.id.bv_use_account);
		useAccountButton.setOnClickListener(onOptionClickListener);
		
		orText = view.findViewById(R.id.tv_or);
		
		useTvboxButton = view.findViewById(R.id.bv_use_tvbox);
		useTvboxButton.setOnClickListener(onOptionClickListener);
		
		useTvboxInfoText = view.findViewById(R.id.tv_use_tvbox_info);
		
		serviceInfoLinkText = view.findViewById(R.id.tv_service_info_link);
		// The link is shown and clickable only when a terms URL exists and its label resolves to
		// non-empty text. Otherwise it is removed from layout with no listener, so
		// onServiceInfoClick cannot fire.
		if (DorsafenUtils.hasTermsUrl() && !TextUtils.isEmpty(AppUtils.getStringRes(R.string.login_selector_terms_and_conditions))) {
			serviceInfoLinkText.setOnClickListener(onOptionClickListener);
			serviceInfoLinkText.setVisibility(VISIBLE);
		} else {
			serviceInfoLinkText.setVisibility(GONE);
		}
		
		updateLabels();
		
		// Single-option mode hides the account path. It lets the header and info text take up to
		// three lines, and gives the info text and the TV-box button a top margin from
		// sign_in_qrcode_chooser_button_margin.
		if (!credentialsLoginEnabled) {
			useAccountButton.setVisibility(GONE);
			orText.setVisibility(GONE);
			chooseLoginText.setMaxLines(3);
			useTvboxInfoText.setMaxLines(3);
			((LayoutParams)useTvboxInfoText.getLayoutParams()).setMargins(0, (int)getResources().getDimension(R.dimen.sign_in_qrcode_chooser_button_margin), 0, 0);
			((LayoutParams)useTvboxButton.getLayoutParams()).setMargins(0, (int)getResources().getDimension(R.dimen.sign_in_qrcode_chooser_button_margin), 0, 0);
		}
	}
	
	/**
	 * Null-safe, so updateLabels still runs if a view id is missing from the inflated layout.
	 */
	public final void setTextFromResource(TextView textView, int stringId){
		if(textView != null){
			textView.setText(AppUtils.getStringRes(stringId));
		}
	}
	
	public void updateLabels() {
		if (credentialsLoginEnabled) {
			setTextFromResource(chooseLoginText, R.string.login_selector_header);
			setTextFromResource(useAccountButton, R.string.login_selector_action_credentials);
			setTextFromResource(orText, R.string.login_selector_middle);
			setTextFromResource(useTvboxButton, R.string.login_selector_action_seamless);
			setTextFromResource(useTvboxInfoText, R.string.login_selector_footer);
		} else {
			setTextFromResource(chooseLoginText, R.string.login_qrcode_selector_header);
			setTextFromResource(useTvboxButton, R.string.login_qrcode_selector_action_seamless);
			setTextFromResource(useTvboxInfoText, R.string.login_qrcode_selector_footer);
		}
		// The terms label is set in both modes, even when the link is GONE.
		setTextFromResource(serviceInfoLinkText, R.string.login_selector_terms_and_conditions);
	}
	
	public void setInterfaceCallback(Callback callback) {
		this.callback = callback;
	}
	
	/**
	 * Dispatches on the tapped view's id, so one listener serves all three tappable views; an id
	 * outside the three cases is ignored.
	 */
	public final OnClickListener onOptionClickListener = view -> {
        switch (view.getId()) {
            case R.id.bv_use_account:
                if (callback != null) {
                    callback.onUseAccount();
                }
                break;
            case R.id.bv_use_tvbox:
                if (callback != null) {
                    callback.onUseTvbox();
                }
                break;
            case R.id.tv_service_info_link:
                if (callback != null) {
                    callback.onServiceInfoClick();
                }
                break;
        }
    };
}
