package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

import java.util.HashMap;

/**
 * A Kaltura channel (a list of assets) that a bundle or folder is made of: its id, texts in the
 * user's languages, and the URL of its content when the channel carries one in its metas.
 */
public class KalturaChannel extends SerializableModel {

    public int id;
    public String name;
    public String description;
    public boolean active;
    public int order;
    public String url;
    /**
     * Names and descriptions by language code.
     */
    public HashMap<String, String> multilingualName;
    public HashMap<String, String> multilingualDescription;

    public KalturaChannel() {
    }

    public KalturaChannel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getMultilingualName() {
        return multilingualName;
    }

    public void setMultilingualName(HashMap<String, String> multilingualName) {
        this.multilingualName = multilingualName;
    }

    public HashMap<String, String> getMultilingualDescription() {
        return multilingualDescription;
    }

    public void setMultilingualDescription(HashMap<String, String> multilingualDescription) {
        this.multilingualDescription = multilingualDescription;
    }
}
