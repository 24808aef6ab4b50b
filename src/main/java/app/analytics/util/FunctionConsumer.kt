package app.analytics.util

import io.reactivex.functions.Consumer

/**
 * consumer pattern with lambda function
 */
class FunctionConsumer(@JvmField val action: (Any) -> Unit) : Consumer<Any> {
    /**
     * Forwards every value unchanged to the wrapped lambda.
     */
    override fun accept(o: Any) {
        action(o)
    }
}
