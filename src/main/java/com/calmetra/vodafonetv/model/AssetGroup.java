/*
 * Groups position pairs under a category string, each pair holding a parent index first and a
 * child index second.
 */
package com.calmetra.vodafonetv.model;

import android.util.Pair;

import app.model2.SerializableModel;

import java.util.ArrayList;
import java.util.List;

public class AssetGroup extends SerializableModel {
    public String category;
    public List<Pair<Integer,Integer>> list;

    /**
     * Starts a fresh list holding the single (parentPosition, childPosition) pair.
     */
    public AssetGroup(String category, int parentPosition, int childPosition) {
        this.list = new ArrayList<>();

        this.category = category;
        this.list.add(new Pair<>(parentPosition, childPosition));
    }

    /**
     * The supplied list replaces the new ArrayList and is kept by reference, so the caller's later
     * changes show through here.
     */
    public AssetGroup(String category, List<Pair<Integer, Integer>> list) {
        this.list = new ArrayList<>();

        this.category = category;
        this.list = list;
    }


    @Override
    public String toString() {
        return "AssetGroup{" +
                "category=" + category +
                ", list size=" + list.size() +
                '}';
    }
}
