/*
 * Builds the app's top-level screen, with its toolbar, drawer and dashboard fragment, and runs
 * start-up prompts. onCreate sets up the views, may show the rating dialog or retry sending stored
 * feedback, and forwards to DeepLinkActivity when a stored deep link result exists. initScreen
 * handles intent extras for notifications, privacy settings, PIN flows and a profile menu reload,
 * then decides whether to show the promotion dialog. When a promotion needs a third-party app, a
 * request is dispatched and its session key is kept in pendingDeeplinkIds, so that
 * onEventMainThread can match the reply and open the dialog. The inherited dialogShowing flag
 * allows only one promotion dialog at a time.
 */
package com.calmetra.vodafonetv.toplevel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.deeplinkin.DeepLinkActivity;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.CouponsAndPromotions;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.access.AssetNotifier;
import app.access.EventDispatcher;
import app.access.FeedbackMailThread;
import app.access.RatingManager;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.util.StringUtils;
import app.auth.login.ReloadCacheRequest;
import app.auth.login.ThirdPartyAppsRequest;
import app.badge.RailViewUtils;
import app.channel.provider.impl.MenuContentGateway;
import app.channel.provider.ProviderRegistry;
import app.content.merge.BaseRequest;
import app.dashboard.DashboardFragment;
import app.dashboard.TabletDashboardFragment;
import app.device.chooser.AlertDialogFragment;
import app.device.register.GetMenuRequest;
import app.model2.FeedbackDialogParams;
import app.network.result.kaltura.ThirdPartyAppsResult;
import app.settings.InsertPinFragment;
import app.tvguide.TvGuideFragment;
import app.settings2.ProfileViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home activity. It displays the drawer, toolbar and fragments.
 */
public class HomeActivity extends SearchAndSettingActivity {

    // ---------------------------------------------------
    //
    // ATTRIBUTES
    //
    // ---------------------------------------------------

    public List<String> pendingDeeplinkIds = new ArrayList<>();

    /**
     * Set in initScreen and kept so that the asynchronous third-party apps reply can pass the same
     * promotion to showPpeDialog.
     */
    public CouponsAndPromotions promotions;

    /**
     * Read from the launching intent in onCreate and may be null; only the phone DashboardFragment
     * receives it as an argument.
     */
    public String focusedCategory;
    /**
     * The fragment last installed by showHomeFragment; consumeBackPress inspects it only when it
     * is a phone DashboardFragment.
     */
    public Fragment dashboardFragment;

    /**
     * Owns the menu reload subscription through addDisposable, and exposes loggedOutLiveData,
     * which triggers the deferred home fragment.
     */
    public ProfileViewModel homeViewModel;

    // ---------------------------------------------------
    //
    // METHODS
    //
    // ---------------------------------------------------

