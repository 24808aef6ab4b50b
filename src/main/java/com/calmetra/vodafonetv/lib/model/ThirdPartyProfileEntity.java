/*
 * Maps a JSON third-party profile to a name, a list of back-end data keys and a list of required
 * local data types. Gson reads the local types into the nested enum.
 */
package com.calmetra.vodafonetv.lib.model;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;

import java.util.List;

/**
 * Representation of the profile entity.
 */
public class ThirdPartyProfileEntity extends SerializableModel {

    /**
     * Required local data types enum.
     */
    public enum RequiredLocalDataType {
        /**
         * Each constant's SerializedName must match the JSON string exactly, including case as in
         * FileID and lang. Renaming a constant is safe only while its annotation is kept.
         */
        @SerializedName("PR")
        PR,
        @SerializedName("PPIN")
        PPIN,
        @SerializedName("MPIN")
        MPIN,
        @SerializedName("NET")
        NET,
        @SerializedName("UDID")
        UDID,
        @SerializedName("HH")
        HH,
        @SerializedName("CH")
        CH,
        @SerializedName("EVENT")
        EVENT,
        @SerializedName("FileID")
        FileID,
        @SerializedName("lang")
        lang,
        @SerializedName("UserID")
        UserID,
        @SerializedName("CHARGEID")
        CHARGEID,
        @SerializedName("RNDPIN")
        RNDPIN
    }

    /**
     * Profile name.
     */
    @SerializedName("name")
    public String profileName;

    /**
     * Required Back-end data.
     */
    @SerializedName("beData")
    public List<String> requiredBEData;

    /**
     * Required Local data.
     */
    @SerializedName("localData")
    public List<RequiredLocalDataType> requiredLocalData;

}
