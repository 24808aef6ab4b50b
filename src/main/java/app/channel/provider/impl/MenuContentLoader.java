/*
 * Builds the request parameters for one page of menu content and hands them to a
 * PagedContentLoader, or returns an empty page when no request should be made. A TV device gets an
 * AssetGroupCache as its loader; other devices get a plain PagedContentLoader. When
 * recommendations are available and the pagination context does not ask for all content,
 * FetchParams is filled in: the allowed parameter keys, the limit and offset, category, region and
 * product values, and the leftover menu parameters as a trailing query. Otherwise requestEnabled
 * is cleared and the result is an empty PageResult for the menu item.
 */
package app.channel.provider.impl;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.AccessControlManager;
import app.access.RegionManager;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.cache.AssetGroupCache;
import app.channel.provider.MenuContentSource;
import app.channels.PagedContentLoader;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.model2.ContentType2;
import app.model2.MenuCategory2;
import app.model2.ProfileType;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MenuContentLoader implements MenuContentSource {

    public io.reactivex.Single<PagedContentLoader.PageResult> load(BaseRequest.AuthMode authMode, MenuCategory2 category, MenuItemType menuItem, ContentMergePaginationContext paginationContext) {
        // Shorthand with no asset and no search query, and a new empty list instead of null for
        // the filters.
        return loadWithParams(authMode, category, menuItem, new ArrayList<>(), paginationContext, null, null);
    }

    public io.reactivex.Single<PagedContentLoader.PageResult> loadWithParams(BaseRequest.AuthMode authMode, MenuCategory2 category, MenuItemType menuItem, List<ContentType2> filters, ContentMergePaginationContext paginationContext, Asset  asset, String  query) {

        PagedContentLoader loader = ProfileType.TV.equals(VodafoneTVLibApp.deviceType)
                ? new AssetGroupCache()
                : new PagedContentLoader();

        PagedContentLoader.FetchParams params = new PagedContentLoader.FetchParams(
                paginationContext, category, menuItem, filters);
        boolean recommendationsAvailable = AssetRules.isRecommendationsAvailable();

        // Both conditions must hold for a request to be built; if either fails, the else branch
        // disables the request and an empty page is returned.
        if (recommendationsAvailable && !paginationContext.allContentRequested) {
            // When the previous response had items removed and the page is past the first, the
            // page number steps back by one, e.g. page 3 becomes 2; page 0 is never decremented.
            if (paginationContext.itemsRemovedFromLastRequest != 0 && paginationContext.getPageNumber() > 0) {
                paginationContext.decrementPageNumber();
            }

            DorsafenUtils.createPlatformHelper().removeUnavailableTypes(params.filters);
            final MenuItemType menuItem2 = params.menuItem;
            final MenuCategory2 provider2 = params.provider;
            MenuItemType.ItemType itemType = menuItem2.type;
            // Offset handling is on only for the EPG_CATEGORIES provider with an EXTERNAL menu
            // item; when it is on, maxItems is reset to -1 further down.
            params.offsetEnabled = MenuCategory2.EPG_CATEGORIES.equals(provider2) && MenuItemType.ItemType.EXTERNAL.equals(menuItem2.type);
            // Flags decide which keys are cut out of the trailing query. OFFSET is always flagged
            // true and LIMIT only for EXTERNAL_SEARCH items; any menu parameter matching a key
            // flagged true is dropped, while keys flagged false or absent are kept.
            params.paramFlags = new HashMap<>();
            params.paramFlags.put(PagedContentLoader.ParamKey.OFFSET, true);
            params.paramFlags.put(PagedContentLoader.ParamKey.ACTOR_INDEX, false);
            params.paramFlags.put(PagedContentLoader.ParamKey.QUERY, false);
            params.paramFlags.put(PagedContentLoader.ParamKey.PROBE_ID, false);
            params.paramFlags.put(PagedContentLoader.ParamKey.LIMIT, params.menuItem.type == MenuItemType.ItemType.EXTERNAL_SEARCH);

            String limit = params.findParam(PagedContentLoader.ParamKey.LIMIT);
            limit = params.removeParam(limit, PagedContentLoader.ParamKey.LIMIT);
            // The limit goes through findParam and removeParam and is then parsed with 0 as the
            // fallback argument, so itemsPerPage is 0 when no usable limit is present.
            params.itemsPerPage = StringUtils.parseInt(limit, 0);

            String offset = params.findParam(PagedContentLoader.ParamKey.OFFSET);
            offset = params.removeParam(offset, PagedContentLoader.ParamKey.OFFSET);
            // The offset base follows the same find, remove and parse steps, also falling back to
            // 0.
            params.offsetBase = StringUtils.parseInt(offset, 0);
            // LinkedHashMap keeps insertion order: the category value comes first, then region,
            // then product.
            params.paramValues = new LinkedHashMap();

            final MenuCategory2 selected = params.provider;
            if (selected != null) {
                // maxItems comes from the recommendation limit for this category and menu item,
                // with -1 as the default argument.
                params.maxItems = DorsafenUtils.getRecommendationLimit(selected, params.menuItem, -1);

                // branches keyed on MenuCategory2 ordinals
                int ordinal = selected.ordinal();
                // Ordinal 2 sends the search query, which is null when the call comes through
                // load.
                if (ordinal == 2) {
                    params.paramValues.put(PagedContentLoader.ParamKey.QUERY, query);
                } else if (ordinal == 8 || ordinal == 15 || ordinal == 11) {
                    // Ordinals 8, 15 and 11 send PROBE_ID: Program and DownloadProgram use their
                    // externalId, and any other asset its id as text; with no asset, nothing is
                    // added.
                    if (asset != null) {
                        if (asset instanceof Program) {
                            params.paramValues.put(PagedContentLoader.ParamKey.PROBE_ID, ((Program) asset).externalId);
                        } else if (asset instanceof DownloadProgram) {
                            params.paramValues.put(PagedContentLoader.ParamKey.PROBE_ID, ((DownloadProgram) asset).externalId);
                        } else {
                            params.paramValues.put(PagedContentLoader.ParamKey.PROBE_ID, String.valueOf(asset.id));
                        }
                    }
                } else if (ordinal == 12) {
                    // Ordinal 12 sends RECOM as "1" or "0" from the consent check, plus PARENTAL
                    // from the profile age unless the helper returns -1.
                    params.paramValues.put(PagedContentLoader.ParamKey.RECOM, GdprHelper.hasDefaultConsentVersion() ? "1" : "0");
                    int minAge = GdprHelper.getRatingForAge(AccessControlManager.getProfileAge());
                    if (minAge != -1) {
                        params.paramValues.put(PagedContentLoader.ParamKey.PARENTAL, String.valueOf(minAge));
                    }
                }
            }

            // Region and product are added for every category, but only when present: a null
            // region id or an empty product property adds nothing.
            Integer regionId = RegionManager.getInstance().getSelectedRegionId();
            if (regionId != null) {
                params.paramValues.put(PagedContentLoader.ParamKey.REGION, regionId.toString());
            }
            if (params.offsetEnabled) {
                params.maxItems = -1;
            }
            String productCode = ConfigHolder.getProperties().getProperty("product");
            if (!TextUtils.isEmpty(productCode)) {
                params.paramValues.put(PagedContentLoader.ParamKey.PRODUCT, productCode);
            }
            if (params.menuItem != null && !TextUtils.isEmpty(params.menuItem.param)) {
                // Each &-separated piece of the menu item's param stays in the trailing query
                // unless it contains the paramName of a key flagged true. Because contains is
                // used, the name may appear anywhere in the piece.
                for (String param : params.menuItem.param.split("&")) {
                    boolean validParam = false;
                    for (PagedContentLoader.ParamKey paramKey : PagedContentLoader.ParamKey.values()) {
                        if (param.contains(paramKey.paramName)) {
                            Boolean isValid = null;
                            if (params.paramFlags != null) {
                                isValid = params.paramFlags.get(paramKey);
                            }
                            // A missing flag counts as false, so a key never put in paramFlags
                            // does not exclude a piece.
                            if (isValid != null ? isValid : false) {
                                validParam = true;
                                break;
                            }
                        }
                    }
                    if (!validParam) {
                        // Each kept piece is appended with a following &, so after pieces a=1 and
                        // b=2 the trailing query ends in a=1&b=2&.
                        params.trailingQuery = params.trailingQuery + param + "&";
                    }
                }
            }
            if (!TextUtils.isEmpty(params.trailingQuery)) {
                // Cuts the final & left by the loop, turning a=1&b=2& into a=1&b=2. An empty value
                // skips this step, so substring never gets a negative end.
                params.trailingQuery = params.trailingQuery.substring(0, params.trailingQuery.length() - 1);
            }
        } else {
            params.requestEnabled = false;
        }

        // Whenever requestEnabled is false, an empty page for the requested menu item is returned
        // and the loader is not called.
        if (!params.requestEnabled) {
            return io.reactivex.Single.just(new PagedContentLoader.PageResult(menuItem,
                    new ArrayList<>()));
        }

        // The prepared params go to the device-specific loader, with a new empty list as the last
        // argument.
        return loader.fetchPage(authMode, params, new ArrayList<>());
    }
}
