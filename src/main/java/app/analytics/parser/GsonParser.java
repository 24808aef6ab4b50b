/*
 * Decodes a network response body as UTF-8 and converts it through the shared JsonConverter into
 * an instance of the class given at construction. Null input yields null, and any decoding or
 * conversion failure is rethrown as ParseException, which BaseRequest.parseNetworkResponse turns
 * into an error response. A timing message is built on every exit path.
 */
package app.analytics.parser;

import analytics.dispatch.JsonConverter;

import com.calmetra.vodafonetv.kaltura.exception.ParseException;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Parser implementation to handle JSON responses from network.
 *
 */
public class GsonParser<T> implements ResponseParser<T> {

    // Class to parse to
    public Class<T> responseClass;

    /**
     * Constructor
     *
     * @param responseClass Class to parse to when parsing JSON.
     */
    public GsonParser(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public T parse(byte[] bytes) throws ParseException {
        long startTime = System.currentTimeMillis();
        try {
            // Null input returns null rather than throwing, so a request with an empty body
            // delivers a null response.
            if (bytes == null) {
                return null;
            }

            try {
                String jsonStr = new String(bytes, "UTF-8");
                // Malformed JSON or a type mismatch lands in the generic catch below and surfaces
                // as ParseException.
                return JsonConverter.INSTANCE.fromJson(jsonStr, responseClass);
            } catch (UnsupportedEncodingException ex) {
                String logMsg = "Could not parse response | type=" + responseClass.getSimpleName();
                Object[] args = {ex};
                MessageFormat.format(logMsg, Arrays.copyOf(args, args.length));
                throw new ParseException(ex);
            } catch (Exception ex) {
                String logMsg = "Could not parse response | type=" + responseClass.getSimpleName();
                Object[] args = {ex};
                MessageFormat.format(logMsg, Arrays.copyOf(args, args.length));
                throw new ParseException(ex);
            }
        } finally {
            // The finally block runs on success, null input and failure alike; starting at 1000 ms
            // and finishing at 1012 ms gives "time=12ms".
            final StringBuilder msg = new StringBuilder();
            msg.append("Finished parsing json response");
            // Append type
            msg.append(" | type=").append(responseClass.getSimpleName());
            // Append time
            msg.append(", time=").append(System.currentTimeMillis() - startTime).append("ms");
            String logMsg = msg.toString();
            MessageFormat.format(logMsg, new Object[0]);
        }
    }
}
