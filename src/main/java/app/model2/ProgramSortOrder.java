package app.model2;

/**
 * Sort order of programmes and recordings: by actual (recording) start, by scheduled start, by
 * end, by name, or by the name's first character.
 */
public enum ProgramSortOrder {
    ACTUAL_START_DATE_ASC,
    ACTUAL_START_DATE_DESC,
    START_DATE_ASC,
    START_DATE_DESC,
    END_DATE_ASC,
    NAME_ASC,
    NAME_DESC,
    CHAR_NAME_ASC
}
