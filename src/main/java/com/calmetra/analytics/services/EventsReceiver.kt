package com.calmetra.analytics.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.event.Event

/**
 * Receives the EVENT_ADDED broadcast sent after events are stored, and hands on an event that
 * carries the type id of the first stored event.
 */
abstract class EventsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val event = Event()
        event.eventType = intent?.getIntExtra("com.calmetra.analytics.broadcast.extra.EVENT_TYPE_ID", 0) ?: 0
        onReceive(context, event)
    }

    abstract fun onReceive(context: Context?, event: Event)
}
