/*
 * Parser that decodes the whole response body as a string using AppConfig.UTF8.
 */
package api.parser;

import app.util.AppConfig;

public class StringResponseParser implements ResponseParser {

    @Override
    public Object parse(byte[] input) {
        return new String(input, AppConfig.UTF8);
    }
}
