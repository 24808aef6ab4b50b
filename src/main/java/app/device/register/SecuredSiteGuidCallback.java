/*
 * Listens for the token refresh started by ConfigPreloadRequest.startPreload. On success it sends
 * a JSON request to the configured session gateway with method GetSecuredSiteGuid. A non-null
 * response has its quotes stripped, is saved as a setting, and completes the owner's
 * SecuredSiteGuid task. A token error or a null response is reported on the owner as an error
 * ProfilesMenuResult instead, so the preload does not finish.
 */
package app.device.register;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.StringResponseParser;
import api.request.ApiRequest;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.util.MessageBuilder;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.result.kaltura.ProfilesMenuResult;
import app.session.InitObj2;
import app.session.InitObjRequest;
import f.l.e.l.d.e.session.SimpleResult;
import app.util.GsonUtils;
import app.util.AppConfig.ContentType;
import com.android.volley.Response;
import session.request.SecuredSiteGuidRequest;

public class SecuredSiteGuidCallback implements TokenRequest.TokenResultListener {
    public final ConfigPreloadRequest owner;
    /**
     * Wall-clock milliseconds recorded by startPreload just before the token refresh started.
     */
    public final long requestTimeMillis;

    public SecuredSiteGuidCallback(ConfigPreloadRequest owner, long requestTimeMillis) {
        this.owner = owner;
        this.requestTimeMillis = requestTimeMillis;
    }

    @Override
    public void onError(Exception e) {
        System.currentTimeMillis();

        // The token exception is passed both as the ErrorMapper cause and as the error itself.
        owner.postError(new ProfilesMenuResult(
                            ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SECURED_SITE_GUUID, null, e)), e);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenRefresher) {
        // Built for the owner's session key and sent as initObj in the JSON body.
        final InitObj2 apiConfig = AppUtils.buildApiConfig(true, owner.sessionKey, true);

        Response.Listener<String> listener = result -> {
            System.currentTimeMillis();
            if (result != null) {
                // Removes every double quote, so a JSON string response such as "\"abc\"" is
                // stored as abc.
                String value = result.replaceAll("\"", "");
                StorageHolder.getStorage().saveSettingObject("key_configurations_secured_site_guid", value);
                ConfigPreloadRequest.finishTask(owner, ConfigPreloadRequest.PendingTask.SecuredSiteGuid);
            } else {
                // A null response reuses the owner's lastError as the error cause.
                owner.postError(new ProfilesMenuResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SECURED_SITE_GUUID, null)), owner.lastError);
            }
        };

        final String sessionGateway = ConfigHolder.getProperties().getProperty("SessionGateway");
        final Uri.Builder builder = new Uri.Builder();
        final Uri gatewayUri = Uri.parse(sessionGateway);
        // Scheme and encoded authority are copied from the SessionGateway property.
        builder.scheme(gatewayUri.getScheme()).encodedAuthority(gatewayUri.getAuthority());
        String path = gatewayUri.getPath();
        String fragment = gatewayUri.getFragment();
        // The fragment is put back on the path after '#' only when both are present; for example,
        // path "/api" and fragment "v1" become "/api#v1".
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.concat(path, "#", fragment);
        }
        // The leading slash is dropped before MessageBuilder.applyPath, and when that returns
        // false the gateway's encoded query is copied unchanged.
        if (!MessageBuilder.applyPath(builder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, gatewayUri)) {
            builder.encodedQuery(gatewayUri.getEncodedQuery());
        }
        // Appended after any copied query, so the method parameter always comes last.
        builder.appendQueryParameter("m", "GetSecuredSiteGuid");

        final InitObjRequest body = new SimpleResult();
        body.initObj = apiConfig;
        final String tag = ApiRequest.join("GetSecuredSiteGuid");
        SecuredSiteGuidRequest request = new SecuredSiteGuidRequest(builder.toString(),
                                                                    null,
                                                                    ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(),
                                                                    tag,
                                                                    new StringResponseParser(),
                                                                    listener,
                                                                    tokenRefresher);
        // The cache TTL is read from configuration using the request tag, then passed when the
        // owner executes the request.
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));

        owner.executeRequest(request, request.cacheTtl, true);
    }
}
