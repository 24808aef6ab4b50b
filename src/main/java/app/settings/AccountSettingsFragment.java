package app.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.badge.RailViewUtils;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.device.chooser.AlertDialogFragment;
import app.analytics2.AnalyticsScreen;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AppPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the customer care app. It tries the app's schema or package first, then the Play Store
 * (behind a confirmation dialog unless the user opted out), then the web link.
 */
public class AccountSettingsFragment extends BaseSettingsFragment {

    public View rootView;
    public TextView appNameText;
    public ThirdPartyApp thirdPartyApp;

    @Override
    public void refreshUi() {
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_account_settings));
        appNameText.setText(AppUtils.getStringRes(R.string.settings_account_setttings_vodafonetv));
    }

    @Override
    public boolean handleBackPressed() {
        Fragment fragment = new app.settings.SettingsFragment();
        SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity abstractActivity = getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.navigateToFragment(fragment, false, transitionType);
        }

        return true;
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }

    /**
     * Listener for click events on the page.
     */
    public final View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                closeDrawer();
                break;
            case R.id.settings_account_settings_account_settings:
                openThirdPartyApp();
                break;
            default:
                break;
        }
    };

    /**
     * Listener for click events on the proceed to app dialog page.
     */
    public final View.OnClickListener dialogClickListener = v -> {
        // Each dialog button carries its string resource id as its tag, and that id selects the
        // action.
        int buttonId = Integer.class.cast(v.getTag());
        switch (buttonId) {
            case R.string.common_button_ok:
                tryLaunchApp();
                break;
            case R.string.settings_account_setttings_button_text_open_playstore:
                openPlayStore();
                break;
            default:
                break;
        }
        // The dialog is closed after any button, including cancel.
        AlertDialogFragment.dismissIfShowing(getFragmentManager());
    };

    /**
     * Dismiss listener for proceed to app dialog page.
     */
    public final DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            AlertDialogFragment.dismissIfShowing(getFragmentManager());
        }
    };


    /**
     * Launches a new activity for the third-party app's play-store url, if found.
     */
    public final void openPlayStore() {
        if (getActivity() != null) {
            // This opens the store link held in appPlaystore.
            RailViewUtils.tryStartActivity(getActivity(), IntentFactory.viewUrlIntent(thirdPartyApp.appPlaystore));
        }
    }

    /**
     * Opens the 3rd-party app if it can be launched; otherwise offers its play store page, or opens its web-link.
     */
    public final void openThirdPartyApp() {
        if (thirdPartyApp != null) {
            // Only try to run the app if an app identifier is available
            if (thirdPartyApp.appBundle == null && thirdPartyApp.appPlaystore == null) {
                if (thirdPartyApp.weblink != null) {
                    RailViewUtils.tryStartActivity(getActivity(), IntentFactory.viewUrlIntent(thirdPartyApp.weblink));
                }
            } else {
                // Start app if found to be installed.
                if (tryLaunchApp()) {
                    return;
                }
                if (thirdPartyApp.appPlaystore != null) {
                    // Since a playstore url is available, use a dialog box to warn about leaving app.
                    List<Integer> buttons = Arrays.asList(R.string.settings_account_setttings_button_text_open_playstore, R.string.common_button_text_cancel);

                    // If the dialog has not 'risk warning' acknowledged, show it.
                    final boolean playstorePopupShown = AppPreferences.isThirdPartyAppsPlayStorePopupDontShowAgain();
                    // True means the user chose "don't show again", so the store opens without a
                    // warning.
                    if (playstorePopupShown) {
                        openPlayStore();
                    } else {
                        final FragmentManager fragmentManager = getFragmentManager();
                        // Checking the tag keeps a second dialog from stacking on top when the
                        // entry is tapped twice.
                        if (fragmentManager.findFragmentByTag("AppAlertDialog") == null) {
                            AlertDialogFragment dialog = new AlertDialogFragment(AppUtils.getStringRes(com.ixvoza.vtv.nz.R.string.common_modal_title_confirm),
                                    AppUtils.getStringRes(com.ixvoza.vtv.nz.R.string.settings_account_setttings_download_app_message),
                                    AppUtils.getStringRes(com.ixvoza.vtv.nz.R.string.third_party_download_option_dont_show_again_playstore),
                                    false,
                                    buttons,
                                    dialogClickListener,
                                    null,
                                    dialogDismissListener,
                                    new AccountSwitchListener(this));
                            // The dialog is added even after state is saved; it may be lost if the
                            // activity is then recreated.
                            fragmentManager.beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
                        }
                    }
                } else {
                    RailViewUtils.tryStartActivity(getActivity(), IntentFactory.viewUrlIntent(thirdPartyApp.weblink));
                }
            }
        }
    }

    /**
     * Attempts to launch the third-party app through its URL schema.
     * <p>
     * If no schema is set, tries opening the app by its package.
     *
     * @return true if the app has been opened (either package or url schema); false otherwise.
     */
    public final boolean tryLaunchApp() {
        if (getActivity() != null) {
            // A URL schema takes precedence over launching by package name.
            if (thirdPartyApp.appSchema != null) {
                return RailViewUtils.tryStartActivity(getActivity(), IntentFactory.viewUrlIntent(thirdPartyApp.appSchema));
            } else {
                return RailViewUtils.tryStartActivity(getActivity(), IntentFactory.packageIntent(getActivity(), thirdPartyApp.appBundle, null));
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_account_settings_fragment, container, false);
        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), clickListener);
        LinearLayout accSettingsButton = (LinearLayout) rootView.findViewById(com.ixvoza.vtv.nz.R.id.settings_account_settings_account_settings);
        accSettingsButton.setOnClickListener(clickListener);
        appNameText = (TextView) accSettingsButton.findViewById(com.ixvoza.vtv.nz.R.id.tv_settings_entry);
        // This may be null, in which case openThirdPartyApp does nothing.
        thirdPartyApp = DorsafenUtils.getCustomerCareApp();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_ACCOUNT);
    }
}
