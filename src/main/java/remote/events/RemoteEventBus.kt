/*
 * Holds one lazily created bus of RxJava subjects, one per remote event kind, through which the
 * posting functions send devices, cast results, status and pairing events to any subscriber.
 */
package remote.events

import com.calmetra.remotesdk.model.AuthPairingInfo
import com.calmetra.remotesdk.model.CompanionDevice
import com.calmetra.remotesdk.model.RemoteStatus
import com.calmetra.remotesdk.model.VolumeInfo

import app.cast.discovery.DiscoveryEvent

import io.reactivex.subjects.PublishSubject

class RemoteEventBus {

    /**
     * Each subject is serialized, so onNext may be called from several threads. Being a
     * PublishSubject, it gives subscribers only events posted after they subscribe.
     */
    val connectSubject = PublishSubject.create<CompanionDevice>().toSerialized()
    val disconnectSubject = PublishSubject.create<CompanionDevice>().toSerialized()
    val deviceSubject = PublishSubject.create<CompanionDevice>().toSerialized()
    val castResultSubject = PublishSubject.create<String>().toSerialized()
    val volumeSubject = PublishSubject.create<VolumeInfo>().toSerialized()
    val statusSubject = PublishSubject.create<RemoteStatus>().toSerialized()
    val pairingSubject = PublishSubject.create<AuthPairingInfo>().toSerialized()
    val pairingEventSubject = PublishSubject.create<DiscoveryEvent>().toSerialized()

    companion object {

        private var instance: RemoteEventBus? = null

        // The lock ensures concurrent first calls create only one instance; later calls return
        // that same bus.
        @Synchronized
        fun getInstance(): RemoteEventBus? {
            if (instance == null) {
                instance = RemoteEventBus()
            }
            return instance
        }
    }
}
