/*
 * Stores the content data shared by asset models: pictures by image type, genres, ratings, an app
 * identifier, menu source, third-party app, subscription app and post-purchase action. getPictures
 * turns the stored pictures into PictureObject lists, and the subscription checks read the
 * subscription app string. The identifier is filled from AppUtils.getAppKeyName when each object
 * is created and can be replaced with setIdentifier.
 */
package com.calmetra.vodafonetv.lib.model.r5_offuscation;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.analytics.tracking.AppUtils;
import app.model2.ImageType;
import app.model2.RatingSource2;
import app.model2.SerializableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseContentObjectR5 extends SerializableModel {
    public Map<ImageType, List<PictureObjectR5>> pictures = new HashMap<>();
    public String requestId;
    public List<String> genres = new ArrayList<>();
    public Map<RatingSource2, String> ratings = new HashMap<>();
    /**
     * Evaluated once per instance at construction, so a later change in the app key name does not
     * reach existing objects.
     */
    public String identifier = AppUtils.getAppKeyName();

    public int id;
    public MenuItemType.ItemType menuItemType; // Menu source of the asset
    public ThirdPartyApp mThirdPartyApp;
    public String mSubscriptionApp;
    public String mPostPurchaseAction;

    /**
     * Returns the stored list itself, so changes made by the caller change this object; getRatings
     * behaves the same way.
     */
    public List<String> getGenres() {
        return genres;
    }

    public int getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public MenuItemType.ItemType getMenuItemType() {
        return menuItemType;
    }

    public Map<ImageType, List<PictureObject>> getPictures() {
        // Builds a fresh map and copies each picture field by field on every call, so callers can
        // change the result without touching pictures; a null list under a key throws
        // NullPointerException.
        Map<ImageType, List<PictureObject>> newHashMap = new HashMap<>();

        for (ImageType imageType : pictures.keySet()) {
            List<PictureObject> pictureObjectList = new ArrayList<>();
            List<PictureObjectR5> r5PictureList = pictures.get(imageType);

            for(PictureObjectR5 pictureR5 : r5PictureList) {
                PictureObject pictureObject = new PictureObject();
                pictureObject.url = pictureR5.url;
                pictureObject.width = pictureR5.width;
                pictureObject.height = pictureR5.height;
                pictureObject.ratio = pictureR5.ratio;

                pictureObjectList.add(pictureObject);
            }

            newHashMap.put(imageType, pictureObjectList);
        }
        return newHashMap;
    }

    public String getPostPurchaseAction() {
        return mPostPurchaseAction;
    }

    public Map<RatingSource2, String> getRatings() {
        return ratings;
    }

    public String getRequestID() {
        return requestId;
    }

    public String getSubscriptionApp() {
        return mSubscriptionApp;
    }

    public  ThirdPartyApp getThirdPartyApp() {
        return mThirdPartyApp;
    }

    /**
     * Returns the same field as getPostPurchaseAction; getmSubscriptionApp and getmThirdPartyApp
     * likewise mirror their counterparts.
     */
    public String getmPostPurchaseAction() {
        return mPostPurchaseAction;
    }

    public String getmSubscriptionApp() {
        return mSubscriptionApp;
    }

    public  ThirdPartyApp getmThirdPartyApp() {
        return mThirdPartyApp;
    }

    /**
     * Checks whether this content item has a subscription app
     *
     * @return true if has subscription app, false otherwise
     */
    public boolean hasSubscriptionApp() {
        return !TextUtils.isEmpty(mSubscriptionApp);
    }

    /**
     * Checks whether this content item has a subscription app other than "internal"
     *
     * @return true if has subscription app and it is external, false otherwise
     */
    public boolean isSubscriptionAppExternal() {
        // The emptiness check runs first, so a null value never reaches equals. Examples: null or
        // empty gives false, internal gives false, and the case-sensitive compare makes Internal
        // or any other non-empty value true.
        return hasSubscriptionApp() && !mSubscriptionApp.equals("internal");
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Stores into menuItemType, which getMenuItemType returns.
     */
    public void setMenuSource(MenuItemType.ItemType type) {
        this.menuItemType = type;
    }

    public void setPostPurchaseAction(String postPurchaseAction) {
        mPostPurchaseAction = postPurchaseAction;
    }

    public void setSubscriptionApp(String subscriptionApp) {
        mSubscriptionApp = subscriptionApp;
    }

    public void setThirdPartyApp(ThirdPartyApp thirdPartyApp) {
        mThirdPartyApp = thirdPartyApp;
    }
}
