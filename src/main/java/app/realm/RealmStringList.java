/*
 * Implements the list operations for a managed list of strings by passing each value to the OsList
 * native calls with osList.d. validate accepts null or a String and rejects every other type.
 */
package app.realm;

import io.realm.BaseRealm;
import io.realm.internal.OsList;

import java.util.Locale;

/**
 * List operations for a managed list of {@link String}s.
 */
public final class RealmStringList extends RealmListBase<String> {
    public RealmStringList(BaseRealm realm, OsList osList, Class<String> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void validate(Object object) {
        if (object == null) {
            return; // null elements are allowed
        }
        // For example, validate(5) throws IllegalArgumentException naming java.lang.Integer. add,
        // insert and set cast straight to String, so a non-string that skipped validate throws
        // ClassCastException.
        if (!(object instanceof String)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "java.lang.String", object.getClass().getName()));
        }
    }

    @Override
    public String get(int index) {
        return (String) osList.a(index);
    }

    @Override
    public void add(Object value) {
        OsList.nativeAddString(osList.d, (String) value);
    }

    @Override
    public void insert(int index, Object value) {
        String val = (String)value;
        OsList.nativeInsertString(osList.d, index, val);
    }

    @Override
    public void set(int index, Object value) {
        String val = (String)value;
        OsList.nativeSetString(osList.d, index, val);
    }

}
