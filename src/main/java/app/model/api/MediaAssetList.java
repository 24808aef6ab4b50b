/*
 * Named list type of MediaAsset, so a JSON array of assets can be read into it without a generic
 * type token.
 */
package app.model.api;

import java.util.ArrayList;

public class MediaAssetList extends ArrayList<MediaAsset> {}
