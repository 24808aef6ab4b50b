/*
 * Builds the settings screen: it inflates a layout of entry rows, shows or hides each row based on
 * feature flags, stored URLs and device checks, and sends every tap through one click listener
 * that opens a sub-screen, a web page, feedback or sign-out. A ProfileViewModel is created in
 * onCreateView and asked for profiles in onResume. It feeds three observers: the profile list
 * fills and sizes a RecyclerView adapter, a switch result either posts a consent update, starts
 * the login intent or shows an error dialog with retry, and a profile action starts sign-in. The
 * shared busy flag is set when a profile switch or sign-out starts. While it is set, back and up
 * navigation leave the drawer open. refreshUi writes every label from string resources and needs
 * the views that onCreateView binds.
 */
package app.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.lib.model.Profile;

import app.resources.StringResourceIds;
import app.settings.adapters.ProfileListAdapter;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.badge.SessionManager;
import app.content.model.RailType;
import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.RatingManager;
import app.access.StorageHolder;
import app.analytics2.AnalyticsScreen;
import app.analytics.bus.AnalyticsBus;
import app.model.OptionHolder;
import app.network.result.kaltura.ProfileResponseResult;
import app.network.result.kaltura.UserDataResult;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.model2.ProfileType;
import app.device.chooser.ErrorMessageManager;
import app.ui.scroll.profile.ProfileListener;
import app.settings2.ProfileViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SettingsFragment extends BaseSettingsFragment {

    /**
     * Labels bound in onCreateView. Labels for rows hidden by a feature or URL check are never
     * assigned and stay null when refreshUi passes them to setTextResource.
     */
    public TextView profileHeader;
    public TextView deviceSettingsHeader;
    public TextView playbackText;
    public TextView parentalControlsText;
    public TextView notificationsText;
    public TextView downloadsText;
    public TextView languageText;
    public TextView countryText;
    public TextView helpHeader;
    public TextView promotionsText;
    public TextView accountSettingsText;
    public TextView passwordText;
    public TextView aboutText;
    public TextView privacyText;
    public TextView licenseNoticeText;
    public TextView supportText;
    public TextView systemInfoText;
    public TextView signOutButton;
    public TextView appVersionText;
    public TextView deviceIdText;
    public TextView channelVisibilityText;
    public TextView channelSortingText;
    public TextView feedbackText;
    public RecyclerView profileList;
    /**
     * Inflated layout, kept so refreshUi can set up the toolbar on it again.
     */
    public View rootView;

    /**
     * Set when a profile switch or sign-out is requested. onProfileSwitchResult clears it, and so
     * does a tap on the profile that is already active. goBackIfIdle and the sign-out case read
     * it, so the drawer is not closed and a second logout is not sent while a request is pending.
     */
    public Boolean busy = false;

    /**
     * Remembered so the retry action of the switch error dialog can request the same profile id
     * again.
     */
    public Profile selectedProfile;

    /**
     * Created in onCreateView and null before then. onResume runs after onCreateView in the
     * fragment lifecycle, so loadProfiles finds it set.
     */
    public ProfileViewModel settingsViewModel;

    /**
     * Built in onCreateView. onProfilesChanged fills it with profiles, the active id and the
     * profile limit.
     */
    public ProfileListAdapter profilesAdapter;

    /**
     * Callbacks from the profile rows. Selection is the only path guarded by the sync check and
     * the busy flag.
     */
    public final ProfileListener profileListener = new ProfileListener() {

        @Override
        public void onProfileSelected(@NonNull Profile profile) {
            // While sync is enabled, a selection does nothing at all: no switch and no edit
            // screen.
            if (AppUtils.isSyncEnabled()) {
                return;
            }
            synchronized (busy) {
                if (!busy) {
                    busy = true;

                    // The tapped profile is compared with the active one. With "A" active, tapping
                    // "B" starts a switch, and tapping "A" again opens its edit screen.
                    String currentId = AppUtils.getProfileSiteGuid();
                    if (!profile.id.equals(currentId)) {
                        // a different profile was selected; switch to it
                        AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_CHANGE_PROFILE);
                        // The loading indicator is turned off before the view model is asked to
                        // switch. The outcome arrives later through the profileSelection observer,
                        // which clears busy.
                        hideLoadingIfActive();
                        selectedProfile = profile;
                        settingsViewModel.selectProfile(selectedProfile.id);
                    } else {
                        // the profile was not changed - open the edit screen
                        busy = false;
                        // No view-model result follows on this path, so busy is cleared just
                        // above. Otherwise every later tap and back press would be blocked.
                        showProfileFragment(SettingsFragment.this, profile);
                    }
                }
            }
        }

        @Override
        public void onProfileEdited(@NonNull Profile profile) {
            // An edit request goes straight to the edit screen, with neither the sync check nor
            // the busy check.
            showProfileFragment(SettingsFragment.this, profile);
        }

        @Override
        public void reset() {
            // Passing null makes showProfileFragment open the Add Profile flow instead of editing.
            showProfileFragment(SettingsFragment.this, null);
        }
    };

    /**
     * Dispatches by view id. The ids are the row containers wired in onCreateView, the toolbar
     * back arrow and the sign-out view. Most cases push a sub-fragment with the SLIDE_IN
     * transition and false as the second argument.
     */
    public final View.OnClickListener clickListener = view -> {
            switch (view.getId()) {
                case R.id.iv_back_arrow:
                    closeDrawer();
                    break;
                case R.id.settings_default_entry_playback:
                    showFragmentWithListener(new PlaybackSettingsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_parental:
                    showFragmentWithListener(new ParentalControlsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_playback_entry_country_selection:
                    // The country picker is built by the factory with the COUNTRY selection type
                    // and RailType.SETTINGS as its context.
                    showFragmentWithListener(IntentFactory.newCountrySelectionFragment(
                            CountrySelectionFragment.SelectionType.COUNTRY,
                            RailType.SETTINGS),
                            false,
                            SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_notifications:
                    showFragmentWithListener(new NotificationsSettingsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_download_to_play:
                    showFragmentWithListener(new DownloadSettingsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_channel_visibility:
                    showFragmentWithListener(new ChannelVisibilityFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_channel_sorting:
                    showFragmentWithListener(new ChannelSortingFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_language_selection:
                    showFragmentWithListener(new AccessibilitySettingsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_offers_and_promotions:
                    // Redirect to Offers and Promotions
                    showFragmentWithListener(new OffersAndPromotionsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_account_settings:
                    // Redirect to Account settings
                    showFragmentWithListener(new AccountSettingsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_password_and_master_pin:
                    showFragmentWithListener(new PasswordSettingsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_about:
                    postEvent(AnalyticsScreen.SETTINGS_ABOUT);
                    // The URL is read again from stored consents when the row is tapped. The row
                    // is visible only if onCreateView found a non-empty value under the same key.
                    // The value, with the title resource, goes into a web intent.
                    Map<String, String> values = StorageHolder.getStorage().getConsentsByKey("settings.url.about");
                    // requireNonNull throws if the fragment is no longer attached to an activity
                    // when the tap is handled.
                    startIntent(IntentFactory.createWebIntent(Objects.requireNonNull(getActivity()).getApplicationContext(), values.get("settings.url.about"), R.string.settings_about, true), true);
                    break;
                case R.id.settings_default_entry_privacy:
                    postEvent(AnalyticsScreen.SETTINGS_PRIVACY);
                    showFragmentWithListener(new GdprSettingsFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_license_notice:
                    postEvent(AnalyticsScreen.SETTINGS_LICENSE_NOTICE);
                    showFragmentWithListener(LicenseNoticeFragment.newInstance(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_entry_support:
                    postEvent(AnalyticsScreen.SETTINGS_SUPPORT);
                    // values was declared in the about case. All cases of a switch share one
                    // scope, so here it is reassigned rather than declared again.
                    values = StorageHolder.getStorage().getConsentsByKey("settings.url.support");
                    startIntent(IntentFactory.createWebIntent(Objects.requireNonNull(getActivity()).getApplicationContext(), values.get("settings.url.support"), R.string.settings_support, true), true);
                    break;
                case R.id.settings_default_entry_system_information:
                    showFragmentWithListener(new SystemInformationFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
                    break;
                case R.id.settings_default_sign_out:
                    // A tap while busy is ignored, so only one logout request is sent while busy
                    // stays set.
                    if (!busy) {
                        busy = true;

                        // The loading indicator is turned off before the logout call, as in a
                        // profile switch.
                        hideLoadingIfActive();
                        settingsViewModel.logout();
                    }
                    break;
                case R.id.settings_entry_give_feedback:
                    // Tablets show a feedback dialog owned by the activity, and nothing happens if
                    // there is no activity. Other devices start a feedback intent from the current
                    // context.
                    if (DorsafenUtils.isTablet()) {
                        AbstractActivity activity = getAbstractActivity();
                        if (activity != null) {
                            activity.showFeedbackDialog();
                        }
                    } else {
                        startIntent(IntentFactory.createFeedbackIntent(getContext()), true);
                    }
                    break;
            }
    };

    /**
     * Unregisters itself during its first callback, so later layout passes of the profile list do
     * not call it.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            profileList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    /**
     * Static helper that takes the fragment explicitly. A default-user profile returns early. A
     * non-null profile opens the edit screen in EDIT mode with the profile in its arguments. Null
     * opens ADD_IN_SETTINGS mode. The add/edit result is passed to navigateToFragment as its
     * second argument.
     */
    public static void showProfileFragment(SettingsFragment self, @Nullable Profile profile) {
        // The default profile is rejected before any fragment is built, so tapping it does not
        // navigate.
        if (profile != null && profile.isDefaultUser) {
            // don't allow selection of the default profile
            return;
        }

        // either show Edit Profile or Add Profile flow
        boolean isAddMode = profile == null;

        Fragment fragment = new ProfileEditFragment();
        Bundle args = new Bundle();
        if (profile != null) {
            args.putSerializable("com.calmetra.vodafonetv.bundle.arg.PROFILE_MODE", ProfileViewModel.ProfileEditMode.EDIT);
            // Profile is stored as a Serializable, so the edit screen receives a copy through its
            // argument bundle.
            args.putSerializable("com.calmetra.vodafonetv.bundle.arg.PROFILE_EDIT_DATA", profile);
        } else {
            // opening Add Profile flow from the settings screen
            args.putSerializable("com.calmetra.vodafonetv.bundle.arg.PROFILE_MODE", ProfileViewModel.ProfileEditMode.ADD_IN_SETTINGS);
        }

        fragment.setArguments(args);

        // When the fragment has no AbstractActivity, the prepared fragment is dropped without
        // navigating.
        AbstractActivity activity = self.getAbstractActivity();
        if (activity != null) {
            activity.navigateToFragment(fragment, isAddMode, SearchAndSettingActivity.TransitionType.SLIDE_IN);
        }
    }

    /**
     * Always reports the back press as handled, even when busy keeps the drawer open, so the
     * default back action never runs from here.
     */
    @Override
    public boolean handleBackPressed() {
        goBackIfIdle();
        return true;
    }

    @Override
    public void handleUpNavigation() {
        goBackIfIdle();
    }

    @Override
    public void refreshUi() {
        // The toolbar title is set again here, separate from onCreateView, so it follows current
        // string resources.
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar,
                AppUtils.getStringRes(R.string.settings_screen_title));

        // Set all the text views using the mapped string resources
        setTextResource(profileHeader,              R.string.settings_sub_header_profile);
        setTextResource(deviceSettingsHeader,       R.string.settings_sub_header_device_settings);
        setTextResource(playbackText,               R.string.settings_playback);
        setTextResource(parentalControlsText,       R.string.settings_parental_controls);
        setTextResource(notificationsText,          R.string.settings_notifications);
        setTextResource(downloadsText,              R.string.settings_downloads);
        setTextResource(languageText,               R.string.settings_language_accessibility);
        setTextResource(countryText,                R.string.manual_country_selection_title);
        setTextResource(helpHeader,                 R.string.settings_sub_header_help_information);
        setTextResource(promotionsText,             R.string.settings_ppe);
        setTextResource(accountSettingsText,        R.string.settings_account_settings);
        setTextResource(passwordText,               R.string.settings_password_and_master_pin);
        setTextResource(aboutText,                  R.string.settings_about);
        setTextResource(privacyText,                R.string.settings_privacy);
        setTextResource(licenseNoticeText,          R.string.settings_license_notice);
        setTextResource(supportText,                R.string.settings_support);
        setTextResource(systemInfoText,             R.string.settings_system_information);
        setTextResource(signOutButton,              R.string.settings_sign_out);
        setTextResource(null,             R.string.settings_app_configuration_filter_channels);
        setTextResource(channelVisibilityText,      R.string.settings_channel_visibility_title);
        setTextResource(channelSortingText,         R.string.settings_channel_sorting_title);
        setTextResource(feedbackText,               R.string.settings_feedback);

        // The app version name is inserted into a localized format string. requireNonNull throws
        // if the fragment is detached.
        appVersionText.setText(IntentFactory.formatString(
                AppUtils.getStringRes(R.string.about_information_appversion),
                AppDeviceInfo.getAppVersionName(Objects.requireNonNull(getActivity()))));

        // The device id comes from the auth session singleton and goes into its own format string.
        deviceIdText.setText(IntentFactory.formatString(
                AppUtils.getStringRes(R.string.about_information_deviceid),
                AuthSessionManager.getInstance().getDeviceId()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.settings_fragment, container, false);

        // The toolbar gets the shared click listener, which is how the back arrow reaches the
        // iv_back_arrow case.
        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, false,
                clickListener);
        HashMap<String, String> values;
        // Both URL consents are fetched once into one map, cast to HashMap. The about and support
        // rows below are shown only when their URL is non-empty, which keeps them matched with the
        // lookups done at tap time.
        values = (HashMap<String, String>) StorageHolder.getStorage().getConsentsByKey("settings.url.support", "settings.url.about");

        // initialize root views
        LinearLayout rootLayout;

        // Profile header
        rootLayout = rootView.findViewById(R.id.settings_default_sub_header_profile);
        // Each header or row is its own container that repeats the same child id
        // (tv_settings_sub_header or tv_settings_entry). The label is therefore looked up inside
        // that container, because a lookup from rootView would return the first match.
        profileHeader = rootLayout.findViewById(R.id.tv_settings_sub_header);

        // Device Settings header
        rootLayout = rootView.findViewById(R.id.settings_default_sub_header_device_settings);
        deviceSettingsHeader = rootLayout.findViewById(R.id.tv_settings_sub_header);

        // Playback
        rootLayout = rootView.findViewById(R.id.settings_default_entry_playback);
        rootLayout.setOnClickListener(clickListener);
        playbackText = rootLayout.findViewById(R.id.tv_settings_entry);

        // parental
        rootLayout = rootView.findViewById(R.id.settings_default_entry_parental);
        rootLayout.setOnClickListener(clickListener);
        parentalControlsText = rootLayout.findViewById(R.id.tv_settings_entry);

        // Notifications
        rootLayout = rootView.findViewById(R.id.settings_default_entry_notifications);
        // Notifications need the recording-notification rule plus at least one of recordings or
        // downloads. For example, recordings off, downloads on and the rule true shows the row.
        final boolean hasRecordings = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
        final boolean isDownloadAvailable = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD);
        if (AssetRules.isRecordingNotificationEnabled(true, null) &&
                (hasRecordings || isDownloadAvailable)) {
            rootLayout.setOnClickListener(clickListener);
            notificationsText = rootLayout.findViewById(R.id.tv_settings_entry);
        } else {
            // The divider is hidden along with the row so no empty separator remains.
            rootLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_notifications_divider).setVisibility(View.GONE);
        }

        // Download settings
        rootLayout = rootView.findViewById(R.id.settings_default_entry_download_to_play);
        // The downloads row shows only when the DOWNLOAD feature is enabled. That feature also
        // counts toward the notifications row above.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD)) {
            rootLayout.setOnClickListener(clickListener);
            downloadsText = rootLayout.findViewById(R.id.tv_settings_entry);
        } else {
            rootLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_download_to_play_divider).setVisibility(View.GONE);
        }

        // App settings - channel visibility
        rootLayout = rootView.findViewById(R.id.settings_default_entry_channel_visibility);
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.USER_CHANNEL_VISIBILITY)) {
            rootLayout.setOnClickListener(clickListener);
            channelVisibilityText = rootLayout.findViewById(R.id.tv_settings_entry);
            applyLockedState(rootLayout, true);
        } else {
            rootLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_download_to_play_divider).setVisibility(View.GONE);
        }

        // App settings - channel order
        rootLayout = rootView.findViewById(R.id.settings_default_entry_channel_sorting);
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.USER_CHANNEL_ORDER)) {
            rootLayout.setOnClickListener(clickListener);
            channelSortingText = rootLayout.findViewById(R.id.tv_settings_entry);
            applyLockedState(rootLayout, true);
        } else {
            rootLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_channels_sort_selection_divider).setVisibility(View.GONE);
        }

        // language selection
        rootLayout = rootView.findViewById(R.id.settings_default_entry_language_selection);
        rootLayout.setOnClickListener(clickListener);
        languageText = rootLayout.findViewById(R.id.tv_settings_entry);

        // Country selection
        rootLayout = rootView.findViewById(R.id.settings_playback_entry_country_selection);
        rootLayout.setOnClickListener(clickListener);
        countryText = rootLayout.findViewById(R.id.tv_settings_entry);

        // Help & Information header
        rootLayout = rootView.findViewById(R.id.settings_default_sub_header_help);
        helpHeader = rootLayout.findViewById(R.id.tv_settings_sub_header);

        // offers and promotions
        rootLayout = rootView.findViewById(R.id.settings_offers_and_promotions);
        if (AppPreferences.isSettingsPpeFeatureEnabled()) {
            rootLayout.setOnClickListener(clickListener);
            applyLockedState(rootLayout, true);
            promotionsText = rootLayout.findViewById(R.id.tv_settings_entry);
        } else {
            rootLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_offers_and_promotions_divider).setVisibility(View.GONE);
        }

        // Account settings
        rootLayout = rootView.findViewById(R.id.settings_account_settings);
        // The row appears when hasSupportApp(false) is true. Its locked state is the inverse of
        // hasSupportApp(true), so a false second check passes true to applyLockedState.
        if (DorsafenUtils.hasSupportApp(false)) {
            rootLayout.setOnClickListener(clickListener);
            accountSettingsText = rootLayout.findViewById(R.id.tv_settings_entry);
            applyLockedState(rootLayout, !DorsafenUtils.hasSupportApp(true));
        } else {
            rootLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_account_settings_divider).setVisibility(View.GONE);
        }

        // Password settings
        rootLayout = rootView.findViewById(R.id.settings_default_entry_password_and_master_pin);
        rootLayout.setOnClickListener(clickListener);
        applyLockedState(rootLayout, true);
        passwordText = rootLayout.findViewById(R.id.tv_settings_entry);

        // About
        rootLayout = rootView.findViewById(R.id.settings_default_entry_about);
        if (!TextUtils.isEmpty(values.get("settings.url.about"))) {
            rootLayout.setOnClickListener(clickListener);
            aboutText = rootLayout.findViewById(R.id.tv_settings_entry);
            applyLockedState(rootLayout, true);
        } else {
            rootLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_about_divider).setVisibility(View.GONE);
        }

        // Privacy
        rootLayout = rootView.findViewById(R.id.settings_default_entry_privacy); {
            // The braces form a plain block with no condition, so the privacy row is always
            // clickable.
            rootLayout.setOnClickListener(clickListener);
            privacyText = rootLayout.findViewById(R.id.tv_settings_entry);
            applyLockedState(rootLayout, true);
        }

        // License Notice
        rootLayout = rootView.findViewById(R.id.settings_default_entry_license_notice); {
            rootLayout.setOnClickListener(clickListener);
            licenseNoticeText = rootLayout.findViewById(R.id.tv_settings_entry);
            // License notice passes false to applyLockedState, unlike most other shown rows, which
            // pass true.
            applyLockedState(rootLayout, false);
        }

        // Support
        rootLayout = rootView.findViewById(R.id.settings_default_entry_support);
        // Like the about row, support is wired only when its consent URL is non-empty.
        if (!TextUtils.isEmpty(values.get("settings.url.support"))) {
            rootLayout.setOnClickListener(clickListener);
            supportText = rootLayout.findViewById(R.id.tv_settings_entry);
            applyLockedState(rootLayout, true);
        } else {
            rootLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_support_divider).setVisibility(View.GONE);
        }

        // System Information
        rootLayout = rootView.findViewById(R.id.settings_default_entry_system_information);
        rootLayout.setOnClickListener(clickListener);
        systemInfoText = rootLayout.findViewById(R.id.tv_settings_entry);

        // Give Feedback
        rootLayout = rootView.findViewById(R.id.settings_entry_give_feedback);
        // The feedback row is offered only when the rating manager allows ratings. The click case
        // then picks a dialog or an intent by device type.
        if (RatingManager.getInstance().isRatingAllowed()) {
            rootLayout.setOnClickListener(clickListener);
            feedbackText = rootLayout.findViewById(R.id.tv_settings_entry);
            applyLockedState(rootLayout, true);
        } else {
            rootLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_give_feedback_divider).setVisibility(View.GONE);
        }

        // App info
        appVersionText = rootView.findViewById(R.id.tv_about_version);
        deviceIdText = rootView.findViewById(R.id.tv_about_device_id);

        // Sign out
        signOutButton = rootView.findViewById(R.id.settings_default_sign_out);
        // The sign-out view is itself the clicked view, so its id has to match the sign-out case
        // of the listener.
        signOutButton.setOnClickListener(clickListener);

        // Setup the recycler view list
        profileList = rootView.findViewById(R.id.rv_user_list);
        profileList.setVisibility(View.VISIBLE);
        // The layout manager is unscrollable, so the list shows every row only because
        // onProfilesChanged sets an explicit height from the item count.
        UnscrollableLinearLayoutManager layoutManager = new UnscrollableLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        profileList.setLayoutManager(layoutManager);
        profileList.setHasFixedSize(true);
        profileList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The adapter gets the application context, which onProfilesChanged later reads to resolve
        // dimensions.
        profilesAdapter = new ProfileListAdapter(
                Objects.requireNonNull(getActivity()).getApplicationContext(), profileListener);
        profileList.setAdapter(profilesAdapter);

        // ViewModelProvider(this) scopes the view model to this fragment. The observers use the
        // view lifecycle owner, so they are removed when the view is destroyed and added again on
        // the next onCreateView.
        settingsViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        // Set before any load, so the view model knows the request comes from settings.
        settingsViewModel.entryPoint = ProfileViewModel.EntryPoint.SETTINGS;
        settingsViewModel.profilesResult.observe(getViewLifecycleOwner(), this::onProfilesChanged);
        settingsViewModel.profileSelection.observe(getViewLifecycleOwner(), this::onProfileSwitchResult);
        settingsViewModel.profileAction.observe(getViewLifecycleOwner(), this::onSignInRequired);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile list is reloaded on every resume, for example after returning from the edit
        // screen, as long as the fragment is still added.
        if (isAdded()) {
            // load the latest list of profiles on resume
            settingsViewModel.loadProfiles();
        }
    }

    /**
     * Closes the drawer only when no profile switch or sign-out is pending.
     */
    public final void goBackIfIdle() {
        synchronized (busy) {
            if (!busy) {
                closeDrawer();
            }
        }
    }

    /**
     * A failed result leaves the current list unchanged. On success the adapter data, the active
     * profile id and the limit are replaced, and the list is resized to fit.
     */
    public void onProfilesChanged(UserDataResult profilesResult) {
        if (profilesResult.success) {
            // update the profile list contents
            String siteGuid = AppUtils.getProfileSiteGuid();
            int profileLimit = AppUtils.getProfileLimit(ProfileType.APP,
                    AssetRules.isFeatureDisabled());
            profilesAdapter.profiles = profilesResult.profiles;
            profilesAdapter.selectedProfileId = siteGuid;
            // A negative profile limit is clamped to zero. For example, -1 becomes 0.
            profilesAdapter.maxProfiles = Math.max(0, profileLimit);
            profilesAdapter.notifyDataSetChanged();

            if (profileList != null && profilesAdapter != null) {
                ViewGroup.LayoutParams layoutParams = profileList.getLayoutParams();
                Resources r = profilesAdapter.context.getResources();
                float moreHeight = r.getDimension(R.dimen.rail_more_line_height);
                int count = profilesAdapter.getItemCount();
                // Height is item count times (entry height + more-line height). With 3 items, 56
                // px entries and a 1 px line, that gives 3 × 57 = 171 px, cast to int.
                layoutParams.height = (int) (count * (r.getDimension(R.dimen.settings_entries_height) + moreHeight) + 0);
                profileList.setLayoutParams(layoutParams);
                profileList.requestLayout();
            }

            profileList.setHasFixedSize(true);
        }
    }

    public void onProfileSwitchResult(ProfileViewModel.ProfileSelection selectionResult) {
        // On success there are two outcomes. If GDPR consent is needed, a list update is posted
        // and no intent starts. Otherwise the loading message is removed and the login intent
        // starts.
        if (selectionResult.selectedProfile.success) {
            if (GdprHelper.needsGdprConsent()) {
                AnalyticsBus.postListUpdate(new OptionHolder(true));
            } else {
                // This call has no null check on the activity, unlike the calls just below.
                getAbstractActivity().errorHandler.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);

                Intent intent = IntentFactory.createLoginIntent(Objects.requireNonNull(getActivity()).getApplicationContext());
                AbstractActivity activity = getAbstractActivity();
                if (activity != null) {
                    activity.startIntent(intent, false);
                }
            }
        } else {
            // failure; show the error to user
            AbstractActivity activity = getAbstractActivity();
            if (activity != null) {
                activity.errorHandler.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);
            }
            // The error dialog's retry re-selects the remembered profile id. The unhandled-error
            // flag comes from the throwable attached to the result.
            SessionManager.showErrorDialog(getActivity(),
                    IntentFactory.getErrorMessage(getContext(), selectionResult.selectedProfile.error, StringResourceIds.class, null),
                    IntentFactory.isUnhandledError(selectionResult.selectedProfile.throwable),
                    () -> settingsViewModel.selectProfile(selectedProfile.id));
        }

        // Reached on success and on failure, so busy is always cleared once a switch result
        // arrives.
        busy = false;
    }

    /**
     * Starts sign-in on any emitted profile action. The content of errorResult is not read.
     */
    public void onSignInRequired(ProfileResponseResult errorResult) {
        Intent intent = IntentFactory.createSignInIntent(getActivity(), true);
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.startIntent(intent, false);
        }
    }

    /**
     * Turns off the activity's loading indicator through its error handler. It does nothing when
     * the fragment has no AbstractActivity.
     */
    public final void hideLoadingIfActive() {
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.errorHandler.showLoading(false);
        }
    }
}
