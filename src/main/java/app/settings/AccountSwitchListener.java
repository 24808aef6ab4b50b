package app.settings;

import android.widget.CompoundButton;

import app.analytics.tracking.AppPreferences;

/**
 * The third-party app dialog switch active/inactive listener.
 */
public class AccountSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Listener for the third-party app dialog 'Don't alert me again' switch.
     * @param mAccountSettingsFragment The parent accountSettingsFragment reference.
     */
    public AccountSwitchListener(AccountSettingsFragment mAccountSettingsFragment) {
    }

    /**
     * Each toggle is saved at once, so the switch state when the dialog closes is what counts. The
     * fragment passed to the constructor is not kept.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the 'don't show again' choice.
        AppPreferences.setThirdPartyAppsPlayStorePopupDontShowAgain(isChecked);
    }
}
