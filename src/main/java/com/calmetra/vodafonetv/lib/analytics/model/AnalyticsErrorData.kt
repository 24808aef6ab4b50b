/*
 * Carries one analytics error: an optional error code, the app section that triggered it, and the
 * optional asset, channel and content type involved.
 */
package com.calmetra.vodafonetv.lib.analytics.model

import com.calmetra.vodafonetv.lib.model.Asset
import com.calmetra.vodafonetv.lib.model.Channel

import app.analytics2.AppSection
import app.analytics2.ContentType2
import app.model2.SerializableModel

data class AnalyticsErrorData(val errorCode: String?, val trigger: AppSection,
                              val asset: Asset?, val channel: Channel?, val contentType: ContentType2?) : SerializableModel()
