package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

/**
 * A country (operator) the app can run for: the id of its configuration file, its display name
 * and its country code. Stored as JSON when the user picks it.
 */
public class Country extends SerializableModel {

    public String id;
    public String name;
    public String code;

    public Country(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }
}
