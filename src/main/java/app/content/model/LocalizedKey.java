package app.content.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

public class LocalizedKey implements Serializable {

    public Locale locale;

    public String key;

    public boolean primary;

    /**
     * Only the second constructor sets it; it is ignored by equals.
     */
    public boolean flag = false;

    public LocalizedKey(Locale locale, String key, boolean primary) {
        this.locale = locale;
        this.key = key;
        this.primary = primary;
    }

    /**
     * Locale stays null here, so such a key never equals any other key, only itself.
     */
    public LocalizedKey(String key, boolean primary, boolean flag) {
        this.flag = flag;
        this.key = key;
        this.primary = primary;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (obj instanceof LocalizedKey) {
            final LocalizedKey key = (LocalizedKey) obj;
            // Equal only when locale and non-empty key both match; primary and flag are ignored.
            // hashCode uses the same locale and key fields.
            if (locale != null && locale.equals(key.locale)
                    && !TextUtils.isEmpty(this.key) && this.key.equals(key.key)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = locale == null ? 0 : locale.hashCode();
        result = 31 * result + (key == null ? 0 : key.hashCode());
        return result;
    }
}
