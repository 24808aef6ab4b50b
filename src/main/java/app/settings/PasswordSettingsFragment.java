package app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.model.Profile;

import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics2.AnalyticsScreen;
import app.auth.login.SelectProfilesRequest;
import app.model2.ProfileType;
import app.content.merge.BaseRequest;
import app.network.result.kaltura.UserDataResult;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.device.chooser.InsertPinDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PasswordSettingsFragment.java
 * This class controls the password help and pin settings.
 */
public class PasswordSettingsFragment extends BaseSettingsFragment {
    public View rootView;
    public DelayedRelativeLayout loadingLayout;//Ref to the loading layout
    public LinearLayout passwordResetEntry;    //Ref to the reset layout
    public LinearLayout masterPinEntry;        //Ref to the PIN layout
    public View divider;                //Ref to the divider between pin and reset
    public TextView titleView;
    public TextView resetTextView;
    public Profile profile;

    public PasswordSettingsFragment() {
        //Required empty public constructor
    }

    @Override
    public void refreshUi() {
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_password_and_master_pin));
        resetTextView.setText(AppUtils.getStringRes(R.string.settings_password_reset));
        titleView.setText(AppUtils.getStringRes(R.string.settings_change_pin));
    }

    @Override
    public boolean handleBackPressed() {
        Fragment targetFragment = new SettingsFragment();
        SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity activity = getAbstractActivity();
        if (activity != null)
            activity.navigateToFragment(targetFragment, false, transitionType);
        return true;
    }

    @Override
    public void handleUpNavigation() {
        goBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_password_fragment, container, false);

        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), entryClickListener);

        //Bind click of password reset
        passwordResetEntry = (LinearLayout) rootView.findViewById(R.id.settings_password_entry_password_reset);
        divider = rootView.findViewById(R.id.settings_password_divider);
        passwordResetEntry.setOnClickListener(entryClickListener);
        resetTextView = (TextView) passwordResetEntry.findViewById(R.id.tv_settings_entry);
        updateEntryVisibility(true);
        //Bind click of pin change
        masterPinEntry = (LinearLayout) rootView.findViewById(R.id.settings_password_entry_view_master_pin);
        masterPinEntry.setOnClickListener(entryClickListener);
        titleView = (TextView) masterPinEntry.findViewById(R.id.tv_settings_entry);

        //loading
        loadingLayout = (DelayedRelativeLayout) rootView.findViewById(R.id.drl_loading);
        loadingLayout.setWindowVisibilityEnabled(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Tracking
        AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_PASSWORD_AND_MASTER_PIN);

        String siteGuid = AppUtils.getProfileSiteGuid();
        // Profiles are fetched only on first show or when the active profile changed since the
        // last fetch.
        if (profile == null || !profile.id.equals(siteGuid)) {
            showLoading(true);
            BaseRequest request = new SelectProfilesRequest(AppUtils.getAppKeyName(), Collections.singletonList(ProfileType.APP), false);
            EventDispatcher.dispatchUpdate(request);
            // Kept so the result can be matched with this request.
            pendingItems.add(request.sessionKey);
        }

    }

    public void showLoading(boolean show) {
        if (!show) {
            //Hide the loading layout
            loadingLayout.setVisibility(View.GONE);
            updateEntryVisibility(true);
            masterPinEntry.setVisibility(View.VISIBLE);
        } else {
            // Both entries are hidden while loading.
            updateEntryVisibility(false);
            masterPinEntry.setVisibility(View.GONE);
            //Show the loading layout
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update visibility of entries (Master pin and Reset password)
     *
     * @param updateVisibility Update the visibility
     */
    public final void updateEntryVisibility(boolean updateVisibility) {

        // Check flag to decide the visibility of entries
        int visibility = updateVisibility ? View.VISIBLE : View.GONE;

        // The reset entry and its divider stay hidden whenever no password reset URL is stored.
        if (updateVisibility) {
            // Check if the url of password reset is empty or not. To show or hide the entry
            HashMap<String, String> resultMap = (HashMap<String, String>) StorageHolder.getStorage().getConsentsByKey("settings.url.password_reset");
            String urlPassword = resultMap.get("settings.url.password_reset");
            if (TextUtils.isEmpty(urlPassword)) {
                visibility = View.GONE;
            }
        }

        // Update the visibility of the entries
        divider.setVisibility(visibility);
        passwordResetEntry.setVisibility(visibility);
    }

    /**
     * Used to define the action of the back icon present on the toolbar action bar on
     * the PasswordSettingsFragment. When the back icon is pressed, the goBack() is called. It is also defined that when the
     * password reset or master pin entry are pressed, the corresponding action to display the
     * screen is called.
     */
    public final View.OnClickListener entryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back_arrow:
                    goBack();
                    break;
                case R.id.settings_password_entry_view_master_pin:
                    showPinDialog();
                    break;
                case R.id.settings_password_entry_password_reset:
                    //Tracking
                    postEvent(AnalyticsScreen.SETTINGS_PASSWORD_AND_MASTER_PIN_PASSWORD_RESET);
                    Map<String, String> resultMap = StorageHolder.getStorage().getConsentsByKey("settings.url.password_reset");
                    Intent licenses = IntentFactory.createWebIntent(getActivity().getApplicationContext(), resultMap.get("settings.url.password_reset"), R.string.settings_password_reset, true);
                    startIntent(licenses, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The function showPinDialog() is used to call the PIN dialog and validate the PIN entered when
     * the corresponding option is selected on the Settings screen.
     */
    public final void showPinDialog() {

        // Only one pin dialog at a time; repeated taps while one is open do nothing.
        if (getParentFragmentManager().findFragmentByTag("InsertPinDialog") == null) {
            InsertPinDialog insertPinFragment = new InsertPinDialog(new InsertPinDialog.PinDialogListener() {
                @Override
                public void onPinSucceeded() {

                    //Tracking
                    trackEvent(PasswordSettingsFragment.this, AnalyticsScreen.SETTINGS_PASSWORD_AND_MASTER_PIN_CHANGE_PIN);

                    // The pin change screen opens only after the current pin is confirmed.
                    Fragment targetFragment = new InsertPinFragment();
                    SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_IN;
                    AbstractActivity activity = getAbstractActivity();
                    if (activity != null)
                        activity.navigateToFragment(targetFragment, false, transitionType);
                }

                @Override
                public void onPinShown() {

                }

                @Override
                public void onPinFailed() {
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onDismissed() {

                }
            }, R.string.insert_pin_dialog_current_title, null);
            insertPinFragment.show(getParentFragmentManager(), "InsertPinDialog");
        }
    }

    /**
     * Called when the profiles request result is received.
     *
     * @param result The data result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserDataResult result) {
        // Only the profile matching the active site guid is kept; any other result clears the
        // spinner without showing the pin entry.
        if (result.success && (result.profiles != null && !result.profiles.isEmpty())) {
            // Iterate on profiles list and get only the active one
            String activeProfileGuid = AppUtils.getProfileSiteGuid();
            for (Profile prof : result.profiles) {
                if (prof.id.equals(activeProfileGuid)) {
                    profile = prof;
                    //remove spinner
                    showLoading(false);
                    return;
                }
            }
        }

        // On failure or no match, the pin entry is hidden but the reset entry may still show if
        // its URL is stored.
        loadingLayout.setVisibility(View.GONE);
        masterPinEntry.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        updateEntryVisibility(true);
    }

    /**
     * Tracking events
     *
     * @param newPageName the new page's page name
     */
    public static void trackEvent(PasswordSettingsFragment passwordFragment, AnalyticsScreen newPageName) {
        AnalyticsTracker.trackPage(newPageName);
    }
}
