/*
 * Turns configured menu entries into filtered MenuCategory trees and packages them as a
 * MenuResult. buildMenu picks a menu name from configuration by the config type's ordinal, finds
 * the matching entry, and builds categories with buildCategoryTree, which recurses through
 * children and keeps only those that isCategoryVisible accepts. Each built node also goes through
 * collectCategoryClones, which fills a shared alias-to-clones map; finishMenu attaches that map as
 * categoriesByGroup when a player scope is given. finishMenu then narrows the top-level list for
 * config ordinals 6, 7 and 14. mapFolderCategories stands apart: it reads categoriesByGroup from a
 * finished result to give each folder its channel categories.
 */
package app.channels;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import f.l.e.l.d.e.session.MenuItem2;
import app.network.result.MenuResult;
import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.model2.MenuCategory2;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AppUtils;
import app.config2.ConfigHolder;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseRepository, whose setError lets buildMenu attach an error to a MenuResult instead of
 * failing the stream.
 */
public class MenuBuilder extends BaseRepository {

    /**
     * Fills tmap with one entry per non-collection folder and returns the same map instance, so a
     * caller can pass a map that already holds entries and get it back extended. Each channel's
     * categories come from menuResult.categoriesByGroup. Example: a folder with three channels,
     * one of which has no known categories and yields an invalid stub, ends with two categories.
     * The raw List and Map parameters are cast to Folder element by element.
     */
    public static Map mapFolderCategories(List folders, Map tmap, MenuResult menuResult) {
        for (Folder folder : (List<Folder>) folders) {
            // Collection folders get no map entry at all, unlike empty folders below, which still
            // map to an empty list.
            if (folder.folderType == Folder.FolderType.Collection) {//no need for collections
                continue;
            }

            // Null and empty channel lists are treated alike, so the folder still appears as a key
            // with nothing under it.
            if (folder.channels == null || folder.channels.isEmpty()) {//empty folders
                tmap.put(folder, new ArrayList());
                continue;
            }

            List<MenuCategory> fcats = new ArrayList<>();
            for (String channelId : folder.channels) {
                // Lookup by channel id; a missing key and an empty list lead to the same stub
                // path.
                List<MenuCategory> channelCategories = menuResult.categoriesByGroup.get(channelId);
                if (channelCategories == null || channelCategories.isEmpty()) {
                    // The stub's item type is built from the stub's own config type and the
                    // channel id, and its name is the raw channel id.
                    MenuCategory categoryStub = new MenuCategory(MenuCategory2.FOLDER_CATEGORIES);
                    categoryStub.menuItem = new MenuItemType(categoryStub.configType, channelId);
                    categoryStub.name = channelId; //channel Name

                    // An invalid stub is dropped silently, so a folder's list can be shorter than
                    // its channel list.
                    if (categoryStub.menuItem.isValid()) {//keep only valid items
                        fcats.add(categoryStub);
                    }
                } else {//reuse the first category known for the channel
                    // Only the first category is used and later ones for the channel are ignored.
                    // The object is changed in place, so its menuItem is replaced for every holder
                    // of that same reference.
                    MenuCategory categoryStub = channelCategories.get(0);
                    // A null first element adds nothing for that channel.
                    if (categoryStub != null) {
                        categoryStub.menuItem = new MenuItemType(MenuCategory2.FOLDER_CATEGORIES, channelId);
                        fcats.add(categoryStub);
                    }
                }
            }
            // Replaces any list stored earlier for an equal folder key.
            tmap.put(folder, fcats);
        }

        return tmap;
    }

    //----------------------------------------------------------------------------------------------
    public final MenuCategory collectCategoryClones(List<String> playerScope, Map<String, List<MenuCategory>> cloneMap, MenuCategory category) {
        if (playerScope != null && !playerScope.isEmpty()) {
            List<MenuItemType> flist = category.folderCategories;
            for (MenuItemType citem : flist) {
                if (playerScope.contains(citem.alias)) {
                    if (!cloneMap.containsKey(citem.alias)) {
                        cloneMap.put(citem.alias, new ArrayList<>());
                    }

                    cloneMap.get(citem.alias).add(category.getClone());
                }
            }

        }

        return category;
    }


