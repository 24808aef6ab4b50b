package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.analytics.bus.AnalyticsBus
import app.login.ui.BaseRequestViewModel
import h.a.n.a

class HomeViewModel : BaseRequestViewModel() {
    // Receives true whenever an app event is published
    val eventLiveData = MutableLiveData<Boolean>()
    override fun reload() {}
    override fun observeSources() {
        super.observeSources()
        // Each app event only posts true, so observers learn that an event happened but not which
        // one.
        addDisposable(AnalyticsBus.appEvents.k(a.a_4).g(a.a_4).h { _ -> eventLiveData.postValue(true) })
    }
}
