/*
 * Fetches a charge id for the configured pg_ext_id from the session gateway and posts it as a
 * TextResult. execute starts at attempt 0, and requestChargeId refreshes the token before sending
 * a JSON payload. A failed token refresh, or a reply without a status, retries with attempt plus
 * one. From attempt 3 on, or when the id is empty, a null id is delivered. A successful reply is
 * stored in AppPreferences keyed by pgExtId and domain id, and any other status clears the stored
 * value.
 */
package app.device.register;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;

import app.access.CacheValidity;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.result.kaltura.TextResult;
import app.session.InitObj2;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig.ContentType;
import f.l.e.l.d.e.session.ChargeResponse;
import f.l.e.l.d.e.session.DomainInfoRequest;

public class GetChargeIdRequest extends TokenRequest {

    public GetChargeIdRequest(String sessionKey) {
        super(sessionKey, "GetChargeIdRequest");
    }

    /**
     * Static entry into the private requestChargeId, used by the reply listener to retry.
     */
    public static void retryChargeId(GetChargeIdRequest request, int attempt, String pgExtId) {

        request.requestChargeId(attempt, pgExtId);
    }

    @Override
    public void prepareRequest() {

        // Delivers null, which posts an unsuccessful TextResult.
        deliverChargeId(null);
    }

    @Override
    public void execute() {

        super.execute();

        requestChargeId(0, ConfigHolder.getProperties().getProperty("pg_ext_id"));
    }

    private void requestChargeId(int attempt, String pgExtId) {

        final long startTime = System.currentTimeMillis();

        // Gives up after three tries: attempts 0, 1 and 2 reach the gateway, and attempt 3
        // delivers null.
        if (attempt >= 3 || TextUtils.isEmpty(pgExtId)) {

            deliverChargeId(null);
        } else {

            new TokenRefresher(false, new TokenResultListener() {

                @Override
                public void onError(Exception exception) {

                    final long endTime = System.currentTimeMillis();

                    requestChargeId(attempt + 1, pgExtId);
                }

                @Override
                public void onSuccess(TokenRefresher refresher) {

                    InitObj2 initObj = AppUtils.buildApiConfig(false, sessionKey, true);

                    Response.Listener<ChargeResponse> chargeIdListener = response -> {

                        final long endTime = System.currentTimeMillis();

                        if (response == null || response.getStatusCode() == null) {
                            retryChargeId(GetChargeIdRequest.this, attempt + 1, pgExtId);
                        } else {
                            // Ordinal 0, the first constant of the status enum, is treated as
                            // success; every other status is a failure.
                            switch (response.getStatusCode().ordinal()) {
                                case 0:

                                    // A null charge id is stored as an empty string, and
                                    // deliverChargeId then reports it as unsuccessful because the
                                    // text is empty.
                                    String chargeId = response.chargeId != null ? response.chargeId : "";
                                    AppPreferences.setLastSessionChargeId(pgExtId, String.valueOf(initObj.domainId), chargeId);
                                    deliverChargeId(chargeId);
                                    break;
                                default:

                                    AppPreferences.clearLastSessionChargeId();
                                    deliverChargeId(null);
                            }
                        }
                    };

                    Uri.Builder builder = new Uri.Builder();
                    Uri sessionGateway = Uri.parse(ConfigHolder.getProperties().getProperty("SessionGateway"));
                    builder.scheme(sessionGateway.getScheme())
                            .encodedAuthority(sessionGateway.getAuthority());
                    String path = sessionGateway.getPath();
                    String fragment = sessionGateway.getFragment();
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
                        path += "#" + fragment;
                    }
                    if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
                        // So if path starts with / meaning that is root, so its better to remove the first / and let the appendPath add it.
                        path = path.substring(1, path.length());
                    }
                    if (!TextUtils.isEmpty(path) && !path.startsWith("/")) {
                        builder.appendPath(path);
                    } else {
                        builder.encodedQuery(sessionGateway.getEncodedQuery());
                    }
                    builder.appendQueryParameter("m", "GetChargeID");
                    DomainInfoRequest payload = new DomainInfoRequest();
                    payload.initObj = initObj;
                    payload.domainId = "" + initObj.domainId;
                    payload.pgExtId = pgExtId;
                    ClassResponseParser<ChargeResponse> parser = new ClassResponseParser<>(ChargeResponse.class);
                    session.request.GetChargeIdRequest gateway = new session.request.GetChargeIdRequest(builder.toString(), null, ContentType.JSON.getContentType(), GsonUtils.toJson(payload).getBytes(), ApiRequest.join("GetChargeID", pgExtId), parser, chargeIdListener, refresher);
                    // The cache lifetime comes from configuration looked up by the gateway
                    // request's tag.
                    gateway.setCacheTtl(CacheValidity.getConfigInt(gateway.tag));
                    executeRequest(gateway, gateway.cacheTtl, true);
                }
            }).start();
        }
    }

    private void deliverChargeId(String chargeId) {

        // The success flag is true only for a non-empty id, so null and "" both post a failed
        // result.
        postEvent(new TextResult(!TextUtils.isEmpty(chargeId), chargeId));
    }
}
