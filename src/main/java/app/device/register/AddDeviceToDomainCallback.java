/*
 * Sends the device-to-domain call once the token refresh for an AddDeviceToUserDomainRequest
 * finishes. On success it builds the session init object from the request's session key and takes
 * the gateway URL from the SessionGateway config property, adding m=AddDeviceToDomain. It then
 * sends a JSON DeviceResponse body through the request's executeRequest. The listener turns the
 * DomainResponse status into an AddDeviceResult posted with postEvent. A failed token refresh is
 * posted with postError instead, so the request object supplies every input and carries every
 * outcome.
 */
package app.device.register;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.domain.AddDeviceToDomainRequest;
import app.result.kaltura.AddDeviceResult;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.MessageBuilder;
import app.util.GsonUtils;
import domain.model.DeviceBrand;
import domain.model.DeviceResponse;
import domain.model.DomainResponse;
import domain.model.DomainResponseStatus;
import com.android.volley.Response;

/** Adds the device to the user's domain through the SessionGateway endpoint. */
public class AddDeviceToDomainCallback implements TokenRequest.TokenResultListener
{
    public final AddDeviceToUserDomainRequest request;

    public AddDeviceToDomainCallback(AddDeviceToUserDomainRequest request)
    {
        this.request = request;
    }

    @Override public void onSuccess(TokenRequest.TokenRefresher result)
    {
        final InitObj2 initObj = AppUtils.buildApiConfig(true, request.sessionKey, true);
        final String domainId = request.domainId;
        final DeviceBrand deviceBrand = GdprHelper.getDeviceType(request.user);

        // Both response branches pass true as the first AddDeviceResult argument, while onError
        // passes false.
        Response.Listener<DomainResponse> addDeviceResponse = response -> {
            if (response == null || response.getResponseStatus() != DomainResponseStatus.OK)
            {
                // Reached also when response is null, in which case no status is passed to the
                // lookup.
                request.postEvent(new AddDeviceResult(true, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_ADD_DEVICE_TO_USER_DOMAIN, response == null ? null : response.getResponseStatus())));
            }
            else
            {
                response.getResponseStatus();
                request.postEvent(new AddDeviceResult(true, true));
            }
        };

        String url = ConfigHolder.getProperties().getProperty("SessionGateway");

        Uri sessionGatewayUri = Uri.parse(url);
        // Only scheme and authority are copied here; the path and query are added back below.
        Uri.Builder sessionGatewayUriBuilder = new Uri.Builder().scheme(sessionGatewayUri.getScheme()).encodedAuthority(sessionGatewayUri.getAuthority());
        String originalQuery = sessionGatewayUri.getPath();
        String fragment = sessionGatewayUri.getFragment();
        // A fragment is folded into the path only when both are non-empty, e.g. "/api/gw" and
        // "top" give "/api/gw#top".
        if (!TextUtils.isEmpty(originalQuery) && !TextUtils.isEmpty(fragment))
            originalQuery = MessageBuilder.concat(originalQuery, "#", fragment);
        // The leading slash is stripped before MessageBuilder.applyPath gets the path ("/api/gw"
        // becomes "api/gw"). When that call returns false, the configured encoded query, such as
        // "x=1", is copied onto the builder.
        if (!MessageBuilder.applyPath(sessionGatewayUriBuilder, !TextUtils.isEmpty(originalQuery) && originalQuery.startsWith("/")? originalQuery.substring(1, originalQuery.length()) : originalQuery, sessionGatewayUri))
            sessionGatewayUriBuilder.encodedQuery(sessionGatewayUri.getEncodedQuery());
        // Appends after any copied query, so the example ends in ?x=1&m=AddDeviceToDomain.
        sessionGatewayUriBuilder.appendQueryParameter("m", "AddDeviceToDomain");

        DeviceResponse body = new DeviceResponse();
        body.initObj = initObj;
        body.deviceBrand = deviceBrand;
        body.deviceName = domainId;
        // The tag joins the operation name with the init object and also keys the cache TTL lookup
        // below.
        String requestTag = ApiRequest.join("AddDeviceToDomain", initObj);
        AddDeviceToDomainRequest addDevice = new AddDeviceToDomainRequest(
        sessionGatewayUriBuilder.toString(), null,
                AppConfig.ContentType.JSON.getContentType(),
                GsonUtils.toJson(body).getBytes(),
                requestTag, new ClassResponseParser<>(DomainResponse.class), addDeviceResponse, result);

        // The TTL comes from the CacheValidity setting for this tag and is passed on when the
        // request is executed.
        addDevice.setCacheTtl(CacheValidity.getConfigInt(addDevice.tag));
        request.executeRequest(addDevice, addDevice.cacheTtl, true);
    }

    @Override public void onError(Exception error)
    {
        // The token refresh failed, so no add-device call was sent. The error is mapped with the
        // request_http_error cause and posted together with the original exception.
        app.model2.ErrorHolder mappedError = ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_ADD_DEVICE_TO_USER_DOMAIN, "request_http_error", error);
        AddDeviceResult payload = new AddDeviceResult(false, mappedError);
        request.postError(payload, error);
    }
}
