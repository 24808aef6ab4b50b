/*
 * Describes one stream file of an asset, with its quality, path, duration and an optional list of
 * prices. The price list is created lazily, so getItemPrices and setItemPrices never leave the
 * caller with null, although the field itself starts null.
 */
package com.calmetra.vodafonetv.lib.model;

import androidx.annotation.NonNull;

import app.model2.SerializableModel;
import app.model2.VideoQuality;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AssetFile extends SerializableModel {

  public int id;

  public VideoQuality format;

  public String providedFormat;

  public String path;

  public int duration;

  public String coguid;

  public List<ItemPrice> itemPrices;

  public AssetFile() {
  }

  public AssetFile(VideoQuality format, int id, String path, int duration, String coguid) {
    this.format = format;
    this.id = id;
    this.path = path;
    this.duration = duration;
    this.coguid = coguid;
  }

  public void addItemPrice(ItemPrice itemPrice) {
    // Creates the list on the first add, so the field stays null until a price is added or
    // requested.
    if (itemPrices == null) {
      itemPrices = new ArrayList<>();
    }

    itemPrices.add(itemPrice);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact class, so an instance of a subclass never equals an AssetFile.
    if (o == null || AssetFile.class != o.getClass()) return false;
    AssetFile assetFile = (AssetFile) o;
    // Every field takes part, including the price lists; a null list and an empty list are not
    // equal.
    return id == assetFile.id && duration == assetFile.duration && format == assetFile.format
        && Objects.equals(providedFormat, assetFile.providedFormat) && Objects.equals(path, assetFile.path) && Objects.equals(coguid, assetFile.coguid)
        && Objects.equals(itemPrices, assetFile.itemPrices);
  }

  public List<ItemPrice> getItemPrices() {
    if (itemPrices == null) {
      itemPrices = new ArrayList<>();
    }

    return itemPrices;
  }

  public void setItemPrices(List<ItemPrice> itemPrices) {
    // A null argument is replaced with an empty list.
    this.itemPrices = itemPrices != null ? itemPrices : new ArrayList<>();
  }

  @NonNull
  @Override
  public String toString() {
    // Leaves out providedFormat, coguid and the prices.
    return "AssetFile{id=" + id + ", format=" + format + ", path='" + path + '\''
        + ", duration=" + duration + '}';
  }
}
