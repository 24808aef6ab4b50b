package api.parser;

import static app.util.GsonUtils.fromJsonReader;
import static com.google.gson.stream.JsonToken.BEGIN_ARRAY;
import static com.google.gson.stream.JsonToken.BEGIN_OBJECT;
import static com.google.gson.stream.JsonToken.NAME;
import static com.google.gson.stream.JsonToken.NULL;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.calmetra.vodafonetv.kaltura.exception.ParseException;

import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ListResponse;
import app.phoenix.model.ObjectResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * It doesn't use a single {@link Type} as {@link ClassResponseParser} but a List of them: each element of
 * the 'result' array is read with the {@link Type} at the same position.
 */
public class ResultResponseParser implements ResponseParser {

    public List<Type> types;

    /**
     * A null list is replaced by an empty one.
     */
    public ResultResponseParser(List<Type> types) {
        if (types == null) {
            this.types = new ArrayList<>();
        } else {
            this.types = types;
        }
    }

    @Override
    public Object parse(byte[] input) throws ParseException {
        long startTime = System.currentTimeMillis();
        ListResponse<ObjectResponse.ResultBase> result = null;
        try {
            if (input != null) {
                try {
                    // This reader uses UTF-8, like ClassResponseParser.
                    result = parseResult(new JsonReader(new InputStreamReader(new ByteArrayInputStream(input), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    throw new ParseException(e);
                }
            }
            return result;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
        }
    }

    /**
     * Restricted use to {@link JsonToken#BEGIN_OBJECT BEGIN_OBJECT} tokens only,
     * iterates through values and when a 'result' key is found, it checks if that's a {@link JsonToken#BEGIN_OBJECT BEGIN_OBJECT},
     * {@link JsonToken#NULL NULL} or a {@link JsonToken#BEGIN_ARRAY BEGIN_ARRAY}. The first two are pretty straightforward:
     * treats it as a {@link PhoenixErrorResponse} or a null result, respectively.
     * For the {@link JsonToken#BEGIN_ARRAY BEGIN_ARRAY} case, each element is read with the {@link Type} at its
     * position in {@link #types}.
     *
     * @param reader input handler.
     * @return {@link ListResponse} entry if {@link JsonToken#BEGIN_OBJECT BEGIN_OBJECT} or null otherwise.
     */
    public final ListResponse<ObjectResponse.ResultBase> parseResult(JsonReader reader) throws IOException {
        ListResponse<ObjectResponse.ResultBase> listResponse = null;

        // A top-level null or non-object is consumed and returns null, so only an object produces
        // a ListResponse.
        JsonToken mainToken = reader.peek();
        if (NULL == mainToken) {
            reader.nextNull();
        } else if (BEGIN_OBJECT == mainToken) {
            reader.beginObject();
            listResponse = new ListResponse<>();

            while (reader.hasNext()) {
                JsonToken token = reader.peek();
                if (NAME == token) {
                    String name = reader.nextName();
                    // Every key other than "result" is skipped, so the order of keys in the object
                    // does not matter.
                    if ("result".equals(name)) {
                        token = reader.peek();
                        if (NULL == token) {
                            reader.nextNull();
                            // A null result ends the scan, leaving a ListResponse with neither
                            // error nor result set.
                            break;
                        } else if (BEGIN_OBJECT == token) {
                            // An object under "result" is read as an error, never as data.
                            PhoenixErrorResponse error = null;
                            // The token was just seen as BEGIN_OBJECT, so this null branch cannot
                            // be reached.
                            token = reader.peek();
                            if (NULL == token) {
                                reader.nextNull();
                            } else {
                                error = fromJsonReader(reader, PhoenixErrorResponse.class);
                            }
                            if (error != null) {
                                listResponse.error = error;
                            }
                            // The scan stops after the error, so keys that follow "result" are not
                            // read.
                            break;
                        } else if (BEGIN_ARRAY == token) {
                            reader.beginArray();
                            ArrayList<ObjectResponse.ResultBase> items = new ArrayList<>();
                            // The i-th array element is read with types.get(i); an array longer
                            // than types throws IndexOutOfBoundsException, which parse wraps in a
                            // ParseException.
                            int i = 0;
                            ObjectResponse.ResultBase item;
                            while (reader.hasNext()) {
                                item = fromJsonReader(reader, this.types.get(i++));
                                // Null elements are dropped, so after a null the list indices no
                                // longer line up with the types indices.
                                if (item != null) {
                                    items.add(item);
                                }
                            }
                            reader.endArray();
                            // An empty array still sets result to an empty list, not null.
                            listResponse.result = items;
                        }
                    } else {
                        reader.skipValue();
                    }
                } else {
                    // Any token that is not a NAME stops the loop; the object is not closed with
                    // endObject.
                    break;
                }
            }
        } else {
            reader.skipValue();
        }
        return listResponse;
    }
}
