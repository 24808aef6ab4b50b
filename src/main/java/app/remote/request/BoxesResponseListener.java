/*
 * Receives the domain info response for a BoxesRequest. On success it refreshes the device list
 * kept by AppConfig; on failure it posts an error through that request.
 */
package app.remote.request;

import app.access.ErrorMapper;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.DorsafenUtils;
import app.network.result.kaltura.UserDataResult;
import domain.model.DomainInfo;

public class BoxesResponseListener implements com.android.volley.Response.Listener
{
    public final BoxesRequest request;
    
    public BoxesResponseListener(BoxesRequest request) {
        this.request = request;
    }
    
    @Override
    public void onResponse(Object response) {
        DomainInfo domainInfo = (DomainInfo) response;
        if (domainInfo != null)
        {
            // Device families are flattened into a single list of their sub items before being
            // handed to updateDeviceList.
            AppConfig.updateDeviceList(DorsafenUtils.flattenSubItems(domainInfo.deviceFamilies));
        }
        else
        {
            // A null response becomes a failed UserDataResult. Its error is mapped from the domain
            // info operation with the missing master guid type and posted with the request's last
            // error.
            request.postError(new UserDataResult(false, ErrorMapper.lookupError(
                                  ErrorMapper.ApiOperation.KALTURA_GET_DOMAIN_INFO,
                                  ErrorMapper.GenericErrorType.missingMasterGuid)), request.lastError);
        }
    }
}
