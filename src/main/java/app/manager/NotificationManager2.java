/*
 * Builds the Intent that a notification about an asset delivers, and is used through a lazily
 * created shared instance. createIntent targets the receiver class looked up by name when it can
 * be loaded, falls back to an action-only intent when it cannot, and then attaches the asset,
 * domain id, notification type, dismiss flag and identifier as extras.
 */
package app.manager;

import android.content.Intent;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;

import app.access.AssetNotifier;
import app.analytics.tracking.DorsafenUtils;

public class NotificationManager2 extends AssetNotifier {


    public static synchronized NotificationManager2 getInstance() {
        if (instance == null) {
            instance = new NotificationManager2();
        }
        // The cast is needed because the shared instance field is declared with a wider type than
        // this class.
        return (NotificationManager2) instance;
    }

    @Override
    public Intent createIntent(int identifier, Asset asset, NotificationType type, boolean dismiss) {
        Intent intent = null;
        try {
            intent = new Intent(VodafoneTVLibApp.getContext(), Class.forName("com.calmetra.vodafonetv.receiver.HandleNotifications"));
        } catch (ClassNotFoundException e) {
            intent = new Intent("com.calmetra.vodafonetv.programmeinfo.notification");
        }

        if (asset != null) {
            intent.putExtra("com.calmetra.vodafonetv.intent.extra.ASSET", asset);
        }

        intent.putExtra("com.calmetra.vodafonetv.intent.extra.DOMAIN", DorsafenUtils.getDomainId());
        // type must not be null, because it is stored as its toString() text.
        intent.putExtra("com.calmetra.vodafonetv.intent.extra.TYPE", type.toString());
        intent.putExtra("com.calmetra.vodafonetv.intent.extra.DISMISS", dismiss);
        intent.putExtra("com.calmetra.vodafonetv.intent.extra.IDENTIFIER", identifier);

        return intent;
    }

    @Override
    public String screenName() {
        return "NotificationManager";
    }

}
