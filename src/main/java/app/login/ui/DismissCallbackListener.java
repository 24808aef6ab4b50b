/*
 * Adapts a DialogInterface dismiss to an AlertDialogFragment.DismissCallback: onDismiss calls
 * onDismissed when a callback was given and does nothing for null. The activity argument is not
 * kept.
 */
package app.login.ui;

import android.content.DialogInterface;

import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.device.chooser.AlertDialogFragment;

public class DismissCallbackListener implements DialogInterface.OnDismissListener
{

    public final AlertDialogFragment.DismissCallback callback;

    public DismissCallbackListener( final AbstractActivity abstractActivity, final AlertDialogFragment.DismissCallback callback )
    {

        this.callback = callback;
    }

    @Override
    public final void onDismiss( final DialogInterface dialogInterface )
    {
        if ( callback != null )
        {
            callback.onDismissed();
        }
    }
}
