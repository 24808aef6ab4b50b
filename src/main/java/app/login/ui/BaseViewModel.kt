/*
 * A base ViewModel that collects Rx subscriptions and disposes them in onCleared. It also sends
 * analytics error events, except for kids profiles. Subclasses register subscriptions through
 * addDisposable.
 */
package app.login.ui

import androidx.lifecycle.ViewModel
import app.access.RatingManager
import app.analytics.tracking.AnalyticsHelper
import app.analytics2.AppSection
import app.model2.AssetAccessType
import app.model2.ProfileType
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp
import com.calmetra.vodafonetv.lib.model.Asset
import com.calmetra.vodafonetv.lib.model.Channel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {

    val compositeDisposable = CompositeDisposable()
    /**
     * Evaluated once when the view model is created, from VodafoneTVLibApp.deviceType.
     */
    val isKidsProfile: Boolean = ProfileType.KIDS == VodafoneTVLibApp.deviceType

    open fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun trackAnalyticsEvent(message: String?, section: AppSection?, asset: Asset?, channel: Channel?, assetAccessType: AssetAccessType?, isLive: Boolean?) {
        // Nothing is sent without a section or for a kids profile; otherwise the rating is blocked
        // first.
        if (section != null && !isKidsProfile) {
            RatingManager.blockRating()
            var live: Boolean? = isLive
            // An explicit isLive wins, otherwise it is LIVE access. With both null, live stays
            // null.
            if (isLive == null && assetAccessType != null) {
                // calculate isLive value
                live = AssetAccessType.LIVE == assetAccessType
            }
            // The content type comes from the access type when one is given, otherwise from the
            // asset and live flag.
            AnalyticsHelper.sendErrorEvent(
                    message,
                    section,
                    asset,
                    channel,
                    if (assetAccessType == null) AnalyticsHelper.contentTypeOf(asset, live) else AnalyticsHelper.contentTypeOfOffer(assetAccessType, live))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Once disposed, the composite also disposes any subscription added later.
        compositeDisposable.dispose()
    }
}
