package app.ui.events;

import app.model2.ProgramAttribute;

/**
 * Posted when content of one kind (recordings, wishlist, downloads, ...) has changed, so the
 * screens showing it reload.
 */
public class ContentUpdatedEvent {

    public final ProgramAttribute type;

    public ContentUpdatedEvent(ProgramAttribute type) {
        this.type = type;
    }
}
