/*
 * Plain holder of ten public TrackSelection fields with no behaviour; each field stays null until
 * assigned.
 */
package app.model2;

import f.l.e.drm.model.TrackSelection;

public class ArtworkSet {
    public TrackSelection
            audio,
            video,
            subtitle,
            other,
            alternate,
            extra,
            language, accessibility, secondaryCc, cc;
}
