/*
 * Holds a session key payload that Gson maps from JSON by the @SerializedName keys. The payload
 * has a device id, a model, an encrypted session right, lists of signing and encryption
 * algorithms, and a nested SessionKey. The getters and setters read and write the public fields
 * directly with no checks. Any field is left null when the JSON lacks its key.
 */
package com.calmetra.vodafonetv.lib.model.authentication;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;
import f.l.e.n.model.session.SessionKey;

import java.util.List;

public class VTVSessionKey extends SerializableModel {

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("model")
    public String model;

    @SerializedName("encryptedSessionRight")
    public String encryptedSessionRight;

    /**
     * Both algorithm lists are stored and returned by reference. A caller that changes a list it
     * got or passed in changes this object's state too.
     */
    @SerializedName("signingAlgorithms")
    public List<String> signingAlgorithms;

    @SerializedName("encryptionAlgorithms")
    public List<String> encryptionAlgorithms;

    @SerializedName("sessionKey")
    public SessionKey sessionKey;

    public String getDeviceId() {
        return deviceId;
    }

    public String getEncryptedSessionRight() {
        return encryptedSessionRight;
    }

    public List<String> getEncryptionAlgorithms() {
        return encryptionAlgorithms;
    }

    public String getModel() {
        return model;
    }

    public SessionKey getSessionKey() {
        return sessionKey;
    }

    public List<String> getSigningAlgorithms() {
        return signingAlgorithms;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEncryptedSessionRight(String encryptedSessionRight) {
        this.encryptedSessionRight = encryptedSessionRight;
    }

    public void setEncryptionAlgorithms(List<String> encryptionAlgorithms) {
        this.encryptionAlgorithms = encryptionAlgorithms;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSessionKey(SessionKey sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSigningAlgorithms(List<String> signingAlgorithms) {
        this.signingAlgorithms = signingAlgorithms;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump. The lists print through their own toString, and sessionKey
        // prints through SessionKey's toString, or "null" when unset.
        StringBuilder sb = new StringBuilder();
        sb.append("'\n'VTVSessionKey{" + "'\n'");
        sb.append("deviceId='").append(deviceId).append('\'').append(",\'\n\'");
        sb.append("model='").append(model).append('\'').append(",\'\n\'");
        sb.append("encryptedSessionRight='").append(encryptedSessionRight).append('\'').append(",\'\n\'");
        sb.append("signingAlgorithms=").append(signingAlgorithms).append(",\'\n\'");
        sb.append("encryptionAlgorithms=").append(encryptionAlgorithms).append(",\'\n\'");
        sb.append("SessionKey=").append(sessionKey).append('}');
        return sb.toString();
    }
}
