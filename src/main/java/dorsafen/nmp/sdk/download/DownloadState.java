/*
 * Lists download lifecycle states, each carrying a fixed int code that fromValue maps back to its
 * constant.
 */
package dorsafen.nmp.sdk.download;

public enum DownloadState {
    STATE_PREPARING(0),
    STATE_PREPARED(1),
    STATE_RUNNING(2),
    STATE_PAUSED(3),
    STATE_SUCCESSFUL(100),
    STATE_FAILED(200);
    
    public final int mValue;

    DownloadState(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Scans every constant in order, and a code that matches no state, such as 4, yields null.
     */
    public static DownloadState fromValue(int value) {
        for (DownloadState state : values()) {
            if (state.getValue() == value) {
                return state;
            }
        }
        return null;
    }
}
