/*
 * Volley GET request for one event whose response BooleanParser turns into a Boolean. Url,
 * payload, parser and listeners go to BaseRequest, while the headers and marker parameters are
 * ignored and null is passed in BaseRequest's third argument.
 */
package analytics.realtime

import app.analytics.parser.BooleanParser
import com.android.volley.Request
import com.android.volley.Response
import kotlin.jvm.internal.DefaultConstructorMarker

class RealTimeEventRequest(url: String, headers: Map<String, String>?, parser: BooleanParser,
                           successListener: Response.Listener<Boolean>,
                           errorListener: Response.ErrorListener,
                           payload: String?,
                           marker: DefaultConstructorMarker?
) : BaseRequest<Boolean>(Request.Method.GET, url, null, payload, parser, successListener, errorListener) {
}
