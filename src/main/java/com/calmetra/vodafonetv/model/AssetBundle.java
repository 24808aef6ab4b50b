/*
 * Holds an ordered list of assets that is consumed one at a time from the front, plus a flag
 * recording that the bundle has been played.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.model2.SerializableModel;

import java.util.List;

public class AssetBundle extends SerializableModel {

    public List<Asset> bundle;
    public boolean wasPlayed = false;

    public AssetBundle(List<Asset> assets) {
        this.bundle = assets;
    }

    public List<Asset> getBundle() {
        return bundle;
    }

    /**
     * Returns null for a null or empty list. Otherwise it removes and returns the head, so [A, B]
     * gives A and leaves [B]. The list is changed in place and must support remove.
     */
    public Asset removeAndGetNextAsset() {
        if (bundle == null || bundle.isEmpty()) {
            return null;
        }
        return bundle.remove(0);
    }

    public void setBundle(List<Asset> bundle) {
        this.bundle = bundle;
    }

    /**
     * Set the bundle flag to true
     */
    public void setWasPlayed() {
        // Only ever sets the flag; no method here turns it back to false.
        this.wasPlayed = true;
    }

    /**
     * Get the bundle state
     *
     * @return Boolean indicating state
     */
    public boolean wasPlayed() {
        return wasPlayed;
    }
}
