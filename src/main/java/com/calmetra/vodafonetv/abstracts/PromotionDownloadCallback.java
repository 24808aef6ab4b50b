/*
 * Receives the third-party parameters requested after the data-bundle promotion is confirmed, and
 * sends the user on. A complete deeplink opens the app with the subscribe message; otherwise a
 * weblink opens in a web view, and with neither nothing happens.
 */
package com.calmetra.vodafonetv.abstracts;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.device.chooser.AlertDialogFragment;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class PromotionDownloadCallback implements ResultListener {

    public final PromotionPopupClickListener popupListener;

    public PromotionDownloadCallback(PromotionPopupClickListener listener) {
        this.popupListener = listener;
    }

    @Override
    public void onResult(List<String> values,
                         String cpid, boolean isParental) {
        final ThirdPartyApp app = popupListener.app;
        // The deeplink path needs deeplinkOpen plus non-empty bundle, schema and store fields.
        if (app.deeplinkOpen && !TextUtils.isEmpty(app.appBundle) &&
                !TextUtils.isEmpty(popupListener.app.appSchema) &&
                !TextUtils.isEmpty(popupListener.app.appPlaystore)) {
            String authSchemaUrl = AppUtils.buildUrl(popupListener.app.appSchema, new ArrayList<>(values), isParental);

            // Passed to the app-opening message; it dismisses the promotion alert.
            DialogInterface.OnDismissListener listener = dialog ->
                    AlertDialogFragment.dismissIfShowing(popupListener.activity.getSupportFragmentManager());

            RailViewUtils.openThirdPartyAppWithMessage(popupListener.activity, app,
                    authSchemaUrl, R.string.third_party_download_message_subscribe, listener);
        } else {
            if (!TextUtils.isEmpty(popupListener.app.weblink)) {
                String webUrl = AppUtils.buildUrl(popupListener.app.weblink, new ArrayList<>(values), isParental);
                Intent intent = IntentFactory.createWebIntent(popupListener.activity.getApplicationContext(), webUrl, R.string.promotions_data_bundle_webview_header, false);
                // A true flag keeps the current screen beneath the web view.
                popupListener.activity.startIntent(intent, true);
            }
        }
    }
}
