/*
 * Shared singleton listener for single-event sends that only formats a success message and ignores
 * the Boolean result.
 */
package analytics.realtime

import com.android.volley.Response
import java.text.MessageFormat

object RealTimeEventSuccessListener : Response.Listener<Boolean> {

    override fun onResponse(response: Boolean?) {
        MessageFormat.format("Sent analytics event with success.")
    }
}
