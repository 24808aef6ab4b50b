/*
 * Holds the state of a consent or notice dialog and derives its titles. Consent results arrive in
 * onConsentResult. On success, a pending GDPR entry becomes current and is posted, or else
 * showConsentLiveData carries showError; failures go to consentResult. updateTitles reads
 * currentGdpr's type, consentOption and a stored first-time flag, so currentGdpr, and
 * consentOption for consents, must be set before it runs.
 */
package gdpr.consent;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.GDPR;

import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.config.request.ConfigRequest;
import app.device.chooser.GdprDialogFragment;

public class ConsentViewModel extends BaseConsentViewModel {

    public String appId;
    public GDPR pendingGdpr;
    public GDPR currentGdpr;
    public GdprDialogFragment.NoticeType consentOption;
    public MutableLiveData<GDPR> gdprLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showConsentLiveData = new MutableLiveData<>();
    public MutableLiveData<Pair<String, String>> titleLiveData = new MutableLiveData<>();
    public boolean showError = false;

    @Override
    public void postResult(ConfigRequest result) {
        consentResult.postValue(result);
        // Overriding postResult makes requestConsent's rejected-input path also switch the titles
        // to their error form.
        updateTitles(true);
    }

    @Override
    public void onConsentResult(ConfigRequest result) {
        if (result.success) {
            // A queued pendingGdpr moves the dialog to the next entry and is consumed once.
            if (pendingGdpr != null) {
                currentGdpr = pendingGdpr;
                pendingGdpr = null;
                gdprLiveData.postValue(currentGdpr);
            } else {
                showConsentLiveData.postValue(showError);
            }
        } else {
            consentResult.postValue(result);
        }
    }

    public final void updateTitles(boolean error) {
        String title;
        String subtitle = null;

        if (error) {
            // Error titles depend only on whether the entry is a notice.
            title = AppUtils.getStringRes(currentGdpr.getType().equals(GDPR.GdprType.NOTICE) ? R.string.privacy_notice_error_title : R.string.privacy_consent_error_title);
        } else {
            if (currentGdpr.getType().equals(GDPR.GdprType.NOTICE)) {
                title = AppUtils.getStringRes(R.string.privacy_notice_title);
            } else {
                // Ordinals 3 and 4 are the advertising consent options
                int ordinal = consentOption.ordinal();
                if (ordinal != 3 && ordinal != 4) {
                    title = AppUtils.getStringRes(R.string.privacy_consent_title);
                } else {
                    subtitle = consentOption.equals(GdprDialogFragment.NoticeType.PRIVACY_CONSENT_PERSONALIZED_ADS)
                            ? AppUtils.getStringRes(R.string.privacy_consent_subtitle_personalized_ads)
                            : AppUtils.getStringRes(R.string.privacy_consent_subtitle_ads);

                    String id = currentGdpr.getAppId();
                    // The setting defaults to true for an app id with no stored value, so updated
                    // is true only once the first-time flag has been stored as false.
                    boolean updated = !StorageHolder.getStorage().getBooleanSetting(id, "key_gdpr_consent_first_time", true);
                    // Without an appId the title needs no placeholder. Otherwise the appId is
                    // formatted into the chosen text.
                    if (TextUtils.isEmpty(appId)) {
                        title = updated
                                ? AppUtils.getStringRes(R.string.privacy_consent_updated_title_with_appid_missing)
                                : AppUtils.getStringRes(R.string.privacy_consent_title_with_appid_missing);
                    } else {
                        String text = updated
                                ? AppUtils.getStringRes(R.string.privacy_consent_updated_title_with_appid)
                                : AppUtils.getStringRes(R.string.privacy_consent_title_with_appid);
                        title = IntentFactory.formatString(text, appId);
                    }
                }
            }
        }
        // postValue lets this run from any thread, including the computation thread that delivers
        // consent results.
        titleLiveData.postValue(new Pair<>(title, subtitle));
    }

    @Override
    public void reload() {
    }
}
