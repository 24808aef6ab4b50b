/*
 * Runs a service that sends batched analytics events on a single background HandlerThread.
 * onCreate reads the collection rules from the AnalyticsManager configuration, starts one
 * DispatcherHandler for each eligible rule, schedules a recurring technical data event and
 * registers a receiver for the event-added broadcast. Each dispatcher sends its rule's batch
 * through persistQueue and then re-arms itself after the rule's frequency. Incoming events either
 * push a dispatcher's timer back or trigger an immediate send. The maps, thread and receiver live
 * in the companion object, so they are shared by all service instances; clearResources tears them
 * down on onDestroy, or when onCreate finds isRunning still set.
 */
package com.calmetra.analytics.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import analytics.sdk.AnalyticsManager
import app.config.CollectionRule
import app.config.DispatchRecord
import app.telemetry.events.LogLevel
import analytics.dispatch.sendBatch
import app.analytics.events.ControlQueryTransaction
import app.analytics.events.DatabaseManager
import app.analytics.event.Event
import java.text.MessageFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

class BatchService : Service() {

    /**
     * Created in onCreate on the shared handler thread; clearResources removes its pending
     * messages.
     */
    private var technicalDataHandler: TechnicalDataHandler? = null

    /**
     * Returning null means the service cannot be bound and is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        log("onCreate | isRunning={0}", isRunning)

        // A set flag means companion state from an earlier instance is still live, so its
        // dispatchers, receiver and thread are released before new ones are built.
        if (isRunning) {
            clearResources()
        } else {
            isRunning = true
        }

        // When the app is in the background, the service promotes itself to the foreground with an
        // ongoing notification.
        if (AnalyticsManager.inBackground) {
            log("onCreate - send startForeground")

            // On Android O and later a notification needs a channel; the channel is created once
            // and reused afterwards. If AnalyticsManager.instance is null the builder is null, and
            // startForeground is skipped.
            val builder: Notification.Builder? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Get the NotificationManager.
                AnalyticsManager.instance?.let {
                    val notificationManager = it.context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    // Create a NotificationChannel with a unique ID and a name.
                    if (notificationManager.getNotificationChannel("SERVICE_ID") != null) {
                        Notification.Builder(it.context, "SERVICE_ID")
                    } else {
                        val channel = NotificationChannel("SERVICE_ID", "Service Channel", NotificationManager.IMPORTANCE_NONE)
                        notificationManager.createNotificationChannel(channel)
                        Notification.Builder(it.context, "SERVICE_ID")
                    }
                }

            } else {
                Notification.Builder(this)
            }

            if (builder != null) {
                val notification = builder.setOngoing(true)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build()

                log("startForeground")

                startForeground(101, notification)
            }
        } else {
            log("onCreate - no need to send startForeground")
        }

        // Get the HandlerThread's Looper and use it for our Handler
        handlerThread = HandlerThread("")
        // Dispatchers, the technical data handler and posted receiver work all use this one
        // looper, so their messages run one after another.
        handlerThread!!.start()
        generalHandler = Handler(handlerThread!!.looper)

        val analyticsInterface = AnalyticsManager.instance
        val config = analyticsInterface?.config

        // Exceptions are only read when the configuration has collection rules
        if (config?.dataCollection != null) {
            // Only rules with a non-empty eventId, at least one event type, a mode other than OFF
            // and a frequency get a dispatcher. A later rule with the same eventId replaces the
            // map entry. An event type listed by two rules maps to the last one.
            config.dataCollection?.forEach { queue ->
                if (!TextUtils.isEmpty(queue.eventId) && queue.eventTypeIds.isNotEmpty() && queue.configMode !== LogLevel.OFF && queue.hasFrequency()) {
                    dispatchers[queue.eventId] = DispatcherHandler(handlerThread!!.looper, queue)
                    dispatchers[queue.eventId]?.sendEmptyMessage(START_DISPATCH_EVENT)
                    queue.eventTypeIds.forEach {
                        queuesByEventId[it] = queue
                    }
                }
            }

            val filters = config.eventsExceptions?.events
            // Every event type listed here ends up as a key in eventTypeById, whatever its mode,
            // and the receiver then ignores events of that type.
            filters?.forEach { filter ->
                filter.eventTypeIds?.forEach { eventTypeId ->
                    eventTypeById[eventTypeId] = filter.configMode
                }
            }
        }

        technicalDataHandler = TechnicalDataHandler(handlerThread!!.looper)
        technicalDataHandler?.let {
            log("Starting technical data creator... [freq={0} mins]", TECHNICAL_DATA_FREQUENCY)
            // The first technical data event fires 2 seconds after start, then every
            // TECHNICAL_DATA_FREQUENCY minutes.
            it.sendEmptyMessageDelayed(CREATE_TECH_DATA, 2000)
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("com.calmetra.analytics.broadcast.action.EVENT_ADDED")

        AnalyticsManager.instance?.context?.registerReceiver(eventsReceiver, intentFilter)

        super.onCreate()
    }

    override fun onDestroy() {
        log("onDestroy")
        super.onDestroy()
        isRunning = false
        clearResources()
    }

    /**
     * START_NOT_STICKY tells the system not to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        log("onStartCommand")
        return START_NOT_STICKY
    }

    private fun clearResources() {
        log("clearResources")

        // Dispatchers are cancelled before the map is cleared, because once the entries are
        // removed their pending messages can no longer be reached.
        dispatchers.forEach { it.value.cancel() }

        technicalDataHandler?.let {
            log("Cancelling technical data")
            it.removeMessages(CREATE_TECH_DATA)
        }

        try {
            AnalyticsManager.instance?.context?.unregisterReceiver(eventsReceiver)
        } catch (e: IllegalArgumentException) {
            // If a receiver is already unregistered, it throws an IllegalArgumentException
        }

        dispatchers.clear()
        queuesByEventId.clear()
        handlerThread?.quit()
        generalHandler?.removeCallbacksAndMessages(null)
    }

    class TechnicalDataHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            try {
                log("Creating a technical data event")

                AnalyticsManager.instance?.eventStore?.sendTechnicalData()
            } catch (e: Exception) {
                log("Error creating technical data event")
            }

            // The handler reschedules itself even when sending fails, so the 15-minute cycle
            // continues until clearResources removes the message.
            sendEmptyMessageDelayed(CREATE_TECH_DATA, TimeUnit.MINUTES.toMillis(TECHNICAL_DATA_FREQUENCY.toLong()))
        }
    }

    class DispatcherHandler(looper: Looper, private val queue: CollectionRule) : Handler(looper) {

        fun cancel() {
            log("Cancelling dispatcher {0}...", queue.eventId)
            removeMessages(DISPATCH_EVENT)
        }

        /**
         * The rule frequency is in seconds; for example, 60 becomes a delay of 60000 ms.
         */
        fun scheduleNext() {
            sendEmptyMessageDelayed(DISPATCH_EVENT, TimeUnit.SECONDS.toMillis(queue.frequency.toLong()))
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                START_DISPATCH_EVENT -> {
                    log(
                        "startDispatcher {0} starting... [freq={1}s | limit={2} | maxSize={3} | default={4}]",
                        queue.eventId,
                        queue.frequency,
                        queue.batchLimit,
                        queue.maxSize,
                        queue.enabledByDefault
                    )

                    val batches = ArrayList<DispatchRecord>()
                    var nextTimestamp: Long? = null

                    // ControlQueryTransaction fills batches from the database, and the first
                    // record's timestamp is taken as the rule's last dispatch time.
                    val realmInstance = DatabaseManager.getRealmInstance()
                    realmInstance?.let {
                        it.executeTransaction(ControlQueryTransaction(queue, batches))
                        it.close()
                    }

                    if (batches.isNotEmpty()) nextTimestamp = batches[0].timestamp

                    // The clock is shifted by the SDK time offset so that it is comparable with
                    // the stored timestamps.
                    val timeDifference = AnalyticsManager.instance?.sdkInterface?.getTimeOffset() ?: -1L
                    val currentTimestamp = System.currentTimeMillis() + timeDifference
                    val originalTimestampDiff = TimeUnit.SECONDS.toMillis(queue.frequency.toLong())

                    // check to know if we should start an individual collector
                    if (nextTimestamp == null || currentTimestamp - nextTimestamp >= originalTimestampDiff && !queue.inProgress.get()) {
                        persistQueue(queue)
                        scheduleNext()
                        log("startDispatcher {0} scheduleDispatch... original delay  {1}s]", queue.eventId, queue.frequency)
                    } else {
                        // This waits out the rest of the period. For example, with a period of
                        // 60000 ms and 45000 ms elapsed, it waits 15000 ms. If the period has
                        // passed but a dispatch is in progress, the value is negative, and Handler
                        // treats it as zero.
                        val nextDelay = originalTimestampDiff - (currentTimestamp - nextTimestamp)
                        sendEmptyMessageDelayed(DISPATCH_EVENT, nextDelay)
                        log("startDispatcher {0} scheduleDispatch... delay {1}ms]", queue.eventId, nextDelay)
                    }
                }
                else -> {
                    // Other type of messages.
                    persistQueue(queue)
                    // Each dispatch schedules the next full-period dispatch.
                    scheduleNext()
                }
            }
        }
    }

    companion object {
        /**
         * The message codes tell DispatcherHandler's startup message apart from its periodic
         * dispatch. TECHNICAL_DATA_FREQUENCY is in minutes.
         */
        private const val START_DISPATCH_EVENT = 102
        private const val DISPATCH_EVENT = 101
        private const val CREATE_TECH_DATA = 101
        private const val TECHNICAL_DATA_FREQUENCY = 15

        @JvmField
        protected var isRunning = false

        internal lateinit var handlerThread: HandlerThread
        internal lateinit var generalHandler: Handler

        /**
         * Used by restartDispatcher and clearResources to find and cancel a rule's handler.
         */
        private val dispatchers = HashMap<String, DispatcherHandler>() // collector by eventId

        private val queuesByEventId: MutableMap<Int, CollectionRule> = HashMap() // eventTypeId, config
        /**
         * The presence of a key is enough to suppress an event type; the stored mode itself is not
         * read here.
         */
        private val eventTypeById: MutableMap<Int, Int> = HashMap() // eventTypeId, configMode

        /**
         * Registered in onCreate for the event-added action, it routes each event to the rule that
         * owns its event type.
         */
        private val eventsReceiver: BroadcastReceiver = object : EventsReceiver() {
            override fun onReceive(context: Context?, event: Event) {
                if (event.eventType in eventTypeById) return

                val queue = queuesByEventId[event.eventType] ?: return

                if (queue.hasFrequency() && queue.isOn) {
                    log("Notifying {0} to {1}:{2}", queue.eventId, event.eventType, event.eventTime)
                    // For periodic rules, a new event cancels the pending dispatch and starts a
                    // full period again, so steady traffic keeps pushing the send later. The work
                    // is posted to the background thread.
                    if (!queue.isDispatchOnGoing()) {
                        generalHandler.post { restartDispatcher(queue) }
                    } else {
                        log("Event not dispatched: busy - ", queue.inProgress)
                    }
                } else if (queue.isImmediateDispatch && queue.isOn) {
                    log("Dispatching {0} to {1}:{2}", queue.eventId, event.eventType, event.eventTime)
                    generalHandler.post { persistQueue(queue) }
                }
            }
        }

        /**
         * Does nothing for a null rule or one that has no dispatcher, such as a rule that was
         * filtered out in onCreate.
         */
        fun restartDispatcher(queue: CollectionRule?) {
            if (queue == null) return

            val dispatcher = dispatchers[queue.eventId] ?: return
            dispatcher.cancel()
            dispatcher.scheduleNext()
        }

        /**
         * A null-tolerant wrapper around sendBatch, used by both the dispatchers and the receiver.
         */
        fun persistQueue(queue: CollectionRule?) {
            queue?.let {
                sendBatch(it)
            }
        }

        // Formats a debug message with its arguments.
        private fun log(message: String, vararg args: Any?) {
            MessageFormat.format(message, *args)
        }
    }
}
