/*
 * Builds a modal alert dialog on ModalDialogBuilder. Each constructor only stores configuration in
 * public fields, and onCreateDialog reads those fields later. onCreateDialog inflates a shared
 * shell layout, sets the title and fills the content stub with at most one body: a message with a
 * "don't show again" switch, a plain message, a privacy-consent text, or a loading overlay. It
 * then adds the button row through addButtonsWithWeight, and onResume sizes the window and
 * attaches the cancel and dismiss listeners. The static helpers find or dismiss an instance
 * through a fragment manager, by default under the tag "AppAlertDialog", and a FinishEvent
 * delivered on the main thread dismisses the dialog held under that tag.
 */
package app.device.chooser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import app.analytics.tracking.AppUtils;
import app.device.events.FinishEvent;
import app.login.ui.ModalDialogBuilder;
import app.login.ui.ModalHeightListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AlertDialogFragment extends ModalDialogBuilder {
    public String title = null;
    /**
     * A null or empty message skips both text bodies in onCreateDialog, which is what lets
     * privacyConsent or loading take effect.
     */
    public String message = null;
    public String dontShowAgainMessage;
    /**
     * Passed unchanged, together with buttonLabels, to addButtonsWithWeight; no constructor here
     * sets buttonLabels, so it stays null unless it is assigned directly.
     */
    public List<Integer> buttonTextIds;
    public List<String> buttonLabels;
    /**
     * One listener shared by every button in the row.
     */
    public View.OnClickListener buttonListener;

    /**
     * Only the nine-argument constructor sets this, and the switch body still needs a non-empty
     * message to appear.
     */
    public boolean dontShowAgain = false;
    /**
     * Initial state of the switch; it is applied before the switch's listener is attached, so it
     * does not fire dontShowAgainListener.
     */
    public boolean dontShowAgainChecked;

    /**
     * Only the three-argument privacy constructor sets this, and that constructor leaves message
     * null so the privacy branch is reached.
     */
    public boolean privacyConsent = false;

    public CompoundButton.OnCheckedChangeListener dontShowAgainListener;

    /**
     * Forwarded to addButtonsWithWeight; RatingDialog passes 1.0 for its three buttons instead of
     * this default.
     */
    public double weightSum = 2.0;

    /**
     * Shows the loading overlay only when message is empty and privacyConsent is false.
     */
    public boolean loading = false;
    /**
     * Attached to the dialog in onResume, not when the dialog is built.
     */
    public DialogInterface.OnCancelListener cancelListener;

    /**
     * Empty constructor the fragment framework can call when it re-creates the fragment; every
     * field then keeps its declared default.
     */
    public AlertDialogFragment() {
    }

    /**
     * Does nothing with a null manager. It dismisses only when the fragment tagged
     * "AppAlertDialog" is an AlertDialogFragment, and uses dismissAllowingStateLoss so the call
     * does not throw after the activity state has been saved.
     */
    public static void dismissIfShowing(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("AppAlertDialog");
            // instanceof is false for null, which covers the case where no fragment carries the
            // tag.
            if (fragment instanceof  AlertDialogFragment) {
                ((AlertDialogFragment)fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Same check as dismissIfShowing, but for any tag, so it reaches dialogs shown under a name
     * other than the default.
     */
    public static void dismissByTag(FragmentManager fragmentManager, String tag) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment instanceof  AlertDialogFragment) {
                ((AlertDialogFragment)fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Returns null when the manager is null, when nothing carries the default tag, or when the
     * tagged fragment is of another type.
     */
    public static AlertDialogFragment findDialog(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("AppAlertDialog");
            if (fragment instanceof  AlertDialogFragment) {
                return (AlertDialogFragment)fragment;
            }
        }
        return null;
    }

    /**
     * Single-method confirm callback, so callers can pass a lambda.
     */
    @FunctionalInterface
    public interface ActionCallback {
        void onConfirmed();
    }

    /**
     * Single-method dismiss callback, so callers can pass a lambda.
     */
    @FunctionalInterface
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * The branch order sets the priority. For example, message "Retry?" with privacyConsent true
     * still gets the plain text body, because privacy content shows only when message is null or
     * empty. The loading overlay only becomes visible when no other body applies. If none of the
     * four cases applies, the stub stays uninflated and only the title and buttons appear.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because the builder takes the view through setView.
        View dialog = inflater.inflate(R.layout.modal_dialog_fragment, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(dialog);
        // Add content
        TextView titleView = (TextView) dialog.findViewById(R.id.ctv_dialog_title);
        titleView.setText(title);
        ViewStub contentStub = (ViewStub) dialog.findViewById(R.id.vs_content);
        if (dontShowAgain && !TextUtils.isEmpty(message)) {
            contentStub.setLayoutResource(R.layout.modal_dialog_content_text_dont_show_again);
            contentView = contentStub.inflate();
            // Each inflated body registers a ModalHeightListener in TEXT mode on its own tree
            // observer, so the listener sees the content after it has been laid out.
            ViewTreeObserver observer = contentView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.TEXT));
            TextView messageTextView = (TextView) contentView.findViewById(R.id.tv_msg);
            messageTextView.setText(message);
            ((TextView) contentView.findViewById(R.id.tv_dont_show_again_msg)).setText(dontShowAgainMessage);
            SwitchCompat switchCompat = (SwitchCompat) contentView.findViewById(R.id.sw_dont_show_again_switch);
            // setChecked runs before the listener is attached, so the initial state is not
            // reported as a change.
            switchCompat.setChecked(dontShowAgainChecked);
            switchCompat.setOnCheckedChangeListener(dontShowAgainListener);
        } else if (!TextUtils.isEmpty(message)) {
            contentStub.setLayoutResource(R.layout.modal_dialog_content_text_only);
            contentView = contentStub.inflate();
            ViewTreeObserver observer = contentView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.TEXT));
            TextView messageTextView = (TextView) contentView.findViewById(R.id.tv_msg);
            messageTextView.setText(message);
        } else if (privacyConsent) {
            // The privacy body takes its subtitle and text from string resources rather than from
            // the message field.
            contentStub.setLayoutResource(R.layout.modal_dialog_content_privacay_consent_accepted);
            contentView = contentStub.inflate();
            ViewTreeObserver observer = contentView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.TEXT));
            ((TextView) contentView.findViewById(R.id.tv_sub_msg)).setText(AppUtils.getStringRes(R.string.privacy_consent_agreeing_subtitle));
            ((TextView) contentView.findViewById(R.id.tv_msg)).setText(AppUtils.getStringRes(R.string.privacy_consent_agreeing_text));
        } else if (loading) {
            ((RelativeLayout) dialog.findViewById(R.id.rl_loading)).setVisibility(View.VISIBLE);

        }

        // Add button row
        LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.v_btn_row_placeholder);
        // Runs in every case, including the loading overlay and the case where no body is
        // inflated.
        addButtonsWithWeight(buttonLayout, buttonTextIds, buttonLabels, buttonListener, weightSum);
        return dialogBuilder.create();
    }

    /**
     * Dismisses whatever AlertDialogFragment holds the "AppAlertDialog" tag, which is not
     * necessarily this instance. It acts only when the event asks to finish and the hosting
     * activity exists and is not already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        AbstractActivity activity = getAbstractActivity();
        if (event.finish && activity != null && !activity.isFinishing()) {
            dismissIfShowing(activity.getSupportFragmentManager());
        }
    }

    /**
     * Left empty because all content is set once in onCreateDialog.
     */
    @Override
    public void refreshContent() {
    }

    /**
     * Runs on every resume, before super.onResume: the width comes from a dimension resource and
     * the height wraps the content.
     */
    @Override
    public void onResume() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                int width = getResources().getDimensionPixelSize(R.dimen.dialog_pin_entry_dialog_width);
                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = width;
                params.height = height;
                window.setAttributes(params);
            }
            // dismissListener is inherited rather than declared here; a null listener or
            // cancelListener skips the corresponding setter call.
            if (dismissListener != null) {
                getDialog().setOnDismissListener(dismissListener);
            }
            if (cancelListener != null) {
                getDialog().setOnCancelListener(cancelListener);
            }
        }
        super.onResume();
    }

    /**
     * Simple Alert Dialog with a Title and Message
     *
     * @param title            Dialog Title
     * @param message          Dialog Message
     * @param buttonTextIds    Button row text ids
     * @param buttonListener   Listener for button clicks
     */
    @SuppressLint("ValidFragment")
    public AlertDialogFragment(String title,
                               String message,
                               List<Integer> buttonTextIds,
                               View.OnClickListener buttonListener) {
        this.title = title;
        this.message = message;
        this.buttonTextIds = buttonTextIds;
        this.buttonListener = buttonListener;
    }

    /**
     * Simple Alert Dialog with a Title and Message
     *
     * @param title            Dialog Title
     * @param message          Dialog Message
     * @param buttonTextIds    Button row text ids
     * @param buttonListener   Listener for button clicks
     * @param dismissListener  Listener for dialog dismissal
     */
    @SuppressLint("ValidFragment")
    public AlertDialogFragment(String title,
                               String message,
                               List<Integer> buttonTextIds,
                               View.OnClickListener buttonListener,
                               DialogInterface.OnDismissListener dismissListener) {
        this.title = title;
        this.message = message;
        this.buttonTextIds = buttonTextIds;
        this.buttonListener = buttonListener;
        this.dismissListener = dismissListener;
    }

    /**
     * The only constructor that turns on the switch body. It sets dontShowAgain and stores the
     * switch's label, initial state and listener, plus the cancel and dismiss listeners.
     */
    @SuppressLint("ValidFragment")
    public AlertDialogFragment(String title,
                               String message,
                               String dontShowAgainMessage,
                               boolean dontShowAgainChecked,
                               List<Integer> buttonTextIds,
                               View.OnClickListener buttonListener,
                               DialogInterface.OnCancelListener cancelListener,
                               DialogInterface.OnDismissListener dismissListener,
                               CompoundButton.OnCheckedChangeListener dontShowAgainListener) {
        this.title = title;
        this.message = message;
        this.dontShowAgainMessage = dontShowAgainMessage;
        this.dontShowAgainChecked = dontShowAgainChecked;
        this.dontShowAgain = true;
        this.buttonTextIds = buttonTextIds;
        this.buttonListener = buttonListener;
        this.cancelListener = cancelListener;
        this.dismissListener = dismissListener;
        this.dontShowAgainListener = dontShowAgainListener;
    }

    /**
     * Simple Alert Dialog with a Title and Message
     *
     * @param title            Dialog Title
     * @param message          Dialog Message
     * @param buttonTextIds    Button row text ids
     * @param buttonListener   Listener for button clicks
     * @param cancelListener   Listener for dialog cancel
     * @param dismissListener  Listener for dialog dismissal
     */
    @SuppressLint("ValidFragment")
    public AlertDialogFragment(String title,
                               String message,
                               List<Integer> buttonTextIds,
                               View.OnClickListener buttonListener,
                               DialogInterface.OnCancelListener cancelListener,
                               DialogInterface.OnDismissListener dismissListener) {
        this.title = title;
        this.message = message;
        this.buttonTextIds = buttonTextIds;
        this.buttonListener = buttonListener;
        this.cancelListener = cancelListener;
        this.dismissListener = dismissListener;
    }

    /**
     * Simple Loading Dialog with a Title and Message
     *
     * @param title            Dialog Title
     * @param message          Dialog Message
     * @param buttonTextIds    Button row text ids
     * @param buttonListener   Listener for button clicks
     * @param loading          If true and there is no message, show the loading view
     */
    @SuppressLint("ValidFragment")
    public AlertDialogFragment(String title,
                               String message,
                               List<Integer> buttonTextIds,
                               View.OnClickListener buttonListener,
                               boolean loading) {
        this.title = title;
        this.message = message;
        this.buttonTextIds = buttonTextIds;
        this.buttonListener = buttonListener;
        // With a non-empty message the text body wins, and this flag has no visible effect.
        this.loading = loading;
    }

    /**
     * Alert Dialog with a Title and Message and a custom button row weight sum.
     *
     * @param buttonTextIds    Button row text ids
     * @param weightSum        Weight sum of the button row
     * @param buttonListener   Listener for button clicks
     * @param dismissListener  Listener for dialog dismissal
     */
    public AlertDialogFragment(String title,
                               String message,
                               List<Integer> buttonTextIds,
                               double weightSum,
                               View.OnClickListener buttonListener,
                               DialogInterface.OnCancelListener cancellListener,
                               DialogInterface.OnDismissListener dismissListener) {
        this.title = title;
        this.message = message;
        this.buttonTextIds = buttonTextIds;
        // Replaces the default of 2.0 that is passed to addButtonsWithWeight.
        this.weightSum = weightSum;
        this.buttonListener = buttonListener;
        this.cancelListener = cancellListener;
        this.dismissListener = dismissListener;
    }

    /**
     * Builds the privacy-consent variant: one continue button, a title read from resources at
     * construction time, and message left null so onCreateDialog reaches the privacy branch.
     */
    @SuppressLint("ValidFragment")
    public AlertDialogFragment(View.OnClickListener buttonListener, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener onDismissListener) {
        this.privacyConsent = true;
        this.buttonListener = buttonListener;
        // singletonList gives an immutable one-element list, so the row holds exactly one button.
        this.buttonTextIds = Collections.singletonList(R.string.common_button_continue);
        this.title = AppUtils.getStringRes(R.string.privacy_consent_title);
        this.cancelListener = cancelListener;
        this.dismissListener = onDismissListener;
    }
}
