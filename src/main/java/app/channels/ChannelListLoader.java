/*
 * Produces an RxJava Single that refreshes the channel list. loadChannels first makes sure it has
 * usable menu items, requesting them again when needed. buildChannelsResult then saves those items
 * through processItemsData, stores the menu language and uses the reload scope, region state and
 * CacheValidity to decide which reload tasks to run. Every task result goes through
 * markRecommendationRequests. The menu language preference and the CacheValidity content sources
 * are shared global state, and buildChannelsResult changes them while it builds the Single, before
 * any task is subscribed.
 */
package app.channels;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.RegionManager;
import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.auth.login.ReloadCacheRequest;
import app.billing.prices.MenuRepository;
import app.channel.provider.CustomListSource;
import app.channel.provider.ParentalControlSource;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.CustomListLoader;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.config2.ConfigHolder;
import app.content.options.TrackOptionUtils;
import app.device.register.GetMenuRequest;
import app.kaltura.session.ServiceFactory;
import app.model.RefreshRequest;
import app.model2.ContentSource2;
import app.model2.MenuCategory2;
import app.network.result.MenuResult;
import app.player.loader.markers.MenuRepositoryMarker;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

/**
 * Builds the channel-list refresh: chooses which cache reloads to run, then merges their results
 * into one MenuResult.
 */
public class ChannelListLoader extends BaseRepository {

    /**
     * Set from ServiceFactory.getTokenProvider() in the instance initializer. loadChannels casts
     * it to MenuRepository, so a provider of another type throws ClassCastException there.
     */
    public MenuRepositoryMarker channelService;

    {
        this.channelService = ServiceFactory.getTokenProvider();
    }

    public SingleSource loadChannels(String str, int channelId, ReloadCacheRequest.ReloadScope reloadScope,
            GetMenuRequest.MenuTrigger menuTrigger, boolean refresh, MenuRepository.ItemsData itemsData) {
        // The given itemsData is used as is when it succeeded or when str is the literal text
        // "null". Otherwise the items for channelId are requested again with "null", and the
        // result is built with "null" as the language. Example: itemsData failed and str is "de",
        // so getItems(channelId, "null") runs and the stored menu language becomes "null".
        return (itemsData.succeeded || "null".equals(str))
                ? buildChannelsResult(reloadScope, menuTrigger, itemsData, str, refresh)
                : ((MenuRepository) this.channelService).getItems(channelId, "null")
                    .flatMap(menuItemsResponseResponse ->
                        buildChannelsResult(reloadScope, menuTrigger,
                                menuItemsResponseResponse, "null", refresh));
    }

