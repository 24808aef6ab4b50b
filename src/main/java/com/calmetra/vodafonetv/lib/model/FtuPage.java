/*
 * Stores one FTU page: its images plus per-language FtuPageText entries in languageMap.
 * getPageText returns the entry for the key that GdprHelper.findLocaleKey picks.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.analytics.tracking.GdprHelper;
import app.model2.SerializableModel;

import java.util.ArrayList;
import java.util.HashMap;

public class FtuPage extends SerializableModel {

    public ArrayList<PictureObject> images;
    public HashMap<String, FtuPageText> languageMap = new HashMap<>();

    public ArrayList<PictureObject> getImages() {
        return images;
    }

    public FtuPageText getPageText() {
        // Returns null for a null or empty map, and also when findLocaleKey yields a null or empty
        // key.
        if (languageMap == null || languageMap.size() == 0) {
            return null;
        }
        String language = GdprHelper.findLocaleKey(languageMap, true);

        if (!TextUtils.isEmpty(language)) {
            return languageMap.get(language);
        }

        return null;
    }

    public void addPageText(String keyLanguage, FtuPageText ftuPageText) {
        // Empty keys and null texts are ignored, and an existing key is overwritten.
        if (!TextUtils.isEmpty(keyLanguage) && ftuPageText != null) {
            languageMap.put(keyLanguage, ftuPageText);
        }
    }

    public void setImages(ArrayList<PictureObject> images) {
        this.images = images;
    }
}
