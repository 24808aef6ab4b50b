/*
 * Shows one consent text with a single agree or disagree button, driven by the inherited
 * viewModel. onCreateView binds the inherited messageView, subtitleView, loadingLayout and
 * contentView and hides them. onViewCreated observes the view model, so the button label, consent
 * text, toolbar title and message fill in as they arrive. When doneLiveData fires, the loading
 * overlay is hidden and the screen leaves through handleBackPressed.
 */
package app.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.vtv.nz.R;

import app.badge.RailViewUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;

public class PrivacyConsentFragment extends PrivacyConsentOptionsFragment {

    public View consentRootView;
    public TextView consentText;


    /**
     * The label offers the opposite of the current state: opted in shows the disagree text, not
     * opted in shows the agree text. The button and the divider held in contentView appear only
     * once this runs.
     */
    public void updateConsentButtons(Boolean optIn) {
        if (optIn) {
            subtitleView.setText(AppUtils.getStringRes(R.string.common_button_disagree));
        } else {
            subtitleView.setText(AppUtils.getStringRes(R.string.common_button_agree));
        }
        subtitleView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.consentRootView = inflater.inflate(R.layout.settings_privacy_consent_fragment, container, false);

        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), consentRootView, R.id.toolbar, !DorsafenUtils.isTablet(), clickListener);

        this.messageView = (TextView) consentRootView.findViewById(R.id.tv_consent_title);
        this.consentText = (TextView) consentRootView.findViewById(R.id.tv_consent);
        this.subtitleView = (TextView) consentRootView.findViewById(R.id.tv_button);
        subtitleView.setOnClickListener(clickListener);

        this.loadingLayout = (LinearLayout) consentRootView.findViewById(R.id.ll_country_overlay);
        this.contentView = consentRootView.findViewById(R.id.v_buttons_divider);

        subtitleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);

        return consentRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Completion ends the screen: the loading overlay is hidden, then the fragment navigates
        // back as on a back press.
        viewModel.doneLiveData.observe(getViewLifecycleOwner(), o -> {
            setLoadingVisible(false);
            handleBackPressed();
        });

        viewModel.optInLiveData.observe(getViewLifecycleOwner(), this::updateConsentButtons);
        viewModel.textLiveData.observe(getViewLifecycleOwner(), title -> {
            // Empty or null text is ignored, so any consent text already shown stays.
            if (!TextUtils.isEmpty(title)) {
                consentText.setText(title);
            }
        });

        // Each half of the pair is applied only when non-null: the first becomes the toolbar
        // title, and the second reveals and fills the message view.
        viewModel.titleLiveData.observe(getViewLifecycleOwner(), titleMessagePair -> {
            if (titleMessagePair.first != null) {
                RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), consentRootView, R.id.toolbar, titleMessagePair.first);
            }
            if (titleMessagePair.second != null) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(titleMessagePair.second);
            }
        });
    }
}
