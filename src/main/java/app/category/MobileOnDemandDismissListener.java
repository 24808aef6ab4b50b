/*
 * Forwards a dialog's dismissal, together with the dismissed dialog, to the on-demand category
 * activity's onPinDialogDismissed handler.
 */
package app.category;

import android.content.DialogInterface;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;

public final class MobileOnDemandDismissListener implements DialogInterface.OnDismissListener {
    public final MobileOnDemandCategoryActivity activity;

    public MobileOnDemandDismissListener(MobileOnDemandCategoryActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.onPinDialogDismissed(dialog);
    }
}
