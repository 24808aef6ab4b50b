/*
 * Holds the fields of a JSON object that Gson reads or writes under the keys given in each
 * annotation, whose spelling styles are mixed. Every field is a public reference type, so a key
 * missing from the JSON leaves its field null. The accessors pass values straight through, apart
 * from getPosition, which turns a null position into 0. Several accessors are named unlike their
 * fields, so search by the annotation string when tracing a JSON key.
 */
package com.calmetra.remotesdk.model.swoosh;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;
import com.calmetra.remotesdk.model.swoosh.enums.ContentType;
import com.calmetra.remotesdk.model.swoosh.enums.Message;
import com.calmetra.remotesdk.model.swoosh.enums.PlaybackState;

import java.util.Map;

public class SwooshContentEntity extends BaseObject {

    /**
     * Read from a JSON object of boolean values, one map entry per key; a missing key leaves the
     * map null, not empty.
     */
    @SerializedName("audiotrack")
    public Map<String, Boolean> audiotrack;

    @SerializedName("subtitle")
    public Map<String, Boolean> subtitle;

    @SerializedName("audiodescription")
    public Boolean audiodescription;

    /**
     * Kept as Integer so a missing position stays null here; getPosition hides that from callers.
     */
    @SerializedName("position")
    public Integer position;

    @SerializedName("content_fileid")
    public String contentFileId;

    /**
     * The field keeps its JSON-style name, while getContentId and setContentId expose it under a
     * camelCase name.
     */
    @SerializedName("content_id")
    public String content_id;

    @SerializedName("deviceName")
    public String deviceName;

    /**
     * Reached through getAplicationName and setAplicationName, spelled as they stand.
     */
    @SerializedName("application_name")
    public String application_name;

    @SerializedName("playback_state")
    public PlaybackState playbackState;

    @SerializedName("statusMessage")
    public String statusMessage;

    /**
     * May be null; getStatusCode returns it boxed, so assigning the result to an int when the key
     * is absent throws NullPointerException.
     */
    @SerializedName("statusCode")
    public Integer statusCode;

    @SerializedName("response")
    public Message response;

    @SerializedName("command")
    public CommandStb commandStb;

    @SerializedName("domainid")
    public String domainId;

    /**
     * The server address and port both arrive as strings; nothing here checks or parses them.
     */
    @SerializedName("server_url")
    public String serverUrl;

    @SerializedName("server_port")
    public String serverPort;

    @SerializedName("content_type")
    public ContentType contentType;

    @SerializedName("userid")
    public String userId;

    @SerializedName("signature")
    public String signature;

    @SerializedName("payload")
    public String payload;

    @SerializedName("version")
    public String version;

    /**
     * Stored as a String and separate from the numeric statusCode field.
     */
    @SerializedName("code")
    public String code;


    /* Getters and Setters */

    public Map<String, Boolean> getAudiotrack() {
        return audiotrack;
    }

    public void setAudiotrack(Map<String, Boolean> audiotrack) {
        this.audiotrack = audiotrack;
    }

    public Map<String, Boolean> getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(Map<String, Boolean> subtitle) {
        this.subtitle = subtitle;
    }

    public Boolean getAudiodescription() {
        return audiodescription;
    }

    public void setAudiodescription(Boolean audiodescription) {
        this.audiodescription = audiodescription;
    }

    /**
     * Unboxes behind a null guard, so an object without a position key yields 0 instead of
     * throwing: null gives 0 and 42 gives 42. Callers cannot tell a missing position from a real
     * 0.
     */
    public int getPosition() {
        return position == null ? 0 : position;
    }

    /**
     * Accepts null, which getPosition then reports as 0.
     */
    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getContentFileId() {
        return contentFileId;
    }

    public void setContentFileId(String contentFileId) {
        this.contentFileId = contentFileId;
    }

    public String getContentId() {
        return content_id;
    }

    public void setContentId(String contentId) {
        this.content_id = contentId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAplicationName() {
        return application_name;
    }

    /**
     * Writes the same field that Gson fills from the "application_name" key.
     */
    public void setAplicationName(String aplicationName) {
        this.application_name = aplicationName;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Unlike getPosition, passes null through unchanged.
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Message getResponse() {
        return response;
    }

    public void setResponse(Message response) {
        this.response = response;
    }

    public CommandStb getCommandStb() {
        return commandStb;
    }

    public void setCommandStb(CommandStb commandStb) {
        this.commandStb = commandStb;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
