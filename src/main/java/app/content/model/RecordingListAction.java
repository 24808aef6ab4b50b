package app.content.model;

/**
 * Possible actions on a list of recordings
 */
public enum RecordingListAction {
    LIST,
    EDIT,
    SORT,
    CLOSE,
    DELETE,
    DELETE_ALL,
    /**
     * Separate from DELETE and DELETE_ALL.
     */
    DELETE_OPERATION
}
