/*
 * Stores one channel as a Realm row and converts it to and from the library's Channel model.
 * copyChannelTo writes a Channel through the generic MenuItemState setters, flattening its maps
 * and lists into strings. toChannel reads those strings back through the MenuItemState getters
 * into a new Channel. The MenuItemState names do not match the channel columns, so each getter and
 * setter documents which column it maps to. Every interface method reaches its field only through
 * a realmGet$ or realmSet$ accessor, never directly.
 */
package app.model3;

import io.realm.RealmObject;
import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.PictureObject;

import app.catalog.store.StoreConverters;
import app.model2.ImageType;
import app.model2.RatingSource2;
import app.model2.TransmissionType;
import app.model2.VideoQuality;
import app.realm.ChannelRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import app.sync.convert.MenuItemState;

import java.util.List;
import java.util.Map;

/**
 * Routing each interface accessor through realmGet$/realmSet$ lets a RealmObjectProxy subclass
 * send reads and writes to its stored row, while a plain instance uses the fields below.
 */
public class ChannelRecord extends RealmObject
        implements MenuItemState, ChannelRecordRealmProxyInterface {

    public int id;
    /**
     * Serialized picture map written with serializePictureMap and parsed back by getPictureMap.
     */
    public String picturesJson;
    public int epgId;
    public int number;
    public String name;
    /**
     * Genre names joined by StoreConverters.joinFields in copyChannelTo and split again by
     * getTags.
     */
    public String genresJson;
    public String postPurchaseAction;
    public String startPadding;
    public String endPadding;
    /**
     * Ratings map serialized with serializeItemPropertyMap and parsed back by getReleaseMap.
     */
    public String ratingsJson;
    /**
     * Sync state object that copyChannelTo rebuilds from the whole Channel and toChannel applies
     * before it sets the other fields.
     */
    public AdSettings extras;
    /**
     * Despite the name this is not JSON but the "::"-terminated name list built in copyChannelTo,
     * parsed back by getProgramEntries.
     */
    public String typesJson;
    public String provider;
    public String subscriptionApp;
    /**
     * Serialized stream map written with serializeAssetMap and read back by getAssetMap.
     */
    public String streamsJson;
    public String subscriptionId;
    public String menuSourceName;
    public boolean radio;
    public boolean recordable;
    /**
     * Set from the timestamp argument of copyChannelTo.
     */
    public long timestamp;
    public boolean hideUnsubscribed;
    public boolean subscribed;


    /**
     * An unmanaged instance created with new is not a proxy, so it skips the injection and keeps
     * its values in the plain fields.
     */
    public ChannelRecord() {
        // Managed (proxied) instances get their object context injected.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a new Channel by reading every column through MenuItemState, so it works on any
     * implementation, not only ChannelRecord. Parsed strings become maps and lists again, so each
     * call re-parses the stored text.
     */
    public static Channel toChannel(
            String unused, @NonNull MenuItemState channelRecord) {
        try {
            Channel channel = new Channel();

            // The sync state is applied first, so any Channel field it writes that is also
            // assigned below ends up with the record's own column value.
            if (channelRecord.getSyncState() != null) {
                channelRecord.getSyncState().applyTo(channel);
            }

            channel.id = channelRecord.getCount();
            channel.name = channelRecord.getTagLine();
            channel.number = channelRecord.getIndex();
            channel.epgId = channelRecord.getLevel();
            channel.provider = channelRecord.getDisplayName();
            // putAll merges into the maps the new Channel already holds. A null map from a
            // converter throws here and lands in the catch.
            channel.streams.putAll(channelRecord.getAssetMap());
            channel.pictures.putAll(channelRecord.getPictureMap());
            channel.types.addAll(channelRecord.getProgramEntries());
            channel.genres.addAll(channelRecord.getTags());
            // The interface names differ from the columns: isLocked2 returns subscribed, and
            // further down isSelected returns radio and isOffline returns recordable.
            channel.isSubscribed = channelRecord.isLocked2();
            channel.subscriptionId = channelRecord.getDetailUrl();
            channel.menuSource = channelRecord.getMenuItemType();
            channel.hideUnsubscribed = channelRecord.isFavorite();
            channel.setSubscriptionApp(channelRecord.getGroupName());
            channel.setPostPurchaseAction(channelRecord.getImageUrl());
            // Unlike streams and pictures, the ratings map is assigned by reference, replacing
            // whatever map the Channel held.
            channel.ratings = channelRecord.getReleaseMap();
            channel.isRadio = channelRecord.isSelected();
            channel.recordable = channelRecord.isOffline();
            channel.startPadding = channelRecord.getStatusText();
            channel.endPadding = channelRecord.getSearchText();
            return channel;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes every Channel field into the record through the MenuItemState setters, serializing
     * collections into strings. The record ends up holding the given timestamp and a sync state
     * rebuilt from the Channel.
     */
    public static void copyChannelTo(
            long timestamp, Channel channel,
            @NonNull MenuItemState channelRecord) {
        channelRecord.setPosition(channel.id);
        channelRecord.setLabel(channel.name);
        channelRecord.setDuration(channel.number);
        channelRecord.setLevel(channel.epgId);
        channelRecord.setHeader(StoreConverters.serializeAssetMap(channel.streams));
        channelRecord.setFooter(StoreConverters.serializePictureMap(channel.pictures));
        // Types are stored as a "::"-terminated list of their names
        List<TransmissionType> types = channel.types;
        String typesValue;
        // A null list and an empty list both store "". Two types whose toString values are "X" and
        // "Y" store "X::Y::".
        if (types == null) {
            typesValue = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (TransmissionType type : types) {
                builder.append(type.toString());
                builder.append("::");
            }
            typesValue = builder.toString();
        }
        channelRecord.setThumbnail(typesValue);
        // Genres go through joinFields, and getTags uses splitFields to rebuild the list.
        channelRecord.setSubtitle(StoreConverters.joinFields(channel.genres));
        channelRecord.setDescriptionText(channel.provider);
        channelRecord.setEnabled(channel.isSubscribed);
        channelRecord.setSubtitleText(channel.subscriptionId);
        // The enum is stored by its toString name, or null when the Channel has no menu source.
        // getMenuItemType parses it back.
        channelRecord.setCategory(channel.menuSource != null ? channel.menuSource.toString() : null);
        channelRecord.setHidden(channel.hideUnsubscribed);
        channelRecord.setSourceUrl(channel.getSubscriptionApp());
        channelRecord.setNote(channel.getPostPurchaseAction());
        channelRecord.setBadge(StoreConverters.serializeItemPropertyMap(channel.ratings));
        channelRecord.setVisible(channel.isRadio);
        channelRecord.setTimestamp(timestamp);
        channelRecord.setExpanded(channel.recordable);
        channelRecord.setLink(channel.startPadding);
        channelRecord.setIconUrl(channel.endPadding);
        channelRecord.setTimestamp(timestamp);
        // Done last so the stored sync state reflects the whole Channel as passed in.
        channelRecord.setSyncState(AdSettings.fromContent(channel));
    }

    /**
     * Returns the id column; copyChannelTo fills it through setPosition.
     */
    @Override
    public int getCount() {
        return realmGet$id();
    }

    /**
     * Returns the epgId column.
     */
    @Override
    public int getLevel() {
        return realmGet$epgId();
    }

    /**
     * Returns the channel number, written by setDuration.
     */
    @Override
    public int getIndex() {
        return realmGet$number();
    }

    @Override
    public String getTagLine() {
        return realmGet$name();
    }

    @Override
    public String getDisplayName() {
        return realmGet$provider();
    }

    /**
     * Splits the stored genre string on each call; nothing is cached on the record.
     */
    @Override
    public List<String> getTags() {
        return StoreConverters.splitFields(realmGet$genresJson());
    }

    @Override
    public String getDetailUrl() {
        return realmGet$subscriptionId();
    }

    /**
     * Deserializes the stream column on each call.
     */
    @Override
    public Map<VideoQuality, List<AssetFile>> getAssetMap() {
        return StoreConverters.deserializeAssetMap(realmGet$streamsJson());
    }

    @Override
    public Map<ImageType, List<PictureObject>> getPictureMap() {
        return StoreConverters.parsePictureMap(realmGet$picturesJson());
    }

    /**
     * Parses the "::"-terminated type string that copyChannelTo stores.
     */
    @Override
    public List<TransmissionType> getProgramEntries() {
        return StoreConverters.parseContentKinds(realmGet$typesJson());
    }

    @Override
    public boolean isLocked2() {
        return realmGet$subscribed();
    }

    /**
     * Parses the enum name that setCategory stored, which may be null.
     */
    @Override
    public MenuItemType.ItemType getMenuItemType() {
        return StoreConverters.parseMenuItemType(realmGet$menuSourceName());
    }

    // The stored flag is not used here; channels are always reported as not hidden.
    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public String getGroupName() {
        return realmGet$subscriptionApp();
    }

    @Override
    public String getImageUrl() {
        return realmGet$postPurchaseAction();
    }

    @Override
    public Map<RatingSource2, String> getReleaseMap() {
        return StoreConverters.parseItemPropertyMap(realmGet$ratingsJson());
    }

    @Override
    public boolean isSelected() {
        return realmGet$radio();
    }

    @Override
    public boolean isOffline() {
        return realmGet$recordable();
    }

    @Override
    public String getStatusText() {
        return realmGet$startPadding();
    }

    @Override
    public String getSearchText() {
        return realmGet$endPadding();
    }

    /**
     * Returns the stored sync state object as it is, possibly null, which toChannel checks for.
     */
    @Override
    public AdSettings getSyncState() {
        return realmGet$extras();
    }

    @Override
    public void setHidden(boolean hidden) {
        realmSet$hideUnsubscribed(hidden);
    }

    @Override
    public void setSubtitle(String subtitle) {
        realmSet$genresJson(subtitle);
    }

    @Override
    public void setBadge(String badge) {
        realmSet$ratingsJson(badge);
    }

    @Override
    public void setThumbnail(String thumbnail) {
        realmSet$typesJson(thumbnail);
    }

    /**
     * Setter names follow MenuItemState, not the columns: setPosition writes id, setDuration
     * number, setLevel epgId, and setLabel name.
     */
    @Override
    public void setPosition(int position) {
        realmSet$id(position);
    }

    @Override
    public void setDescriptionText(String text) {
        realmSet$provider(text);
    }

    @Override
    public void setSubtitleText(String subtitleText) {
        realmSet$subscriptionId(subtitleText);
    }

    @Override
    public void setCategory(String category) {
        realmSet$menuSourceName(category);
    }

    /**
     * Replaces the whole sync state object.
     */
    @Override
    public void setSyncState(AdSettings syncState) {
        realmSet$extras(syncState);
    }

    @Override
    public void setDuration(int duration) {
        realmSet$number(duration);
    }

    @Override
    public void setLevel(int rank) {
        realmSet$epgId(rank);
    }

    @Override
    public void setLabel(String label) {
        realmSet$name(label);
    }

    /**
     * setEnabled writes subscribed, which isLocked2 reads back.
     */
    @Override
    public void setEnabled(boolean enabled) {
        realmSet$subscribed(enabled);
    }

    @Override
    public void setFooter(String footer) {
        realmSet$picturesJson(footer);
    }

    @Override
    public void setHeader(String header) {
        realmSet$streamsJson(header);
    }

    /**
     * setExpanded writes recordable, which isOffline reads back.
     */
    @Override
    public void setExpanded(boolean expanded) {
        realmSet$recordable(expanded);
    }

    @Override
    public void setNote(String note) {
        realmSet$postPurchaseAction(note);
    }

    /**
     * setVisible writes radio, which isSelected reads back.
     */
    @Override
    public void setVisible(boolean visible) {
        realmSet$radio(visible);
    }

    /**
     * setLink and setIconUrl store the start and end padding, read back by getStatusText and
     * getSearchText.
     */
    @Override
    public void setLink(String link) {
        realmSet$startPadding(link);
    }

    @Override
    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    @Override
    public void setIconUrl(String iconUrl) {
        realmSet$endPadding(iconUrl);
    }

    @Override
    public void setSourceUrl(String sourceUrl) {
        realmSet$subscriptionApp(sourceUrl);
    }

    /**
     * These field-backed accessors serve unmanaged instances; a RealmObjectProxy subclass can
     * override them to use its stored row.
     */
    @Override
    public void realmSet$typesJson(String typesJson) {
        this.typesJson = typesJson;
    }

    @Override
    public String realmGet$subscriptionApp() {
        return subscriptionApp;
    }

    @Override
    public void realmSet$subscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public void realmSet$provider(String provider) {
        this.provider = provider;
    }

    @Override
    public boolean realmGet$hideUnsubscribed() {
        return hideUnsubscribed;
    }

    @Override
    public void realmSet$subscriptionApp(String subscriptionApp) {
        this.subscriptionApp = subscriptionApp;
    }

    @Override
    public String realmGet$typesJson() {
        return typesJson;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$hideUnsubscribed(boolean hideUnsubscribed) {
        this.hideUnsubscribed = hideUnsubscribed;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$recordable(boolean recordable) {
        this.recordable = recordable;
    }

    @Override
    public String realmGet$provider() {
        return provider;
    }

    @Override
    public void realmSet$number(int number) {
        this.number = number;
    }

    @Override
    public String realmGet$endPadding() {
        return endPadding;
    }

    @Override
    public boolean realmGet$recordable() {
        return recordable;
    }

    @Override
    public void realmSet$radio(boolean radio) {
        this.radio = radio;
    }

    @Override
    public boolean realmGet$subscribed() {
        return subscribed;
    }

    @Override
    public int realmGet$number() {
        return number;
    }

    @Override
    public void realmSet$endPadding(String endPadding) {
        this.endPadding = endPadding;
    }

    @Override
    public void realmSet$menuSourceName(String menuSourceName) {
        this.menuSourceName = menuSourceName;
    }

    @Override
    public void realmSet$startPadding(String startPadding) {
        this.startPadding = startPadding;
    }

    @Override
    public String realmGet$menuSourceName() {
        return menuSourceName;
    }

    @Override
    public boolean realmGet$radio() {
        return radio;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$picturesJson() {
        return picturesJson;
    }

    @Override
    public String realmGet$ratingsJson() {
        return ratingsJson;
    }

    @Override
    public int realmGet$epgId() {
        return epgId;
    }

    @Override
    public void realmSet$genresJson(String genresJson) {
        this.genresJson = genresJson;
    }

    @Override
    public String realmGet$genresJson() {
        return genresJson;
    }

    @Override
    public String realmGet$postPurchaseAction() {
        return postPurchaseAction;
    }

    @Override
    public void realmSet$ratingsJson(String ratingsJson) {
        this.ratingsJson = ratingsJson;
    }

    @Override
    public String realmGet$subscriptionId() {
        return subscriptionId;
    }

    @Override
    public void realmSet$picturesJson(String picturesJson) {
        this.picturesJson = picturesJson;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$postPurchaseAction(String postPurchaseAction) {
        this.postPurchaseAction = postPurchaseAction;
    }

    @Override
    public void realmSet$extras(AdSettings extras) {
        this.extras = extras;
    }

    @Override
    public void realmSet$subscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public AdSettings realmGet$extras() {
        return extras;
    }

    @Override
    public void realmSet$epgId(int epgId) {
        this.epgId = epgId;
    }

    @Override
    public String realmGet$startPadding() {
        return startPadding;
    }

    @Override
    public void realmSet$streamsJson(String streamsJson) {
        this.streamsJson = streamsJson;
    }

    @Override
    public String realmGet$streamsJson() {
        return streamsJson;
    }
}
