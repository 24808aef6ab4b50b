/*
 * Passes remote-control SDK results to subscribers through the single RemoteEventBus, each on its
 * own subject. Status updates, unpairing and every cast result except REPLACED also call
 * StatusHandler.cancelPending(); status updates cancel before they are posted.
 */
@file:JvmName("RemoteAnalytics")

package app.remote.status

import com.calmetra.remotesdk.model.CompanionDevice
import com.calmetra.remotesdk.model.RemoteStatus
import com.calmetra.remotesdk.model.chromecast.enums.CastResult

import app.cast.discovery.DiscoveryEvent
import remote.events.RemoteEventBus

fun postRemoteStatus(remoteStatus: RemoteStatus?) {
    // A null status returns before cancelPending(), so nothing is cancelled and nothing is
    // emitted.
    if (remoteStatus == null) return
    remoteStatus.let {
        StatusHandler.cancelPending()
        RemoteEventBus.getInstance()?.statusSubject?.onNext(remoteStatus)
    }
}

fun postCastResult(result: Int) {
    // The integer code is turned into a CastResult, and its toString() text is what
    // castResultSubject subscribers receive.
    val castResult = CastResult.getCastResult(result)
    // A REPLACED result still reaches subscribers but skips the cancelPending() call.
    if (castResult != CastResult.REPLACED) {
        StatusHandler.cancelPending()
    }
    RemoteEventBus.getInstance()?.castResultSubject?.onNext(castResult.toString())
}

fun postConnectedDevice(companionDevice: CompanionDevice) {
    companionDevice.isConnected
    RemoteEventBus.getInstance()?.deviceSubject?.onNext(companionDevice)
}

/**
 * Subscribers are notified before cancelPending() runs.
 */
fun postDeviceUnpaired() {
    RemoteEventBus.getInstance()?.pairingEventSubject?.onNext(DiscoveryEvent.DEVICE_UNPAIRED)
    StatusHandler.cancelPending()
}
