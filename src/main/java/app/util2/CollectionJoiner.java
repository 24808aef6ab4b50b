/*
 * Formats a collection as a bracketed, comma-separated string, using the caller's formatter on
 * each element in iteration order.
 */
package app.util2;

import java.util.Collection;

public class CollectionJoiner {
    public interface ElementFormatter<T> {
        String format(T element);
    }

    public static <T> String join(Collection<T> items, ElementFormatter<T> formatter) {
        // A null collection gives null and an empty one gives "[]"; the elements 1 and 2,
        // formatted with toString, give "[1, 2]".
        if (items == null) {
            return null;
        }
        boolean first = true;
        StringBuilder result = new StringBuilder("[");
        for (T item : items) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append(formatter.format(item));
        }
        result.append("]");
        return result.toString();
    }
}
