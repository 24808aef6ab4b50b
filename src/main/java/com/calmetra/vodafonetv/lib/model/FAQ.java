/*
 * Gson-mapped FAQ content: a "groups" list of FAQGroup entries and a "pages" map of FAQPage
 * entries keyed by string.
 */
package com.calmetra.vodafonetv.lib.model;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FAQ extends SerializableModel {

    @SerializedName("groups")
    public List<FAQGroup> groups = new ArrayList<>();
    @SerializedName("pages")
    public LinkedHashMap<String, FAQPage> pages = new LinkedHashMap<>();

    public List<FAQGroup> getGroups() {
        return groups;
    }

    public LinkedHashMap<String, FAQPage> getPages() {
        return pages;
    }

    public void setGroups(List<FAQGroup> groups) {
        this.groups = groups;
    }

    public void setPages(LinkedHashMap<String, FAQPage> pages) {
        this.pages = pages;
    }
}
