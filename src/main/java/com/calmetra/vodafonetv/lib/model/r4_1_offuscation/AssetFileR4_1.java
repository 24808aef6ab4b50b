/*
 * Holds the fields of an asset file and converts them into an AssetFile by copying each field,
 * with assetId becoming the id.
 */
package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.model2.SerializableModel;
import app.model2.VideoQuality;

/**
 * This class is a simple model class of  r4.1 and previous version of the AssetFile object.
 */
public class AssetFileR4_1 extends SerializableModel {

    public int assetId;
    public int duration;
    public String path;
    public VideoQuality format;
    public String providedFormat;
    public String coguid;
    public ItemPriceR4_1 itemPrice;

    /**
     * Each call builds a new AssetFile but shares the field references, such as the strings,
     * rather than copying them.
     */
    public AssetFile getAssetFile() {
        AssetFile assetFile = new AssetFile();
        assetFile.id = assetId;
        assetFile.format = format;
        assetFile.providedFormat = providedFormat;
        assetFile.path = path;
        assetFile.duration = duration;
        assetFile.coguid = coguid;
        // Skips addItemPrice when there is no item price, so nothing is added for it.
        if (itemPrice != null) {
            assetFile.addItemPrice(itemPrice.getItemPrice());
        }
        return assetFile;
    }

}
