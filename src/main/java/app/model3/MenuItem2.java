/*
 * Stores one menu entry as a Realm object and exposes it through the MenuItemState interface. The
 * public setters and getters reach the plain fields only through the short accessors. The list and
 * map getters rebuild structured values from stored strings with StoreConverters parsers, so
 * whatever string a setter stores must be in the format its paired parser reads. Ad data sits in a
 * linked AdSettings object, and release deletes that object together with the item.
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

import app.realm.MenuItem2RealmProxyInterface;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.List;
import java.util.Map;

/**
 * Realm model for a menu entry. Every MenuItemState setter and getter delegates to a short-named
 * accessor from MenuItem2RealmProxyInterface instead of touching a field directly, so that a managed proxy can override the
 * accessor and route the value to the database. Several public setter names do not match the field
 * they end up writing.
 */
public class MenuItem2 extends RealmObject implements MenuItemState, MenuItem2RealmProxyInterface  {
    public String title;
    public String label;
    public String description;
    public String typeCode; // MenuItemType.ItemType
    public String url;
    public String subtitle;
    public String logo;
    public String pageTitle;
    public String imageUrl;
    public String iconUrl;
    public String actionUrl;
    public String contentId;
    public String sectionTitle;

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
     * Only a Realm proxy subclass injects its object context here; an unmanaged instance skips it.
     */
    public MenuItem2() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        // Writes the description field, which getTags later splits into a list with
        // StoreConverters.splitFields.
        h(subtitle);
    }

    @Override
    public void setExpanded(boolean expanded) {
        M1(expanded);
    }

    @Override
    public void setDescriptionText(String descText) {
        // Writes the label field, which getDisplayName returns.
        D(descText);
    }

    @Override
    public void setLevel(int level) {
        // Writes pageCount, so a level set here is what getLevel returns.
        K1(level);
    }

    @Override
    public void setDuration(int duration) {
        // Writes pageNumber, which getIndex reads back.
        s(duration);
    }

    @Override
    public void setThumbnail(String thumbId) {
        // Writes the subtitle field, which getProgramEntries parses into TransmissionType values,
        // so the string must be in the format parseContentKinds reads.
        A1(thumbId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Writes the selected field, which isLocked2 reads; isSelected reads the enabled field
        // instead.
        J1(enabled);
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
    public void setCategory(String category) {
        // Writes typeCode, which getMenuItemType parses into a MenuItemType.ItemType.
        S1(category);
    }

    @Override
    public void setSourceUrl(String sourceUrl) {
        // Writes url, which getGroupName returns.
        p1(sourceUrl);
    }

    @Override
    public void setFooter(String footer) {
        // Writes imageUrl, which getPictureMap parses into pictures grouped by ImageType.
        k(footer);
    }

    @Override
    public void setHeader(String header) {
        // Writes contentId, which getAssetMap deserializes into asset files grouped by
        // VideoQuality.
        y(header);
    }

    @Override
    public void setLink(String link) {
        // Writes sectionTitle, which getStatusText returns.
        S0(link);
    }

    @Override
    public void setIconUrl(String note) {
        // Writes pageTitle, which getSearchText returns; getImageUrl reads iconUrl, which only
        // setNote writes.
        T0(note);
    }

    @Override
    public void setBadge(String link) {
        // Writes actionUrl, which getReleaseMap parses into values keyed by RatingSource2.
        j(link);
    }

    @Override
    public void setVisible(boolean visible) {
        // Writes the enabled field, which isSelected reads.
        B1(visible);
    }

    @Override
    public void setTimestamp(long timestamp) {
        G0(timestamp);
    }

    @Override
    public void setSyncState(AdSettings syncState) {
        // Links the AdSettings object that getSyncState returns and that release deletes along
        // with this item.
        n0(syncState);
    }

    @Override
    public void setHidden(boolean hidden) {
        // Writes the visible field, read through the accessor D1.
        H1(hidden);
    }

    @Override
    public void setLabel(String label) {
        // Writes title, which getTagLine returns.
        c0(label);
    }

    // Deletes the ad settings (if any) and this item from Realm
    public void release() {
        // The ad settings are deleted first, while this item is still valid; once the item is
        // deleted its link can no longer be read. Realm accepts both deletes only for a managed
        // instance inside a write transaction.
        if (r0() != null) {
            AdSettings adConfig = r0();
            RealmObject.deleteFromRealm(adConfig);
        }
        RealmObject.deleteFromRealm(this);
    }

    @Override
    public String t1() {
        return pageTitle;
    }

    @Override
    public void T0(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public String getDisplayName() {
        return K();
    }

    @Override
    public void S1(String typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public AdSettings getSyncState() {
        return r0();
    }

    @Override
    public boolean isOffline() {
        // Reads the expanded flag that setExpanded writes.
        return Y1();
    }

    @Override
    public String getTagLine() {
        return l0();
    }

    @Override
    public int g() {
        return pageNumber;
    }

    @Override
    public MenuItemType.ItemType getMenuItemType() {
        return StoreConverters.parseMenuItemType(U1());
    }

    @Override
    public String getGroupName() {
        return j1();
    }

    @Override
    public boolean Y1() {
        return expanded;
    }

    @Override
    public String L0() {
        return sectionTitle;
    }

    @Override
    public void S0(String sectionTitle) {
        this.sectionTitle = sectionTitle;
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
    public void s(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public List<TransmissionType> getProgramEntries() {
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
        // Splits the description string that setSubtitle stored into separate tags.
        return StoreConverters.splitFields(i());
    }

    @Override
    public String getImageUrl() {
        return i1();
    }

    @Override
    public void M1(boolean expanded) {
        this.expanded = expanded;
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
        return t1();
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
        // Always false; no field backs this flag.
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

    /**
     * release and getSyncState both read adConfig through this accessor, so a managed proxy can
     * answer from the database.
     */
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
    public String getStatusText() {
        return L0();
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
    public void setNote(String note) {
        // Writes iconUrl, so setNote, not setIconUrl, decides what getImageUrl returns.
        l1(note);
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
    public boolean L1() {
        return selected;
    }

    @Override
    public void F(String logo) {
        this.logo = logo;
    }

    @Override
    public Map<ImageType, List<PictureObject>> getPictureMap() {
        return StoreConverters.parsePictureMap(e());
    }

    @Override
    public Map<VideoQuality, List<AssetFile>> getAssetMap() {
        return StoreConverters.deserializeAssetMap(z());
    }

    @Override
    public Map<RatingSource2, String> getReleaseMap() {
        return StoreConverters.parseItemPropertyMap(f());
    }

}