    /**
     * Wraps the categories in a MenuResult and, for config ordinals 6, 7 and 14, replaces them
     * with a narrowed list; every other ordinal keeps the list as given. buildMenu passes its
     * playerScope as clones, so the clone map becomes categoriesByGroup only when a player scope
     * was supplied; otherwise categoriesByGroup keeps whatever MenuResult's constructor sets.
     */
    public MenuResult finishMenu(MenuCategory2 category2, List clones, Map map, List categories) {
        MenuResult menuResult = new MenuResult(category2);
        menuResult.categories = categories;
        if (clones != null && !clones.isEmpty()) {
            menuResult.categoriesByGroup = map;
        }

        //category filtering is done here, by ordinal of the config type
        List<MenuCategory> subfilt = new ArrayList<>();
        // In each of cases 6, 7 and 14 the list is replaced by subfilt, so a null or empty input
        // ends as an empty list rather than null.
        switch (category2.ordinal()) {
            case 6:
                if (menuResult.categories != null && !menuResult.categories.isEmpty()) {
                    // Only top-level RECORDED entries are examined; their children become the new
                    // top level in input order, and the RECORDED entries themselves are dropped.
                    for (MenuCategory category : menuResult.categories) {
                        if (category == null) {
                            continue;
                        }

                        MenuItemType item = category.menuItem;
                        if (item != null && (item.type == MenuItemType.ItemType.RECORDED)) {
                            if (category.children != null) {
                                subfilt.addAll(category.children);//keep the children of the recorded entry
                            }
                        }
                    }
                }

                menuResult.categories = subfilt;
                break;
            case 7:
                if (menuResult.categories != null && !menuResult.categories.isEmpty()) {
                    // Output order is fixed: the recommendations entry, when allowed, comes first
                    // and the continue-watching entry second, giving at most two categories.
                    MenuCategory continueStub = null;
                    if (AssetRules.isRecommendationsEnabled()) {
                        MenuCategory recommendationsStub = null;
                        //check if recommendations categetory is present
                        for (MenuCategory candidate : menuResult.categories) {
                            // The entry is found by exact name and must also carry an EXTERNAL
                            // item; the first name match ends the search even if its type then
                            // fails the check.
                            if ("mytvRecommendations1".equals(candidate.name)) {
                                recommendationsStub = candidate;
                                break;
                            }
                        }

                        if (recommendationsStub != null && recommendationsStub.menuItem != null && recommendationsStub.menuItem.type == MenuItemType.ItemType.EXTERNAL) {
                            subfilt.add(recommendationsStub);
                        }
                    }

                    //add continue watching stub
                    MenuItemType.ItemType type = MenuItemType.ItemType.CONTINUE_WATCHING;
                    // Only the first CONTINUE_WATCHING entry is kept, and this search runs whether
                    // or not recommendations are enabled.
                    for (MenuCategory candidate : menuResult.categories) {
                        if (candidate.menuItem != null && candidate.menuItem.type == type) {
                            continueStub = candidate;
                            break;
                        }
                    }

                    if (continueStub != null) {
                        subfilt.add(continueStub);
                    }
                }

                menuResult.categories = subfilt;
                break;
            case 14:
                if (menuResult.categories != null && !menuResult.categories.isEmpty()) {
                    // Two levels are flattened: for each MYTV_ADULT top entry, each
                    // MYTV_ADULT_CONTENTS child contributes its own children, so the result holds
                    // grandchildren of the adult entry and neither wrapper level.
                    for (MenuCategory category : menuResult.categories) {
                        if (category == null) {
                            continue;
                        }

                        MenuItemType item = category.menuItem;
                        if (item != null && (item.type == MenuItemType.ItemType.MYTV_ADULT)) {
                            if (category.children != null) {//adult contents entries below the adult entry
                                for (MenuCategory menuCategory : category.children) {
                                    if (menuCategory == null) {
                                        continue;
                                    }

                                    MenuItemType typeitem = menuCategory.menuItem;
                                    if (typeitem != null && typeitem.type == MenuItemType.ItemType.MYTV_ADULT_CONTENTS) {
                                        if (menuCategory.children != null) {
                                            subfilt.addAll(menuCategory.children);//add the children of the adult contents entry
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                menuResult.categories = subfilt;
                break;
        }

        return menuResult;
    }

    /**
     * Recursively turns a MenuItem2 and its descendants into MenuCategory nodes, depth first. The
     * returned node itself is not visibility-checked here; the caller decides. Each child is
     * built, passed through collectCategoryClones, then kept only if isCategoryVisible accepts it,
     * so clones of hidden children still land in cloneMap. level grows by one per depth, and
     * position is the child's index among all siblings, hidden ones included: with children A
     * hidden and B visible, B keeps position 1.
     */
    public final MenuCategory buildCategoryTree(MenuCategory2 configType, List<ParentalValueOption.Option> parentControlRules, List<MenuItemType.TranslatedAlias> visibleCategoryAliases, MenuItem2 menuItem, int level, int position, List<String> playerScope, Map<String, List<MenuCategory>> cloneMap, boolean useControl) {
        MenuCategory stub = new MenuCategory(configType);
        stub.name = menuItem.name;
        stub.language = menuItem.culture;
        // The menu item comes from menuItem.url; visibility later depends on that item being
        // non-null and valid.
        stub.setMenuItem(menuItem.url);
        stub.lvl = level;
        stub.position = position;

        if (menuItem.children != null && !menuItem.children.isEmpty()) {
            int lvl = level + 1;
            int pos = 0;
            List<MenuItem2> children = menuItem.children;
            for (MenuItem2 child : children) {
                MenuCategory substub = buildCategoryTree(configType, parentControlRules, visibleCategoryAliases, child, lvl, pos, playerScope, cloneMap, useControl);
                // pos advances before the visibility check, which is why positions can skip
                // numbers among kept children.
                pos++;
                substub = collectCategoryClones(playerScope, cloneMap, substub);

                if (isCategoryVisible(configType, useControl, parentControlRules, visibleCategoryAliases, substub)) {
                    stub.children.add(substub);
                }
            }
        }
        return stub;
    }

    /**
     * Returns true only when the category has a valid menu item and passes every check: the item
     * type allowed for the config ordinal, an alias in visibleCategoryAliases (any alias when that
     * list is null), the sync rule, the feature rules when controlledAccess is set, and the
     * parental rule. Example: config ordinal 4, item KALTURA, aliases null, sync off,
     * controlledAccess false, rules null gives true; the same with sync on gives false, since only
     * DOWNLOADS items pass while sync is enabled.
     */
    public final boolean isCategoryVisible(MenuCategory2 configType, boolean controlledAccess, List<ParentalValueOption.Option> parentControlRules, List<MenuItemType.TranslatedAlias> visibleCategoryAliases, MenuCategory menuCategory) {
        boolean ret = false;
        // Stays true for config ordinals the switch below does not list, such as 10, so those
        // impose no item-type limit.
        boolean typeFiltering = true;
        boolean somethingExistsInside = menuCategory != null && menuCategory.menuItem != null && menuCategory.menuItem.isValid();//a valid menu item is present
        int configOrdinal = configType.ordinal();
        // Parental rules are skipped for config ordinals 3 and 9 and when no rules are given;
        // otherwise the category shows only when isMenuCategoryBlocked returns true. This runs
        // before the null check below, so that call can receive a null or itemless category, whose
        // result is then unused.
        boolean parentControlFiltering = configOrdinal == 3 || configOrdinal == 9 || parentControlRules == null || AccessControlManager.isMenuCategoryBlocked(menuCategory, parentControlRules);

        if (somethingExistsInside) {
            MenuItemType item = menuCategory.menuItem;

            //allowed item types by ordinal of the config type
            switch (configType.ordinal()) {
                case 0:
                case 1:
                    typeFiltering = item.type == MenuItemType.ItemType.KSQL
                            || item.type == MenuItemType.ItemType.KALTURA
                            || item.type == MenuItemType.ItemType.EXTERNAL
                            || item.type == MenuItemType.ItemType.EXTERNAL_SEARCH;
                    break;
                case 2:
                case 8:
                case 9:
                case 11:
                    typeFiltering = item.type == MenuItemType.ItemType.RECENT_SEARCH
                            || item.type == MenuItemType.ItemType.KALTURA
                            || item.type == MenuItemType.ItemType.EXTERNAL
                            || item.type == MenuItemType.ItemType.EXTERNAL_SEARCH;
                    break;
                case 3:
                    typeFiltering = item.type == MenuItemType.ItemType.EPG_FILTERS;
                    break;
                case 4:
                    typeFiltering = item.type == MenuItemType.ItemType.EXTERNAL
                            || item.type == MenuItemType.ItemType.KALTURA;
                    break;
                case 5:
                    typeFiltering = item.type == MenuItemType.ItemType.DOWNLOADS
                            || item.type == MenuItemType.ItemType.KALTURA
                            || item.type == MenuItemType.ItemType.EXTERNAL
                            || item.type == MenuItemType.ItemType.EXTERNAL_SEARCH
                            || item.type == MenuItemType.ItemType.RECORDED
                            || item.type == MenuItemType.ItemType.SCHEDULED
                            || item.type == MenuItemType.ItemType.WISHLIST
                            || item.type == MenuItemType.ItemType.SUBSCRIPTIONS
                            || item.type == MenuItemType.ItemType.CONTINUE_WATCHING
                            || item.type == MenuItemType.ItemType.PURCHASES_RENTALS
                            || item.type == MenuItemType.ItemType.MYTV_ADULT;
                    break;
                case 6:
                    typeFiltering = item.type == MenuItemType.ItemType.RECORDED
                            || item.type == MenuItemType.ItemType.RECORDING_RECORDING
                            || item.type == MenuItemType.ItemType.RECORDING_ALPHABETIC
                            || item.type == MenuItemType.ItemType.RECORDING_GENRE
                            || item.type == MenuItemType.ItemType.RECORDING_UNWATCHED
                            || item.type == MenuItemType.ItemType.RECORDING_SCHEDULED;
                    break;
                case 7:
                    typeFiltering = item.type == MenuItemType.ItemType.CONTINUE_WATCHING
                            || item.type == MenuItemType.ItemType.EXTERNAL;
                    break;
                case 12:
                    typeFiltering = item.type == MenuItemType.ItemType.DOWNLOADS
                            || item.type == MenuItemType.ItemType.EXTERNAL
                            || item.type == MenuItemType.ItemType.KIDS_SUBSCRIPTIONS;
                    break;
                case 13:
                    typeFiltering = item.type == MenuItemType.ItemType.KIDS_REC_RENTALS
                            || item.type == MenuItemType.ItemType.KIDS_SUBSCRIPTIONS
                            || item.type == MenuItemType.ItemType.DOWNLOADS
                            || item.type == MenuItemType.ItemType.KSQL;
                    break;
                case 14:
                    typeFiltering = item.type == MenuItemType.ItemType.MYTV_ADULT
                            || item.type == MenuItemType.ItemType.MYTV_ADULT_CONTENTS
                            || item.type == MenuItemType.ItemType.MYTV_ADULT_CONTENTS_RENTALS
                            || item.type == MenuItemType.ItemType.MYTV_ADULT_CONTENTS_WISHLIST
                            || item.type == MenuItemType.ItemType.MYTV_ADULT_CONTENTS_RECORDED
                            || item.type == MenuItemType.ItemType.MYTV_ADULT_CONTENTS_SCHEDULED;
                    break;
            }

            boolean translationFiltering = visibleCategoryAliases == null || visibleCategoryAliases.contains(item.getTranslatedAlias());//alias must be among the visible ones
            boolean externalDep = item.type == MenuItemType.ItemType.DOWNLOADS || !AppUtils.isSyncEnabled();//only downloads pass while sync is on
            ret = typeFiltering && translationFiltering && externalDep;

            // This switch keys on the item type's ordinal, not the config type's; item types not
            // listed keep the earlier result. Each case can only turn a true result false, never
            // the reverse.
            if (controlledAccess) {
                boolean featureFiltering = ret;
                //required features by ordinal of the item type
                switch (item.type.ordinal()) {
                    case 0:
                    case 8:
                    case 9:
                        featureFiltering = ret && (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) || AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.MEDIA_LIBRARY));
                        break;
                    case 1:
                    case 2:
                    case 3:
                        featureFiltering = ret && AssetRules.isRecommendationsEnabled();
                        break;
                    case 4:
                    case 6:
                        featureFiltering = ret && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
                        break;
                    case 7:
                        featureFiltering = ret && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS);
                        break;
                    case 10:
                        featureFiltering = ret && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD);
                        break;
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                        featureFiltering = ret && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ADULT_CONTENT);
                        break;
                }

                ret = featureFiltering;
            }

            // The parental result is applied last and only inside this block; a category without a
            // valid item returns false whatever the rules say.
            ret = ret && parentControlFiltering;
        }
        return ret;
    }

    /**
     * Resolves a menu name from configuration by config ordinal, builds the visible category list
     * from the matching entry of menu.entries.values, and returns it through finishMenu. A missing
     * menu name does not give an error Single: it yields a successful Single holding a MenuResult
     * with its error set. The tree and clone map are built during this call; only finishMenu waits
     * until the Single is subscribed.
     */
    public final Single<MenuResult> buildMenu(MenuCategory2 configType, List<String> playerScope, List<MenuItemType.TranslatedAlias> visibleCategoryAliases, List<ParentalValueOption.Option> parentControlRules, boolean useControl) {
        String menuIdentifier;
        //menu property by ordinal of the config type
        switch (configType.ordinal()) {
            case 0:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.v");
                break;
            case 1:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.ml");
                break;
            case 3:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.ef");
                break;
            case 4:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.e");
                break;
            case 5:
            case 6:
            case 7:
            case 14:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.mytv");
                break;
            case 8:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.r.un");
                break;
            case 9:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.f");
                break;
            case 11:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.r.r");
                break;
            case 12:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.kids");
                break;
            case 13:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.kids.n.r");
                break;
            // Ordinals 2, 10 and any ordinal without its own case share the search menu name.
            default:
                menuIdentifier = ConfigHolder.getProperties().getProperty("k.s.m.n.r.search");
                break;
        }

        // TextUtils.isEmpty rejects both a missing property (null) and an empty value.
        if (TextUtils.isEmpty(menuIdentifier)) {
            MenuResult menuResult = new MenuResult(configType);
            setError(menuResult, new InvalidArgsException("Invalid menuIdentifier"), ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_MENU, null));
            return Single.just(menuResult);
        }

        List<MenuCategory> categories = new ArrayList<>();
        // Shared clone map keyed by alias, filled by every collectCategoryClones call while the
        // trees are built; finishMenu may store it as categoriesByGroup.
        Map categoryStub = new HashMap();

        // When the entry list is absent or no entry name matches, categories stays empty and
        // finishMenu still runs on it.
        List<MenuItem2> mappings = (List<MenuItem2>) ConfigHolder.getProperties().get("menu.entries.values");
        if (mappings != null) {//find the menu entry for the identifier
            for (MenuItem2 item : mappings) {
                if (item == null) {
                    continue;
                }

                // Only the first entry with this name is used; the break below ends the search.
                if (menuIdentifier.equals(item.name)) {//resolved mapping identifier for the requested menuIdentifier
                    boolean upNextBlock = configType == MenuCategory2.UP_NEXT_CATEGORIES;

                    // The entry becomes a single root at level 0 with alias filtering off in its
                    // subtree (null alias list), and that root is added without a visibility
                    // check.
                    if (upNextBlock) {//whole tree from the entry itself
                        MenuCategory category = buildCategoryTree(configType, parentControlRules, null, item, 0, 0, playerScope, categoryStub, useControl);
                        category = collectCategoryClones(playerScope, categoryStub, category);
                        categories.add(category);
                    } else {//children of the entry become the top categories
                        List<MenuItem2> subItemsModel = item.children;
                        if (subItemsModel != null) {
                            int pos = 0;
                            for (MenuItem2 clientItem : subItemsModel) {
                                // The top categories start at level 1, so their children are at
                                // level 2. Only visible aliases pass, unless the alias list is null.
                                MenuCategory mstub = buildCategoryTree(configType, parentControlRules, visibleCategoryAliases, clientItem, 1, pos, playerScope, categoryStub, useControl);
                                mstub = collectCategoryClones(playerScope, categoryStub, mstub);
                                pos++;

                                // The check follows cloning, so a hidden top category still
                                // contributes clones to the map.
                                if (isCategoryVisible(configType, useControl, parentControlRules, visibleCategoryAliases, mstub)) {//skip hidden categories
                                    categories.add(mstub);
                                }
                            }
                        }
                    }

                    break;
                }
            }
        }

        // playerScope is passed as the clones argument, which decides whether finishMenu attaches
        // categoryStub.
        return Single.just(categories).map(arg -> finishMenu(configType, playerScope, categoryStub, arg));
    }
}
