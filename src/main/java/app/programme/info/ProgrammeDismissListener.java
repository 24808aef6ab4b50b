/*
 * Forwards a dialog's dismissal to the owning fragment's refreshAssets, passing it the dismissed
 * dialog.
 */
package app.programme.info;

import android.content.DialogInterface;

public final class ProgrammeDismissListener implements DialogInterface.OnDismissListener {
    public final ProgrammeInfoFragment owner;

    public ProgrammeDismissListener(ProgrammeInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.refreshAssets(dialog);
    }
}
