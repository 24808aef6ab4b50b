/*
 * Result carrying an error and an enabled flag that defaults to false.
 */
package app.epg.request;

import app.model2.ErrorHolder;
import app.network.result.BaseResult;

public class EpgRequest extends BaseResult {

    // state
    public boolean enabled = false;

    /**
     * Leaves enabled false; the parent's no-argument constructor runs before error is set.
     */
    public EpgRequest(int status, ErrorHolder error) {
        this.error = error;
    }

    public EpgRequest(int status, ErrorHolder error, boolean enabled) {
        this.error = error;
        this.enabled = enabled;
    }
}
