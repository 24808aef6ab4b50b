/*
 * Hides the owning fragment's overlay, passing true, when the dialog it listens to is dismissed;
 * it refreshes nothing itself.
 */
package app.programme.info;

import android.content.DialogInterface;

public class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
    public final ProgrammeInfoFragment owner;

    public RefreshOnDismissListener(ProgrammeInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.hideOverlay(true);
    }
}
