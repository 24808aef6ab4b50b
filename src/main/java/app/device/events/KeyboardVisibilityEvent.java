package app.device.events;

/**
 * Posted on the event bus when the app shows or hides the soft keyboard.
 */
public class KeyboardVisibilityEvent {

    public final boolean visible;

    public KeyboardVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
