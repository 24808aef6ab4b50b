package app.telemetry.batch

import java.util.HashMap

/**
 * The map is a local in init, so it is dropped once construction ends and no instance keeps any
 * values.
 */
class PayloadDefaults {
    /**
     * Headers of the response this payload was parsed from; BaseRequest sets them after parsing.
     */
    var headers: Map<String, String>? = null

    init {
        val values = HashMap<Any, Any>()
    }
}
