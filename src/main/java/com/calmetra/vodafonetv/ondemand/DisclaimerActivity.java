/*
 * Shows a disclaimer text passed in the launching intent. onCreate reads the extra, inflates the
 * layout, fills the text view and sets up the toolbar, while refreshContent sets the toolbar title
 * from a string resource. The remaining overrides add no behaviour of their own.
 */
package com.calmetra.vodafonetv.ondemand;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.badge.RailViewUtils;
import app.analytics.tracking.AppUtils;

/**
 * Activity to present disclaimer info
 */
public class DisclaimerActivity extends AbstractActivity {

    public String disclaimerText;
    public AppCompatTextView disclaimerView;

    @Override
    public void refreshContent() {
        // The toolbar title is set here from the disclaimer label resource, not by the toolbar
        // setup in onCreate.
        RailViewUtils.setupToolbarWithTitle(this, null, R.id.toolbar, AppUtils.getStringRes(R.string.channel_info_disclaimer_label));
    }

    @Override
    public boolean consumeBackPress() {
        return false;
    }

    @Override
    public void initScreen() {

    }

    @Override
    public void onNetworkChanged() {
        // Ignore
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // If the extra is missing, disclaimerText stays null, and that null is what the text
            // view receives below.
            disclaimerText = getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.DISCLAIMER_TEXT");
        }

        // Must run before findViewById, since the view lookup searches the layout inflated here.
        setContentView(R.layout.disclaimer_info);

        disclaimerView = findViewById(R.id.tv_disclaimer);
        // The null check keeps onCreate from failing if the layout has no tv_disclaimer view.
        if (disclaimerView != null) disclaimerView.setText(disclaimerText);

        RailViewUtils.setupToolbarWithChromecast(this, R.id.toolbar, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
