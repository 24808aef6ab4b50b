/*
 * Stores a reduced menu entry in Realm behind the MenuItemState interface, with the same
 * setter-to-field mapping and StoreConverters parsing as MenuItem2 but with no page title or
 * section title columns. The two setters that would fill those columns, setLink and setIconUrl,
 * discard their argument. getSearchText and getStatusText answer with an empty string instead.
 * Values pass through the short accessors rather than the fields so a Realm proxy can redirect
 * them, and a linked AdSettings holds the ad data.
 */
package app.model3;

import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.PictureObject;

import app.sync.convert.MenuItemState;
import app.catalog.store.StoreConverters;
import app.model2.ImageType;
import app.model2.RatingSource2;
import app.model2.TransmissionType;
import app.model2.VideoQuality;

import app.realm.MenuItemLiteRealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.List;
import java.util.Map;

public class MenuItemLite extends RealmObject implements MenuItemState, MenuItemLiteRealmProxyInterface {
    public String title;
    public String label;
    public String description;
    public String typeCode; // MenuItemType.ItemType
    public String url;
    public String subtitle;
    public String logo;
    public String imageUrl;
    public String iconUrl;
    public String actionUrl;
    public String contentId;
    public int pageCount;
    public int pageNumber;
    public int position;
    public boolean enabled;
    public boolean expanded;
    public boolean visible;
    public boolean selected;

    public AdSettings adConfig;
    public long updatedAt;

