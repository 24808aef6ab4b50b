/*
 * Drives two asynchronous exchanges between the device DRM agent and a license server.
 * Initialization fetches secrets that bring the agent to a ready state, and license acquisition
 * turns a server reply into dcm and dmm values for a session entitlement or a prefetch import.
 * Each entry method runs synchronous checks on the agent, its storage, the token and the payload,
 * and returns false on the first failure. It then wraps the agent's challenge with
 * buildRequestEntity and posts it to the request's ces address. The boolean result only says
 * whether the post was sent; the outcome reaches the caller later through the callback, with
 * errors routed through reportResult.
 */
package drm.ssp.operation;

import android.text.TextUtils;

import app.analytics.tracking.DorsafenUtils;
import app.videoplayer.drm.DrmResponse;
import app.videoplayer.drm.SignalingEndpoints;
import app.drm.status.DrmErrorType;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import dorsafen.cpak.api.IPakCoreLicense;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreDrmEntitlement;
import dorsafen.cpak.api.PakCoreDrmSession;
import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the DRM operations using SSP.
 *
 */
public class SspDrmOperation implements DrmOperation {

    /**
     * Parses a JSON response body into an object of the given type
     */
    public static Object parseJson(SspDrmOperation operation, byte[] responseBody, Class type) {
        // Decodes the body with the platform default charset. A malformed body yields null after
        // logging, so both callers check the result before using it.
        String json = new String(responseBody);
        try {
            return new GsonBuilder().create().fromJson(json, type);
        } catch (JsonParseException e) {
            NMPLog.e("SSPDRMHandlerOperation", "Error parsing response body", e);
            return null;
        }
    }

