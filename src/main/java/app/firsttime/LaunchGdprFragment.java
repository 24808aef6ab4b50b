package app.firsttime;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.LaunchScreenGdpr;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One privacy notice or consent of the launch flow (LaunchGdprViewModel.nextGdpr). The answer is
 * saved like the privacy settings save theirs (type, apps to update, version); once saved, this
 * screen's own LaunchGdprViewModel goes on with the remaining ones, and after the last one with
 * the mandatory PIN check (FtuFragment).
 */
public class LaunchGdprFragment extends FtuFragment {

    public LaunchScreenGdpr gdpr;
    public List<LaunchScreenGdpr> remaining = new ArrayList<>();
    public boolean busy;
    public TextView titleView;
    public TextView messageView;
    public LinearLayout buttonLayout;

    public LaunchGdprFragment() {
    }

    @SuppressLint("ValidFragment")
    public LaunchGdprFragment(LaunchScreenGdpr gdpr, List<LaunchScreenGdpr> remaining) {
        this.gdpr = gdpr;
        if (remaining != null) {
            this.remaining.addAll(remaining);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchGdprViewModel.pendingGdprs.addAll(remaining);
        // A failed save leaves the answer open, so the user can answer again.
        launchGdprViewModel.consentResult.observe(this, result -> busy = false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        root.addView(titleView);
        ScrollView scroll = new ScrollView(inflater.getContext());
        messageView = new TextView(inflater.getContext());
        scroll.addView(messageView);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        buttonLayout = new LinearLayout(inflater.getContext());
        root.addView(buttonLayout);
        refreshUi();
        return root;
    }

    @Override
    public void refreshUi() {
        if (titleView == null || gdpr == null) {
            return;
        }
        titleView.setText(gdpr.getTitle());
        String text = gdpr.getText();
        messageView.setText(TextUtils.isEmpty(text) ? AppUtils.getStringRes(R.string.privacy_notice_fallback_text) : text);
        buttonLayout.removeAllViews();
        // A notice is confirmed; a consent is agreed to or not.
        if (GDPR.GdprType.NOTICE.equals(gdpr.getType())) {
            addButton(R.string.common_button_ok, true);
        } else {
            addButton(R.string.common_button_disagree, false);
            addButton(R.string.common_button_agree, true);
        }
    }

    public void addButton(int textRes, boolean accepted) {
        Button button = new Button(buttonLayout.getContext());
        button.setText(AppUtils.getStringRes(textRes));
        button.setOnClickListener(v -> onAnswer(accepted));
        buttonLayout.addView(button);
    }

    public void onAnswer(boolean accepted) {
        // Taps while an answer is being saved are ignored.
        if (busy) {
            return;
        }
        busy = true;
        launchGdprViewModel.requestConsent(gdpr.getType(), gdpr.getAppsToUpdate(), gdpr.getGdprVersion(), accepted);
    }

    /** The launch flow ends on the home screen. */
    @Override
    public void continueAfterPinCheck() {
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.goHome(false);
        }
    }

    /** The notices need an answer: back does not leave them. */
    @Override
    public boolean handleBackPressed() {
        return true;
    }

    @Override
    public void handleUpNavigation() {
    }
}
