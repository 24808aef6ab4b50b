package app.model2;

import java.util.HashMap;

/**
 * The statuses found for one asset, each stored under its attribute.
 */
public class ProgramAttributes extends HashMap<ProgramAttribute, Object> {

    /** The recording type of a recorded asset, or null when it has no recording. */
    public RecordingType getRecordings() {
        Object value = get(ProgramAttribute.RECORDINGS);
        return value instanceof RecordingType ? (RecordingType) value : null;
    }

    /** The purchase about to expire, or null. */
    public Object getExpiringPurchase() {
        return get(ProgramAttribute.EXPIRING);
    }

    /** The bookmarked position, 0 without a bookmark. */
    public long getBookmark() {
        Object value = get(ProgramAttribute.BOOKMARK);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public boolean isSingleRecordingDisabled() {
        return Boolean.TRUE.equals(get(ProgramAttribute.RECORDABLE_SINGLE_DISABLED));
    }

    public boolean isSeriesRecordingDisabled() {
        return Boolean.TRUE.equals(get(ProgramAttribute.RECORDABLE_SERIES_DISABLED));
    }
}
