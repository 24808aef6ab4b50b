/*
 * On click, dismisses any alert dialog showing in the given WebViewActivity's support fragment
 * manager; the activity itself stays open.
 */
package app.settings;

import android.view.View;

import com.calmetra.vodafonetv.settings.WebViewActivity;

import app.device.chooser.AlertDialogFragment;

/**
 * Dismisses the alert dialog of the webview screen on click
 */
public class WebViewClickListener implements View.OnClickListener {
    /**
     * Supplies the fragment manager the dialog is looked up in.
     */
    public final WebViewActivity activity;

    public WebViewClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialogFragment.dismissIfShowing(activity.getSupportFragmentManager());
    }
}
