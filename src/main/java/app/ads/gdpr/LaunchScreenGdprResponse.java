/*
 * Carries a list of launch-screen GDPR items as a result object, keeping the list passed to the
 * constructor by reference.
 */
package app.ads.gdpr;

import com.calmetra.vodafonetv.lib.model.LaunchScreenGdpr;

import app.network.result.BaseResult;

import java.util.List;

public class LaunchScreenGdprResponse extends BaseResult {

    public List<LaunchScreenGdpr> gdprItems;

    public LaunchScreenGdprResponse(final List<LaunchScreenGdpr> gdprItems) {
        this.gdprItems = gdprItems;
    }
}
