/*
 * Resolves a menu name from configuration for the requested category type, finds the matching
 * entry in the configured menu entry list and turns its tree of MenuItem2 nodes into MenuCategory
 * objects. execute picks the identifier and calls loadEntries, which builds categories through
 * buildCategory. Each built node goes through registerFolderCategories, which clones it into
 * categoriesByAlias groups, and then through passesFilters, which drops nodes by type, feature,
 * sync and parental rules. deliverCategories reshapes the list for two category types and posts a
 * MenuResult, or posts an error instead. The listener reloads entries when a pending id arrives.
 */
package app.content.merge;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.MenuItemType.ItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.config2.ConfigHolder;
import f.l.e.l.d.e.session.MenuItem2;
import app.model2.MenuCategory2;
import app.network.result.MenuResult;
import app.network.result.menu.MenuEntriesResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuCategoriesRequest extends TokenRequest {

    /**
     * Read in execute and in the listener. Entries are fetched with get rather than getProperty
     * because the value under the entries key is a list, and getProperty returns null for any
     * value that is not a String.
     */
    public final Properties properties = ConfigHolder.getProperties();
    /**
     * Set by execute from the category type. loadEntries compares each entry's name against it, so
     * execute must run before entries are loaded.
     */
    public String menuIdentifier;
    /**
     * Null in the folder-alias constructor, in which case passesFilters skips the parental age
     * check.
     */
    public List<ParentalValueOption.Option> parentalOptions;
    public MenuCategory2 categoryType;
    /**
     * Holds clones grouped by folder alias. It is filled while categories are built and attached
     * to the result only when folderAliases is non-empty.
     */
    public Map<String, List<MenuCategory>> categoriesByAlias = new HashMap<>();
    public List<String> folderAliases;
    /**
     * When true, passesFilters also requires the feature tied to each item type to be enabled.
     */
    public boolean applyFilters = false;

    /**
     * Ids awaited by the listener; removing a matching id is what triggers a reload.
     */
    public List<String> pendingIds = new ArrayList<>();

    /**
     * Folder-alias form: it always builds FOLDER_CATEGORIES and leaves parentalOptions null.
     */
    public MenuCategoriesRequest(final String requestId, final BaseRequest.AuthMode authMode, final List<String> folderAliases, final boolean shouldFilter) {
        super(requestId, "GetCategoriesRequest");
        this.folderAliases = folderAliases;
        this.categoryType = MenuCategory2.FOLDER_CATEGORIES;
        applyFilters = shouldFilter;
    }

    /**
     * Category-type form: folderAliases stays null, so no alias grouping happens and
     * categoriesByGroup is left unset.
     */
    public MenuCategoriesRequest(final String requestId, final BaseRequest.AuthMode authMode, final MenuCategory2 categoryType, final List<ParentalValueOption.Option> parentalOptions, final boolean shouldFilter) {
        super(requestId, "GetCategoriesRequest");
        this.parentalOptions = parentalOptions;
        this.categoryType = categoryType;
        applyFilters = shouldFilter;
    }

    @Override
    public void execute() {
        super.execute();

        // Switches on the enum's declaration position, so reordering MenuCategory2 constants
        // changes which key is read. Ordinals 2, 10 and any above 13 fall to the default key, and
        // ordinals 5 to 7 share one key.
        switch (categoryType.ordinal()) {
            case 0:
                menuIdentifier = properties.getProperty("k.s.m.n.v");
                break;
            case 1:
                menuIdentifier = properties.getProperty("k.s.m.n.ml");
                break;
            case 3:
                menuIdentifier = properties.getProperty("k.s.m.n.ef");
                break;
            case 4:
                menuIdentifier = properties.getProperty("k.s.m.n.e");
                break;
            case 5:
            case 6:
            case 7:
                menuIdentifier = properties.getProperty("k.s.m.n.mytv");
                break;
            case 8:
                menuIdentifier = properties.getProperty("k.s.m.n.r.un");
                break;
            case 9:
                menuIdentifier = properties.getProperty("k.s.m.n.f");
                break;
            case 11:
                menuIdentifier = properties.getProperty("k.s.m.n.r.r");
                break;
            case 12:
                menuIdentifier = properties.getProperty("k.s.m.n.kids");
                break;
            case 13:
                menuIdentifier = properties.getProperty("k.s.m.n.kids.n.r");
                break;
            default:
                menuIdentifier = properties.getProperty("k.s.m.n.r.search");
                break;
        }

        // A missing or empty property fails at once with InvalidArgsException, before any entry is
        // scanned.
        if (TextUtils.isEmpty(menuIdentifier)) {
            deliverCategories(new InvalidArgsException("Invalid menuIdentifier"), null);
        } else {
            // A null or absent entries list still reaches loadEntries, which reports it as an
            // invalid response.
            if (properties.containsKey("menu.entries.values") && properties.get("menu.entries.values") != null) {
                loadEntries((List<MenuItem2>) properties.get("menu.entries.values"));
            } else {
                loadEntries(null);
            }
        }

    }

    @Override
    public void prepareRequest() {
        // Posts a failed MenuResult for this category type, carrying lastError.
        postError(new MenuResult(categoryType), lastError);
    }

    /*
    **************************** Listeners ****************************
    */

    /**
     * Reloads the menu entries when the event matches a pending id.
     *
     * @param event The event carrying the id of the finished request.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MenuEntriesResult event) {
        // remove returns false for ids not in the list, so unrelated results are ignored.
        // Unregistering stops further events from reaching this request once its id has arrived.
        if (pendingIds.remove(event.id)) {
            EventDispatcher.unregisterSubscriber(this);
            if (properties.containsKey("menu.entries.values") && properties.get("menu.entries.values") != null) {
                loadEntries((List<MenuItem2>) properties.get("menu.entries.values"));
            } else {
                loadEntries(null);
            }
        }
    }

    /**
     * Builds the categories of the entry matching the menu identifier and posts them to clients.
     */
    public final void loadEntries(final List<MenuItem2> entries) {
        // Only the first entry whose name equals menuIdentifier is used, and null entries are
        // skipped.
        final List<MenuCategory> categories = new ArrayList<>();

        if (entries != null) {
            for (MenuItem2 item : entries) {
                // equals is called on menuIdentifier, which execute has already checked is
                // non-empty, so an entry with a null name simply does not match.
                if (item != null && menuIdentifier.equals(item.name)) {

                    // For ordinal 8 the matched entry becomes a single root category at level 0
                    // and is not run through passesFilters. Other types use the entry's direct
                    // children as level-1 categories.
                    if (categoryType.ordinal() == 8) {
                        // add the entry itself as the root category
                        categories.add(registerFolderCategories(buildCategory(item, 0, 0)));
                    } else if (item.children != null) {
                        // Positions count every child before filtering. If the middle one of three
                        // children is dropped, the kept ones have positions 0 and 2.
                        int position = 0;
                        for (MenuItem2 child : item.children) {
                            // create category
                            final MenuCategory c = registerFolderCategories(buildCategory(child, 1, position++));
                            if (passesFilters(c))
                                categories.add(c);
                        }
                    }

                    break;
                }
            }
            // A non-null list with no matching entry still succeeds and delivers an empty category
            // list.
            deliverCategories(null, categories);
        } else {
            // A null entries list is reported as InvalidResponseException, with the empty list
            // passed alongside.
            deliverCategories(new InvalidResponseException(), categories);
        }
    }

    /**
     * Recursively builds the category and its filtered children from a menu entry.
     */
    public final MenuCategory buildCategory(final MenuItem2 item, int lvl, int position) {
        // init category
        final MenuCategory category = new MenuCategory(categoryType);
        category.name = item.name;
        category.language = item.culture;
        category.setMenuItem(item.url);
        category.lvl = lvl;
        category.position = position;

        // process all children entries
        if (item.children != null && !item.children.isEmpty()) {
            // Child positions restart at 0 for each parent and, as in loadEntries, are assigned
            // before filtering.
            int childPosition = 0;
            for (MenuItem2 child : item.children) {
                // The walk is depth-first: each child subtree is built and registered before the
                // child itself is filtered. A node that fails passesFilters can therefore already
                // have been cloned into categoriesByAlias.
                final MenuCategory childCategory = registerFolderCategories(buildCategory(child, lvl + 1, childPosition++));
                if (passesFilters(childCategory)) {
                    category.children.add(childCategory);
                }
            }
        }

        return category;
    }

    public final MenuCategory registerFolderCategories(MenuCategory category) {
        // Without folder aliases the category passes through untouched.
        if (folderAliases != null && !folderAliases.isEmpty()) {
            // A category is cloned once for each of its folder types whose alias was requested. It
            // can appear in several groups, or twice in one group if two of its types share an
            // alias.
            for (MenuItemType type : category.folderCategories) {
                if (folderAliases.contains(type.alias)) {
                    // A list is created the first time each alias is seen.
                    if (!categoriesByAlias.containsKey(type.alias)) {
                        categoriesByAlias.put(type.alias, new ArrayList<MenuCategory>());
                    }
                    categoriesByAlias.get(type.alias).add(category.getClone());
                }
            }
        }
        return category;
    }

    public final boolean passesFilters(MenuCategory category) {
        // Three criteria must all hold: a valid menu item, an allowed item type and the parental
        // check. The age and type criteria stay true when their checks are skipped.
        boolean maxAgeCriteria = true;
        boolean itemTypeCriteria = true;
        boolean entityCriteria = category != null && category.menuItem != null && category.menuItem.isValid();

        // EPG filters do not have a value, no point processing any parental criteria
        int ordinal = categoryType.ordinal();
        // Ordinals 3 and 9 skip the parental check, and so does a null parentalOptions.
        boolean applyFilter = ordinal != 3 && ordinal != 9;
        if (applyFilter && parentalOptions != null) {
            // The value returned by isMenuCategoryBlocked is used directly as the age criterion.
            maxAgeCriteria = AccessControlManager.isMenuCategoryBlocked(category, parentalOptions);
        }

        if (entityCriteria) {
            final MenuItemType item = category.menuItem;
            boolean enabled = true;
            // Lists the allowed item types for each category ordinal. Ordinal 10 and ordinals
            // above 13 fall to the default and allow every type.
            switch (categoryType.ordinal()) {
                case 0:
                case 1:
                    enabled = item.type == ItemType.KSQL || item.type == ItemType.KALTURA || item.type == ItemType.EXTERNAL || item.type == ItemType.EXTERNAL_SEARCH;
                    break;
                case 2:
                case 8:
                case 9:
                case 11:
                    enabled = item.type == ItemType.RECENT_SEARCH || item.type == ItemType.KALTURA || item.type == ItemType.EXTERNAL || item.type == ItemType.EXTERNAL_SEARCH;
                    break;
                case 3:
                    enabled = item.type == ItemType.EPG_FILTERS;
                    break;
                case 4:
                    enabled = item.type == ItemType.EXTERNAL || item.type == ItemType.KALTURA;
                    break;
                case 5:
                    enabled = item.type == ItemType.DOWNLOADS || item.type == ItemType.KALTURA || item.type == ItemType.EXTERNAL || item.type == ItemType.EXTERNAL_SEARCH ||
                            item.type == ItemType.RECORDED || item.type == ItemType.SCHEDULED || item.type == ItemType.WISHLIST || item.type == ItemType.SUBSCRIPTIONS ||
                            item.type == ItemType.CONTINUE_WATCHING || item.type == ItemType.PURCHASES_RENTALS;
                    break;
                case 6:
                    enabled = item.type == ItemType.RECORDED || item.type == ItemType.RECORDING_RECORDING || item.type == ItemType.RECORDING_ALPHABETIC ||
                            item.type == ItemType.RECORDING_GENRE || item.type == ItemType.RECORDING_UNWATCHED || item.type == ItemType.RECORDING_SCHEDULED;
                    break;
                case 7:
                    enabled = item.type == ItemType.CONTINUE_WATCHING || item.type == ItemType.EXTERNAL;
                    break;
                case 12:
                    enabled = item.type == ItemType.DOWNLOADS || item.type == ItemType.EXTERNAL || item.type == ItemType.KIDS_SUBSCRIPTIONS;
                    break;
                case 13:
                    enabled = item.type == ItemType.KIDS_REC_RENTALS || item.type == ItemType.KIDS_SUBSCRIPTIONS || item.type == ItemType.DOWNLOADS || item.type == ItemType.KSQL;
                    break;
                default:
                    break;
            }

            // While this flag is set, only the 'Download' menu item (ItemType.DOWNLOADS) can be present
            itemTypeCriteria = enabled && (!AppUtils.isSyncEnabled() || item.type == ItemType.DOWNLOADS);
            if (applyFilters) {
                // Switches on the ItemType declaration position, so reordering ItemType constants
                // changes which feature flag gates which type. Ordinal 5 and ordinals above 10
                // need no feature.
                switch (item.type.ordinal()) {
                    case 0:
                    case 8:
                    case 9:
                        itemTypeCriteria = itemTypeCriteria && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        itemTypeCriteria = itemTypeCriteria && AssetRules.isRecommendationsEnabled();
                        break;
                    case 4:
                    case 6:
                        itemTypeCriteria = itemTypeCriteria && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
                        break;
                    case 7:
                        itemTypeCriteria = itemTypeCriteria && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS);
                        break;
                    case 10:
                        itemTypeCriteria = itemTypeCriteria && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD);
                        break;
                    default:
                        break;
                }
            }
        }

        // Example: a valid item of an allowed type, with parentalOptions null, applyFilters false
        // and sync off, passes on its type check alone.
        return entityCriteria && itemTypeCriteria && maxAgeCriteria;
    }

    /**
     * Errors post a failed MenuResult and skip reshaping. Otherwise categories is the list built
     * by loadEntries, which may be empty.
     */
    public final void deliverCategories(Exception exc, List<MenuCategory> categories) {
        if (exc != null) {
            // handle event error
            postError(new MenuResult(categoryType), exc);
        } else {
            // post the result
            final MenuResult response = new MenuResult(categoryType);
            response.success = true;
            response.categories = categories;

            if (folderAliases != null && !folderAliases.isEmpty())
                response.categoriesByGroup = categoriesByAlias;

            // Recording filters replace the list with the children of every top-level RECORDED
            // category, so the result is empty when none of them has children.
            if (categoryType == MenuCategory2.RECORDING_FILTERS) {
                List<MenuCategory> tmpCategories = new ArrayList<>();

                // Only the children of the RECORDED category are kept as filters
                if (response.categories != null && !response.categories.isEmpty()) {
                    for (MenuCategory category : response.categories) {
                        if (category != null && category.menuItem != null && category.menuItem.type == ItemType.RECORDED && category.children != null) {
                            tmpCategories.addAll(category.children);
                        }
                    }
                }
                response.categories = tmpCategories;
            } else if (categoryType == MenuCategory2.WN_CATEGORY) {
                // The WN_CATEGORY result keeps at most two categories, in this order: the first
                // one named mytvRecommendations1, if recommendations are enabled and its item is
                // EXTERNAL, then the first CONTINUE_WATCHING category.
                final List<MenuCategory> tmpCategories = new ArrayList<>();
                final ItemType continueWatchingType = ItemType.CONTINUE_WATCHING;

                // Add other options according with the state of each feature.
                if (response.categories != null && !response.categories.isEmpty()) {
                    if (AssetRules.isRecommendationsEnabled()) {
                        MenuCategory externalRecs = null;
                        for (MenuCategory category : response.categories) {
                            // Only the first category with this exact name is considered. If its
                            // item is not EXTERNAL, nothing is added, even when a later category
                            // with the same name would qualify.
                            if ("mytvRecommendations1".equals(category.name)) {
                                externalRecs = category;
                                break;
                            }
                        }

                        if (externalRecs != null && externalRecs.menuItem != null && externalRecs.menuItem.type == ItemType.EXTERNAL) {
                            tmpCategories.add(externalRecs);
                        }
                    }

                    MenuCategory continueWatching = null;
                    for (MenuCategory category : response.categories) {
                        if (category.menuItem != null && category.menuItem.type == continueWatchingType) {
                            continueWatching = category;
                            break;
                        }
                    }
                    if (continueWatching != null) {
                        tmpCategories.add(continueWatching);
                    }
                }

                response.categories = tmpCategories;
            }

            // Both reshaped and plain results are posted here.
            postEvent(response);
        }
    }

}
