/*
 * The two consent choices, opted in or opted out, with no further data.
 */
package app.telemetry.events

enum class ConsentState {
    OPT_IN,
    OPT_OUT;
}
