/*
 * Runs once the device has finished booting and works only on the boot-completed broadcast.
 */
package com.calmetra.vodafonetv.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmetra.vodafonetv.lib.model.NotificationObject;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.AssetNotifier;
import app.access.StorageHolder;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.sync.convert.AssetMapper;
import app.realm.query.RealmQueries;
import app.analytics.tracking.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Resets the stored NTP time data on boot and reschedules the pending recording notification.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast, or an intent without an action, is ignored.
        if (intent != null && intent.getAction() != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Each of the six foreground and background NTP values is overwritten with -1, so
            // nothing cached before the reboot is reused.
            AppUtils.setPrefLong("key_ntp_offset", -1L);
            AppUtils.setPrefLong("key_ntp_elapsed_time", -1L);
            AppUtils.setPrefLong("key_ntp_utc_time", -1L);
            AppUtils.setPrefLong("key_ntp_bg_offset", -1L);
            AppUtils.setPrefLong("key_ntp_bg_elapsed_time", -1L);
            AppUtils.setPrefLong("key_ntp_bg_utc_time", -1L);
            AssetNotifier notifier = AssetNotifier.instance;
            // Without a live notifier the NTP values are still cleared, but no notification is
            // rescheduled or refreshed.
            if (notifier != null) {
                // Looks up the stored notification under the fixed id 4334; if none is stored,
                // only the refresh below runs.
                NotificationObject notification = StorageHolder.getStorage().getNotification(4334);
                if (notification != null) {
                    // Queries recordings whose internal id equals the notification's identifier,
                    // with -1 for both bounds, sorted by end date ascending, so the first result
                    // is the one that ends earliest.
                    ArrayList<Recording> recordings = (ArrayList) AssetMapper.toRecordings(
                            RealmQueries.findRecordings(null, MetadataFilterKey.InternalId, -1L, -1L,
                                    Collections.singletonList(notification.identifier), ProgramSortOrder.END_DATE_ASC, null));
                    if (!recordings.isEmpty()) {
                        notifier.scheduleRecordingNotification(recordings.get(0));
                    }
                }
                // The refresh runs whether or not a pending recording was found.
                AssetNotifier.refreshNotifications();
            }
        }
    }
}
