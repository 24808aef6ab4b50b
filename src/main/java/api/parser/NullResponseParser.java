/*
 * Parser for responses whose body is ignored, since parse always returns null.
 */
package api.parser;

public class NullResponseParser implements ResponseParser {

    @Override
    public Object parse(byte[] input) {
        return null;
    }
}
