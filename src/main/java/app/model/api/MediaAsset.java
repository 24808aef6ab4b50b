/*
 * Media item as returned in JSON with capitalised keys: numeric ID and type, text fields, files,
 * pictures and three key/value groups. Dates such as CatalogEndDate stay raw strings, so any
 * parsing happens where they are used.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import app.session.ParamMap;

import java.util.List;

public class MediaAsset {
    @SerializedName("MediaID")                    public int    mediaId;
    @SerializedName("MediaName")                  public String mediaName;
    @SerializedName("MediaTypeID")                public int    mediaTypeId;
    @SerializedName("Description")                public String description;
    @SerializedName("CatalogEndDate")             public String catalogEndDate;
    @SerializedName("Tags")                       public ParamMap  tags;
    @SerializedName("Metas")                      public ParamMap  metas;
    @SerializedName("Files")                      public List<FileInfo> files;
    /**
     * Picture entries are plain string-to-string pairs held in PictureMap.
     */
    @SerializedName("Pictures")                   public PictureMap pictures;
    @SerializedName("ExternalIDs")                public ParamMap  externalIds;
}
