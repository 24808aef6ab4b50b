/*
 * Describes one selectable audio or subtitle track by id, name, language, display name and
 * TrackType. It has a display-name fallback chain, and its equality is based on id and language
 * only.
 */
package f.l.e.drm.model;

import android.text.TextUtils;

public class AccessibilityOption {
    public Integer id;
    public String name;
    public String language;
    public String uiName;
    public TrackType type = TrackType.UNKNOWN;

    /**
     * This constructor leaves uiName null, so getDisplayName falls through to the language.
     */
    public AccessibilityOption(final int id, final String name, final String language, TrackType type) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.type = type;
    }

    /**
     * type stays UNKNOWN and id stays null here; the language doubles as the display name.
     */
    public AccessibilityOption(String name, String language) {
        this.name = name;
        this.language = language;
        this.uiName = language;
    }

    public AccessibilityOption(final String name, final String language, final TrackType type) {
        this.name = name;
        this.language = language;
        this.uiName = language;
        this.type = type;
    }

    /**
     * Returns the first non-empty value of uiName, language and name, else the id as text; with
     * all three empty and id 7 it gives "7", and a null id gives "null".
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(uiName)) {
            return uiName;
        } else if (!TextUtils.isEmpty(language)) {
            return language;
        } else if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return "" + id;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AccessibilityOption) {
            boolean result;
            final AccessibilityOption compared = (AccessibilityOption) obj;

            // Two options with equal ids and equal languages are equal even if name, uiName or
            // type differ; a null on both sides counts as a match.
            if ((id == null) && (compared.id == null) || (id != null) && (id.equals(compared.id))) {
                result = true;
            } else {
                result = false;
            }

            if (language == null && compared.language == null || language != null && language.equals(compared.language)) {
                result = result && true;
            } else {
                result = false;
            }
            return result;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        return "AccessibilityOption{" +
                "id=" +
                id +
                ", name='" +
                name +
                '\'' +
                ", language='" +
                language +
                '\'' +
                ", uiName='" +
                uiName +
                '\'' +
                '}';
    }
}
