/*
 * Wraps Android MediaDrm so a DAS client gets one DRM session plus AES-CBC encryption, decryption,
 * HMAC-SHA256 signing and verification. getAuthenticationData opens the session and returns a JSON
 * challenge built from a key request. If the device is not provisioned, a ProvisioningThread posts
 * the provisioning request over HTTP and feeds the reply to MediaDrm, and the session is then
 * tried once more. importKeys loads the server's base64 key response into that same session. All
 * methods share drm, sessionId and authSession, and each crypto call first checks that the
 * caller's ClientSession equals authSession.
 */
package com.dorsafen.das.sdk;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import proto.EncryptionInfo;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widevine access to the DRM subsystem through MediaDrm.
 */
// Requires API level 19 (KitKat).
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public final class WidevineDasApi implements DasApi {

    /**
     * Created once in the constructor; every session, key request, provisioning response and
     * crypto session goes through this instance.
     */
    public MediaDrm drm;

    /**
     * Handle given to callers in place of the raw session id; encrypt, decrypt, sign, verify and
     * importKeys reject any ClientSession that does not equal it with code 500.
     */
    public ClientSession authSession; //fake session to point to widevine session
    /**
     * Raw id of the one open MediaDrm session, or null when none is open; closeSession resets it,
     * and createAuthenticationData replaces it.
     */
    public byte[] sessionId; // private widevine session ID

    /**
     * Starting value copied into each ProvisioningThread; provisionFailed is the value a thread
     * stores on failure and the value getAuthenticationData compares against.
     */
    public boolean provisionOk = true;
    public boolean provisionFailed = false;

    public class ProvisioningThread extends Thread
    {
        public boolean provisionOk;
        public byte[] requestData;
        public byte[] response;
        public String serverUrl;

        /**
         * Copies the outer provisionOk (true by default) as the thread's start value, so a run
         * that neither fails nor finishes still reports success.
         */
        public ProvisioningThread(String url, byte[] data)
        {
            provisionOk = WidevineDasApi.this.provisionOk;
            serverUrl = url;
            requestData = data;
        }

        /**
         * Sends the provisioning request and returns the reply body, or null on a non-200 status
         * or an I/O or protocol error.
         */
        private byte[] postProvisionRequest(String url, byte[] signedRequest) {
            AbstractHttpClient client = new DefaultHttpClient();
            // The request data travels as a signedRequest query parameter, not as a body. The '&'
            // separator expects the URL to already carry a query part.
            url += "&signedRequest=" + new String(signedRequest);
            HttpPost postRequest = new HttpPost(url);
            String postReqStr = "PostRequest:" + postRequest.getRequestLine();

            byte[] response = null;
            try {
                postRequest.setHeader("Accept", "*/*");
                postRequest.setHeader("User-Agent", "Widevine CDM v1.0");
                postRequest.setHeader("Content-Type", "application/json");

                HttpResponse httpresponse;
                httpresponse = client.execute(postRequest);

                // Any status other than 200 leaves response null, which run treats as a failed
                // provisioning.
                if(httpresponse.getStatusLine().getStatusCode() == 200)
                    response =  EntityUtils.toByteArray(httpresponse.getEntity());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including after an exception, so the client's connections
                // are released before returning.
                client.getConnectionManager().shutdown();
            }
            return response;
        }

        public boolean getProvisionOk()
        {
            return provisionOk;
        }

        /**
         * Runs on the worker thread started by getAuthenticationData. It sets provisionOk to
         * provisionFailed when no reply arrives or MediaDrm rejects the reply with
         * DeniedByServerException.
         */
        @Override
        public void run()
        {
            response = postProvisionRequest(serverUrl, requestData);
            if (response != null)
            {
                try
                {
                    // The outer MediaDrm is reached through the static accessor. Storing the reply
                    // here is what lets the retried openSession succeed.
                    WidevineDasApi.getDrm(WidevineDasApi.this).provideProvisionResponse(response);
                }
                catch (DeniedByServerException e)
                {
                    e.printStackTrace();
                    provisionOk = provisionFailed;
                }
            }
            else
            {
                provisionOk = provisionFailed;
            }
        }
    };

    /**
     * Encodes an AES-CTR encryption info message holding the given key id.
     *
     * @param aes_key_id_hex - key id as hex string.
     */
    public static byte[] encodeAesKeyProto(String aes_key_id_hex) {
        // Builds an AES-CTR EncryptionInfo message with the single key id decoded from hex. It
        // serializes the message into a buffer of exactly its reported size.
        ByteString aesIds =  ByteString.copyFrom(Util.hex2ba(aes_key_id_hex));

        EncryptionInfo encryptionInfo = new EncryptionInfo();
        EncryptionInfo.setAlgorithm(encryptionInfo, EncryptionInfo.Algorithm.AESCTR);
        EncryptionInfo.addKeyIds(encryptionInfo, aesIds);
        try {
            byte[] bytes = new byte[encryptionInfo.getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            encryptionInfo.writeTo(output);
            // Zero space left confirms the write filled the buffer exactly as sized by
            // getSerializedSize; any gap raises an IllegalStateException.
            if (output.spaceLeft() != 0) {
                throw new IllegalStateException("Did not write as much data as expected.");
            }
            return bytes;
        } catch (IOException e) {
            throw new RuntimeException("Serializing " + EncryptionInfo.class.getName()
                    + " to a byte array threw an IOException (should never happen).", e);
        }
    }

    /**
     * Static accessor for a host's drm field, used by the inner thread.
     */
    public static MediaDrm getDrm(WidevineDasApi mHost) {
        return mHost.drm;
    }

    public WidevineDasApi() {
        // The UUID is built from its two 64-bit halves and passed to MediaDrm. The catch turns any
        // failure, such as an unsupported scheme, into DasClientException code 100.
        UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
        try {
            drm = new MediaDrm(WIDEVINE_UUID);
            // Events sent by MediaDrm are received and ignored.
            drm.setOnEventListener(new MediaDrm.OnEventListener() {
                @Override
                public void onEvent(@NonNull MediaDrm md, byte[] sessionId, int event, int extra, byte[] data) {
                }
            });
        } catch (Throwable e) {
            //uuid not supported
            throw new DasClientException(100, "Obtaining reference to DRM subsystem - FAILED", e);
        }
    }

    /**
     * Tries to create the data directly. On NotProvisionedException it provisions and retries
     * once. It returns null if provisioning reports failure or the retry throws; a
     * DasClientException from the first attempt is rethrown.
     */
    @Override
    /**
     * This function returns the handle to the ClientSession and the Authentication Data.
     * If the device is not provisioned yet, it is provisioned first.
     */
    public AuthenticationData getAuthenticationData() throws InterruptedException {
        try {
            return createAuthenticationData();
        } catch (NotProvisionedException e) {
            MediaDrm.ProvisionRequest provisionRequest = drm.getProvisionRequest();
            ProvisioningThread t = new ProvisioningThread(provisionRequest.getDefaultUrl(), provisionRequest.getData());
            t.start();
            // Waits at most 10 seconds. If the thread is still running, its provisionOk still
            // holds the copied start value, so the retry goes ahead. An interrupt propagates as
            // InterruptedException.
            t.join(10000);
            if (t.getProvisionOk() == provisionFailed)
                return null;
            try {
                return createAuthenticationData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (DasClientException throwable) {
            throwable.printStackTrace();
            throw throwable;
        }
        return null;
    }

    /**
     * Opens a DRM session and builds the authentication data from a key request challenge.
     * @return AuthenticationData(authSession, "widevine", challenge json);
     * @throws NotProvisionedException if the device is not provisioned.
     */
    private AuthenticationData createAuthenticationData() throws NotProvisionedException {
        try {
            // Closing first keeps at most one MediaDrm session open, so each call replaces the
            // previous session id and handle.
            closeSession();
            sessionId = drm.openSession();
            // The external handle is the hex of the SHA-1 digest of the session id.
            String sessionIdExternal = Util.ba2hex(MessageDigest.getInstance("SHA1").digest(sessionId));
            authSession = new ClientSessionImpl(sessionIdExternal);
            String logMessage = "getAuthenticationData, sessionIdExternal=" + authSession;
            String mimeType = "video/avc";
            HashMap<String,String> dummyOptionalParameters = null;
            // Requests a streaming key for video/avc, with init data encoded from a fixed key id
            // and no optional parameters. An unprovisioned device throws here.
            MediaDrm.KeyRequest req = drm.getKeyRequest(sessionId, encodeAesKeyProto("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"),
                                                        mimeType, MediaDrm.KEY_TYPE_STREAMING, dummyOptionalParameters);
            JSONObject struct = new JSONObject();
            // The key request bytes are base64-encoded into a JSON object whose only field is
            // challenge.
            struct.put("challenge", Util.ba2b64(req.getData()));
            struct.toString();
            return new AuthenticationData(authSession, "widevine", struct.toString());
        } catch (NotProvisionedException e) {
            closeSession();
            throw e;
        } catch (JSONException e) {
            e.printStackTrace();
            closeSession();
            throw new DasClientException(101, "Obtaining reference to DRM subsystem - FAILED", e);
        } catch (Exception throwable) {
            closeSession();
            throw new DasClientException(101, "Obtaining reference to DRM subsystem - FAILED", throwable);
        }
    }

    private void closeSession() {
        if (sessionId != null) {
            drm.closeSession(sessionId);
            sessionId = null;
        }
    }

    /**
     * For example, a 20-byte payload gives 20 % 16 = 4 and fails with 506. An empty payload passes
     * because 0 % 16 is 0.
     */
    private void checkParams(byte[] iv, byte[] payload) {
        if (iv.length != 16)
            throw new DasClientException(
                    505, "Init vector must be 16 bytes, got " + iv.length
            );
        if (payload.length % 16 != 0)
            throw new DasClientException(
                    506,
                    "Payload must be multiple of 16 bytes for AES/CBC/NoPadding, got " + payload.length
            );
    }

    /**
     * Encrypts with the key named by the UUID in the current session. If no session exists yet,
     * authSession is null and the comparison throws, which surfaces as code 501.
     */
    @Override
    /** AES encryption -- returns encrypted string of bytes */
    public byte[] encrypt(ClientSession sessionIdExternal, UUID aesKeyIdExternal, byte[] iv, byte[] payload) {
        try {
            if (!authSession.equals(sessionIdExternal)) {
                String logMessage = "encrypt, authSession doesn't match: got " + sessionIdExternal + " , have " + authSession;
                throw new DasClientException(
                        500, "AuthSession doesn't match"
                );
            }
            String logMessage = "encrypt, checking authSession OK, authSession=" + sessionIdExternal;
            checkParams(iv, payload);
            // A new CryptoSession is opened on the current session for each call. It is configured
            // with AES/CBC/NoPadding, which is why checkParams insists on 16-byte blocks.
            MediaDrm.CryptoSession c = drm.getCryptoSession(
                    sessionId, "AES/CBC/NoPadding", "HmacSHA256"
            );
            String detailMessage = "encrypt, encrypting aes_key_id=" + aesKeyIdExternal + " iv=" + Util.ba2hex(iv) + " payload=" + Util.ba2hex(payload);
            byte[] encr = c.encrypt(Util.uuid2ba(aesKeyIdExternal), payload, iv);
            Util.ba2hex(encr);
            return encr;
        } catch (DasClientException th) {
            throw th;
        } catch (Throwable th) {
            throw new DasClientException(501, "encrypt failed", th);
        }
    }

    /**
     * Same checks and flow as encrypt, but failures other than DasClientException become code 502.
     */
    @Override
    /** AES decryption -- returns decrypted string of bytes */
    public byte[] decrypt(ClientSession sessionIdExternal, UUID aesKeyIdExternal, byte[] iv, byte[] payload) {
        try {
            if (!authSession.equals(sessionIdExternal)) {
                String logMessage = "decrypt, authSession doesn't match: got " + sessionIdExternal + " , have " + authSession;
                throw new DasClientException(
                        500, "AuthSession doesn't match"
                );
            }
            String logMessage = "decrypt, checking authSession OK, authSession=" + sessionIdExternal;
            checkParams(iv, payload);
            MediaDrm.CryptoSession c = drm.getCryptoSession(
                    sessionId, "AES/CBC/NoPadding", "HmacSHA256"
            );
            String detailMessage = "decrypt, decrypting aes_key_id=" + aesKeyIdExternal + " iv=" + Util.ba2hex(iv) + " payload=" + Util.ba2hex(payload);
            byte[] decr = c.decrypt(Util.uuid2ba(aesKeyIdExternal), payload, iv);
            Util.ba2hex(decr);
            return decr;
        } catch (DasClientException th) {
            throw th;
        } catch (Throwable th) {
            throw new DasClientException(502, "decrypt failed", th);
        }
    }

    /**
     * Computes an HMAC-SHA256 over the payload with the named key; no block-size check applies.
     * Other failures become code 503.
     */
    @Override
    public byte[] sign(ClientSession sessionIdExternal, UUID aesKeyIdExternal, byte[] payload) {
        try {
            if (!authSession.equals(sessionIdExternal)) {
                String logMessage = "sign, authSession doesn't match: got " + sessionIdExternal + " , have " + authSession;
                throw new DasClientException(
                        500, "AuthSession doesn't match"
                );
            }
            String logMessage = "sign, checking authSession OK, authSession=" + sessionIdExternal;

            MediaDrm.CryptoSession c = drm.getCryptoSession(
                    sessionId, "AES/CBC/NoPadding", "HmacSHA256"
            );

            String detailMessage = "sign, signing aes_key_id=" + aesKeyIdExternal + " payload=" + Util.ba2hex(payload);
            byte[] sig = c.sign(Util.uuid2ba(aesKeyIdExternal), payload);
            Util.ba2hex(sig);
            return sig;
        } catch (DasClientException th) {
            throw th;
        } catch (Throwable th) {
            throw new DasClientException(503, "create signature failed", th);
        }
    }

    /**
     * Returns the crypto session's verdict for the signature. The 32-byte check matches the length
     * of an HMAC-SHA256 output; other failures become code 504.
     */
    @Override
    public boolean verify(ClientSession sessionIdExternal, UUID aesKeyIdExternal, byte[] payload, byte[] signature) {
        try {
            if (!authSession.equals(sessionIdExternal)) {
                String logMessage = "verify, authSession doesn't match: got " + sessionIdExternal + " , have " + authSession;
                throw new DasClientException(
                        500, "AuthSession doesn't match"
                );
            }
            String logMessage = "verify, checking authSession OK, authSession=" + sessionIdExternal;
            if (signature.length != 32) {//hs256
                throw new DasClientException(
                        507,
                        "Signature to validate must be 32 bytes, got " + signature.length
                );
            }
            MediaDrm.CryptoSession c = drm.getCryptoSession(
                    sessionId, "AES/CBC/NoPadding", "HmacSHA256"
            );
            String detailMessage = "verify, verifying aes_key_id=" + aesKeyIdExternal + " payload=" + Util.ba2hex(payload) + " signature=" + Util.ba2hex(signature);
            boolean verified = c.verify(Util.uuid2ba(aesKeyIdExternal), payload, signature);
            return verified;
        } catch (DasClientException th) {
            throw th;
        } catch (Throwable th) {
            throw new DasClientException(504, "verify signature failed", th);
        }
    }

    /**
     * Decodes the base64 key response and provides it to the open session after the handle check.
     * Any failure other than a DasClientException becomes code 101.
     */
    @Override
    public void importKeys(ClientSession sessionIdExternal, String key_response_str) {
        try {
            if (!authSession.equals(sessionIdExternal)) {
                String logMessage = "importKeys, authSession doesn't match: got " + sessionIdExternal + " , have " + authSession;
                throw new DasClientException(
                        500, "AuthSession doesn't match"
                );
            }
            String logMessage = "encrypt, checking authSession OK, authSession=" + sessionIdExternal;
            drm.provideKeyResponse(sessionId, Util.b642ba(key_response_str));
            HashMap<String, String> key_status = drm.queryKeyStatus(sessionId);
            key_status.toString();
        } catch (DasClientException th) {
            throw th;
        } catch (Throwable th) {
            throw new DasClientException(101, "importKeys failed", th);
        }

    }
}
