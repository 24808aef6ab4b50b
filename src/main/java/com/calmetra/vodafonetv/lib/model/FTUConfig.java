/*
 * Configuration for the FTU screens: a url, first-screen images, FtuCustomer entries keyed by
 * customer type and FtuPage entries keyed by journey. getPagesByCustomerType joins the two maps,
 * taking the customer's journey list and looking each journey up in pages.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.model2.SerializableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FTUConfig extends SerializableModel {

    public String url;
    public Map<String, FtuCustomer> customerTypes = new HashMap<>();
    public List<PictureObject> firstScreenImages = new ArrayList<>();
    /**
     * pages has no default, unlike the other collections, so it can be null;
     * getPagesByCustomerType checks for that.
     */
    public Map<String, FtuPage> pages;

    public List<PictureObject> getFirstScreenImages() {
        return firstScreenImages;
    }

    public FtuCustomer getGenericCustomerType(String customerGenericKey) {
        return customerTypes.get(customerGenericKey);
    }

    public String getUrl() {
        return url;
    }

    public void setCustomerTypes(Map<String, FtuCustomer> customerTypes) {
        this.customerTypes = customerTypes;
    }

    public void setFirstScreenImages(ArrayList<PictureObject> firstScreenImages) {
        this.firstScreenImages = firstScreenImages;
    }

    public void setPages(Map<String, FtuPage> pages) {
        this.pages = pages;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns a new list on every path and never null. The list is empty for a null or empty
     * customerType, an unknown customer, a customer with no journeys, or no pages.
     */
    public List<FtuPage> getPagesByCustomerType(String customerType) {
        List<FtuPage> ftuImages = new ArrayList<>();
        if (TextUtils.isEmpty(customerType)) {
            return ftuImages;
        }

        FtuCustomer ftuCustomer = customerTypes.get(customerType);
        if (ftuCustomer == null || ftuCustomer.getJourneys().isEmpty() || pages == null || pages.isEmpty()) {
            return ftuImages;
        }
        List<String> journeys = ftuCustomer.getJourneys();
        // Order follows the journey list and unknown journeys are skipped: journeys ["a","b","c"]
        // with pages holding only "a" and "c" give [page a, page c].
        for (String journey : journeys) {
            FtuPage ftuPage = pages.get(journey);
            if (ftuPage != null) {
                ftuImages.add(ftuPage);
            }
        }

        return ftuImages;
    }
}
