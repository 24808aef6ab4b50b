package app.model2;

/**
 * Sort order of programmes and recordings.
 */
public enum ProgramSortOrder {
    NAME_ASC,
    CHAR_NAME_ASC,
    START_DATE_ASC,
    START_DATE_DESC,
    ACTUAL_START_DATE_ASC,
    ACTUAL_START_DATE_DESC,
    END_DATE_ASC
}
