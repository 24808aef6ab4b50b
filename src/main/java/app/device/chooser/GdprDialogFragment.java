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
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.GDPR;
import app.analytics.tracking.AppUtils;
import app.login.ui.ModalDialogBuilder;
import gdpr.consent.ConsentViewModel;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows a privacy notice or consent (and then a second one, when given) and reports the user's
 * answer. Notices and consents of the app are saved through ConsentViewModel (agreeing sends the
 * version, disagreeing clears the consent) before the answer is reported; a third-party app's
 * notice is only answered, the caller decides what follows.
 */
public class GdprDialogFragment extends ModalDialogBuilder {

    /** Why the notice is shown; ordinals 3 and 4 are the advertising consents (ConsentViewModel). */
    public enum NoticeType {
        FTU,
        PRIVACY_CONSENT_ONLY,
        THIRD_PARTY_NOTICE,
        PRIVACY_CONSENT_ADS,
        PRIVACY_CONSENT_PERSONALIZED_ADS
    }

    public interface NoticeListener {
        void onNoticeResult(boolean accepted);
    }

    public static final String TAG = "PrivacyDialog";

    public GDPR gdpr;
    public GDPR secondGdpr;
    public NoticeType type;
    public NoticeListener listener;
    public ConsentViewModel viewModel;
    public boolean accepted;
    public boolean busy;
    public TextView titleView;
    public TextView subtitleView;
    public TextView messageView;
    public LinearLayout buttonLayout;
    public View loadingView;

    public GdprDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public GdprDialogFragment(GDPR gdpr, GDPR secondGdpr, NoticeType type, NoticeListener listener) {
        this.gdpr = gdpr;
        this.secondGdpr = secondGdpr;
        this.type = type;
        this.listener = listener;
    }

    /** Dismisses the dialog added under the tag PrivacyDialog, if there is one. */
    public static void dismiss(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAG);
            if (fragment instanceof GdprDialogFragment) {
                ((GdprDialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialog = LayoutInflater.from(getContext()).inflate(R.layout.modal_dialog_fragment, null, false);
        titleView = dialog.findViewById(R.id.ctv_dialog_title);
        ViewStub contentStub = dialog.findViewById(R.id.vs_content);
        contentStub.setLayoutResource(R.layout.modal_dialog_content_text_only);
        contentView = contentStub.inflate();
        subtitleView = contentView.findViewById(R.id.tv_sub_msg);
        messageView = contentView.findViewById(R.id.tv_msg);
        buttonLayout = dialog.findViewById(R.id.v_btn_row_placeholder);
        loadingView = dialog.findViewById(R.id.rl_loading);

        viewModel = new ViewModelProvider(this).get(ConsentViewModel.class);
        if (gdpr != null && viewModel.currentGdpr == null) {
            viewModel.currentGdpr = gdpr;
            viewModel.pendingGdpr = secondGdpr;
            viewModel.consentOption = type;
            viewModel.appId = gdpr.getAppId();
        }
        if (type == null) {
            type = viewModel.consentOption;
        }

        // Only a third-party notice may be left with back; the app's own notices need an answer.
        setCancelable(type == NoticeType.THIRD_PARTY_NOTICE);
        viewModel.titleLiveData.observe(this, titles -> {
            titleView.setText(titles.first);
            if (subtitleView != null) {
                subtitleView.setText(titles.second);
                subtitleView.setVisibility(TextUtils.isEmpty(titles.second) ? View.GONE : View.VISIBLE);
            }
        });
        // The next GDPR (the second one given) is shown once the first answer is saved.
        viewModel.gdprLiveData.observe(this, this::showGdpr);
        viewModel.showConsentLiveData.observe(this, done -> report(accepted));
        viewModel.consentResult.observe(this, result -> {
            if (!result.success) {
                // The answer was not saved: the error title is shown and the user may answer again.
                setLoading(false);
                viewModel.updateTitles(true);
            }
        });

        if (viewModel.currentGdpr != null) {
            showGdpr(viewModel.currentGdpr);
        }
        return new AlertDialog.Builder(getContext()).setView(dialog).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreated without its notice (the process was restarted): nothing to show.
        if (viewModel == null || viewModel.currentGdpr == null) {
            dismissAllowingStateLoss();
        }
    }

    /** A notice is read and confirmed; a consent is agreed to or not. */
    public void showGdpr(GDPR current) {
        setLoading(false);
        if (type == NoticeType.THIRD_PARTY_NOTICE) {
            titleView.setText(AppUtils.getStringRes(R.string.privacy_notice_title));
        } else {
            viewModel.appId = current.getAppId();
            viewModel.updateTitles(false);
        }
        String text = current.getText();
        messageView.setText(TextUtils.isEmpty(text) ? AppUtils.getStringRes(R.string.privacy_notice_fallback_text) : text);
        boolean notice = GDPR.GdprType.NOTICE.equals(current.getType()) && type != NoticeType.THIRD_PARTY_NOTICE;
        addButtons(buttonLayout, notice ? Collections.singletonList(R.string.common_button_ok)
                : Arrays.asList(R.string.common_button_disagree, R.string.common_button_agree), null, v -> onAnswer(v, current));
    }

    public void onAnswer(View button, GDPR current) {
        // Taps while an answer is being saved are ignored.
        if (busy) {
            return;
        }
        accepted = !Integer.valueOf(R.string.common_button_disagree).equals(button.getTag());
        if (type == NoticeType.THIRD_PARTY_NOTICE) {
            report(accepted);
            return;
        }
        setLoading(true);
        String appId = current.getAppId() != null ? current.getAppId() : "";
        viewModel.requestConsent(current.getType(), Collections.singletonList(appId), String.valueOf(current.getVersion()), accepted);
    }

    public void setLoading(boolean loading) {
        busy = loading;
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** Closes the dialog and hands the answer to the caller, once. */
    public void report(boolean result) {
        NoticeListener noticeListener = listener;
        listener = null;
        dismissAllowingStateLoss();
        if (noticeListener != null) {
            noticeListener.onNoticeResult(result);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        report(false);
    }

    @Override
    public void refreshContent() {
    }
}
