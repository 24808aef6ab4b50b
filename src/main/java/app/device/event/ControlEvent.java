package app.device.event;

/**
 * Posted when a screen or dialog that covers the player controls comes or goes; show tells whether
 * the remote bar may be shown again.
 */
public class ControlEvent {
    public final boolean show;

    public ControlEvent(boolean show) {
        this.show = show;
    }
}