    /**
     * The implementation of acquireLicense call
     */
    @Override
    public boolean acquireLicense(final DrmRequest drmRequest, final DrmOperationCallback callback) {
        // The agent is looked up on each call rather than kept in a field; if it is missing, the
        // call fails at once without touching the callback.
        PakCoreDrmAgent drmAgent = DorsafenUtils.getDrmAgent();
        if (null == drmAgent) {
            NMPLog.e("SSPDRMHandlerOperation", "Leave with Instance of drmAgent is null!");
            return false;
        }
        
        // handleDrmState and handleStorageError both receive the callback, so they may report to
        // it themselves; a null from either one stops the call with false.
        PakCoreDrmAgent.EPakState state = DorsafenUtils.handleDrmState(drmAgent, callback);
        if (null == state) {
            return false;
        }
        
        if (null == DorsafenUtils.handleStorageError(drmAgent, callback)) {
            return false;
        }
        
        //get token
        String token = drmRequest.sspToken;
        NMPLog.d("SSPDRMHandlerOperation", "token present: " + !TextUtils.isEmpty(token));
        if(TextUtils.isEmpty(token)) {
            NMPLog.e("SSPDRMHandlerOperation", "Leave becasue token is invalid, acquireLicense failed");
            return false;
        }

        String entitlementPayload = null;
        // The request flag decides where the challenge comes from: a session request asks the
        // active session's entitlement, and a prefetch request asks the agent directly. The same
        // flag later decides how the reply is applied.
        if (drmRequest.usesSession) {
            PakCoreDrmSession drmSession = DorsafenUtils.getActiveDrmSession();
            if (null == drmSession) {
                NMPLog.w("SSPDRMHandlerOperation", "No PakCore DRM session found!");
                return false;
            }

            PakCoreDrmEntitlement entitlement = drmSession.getRelatedDrmEntitlement();
            if (null == entitlement) {
                NMPLog.e("SSPDRMHandlerOperation", "Leave with entitlement is invalid");
                return false;
            }

            entitlementPayload = entitlement.getEntitlementPayloadForServer(token);
        } else {
            entitlementPayload = drmAgent.getPrefetchLicensesPayloadForServer(token);
        }

        // Either source can yield null or an empty string, and both end the call before any
        // network work.
        if(entitlementPayload == null || entitlementPayload.isEmpty()) {
            NMPLog.e("SSPDRMHandlerOperation", "Leave becasue Entitlement PayloadForServer is invalid.");
            return false;
        }

        // A fresh client is built for each call, with JSON headers, and carries the payload
        // wrapped by buildRequestEntity.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Accept",  "application/json");
        client.addHeader("Content-Type",  "application/json");
        HttpEntity requestEntity =  buildRequestEntity(entitlementPayload);

        //try to setup the proxy server for the client, if it fails, it just connect directly
        try {
            // If http.proxyPort is missing or not a number, parseInt throws, the catch below
            // swallows it, and the client connects directly.
            String proxyHost = System.getProperty("http.proxyHost");
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
            HttpHost proxy = new HttpHost(proxyHost, proxyPort, null);
            client.getHttpClient().getParams().setParameter(
                    "http.route.default-proxy", proxy);
        }
        catch (Exception e) {
            //no proxy setting, it's ok
        }

        // The first argument is the Android context, passed as null. The handler below runs after
        // this method has already returned true.
        client.post(null, drmRequest.ces, requestEntity, "application/json; charset=utf-8",
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                NMPLog.d("SSPDRMHandlerOperation", "acquireLicense SWPRM response received, bytes: " + (null != responseBody ? responseBody.length : 0));
                NMPLog.d("SSPDRMHandlerOperation", "status code: " + statusCode);
                // Only status 200 is examined; any other success status skips straight to the
                // failure report below, without onPending.
                if (statusCode==200) {
                    // The license starts with the request's prmSyntax. It gets dcm and dmm only
                    // from the first entitlement of a reply whose status is OK, and any further
                    // entitlements are ignored.
                    PakLicense newLicense = new PakLicense(drmRequest.prmSyntax);
                    DrmResponse drmResponse = (DrmResponse) parseJson(SspDrmOperation.this, responseBody, DrmResponse.class);
                    if (drmResponse != null && "OK".equals(drmResponse.status)) {
                        List<SignalingEndpoints> entitlements = drmResponse.entitlements;
                        if (entitlements != null &&
                                !entitlements.isEmpty()) {
                            newLicense.dcm =
                                    drmResponse.entitlements.get(0).dcmServer;
                            newLicense.dmm =
                                    drmResponse.entitlements.get(0).dmmServer;
                        }
                        String dcm = newLicense.dcm;
                        String dmm = newLicense.dmm;
                        // Both values must be non-empty. For example, an OK reply whose first
                        // entitlement lacks dmmServer is treated like an unusable reply and ends
                        // in onPending.
                        if (!TextUtils.isEmpty(dcm) && !TextUtils.isEmpty(dmm)) {
                            // Prefetch path: a list holding just this license is imported into the
                            // agent with the request's persistLicense flag, and the handler
                            // returns so that no failure is reported.
                            if (!drmRequest.usesSession) {
                                // prefetch
                                NMPLog.d("SSPDRMHandlerOperation",
                                        "request.getPersistLicense()" + drmRequest.persistLicense);
                                ArrayList<IPakCoreLicense> licenses =
                                        new ArrayList<IPakCoreLicense>();
                                licenses.add(newLicense);
                                NMPLog.d("SSPDRMHandlerOperation",
                                        "import license" + licenses.toString());
                                drmAgent.importLicenses(licenses, drmRequest.persistLicense);
                                callback.onResult(true);
                                return;
                            }

                            // Session path: the active session is looked up again when the reply
                            // arrives, and its entitlement receives dcm and dmm. If either lookup
                            // gives null, the code logs and falls through to the pending and
                            // failure reports.
                            PakCoreDrmSession drmSession = DorsafenUtils.getActiveDrmSession();
                            if (null != drmSession) {
                                PakCoreDrmEntitlement entitlement = drmSession
                                        .getRelatedDrmEntitlement();
                                if (null != entitlement) {
                                    NMPLog.d("SSPDRMHandlerOperation", "Set entitlement");
                                    entitlement.setEntitlement(dcm, dmm);
                                    callback.onResult(true);
                                    return;
                                }
                                else {
                                    NMPLog.e("SSPDRMHandlerOperation",
                                            "entitlement is null, acquireLicense failed");
                                }
                            }
                            else {
                                NMPLog.e("SSPDRMHandlerOperation",
                                        "DRMHandlerHelper.getRelatedDrmSession() is null, acquireLicense failed");
                            }
                        }
                    }
                    
                    // Reached for any 200 reply that was not applied: the body did not parse, the
                    // status was not OK, a value was missing, or there was no session or
                    // entitlement.
                    callback.onPending();
                }
                
                // Every path that did not return ends here. A 200 reply that was not applied
                // therefore produces onPending, then onResult(false), then onError with
                // LICENSE_XXX; errorType is null, so reportResult picks onError.
                callback.onResult(false);
                reportResult(callback, DrmErrorCode.LICENSE_XXX, null);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // A transport or HTTP error logs the body, if there is one, and reports the same
                // onResult(false) and onError pair, without onPending.
                NMPLog.e("SSPDRMHandlerOperation", "get liceense with SOAP failed: " + (null != responseBody ? new String(responseBody) : ""));
                callback.onResult(false);
                reportResult(callback, DrmErrorCode.LICENSE_XXX, null);
            }
        });
        return true;
    }

    /**
     * The implementation of initialize call
     */
    @Override
    public boolean initialize(final DrmRequest drmRequest, final DrmOperationCallback callback,
            final boolean isFirstTime) {
        // With no server address there is nothing to contact, so initialization counts as done:
        // onReady fires synchronously and the call returns true.
        if (TextUtils.isEmpty(drmRequest.ces)) {
            callback.onReady();
            return true;
        }
        
        PakCoreDrmAgent drmAgent = DorsafenUtils.getDrmAgent();
        if (null == drmAgent) {
            NMPLog.e("SSPDRMHandlerOperation", "Leave with Instance of drmAgent is null!");
            return false;
        }
        
        // These are the same checks as in acquireLicense; the state is kept here because the
        // switch below depends on it.
        PakCoreDrmAgent.EPakState state = DorsafenUtils.handleDrmState(drmAgent, callback);
        if (null == state) {
            return false;
        }
        
        if (null == DorsafenUtils.handleStorageError(drmAgent, callback)) {
            return false;
        }

        // The state decides whether the server is contacted. READY hands over the agent's existing
        // server private data and signals ready, the two fatal states stop with false and no
        // callback from this method, and any other state goes on to request secrets.
        switch (state)
        {
            case READY:
                // Drm SDK is already initialized and ready
                NMPLog.i("SSPDRMHandlerOperation", "drmAgent state is READY not need initialize again");
                callback.setServerPrivateData(drmAgent.getServerPrivateData());
                callback.onReady();
                return true;
            case FATAL_ERROR:
            case FATAL_ERROR_OPERATOR:
                NMPLog.i("SSPDRMHandlerOperation", "drmAgent state is fatal error, check opvault.");
                return false;
            default:
                break;
        }
        
        //get token
        String token = drmRequest.sspToken;
        NMPLog.d("SSPDRMHandlerOperation", "token present: " + !TextUtils.isEmpty(token));
        if(TextUtils.isEmpty(token)) {
            NMPLog.e("SSPDRMHandlerOperation", "Leave becasue token is invalid, initialize failed");
            return false;
        }

        final String initializationPayload = drmAgent.getInitializationPayloadForServer(token);
        // Unlike acquireLicense, only null is rejected here, so an empty payload would still be
        // posted.
        if(initializationPayload == null) {
            NMPLog.e("SSPDRMHandlerOperation", "Leave becasue mInitializationPayload is invalid, initialize failed");
            return false;
        }
        NMPLog.d("SSPDRMHandlerOperation", "initializationPayload: " + initializationPayload);

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Accept",  "application/json");
        client.addHeader("Content-Type",  "application/json");
        HttpEntity requestEntity =  buildRequestEntity(initializationPayload);

        //try to setup the proxy server for the client, if it fails, it just connect directly
        try {
            String proxyHost = System.getProperty("http.proxyHost");
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
            HttpHost proxy = new HttpHost(proxyHost, proxyPort, null);
            client.getHttpClient().getParams().setParameter(
                    "http.route.default-proxy", proxy);
        }
        catch (Exception e) {
            //no proxy setting, it's ok
        }

        client.post(null, drmRequest.ces, requestEntity, "application/json; charset=utf-8",
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                NMPLog.d("SSPDRMHandlerOperation", "initialize SWPRM response received, bytes: " + (null != responseBody ? responseBody.length : 0));
                NMPLog.d("SSPDRMHandlerOperation", "status code: " + statusCode);
                // detail carries the server's privateData when present, and reportResult turns it
                // into a detailed error.
                String detail = null;
                // A null body or null callback skips parsing. The else branch still calls
                // reportResult, which does nothing for a null callback.
                if (null != responseBody && null != callback) {
                    if (statusCode == 200) {
                        DrmResponse drmResponse = (DrmResponse) parseJson(SspDrmOperation.this, responseBody, DrmResponse.class);
                        // Non-empty secrets are the only success signal. They initialize the
                        // agent, and the agent's server private data is then handed to the
                        // callback before onReady.
                        if (null != drmResponse &&  !TextUtils.isEmpty(drmResponse.secrets)) {
                            drmAgent.initialize(drmResponse.secrets);
                            NMPLog.i("SSPDRMHandlerOperation",
                                    "initialize SWPRM pak finished, deviceID: " + drmAgent.getDeviceId());
                            callback.setServerPrivateData(drmAgent.getServerPrivateData());
                            callback.onReady();
                            return;
                        }
                        
                        // A reply without secrets but with privateData, for example "X", makes
                        // reportResult call onErrorDetail(DrmErrorType.getError("X")) instead of
                        // onError.
                        if (null != drmResponse && !TextUtils.isEmpty(drmResponse.privateData)) {
                            detail = drmResponse.privateData;
                        }

                        // onPending comes only with a 200 reply; a non-200 success status goes
                        // straight to reportResult with no detail.
                        callback.onPending();
                    }

                    // initialize reports failure only through reportResult and never calls
                    // onResult(false), unlike acquireLicense.
                    reportResult(callback, DrmErrorCode.INITIALIZATION_REQUIRED, detail);
                }
                else {
                    reportResult(callback, DrmErrorCode.INITIALIZATION_REQUIRED, null);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                NMPLog.e("SSPDRMHandlerOperation", "initialize SWPRM failed: " + (null != responseBody ? new String(responseBody) : ""));
                // A transport or HTTP failure gives no pending signal and no detail, just the
                // INITIALIZATION_REQUIRED error code.
                reportResult(callback, DrmErrorCode.INITIALIZATION_REQUIRED, null);
            }
        });
        return true;
    }
    
    /**
     * Create HTTP request entity
     * @param parameters
     *          the challenge payload
     * @return the http request entity
     */
    public final HttpEntity buildRequestEntity(String parameters) {
        // The server gets the payload under challenge, with challengeType fixed to wbc. For
        // example, payload abc becomes {"challenge":"abc","challengeType":"wbc"}, encoded as
        // UTF-8.
        try {
            JSONObject json = new JSONObject();
            json.put("challenge", parameters);
            json.put("challengeType", "wbc");
            return new StringEntity(json.toString(), "UTF-8");
        }
        catch (JSONException e) {
            NMPLog.e("SSPDRMHandlerOperation", "Error building request entity: "
                    + parameters, e);
            return null;
        }
    }
    
    /**
     * Utility function to report a result through the callback. If callback is null, no reporting is
     * done. If errorType is null or empty, the errorCode is reported. Otherwise the errorType is
     * reported.
     * @param callback
     *         the callback to call or null if nothing is to be done
     * @param errorCode
     *         the code for the error
     * @param errorType
     *         the type of error or null if N/A
     */
    public final void reportResult(DrmOperationCallback callback, DrmErrorCode errorCode, String errorType) {
        // In this class errorType is non-null only when an initialize reply carries privateData,
        // so every other failure lands on onError.
        if ((null != callback) && TextUtils.isEmpty(errorType))
        {    // If no specific error type
            callback.onError(errorCode);     
        }
        else if (null != callback)
        {    // If there is a specific error type
            callback.onErrorDetail(DrmErrorType.getError(errorType)); 
        }
    }
}