    public final Single<app.result.kaltura.MenuResult> buildChannelsResult(ReloadCacheRequest.ReloadScope reloadScope,
            GetMenuRequest.MenuTrigger menuTrigger, MenuRepository.ItemsData data,
            String str, boolean refresh) {

        // processItemsData persists loaded items as a side effect. The error branch runs only when
        // it returns false.
        if (processItemsData(data, refresh)) {
            String str3 = AppPreferences.getMenuLanguageSelected();
            AppPreferences.setMenuLanguageSelected(str);
            boolean hasChannelsCategory = hasChannelsCategory(reloadScope);
            boolean z = reloadScope != null;
            // Read before setMenuLanguageSelected(str), so z2 is only true if the previously
            // stored value differs from the new one.
            boolean z2 = !Objects.equals(str3, str);
            List<Single<?>> result = new ArrayList<>();
            // Any non-null scope adds the scoped custom reload. If that scope also covers
            // CHANNELS, the separate channel reload below is skipped and CHANNELS is only added to
            // contentSources.
            if (z) {
                CustomListSource customListSource =
                        ProviderRegistry.getCustomListSource();
                CustomListLoader loader =
                        (CustomListLoader) customListSource;
                Single task =
                        loader.loadCustomByType(reloadScope);
                result.add(task);
            }

            if (hasChannelsCategory) {
                CacheValidity cacheValidity = CacheValidity.getInstance();
                cacheValidity.contentSources.add(ContentSource2.CHANNELS.name());
            } else {

                RegionManager regionManager = RegionManager.getInstance();
                // If forceReload is false, the channel reload runs only when the CHANNELS key is
                // not valid and at least one of CHANNELS_STARTUP or CHANNELS is not expired. If it
                // is true, the reload always runs.
                boolean forceReload = regionManager.needsRegionSelection() || !regionManager.isRegionMismatch();

                if (forceReload || !CacheValidity.getInstance().isKeyValid(ContentSource2.CHANNELS.name())) {

                    if (forceReload || (!CacheValidity.isExpired(ContentSource2.CHANNELS_STARTUP) || !CacheValidity.isExpired(ContentSource2.CHANNELS))) {
                        CacheValidity cacheValidity = CacheValidity.getInstance();
                        cacheValidity.contentSources.add(ContentSource2.CHANNELS.name());

                        CustomListSource customListSource =
                                ProviderRegistry.getCustomListSource();
                        CustomListLoader loader =
                                (CustomListLoader) customListSource;
                        Single task =
                                loader.loadCustom(ReloadCacheRequest.CacheCategory.CHANNELS);
                        result.add(task);
                    }
                }
            }

            // This is skipped only when data is null, which processItemsData lets through. For any
            // non-null data the parental-options reload for EPG categories is added.
            if (data != null) {

                ParentalControlSource parentalControlSource =
                        ProviderRegistry.getParentalControlSource();
                DefaultParentalControlSource loader =
                        (DefaultParentalControlSource) parentalControlSource;

                Single task =
                        loader.loadParentalOptions(MenuCategory2.EPG_CATEGORIES,
                                AccessControlManager.getInstance().getDefaultOptions(), true);
                result.add(task);
            }
            // The event is posted while the Single is being built, so it is sent even if the
            // returned Single is never subscribed or later fails. z2 reports whether the menu
            // language changed.
            AnalyticsBus.postSessionEvent(new RefreshRequest(menuTrigger, z2));
            // With no tasks the result is an empty MenuResult; otherwise all tasks are
            // combined and reduced by markRecommendationRequests.
            return !result.isEmpty() ? Single.zip(result, Arrays::<Object>asList)
                    .map(this::markRecommendationRequests) : Single.just(new app.result.kaltura.MenuResult());
        } else {
            // Reached only with non-null data whose items are not loaded and when no refresh was
            // asked for. A non-null profile is turned into a local error through ErrorMapper;
            // otherwise data.error is passed on.
            if (data.getItems().profile != null)
                return Single.just(new app.result.kaltura.MenuResult(false, new InvalidArgsException("missing mandatory response"),
                        ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, data.getItems().profile)));

            return Single.just(new app.result.kaltura.MenuResult(false, data.error, null));
        }
    }

    // Returns false when the menu items are not valid and no refresh was requested.
    private boolean processItemsData(MenuRepository.ItemsData data, boolean refresh) {
        if (data != null && data.getItems().loaded) {
            // Loaded items mark the GetMenuRequest source as valid. They are merged over the
            // stored properties, so their keys overwrite existing values before saving.
            CacheValidity.getInstance().contentSources.add(
                    GetMenuRequest.class.getSimpleName());

            Properties persistentProperties = ConfigHolder.getProperties();
            persistentProperties.putAll(data.getItems());
            AppUtils.saveAppProperties(persistentProperties);
        }

        // Example: data present, loaded false, refresh false gives false. Null data gives true
        // even without a refresh.
        return data == null || data.getItems().loaded || refresh;

    }

    public boolean hasChannelsCategory(ReloadCacheRequest.ReloadScope reloadScope) {
        // True only for a non-null scope whose cache types, as the info provider lists them,
        // include CHANNELS.
        if (reloadScope != null) {
            CustomListSource customListSource =
                    ProviderRegistry.getCustomListSource();
            CustomListLoader loader =
                    (CustomListLoader) customListSource;

            List<ReloadCacheRequest.CacheCategory> cacheCategories =
                    TrackOptionUtils.createInfoProvider().cacheTypesFor(reloadScope);
            if (cacheCategories.contains(ReloadCacheRequest.CacheCategory.CHANNELS)) {
                return true;
            }
        }
        return false;
    }

    public app.result.kaltura.MenuResult markRecommendationRequests(List responses) {

        // Each MenuResult in the zipped list overwrites the top-channel recommendation flag, so
        // the last one in the list sets the final value. Entries of other types are ignored. The
        // flag is true only when the first category's menu item is a recommendation request.
        for (Object response : responses)
            if (response instanceof MenuResult) {
                MenuResult result = (MenuResult) response;
                boolean recoRequest = result != null &&
                        result.categories != null && !result.categories.isEmpty() &&
                        result.categories.get(0) != null &&
                        result.categories.get(0).menuItem != null &&
                        result.categories.get(0).menuItem.isRecommendationRequest();

                AppPreferences.setTopChannelReco(recoRequest);
            }

        // The result is always a new empty MenuResult. Nothing from the responses is carried into
        // it.
        return new app.result.kaltura.MenuResult();
    }

}
