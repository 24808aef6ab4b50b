package app.device.events;

/**
 * Posted on the event bus to close the open dialogs; a dialog closes only when finish is true.
 */
public class FinishEvent {

    public final boolean finish;

    public FinishEvent(boolean finish) {
        this.finish = finish;
    }
}
