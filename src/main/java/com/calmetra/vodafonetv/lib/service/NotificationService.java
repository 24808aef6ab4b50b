/*
 * Started service that delivers the same asset notifications from intent extras rather than from a
 * job. The asset is rebuilt from a JSON string plus class name on API 23 and above, or read as a
 * Serializable on older versions. When the matching notification setting is on, a PictureLoader is
 * created and, after a time sync, receives message 0; otherwise a recording notification has its
 * alarm scheduled again. The handler field tracks the loader from the latest start so checkTask
 * can reach it.
 */
package com.calmetra.vodafonetv.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.util.GsonUtils;
import app.images.PictureLoader;
import app.access.AssetNotifier;
import app.access.TimeSync;
import app.analytics.tracking.AssetRules;
import app.manager.NotificationManager2;

public class NotificationService extends Service {

    /**
     * Replaced on every start with a non-null intent, and set to null when that start created no
     * loader.
     */
    public Handler handler;

    /**
     * Copies handler to a local so the null check and the send use the same instance even if a
     * later start replaces it.
     */
    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            TimeSync.getInstance().requestSync(tNow -> {
                Handler current = handler;
                if (current != null) {
                    current.sendEmptyMessage(0);
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing beyond returning START_NOT_STICKY.
        if (intent != null) {
            Handler notificationHandler = null;
            // With no notifier instance the extras are not read and handler ends up null.
            NotificationManager2 nm = (NotificationManager2)AssetNotifier.instance;
            if (nm != null) {
                Asset asset = null;
                AssetNotifier.NotificationType notificationType = null;
                String body = "";
                int uniqueId = 0;
                Bundle data = intent.getExtras();
                if (data != null) {
                    try {
                        String assetClass = data.getString("com.calmetra.vodafonetv.intent.extra.ASSET_CLASS");
                        // A missing type defaults to Recording; an unknown type name throws and
                        // leaves asset null.
                        if (data.getString("com.calmetra.vodafonetv.intent.extra.TYPE") != null) {
                            notificationType = AssetNotifier.NotificationType.valueOf(data.getString("com.calmetra.vodafonetv.intent.extra.TYPE"));
                        } else {
                            notificationType = AssetNotifier.NotificationType.Recording;
                        }

                        // Replaces the empty default with null when the extra is absent; a missing
                        // unique id reads as 0.
                        body = data.getString("com.calmetra.vodafonetv.intent.extra.BODY");
                        uniqueId = data.getInt("com.calmetra.vodafonetv.intent.extra.UNIQUE_ID");

                        // An empty class name leaves asset null, so no notification is shown.
                        if (!TextUtils.isEmpty(assetClass)) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                asset = (Asset)GsonUtils.fromStringClass(data.getString("com.calmetra.vodafonetv.intent.extra.ASSET"), Class.forName(assetClass));
                            } else {
                                asset = (Asset)data.getSerializable("com.calmetra.vodafonetv.intent.extra.ASSET");
                            }
                        }
                    } catch (Exception ignore) {
                    }

                    // Same setting choice as the job service: Recording for recordings,
                    // D_available for every other type.
                    if (asset != null && AssetRules.isRecordingNotificationEnabled(false, (notificationType != AssetNotifier.NotificationType.Recording) ? AssetNotifier.NotificationType.D_available : notificationType)) {
                        // Unlike the job service, the loader gets no context and no job
                        // parameters.
                        notificationHandler = new PictureLoader(null, null, asset, uniqueId, notificationType, body);
                        final Handler target = notificationHandler;
                        notificationHandler.post(() -> TimeSync.getInstance().requestSync(tNow -> target.sendEmptyMessage(0)));
                    } else {
                        NotificationManager2 nmInstance = NotificationManager2.getInstance();
                        // If reading failed before the type was set, the type is null and no alarm
                        // is scheduled.
                        if (notificationType == AssetNotifier.NotificationType.Recording && nmInstance != null) {
                            AssetNotifier.scheduleRecordingAlarm();
                        }
                    }
                }
            }
            handler = notificationHandler;
        }
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
