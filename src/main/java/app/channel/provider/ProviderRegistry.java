package app.channel.provider;

import app.access.AccessControlManager;
import app.channel.provider.impl.CachedChannelLineupSource;
import app.channel.provider.impl.CatalogEnricher;
import app.channel.provider.impl.CategoryContentLoader;
import app.channel.provider.impl.ContentListGateway;
import app.channel.provider.impl.CustomListLoader;
import app.channel.provider.impl.DefaultChannelLineupSource;
import app.channel.provider.impl.DefaultContentSource;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.channel.provider.impl.FilteredContentLoader;
import app.channel.provider.impl.FolderPager;
import app.channel.provider.impl.SignOutLoader;
import app.channel.provider.impl.GdprConsentSubmitter;
import app.channel.provider.impl.ItemCountLoader;
import app.channel.provider.impl.FolderBundleLoader;
import app.channel.provider.impl.MenuContentGateway;
import app.channel.provider.impl.MenuContentLoader;
import app.channel.provider.impl.ParentalLockManager;
import app.channel.provider.impl.PurchaseManager;
import app.channel.provider.impl.RecordingsPageLoader;
import app.channel.provider.impl.SearchFacade;
import app.channel.provider.impl.SeriesRecordingsLoader;

/**
 * Central factory/registry for all content data access gateways. Each gateway
 * is initialized on first
 * access and reused for the lifetime of the process.
 */
public class ProviderRegistry {

    /**
     * Fields are public and static, so any caller can replace an instance; the getters create one
     * only while the field is null.
     */
    public static ContentSource contentSource;
    public static ParentalControlSource parentalControlSource;
    public static ChannelLineupSource lineupSource;
    /**
     * May hold the same object as lineupSource when background lineup updates are disabled.
     */
    public static ChannelLineupSource cachedLineupSource;
    public static MenuGateway channelCache;
    public static ChannelService lineupBaseSource;
    public static GatewayProvider gatewayProvider;
    public static CatalogGateway catalogGateway;
    public static CatalogEnricher channelLogoSource;
    public static FolderBundleLoader itemFetcher;
    public static PurchaseGateway pageSource;
    public static MenuContentSource menuContentSource;
    public static RecordingsPageSource recordingsPageSource;
    /**
     * Has no getter here; DefaultContentSource fills it in on its first KSQL request.
     */
    public static SearchFilterGateway queryProvider;
    public static CustomListSource customListSource;
    public static SeriesRecordingsSource seriesRecordingsSource;
    public static AssetLoader assetLoader;
    public static ItemCountSource itemCountSource;
    public static SignOutSource signOutSource;
    public static CategoryContentSource categoryContentSource;
    public static ContentService profileSource;
    public static SearchGateway searchGateway;
    public static GdprGateway gdprSource;
    public static ItemGateway subscriptionSource;
    public static ParentalLockManager parentalLockManager;

    /**
     * Returns the content source. Creates {@link DefaultContentSource} on first
     * access.
     */
    public static ContentSource getContentSource() {
        // The null check and assignment are not synchronized, so two threads on first access can
        // each create an instance and the last write wins.
        if (contentSource == null) {
            contentSource = new DefaultContentSource();
        }
        return contentSource;
    }

