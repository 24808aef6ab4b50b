/*
 * Describes one playable file and converts it into an AssetFile, copying its id, format, path,
 * duration and coguid and turning each attached price into an ItemPrice through ItemPriceR5.
 */
package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.model2.SerializableModel;
import app.model2.VideoQuality;

import java.util.List;

/**
 * Model that represents information about the file.
 */
public class AssetFileR5 extends SerializableModel
{
    public int id;
    public VideoQuality format;
    public String providedFormat;
    public String path;
    public int duration;
    public String coguid;

    public List<ItemPriceR5> itemPrices;

    public AssetFile getAssetFile() {
        AssetFile assetFile = new AssetFile();
        assetFile.id 				= id;
        assetFile.format 			= format;
        assetFile.providedFormat 	= providedFormat;
        assetFile.path 				= path;
        assetFile.duration 			= duration;
        assetFile.coguid 			= coguid;

        // A null price list adds nothing and null entries are skipped, so the AssetFile may end up
        // with no prices at all.
        if (itemPrices != null) {
            for (ItemPriceR5 itemPrice : itemPrices) {
                if (itemPrice != null) {
                    assetFile.addItemPrice(itemPrice.getItemPrice());
                }
            }
        }
        return assetFile;
    }
}
