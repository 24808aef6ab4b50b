/*
 * Turns a tapped or dismissed notification into a screen launch and then clears that notification.
 * The type extra picks the route, and a logged-in user is routed by that type while anyone else
 * just gets the app's launch intent. The current activity can claim the intent first, and then
 * nothing is launched and nothing is cancelled. Any launched intent carries the type, a
 * pending-intent id, the asset if there is one and the domain.
 */
package com.calmetra.vodafonetv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.access.AssetNotifier;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.RailType;

public class HandleNotifications extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing type falls back to Recording, while a string that names no constant
                // makes valueOf throw IllegalArgumentException.
                AssetNotifier.NotificationType notificationType = bundle.getString("com.calmetra.vodafonetv.intent.extra.TYPE") != null ? AssetNotifier.NotificationType.valueOf(bundle.getString("com.calmetra.vodafonetv.intent.extra.TYPE")) : AssetNotifier.NotificationType.Recording;
                // Counts as logged in only when the library is ready and a non-empty profile site
                // guid exists.
                boolean hasUserLoggedIn = VodafoneTVLibApp.isReady() && !TextUtils.isEmpty(AppUtils.getProfileSiteGuid());
                Intent targetIntent = null;
                Asset asset = (Asset) bundle.getSerializable("com.calmetra.vodafonetv.intent.extra.ASSET");

                // A dismiss action skips every launch path but still reaches the cancel at the
                // end.
                if (!bundle.getBoolean("com.calmetra.vodafonetv.intent.extra.DISMISS", false)) {
                    boolean storageOrWifi = RailViewUtils.isStorageOrWifiType(notificationType);

                    if (hasUserLoggedIn) {
                        AbstractActivity activity = VodafoneTVApp.currentActivity;
                        // Returning here also skips the notification cancel.
                        if (activity != null && activity.shouldInterceptIntent(context, intent)) {
                            // The current activity handles the notification itself.
                            return;
                        }

                        // The TV guide is stored as the selected top-level screen before launch,
                        // so the launched screen can open on it.
                        if (notificationType == AssetNotifier.NotificationType.Channel_added) {
                            RailViewUtils.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.TVGUIDE);
                            if (DorsafenUtils.isTablet()) {
                                targetIntent = IntentFactory.createTopLevelIntentTablet(context);
                                // setFlags replaces any flags the factory put on the intent,
                                // whereas the phone path below adds to them.
                                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            } else {
                                targetIntent = IntentFactory.createHomeIntent(context);
                                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }
                        } else if (!storageOrWifi) {
                            // Other types need an asset to open; without one the method returns
                            // and the notification stays.
                            if (asset != null) {
                                targetIntent = IntentFactory.createAssetIntent(context, asset, null, RailViewUtils.getAssetTitle(asset, asset.isSeries()), RailType.WATCH_TV, null);
                                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                return;
                            }
                        } else {
                            // Storage and Wi-Fi errors are shown in place when the current
                            // activity is a SearchAndSettingActivity and no shutdown is requested;
                            // that path launches nothing.
                            if (activity != null && !VodafoneTVLibApp.shutdownRequested && activity instanceof SearchAndSettingActivity) {
                                ((SearchAndSettingActivity) activity).showDownloadErrorFragment(notificationType);
                            } else {
                                targetIntent = IntentFactory.createHomeIntent(context);
                                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }
                        }
                    } else {
                        targetIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    if (targetIntent != null) {
                        RailViewUtils.putTypeExtra(targetIntent, notificationType);
                        // Masking keeps the low 28 bits of the clock, so the int is never negative
                        // and stays within 0 to 268435455.
                        RailViewUtils.putPiIdExtra(targetIntent, (int) (System.currentTimeMillis() & 0xfffffffL));
                        if (asset != null) {
                            targetIntent.putExtra("com.calmetra.vodafonetv.intent.extra.ASSET", asset);
                        }
                        targetIntent.putExtra("com.calmetra.vodafonetv.intent.extra.DOMAIN", RailViewUtils.getDomainExtra(bundle));
                        context.startActivity(targetIntent);
                    }
                }

                // With no identifier extra, -1 is passed.
                AssetNotifier.cancelNotification(bundle.getInt("com.calmetra.vodafonetv.intent.extra.IDENTIFIER", -1));
            }
        }
    }
}
