/*
 * Records one network call: API name, response status code and elapsed time.
 */
package com.calmetra.vodafonetv.lib.event.request.analytics

import app.model2.SerializableModel

data class NetworkHitRequest(val apiName: String, val statusCode: Int, val timeInterval: Long) : SerializableModel()
