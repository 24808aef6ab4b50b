/*
 * Listens to two analytics bus streams: any list update marks the flow completed, and each page
 * event decides which GDPR documents to show. On a page outside first-time use with no default
 * consent it posts noticeRequired instead. Otherwise it builds a list with the notice first and
 * the consent second, never the same object twice, and posts it with the FTU or privacy-consent
 * type.
 */
package app.viewmodel.gdpr;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.GDPR;

import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.GdprHelper;
import app.device.chooser.GdprDialogFragment;
import app.login.ui.BaseViewModel;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GdprViewModel extends BaseViewModel {

    public MutableLiveData<Pair<List<GDPR>, GdprDialogFragment.NoticeType>> consentResult =
            new MutableLiveData();

    public final MutableLiveData<Boolean> noticeRequired = new MutableLiveData<>();
    public MutableLiveData<Boolean> completed = new MutableLiveData<>();

    /**
     * Each call adds two more subscriptions, so calling it twice delivers every event twice.
     */
    public void loadConsent() {
        addDisposable(AnalyticsBus.listUpdateEvents //
                .subscribeOn(Schedulers.computation()) //
                .observeOn(Schedulers.computation()) //
                .subscribe(result -> completed.postValue(true)));

        addDisposable(AnalyticsBus.pageEvents //
                .subscribeOn(Schedulers.computation()) //
                .observeOn(Schedulers.computation()) //
                .subscribe(pageEvent -> {
                    boolean isFtu = pageEvent.enabled;
                    GDPR consent = GdprHelper.getDefaultGdpr(GDPR.GdprType.CONSENT);
                    if (!isFtu && consent == null) {
                        noticeRequired.postValue(true);
                        return;
                    }

                    // During first-time use the consent is kept only if it was not shown before.
                    // A missing consent stays missing.
                    if (isFtu && consent != null && !GdprHelper.isGdprConsentNotShown(consent.getAppId())) {
                        consent = null;
                    }
                    // Outside first-time use the notice is always dropped. In first-time use it is
                    // dropped when isNoticeVersionEmpty returns false for its app id.
                    GDPR notice = GdprHelper.getDefaultGdpr(GDPR.GdprType.NOTICE);
                    if (!isFtu || (notice != null && !GdprHelper.isNoticeVersionEmpty(notice.getAppId()))) {
                        notice = null;
                    }
                    // The consent takes a missing notice's place, and the identity check then
                    // stops it appearing twice. Example: outside first-time use with consent C,
                    // the list is [C] with PRIVACY_CONSENT_ONLY.
                    if (notice == null) {
                        notice = consent;
                    }

                    if (notice == consent) {
                        consent = null;
                    }

                    List<GDPR> gdprs = null;
                    if (notice != null) {
                        gdprs = new ArrayList<>();
                        gdprs.add(notice);

                        if (consent != null) {
                            gdprs.add(consent);
                        }
                    }
                    // Nothing is posted when neither document survives the checks.
                    if (gdprs == null) {
                        return;
                    }
                    GdprDialogFragment.NoticeType type =
                            isFtu ? GdprDialogFragment.NoticeType.FTU : GdprDialogFragment.NoticeType.PRIVACY_CONSENT_ONLY;
                    consentResult.postValue(new Pair<>(gdprs, type));
                }));
    }
}
