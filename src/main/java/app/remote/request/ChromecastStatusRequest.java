/*
 * Reports the current cast connection mode. When asked to disconnect, it first requests a refresh
 * from CompanionManager. Then, if remote control is enabled and a connection state exists, it
 * posts that state wrapped in a CastModeHolder event.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.Chromecast;

import app.access.CompanionManager;
import app.access.EventDispatcher;
import app.content.merge.BaseRequest;
import app.result.cast.CastModeHolder;
import app.result.cast.CastSessionResult;

public class ChromecastStatusRequest extends BaseRequest
{
    /**
     * Set by the constructor; when true, execute asks CompanionManager for a refresh before the
     * state is read.
     */
    public boolean disconnect = false;
    
    public ChromecastStatusRequest(String tag, boolean disconnect) {
        super(tag, "GetChromecastConnectionStatusRequest");
        this.disconnect = disconnect;
    }
    
    @Override
    public void execute() {
        super.execute();
        
        if (disconnect)
        {
            CompanionManager.getInstance().requestChromecastRefresh();
        }
        
        CompanionManager companionManager = CompanionManager.getInstance();
        // remoteEnabled is a static flag, while connectionState is read from the singleton
        // instance. With either one off or null, nothing is posted.
        if (CompanionManager.remoteEnabled)
        {
            CompanionManager.ConnectionState connectionState = companionManager.connectionState;
            if (connectionState != null)
            {
                EventDispatcher.postEvent(new CastModeHolder(connectionState));
            }
        }
    }
    
    @Override
    public void prepareRequest() {
        // The failure path posts an unsuccessful CastSessionResult with an empty Chromecast model
        // and the last error.
        postError(new CastSessionResult(false, new Chromecast()), lastError);
    }
}
