package app.host;

import android.media.DeniedByServerException;
import android.media.MediaDrm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's DRM subsystem (android.media.MediaDrm), which the host (Robolectric on
 * a plain JVM) lacks; robolectric.properties registers it. The device counts as provisioned. It
 * opens sessions, answers a key request with the init data it was given (it holds no device
 * certificate to sign one with), takes the keys of a key response in the ClearKey form (a JSON Web
 * Key set: {"keys":[{"kty":"oct","kid":base64url,"k":base64url}]}), and encrypts, decrypts, signs
 * and verifies with a session's keys through the JVM's own ciphers. Nothing is encrypted at rest.
 */
@Implements(MediaDrm.class)
public class ShadowMediaDrm {

    private static final AtomicInteger lastSessionId = new AtomicInteger();
    /**
     * Sessions live in one static map keyed by their id bytes and shared by every MediaDrm object,
     * so any instance reaches a session another one opened; on a device a session belongs to the
     * MediaDrm that opened it.
     */
    private static final Map<ByteBuffer, Session> sessions = new ConcurrentHashMap<>();

    private static class Session {
        final Map<String, byte[]> keys = new ConcurrentHashMap<>();
        String cipher;
        String mac;
    }

    @Implementation
    protected byte[] openSession() {
        byte[] id = ByteBuffer.allocate(4).putInt(lastSessionId.incrementAndGet()).array();
        sessions.put(ByteBuffer.wrap(id), new Session());
        return id;
    }

    @Implementation
    protected MediaDrm.KeyRequest getKeyRequest(byte[] sessionId, byte[] init, String mimeType, int keyType,
                                                HashMap<String, String> optionalParameters) throws ReflectiveOperationException {
        session(sessionId);
        Constructor<MediaDrm.KeyRequest> constructor = MediaDrm.KeyRequest.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        MediaDrm.KeyRequest request = constructor.newInstance();
        Field data = MediaDrm.KeyRequest.class.getDeclaredField("mData");
        data.setAccessible(true);
        data.set(request, init);
        return request;
    }

    @Implementation
    protected byte[] provideKeyResponse(byte[] sessionId, byte[] response) throws DeniedByServerException {
        Session session = session(sessionId);
        try {
            JSONArray keys = new JSONObject(new String(response, StandardCharsets.UTF_8)).getJSONArray("keys");
            for (int i = 0; i < keys.length(); i++) {
                JSONObject key = keys.getJSONObject(i);
                session.keys.put(kid(Base64.getUrlDecoder().decode(key.getString("kid"))),
                        Base64.getUrlDecoder().decode(key.getString("k")));
            }
        } catch (JSONException | IllegalArgumentException e) {
            throw new DeniedByServerException("Key response is no JSON Web Key set: " + e.getMessage());
        }
        // Gives an empty key set id for every response, whatever key type was asked for, where a
        // device gives a key set id for offline keys.
        return new byte[0];
    }

    /**
     * Maps each key id (unpadded base64url) to "usable"; on a device the DRM plugin chooses the
     * entries of this map.
     */
    @Implementation
    protected HashMap<String, String> queryKeyStatus(byte[] sessionId) {
        HashMap<String, String> status = new HashMap<>();
        for (String kid : session(sessionId).keys.keySet()) {
            status.put(kid, "usable");
        }
        return status;
    }

    @Implementation
    protected static void setCipherAlgorithmNative(MediaDrm drm, byte[] sessionId, String algorithm) {
        session(sessionId).cipher = algorithm;
    }

    @Implementation
    protected static void setMacAlgorithmNative(MediaDrm drm, byte[] sessionId, String algorithm) {
        session(sessionId).mac = algorithm;
    }

    @Implementation
    protected static byte[] encryptNative(MediaDrm drm, byte[] sessionId, byte[] keyId, byte[] input, byte[] iv)
            throws GeneralSecurityException {
        return crypt(Cipher.ENCRYPT_MODE, sessionId, keyId, input, iv);
    }

    @Implementation
    protected static byte[] decryptNative(MediaDrm drm, byte[] sessionId, byte[] keyId, byte[] input, byte[] iv)
            throws GeneralSecurityException {
        return crypt(Cipher.DECRYPT_MODE, sessionId, keyId, input, iv);
    }

    @Implementation
    protected static byte[] signNative(MediaDrm drm, byte[] sessionId, byte[] keyId, byte[] message)
            throws GeneralSecurityException {
        String algorithm = session(sessionId).mac;
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key(sessionId, keyId), algorithm));
        return mac.doFinal(message);
    }

    @Implementation
    protected static boolean verifyNative(MediaDrm drm, byte[] sessionId, byte[] keyId, byte[] message, byte[] signature)
            throws GeneralSecurityException {
        return MessageDigest.isEqual(signNative(drm, sessionId, keyId, message), signature);
    }

    private static byte[] crypt(int mode, byte[] sessionId, byte[] keyId, byte[] input, byte[] iv)
            throws GeneralSecurityException {
        String algorithm = session(sessionId).cipher;
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(mode, new SecretKeySpec(key(sessionId, keyId), algorithm.split("/")[0]), new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    private static Session session(byte[] sessionId) {
        Session session = sessions.get(ByteBuffer.wrap(sessionId));
        if (session == null) {
            throw new IllegalStateException("Session not opened");
        }
        return session;
    }

    private static byte[] key(byte[] sessionId, byte[] keyId) {
        byte[] key = session(sessionId).keys.get(kid(keyId));
        if (key == null) {
            throw new IllegalStateException("No key " + kid(keyId) + " in the session");
        }
        return key;
    }

    private static String kid(byte[] keyId) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(keyId);
    }
}
