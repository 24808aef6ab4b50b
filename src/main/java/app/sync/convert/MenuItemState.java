/*
 * Declares the readable and writable state of a menu item: setters for display text, flags,
 * position, level, duration and sync settings, and getters for tags, pictures, asset files,
 * release data and the menu item type. It has no default methods, so each implementer supplies
 * every behaviour.
 */
package app.sync.convert;

import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.PictureObject;

import app.model2.ImageType;
import app.model2.TransmissionType;
import app.model2.RatingSource2;
import app.model2.VideoQuality;
import app.model3.AdSettings;

import java.util.List;
import java.util.Map;

public interface MenuItemState {
    void setEnabled(boolean isEnabled);

    void setLabel(String label);

    void setTimestamp(long timestamp);

    List<String> getTags();

    int getIndex();

    boolean isLocked2();

    void setSubtitleText(String thumbnail);

    List<TransmissionType> getProgramEntries();

    AdSettings getSyncState();

    int getCount();

    String getGroupName();

    String getStatusText();

    int getLevel();

    String getTagLine();

    void setSubtitle(String subtitle);

    boolean isSelected();

    void setExpanded(boolean isExpanded);

    String getDetailUrl();

    void setHidden(boolean isHidden);

    void setPosition(int position);

    void setLevel(int rank);

    /**
     * Pictures are grouped by image type, with each key mapping to a list of picture objects.
     */
    Map<ImageType, List<PictureObject>> getPictureMap();

    void setCategory(String category);

    void setDescriptionText(String category);

    boolean isFavorite();

    void setDuration(int duration);

    void setIconUrl(String iconUrl);

    /**
     * Asset files are grouped by video quality, with each quality mapping to its list of files.
     */
    Map<VideoQuality, List<AssetFile>> getAssetMap();

    /**
     * The sync state is written and read through the same AdSettings type as getSyncState.
     */
    void setSyncState(AdSettings state);

    MenuItemType.ItemType getMenuItemType();

    String getDisplayName();

    void setSourceUrl(String url);

    String getImageUrl();

    String getSearchText();

    void setVisible(boolean isVisible);

    void setNote(String note);

    boolean isOffline();

    Map<RatingSource2, String> getReleaseMap();

    void setHeader(String header);

    void setFooter(String footer);

    void setThumbnail(String thumbnail);

    void setBadge(String badge);

    void setLink(String link);
}
