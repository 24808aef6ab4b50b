package app.viewmodel.home.events

import androidx.lifecycle.MutableLiveData
import app.access.StorageHolder
import app.analytics.bus.AnalyticsBus
import app.login.ui.BaseRequestViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class EventsViewModel : BaseRequestViewModel() {
    // Receives true whenever an ad event is published
    @JvmField
    val eventLiveData = MutableLiveData<Boolean>()
    override fun reload() {}
    override fun observeSources() {
        super.observeSources()
        // Each ad event only posts true; postValue allows this to run off the main thread.
        addDisposable(AnalyticsBus.adEvents.subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation()).subscribe {
                    eventLiveData.postValue(true)
            })

        // Clear the stored seasons in the background; failures are only reported
        addDisposable(Single.create<Boolean> { emitter ->
            StorageHolder.getStorage()?.clearSeasons()
            // Emits true even when there is no storage, since the clear call is skipped on null.
            emitter.onSuccess(true)
        }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // nothing to do on success
            }, {
                // Only errors are reported to Crashlytics; success needs no handling.
                if (it != null) {
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
            }))
    }
}
