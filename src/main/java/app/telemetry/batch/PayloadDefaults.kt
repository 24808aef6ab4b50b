package app.telemetry.batch

import java.util.HashMap

/**
 * The map is a local in init, so it is dropped once construction ends and no instance keeps any
 * values.
 */
class PayloadDefaults {
    init {
        val values = HashMap<Any, Any>()
    }
}
