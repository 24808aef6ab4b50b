package com.calmetra.vodafonetv.lib.analytics.model;

import app.model2.SerializableModel;

/**
 * Holds basic user session information, suitable for analytics.
 */
public class Session extends SerializableModel {

    /**
     * Tag which defines the user id.
     */
    public int userId;

    /**
     * Tag which defines the household id.
     */
    public int householdId;

    /**
     * Tag which defines the operating company id.
     */
    public int opCoId;

    /**
     * Tag which defines the device id.
     */
    public String deviceId;

    /**
     * Tag which defines the session Id.
     */
    public String sessionId;

    /**
     * All ids default to 0 and the strings to null until set.
     */
    public Session() {
    }

    /**
     * Constructor.
     */
    public Session(int userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getUserId() {
        return userId;
    }

    public int getHouseholdId() {
        return householdId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getOpCoId() {
        return opCoId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHouseholdId(int houseId) {
        this.householdId = houseId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setOpCoId(int opCoId) {
        this.opCoId = opCoId;
    }

    /**
     * Lists every field, ids included, so this text holds identifying values for the session.
     */
    @Override
    public String toString() {
        return String.format("Session [deviceId=%s | userId=%s | householdId=%s | opCoId=%s | sessionId=%s ]", deviceId, userId, householdId, opCoId, sessionId);
    }
}
