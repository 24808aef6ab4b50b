/*
 * Pairs the two stream kinds with the lowercase id string each carries.
 */
package app.drm.status;

public enum StreamType {
    STREAM("stream"),
    DOWNLOAD("download");

    public String id;

    StreamType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
