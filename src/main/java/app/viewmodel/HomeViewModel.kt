/*
 * Turns each app event from AnalyticsBus into a true value on eventLiveData. The work runs on the
 * computation scheduler, so the value is posted.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.analytics.bus.AnalyticsBus
import app.login.ui.BaseRequestViewModel
import io.reactivex.schedulers.Schedulers

class HomeViewModel : BaseRequestViewModel() {
    // Receives true whenever an app event is published
    @JvmField
    val eventLiveData = MutableLiveData<Boolean>()
    override fun reload() {}
    override fun observeSources() {
        super.observeSources()
        addDisposable(AnalyticsBus.appEvents.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe { _ -> eventLiveData.postValue(true) })
    }
}