    /**
     * Only a Realm proxy subclass injects its object context here.
     */
    public MenuItemLite() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Writes the enabled field, which isSelected reads back.
        B1(visible);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Writes expanded, which isOffline reads.
        M1(expanded);
    }

    @Override
    public void setDuration(int duration) {
        // Writes pageNumber, which getIndex returns.
        this.s(duration);
    }

    @Override
    public void setSyncState(AdSettings adOptInAppIds) {
        // Links the AdSettings object that getSyncState returns.
        n0(adOptInAppIds);
    }

    @Override
    public void setHidden(boolean hidden) {
        // setHidden and setVisible write different fields: this one writes visible, the other
        // writes enabled.
        H1(hidden);
    }

    @Override
    public void setLabel(String label) {
        c0(label);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Writes selected, which isLocked2 reads.
        J1(enabled);
    }

    @Override
    public void setSubtitle(String subtitle) {
        // Stores the text in description, which getTags splits.
        this.h(subtitle);
    }

    @Override
    public void setDescriptionText(String descText) {
        // Writes label, which getDisplayName returns.
        D(descText);
    }

    @Override
    public void setSubtitleText(String subtitle) {
        // Writes logo, which getDetailUrl returns.
        F(subtitle);
    }

    @Override
    public void setPosition(int index) {
        c(index);
    }

    @Override
    public void setSourceUrl(String sourceUrl) {
        // Writes url, which getGroupName returns.
        p1(sourceUrl);
    }

    @Override
    public void setFooter(String footer) {
        // Writes imageUrl, which getPictureMap parses.
        k(footer);
    }

    @Override
    public void setHeader(String header) {
        // Writes contentId, which getAssetMap deserializes, so the string must be a serialized
        // asset map.
        y(header);
    }

    /**
     * The link is dropped because this model has no sectionTitle field to hold it.
     */
    @Override
    public void setLink(String link) {
    }

    @Override
    public void setNote(String note) {
        // Writes iconUrl, the value getImageUrl returns.
        l1(note);
    }

    @Override
    public void setBadge(String link) {
        // Writes actionUrl, which getReleaseMap parses.
        j(link);
    }

    @Override
    public void setTimestamp(long timestamp) {
        // Writes updatedAt, readable through I0.
        G0(timestamp);
    }

    @Override
    public void setCategory(String category) {
        // Writes typeCode, which getMenuItemType parses.
        S1(category);
    }

    @Override
    public void setLevel(int level) {
        // Writes pageCount, which getLevel returns.
        K1(level);
    }

    @Override
    public void setThumbnail(String thumbId) {
        // Writes subtitle, which getProgramEntries parses into TransmissionType values.
        A1(thumbId);
    }

    /**
     * Ignored as in setLink, since there is no pageTitle field; setNote is the setter that fills
     * iconUrl.
     */
    @Override
    public void setIconUrl(String note) {
    }


    @Override
    public String getStatusText() {
        // A fixed empty string, returned where MenuItem2 returns its sectionTitle.
        return "";
    }

    @Override
    public String getDisplayName() {
        return K();
    }

    @Override
    public AdSettings getSyncState() {
        return r0();
    }

    @Override
    public boolean isOffline() {
        return Y1();
    }

    @Override
    public String getTagLine() {
        return l0();
    }

    @Override
    public String i() {
        return description;
    }

    @Override
    public boolean isSelected() {
        return O1();
    }

    @Override
    public void h(String description) {
        this.description = description;
    }

    @Override
    public List<TransmissionType> getProgramEntries() {
        // Parses the subtitle column that setThumbnail writes.
        return StoreConverters.parseContentKinds(F1());
    }

    @Override
    public String i1() {
        return iconUrl;
    }

    @Override
    public void j(String actionUrl) {
        this.actionUrl = actionUrl;
    }


    @Override
    public List<String> getTags() {
        // Splits description into tags; an item whose description was never set passes null to
        // splitFields.
        return StoreConverters.splitFields(i());
    }

    @Override
    public String getImageUrl() {
        return i1();
    }

    @Override
    public boolean isLocked2() {
        return L1();
    }

    @Override
    public String e() {
        return imageUrl;
    }

    @Override
    public String B() {
        return logo;
    }

    @Override
    public void l1(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int Q1() {
        return pageCount;
    }

    @Override
    public int getLevel() {
        return Q1();
    }

    @Override
    public String getSearchText() {
        // An empty string, because there is no pageTitle field to search on.
        return "";
    }

    @Override
    public int getIndex() {
        return g();
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public boolean isFavorite() {
        // Always false; no field backs it.
        return false;
    }

    @Override
    public void K1(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void D(String label) {
        this.label = label;
    }

    @Override
    public void p1(String url) {
        this.url = url;
    }

    @Override
    public void c0(String title) {
        this.title = title;
    }

    @Override
    public void c(int position) {
        this.position = position;
    }

    @Override
    public void k(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void J1(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String z() {
        return contentId;
    }

    @Override
    public void G0(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public AdSettings r0() {
        return adConfig;
    }

    @Override
    public void n0(AdSettings adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public long I0() {
        return updatedAt;
    }

    @Override
    public void y(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public String K() {
        return label;
    }

    @Override
    public String j1() {
        return url;
    }

    @Override
    public String l0() {
        return title;
    }

    @Override
    public String F1() {
        return subtitle;
    }

    @Override
    public void A1(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String U1() {
        return typeCode;
    }

    @Override
    public String f() {
        return actionUrl;
    }

    @Override
    public String getDetailUrl() {
        return B();
    }

    @Override
    public boolean D1() {
        return visible;
    }

    @Override
    public void H1(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int a() {
        return position;
    }

    @Override
    public boolean O1() {
        return enabled;
    }

    @Override
    public void B1(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void s(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public int g() {
        return pageNumber;
    }

    @Override
    public boolean Y1() {
        return expanded;
    }

    @Override
    public void M1(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean L1() {
        return selected;
    }

    @Override
    public void F(String logo) {
        this.logo = logo;
    }

    @Override
    public MenuItemType.ItemType getMenuItemType() {
        // Parses the typeCode that setCategory writes.
        return StoreConverters.parseMenuItemType(U1());
    }

    @Override
    public String getGroupName() {
        return j1();
    }

    @Override
    public void S1(String typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public Map<ImageType, List<PictureObject>> getPictureMap() {
        return StoreConverters.parsePictureMap(e());
    }

    @Override
    public Map<VideoQuality, List<AssetFile>> getAssetMap() {
        // contentId holds the serialized asset map that setHeader writes.
        return StoreConverters.deserializeAssetMap(z());
    }

    @Override
    public Map<RatingSource2, String> getReleaseMap() {
        return StoreConverters.parseItemPropertyMap(f());
    }

}
