/*
 * Base model for content objects. It holds an id, pictures keyed by image type, genres, a menu
 * source, an app identifier, third-party app data, post-purchase and subscription-app strings, and
 * a request id. getPictures converts the stored picture map into a fresh map of PictureObject
 * lists. The subscription-app checks report whether a subscription app is set and whether it
 * counts as external. Some getters come in two spellings that return the same field.
 */
package com.calmetra.vodafonetv.lib.model.r4_1_offuscation;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.model2.ImageType;
import app.model2.SerializableModel;
import app.analytics.tracking.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a simple model class of  r4.1 and previous version of the base content object.
 */
public abstract class BaseContentObjectR4_1 extends SerializableModel {

    public int contentId;
    public Map<ImageType, List<PictureObjectR4_1>> pictures = new HashMap<>();
    public List<String> genres = new ArrayList<>();
    public MenuItemType.ItemType menuSource;
    /**
     * AppUtils.getAppKeyName() is evaluated each time an instance is constructed, so each new
     * object starts with the current app key name.
     */
    public String identifier = AppUtils.getAppKeyName();
    public ThirdPartyApp mThirdPartyApp;
    public String mPostPurchaseAction;
    public String mSubscriptionApp;
    public String requestId;

    public List<String> getGenres() {
        return genres;
    }

    public int getId() {
        return contentId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public MenuItemType.ItemType getMenuSource() {
        return menuSource;
    }

    /**
     * Builds a new map and new lists on every call, so changing the result never alters pictures.
     * Only url, width, height and ratio are copied. For example, two pictures under one image type
     * give one key holding a list of two new PictureObjects.
     */
    public Map<ImageType, List<PictureObject>> getPictures() {
        Map<ImageType, List<PictureObject>> pictureMap = new HashMap<>();
        for (ImageType type : pictures.keySet()) {
            List<PictureObject> pictureObjects = new ArrayList<>();
            for (PictureObjectR4_1 picture : pictures.get(type)) {
                PictureObject pictureObject = new PictureObject();
                pictureObject.url = picture.url;
                pictureObject.width = picture.width;
                pictureObject.height = picture.height;
                pictureObject.ratio = picture.ratio;
                pictureObjects.add(pictureObject);
            }
            pictureMap.put(type, pictureObjects);
        }
        return pictureMap;
    }

    public String getPostPurchaseAction() {
        return mPostPurchaseAction;
    }

    public String getRequestID() {
        return requestId;
    }

    public String getSubscriptionApp() {
        return mSubscriptionApp;
    }

    public ThirdPartyApp getThirdPartyApp() {
        return mThirdPartyApp;
    }

    /**
     * Returns the same field as getPostPurchaseAction. Likewise, getmSubscriptionApp and
     * getmThirdPartyApp mirror getSubscriptionApp and getThirdPartyApp.
     */
    public String getmPostPurchaseAction() {
        return mPostPurchaseAction;
    }

    public String getmSubscriptionApp() {
        return mSubscriptionApp;
    }

    public ThirdPartyApp getmThirdPartyApp() {
        return mThirdPartyApp;
    }

    public boolean hasSubscriptionApp() {
        // TextUtils.isEmpty treats both null and "" as no subscription app.
        return !TextUtils.isEmpty(mSubscriptionApp);
    }

    public boolean isSubscriptionAppExternal() {
        // Any non-empty value other than exactly "internal" counts as external. The comparison is
        // case-sensitive, so "Internal" returns true.
        return hasSubscriptionApp() && !mSubscriptionApp.equals("internal");
    }

    public void setMenuSource(MenuItemType.ItemType menuSource) {
        this.menuSource = menuSource;
    }

    public void setPostPurchaseAction(String mPostPurchaseAction) {
        this.mPostPurchaseAction = mPostPurchaseAction;
    }

    public void setSubscriptionApp(String mSubscriptionApp) {
        this.mSubscriptionApp = mSubscriptionApp;
    }

    public void setThirdPartyApp(ThirdPartyApp mThirdPartyApp) {
        this.mThirdPartyApp = mThirdPartyApp;
    }
}
