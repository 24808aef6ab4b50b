/*
 * Singleton element formatter whose string for each element is the element itself cast to String.
 */
package app.billing.prices;

import app.util2.CollectionJoiner;

public final class ObjectStringConverterSecond implements CollectionJoiner.ElementFormatter {

    public final static ObjectStringConverterSecond INSTANCE = new ObjectStringConverterSecond();

    private ObjectStringConverterSecond() {

    }

    @Override
    public final String format(Object object) {
        // A non-String element throws ClassCastException, while null passes through unchanged.
        return (String) object;
    }
}
