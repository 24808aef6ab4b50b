/*
 * Formats each collection element by casting it to String; an element of any other type throws
 * ClassCastException.
 */
package app.billing.prices;

import app.util2.CollectionJoiner;

public final class StringConverter implements CollectionJoiner.ElementFormatter {
    public static final StringConverter INSTANCE = new StringConverter();

    private StringConverter() {
        super();
    }

    @Override
    public final String format(final Object o) {
        return (String) o;
    }
}
