/*
 * Holds one asset file as read from serialized data and converts it into the app's AssetFile,
 * converting each nested item price into an ItemPrice along the way.
 */
package com.calmetra.vodafonetv.lib.model.r79b_obfuscation;

import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.model2.SerializableModel;
import app.model2.VideoQuality;

import java.util.List;

public class AssetFile79B extends SerializableModel {

    public VideoQuality provider;
    public String providedFormat;
    public String description;
    public String name;
    public int type;
    public int length;
    public List<ItemPrice79B> itemPrices;

    /**
     * True only when every scalar and string field is unset; itemPrices is not checked, so an
     * object that carries only prices still counts as empty.
     */
    public boolean isEmptyObject() {
        return type == 0 && provider == null && providedFormat == null && name == null && length == 0 && description == null;
    }

    public AssetFile parseToAssetFile() {
        AssetFile assetFile = new AssetFile(provider, type, name, length, description);
        assetFile.providedFormat = providedFormat;
        // A null price list yields an AssetFile with no prices, and null entries inside the list
        // are skipped rather than converted.
        if (itemPrices != null) {
            for (ItemPrice79B itemPrice : itemPrices) {
                if (itemPrice != null) {
                    assetFile.addItemPrice(itemPrice.parseToItemPrice());
                }
            }
        }
        return assetFile;
    }
}
