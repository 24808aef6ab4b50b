package app.device.event;

/**
 * Posted when the height of the remote bar changed; the new height is in
 * VodafoneTVApp.remoteBarHeight.
 */
public class RemoteBarHeightEvent {
}
