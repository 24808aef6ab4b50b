/*
 * Carries one boolean flag as a result object.
 */
package app.epg.response;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.network.result.BaseResult;

import java.util.List;

public class BooleanFlagResponse extends BaseResult {

    public boolean enabled = false;

    public BooleanFlagResponse(boolean enabled) {
        this.enabled = enabled;
    }

    public BooleanFlagResponse(List<Channel> channels) {
        // Builds the result through super(false), leaving enabled at its default of false.
        super(false);
    }
}
