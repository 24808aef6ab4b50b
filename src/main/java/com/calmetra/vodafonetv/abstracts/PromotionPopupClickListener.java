/*
 * Click handler for the data-bundle promotion buttons. Confirm dismisses the alert and requests
 * the app's parameters for PromotionDownloadCallback; any other button only dismisses the alert.
 */
package com.calmetra.vodafonetv.abstracts;

import android.view.View;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.device.chooser.AlertDialogFragment;
import app.analytics.tracking.AppUtils;

public class PromotionPopupClickListener implements View.OnClickListener {

    public final AbstractActivity activity;

    public final ThirdPartyApp app;

    public PromotionPopupClickListener(AbstractActivity activity, ThirdPartyApp app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onClick(View v) {

        // Each button's tag is its string resource id.
        if (((Integer) v.getTag()).equals(R.string.promotions_data_bundle_popup_confirm)) {
            AlertDialogFragment.dismissIfShowing(activity.getSupportFragmentManager());
            AppUtils.passThirdPartyParams(app, -1, new PromotionDownloadCallback(this));
        } else {
            AlertDialogFragment.dismissIfShowing(activity.getSupportFragmentManager());
        }
    }
}
