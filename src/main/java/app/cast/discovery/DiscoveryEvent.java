/*
 * Three discovery events: a Chromecast detected, a device unpaired, and the search stopped.
 */
package app.cast.discovery;

public enum DiscoveryEvent {

  CHROMECAST_DETECTED,
  DEVICE_UNPAIRED,
  STOP_SEARCH
}
