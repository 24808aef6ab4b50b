/*
 * Checked exception that only passes a message on to Exception.
 */
package dorsafen.nmp.sdk.thumbnails;

public class InvalidWEBVTTParse extends Exception {
    public InvalidWEBVTTParse(String message) {
        super(message);
    }
}
