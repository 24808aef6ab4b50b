/*
 * Adds nothing to Presentation and only passes the context and target display to the base
 * constructor.
 */
package app.playback;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

/**
 * Presentation shown on a secondary display.
 */
public final class SecondaryScreenPresentation extends Presentation {
    public SecondaryScreenPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }
}
