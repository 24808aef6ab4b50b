package app.tv.client.sdk.model.phoenix.channel;

import com.google.gson.annotations.SerializedName;

import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaMetaMap;

import app.phoenix.model.ObjectResponse;

import java.util.List;
import java.util.Map;

/**
 * A Kaltura channel as the channel service returns it; ContentMapper.applyKalturaChannel copies it
 * into a KalturaChannel. The multilingual lists hold one map per language, whose language and value
 * keys come from configuration.
 */
public class ChannelPayload extends ObjectResponse.ResultBase {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("isActive")
    public boolean active;

    @SerializedName("order")
    public int order;

    @SerializedName("metas")
    public KalturaMetaMap metaMap;

    @SerializedName("multilingualName")
    public List<Map<String, String>> multilingualNames;

    @SerializedName("multilingualDescription")
    public List<Map<String, String>> multilingualDescriptions;
}
