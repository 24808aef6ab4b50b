/*
 * Records a playback position for one profile and media item, with its asset and watch mode.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.AssetAccessType;
import app.model2.SerializableModel;

import java.util.List;

public class Bookmark extends SerializableModel {

  public String profileId;

  public String mediaId;

  public Asset asset;

  public AssetAccessType watchMode;

  public long position;

  /**
   * Both timestamps stay -1 until they are set.
   */
  public long timestamp = -1;

  public long networkTimestamp = -1;

  public List<String> subscriptionIDs;
}
