/*
 * Shows one level of the GDPR privacy-consent options and saves the user's choices through
 * SettingsPrivacyViewModel. When the view is created it reads a parent level and the full settings
 * tree from the arguments. With no parent it loads the settings in the background; otherwise it
 * binds the passed level directly. LiveData from the view model drives the toolbar title, the
 * message text and the result dialog in showError. retryAllowed lets a save start only once until
 * it is reset, and back navigation returns to the parent GDPR level or to the main settings list.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.lib.model.SettingGdpr;

import app.resources.StringResourceIds;
import app.badge.RailViewUtils;
import app.badge.IntentFactory;
import app.settings2.SettingsPrivacyViewModel;
import app.analytics.tracking.AppUtils;
import app.ads.gdpr.SettingGdprResponse;
import app.config.request.ConfigRequest;
import app.channel.provider.ProviderRegistry;
import app.kaltura.session.ServiceFactory;
import app.channels.GdprConsentManager;

import io.reactivex.Single;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrivacyConsentOptionsFragment extends BaseSettingsFragment {

    public View rootView;
    public LinearLayout loadingLayout;
    public TextView messageView;
    public TextView subtitleView;
    public View contentView;
    public SettingsPrivacyViewModel viewModel;
    /**
     * Gate for the save button, where true means a save may start. The first tap clears it;
     * onResume and closing a non-enabled result dialog set it again.
     */
    public AtomicBoolean retryAllowed = new AtomicBoolean(true);

    /**
     * Listener to this fragment's click events.
     */
    public final View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.tv_button:
                // getAndSet(false) returns true only for the first tap after a reset, so repeated
                // taps do not call saveOptions again while a save is pending.
                if (retryAllowed.getAndSet(false)) {
                    setLoadingVisible(true);
                    viewModel.saveOptions();
                }
                break;
            case R.id.iv_back_arrow:
                closeDrawer();
                break;
            default:
                break;
        }
    };

    @Override
    public boolean handleBackPressed() {
        SettingGdpr parent = null;

        // With no view model, or on the top-level view, parent stays null and the method falls
        // through to the main settings screen; otherwise findParent looks up the level above
        // within parentSetting.
        if (viewModel != null)
            parent = viewModel.isParentView
                ? null
                : viewModel.findParent(viewModel.parentSetting);

        if (parent != null) {
            Fragment fragment = new GdprSettingsFragment();
            Bundle arguments = new Bundle();
            // The parent becomes the level shown next, and the same full tree is passed on so
            // GdprSettingsFragment can keep stepping up from there.
            arguments.putSerializable("com.calmetra.vodafonetv.intent.extra.PRIVACY_FILE_GDPR", parent);
            arguments.putSerializable("com.calmetra.vodafonetv.intent.extra.PRIVACY_GDPR_ALL_SETTINGS", viewModel.parentSetting);
            fragment.setArguments(arguments);
            SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
            AbstractActivity abstractActivity = getAbstractActivity();
            if (abstractActivity != null) {
                abstractActivity.navigateToFragment(fragment, false, transitionType);
            }
            return true;
        }

        Fragment fragment = new app.settings.SettingsFragment();
        SearchAndSettingActivity.TransitionType transitionType = SearchAndSettingActivity.TransitionType.SLIDE_OUT;
        AbstractActivity abstractActivity = getAbstractActivity();
        if (abstractActivity != null) {
            abstractActivity.navigateToFragment(fragment, false, transitionType);
        }
        return false;
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }

    @Override
    public void refreshUi() {
        // do nothing
    }

    public void showError(ConfigRequest response) {
        Throwable error = response.throwable;
        setLoadingVisible(false);
        // Hides the spinner and shows a one-button dialog whose text comes from the error code in
        // response. When it closes, an enabled response sends the app home; otherwise retry is
        // re-armed and the screen steps back as if Back were pressed.
        showDialog(AppUtils.getStringRes(R.string.privacy_consent_error_title),
                IntentFactory.getErrorMessage(getContext(), response.error, StringResourceIds.class, null),
                Collections.singletonList(R.string.common_button_ok),
                () -> {
                    if (response.enabled) {
                        if (getAbstractActivity() != null) {
                            getAbstractActivity().goHome(true);
                        }
                    } else {
                        retryAllowed.set(true);
                        handleBackPressed();
                    }
                });
    }

    /**
     * Alternates the loading progress visibility.
     * @param visible {@code true} if loading should be visible; {@code false} otherwise.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingLayout != null) {
            if (visible) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        retryAllowed.set(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SettingGdpr parentSetting = null;
        SettingGdpr gdprSetting = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("com.calmetra.vodafonetv.intent.extra.PRIVACY_FILE_GDPR")) {
                try {
                    // A missing or wrongly typed value is swallowed and leaves the variable null,
                    // which below means a fresh background load instead of binding a passed level.
                    parentSetting = (SettingGdpr) getArguments().get("com.calmetra.vodafonetv.intent.extra.PRIVACY_FILE_GDPR");
                } catch (Exception ignore) {
                }
            }
            if (getArguments().containsKey("com.calmetra.vodafonetv.intent.extra.PRIVACY_GDPR_ALL_SETTINGS")) {
                try {
                    gdprSetting = (SettingGdpr) getArguments().get("com.calmetra.vodafonetv.intent.extra.PRIVACY_GDPR_ALL_SETTINGS");
                } catch (Exception ignore) {
                }
            }
        }

        viewModel = new ViewModelProvider(this).get(SettingsPrivacyViewModel.class);
        // Reference comparison: true when both arguments are absent, so both are null, or when the
        // same object was passed as level and as tree.
        viewModel.isParentView = parentSetting == gdprSetting;

        // No level was passed, so the whole settings set is fetched. The Single runs
        // loadGdprSettings on the computation scheduler and calls bindFromSetting there too; load
        // errors go to RxJava's missing-error consumer rather than to showError.
        if (parentSetting == null) {
            ProviderRegistry.getGdprSource();
            ServiceFactory.getConfigProvider();
            ServiceFactory.getSessionProvider();
            // Load the settings in the background and hand the result to the view model.
            viewModel.addDisposable(Single.create(GdprConsentManager::loadGdprSettings)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .subscribe(response -> viewModel.bindFromSetting((SettingGdprResponse) response), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
        } else {
            // A level was passed, so it is bound with its own options and the full tree, with no
            // load.
            viewModel.bindSetting(parentSetting, parentSetting.getOptions(), gdprSetting);
        }

        // first is the toolbar title and second the message; a null part leaves that view
        // unchanged, and the message view becomes visible only when a message arrives.
        viewModel.titleLiveData.observe(getViewLifecycleOwner(), titlePair -> {
            String title = titlePair.first;
            if (title != null) {
                RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), getView(), R.id.toolbar, title);
            }
            String message = titlePair.second;
            if (message != null) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }
        });
        // Each value posted to consentResult while the view is active goes through showError's
        // dialog.
        viewModel.consentResult.observe(getViewLifecycleOwner(), this::showError);
    }
}
