package app.analytics.parser;

import com.calmetra.vodafonetv.kaltura.exception.ParseException;

/**
 * Parser to handle response from network.
 *
 */
public interface ResponseParser<T> {

    /**
     * Parse byte array response from network.
     *
     * @param bytes Byte array containing response to parse.
     * @return Instance of result parsed class.
     * @throws ParseException If the response could not be parsed.
     */
    public T parse(byte[] bytes) throws ParseException;

}
