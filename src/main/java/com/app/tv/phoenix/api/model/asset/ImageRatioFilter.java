package com.app.tv.phoenix.api.model.asset;

import app.filter.BaseFilter;

/**
 * Asks for the images of each asset per ratio, inside a response profile.
 */
public class ImageRatioFilter extends BaseFilter {

    public ImageRatioFilter() {
        super("KalturaAssetImagePerRatioFilter");
    }
}
