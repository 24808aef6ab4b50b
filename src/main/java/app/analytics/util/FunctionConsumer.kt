package app.analytics.util

import h.a.l.d_2

/**
 * consumer pattern with lambda function
 */
class FunctionConsumer(@JvmField val action: (Any) -> Unit) : d_2<Any> {
    /**
     * Forwards every value unchanged to the wrapped lambda.
     */
    override fun accept(o: Any) {
        action(o)
    }
}
