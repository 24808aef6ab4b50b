/*
 * Sends a pairing command to a set-top box over HTTP. The constructor copies the websocket
 * server's IP, port and connection code, and execute() builds a JSON body around them with command
 * AUTH_PAIRING_REQUEST and a Base64 device name. That body is posted to the box's own IP and port
 * through a configured URL template. Both response listeners are empty, so the outcome is not read
 * here.
 */
package app.remote.request;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.swoosh.SwooshContentEntity;
import com.calmetra.remotesdk.model.swoosh.SwooshContentResponseEntity;
import com.calmetra.remotesdk.model.swoosh.SwooshServerInfo;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;

import app.access.CacheValidity;
import app.content.merge.TokenRequest;
import com.android.volley.Response;
import app.remote.SdkManager;
import app.cast.json.ResponseParser;
import app.remote.device.SwooshContentRequest;
import app.remote.status.MimeType;
import app.remote.status.JsonHelper;

public class PairBoxRequest extends TokenRequest {

    // region attributes

    public String connectionCode;

    public String serverPort;

    public String serverIp;

    public Box box;

    //endregion

    //region constructors

    public PairBoxRequest(String locationId, Box box, SwooshServerInfo serverInfo) {
        super(locationId, "PairBoxRequest");
        this.box = box;
        if (serverInfo != null) {
            this.serverPort = serverInfo.getServerPort();
            this.serverIp = serverInfo.getServerIp();
            this.connectionCode = serverInfo.getConnectionCode();
        }
    }

    //endregion

    // region methods

    @Override
    public void execute() {
        super.execute();
        // The device name is taken from the Bluetooth adapter name, or the device model if there
        // is no adapter or no name, or an empty string if the model is also null.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String deviceName = adapter != null ? adapter.getName() : null;
        if (deviceName == null) {
            deviceName = Build.MODEL != null ? Build.MODEL : "";
        }
        // NO_WRAP keeps the encoded name on one line with no trailing newline; getBytes() uses the
        // platform default charset.
        deviceName = Base64.encodeToString(deviceName.getBytes(), Base64.NO_WRAP);
        final String deviceIP = box.getIp();
        final int devicePort = box.getPort();
        Response.Listener<SwooshContentResponseEntity> listener = new Response.Listener<SwooshContentResponseEntity>() {
            @Override
            public void onResponse(SwooshContentResponseEntity response) {
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        // The URL template comes from SdkManager.properties; if it is missing or empty it is
        // passed on unformatted rather than filled in.
        String url = SdkManager.properties.getProperty("co.s.rq");
        if (!TextUtils.isEmpty(url)) {
            // Fills the template with the box IP, the box port and an empty string as the third
            // argument.
            url = String.format(url, deviceIP, devicePort, "");
        }
        SwooshContentEntity swooshContentEntity = new SwooshContentEntity();
        swooshContentEntity.setCommandStb(CommandStb.AUTH_PAIRING_REQUEST);
        swooshContentEntity.setServerUrl("ws://" + serverIp + ":" + serverPort);
        swooshContentEntity.setCode(connectionCode);
        swooshContentEntity.setDeviceName(deviceName);
        SwooshContentRequest request = new SwooshContentRequest(url, null,
                MimeType.JSON.mimeType,
                JsonHelper.toJson(swooshContentEntity).getBytes(),
                new ResponseParser<>(SwooshContentResponseEntity.class),
                listener, errorListener);
        // The TTL is read from config under this request's own key; the assignment inside the call
        // stores it on the request and also passes it to executeRequest.
        int cacheTtl = CacheValidity.getConfigInt("RemoteAuthPairingRequest");
        request.setShouldCache(false);
        executeRequest(request, request.cacheTtl = cacheTtl, true);
    }

    @Override
    public void prepareRequest() {
    }

    //endregion
}