    /**
     * Returns the channel lineup gateway. Creates {@link DefaultChannelLineupSource}
     * when background lineup updates are enabled, otherwise {@link ContentListGateway}.
     */
    public static ChannelLineupSource getLineupSource() {
        if (lineupSource == null) {
            // The feature flag is read only on first access; a later change to it has no effect
            // until the field is reset to null.
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND)) {
                lineupSource = new DefaultChannelLineupSource();
            } else {
                lineupSource = new ContentListGateway();
            }
        }
        return lineupSource;
    }

    /**
     * Returns the cached channel lineup gateway. Creates {@link CachedChannelLineupSource}
     * when background lineup updates are enabled, otherwise returns {@link #getLineupSource()}.
     */
    public static ChannelLineupSource getCachedLineupSource() {
        // The flag is read again here rather than reused from getLineupSource, but both getters
        // decide once and keep the result.
        if (cachedLineupSource == null) {
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND)) {
                cachedLineupSource = new CachedChannelLineupSource();
            } else {
                // Shares the uncached instance so both getters return the same object when
                // background updates are off.
                cachedLineupSource = getLineupSource();
            }
        }
        return cachedLineupSource;
    }

    /**
     * Returns the menu gateway. Creates {@link MenuContentGateway} on first access.
     */
    public static MenuGateway getChannelCache() {
        if (channelCache == null) {
            channelCache = new MenuContentGateway();
        }
        return channelCache;
    }

    /**
     * Returns the parental control source. Creates
     * {@link DefaultParentalControlSource} on first access.
     */
    public static ParentalControlSource getParentalControlSource() {
        if (parentalControlSource == null) {
            parentalControlSource = new DefaultParentalControlSource();
        }
        return parentalControlSource;
    }

    /**
     * Returns the parental lock manager. Creates {@link ParentalLockManager} on first access.
     */
    public static ParentalLockManager getParentalLockManager() {
        if (parentalLockManager == null) {
            parentalLockManager = new ParentalLockManager();
        }
        return parentalLockManager;
    }

    /**
     * Returns the channel logo source. Creates {@link CatalogEnricher} on first access.
     */
    public static CatalogEnricher getChannelLogoSource() {
        // Backed by the channelLogoSource field.
        if (channelLogoSource == null) {
            channelLogoSource = new CatalogEnricher();
        }
        return channelLogoSource;
    }

    /**
     * Returns the channel service. Creates {@link FolderPager} on first access.
     */
    public static ChannelService getGatewaySource() {
        // Backed by the lineupBaseSource field despite the method name.
        if (lineupBaseSource == null) {
            lineupBaseSource = new FolderPager();
        }
        return lineupBaseSource;
    }

    /**
     * Returns the search gateway. Creates {@link SearchFacade} on first access.
     */
    public static SearchGateway getSearchGateway() {
        // Backed by the searchGateway field.
        if (searchGateway == null) {
            searchGateway = new SearchFacade();
        }
        return searchGateway;
    }

    /**
     * Returns the catalog source. Creates {@link FolderBundleLoader} on first access.
     */
    public static FolderBundleLoader getCatalogSource() {
        if (itemFetcher == null) {
            itemFetcher = new FolderBundleLoader();
        }
        return itemFetcher;
    }

    /**
     * Returns the GDPR gateway. Creates {@link GdprConsentSubmitter} on first access.
     */
    public static GdprGateway getGdprSource() {
        // Backed by the gdprSource field.
        if (gdprSource == null) {
            gdprSource = new GdprConsentSubmitter();
        }
        return gdprSource;
    }

    /**
     * Returns the purchase gateway. Creates {@link PurchaseManager} on first access.
     */
    public static PurchaseGateway getPageSource() {
        if (pageSource == null) {
            pageSource = new PurchaseManager();
        }
        return pageSource;
    }

    /**
     * Returns the menu content source. Creates {@link MenuContentLoader} on first access.
     */
    public static MenuContentSource getMenuContentSource() {
        if (menuContentSource == null) {
            menuContentSource = new MenuContentLoader();
        }
        return menuContentSource;
    }

    /**
     * Returns the recordings page source. Creates {@link RecordingsPageLoader} on
     * first access.
     */
    public static RecordingsPageSource getRecordingsPageSource() {
        if (recordingsPageSource == null) {
            recordingsPageSource = new RecordingsPageLoader();
        }
        return recordingsPageSource;
    }

    /**
     * Returns the custom list source. Creates {@link CustomListLoader} on first access.
     */
    public static CustomListSource getCustomListSource() {
        if (customListSource == null) {
            customListSource = new CustomListLoader();
        }
        return customListSource;
    }

    /**
     * Returns the series recordings source. Creates {@link SeriesRecordingsLoader}
     * on first access.
     */
    public static SeriesRecordingsSource getSeriesRecordingsSource() {
        if (seriesRecordingsSource == null) {
            seriesRecordingsSource = new SeriesRecordingsLoader();
        }
        return seriesRecordingsSource;
    }

    /**
     * Returns the item count source. Creates {@link ItemCountLoader} on first access.
     */
    public static ItemCountSource getItemCountSource() {
        if (itemCountSource == null) {
            itemCountSource = new ItemCountLoader();
        }
        return itemCountSource;
    }

    /**
     * Returns the sign-out source. Creates {@link SignOutLoader} on first access.
     */
    public static SignOutSource getSignOutSource() {
        if (signOutSource == null) {
            signOutSource = new SignOutLoader();
        }
        return signOutSource;
    }

    /**
     * Returns the category content source. Creates {@link CategoryContentLoader} on
     * first access.
     */
    public static CategoryContentSource getCategoryContentSource() {
        if (categoryContentSource == null) {
            categoryContentSource = new CategoryContentLoader();
        }
        return categoryContentSource;
    }

    /**
     * Returns the content service. Creates {@link FilteredContentLoader} on first access.
     */
    public static ContentService getProfileSource() {
        if (profileSource == null) {
            profileSource = new FilteredContentLoader();
        }
        return profileSource;
    }
}
