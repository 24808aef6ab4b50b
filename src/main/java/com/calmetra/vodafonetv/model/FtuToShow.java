/*
 * Holds a list of FtuPage objects with a customer string and a float version. All three are set
 * once in the constructor and read through getters, and the list is kept by reference.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.FtuPage;

import app.model2.SerializableModel;

import java.util.List;

public class FtuToShow extends SerializableModel {
    public List<FtuPage> pages;
    public String customer;
    public float version;

    public FtuToShow(List<FtuPage> pages, String customer, float version) {
        this.pages = pages;
        this.customer = customer;
        this.version = version;
    }

    public String getCustomer() {
        return customer;
    }

    public List<FtuPage> getPages() {
        return pages;
    }

    public float getVersion() {
        return version;
    }
}
