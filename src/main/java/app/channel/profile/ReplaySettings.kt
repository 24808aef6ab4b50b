/*
 * Reads the replay and skip step lengths, in seconds, from ConfigHolder properties. It falls back
 * to 10 and 30 when a property is missing or not an integer.
 */
package app.channel.profile

import app.config2.ConfigHolder

object ReplaySettings {
    @JvmStatic
    fun getReplaySeconds(): Int = try {
        Integer.parseInt(ConfigHolder.properties.getProperty("Replay"))
    } catch (e: Exception) {
        10
    }

    @JvmStatic
    fun getSkipSeconds(): Int = try {
        Integer.parseInt(ConfigHolder.properties.getProperty("Skip"))
    } catch (e: Exception) {
        30
    }
}
