/*
 * Builds the feedback dialog, where the Send button stays disabled until the text box holds at
 * least one character. Send passes the text to RatingManager.userSentFeedback, shows a success
 * dialog through the host activity, then dismisses. Cancel calls RatingManager.backOff and
 * dismisses. Every dismissal reaches onDismiss, which calls backOff again, so each path ends with
 * backOff. The success dialog's callback dismisses this dialog once more.
 */
package app.device.chooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.customfont.CustomEditText;

import app.access.RatingManager;
import app.analytics.tracking.AppUtils;
import app.badge.RailViewUtils;
import app.login.ui.BaseDialogFragment;

import java.util.Collections;

public class FeedbackDialog extends BaseDialogFragment {

    public View dialogView;
    public TextView cancelButton;
    public TextView sendButton;
    public TextView titleView;
    public CustomEditText feedbackInput;

    @NonNull @Override public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {

        // The root container is passed only for layout parameters; with attachToRoot false the
        // view is not added there, and the AlertDialog builder takes it.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_dialog, getRootContainer(), false);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
        builder.setView(dialogView);

        cancelButton = (TextView) dialogView.findViewById(R.id.ctv_dialog_button_cancel);
        sendButton = (TextView) dialogView.findViewById(R.id.ctv_dialog_button_send);
        titleView = (TextView) dialogView.findViewById(R.id.title_feedback_dialog);
        feedbackInput = (CustomEditText) dialogView.findViewById(R.id.et_feedback);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                RatingManager.backOff();
                dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                RatingManager.userSentFeedback(feedbackInput.getText().toString());
                String title = AppUtils.getStringRes(R.string.rating_dialog_success_title);
                String successMessage = AppUtils.getStringRes(R.string.rating_dialog_success_message);
                AbstractActivity abstractActivity = getAbstractActivity();
                // Without an attached AbstractActivity no confirmation is shown, but the feedback
                // has already been reported and the dialog still closes below.
                if (abstractActivity != null) {
                    abstractActivity.showErrorDialog(
                            title,
                            successMessage,
                            Collections.singletonList(R.string.common_button_ok),
                            new FeedbackDismissListener(FeedbackDialog.this));
                }
                dismiss();
            }
        });

        // The input starts empty, so Send begins disabled; the text watcher then toggles it.
        RailViewUtils.setViewEnabled(sendButton, false);

        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
            }

            @Override public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                // Any non-empty text counts, including whitespace only. Deleting back to length 0
                // disables Send again.
                RailViewUtils.setViewEnabled(sendButton, charSequence.length() != 0);
            }

            @Override public void afterTextChanged(final Editable editable) {
            }
        });

        // The listener is an instance field initialised when the fragment is built, so it already
        // exists when this method runs.
        feedbackInput.setOnEditTextImeBackListener(imeBackListener);

        return builder.create();
    }

    /**
     * Covers every close path, whether cancel, send or a system dismissal, so backOff runs even
     * after feedback was sent.
     */
    @Override public void onDismiss(@NonNull final DialogInterface dialog) {
        super.onDismiss(dialog);
        RatingManager.backOff();
    }

    /**
     * Uses the views assigned in onCreateDialog, so it must only be called after the dialog has
     * been created.
     */
    @Override public void refreshContent() {
        setTextResource(cancelButton, R.string.common_button_text_cancel);
        setTextResource(sendButton, R.string.rating_feedback_button_send);
        setTextResource(titleView, R.string.rating_feedback_title);
        feedbackInput.setHint(AppUtils.getStringRes(R.string.rating_feedback_placeholder));
    }

    public final CustomEditText.ImeBackListener imeBackListener = new CustomEditText.ImeBackListener() {
        @Override public void onImeBack(boolean imeShown) {
            float height;

            // The box shrinks to the min-height dimension while the keyboard is shown and returns
            // to the max-height dimension otherwise. The float pixel value is truncated to an int.
            if (imeShown) {
                height = getResources().getDimension(R.dimen.feedback_dialog_edit_text_min_height);
            } else {
                height = getResources().getDimension(R.dimen.feedback_dialog_edit_text_max_height);
            }
            feedbackInput.getLayoutParams().height = (int)height;
        }
    };
}
