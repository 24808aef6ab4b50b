/*
 * Describes one navigation step to a second-level screen: what is being left and what is opened,
 * titles, badge and paging flags, entry points, groupings and an optional channel. Each static
 * factory fills one of three constructors for a particular source and destination pair. Each
 * constructor sets a different subset of fields, and fields it skips keep their declared defaults.
 * The static pair at the end saves and restores the last opened first-level layer as an enum
 * ordinal in an int preference.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.category.CategoryActivity;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.content.model.RailType;
import app.model2.SerializableModel;
import app.analytics.tracking.AppUtils;

@SuppressWarnings("WeakerAccess")
public class SecondLevelScreen extends SerializableModel {

    public boolean useBadges = false;
    /**
     * Only the first ten-argument constructor assigns this, so screens built through the other two
     * constructors keep true.
     */
    public boolean usePaging = true;
    public String previousTitle;
    /**
     * The first ten-argument constructor overwrites this with its argument, and the third
     * constructor does too. Only the eight-argument constructor leaves it UNDEFINED.
     */
    public RailType currentEntryPoint = RailType.UNDEFINED;
    /**
     * Only the third constructor assigns this. Screens from the other two constructors keep
     * UNDEFINED.
     */
    public RailType newEntryPoint = RailType.UNDEFINED;
    /**
     * No constructor or factory here assigns this, so it stays false unless set directly on the
     * instance.
     */
    public boolean addToBackStack = false;
    public String screenTitle;
    /**
     * Typed as Object so the same field can hold a CategoryUI or an Asset, depending on the
     * factory used.
     */
    public Object currentAsset;
    public Object newAsset;
    public CategoryActivity.CategoryGrouping currentGroupType;
    public CategoryActivity.CategoryGrouping newGroupType;
    /**
     * Set only by the third constructor, and tvGuideToPi is the only factory that passes a channel
     * through.
     */
    public Channel channel;
    public CategoryUI categoryUi;

    /**
     * FL to CATEGORY
     */
    public static SecondLevelScreen generalToCategory(CategoryUI newAsset, String screenTitle, boolean useBadges, CategoryUI categoryUi) {
        // Uses the eight-argument constructor with an empty previousTitle and no current asset, so
        // usePaging keeps its default true and both entry points stay UNDEFINED.
        return new SecondLevelScreen(null, newAsset, "", screenTitle, useBadges, null, null, categoryUi);
    }

    /**
     * FL to CATEGORY
     */
    public static SecondLevelScreen generalToCategory(CategoryUI newAsset, String screenTitle, boolean useBadges, CategoryActivity.CategoryGrouping newGroupType, CategoryUI categoryUi) {
        return new SecondLevelScreen(null, newAsset, "", screenTitle, useBadges, null, newGroupType, categoryUi);
    }

    /**
     * FL to CATEGORY
     */
    public static SecondLevelScreen generalToMyTVCategory(CategoryUI newAsset, String screenTitle, boolean useBadges, boolean usePaging, RailType entryPoint, CategoryUI categoryUi) {
        // entryPoint is stored as currentEntryPoint, not newEntryPoint, because the first
        // ten-argument constructor has no newEntryPoint parameter.
        return new SecondLevelScreen(null, newAsset, "", screenTitle, useBadges, usePaging, null, null, entryPoint, categoryUi);
    }

    /**
     * FL to Pi
     */
    public static SecondLevelScreen generalToPi(Asset newAsset, String screenTitle, RailType entryPoint, CategoryUI categoryUi) {
        // A String in the fifth position matches only the third constructor. entryPoint therefore
        // lands in newEntryPoint, and currentEntryPoint is set to null rather than left UNDEFINED.
        return new SecondLevelScreen(null, newAsset, null, "", screenTitle, false, null, null, entryPoint, categoryUi);
    }

    /**
     * FL (TV Guide Page) to Pi
     */
    public static SecondLevelScreen tvGuideToPi(Asset newAsset, Channel channel, String screenTitle, CategoryUI categoryUi) {
        // Fixes newEntryPoint to WATCH_TV and passes the channel through. currentEntryPoint
        // becomes null and useBadges false.
        return new SecondLevelScreen(null, newAsset, channel, "", screenTitle, false, null, null, RailType.WATCH_TV, categoryUi);
    }

    /**
     * MYTV CATEGORY to CATEGORY
     */
    public static SecondLevelScreen mytvCategoryToCategory(Object currentAsset, CategoryUI newAsset, String previousTitle, String screenTitle,
                                                            boolean useBadges, CategoryActivity.CategoryGrouping currentGroupType, CategoryActivity.CategoryGrouping newGroupType, CategoryUI categoryUi) {
        // previousTitle comes before screenTitle here, matching the constructor's order. Both
        // grouping types are passed through.
        return new SecondLevelScreen(currentAsset, newAsset, previousTitle, screenTitle, useBadges, currentGroupType, newGroupType, categoryUi);
    }

    /**
     * CATEGORY to CATEGORY
     */
    public static SecondLevelScreen ondemandCategoryToCategory(Object currentAsset, CategoryUI newAsset, String screenTitle,
                                                               String previousTitle, boolean useBadges, CategoryActivity.CategoryGrouping newGroupType, CategoryUI categoryUi) {
        // This factory takes screenTitle before previousTitle, unlike mytvCategoryToCategory. The
        // call swaps them back for the constructor, so callers must follow this factory's own
        // parameter order.
        return new SecondLevelScreen(currentAsset, newAsset, previousTitle, screenTitle, useBadges, null, newGroupType, categoryUi);
    }

    /**
     * CATEGORY to Pi
     */
    public static SecondLevelScreen categoryToPi(Object currentAsset, Object newAsset, boolean useBadges, String previousTitle,
                                                 String screenTitle, CategoryActivity.CategoryGrouping currentGroupType, RailType newEntryPoint, CategoryUI categoryUi) {
        // Keeps the current grouping and sets newEntryPoint. currentEntryPoint becomes null, and
        // channel and the new grouping stay null.
        return new SecondLevelScreen(currentAsset, newAsset, null, previousTitle, screenTitle, useBadges, currentGroupType, null, newEntryPoint, categoryUi);
    }

    /**
     * Pi to CATEGORY
     */
    public static SecondLevelScreen piToCategory(Asset currentAsset, CategoryUI newAsset, String previousTitle,
                                                  String screenTitle, boolean useBadges, boolean usePaging, RailType currentEntryPoint, CategoryUI categoryUi) {
        // The current entry point is recorded through the first ten-argument constructor, so
        // newEntryPoint stays UNDEFINED and both groupings are null.
        return new SecondLevelScreen(currentAsset, newAsset, previousTitle, screenTitle, useBadges, usePaging, null, null, currentEntryPoint, categoryUi);
    }

    /**
     * Pi to Pi
     */
    public static SecondLevelScreen piToPi(Object currentAsset, Asset newAsset, String previousTitle,
                                            String screenTitle, RailType currentEntryPoint, RailType newEntryPoint, CategoryUI categoryUi) {
        // useBadges is fixed to false, and both entry points are set explicitly.
        return new SecondLevelScreen(currentAsset, newAsset, null, previousTitle, screenTitle, false, null, currentEntryPoint, newEntryPoint, categoryUi);
    }

    /**
     * First level layer
     */
    public enum FirstLevelLayer {
        /**
         * Constants are persisted by ordinal, so reordering or inserting constants changes which
         * layer a previously stored int restores to.
         */
        TLM,
        TABLET_TABS,
        NOTIFICATION,
        UNDEFINED
    }

    public SecondLevelScreen(Object currentAsset, CategoryUI newAsset, String previousTitle, String screenTitle,
                             boolean useBadges, boolean usePaging, CategoryActivity.CategoryGrouping currentGroupType, CategoryActivity.CategoryGrouping newGroupType, RailType currentEntryPoint, CategoryUI categoryUi) {

        this.currentAsset = currentAsset;
        this.newAsset = newAsset;
        this.previousTitle = previousTitle;
        this.screenTitle = screenTitle;
        this.useBadges = useBadges;
        this.usePaging = usePaging;
        this.currentGroupType = currentGroupType;
        this.newGroupType = newGroupType;
        this.currentEntryPoint = currentEntryPoint;
        this.categoryUi = categoryUi;
    }

    public SecondLevelScreen(Object currentAsset, CategoryUI newAsset, String previousTitle, String screenTitle, boolean useBadges,
                             CategoryActivity.CategoryGrouping currentGroupType, CategoryActivity.CategoryGrouping newGroupType, CategoryUI categoryUi) {

        this.currentAsset = currentAsset;
        this.newAsset = newAsset;
        this.screenTitle = screenTitle;
        this.previousTitle = previousTitle;
        this.useBadges = useBadges;
        this.currentGroupType = currentGroupType;
        this.newGroupType = newGroupType;
        this.categoryUi = categoryUi;
    }

    public SecondLevelScreen(Object currentAsset, Object newAsset, Channel channel, String previousTitle, String screenTitle, boolean useBadges,
                             CategoryActivity.CategoryGrouping currentGroupType, RailType currentEntryPoint, RailType newEntryPoint, CategoryUI categoryUi) {

        this.currentAsset = currentAsset;
        this.newAsset = newAsset;
        this.channel = channel;
        this.screenTitle = screenTitle;
        this.previousTitle = previousTitle;
        this.useBadges = useBadges;
        this.currentGroupType = currentGroupType;
        this.currentEntryPoint = currentEntryPoint;
        this.newEntryPoint = newEntryPoint;
        this.categoryUi = categoryUi;
    }

    public static void updateFirstLevelScreen(FirstLevelLayer tabPagerFragment) {
        // Stores the constant's ordinal. For example, NOTIFICATION is saved as 2 and read back as
        // NOTIFICATION by getFirstLevelScreen.
        AppUtils.setPrefInt("key_first_level_layer_opened", tabPagerFragment.ordinal());
    }

    public static FirstLevelLayer getFirstLevelScreen() {
        // -1 is the default when nothing has been stored yet. It maps to UNDEFINED, as does any
        // stored value at or above the constant count; for example, 7 gives UNDEFINED and 1 gives
        // TABLET_TABS.
        int firstLevelLayerOpen = AppUtils.getPrefInt("key_first_level_layer_opened", -1);
        return firstLevelLayerOpen != -1 && firstLevelLayerOpen < FirstLevelLayer.values().length ?
                FirstLevelLayer.values()[firstLevelLayerOpen] : FirstLevelLayer.UNDEFINED;
    }

    @Override
    public String toString() {
        // Prints only titles, flags and entry points; the label entryPoint shows newEntryPoint.
        // Assets, groupings, channel and categoryUi are left out.
        return new StringBuilder("SecondLevelScreen{")
                .append("screenTitle='").append(screenTitle).append('\'')
                .append(", useBadges=").append(useBadges)
                .append(", usePaging=").append(usePaging)
                .append(", currentEntryPoint=").append(currentEntryPoint)
                .append(", entryPoint=").append(newEntryPoint)
                .append(", previousTitle='").append(previousTitle).append('\'')
                .append('}')
                .toString();
    }
}
