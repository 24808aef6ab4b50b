/*
 * Tears down signed-in state. clearSession wipes stored account settings, tokens, cached user
 * content, badge-validity and config preferences, and the auth session key. onSessionStateChanged
 * resets companion pairing, the parental PIN state, the guide position and related preferences
 * after a sign-out. showErrorDialog reports a profile error with a retry button, or hands a token
 * failure to the activity. All state lives in shared singletons and storage; the class holds only
 * one static flag.
 */
package app.badge;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.CompanionManager;
import app.access.HomeNetworkMonitor;
import app.access.StorageHolder;
import app.access.TokenManager;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.Placeholder;
import app.analytics.util.AnalyticsUtils;
import app.auth.login.SignOutReason;
import app.catalog.store.TvDatabase;
import app.channel.provider.ProviderRegistry;
import app.device.chooser.AlertDialogFragment;
import app.realm.query.RealmQueries;

import java.util.Collections;

public final class SessionManager extends Placeholder
{
    /**
     * Invoked from the error dialog when the user taps retry.
     */
    public interface RetryCallback
    {
        void onRetry();
    }

    public static boolean sessionFlag;

    public static void clearSession()
    {
        final TvDatabase storage = StorageHolder.getStorage();
        // This removes account ids, the selected region, stored config, session and refresh tokens
        // and their expiry, and currency in one call. The in-memory tokens are cleared just after.
        storage.removeSettings( "Profile_SiteGuid", "Master_SiteGuid", "Active_SiteGuid", "Default_SiteGuid", "DomainID", "key_app_selected_region", "settings.url.customer_care", "config_stored_app_properties", "key_kaltura_session_token", "key_kaltura_session_token_refresh", "key_kaltura_session_token_expiry", "key_kaltura_vtv_session_key", "key_kaltura_ott_user_key", "current_currency" );
        TokenManager.getInstance().clearTokens();

        storage.clearConsentCache();
        RealmQueries.deleteWishlistItems( null, null );
        storage.clearPromotions();
        storage.clearSeriesRecordings();
        storage.clearPurchases();
        storage.clearRecordings();
        storage.clearBundles();

        // Programs, program cache and records are cleared only when both user channel order and
        // user channel visibility are disabled. If either is enabled they are kept.
        final boolean channelsNeeded = AccessControlManager.isFeatureEnabled( AccessControlManager.Feature.USER_CHANNEL_ORDER ) || AccessControlManager.isFeatureEnabled( AccessControlManager.Feature.USER_CHANNEL_VISIBILITY );
        if ( !channelsNeeded )
        {
            storage.clearProgramCache();
            storage.clearPrograms();
            storage.clearRecords();
        }

        // Removing the validity markers means the next badge refresh cannot treat the cleared
        // lists as still current.
        AppUtils.removePref( "badging_validity_recordings" );
        AppUtils.removePref( "badging_validity_series_recordings" );
        AppUtils.removePref( "badging_validity_purchases" );
        AppUtils.removePref( "badging_validity_subscriptions" );
        AppUtils.removePref( "badging_validity_bundles" );
        AppUtils.removePref( "badging_validity_wishlist" );
        AppUtils.removePref( "cached_ssid_name" );
        AppUtils.removePref( "cached_ssid_timestamp" );

        // This runs after the cached SSID preferences were removed on the lines above.
        HomeNetworkMonitor.getInstance().loadCachedSsid();
        AnalyticsUtils.reset();
        AppPreferences.clearGetConfigFinalUrl();
        AppUtils.removePref( "key_get_config_user_data_tag" );
        AppUtils.removePref( "key_get_config_partnerid" );
        AppUtils.removePref( "key_get_config_loop_counter" );
        AppUtils.removePref( "key_get_config_final_api_phoenix" );

        StorageHolder.getStorage().clearSeasons();
        // authData and sessionKey are cleared, together with the stored session key, between
        // acquireKey and releaseKey for the app key. This way the in-memory fields and the stored
        // value change as one step under that key.
        AuthSessionManager authManager = AuthSessionManager.getInstance();
        final String appKey = AppUtils.getAppKeyName();
        authManager.acquireKey( appKey );
        authManager.authData = null;
        authManager.sessionKey = null;
        TokenManager.getInstance().storage.removeSettings( "key_kaltura_vtv_session_key" );
        authManager.releaseKey( appKey );
    }

    /**
     * Runs the per-sign-out resets that apply for any SignOutReason.
     */
    public static void onSessionStateChanged( final SignOutReason signOutReason )
    {
        // userLoggedOut is only set to true, and only for an explicit user logout when silent
        // login is possible or the API gateway feature is on. Other reasons leave it unchanged.
        if ( signOutReason == SignOutReason.USER_LOGGED_OUT && ( AssetRules.canSilentLogin() || AccessControlManager.isFeatureEnabled( AccessControlManager.Feature.VTV_API_GATEWAY ) ) )
        {
            VodafoneTVLibApp.userLoggedOut = true;
        }

        CompanionManager.getInstance().clearConnectedDevice();
        // Passing false to unlockPinSettings resets the parental PIN settings state for the next
        // user.
        ProviderRegistry.getParentalLockManager().unlockPinSettings( false );

        AppPreferences.setTvguideGuidePosition( 0 );
        AppUtils.removePref( "key_analytics_clu_last_hash_sent" );

        AppPreferences.setPlaybackMobilePushToTvActive();

        // This drops the cached domain device list so the next account loads its own.
        StorageHolder.getStorage().removeSettings( "key_configurations_domain_devices_list" );

        // Pairing is marked unavailable before the connected device is cleared and pairing is
        // reset.
        CompanionManager.getInstance().onPairingAvailabilityChanged( false );
        CompanionManager.getInstance().clearConnectedDevice();
        CompanionManager.getInstance().resetPairing();

    }

    /**
     * A null activity does nothing. Otherwise the activity must be an AbstractActivity, because
     * both the token path and the dialog's non-retry path cast it.
     */
    public static void showErrorDialog( final FragmentActivity activity, final String message, final boolean tokenFail, final RetryCallback retryUiCallback )
    {
        if ( activity != null )
        {
            if ( !tokenFail )
            {
                final FragmentManager fm = activity.getSupportFragmentManager();
                // The dialog has a single retry button, whose tag is its string resource id.
                final AlertDialogFragment alertDialog = new AlertDialogFragment( AppUtils.getStringRes( R.string.select_profile_error_title ), message, Collections.singletonList( R.string.common_button_retry ), ( View v ) ->
                {
                    // The dialog is dismissed before acting, so a retry that shows this dialog
                    // again does not stack on the old one.
                    AlertDialogFragment.dismissIfShowing( fm );

                    // The clicked view's tag must be an Integer, or the cast throws. Any tag other
                    // than retry sends the user home.
                    final int tag = Integer.class.cast( v.getTag() );
                    if ( tag == R.string.common_button_retry )
                    {
                        retryUiCallback.onRetry();
                    }
                    else
                    {
                        ( ( AbstractActivity ) activity ).goHome( true );
                    }
                } );
                // commitAllowingStateLoss lets the dialog be added after the activity saved its
                // state; such an add can be lost if that state is later restored.
                fm.beginTransaction().add( alertDialog, "AppAlertDialog" ).commitAllowingStateLoss();
            }
            else
            {
                ( ( AbstractActivity ) activity ).showRefreshTokenError();
            }
        }
    }
}
