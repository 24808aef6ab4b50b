package app.analytics.bus

import app.model.ChannelHolder
import app.model.OptionHolder
import app.model.AppForegroundEvent
import app.model.AppBackgroundEvent
import app.model.RefreshRequest
import app.model2.BatchRequestType
import app.model2.SerializableModel
import app.network.result.DownloadState2
import app.network.result.RootDetectionResult
import app.network.result.SessionResult
import app.result.kaltura.PropertiesResult
import app.epg.response.BooleanFlagResponse
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsActionData
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsErrorData
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsP2PPData
import com.calmetra.vodafonetv.lib.event.request.analytics.NetworkHitRequest
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object AnalyticsBus {

    class RefreshEvent

    /**
     * Every subject is wrapped with toSerialized so onNext can be called from several threads
     * without breaking Rx emission rules.
     */
    val errorEvents: Subject<AnalyticsErrorData> = PublishSubject.create<AnalyticsErrorData>().toSerialized()
    val networkEvents: Subject<NetworkHitRequest> = PublishSubject.create<NetworkHitRequest>().toSerialized()
    val actionEvents: Subject<AnalyticsActionData> = PublishSubject.create<AnalyticsActionData>().toSerialized()
    val p2pEvents: Subject<AnalyticsP2PPData> = PublishSubject.create<AnalyticsP2PPData>().toSerialized()
    val pageEvents: Subject<OptionHolder> = PublishSubject.create<OptionHolder>().toSerialized()
    val playbackEvents: Subject<DownloadState2> = PublishSubject.create<DownloadState2>().toSerialized()
    /**
     * The only BehaviorSubject: new subscribers immediately get the latest value, starting with
     * the UNDEFINED holder posted in init.
     */
    val sessionStateEvents: Subject<ChannelHolder> = BehaviorSubject.create<ChannelHolder>().toSerialized()
    val recordEvents: Subject<BooleanFlagResponse> = PublishSubject.create<BooleanFlagResponse>().toSerialized()
    val catalogEvents: Subject<RootDetectionResult> = PublishSubject.create<RootDetectionResult>().toSerialized()
    val callbackEvents: Subject<PropertiesResult> = PublishSubject.create<PropertiesResult>().toSerialized()
    val refreshEvents: Subject<RefreshEvent> = PublishSubject.create<RefreshEvent>().toSerialized()
    val updateEvents: Subject<SessionResult> = PublishSubject.create<SessionResult>().toSerialized()
    val appEvents: Subject<AppForegroundEvent> = PublishSubject.create<AppForegroundEvent>().toSerialized()
    val adEvents: Subject<AppBackgroundEvent> = PublishSubject.create<AppBackgroundEvent>().toSerialized()
    val listUpdateEvents: Subject<RefreshRequest> = PublishSubject.create<RefreshRequest>().toSerialized()

    init {
        // Seeds the session state so subscribers never wait for a first emission.
        sessionStateEvents.onNext(ChannelHolder(BatchRequestType.UNDEFINED))
    }

    /**
     * Posts an analytics object to the bus for its type; other types are ignored.
     */
    fun postAnalytics(event: SerializableModel) {
        // Types other than the four listed are silently dropped; a type matching more than one
        // branch goes to the first match only.
        when (event) {
            is AnalyticsErrorData -> errorEvents.onNext(event)
            is NetworkHitRequest -> networkEvents.onNext(event)
            is AnalyticsActionData -> actionEvents.onNext(event)
            is AnalyticsP2PPData -> p2pEvents.onNext(event)
        }
    }

    /**
     * Posts an application event.
     */
    fun postDataEvent(event: AppForegroundEvent) = appEvents.onNext(event)

    /**
     * Posts a record event.
     */
    fun postRecordEvent(event: BooleanFlagResponse) = recordEvents.onNext(event)


    /**
     * Posts a callback event.
     */
    fun postNetworkState(event: PropertiesResult) = callbackEvents.onNext(event)

    /**
     * Goes to catalogEvents, not pageEvents.
     */
    fun postPageEvent(event: RootDetectionResult) = catalogEvents.onNext(event)

    fun postPlaybackEvent(event: DownloadState2) = playbackEvents.onNext(event)

    /**
     * Each call emits a fresh RefreshEvent instance; the event carries no data.
     */
    fun requestRefresh() = refreshEvents.onNext(RefreshEvent())

    /**
     * Feeds listUpdateEvents, not sessionStateEvents.
     */
    fun postSessionEvent(event: RefreshRequest) = listUpdateEvents.onNext(event)

    /**
     * Feeds pageEvents; page and list names are crossed between the post methods and subjects.
     */
    fun postListUpdate(event: OptionHolder) = pageEvents.onNext(event)
}
