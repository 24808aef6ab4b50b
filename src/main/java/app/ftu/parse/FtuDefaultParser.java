package app.ftu.parse;

import com.calmetra.vodafonetv.lib.model.FTUConfig;

import app.config.loader.FtuConfigParser;

/**
 * Default parser; always returns an empty configuration.
 */
public class FtuDefaultParser extends FtuConfigParser {

    /**
     * Ignores the input and never throws, giving a config with no pages, customer types or
     * first-screen images.
     */
    @Override
    public FTUConfig parseFtuConfig(String json) {
        /* Nothing is done */
        return new FTUConfig();
    }
}
