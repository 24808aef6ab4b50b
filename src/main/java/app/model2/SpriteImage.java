package app.model2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One sprite sheet of the visual scrubber (ten frames of the rail per sheet). A sheet built from a
 * url is complete; a live sheet (start/end time) is requested again as its frames become
 * available, retryLimit holding the number of frames asked for so far (10 = the full sheet).
 */
public class SpriteImage {
    public int index;
    /** Key of the last request, matched against the url of the bitmap event. */
    public String spriteUrl;
    /** Base of the live sprite urls. */
    public String imageUrl;
    /** Cached file of the loaded sheet. */
    public String thumbnail;
    public long startTime;
    public long endTime;
    public AtomicBoolean loading = new AtomicBoolean(false);
    public boolean loaded;
    public int retryLimit;

    public SpriteImage(int index, String url) {
        this.index = index;
        this.spriteUrl = url;
        this.imageUrl = url;
        this.retryLimit = 10;
    }

    public SpriteImage(int index, long startTime, long endTime, String imageUrl) {
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
        this.imageUrl = imageUrl;
    }
}
