/*
 * One-shot layout listener that sizes a ModalDialogBuilder's contentView after a layout pass and
 * then unregisters itself. Only for TEXT dialogs does it enlarge a long message's scroll area and
 * clamp the content height between the modal_min_height and modal_max_height dimensions.
 */
package app.login.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;

public class ModalHeightListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ModalDialogBuilder dialog;
    public final ModalDialogBuilder.ButtonType type;

    public ModalHeightListener(ModalDialogBuilder modalDialogBuilder, ModalDialogBuilder.ButtonType buttonType) {
        this.dialog = modalDialogBuilder;
        this.type = buttonType;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams layoutParams = this.dialog.contentView.getLayoutParams();
        // Other types skip resizing, but they still reapply the layout params and remove the
        // listener below.
        if (this.type.ordinal() == 0) {
            ScrollView scrollView = this.dialog.contentView.findViewById(R.id.tv_msg_scrollview);
            TextView textView = this.dialog.contentView.findViewById(R.id.tv_msg);
            // long messages get the maximum scroll height
            if (scrollView != null && textView != null && textView.getLineCount() > 4) {
                ViewGroup.LayoutParams scrollLayoutParams = scrollView.getLayoutParams();
                scrollLayoutParams.height = (int)this.dialog.getResources().getDimension(R.dimen.modal_max_height);
                scrollView.setLayoutParams(scrollLayoutParams);
            }
            // A height at or below the minimum is raised to the minimum, a height up to the
            // maximum becomes the maximum, and a taller one is left unchanged. For example, with a
            // minimum of 200 and a maximum of 400, a measured 250 becomes 400 and 500 stays as it
            // is.
            if (this.dialog.contentView.getHeight() <= (int)this.dialog.getResources().getDimension(R.dimen.modal_min_height)) {
                layoutParams.height = (int)this.dialog.getResources().getDimension(R.dimen.modal_min_height);
            } else if (this.dialog.contentView.getHeight() > (int)this.dialog.getResources().getDimension(R.dimen.modal_min_height) && this.dialog.contentView.getHeight() <= (int)this.dialog.getResources().getDimension(R.dimen.modal_max_height)) {
                layoutParams.height = (int)this.dialog.getResources().getDimension(R.dimen.modal_max_height);
            }
        }
        this.dialog.contentView.setLayoutParams(layoutParams);
        // Removing the listener makes it run only once; otherwise the new layout params would
        // trigger another pass and run it again.
        this.dialog.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
