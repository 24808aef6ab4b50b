package app.model2;

/**
 * The possible skip states.
 */
public enum SkipState {
    /**
     * Each state carries a numeric value; INVALID is -1.
     */
    POSSIBLE(0),
    NOT_POSSIBLE(1),
    POSSIBLE_IF_REWINDING(2),
    AT_LEAST_ONE_NON_SKIPPABLE(3),
    INVALID(-1);

    public int value;

    SkipState(int value) {
        this.value = value;
    }

    /**
     * Get an instance of skip state from its value.
     * @param value  value to be used.
     * @return the skip state corresponding to the value, or INVALID if none matches.
     */
    public static SkipState fromValue(int value) {
        // Matches on the current value, so calling setValue changes which state is found.
        for (SkipState state : SkipState.values())
            if (state.getValue() == value)
                return state;
        return INVALID;
    }

    public int getValue() {
        return value;
    }

    /**
     * This changes the shared enum constant for the whole app.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
