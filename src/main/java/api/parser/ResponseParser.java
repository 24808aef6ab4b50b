package api.parser;

import com.calmetra.vodafonetv.kaltura.exception.ParseException;

/**
 * Generic inferred-type parser interface.
 *
 * @param <T> The subclass of the results.
 */
public interface ResponseParser<T> {
    /**
     * Implementations may return null, and some accept a null input.
     */
    T parse(byte[] input) throws ParseException;
}
