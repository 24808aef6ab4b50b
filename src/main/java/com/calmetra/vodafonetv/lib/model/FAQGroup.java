/*
 * Gson-mapped FAQ group with a "group" value, a "name" and a "leafs" list of strings; the getters
 * and setters only read and write the public fields.
 */
package com.calmetra.vodafonetv.lib.model;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;

import java.util.List;

public class FAQGroup extends SerializableModel {

    @SerializedName("group")
    public String group;
    /**
     * leafs has no initializer, so it stays null when the JSON omits the key.
     */
    @SerializedName("leafs")
    public List<String> leafs;
    @SerializedName("name")
    public String name;

    public String getGroup() {
        return group;
    }

    public List<String> getLeafs() {
        return leafs;
    }

    public String getName() {
        return name;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setLeafs(List<String> leafs) {
        this.leafs = leafs;
    }

    public void setName(String name) {
        this.name = name;
    }
}
