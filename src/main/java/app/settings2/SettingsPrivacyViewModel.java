/*
 * Shows a privacy setting, or a group of options, and saves opt-in changes. bindFromSetting and
 * bindSetting store the setting, its options and its parent, then post the options, the opt-in
 * state and a title and subtitle built from string resources. saveOptions toggles the whole group
 * through GdprConsentManager, or a single consent through requestConsent. Results come back to
 * onConsentResult: success posts doneLiveData, and failure posts consentResult.
 */
package app.settings2;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.AbstractGdpr;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.SettingGdpr;

import app.ads.gdpr.SettingGdprResponse;
import app.analytics.tracking.AppUtils;
import app.channel.provider.GdprGateway;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.GdprConsentSubmitter;
import app.channels.GdprConsentManager;
import kotlin.Triple;
import app.config.request.ConfigRequest;
import gdpr.consent.BaseConsentViewModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class SettingsPrivacyViewModel extends BaseConsentViewModel {

    public final MutableLiveData<Pair<String, String>> titleLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> textLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> optInLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<SettingGdpr>> optionsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> doneLiveData = new MutableLiveData<>();
    /**
     * When true, bindSetting posts no opt-in state and uses the generic privacy title.
     */
    public boolean isParentView = false;
    public SettingGdpr settingGdpr;
    public SettingGdpr parentSetting;
    public List<SettingGdpr> settingOptions;

    @Override
    public void onConsentResult(ConfigRequest result) {
        if (result.success) {
            doneLiveData.postValue(true);
        } else {
            consentResult.postValue(result);
        }
    }

    public void bindFromSetting(SettingGdprResponse result) {
        // The response's settings list becomes the options of a new root setting, and that root is
        // passed as its own parent.
        settingGdpr = new SettingGdpr(result.settings);
        bindSetting(settingGdpr, result.settings, settingGdpr);
    }

    public final void bindSetting(SettingGdpr setting, List<SettingGdpr> options, SettingGdpr parent) {

        // saveOptions, allOptedIn and findParent read these fields, so a bind must happen before
        // they are used.
        this.settingGdpr = setting;
        this.settingOptions = options;
        this.parentSetting = parent;

        if (options != null) {
            optionsLiveData.postValue(options);
        }

        if (!isParentView) {
            if (settingGdpr.hasOptions()) {
                // A group shows whether every option is opted in, and a single consent shows its
                // own flag. A notice posts nothing.
                optInLiveData.postValue(allOptedIn());
            } else if (settingGdpr.isConsent()) {
                optInLiveData.postValue(settingGdpr.isOptIn());
            }
        }

        String title;
        String subtitle = null;
        if (isParentView) {
            title = AppUtils.getStringRes(R.string.settings_privacy);
        } else if (settingGdpr.hasOptions()) {
            title = settingGdpr.getTitle();
            subtitle = AppUtils.getStringRes(R.string.privacy_consent_subtitle);
        } else {
            // A leaf setting uses its entry name when present. Otherwise it falls back to the
            // consent or notice string, and only consents get a subtitle.
            if (settingGdpr.isConsent()) {
                title = settingGdpr.getEntryName() != null
                        ? settingGdpr.getEntryName()
                        : AppUtils.getStringRes(R.string.settings_privacy_consent);
                subtitle = AppUtils.getStringRes(R.string.privacy_consent_subtitle);
            } else {
                title = settingGdpr.getEntryName() != null
                        ? settingGdpr.getEntryName()
                        : AppUtils.getStringRes(R.string.settings_privacy_notice);
            }
            textLiveData.postValue(settingGdpr.getText());
        }

        titleLiveData.postValue(new Pair<>(title, subtitle));
    }

    public void saveOptions() {
        // Nothing can be saved before a setting has been bound.
        if (settingGdpr == null) {
            return;
        }


        if (settingGdpr.hasOptions()) {
            // The save flips the group. If all options are in, the opted-in ones are sent to opt
            // out; otherwise the opted-out ones are sent to opt in. For example, options [in, out,
            // in] give allIn false, so only the one opted-out option is sent with optIn true.
            boolean allIn = allOptedIn();
            List<SettingGdpr> finalList = new ArrayList<>();

            for (SettingGdpr option : settingOptions) {
                if (allIn && option.isOptIn() || !allIn && !option.isOptIn()) {
                    finalList.add(option);
                }
            }

            // The list is empty only when there are no options. In that case the current state is
            // simply reposted.
            if (finalList.isEmpty()) {
                optInLiveData.postValue(allOptedIn());
            } else {
                GdprGateway gdprGateway = ProviderRegistry.getGdprSource();
                boolean optIn = !allIn;
                if ((GdprConsentSubmitter) gdprGateway == null) {
                    throw null;
                }
                GdprConsentManager consentService = new GdprConsentManager();
                List<Triple<GDPR.GdprType, String, List<String>>> updates = new ArrayList<>();
                // Only entries that name apps to update are sent
                for (AbstractGdpr gdpr : finalList) {
                    if (gdpr.getType() != null && gdpr.getType() != null && gdpr.getAppsToUpdate() != null
                            && !gdpr.getAppsToUpdate().isEmpty()) {
                        updates.add(new Triple<>(gdpr.getType(), gdpr.getGdprVersion(), gdpr.getAppsToUpdate()));
                    }
                }
                // With no option naming apps, a failed ConfigRequest goes to onConsentResult, so
                // the failure reaches consentResult and not doneLiveData.
                addDisposable((!updates.isEmpty() ? consentService.updateGdprVersion(updates, optIn) : Single.just(new ConfigRequest(false))).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(this::onConsentResult, Functions.ON_ERROR_MISSING));
            }

        } else {
            SettingGdpr parent = settingGdpr;
            // A setting without options is toggled on its own: its inverted flag is passed as the
            // update flag, so opting out sends a null version.
            boolean opt = !parent.isOptIn();
            requestConsent(parent.getType(), parent.getAppsToUpdate(), parent.getGdprVersion(), opt);
        }
    }

    /**
     * Searches depth-first below the given setting for the node whose options contain the bound
     * settingGdpr, and returns that parent or null.
     */
    public final SettingGdpr findParent(SettingGdpr parent) {
        if (parent != null && parent.hasOptions()) {
            for (SettingGdpr option : parent.getOptions()) {
                if (option.equals(settingGdpr)) {
                    return parent;
                } else if (option.hasOptions()) {
                    SettingGdpr result = findParent(option);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true for a null or empty option list, so a setting with no options counts as fully
     * opted in.
     */
    public final boolean allOptedIn() {
        if (settingOptions != null) {
            for (SettingGdpr gdpr : settingOptions) {
                if (!gdpr.isOptIn()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void reload() {
    }
}
