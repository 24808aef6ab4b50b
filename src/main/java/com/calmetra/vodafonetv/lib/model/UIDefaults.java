package com.calmetra.vodafonetv.lib.model;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;

import java.util.List;

/**
 * Representation of the UI defaults config.
 */
public class UIDefaults extends SerializableModel {

    /**
     * Settings list.
     */
    @SerializedName("settings")
    public List<SettingConfig> settings;
}
