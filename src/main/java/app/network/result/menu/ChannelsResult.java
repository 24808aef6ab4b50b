package app.network.result.menu;

import app.model2.ErrorHolder;
import app.network.result.BaseResult;

/**
 * Result of loading the channel menu; success, cause and error are set as given.
 */
public class ChannelsResult extends BaseResult {

    public ChannelsResult() {
        super(true);
    }

    public ChannelsResult(boolean success, Throwable throwable, ErrorHolder error) {
        super(success);
        this.throwable = throwable;
        this.error = error;
    }
}
