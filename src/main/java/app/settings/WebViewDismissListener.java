/*
 * Finishes the given WebViewActivity whenever the dialog it is attached to is dismissed, closing
 * the screen along with the dialog.
 */
package app.settings;

import android.content.DialogInterface;

import com.calmetra.vodafonetv.settings.WebViewActivity;

/**
 * Handles the dismiss of the webview dialog
 */
public class WebViewDismissListener implements DialogInterface.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewDismissListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
