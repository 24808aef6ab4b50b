package api.parser;

import com.calmetra.vodafonetv.kaltura.exception.ParseException;

import app.util.AppConfig;
import app.util.GsonUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * Generic type {@link ResponseParser}. Provide a single {@link Class} and the parser will output a result of that
 * same type or throw an exception.
 *
 * @param <T> The result model.
 */
public class ClassResponseParser<T> implements ResponseParser<T> {

    public final Class<T> type;

    public ClassResponseParser(Class<T> type) {
        this.type = type;
    }

    /**
     * @see ResponseParser#parse(byte[])
     */
    @Override
    public T parse(byte[] input) throws ParseException {
        // The elapsed time is computed in the finally block but never reported.
        long startTime = System.currentTimeMillis();
        T result = null;
        try {
            // A null body yields a null result instead of an exception.
            if (input != null) {
                try {
                    // The body is decoded as UTF-8 before Gson reads it as the configured type.
                    result = GsonUtils.fromReaderClass(new InputStreamReader(
                            new ByteArrayInputStream(input), AppConfig.UTF8), this.type);
                } catch (Exception e) {
                    // Any Gson or decoding failure reaches callers only as a ParseException.
                    throw new ParseException(e);
                }
            }
            return result;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
        }
    }
}
