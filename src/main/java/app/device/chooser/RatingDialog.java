/*
 * Turns AlertDialogFragment into an app-rating prompt. It has three buttons (rate, feedback,
 * cancel) with a row weight sum of 1.0, and its title and message come from string resources. Its
 * own onCreateDialog always inflates the app-rating content layout rather than choosing among the
 * parent's bodies.
 */
package app.device.chooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.login.ui.ModalHeightListener;

import java.util.Arrays;

public class RatingDialog extends AlertDialogFragment {

    public RatingDialog(View.OnClickListener buttonListener, DialogInterface.OnDismissListener dismissListener) {
        // A null title and message are passed up and then replaced from string resources, because
        // the super call must come first.
        super(null,
                null,
                Arrays.asList(R.string.modal_rating_popup_rate_app_button,
                        R.string.modal_rating_popup_give_feedback_button,
                        R.string.common_button_text_cancel),
                1.0,
                buttonListener, null, dismissListener);

        title = AppUtils.getStringRes(R.string.modal_rating_popup_title);
        message = AppUtils.getStringRes(R.string.modal_rating_popup_message);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialog = inflater.inflate(R.layout.modal_dialog_fragment, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(dialog);

        TextView titleView = (TextView) dialog.findViewById(R.id.ctv_dialog_title);
        titleView.setText(title);
        ViewStub contentStub = (ViewStub) dialog.findViewById(R.id.vs_content);
        // Always uses the rating layout; the parent's dontShowAgain, privacyConsent and loading
        // flags are never consulted here.
        contentStub.setLayoutResource(R.layout.modal_dialog_app_rating_content);
        contentView = contentStub.inflate();
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.TEXT));
        TextView messageTextView = (TextView) contentView.findViewById(R.id.tv_msg);
        messageTextView.setText(message);

        // Add button row
        LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.v_btn_row_placeholder);
        // Builds the same button row as the parent, using the three rating buttons and the weight
        // sum of 1.0 from the constructor.
        addButtonsWithWeight(buttonLayout, buttonTextIds, buttonLabels, buttonListener, weightSum);
        return dialogBuilder.create();
    }
}
