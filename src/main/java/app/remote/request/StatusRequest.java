/*
 * Asks CompanionManager to register the connected device. Failures post an unsuccessful
 * CastSessionResult holding an empty Chromecast model, together with the last error.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.Chromecast;

import app.access.CompanionManager;
import app.content.merge.BaseRequest;
import app.result.cast.CastSessionResult;

public class StatusRequest extends BaseRequest
{
    public StatusRequest(String tag) {
        super(tag, "GetStatusRequest");
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionManager.getInstance().registerConnectedDevice();
    }
    
    @Override
    public void prepareRequest() {
        postError(new CastSessionResult(false, new Chromecast()), lastError);
    }
}
