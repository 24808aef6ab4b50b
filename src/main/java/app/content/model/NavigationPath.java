package app.content.model;

import android.text.TextUtils;

/**
 * Mutable class that holds a navigation path.
 *
 * The levels supported are first level, second level, search level with its info, and action level.
 */
public class NavigationPath {

    /**
     * When non-empty, toString reports the search fields and leaves firstLevel out.
     */
    public String searchLevel;

    public String searchInfo;

    public String firstLevel;

    public String secondLevel;

    public String actionLevel;

    @Override
    public String toString() {

        if (!TextUtils.isEmpty(searchLevel)) {
            // firstLevel is omitted in this branch even if it is set.
            return String.format("NavigationPath [searchLevel=%s | searchInfo=%s | secondLevel=%s | actionLevel=%s]",
                    searchLevel, searchInfo, secondLevel, actionLevel);
        } else {
            return String.format("NavigationPath [firstLevel=%s | secondLevel=%s | actionLevel=%s]",
                    firstLevel, secondLevel, actionLevel);
        }
    }
}
