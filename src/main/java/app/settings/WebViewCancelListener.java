/*
 * Closes the given WebViewActivity, by calling finish on it, when its dialog is cancelled.
 */
package app.settings;

import android.content.DialogInterface;

import com.calmetra.vodafonetv.settings.WebViewActivity;

/**
 * Handles the cancel of the webview dialog
 */
public class WebViewCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Held so the cancel callback can finish it.
     */
    public final WebViewActivity activity;

    public WebViewCancelListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
