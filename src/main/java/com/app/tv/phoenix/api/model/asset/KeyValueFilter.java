package com.app.tv.phoenix.api.model.asset;

import com.google.gson.annotations.SerializedName;

/**
 * One key and its value, narrowing an asset list.
 */
public class KeyValueFilter {

    @SerializedName("key") public String key;

    @SerializedName("value") public String value;
}
