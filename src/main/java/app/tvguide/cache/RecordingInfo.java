/*
 * Value holder pairing a RecordingStatus with a boolean flag. Its nested enums cover recording
 * actions and the states a programme can show, such as recording, recordable, future recording,
 * catch-up, restart and parental lock, single or series where relevant.
 */
package app.tvguide.cache;

public final class RecordingInfo
{
    public RecordingStatus status;
    public boolean flag;

    /**
     * Leaves status null and flag false.
     */
    public RecordingInfo()
    {

    }

    public RecordingInfo(final RecordingAction action, final RecordingStatus status, final boolean flag)
    {
        this.status = status;
        this.flag = flag;
    }

    public enum RecordingAction
    {
        RECORDING,
        CATCHUP_PAST_FUTURE,
        PARENTAL,
        RESTART
    }

    public enum RecordingStatus
    {
        RECORDING_SINGLE,
        RECORDING_SERIES,
        RECORDABLE_SINGLE,
        RECORDABLE_SERIES,
        FUTURE_RECORDING_SINGLE,
        FUTURE_RECORDING_SERIES,
        CATCHUP,
        RESTART,
        PARENTAL_LOCKED,
        PARENTAL_UNLOCKED
    }
}
