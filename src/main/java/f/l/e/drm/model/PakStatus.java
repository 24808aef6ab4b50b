/*
 * Status values reported through DownloadCallback, each carrying a fixed string code that getValue
 * returns.
 */
package f.l.e.drm.model;

public enum PakStatus {
    PAK_READY("S201"),
    PAK_INITIALIZING("S202"),
    PAK_ERROR_CONNECTION_REQUIRED("S203"),
    PAK_FATAL_ERROR("S204"),
    PAK_FATAL_ERROR_OPERATOR("S205");

    public String value;

    PakStatus(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
