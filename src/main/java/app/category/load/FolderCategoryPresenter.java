/*
 * Builds the rails for the single folder held by a FolderCategoryUI. loadCategory first fetches
 * bundle data for a collection folder that has none. Then loadFolderCategories maps the folder to
 * MenuCategory entries: bundle channels for a collection, or a menu built from the folder's
 * channel ids otherwise. If those categories carry menu ids, channel data is loaded and applied
 * before the map goes on. onFolderCategoriesLoaded then makes one CategoryState per category,
 * appends matching FolderCategoryUI children to the presenter's category and calls onItems. Any
 * error in the chain is reported as an empty list, and page loading goes to the base fetchPage.
 */
package app.category.load;

import android.util.ArrayMap;

import app.analytics.tracking.GdprHelper;
import app.badge.RailViewUtils;
import app.billing.prices.BundleService;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.ContentListGateway;
import app.channels.MapMerger;
import app.channels.MenuBuilder;
import app.channels.MergeBundleDataFunction;
import app.util.MessageBuilder;
import app.content.merge.BaseRequest;
import app.content.model.CategoryState;
import app.kaltura.session.ServiceFactory;
import app.model2.MenuCategory2;

import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FolderCategoryPresenter extends CategoryPresenter {
    public FolderCategoryPresenter(OnDemandCategoryUI lineUpUI, Listener listener) {
        super(lineUpUI, listener);
    }

    @Override
    public void loadCategory(MenuCategory2 menuCategory2) {
        OnDemandCategoryUI onDemandCategoryUI = this.category;
        // Without a FolderCategoryUI that has a folder, the listener gets an empty list and
        // nothing is requested.
        if (!(onDemandCategoryUI instanceof FolderCategoryUI) || ((FolderCategoryUI) onDemandCategoryUI).folder == null) {
            this.listener.onItems(new ArrayList());
            return;
        }
        ProviderRegistry.getCatalogSource();
        List folders = Collections.singletonList(((FolderCategoryUI) this.category).folder);
        Single single;
        if (folders != null && !folders.isEmpty()) {
            ArrayList collectionIds = new ArrayList();
            for (Folder folder : (List<Folder>) folders) {
                // Only collection folders that lack bundle data need a fetch. With the single
                // folder here, collectionIds ends up with zero or one id.
                if (folder.folderType == Folder.FolderType.Collection && folder.bundleData == null) {
                    collectionIds.add(folder.collectionId);
                }
            }
            if (collectionIds.isEmpty()) {
                single = Single.just(folders);
            } else {
                // Bundle data of collections is fetched before the folder categories are built
                if (ServiceFactory.networkProvider == null) {
                    // The BundleService is created lazily in a static field shared through
                    // ServiceFactory. The cast at 252 requires that any provider set elsewhere
                    // also be a BundleService.
                    ServiceFactory.networkProvider = new BundleService();
                }
                BundleService bundleService = (BundleService) ServiceFactory.networkProvider;
                // Single.create turns the callback-style getBundles into a Single;
                // MergeBundleDataFunction then merges the returned bundles into the folders.
                single = Single.<List<KalturaBundleData>>create(emitter -> bundleService.getBundles(collectionIds, emitter))
                        .map(new MergeBundleDataFunction(folders));
            }
        } else {
            single = MessageBuilder.emptyResult();
        }
        // Runs on the io scheduler: the folder list becomes a folder-to-categories map, whose
        // non-null values are flattened into one category list for the menu-id lookup.
        Disposable disposable = single.subscribeOn(Schedulers.io()).flatMap(folderList -> loadFolderCategories((List) folderList)).flatMap(result -> {
            Map map = (Map) result;
            ArrayList<MenuCategory> categories = new ArrayList<>();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String title = ((Folder) entry.getKey()).title;
                if (entry.getValue() != null) {
                    categories.addAll((Collection) entry.getValue());
                }
            }
            List<Integer> kalturaMenuIds = GdprHelper.getKalturaMenuIds(categories);
            if (!kalturaMenuIds.isEmpty()) {
                // CategoryMapFunction applies the loaded channels to the flattened list and passes
                // on the same map unchanged; with no menu ids the map goes on untouched.
                return ((ContentListGateway) ProviderRegistry.getLineupSource()).loadKalturaChannels(kalturaMenuIds)
                        .map(new CategoryMapFunction(categories, map));
            }
            return Single.just(map);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onFolderCategoriesLoaded((Map) result), throwable -> this.listener.onItems(new ArrayList()));
        this.disposables.add(disposable);
    }

    @Override
    public void requestPage(CategoryState categoryState, BaseRequest.AuthMode authMode) {
        fetchPage(categoryState, authMode);
    }

    /**
     * Reads the folder again from this.category instead of using its argument. It returns a Single
     * of a map from folder to its MenuCategory list.
     */
    public SingleSource loadFolderCategories(List list) {
        ProviderRegistry.getParentalControlSource();
        List folders = Collections.singletonList(((FolderCategoryUI) this.category).folder);
        MenuBuilder menuBuilder = new MenuBuilder();
        Single single;
        if (folders != null && !folders.isEmpty()) {
            // A HashSet keeps each channel id once even if several non-collection folders list it.
            AbstractCollection channelIds = new HashSet();
            ArrayList collections = new ArrayList();
            for (Folder folder : (List<Folder>) folders) {
                // Collection folders are set aside and get their categories from bundle data, so
                // their channels are never added to channelIds.
                if (folder.folderType == Folder.FolderType.Collection) {
                    collections.add(folder);
                    continue;
                }
                List<String> channels = folder.channels;
                if (channels != null && !channels.isEmpty()) {
                    channelIds.addAll(folder.channels);
                }
            }
            // Every collection folder gets an entry; one without bundle data or without channels
            // maps to an empty list.
            ArrayMap bundleCategories = new ArrayMap();
            for (Folder folder : (ArrayList<Folder>) collections) {
                KalturaBundleData bundleData = folder.bundleData;
                if (bundleData != null && bundleData.getKalturaChannels() != null) {
                    // i numbers the bundle channels in order, so three channels get positions 0, 1
                    // and 2.
                    int i = 0;
                    ArrayList categories = new ArrayList();
                    for (KalturaChannel channel : folder.bundleData.getKalturaChannels()) {
                        MenuCategory menuCategory = new MenuCategory(MenuCategory2.BUNDLE_CATEGORIES);
                        MenuItemType menuItemType = new MenuItemType(menuCategory.configType, channel.getUrl());
                        // A channel whose URL gives a valid MenuItemType uses it directly;
                        // otherwise the menu item is set from the channel id as a string.
                        if (menuItemType.isValid()) {
                            menuCategory.menuItem = menuItemType;
                        } else {
                            menuCategory.setMenuItem(MessageBuilder.newBuilder("").append(channel.getId()).toString());
                        }
                        int i1 = i + 1;
                        menuCategory.position = i;
                        menuCategory.lvl = 1;
                        menuCategory.name = GdprHelper.getChannelName(channel, true);
                        menuCategory.description = GdprHelper.getChannelDescription(channel);
                        categories.add(menuCategory);
                        i = i1;
                    }
                    bundleCategories.put(folder, categories);
                    continue;
                }
                bundleCategories.put(folder, new ArrayList());
            }
            // zip waits for both the prepared bundle map and the menu built from the channel ids;
            // MapMerger, given the folders, combines them into the single map emitted.
            single = Single.zip(Single.just(bundleCategories),
                    menuBuilder.buildMenu(MenuCategory2.FOLDER_CATEGORIES, new ArrayList(channelIds), null, null, true),
                    new MapMerger(folders));
        } else {
            single = Single.just(new ArrayMap());
        }
        return single;
    }

    public void onFolderCategoriesLoaded(Map map) {
        ArrayList<CategoryState> arrayList = new ArrayList<>();
        // i counts categories across all folders, not per folder.
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String title = ((Folder) entry.getKey()).title;
            if (entry.getValue() != null) {
                for (MenuCategory menuCategory : (List<MenuCategory>) entry.getValue()) {
                    CategoryState categoryState = new CategoryState();
                    categoryState.loadState = RailViewUtils.OverlayState.LOADING;
                    int i2 = i + 1;
                    // Since && binds tighter than ||, a category shows as linear if its folder is
                    // LINEAR, or if it is the very first category overall and its folder is MIXED.
                    // A MIXED folder with three categories gives true, false, false.
                    boolean showAsLinear = i == 0 && ((Folder) entry.getKey()).subscriptionType == Folder.SubscriptionType.MIXED
                            || ((Folder) entry.getKey()).subscriptionType == Folder.SubscriptionType.LINEAR;
                    CategoryUI folderCategoryUI = new FolderCategoryUI(((FolderCategoryUI) this.category).folder, menuCategory.name, menuCategory, 1, showAsLinear, true, false, false, true);
                    // The state's id is taken from the new UI's unique identifier, so rails and
                    // their later page loads are matched by it.
                    categoryState.categoryId = folderCategoryUI.getUniqueIdentifier();
                    categoryState.categoryUi = folderCategoryUI;
                    arrayList.add(categoryState);
                    ((List) this.category.children).add((Object) folderCategoryUI);
                    i = i2;
                }
            }
        }
        this.listener.onItems(arrayList);
    }
}
