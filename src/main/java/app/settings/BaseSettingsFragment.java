package app.settings;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;

import app.login.ui.BaseFragment;
import app.analytics.tracking.AppUtils;

/**
 * Base class for settings screens. Each screen must handle the back and up actions itself.
 */
public abstract class BaseSettingsFragment extends BaseFragment {
    /**
     * Handles the back button press
     * @return true if the event was consumed
     */
    public abstract boolean handleBackPressed();

    /**
     * Handles the up button (entry item)
     */
    public abstract void handleUpNavigation();

    /**
     * Closes the drawer
     */
    public void closeDrawer() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof SearchAndSettingActivity) {
            SearchAndSettingActivity activity = (SearchAndSettingActivity)fragmentActivity;
            // Only closes the side menu when it is open, so calling this is harmless otherwise.
            if (activity.isSideMenuOpen()) {
                activity.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        }
    }

    /**
     * Shows the entry as locked (greyed out, not clickable, no arrow) when sync is enabled
     * @param entryLayout the settings entry layout
     * @param downloaded whether the entry should be locked
     */
    public void applyLockedState(View entryLayout, boolean downloaded) {
        // The colour is read on every call, even when nothing is locked.
        int resColorLocked = ContextCompat.getColor(getContext(), R.color.primary_color2_40);
        // Only locks the entry, never unlocks it. The entry is left unchanged unless sync is
        // enabled and downloaded is true.
        if (AppUtils.isSyncEnabled()) {
            if (downloaded) {
                TextView title = entryLayout.findViewById(R.id.tv_settings_entry);
                title.setTextColor(resColorLocked);
                entryLayout.setActivated(false);
                entryLayout.setEnabled(false);
                entryLayout.setClickable(false);
                View arrow = entryLayout.findViewById(R.id.iv_settings_arrow);
                // Some entries have no arrow, so this check guards against a missing view.
                if (arrow != null) {
                    arrow.setVisibility(View.GONE);
                }
            }
        }
    }
}
