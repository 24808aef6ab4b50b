package app.analytics.parser;

/**
 * Parser implementation to handle boolean responses.
 *
 */
public class BooleanParser implements ResponseParser<Boolean> {

    /**
     * Ignores the response bytes and always yields true, so any response that reaches parsing
     * counts as success.
     */
    @Override
    public Boolean parse(byte[] bytes) {
        return new Boolean(true);
    }
}
