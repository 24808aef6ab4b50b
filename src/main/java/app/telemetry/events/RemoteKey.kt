/*
 * Remote control keys. Because id is a var, Kotlin generates both getId and setId.
 */
package app.telemetry.events

enum class RemoteKey(var id: String) {

    Swipe("Swipe"),
    Menu("Menu"),
    Back("BACK"),
    Exit("EXIT"),
    Up("UP"),
    Down("DOWN"),
    RC("RC"),
    OK("OK"),
    Search("SEARCH"),
    Stop("STOP")

}
