/*
 * Gson fills a Message value, a status code and a status text from the reply's keys, and toString
 * lists all three, printing null for any that is missing.
 */
package com.calmetra.remotesdk.model.swoosh;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;
import com.calmetra.remotesdk.model.swoosh.enums.Message;

/**
 * Gson-mapped reply of the box to a request; absent keys stay null.
 */
public class SwooshContentResponseEntity extends BaseObject {

    @SerializedName("response")
    public Message response;

    /**
     * Integer, not int, so a reply without statusCode gives null rather than 0.
     */
    @SerializedName("statusCode")
    public Integer statusCode;

    @SerializedName("statusMessage")
    public String statusMessage;

    @Override
    public String toString() {
        return String.format("SwooshContentResponseEntity [response=%s, statusCode=%s, statusMessage=%s]", response, statusCode, statusMessage);
    }
}
