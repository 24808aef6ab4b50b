/*
 * Global-layout listener that replaces the dialog content's height with fixed, dimension-based
 * values once the content has been laid out, then unregisters itself.
 */
package app.device.chooser;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.dialogs.AbstractDialogView;

import app.login.ui.ModalDialogBuilder;

public class DialogHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AbstractDialogView dialogView;
    public final ModalDialogBuilder.ButtonType mode;

    public DialogHeightListener(AbstractDialogView dialogView,
                                ModalDialogBuilder.ButtonType mode) {
        this.dialogView = dialogView;
        this.mode = mode;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams contentParams = dialogView.contentView.getLayoutParams();
        // the first mode sizes text content, every other one caps the list height
        if (mode.ordinal() != 0) {
            // List mode only shrinks: content taller than modal_list_max_height is capped there,
            // and shorter content keeps its params.
            if (dialogView.contentView.getHeight() > dialogView.getResources().getDimension(R.dimen.modal_list_max_height)) {
                contentParams.height = (int) dialogView.getResources().getDimension(R.dimen.modal_list_max_height);
            }
        } else if (dialogView.contentView.getHeight() <= (int) dialogView.getResources().getDimension(R.dimen.modal_min_height)) {
            contentParams.height = (int) dialogView.getResources().getDimension(R.dimen.modal_min_height);
        } else if (dialogView.contentView.getHeight() > (int) dialogView.getResources().getDimension(R.dimen.modal_min_height) &&
                dialogView.contentView.getHeight() <= (int) dialogView.getResources().getDimension(R.dimen.modal_max_height)) {
            contentParams.height = (int) dialogView.getResources().getDimension(R.dimen.modal_max_height);
        } else {
            contentParams.height = (int) dialogView.getResources().getDimension(R.dimen.modal_max_height) +
                    (int) dialogView.getResources().getDimension(R.dimen.modal_min_height);
        }
        dialogView.contentView.setLayoutParams(contentParams);
        // Removing itself makes the resize one-shot; otherwise it would run again on every later
        // layout, including the one its own setLayoutParams triggers.
        dialogView.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
