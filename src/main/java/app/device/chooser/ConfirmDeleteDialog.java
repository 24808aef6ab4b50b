package app.device.chooser;

import android.annotation.SuppressLint;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.calmetra.vodafonetv.lib.model.Profile;
import app.analytics.tracking.AppUtils;
import java.util.List;

/**
 * Asks to confirm deleting a profile: the profile's name as title, the question as message and a
 * row of buttons whose clicks (told apart by their string id tag) go to the caller.
 */
public class ConfirmDeleteDialog extends AlertDialogFragment {

    public static final String TAG = "DeleteProfileAlertDialog";

    public ConfirmDeleteDialog() {
    }

    @SuppressLint("ValidFragment")
    public ConfirmDeleteDialog(Profile profile, int messageRes, List<Integer> buttonTextIds, View.OnClickListener buttonListener, boolean cancelable) {
        super(profile != null ? profile.name : null, AppUtils.getStringRes(messageRes), buttonTextIds, buttonListener);
        setCancelable(cancelable);
    }

    /** Dismisses the dialog added under the tag DeleteProfileAlertDialog, if there is one. */
    public static void dismissIfShowing(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAG);
            if (fragment instanceof ConfirmDeleteDialog) {
                ((ConfirmDeleteDialog) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
