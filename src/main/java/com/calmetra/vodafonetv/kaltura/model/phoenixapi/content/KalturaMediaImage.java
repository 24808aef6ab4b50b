package com.calmetra.vodafonetv.kaltura.model.phoenixapi.content;

/**
 * An image of an asset, read by KalturaMediaImage$TypeAdapter.
 */
public class KalturaMediaImage {

    public String ratioName;
    public int width;
    public int height;
    public String url;
    public String version;
    public String id;
    public boolean isDefault;
}