    public final void showPpeDialog(final String deeplink, ThirdPartyApp app, final CouponsAndPromotions promotion) {
        // The flag is checked and then set, so a second call while a dialog is pending does
        // nothing; it is cleared again by whichever dismiss path completes below.
        if (!dialogShowing.get()) {
            dialogShowing.set(true);
            // Stays true unless the promotion button takes over resetting the state
            final AtomicBoolean handled = new AtomicBoolean(true);

            // Set to true while the dialog is pending; every completed path below sets it back to
            // false, together with dialogShowing and the "shown already" preference.
            AppPreferences.setSettingsPpeForceShow(true);

            // The checkbox starts from the stored don't-show-again choice, and the checked-change
            // listener at the end writes each toggle straight back to it.
            AlertDialogFragment dialog = new AlertDialogFragment(AppUtils.getStringRes(R.string.ppe_modal_title),
                    promotion.getQuestion(), AppUtils.getStringRes(R.string.common_option_dont_show_again),
                    AppPreferences.isOffersAndPromotionsPopupsDontShowAgain(),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pressed button is identified by its tag matching the promotion's
                            // button title; any other button, such as close, only dismisses the
                            // dialog.
                            if (String.class.cast(v.getTag()).equals(promotion.getButtonTitle())) {
                                // Cleared before dismissing, so the outer dismiss listener skips
                                // its reset and the third-party app path below becomes responsible
                                // for it.
                                handled.set(false);

                                AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                                // When openThirdPartyApp returns true, the three resets run
                                // immediately; when it returns false, they are left to the
                                // listener passed in here.
                                if (RailViewUtils.openThirdPartyApp(HomeActivity.this, app, deeplink, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        AppPreferences.setSettingsPpeForceShow(false);
                                        dialogShowing.set(false);
                                        // Marks the promotion as shown, so initScreen will not
                                        // show it again unless the force-show preference is set.
                                        AppUtils.setPrefBool("key_settings_ppe_show_already", true);
                                    }
                                })) {
                                    AppPreferences.setSettingsPpeForceShow(false);
                                    dialogShowing.set(false);
                                    AppUtils.setPrefBool("key_settings_ppe_show_already", true);
                                }
                            } else {
                                AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                            }
                        }
                    },
                    null,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Only true when the dialog closed without the promotion button, for
                            // example through close or cancel.
                            if (handled.get()) {
                                AppPreferences.setSettingsPpeForceShow(false);
                                dialogShowing.set(false);
                                AppUtils.setPrefBool("key_settings_ppe_show_already", true);
                            }
                        }
                    },
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            AppPreferences.setOffersAndPromotionsPopupsDontShowAgain(isChecked);
                        }
                    });
            // Labels are set after construction: close comes first and the promotion's own title
            // second, which is the text the click handler compares tags against.
            List<String> buttonTexts = Arrays.asList(AppUtils.getStringRes(R.string.common_button_close),
                    promotion.getButtonTitle());
            dialog.buttonTextIds = null;
            dialog.buttonLabels = buttonTexts;

            // commitAllowingStateLoss lets the dialog be added even after the state has been
            // saved, at the cost of losing it if that state is restored.
            getSupportFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
        }
    }

    /**
     * Method to trigger the first fragment
     */
    public final void showHomeFragment() {
        Fragment f;

        String focusedCategory = this.focusedCategory;
        // Tablets get a TabletDashboardFragment without arguments, so the focused category reaches
        // only the phone dashboard.
        if (DorsafenUtils.isTablet()) {
            f = new TabletDashboardFragment();
        } else {
            f = new DashboardFragment();
            Bundle b = new Bundle();
            b.putString("extra_focused_category", focusedCategory);
            f.setArguments(b);
        }
        dashboardFragment = f;
        // Storing the fragment first lets consumeBackPress find the dashboard's pager later.
        replaceFragmentWithFade(f, R.id.content_root_view, false, true);
    }

    // ---------------------------------------------------
    //
    // OVERRIDE METHODS
    //
    // ---------------------------------------------------

    /**
     * onCreate method
     *
     * @param savedInstanceState The saved instance state information.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity);

        // Scoped to this activity, so the view model outlives configuration changes.
        homeViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);

        RailViewUtils.setupToolbar(this, R.id.toolbar, false);
        SecondLevelScreen.updateFirstLevelScreen(SecondLevelScreen.FirstLevelLayer.TLM);

        // The Chromecast toolbar item is added only when the platform flag is set; search and
        // settings are always present.
        if (AssetRules.isPlatformFlagSet()) {
            setToolbarItems(Arrays.asList(SearchAndSettingActivity.ToolbarItem.CHROMECAST,
                    SearchAndSettingActivity.ToolbarItem.SEARCH,
                    SearchAndSettingActivity.ToolbarItem.SETTINGS));
        } else {
            setToolbarItems(Arrays.asList(SearchAndSettingActivity.ToolbarItem.SEARCH,
                    SearchAndSettingActivity.ToolbarItem.SETTINGS));
        }

        // Setting up the drawer
        setupDrawer();

        // Getting the focused category
        if (getIntent() != null) {
            focusedCategory = getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.OPEN_MYTV_RAIL_SELECTED_CATEGORY_TITLE");
        }

        // With the menu-check extra present, the home fragment is deferred until initScreen's menu
        // reload emits on loggedOutLiveData; a null intent also skips it here.
        if (getIntent() != null && !getIntent().hasExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHECK_GET_MENU")) {
            showHomeFragment();
        }

        //try to show rating
        synchronized (RatingManager.class) {
            // The enabled check and every read and write of the rating state happen while holding
            // the RatingManager class lock.
            if (RatingManager.enabled) {
                RatingManager ratingManager = RatingManager.getInstance();
                if (ratingManager != null && !ratingManager.dismissed && ratingManager.canShowRating()) {
                    boolean showRating = false;
                    if (ratingManager.appState != null) {
                        FeedbackDialogParams params = ratingManager.config;
                        // Starting over when the app was updated since the last rating state
                        if (params != null && params.reset
                                && StringUtils.parseInt(AppDeviceInfo.getMajorVersion(), 0)
                                > StringUtils.parseInt(ratingManager.appState.version, 0)) {
                            ratingManager.appState = ratingManager.createInitialState();
                            ratingManager.saveState();
                        }
                        RatingManager.RatingState state = ratingManager.appState;
                        // The rating dialog is shown only when a state exists and feedback has not
                        // been sent yet.
                        if (state != null && !state.feedbackSent) {
                            showRating = true;
                        }
                    }
                    if (showRating) {
                        // Marking it dismissed first keeps later onCreate calls from offering the
                        // dialog again on this manager instance.
                        ratingManager.dismissed = true;
                        showRatingDialog();
                    } else {
                        // Retrying to send pending user feedback
                        String pendingFeedback = AppPreferences.getRatingUserFeedbackBody();
                        Properties properties = AppConfig.configProperties;
                        String maxRetries = null;
                        if (properties != null) {
                            maxRetries = properties.getProperty("app.cm.m.r");
                        }
                        if (!TextUtils.isEmpty(pendingFeedback)) {
                            // The stored count defaults to the configured maximum, or 5 when that
                            // value is missing or unparseable; for example, the first retry stores
                            // 4, and once the count reaches 0 no further tries are made.
                            int retries = AppUtils.getPrefInt("key_settings_rating_user_feedback_retries",
                                    StringUtils.parseInt(maxRetries, 5));
                            if (retries > 0) {
                                retries--;
                                AppUtils.setPrefInt("key_settings_rating_user_feedback_retries", retries);
                                // The count is lowered even when no config exists and no mail
                                // thread starts.
                                if (ratingManager.config != null) {
                                    new FeedbackMailThread(ratingManager, true, pendingFeedback).start();
                                }
                            }
                        }
                    }
                }
            }
        }

        if (RailViewUtils.getStoredDeepLinkResult() != null) {
            startActivity(DeepLinkActivity.createIntent(this));
        }
    }

    @Override
    public void refreshContent() {
        RailViewUtils.setupToolbarTitle(HomeActivity.this, R.id.toolbar, AppUtils.getStringRes(R.string.app_name));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(ThirdPartyAppsResult appsResult) {
        // remove returns true only for a session key this activity dispatched, and it consumes
        // that key, so each reply is handled once; other replies go to the superclass.
        if (pendingDeeplinkIds.remove(appsResult.message)) {
            if (appsResult.apps != null) {
                appsResult.apps.size();
            }
            if (appsResult.apps != null && !appsResult.apps.isEmpty()) {
                // Only the first returned app is used, and the dialog gets no deeplink string,
                // just the app.
                showPpeDialog(null, appsResult.apps.get(0), promotions);
            }
        } else {
            super.onEventMainThread(appsResult);
        }
    }

    @Override
    public void initScreen() {
        SecondLevelScreen.updateFirstLevelScreen(SecondLevelScreen.FirstLevelLayer.TLM);

        Intent intent = getIntent();

        Bundle newNotificationExtras = RailViewUtils.getNewNotificationExtras(intent, "key_start_notification_flow_settings");

        AssetNotifier.NotificationType notificationType = RailViewUtils.getTypeExtra(newNotificationExtras);

        // Storage or Wi-Fi notification types take priority over every intent-driven page in this
        // chain.
        if (RailViewUtils.isStorageOrWifiType(notificationType)) {
            showDownloadErrorFragment(notificationType);
        } else if (intent != null && intent.hasExtra("com.calmetra.vodafonetv.intent.extra.OPEN_PRIVACY_SETTINGS")) {

            // Each extra is removed once handled, so a later initScreen with the same intent does
            // not open the page again.
            intent.removeExtra("com.calmetra.vodafonetv.intent.extra.OPEN_PRIVACY_SETTINGS");
            showSettingsPage();
        } else if (intent != null && intent.hasExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHANGE_PIN")) {

            intent.removeExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHANGE_PIN");
            showInsertPinDialog();
        } else if (intent != null && intent.hasExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHECK_MANDATORY_PIN_CHANGE")) {

            intent.removeExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHECK_MANDATORY_PIN_CHANGE");

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(InsertPinFragment.class.getCanonicalName());
            // The default PIN change prompt is skipped when an InsertPinFragment is already
            // visible.
            if (!(fragment != null && fragment.isVisible())) {
                //show dialog prompting for reset PIN
                RailViewUtils.showDefaultPinChangeDialog(getSupportFragmentManager(), null, null);
            }
        }

        if (intent != null && intent.hasExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHECK_GET_MENU")) {
            intent.removeExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHECK_GET_MENU");
            MenuContentGateway menuGateway = (MenuContentGateway) ProviderRegistry.getChannelCache();
            // The menu reloads on the io scheduler, and its results are delivered on the main
            // thread to the view model's success and error handlers.
            homeViewModel.addDisposable(menuGateway.loadMenuContent(ReloadCacheRequest.ReloadScope.PROFILE_RELATED, GetMenuRequest.MenuTrigger.CHANGE_PROFILE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(homeViewModel::onProfileAdded, homeViewModel::onProfileError));
            // Every emission of loggedOutLiveData rebuilds the home fragment; this is where the
            // fragment deferred in onCreate gets shown.
            homeViewModel.loggedOutLiveData.observe(this, aBoolean -> {
                showHomeFragment();
            });
        }

        // Because && binds tighter than ||, this reads: feature enabled AND (forced OR (not shown
        // already AND not opted out)), so force-show overrides the opt-out.
        if (AppPreferences.isSettingsPpeFeatureEnabled() &&
                (AppUtils.getBoolPrefOr("key_settings_ppe_force_show", false) ||
                        !AppUtils.getBoolPrefOr("key_settings_ppe_show_already", false) &&
                                !AppPreferences.isOffersAndPromotionsPopupsDontShowAgain())) {

            // The force flag is cleared before anything is shown, so a forced dialog is requested
            // once per initScreen.
            AppUtils.setPrefBool("key_settings_ppe_force_show", false);

            promotions = DorsafenUtils.getCouponsAndPromotions();

            if (promotions != null) {
                // Without an app id the dialog opens right away with the promotion's deeplink;
                // otherwise the app details are fetched first.
                if (promotions.getDeeplinkAppId() == null) {
                    showPpeDialog(promotions.getDeeplink(), null, promotions);
                } else {
                    ThirdPartyAppsRequest request = new ThirdPartyAppsRequest(AppUtils.getAppKeyName(),
                            new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                    ContentMergePaginationContext.MergeRules.SKIP,
                                    Collections.singletonList(ParentalValueOption.Option.show)),
                            Collections.singletonList(promotions.getDeeplinkAppId()), BaseRequest.AuthMode.NORMAL);

                    // The session key is recorded before dispatching, so the reply handled in
                    // onEventMainThread can be matched to this request.
                    pendingDeeplinkIds.add(request.sessionKey);
                    EventDispatcher.dispatchUpdate(request);
                }
            }
        }
    }

    /**
     * Handle the back button press to not exit.
     */
    @Override
    public boolean consumeBackPress() {
        // When the superclass has already consumed the press, the method falls through to the
        // final return true.
        if (!super.consumeBackPress()) {
            if (dashboardFragment != null && dashboardFragment instanceof DashboardFragment) {
                DashboardFragment p = DashboardFragment.class.cast(dashboardFragment);
                Fragment epgWeeklyFragment = null;

                DashboardFragment.DashboardPagerAdapter adapter = p.pagerAdapter;
                if (adapter != null) {
                    // The current page index is mapped through tabPositions to the key of its
                    // fragment in fragmentsById.
                    epgWeeklyFragment = adapter.fragmentsById.get(adapter.tabPositions.get(p.currentPage));
                }

                //adding back button hookup on EPG
                if (epgWeeklyFragment != null && epgWeeklyFragment instanceof TvGuideFragment) {

                    // When the TV guide closes an open overlay, the press is used up by that and
                    // the app stays in front.
                    if (TvGuideFragment.class.cast(epgWeeklyFragment).dismissOverlay(false)) {
                        return true;
                    }
                }
            }

            // Otherwise the task moves to the background instead of finishing, so the home screen
            // is never closed by back.
            moveTaskToBack(false);
            return true;
        }

        return true;
    }

    /**
     * Called when any change related to network connectivity has occurred.
     */
    @Override
    public void onNetworkChanged() {
        // No implementation
    }
}
