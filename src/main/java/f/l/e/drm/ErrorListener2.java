/*
 * Receives errors as an error string, a category from ErrorType2, and a description.
 */
package f.l.e.drm;

public interface ErrorListener2 {
    void onError(String err, ErrorType2 type, String desc);

    enum ErrorType2 {
        INSTANCE_INITIALIZATION,
        DRM_ERROR,

        PLAYER_SPECIFIC,
        SSP_TOKEN,

        MAX_QUEUE_SIZE_REACHED, PAUSING, RESUMING, CANCELING, DELETING, NO_LICENSE, ROOTED
    }
}
