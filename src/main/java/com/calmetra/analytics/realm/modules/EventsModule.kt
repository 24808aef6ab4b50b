/*
 * Lists the model classes that make up the analytics events schema in one Realm library module, so
 * a Realm configuration can register all of them at once.
 */
package com.calmetra.analytics.realm.modules

import app.config.DispatchRecord
import app.analytics.event.ActionData
import app.analytics.event.ApiCall
import app.analytics.event.BackgroundPlayerData2
import app.analytics.event.Event
import app.analytics.event.EventContext
import app.analytics.event.IntRange
import app.analytics.event.RailInfo
import app.analytics.event.Session2
import app.analytics.event.TargetDevice
import app.analytics.event.TechnicalData
import io.realm.annotations.RealmModule

/**
 * With library set to true, a Realm configuration that uses these classes must name this module
 * explicitly.
 */
@RealmModule(classes = [Event::class, Session2::class, TechnicalData::class, ActionData::class, ApiCall::class, TargetDevice::class, RailInfo::class, IntRange::class, DispatchRecord::class, BackgroundPlayerData2::class, EventContext::class], library = true)
class EventsModule
