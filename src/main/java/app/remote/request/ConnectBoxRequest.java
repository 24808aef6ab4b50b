/*
 * Sends a pair command to a discovered box over HTTP. The command gives the address, port and
 * connection code of the local server the box should connect back to, plus the user and domain
 * ids. Server details are copied from SwooshServerInfo at construction, and the session supplies
 * the ids in execute. The JSON body travels in a SwooshContentGetRequest with caching turned off.
 * On failure a DeviceResult is posted and the controller is given a null connected device.
 */
package app.remote.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.swoosh.SwooshContentEntity;
import com.calmetra.remotesdk.model.swoosh.SwooshContentResponseEntity;
import com.calmetra.remotesdk.model.swoosh.SwooshServerInfo;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;

import app.access.CacheValidity;
import app.cast.json.ResponseParser;
import app.content.merge.TokenRequest;
import app.remote.SdkManager;
import app.remote.controller.CastController;
import app.remote.device.SwooshContentGetRequest;
import app.remote.status.MimeType;
import app.remote.status.JsonHelper;
import app.result.cast.DeviceResult;
import app.session.InitObj2;

public class ConnectBoxRequest extends TokenRequest
{
    public Box             box;
    public String          serverPort;
    public String          serverIp;
    public String          connectionCode;
    
    /**
     * All three server fields are copied out of info at once, so info must be non-null here. Later
     * reassignments on info do not reach this request.
     */
    public ConnectBoxRequest(String tag, Box box, SwooshServerInfo info) {
        super(tag, "PairBoxRequest");
        this.box = box;
        
        this.serverPort = info.getServerPort();
        this.serverIp = info.getServerIp();
        this.connectionCode = info.getConnectionCode();
    }
    
    @Override
    public void execute() {
        super.execute();
        final InitObj2 session = createSession(false);
        
        // siteGuid is parsed as an integer; if parsing fails, the user id stays 0. For example, a
        // guid of "abc" or a null guid is sent as user id "0".
        int userId = 0;
        try {
            userId = Integer.parseInt(session.siteGuid);
        } catch (NumberFormatException ignored) {}
        String ip = this.box.getIp();
        int port = this.box.getPort();
        
        String gatewayIp = this.serverIp;
        String gatewayPort = this.serverPort;
        String code = this.connectionCode;
        // Both ids are sent as strings, so a domain id of 42 becomes "42".
        String siteId = "" + userId;
        String domainId = "" + session.domainId;
        
        Response.Listener responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // the pairing response is only cast, not evaluated
                SwooshContentResponseEntity responseEntity = (SwooshContentResponseEntity) response;
            }
        };
        
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed result sets its second flag to true, the same as the DeviceResult
                // posted by prepareRequest.
                final DeviceResult result =
                        new DeviceResult(false, true, null);
                
                postError(result, error);
                
                // After the error is posted, onDeviceConnected receives null, so the controller is
                // told that no device is connected.
                final CastController controller = SdkManager.getController();
                controller.onDeviceConnected(null);
            }
        };
        
        String property = SdkManager.properties.getProperty("co.s.rq");
        // The configured pattern is formatted with the box ip, the port boxed as Integer, and an
        // empty string. When the pattern is empty or null, it is passed through unformatted as the
        // url.
        String url = !TextUtils.isEmpty(property) ? String.format(property, ip, Integer.valueOf(port), "") : property;
        
        final SwooshContentEntity data = new SwooshContentEntity();
        data.setCommandStb(CommandStb.PAIR);
        // The box is told the gateway as a WebSocket url built from the server ip, with the port
        // sent in its own field.
        data.setServerUrl("ws://" + gatewayIp);
        data.setServerPort(gatewayPort);
        data.setCode(code);
        data.setUserId(siteId);
        data.setDomainId(domainId);
        
        final SwooshContentGetRequest request =
                new SwooshContentGetRequest(url, null,
                                     MimeType.JSON.mimeType,
                                     JsonHelper.toJson(data).getBytes(),
                                     new ResponseParser<>(SwooshContentResponseEntity.class),
                                     responseListener,
                                     errorListener);
        // The configured SwooshRequest validity is stored as cacheTtl and passed to
        // executeRequest. setShouldCache(false) keeps Volley from caching the response.
        final int cacheValidity = CacheValidity.getConfigInt("SwooshRequest");
        request.setShouldCache(false);
        executeRequest(request, request.cacheTtl = cacheValidity, true);
    }
    
    @Override
    public void prepareRequest() {
        // The failure path posts a failed DeviceResult and the last error.
        postError(new DeviceResult(false, true), lastError);
    }
}
