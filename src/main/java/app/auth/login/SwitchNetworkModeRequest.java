/*
 * Switches network mode on or off and reports the outcome. Switching on with fullSwitch applies
 * the selected country's config first. It then checks the stored root-detection flag for the
 * DORSAFEN DRM system before loading app properties. A result of StoreConfig(true) replaces the
 * PairResult when a forced update applies. Switching off only marks pairing as available.
 */
package app.auth.login;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Country;

import app.access.CacheValidity;
import app.access.CompanionManager;
import app.access.CountrySelection;
import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.badge.IntentFactory;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import f.l.e.drm.DrmSystem;
import app.menu.request.MenuConfigLoader;
import app.model.StoreConfig;
import app.network.result.RootDetectionResult;
import app.network.result.kaltura.PairResult;
import app.result.kaltura.PropertiesResult;

import java.util.Properties;

/**
 * SwitchNetworkModeRequest
 *
 * Switches the network mode and reloads the app properties
 */
public class SwitchNetworkModeRequest extends BaseRequest {

    public boolean fullSwitch;
    public boolean switchOn;

    public SwitchNetworkModeRequest(String requestId, boolean fullSwitch, boolean switchOn) {
        super(requestId, "SwitchNetworkModeRequest");
        this.switchOn = switchOn;
        this.fullSwitch = fullSwitch;
    }

    //region BaseRequest
    @Override
    public void execute() {
        super.execute();

        if (switchOn) {
            // Steps 1 and 2 run only for a full switch; a partial switch goes straight to loading
            // properties.
            if (fullSwitch) {
                //1º - Apply Opco Configs
                Country selectedCountry = CountrySelection.getSelectedCountry();
                // With no selected country the opco config is not applied, and the request still
                // continues.
                if (selectedCountry != null)
                    ((MenuConfigLoader) RealmHelper.getItemMapper()).applyOpcoConfig(selectedCountry.code);

                //2º - Check Root status according to DRM
                if (IntentFactory.getDrmSystem(VodafoneTVLibApp.getContext()) == DrmSystem.DORSAFEN && AppPreferences.getBooleanSetting("key_last_root_detection_result", false)) {
                    RootDetectionResult rootResult = new RootDetectionResult(true);
                    postObject(rootResult);
                    AnalyticsBus.postPageEvent(rootResult);
                    return;
                }
                CacheValidity.notifyExternalAssets(true);
            }

            //3º - Load the app properties
            boolean success = false;
            // Null properties leave success false, which leads to PairResult(false, switchOn).
            Properties properties = AppUtils.getAppProperties();
            if (properties != null) {
                AnalyticsBus.postNetworkState(new PropertiesResult(properties, fullSwitch));
                success = true;
            }

            //4º - Send result request
            if (success && fullSwitch && !AssetRules.isNotForceUpdate()) {
                // Sent instead of PairResult only when properties loaded, the switch is full and
                // isNotForceUpdate() is false.
                postObject(new StoreConfig(true));
            } else {
                postEvent(new PairResult(success, switchOn));
            }

        } else {
            // Switching off always reports success.
            CompanionManager.getInstance().onPairingAvailabilityChanged(true);
            postEvent(new PairResult(true, false));
        }
    }

    @Override
    public void prepareRequest() {
        postError(new PairResult(false, switchOn), lastError);
    }
    //endregion
}
