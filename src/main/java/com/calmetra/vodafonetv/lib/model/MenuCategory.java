/*
 * Models one menu entry read from configuration, with nested child categories and any folder
 * entries. A caller builds it with a configuration type, then passes the raw value to setMenuItem,
 * which parses it into a MenuItemType according to that type's ordinal. getCategoryType then maps
 * the parsed item type onto the app's category enum, and getClone makes a shallow copy.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.model2.MenuCategory2;
import app.model2.SerializableModel;
import app.analytics.tracking.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuCategory extends SerializableModel {

    public String name;
    public String language;
    public MenuItemType menuItem;
    /**
     * Filled only by setMenuItem for configuration ordinal 9; each call appends, so parsing the
     * same value twice duplicates the entries.
     */
    public List<MenuItemType> folderCategories = new ArrayList<>();

    /**
     * Not filled here; a clone shares this same list with its source.
     */
    public List<MenuCategory> children = new ArrayList<>();

    public MenuCategory2 configType;
    /**
     * Set once when the instance is created; getClone does not copy it, so a clone gets a freshly
     * computed value rather than the source's.
     */
    public String uniqueIdentifier = AppUtils.getAppKeyName();
    public int lvl, position;
    public String description;

    public MenuCategory() {

    }

    public MenuCategory(MenuCategory2 type) {
        this.configType = type;
    }

    /**
     * Method to retrieve the identifier of a certain menu category
     *
     * @return String containing the menu category identifier
     */
    public CategoryType getCategoryType() {
        // Precondition: menuItem must be set, or the switch throws a NullPointerException.
        switch (menuItem.type) {
            case KALTURA:
                return CategoryType.KALTURA;
            case EXTERNAL:
                // EXTERNAL items are split by exact category name, so two recommendation rows get
                // their own types; any other name stays EXTERNAL.
                if ("mytvRecommendations1".equals(name)) {
                    return CategoryType.CONTINUE_WATCHING_RECOMMENDATION;
                } else if ("mytvRecommendations2".equals(name)) {
                    return CategoryType.MY_TV_RECOMMENDATION;
                }
                return CategoryType.EXTERNAL;
            case RECENT_SEARCH:
                return CategoryType.RECENT_SEARCH;
            case EXTERNAL_SEARCH:
                return CategoryType.EXTERNAL_SEARCH;
            case RECORDED:
                return CategoryType.RECORDED;
            case CONTINUE_WATCHING:
                return CategoryType.CONTINUE_WATCHING;
            case SCHEDULED:
                return CategoryType.SCHEDULED;
            case PURCHASES_RENTALS:
                return CategoryType.PURCHASES_RENTALS;
            case WISHLIST:
                return CategoryType.WISHLIST;
            case SUBSCRIPTIONS:
                return CategoryType.SUBSCRIPTIONS;
            case DOWNLOADS:
                return CategoryType.DOWNLOADS;
            case KSQL:
                return CategoryType.KSQL;
            case KIDS_SUBSCRIPTIONS:
                return CategoryType.KIDS_SUBSCRIPTIONS;
            case KIDS_REC_RENTALS:
                return CategoryType.KIDS_REC_RENTALS;
            // Produced when setMenuItem ran with configuration ordinal 3, because the MenuItemType
            // constructor sets EPG_FILTERS for that ordinal.
            case EPG_FILTERS:
                return CategoryType.EPG_FILTERS;
            case UNKNOWN:
                return CategoryType.UNKNOWN;
            case RECORDING_ALPHABETIC:
                return CategoryType.RECORDING_ALPHABETIC;
            case RECORDING_GENRE:
                return CategoryType.RECORDING_GENRE;
            case RECORDING_RECORDING:
                return CategoryType.RECORDING_RECORDING;
            case RECORDING_UNWATCHED:
                return CategoryType.RECORDING_UNWATCHED;
            case RECORDING_SCHEDULED:
                return CategoryType.RECORDING_SCHEDULED;
            case MYTV_ADULT:
                return CategoryType.MYTV_ADULT;
            case MYTV_ADULT_CONTENTS:
                break; //Will not correspond to any action
            case MYTV_ADULT_CONTENTS_RECORDED:
                return CategoryType.MYTV_ADULT_CONTENTS_RECORDED;
            case MYTV_ADULT_CONTENTS_WISHLIST:
                return CategoryType.MYTV_ADULT_CONTENTS_WISHLIST;
            case MYTV_ADULT_CONTENTS_RENTALS:
                return CategoryType.MYTV_ADULT_CONTENTS_RENTALS;
            case MYTV_ADULT_CONTENTS_SCHEDULED:
                return CategoryType.MYTV_ADULT_CONTENTS_SCHEDULED;
        }
        // Reached by MYTV_ADULT_CONTENTS and by any item type without a case, so both end up as
        // UNKNOWN.
        return CategoryType.UNKNOWN;
    }

    /**
     * Method to retrieve a clone instance of this menu category.
     * The values of the clone are not isolated from the source element, due to the use of the same pointers
     *
     * @return a {@link MenuCategory} object with the same values as this MenuCategory instance
     */
    public MenuCategory getClone() {
        // The lists and menuItem are shared by reference, so adding a child to the clone also adds
        // it to the source.
        MenuCategory output = new MenuCategory();
        output.name = name;
        output.language = language;
        output.menuItem = menuItem;
        output.folderCategories = folderCategories;
        output.children = children;
        output.configType = configType;
        output.lvl = lvl;
        output.position = position;
        output.description = description;
        return output;
    }

    /**
     * Method to parse the menu category content
     *
     * @param value string to parse, containing the menu category content
     */
    public void setMenuItem(String value) {
        // Without a configuration type nothing is parsed, and menuItem stays as it was.
        if (configType == null)
            return;
        // Configuration types are told apart by their ordinal
        switch (configType.ordinal()) {
            case 3:
                // Only the literal "false" is skipped, leaving menuItem unchanged; a null value
                // still creates an EPG_FILTERS item whose alias is null.
                if (value == null || !value.equals(Boolean.toString(false)))
                    menuItem = new MenuItemType(configType, value);
                break;
            case 9:
                if (!TextUtils.isEmpty(value)) {
                    // The value is split on pipes and each part is parsed on its own, so "a|b"
                    // adds two entries of type KALTURA with aliases "a" and "b", since neither
                    // part matches a known identifier.
                    String[] folders = value.split("\\|");
                    for (String code : folders) {
                        folderCategories.add(new MenuItemType(code));
                    }
                }
                break;
            default:
                // An empty or null value leaves menuItem untouched; otherwise the item parses the
                // pipe-separated value, so for example "External|foo" gives type EXTERNAL with
                // alias "foo".
                if (!TextUtils.isEmpty(value))
                    menuItem = new MenuItemType(configType, value);
        }
    }

    /**
     * Categories available for use in this app
     */
    public enum CategoryType {
        KALTURA,
        EXTERNAL,
        RECENT_SEARCH,
        EXTERNAL_SEARCH,
        RECORDED,
        SCHEDULED,
        CONTINUE_WATCHING,
        PURCHASES_RENTALS,
        WISHLIST,
        SUBSCRIPTIONS,
        DOWNLOADS,
        KSQL,
        KIDS_SUBSCRIPTIONS,
        KIDS_REC_RENTALS,
        EPG_FILTERS,
        UNKNOWN,
        RECORDING_ALPHABETIC,
        RECORDING_GENRE,
        RECORDING_RECORDING,
        RECORDING_UNWATCHED,
        RECORDING_SCHEDULED,
        /**
         * This and MY_TV_RECOMMENDATION have no item type of their own; getCategoryType chooses
         * them only from EXTERNAL items, based on the category name.
         */
        CONTINUE_WATCHING_RECOMMENDATION,
        MY_TV_RECOMMENDATION,
        MYTV_ADULT,
        MYTV_ADULT_CONTENTS_RECORDED,
        MYTV_ADULT_CONTENTS_SCHEDULED,
        MYTV_ADULT_CONTENTS_WISHLIST,
        MYTV_ADULT_CONTENTS_RENTALS
    }

    /**
     * lvl, position and description are left out of this text.
     */
    @Override
    public String toString() {
        return "MenuCategory{" +
                "name='" + name + '\'' +
                ", language='" + language + '\'' +
                ", menuItem=" + menuItem +
                ", folderCategories=" + folderCategories +
                ", children=" + children +
                ", configType=" + configType +
                ", uniqueIdentifier='" + uniqueIdentifier + '\'' +
                '}';
    }
}
