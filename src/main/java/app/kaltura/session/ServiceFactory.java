package app.kaltura.session;

import app.billing.prices.KalturaContentLoader;
import app.billing.prices.MenuRepository;
import app.billing.prices.MediaLoader;
import app.billing.prices.PriceLoader;
import app.billing.prices.PurchaseGateway;
import app.billing.prices.RecordingsApi;
import app.billing.prices.UserAccountService;
import app.billing.prices.VodListLoader;
import app.player.loader.markers.KalturaContentLoaderMarker;
import app.player.loader.markers.LoginProviderMarker;
import app.player.loader.markers.UserAccountServiceMarker;
import app.player.loader.markers.MediaLoaderMarker;
import app.player.loader.markers.BookmarkServiceMarker;
import app.player.loader.markers.BundleServiceMarker;
import app.player.loader.markers.VodListLoaderMarker;
import app.player.loader.markers.MenuRepositoryMarker;
import app.player.loader.markers.ThirdPartyAppRepositoryMarker;
import app.player.loader.markers.PriceLoaderMarker;
import app.player.loader.markers.PurchaseGatewayMarker;
import app.player.loader.markers.RecordingsApiMarker;

/**
 * {@link ServiceFactory} provides lazily created singleton service implementations.
 */
public class ServiceFactory {

	/**
	 * The singleton authentication provider instance
	 */
	public static KalturaContentLoaderMarker authProvider;

	/**
	 * The singleton user provider instance
	 */
	public static PriceLoaderMarker userProvider;

	/**
	 * The singleton device provider instance
	 */
	public static UserAccountServiceMarker deviceProvider;

	/**
	 * The singleton session provider instance
	 */
	public static VodListLoaderMarker sessionProvider;

	/**
	 * The singleton storage provider instance
	 */
	public static LoginProviderMarker storageProvider;

	/**
	 * The singleton config provider instance
	 */
	public static RecordingsApiMarker configProvider;

	/**
	 * The singleton clock provider instance
	 */
	public static BookmarkServiceMarker clockProvider;

	/**
	 * The singleton cache provider instance
	 */
	public static ThirdPartyAppRepositoryMarker cacheProvider;

	/**
	 * The singleton network provider instance
	 */
	public static BundleServiceMarker networkProvider;

	/**
	 * The singleton logger provider instance
	 */
	public static PurchaseGatewayMarker loggerProvider;

	/**
	 * The singleton token provider instance
	 */
	public static MenuRepositoryMarker tokenProvider;

    /**
     * The singleton session store instance
     */
    public static MediaLoaderMarker sessionStore;

	/**
	 * Internal method for retrieving the {@link AuthProvider} instance
	 *
	 * @return the instance of {@link AuthProvider}
	 */
	public synchronized static KalturaContentLoaderMarker getAuthProvider() {
		// Created on first call and kept for the life of the process. The method is synchronized,
		// so two threads calling at once never build two instances.
		if (authProvider == null)
			authProvider = new KalturaContentLoader();

		return authProvider;
	}

	/**
	 * Internal method for retrieving the {@link SessionProvider} instance
	 *
	 * @return the instance of {@link SessionProvider}
	 */
	public synchronized static VodListLoaderMarker getSessionProvider() {
        // The fields are public, so an instance assigned directly before the first call is
        // returned as is and never replaced.
        if (sessionProvider == null)
            sessionProvider = new VodListLoader();

		return sessionProvider;
	}

	/**
	 * Internal method for retrieving the {@link TokenProvider} instance
	 *
	 * @return the instance of {@link TokenProvider}
	 */
	public synchronized static MenuRepositoryMarker getTokenProvider() {
		if (tokenProvider == null)
			tokenProvider = new MenuRepository();

		return tokenProvider;
	}

	/**
	 * Internal method for retrieving the {@link UserProvider} instance
	 *
	 * @return the instance of {@link UserProvider}
	 */
	public synchronized static PriceLoaderMarker getUserProvider() {
		if (userProvider == null)
			userProvider = new PriceLoader();

		return userProvider;
	}

	/**
	 * Internal method for retrieving the {@link LoggerProvider} instance
	 *
	 * @return the instance of {@link LoggerProvider}
	 */
	public static PurchaseGatewayMarker getLoggerProvider() {
		// Unlike most getters here this one is not synchronized, so two threads that both see null
		// may each create a PurchaseGateway, and the later write wins.
		if (loggerProvider == null)
			loggerProvider = new PurchaseGateway();

		return loggerProvider;
	}

	/**
	 * Internal method for retrieving the {@link ConfigProvider} instance
	 *
	 * @return the instance of {@link ConfigProvider}
	 */
	public synchronized static RecordingsApiMarker getConfigProvider() {
		if (configProvider == null)
			configProvider = new RecordingsApi();

		return configProvider;
	}

	/**
	 * Internal method for retrieving the {@link DeviceProvider} instance
	 *
	 * @return the instance of {@link DeviceProvider}
	 */
	public synchronized static UserAccountServiceMarker getDeviceProvider() {
		if (deviceProvider == null)
			deviceProvider = new UserAccountService();

		return deviceProvider;
	}

	/**
	 * Internal method for retrieving the {@link SessionStore} instance
	 *
	 * @return the instance of {@link SessionStore}
	 */
    public static MediaLoaderMarker getSessionStore() {
        // Not synchronized, so concurrent first calls can each build a MediaLoader. The field is
        // public and can also be set directly, which skips this lazy creation.
        if (sessionStore == null) {
            sessionStore = new MediaLoader();
        }
        return sessionStore;
    }

}
