/*
 * Groups list items into lists keyed by whatever the supplied TypeToKey returns for each item,
 * keeping list order inside each group.
 */
package dorsafen.nmp.sdk.thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListToMapConverter<K, T> {

    public interface TypeToKey<K, T> {
        K convert(T type);
    }

    public Map<K, List<T>> convert(List<T> list, TypeToKey<K, T> converter) {
        // A null list or converter returns null instead of an empty map.
        if (list == null || converter == null) {
            return null;
        }

        Map<K, List<T>> out = new HashMap<>();

        for (T item : list) {
            // For a new key the converter is called twice, so it must return equal keys for the
            // same item. A null key is allowed by HashMap.
            List<T> submap = out.get(converter.convert(item));
            if (submap == null) {
                submap = new ArrayList<>();
                out.put(converter.convert(item), submap);
            }

            submap.add(item);
        }
        return out;
    }
}
