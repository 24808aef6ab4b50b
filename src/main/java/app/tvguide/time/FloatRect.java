package app.tvguide.time;

/**
 * Represents a rectangle region on screen
 */
public class FloatRect {

    /**
     * Fields are volatile so each read sees the latest write, but a set of four is not updated
     * atomically, so readers may see a mix of old and new edges.
     */
    public volatile float top;
    public volatile float left;
    public volatile float bottom;
    public volatile float right;

    /**
     * Returns the width of this rectangle.
     *
     * @return The width of this rectangle.
     */
    public float getWidth() {
        return right - left;
    }

    /**
     * Returns the height of this rectangle.
     *
     * @return The height of this rectangle.
     */
    public float getHeight() {
        return bottom - top;
    }
}
