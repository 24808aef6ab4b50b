/*
 * Wraps a list of GDPR settings in a result object, keeping the exact list passed to the
 * constructor.
 */
package app.ads.gdpr;

import com.calmetra.vodafonetv.lib.model.SettingGdpr;

import app.network.result.BaseResult;

import java.util.List;

public class SettingGdprResponse extends BaseResult {

    public List<SettingGdpr> settings;

    public SettingGdprResponse(final List<SettingGdpr> settings) {
        this.settings = settings;
    }
}
