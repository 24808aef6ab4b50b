package api.parser.type;

import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.kaltura.parser.deserializer.ConfigParamsDeserializer;

import java.util.List;
import java.util.Map;

/**
 * Gson type token for a list of maps, created by {@link ConfigParamsDeserializer}.
 */
public class MapListTypeToken extends TypeToken<List<Map<Object, Object>>> {

    /**
     * The deserializer argument is ignored; only the type captured by TypeToken is used.
     */
    public MapListTypeToken(ConfigParamsDeserializer configParamsDeserializer) {
    }
}
