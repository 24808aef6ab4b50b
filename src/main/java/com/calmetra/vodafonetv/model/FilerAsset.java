/*
 * An Asset subtype that carries the display data for a filer card on a rail: title, description,
 * image slot, drawable with its scale type, and the GDPR and button flags. The subscription,
 * download, series and bundle checks are overridden to report false for every instance.
 */
package com.calmetra.vodafonetv.model;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.badge.RailViewUtils;

/**
 * Override of Asset
 * Used to gather data for the filer cards of a rail
 */
public class FilerAsset extends Asset {
    public boolean isGdprAsset;
    public boolean showButton;
    public RailViewUtils.ImageSlot railItem;
    public String title;
    public String description;
    /**
     * CENTER_INSIDE scales the drawable uniformly to fit inside the view without cropping and
     * never enlarges it.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    public Drawable drawable;

    public boolean isGdprAsset() {
        return isGdprAsset;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setGdprAsset(boolean gdprAsset) {
        isGdprAsset = gdprAsset;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    @Override
    public boolean isSubscription() {
        return false;
    }

    @Override
    public boolean isADownload() {
        return false;
    }

    @Override
    public boolean isSeries() {
        return false;
    }

    @Override
    public boolean isBundle() {
        return false;
    }
}
