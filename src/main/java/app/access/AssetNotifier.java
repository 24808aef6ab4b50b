/*
 * Builds, schedules and cancels local notifications for recordings and downloads, and keeps their
 * records in the TV database. Static entry points hand work to a NotificationTask on a new thread,
 * and they do nothing until the static instance is set. Event-bus handlers react to recording and
 * download results by rescheduling the single recording alarm (id 4334) and the single
 * download-expiry alarm (id 4335). scheduleNotification either queues a NotificationJobService job
 * or sets an exact alarm, and showNotification later builds the visible notification and stores a
 * record of it. Subclasses supply the tap and dismiss intents through createIntent.
 */
package app.access;

import io.reactivex.schedulers.Schedulers;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;

import com.ixvoza.smartwatchcommonlib.utils.Utils;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.NotificationAlarm;
import com.calmetra.vodafonetv.lib.model.NotificationObject;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.service.NotificationJobService;
import com.calmetra.vodafonetv.lib.service.NotificationService;

import app.catalog.store.sync.RealmHelper;
import app.catalog.store.TvDatabase;
import app.model.AppForegroundEvent;
import app.model.AppBackgroundEvent;
import app.model.RefreshRequest;
import app.auth.login.SignOutReason;
import app.network.result.kaltura.ProfileResponseResult;
import app.recording.request2.RecordSeriesByProgramResult;
import app.recording.request2.CancelAssetRecordingResult;
import app.recording.request2.CancelSeriesRecordingResult;
import app.recording.request2.PaginatedAssetsResult;
import app.recording.request2.RecordAssetResult;
import f.l.e.drm.download.DownloadState2;
import app.model2.ErrorHolder;
import app.model2.PurchaseType;
import app.model2.AppModule;
import app.model2.ProgramSortOrder;
import app.model3.RecordingEntity;
import app.model3.NotificationAlarmEntity;
import app.realm.query.ListPersistTransaction;
import app.realm.query.RealmQueries;
import app.sync.convert.AssetMapper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AppPreferences;
import app.analytics.bus.AnalyticsBus;
import app.strings2.StringResources;
import app.util.GsonUtils;

import io.realm.Realm;
import io.realm.Case;
import io.realm.Sort;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AssetNotifier extends BasePresenter {
    /**
     * Shared singleton used by every static entry point; while it is null, sendNotification,
     * cancelNotification, scheduleRecordingAlarm and refreshNotifications return without doing
     * anything.
     */
    public static AssetNotifier instance;
    /**
     * Time in seconds from TimeSync of the last notification allowed to vibrate; -1 until the
     * first one. It is static, so the 3-second quiet window spans all instances.
     */
    public static long lastVibrateTime = -1L;
    /**
     * Set to true on each AppBackgroundEvent and to false on each AppForegroundEvent from the
     * analytics bus, on the computation scheduler.
     */
    public AtomicBoolean syncInProgress = new AtomicBoolean(false);

    /**
     * Kinds of notification handled here; the D_ kinds belong to downloads. Delete only drives a
     * NotificationTask that clears a stored record, and Channel_added is only used when showing.
     */
    public enum NotificationType {
        Delete,
        Recording,
        D_available,
        D_wifi_only,
        D_connection_error,
        D_storage_limit,
        D_can_download,
        D_deleted,
        D_player_error,
        D_check_expiring,
        D_off_net_error,
        D_rooted_device,
        D_geoBlock,
        D_default_paused,
        Channel_added,
    }

    /**
     * Unit of work run on its own thread by the static senders. Which fields are set depends on
     * the constructor used, and run() reads only the fields that its type needs.
     */
    public class NotificationTask implements Runnable {
        public Asset asset;
        public NotificationType type;
        public int alarmId = -1;
        public String identifier;
        public ErrorMapper.DorsafenErrorCode callback;
        public ErrorHolder downloadSource;

        /**
         * Used for Delete, where alarmId is the stored record's unique id; asset stays null.
         */
        public NotificationTask(NotificationType type, int alarmId) {
            this.type = type;
            this.alarmId = alarmId;
        }

        /**
         * Used when only a download identifier is known; D_check_expiring then looks the download
         * up by this identifier.
         */
        public NotificationTask(String identifier, NotificationType type) {
            this.identifier = identifier;
            this.type = type;
        }

        /**
         * Carries an ErrorHolder; run() prefers it over callback when building the error text.
         */
        public NotificationTask(Asset asset, NotificationType type, ErrorHolder downloadSource) {
            this.asset = asset;
            this.type = type;
            this.downloadSource = downloadSource;
        }

        /**
         * Carries an error code that run() turns into text through ErrorMapper's downloads table,
         * but only when downloadSource is null.
         */
        public NotificationTask(Asset asset, NotificationType type, ErrorMapper.DorsafenErrorCode callback) {
            this.asset = asset;
            this.type = type;
            this.callback = callback;
        }

        /**
         * Cancels the shown notifications whose stored records match criteria and deletes those
         * records. An empty list does nothing, and null entries are skipped.
         */
        public final void cancelNotifications(List<NotificationObject> notifications, NotificationType criteria) {
            if (!notifications.isEmpty()) {
                List<Integer> uniqueIds = new ArrayList<>();

                // Select the notifications that match the given criteria; notifications without a type always match
                for (NotificationObject notification : notifications) {
                    boolean cancel = false;
                    if (notification != null) {
                        NotificationType notificationType = notification.notificationType;
                        // Records with no type are cancelled under every criteria.
                        if (notificationType == null) {
                            cancel = true;
                        } else if (criteria == NotificationType.D_check_expiring) {
                            cancel = notificationType == NotificationType.D_check_expiring;
                        } else if (criteria == NotificationType.D_deleted) {
                            cancel = true;
                        } else if (criteria == NotificationType.D_can_download) {
                            switch (notificationType) {
                                case D_wifi_only:
                                case D_connection_error:
                                case D_storage_limit:
                                case D_player_error:
                                case D_off_net_error:
                                case D_rooted_device:
                                case D_geoBlock:
                                case D_default_paused:
                                    cancel = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    if (cancel) {
                        uniqueIds.add(notification.uniqueId);
                    }
                }

                // With any other criteria only untyped records match, so this list may stay empty
                // and nothing is touched.
                if(!uniqueIds.isEmpty()) {
                    NotificationManager notificationManager = (NotificationManager) VodafoneTVLibApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        for (Integer uniqueId : uniqueIds) {
                            notificationManager.cancel(uniqueId);
                        }
                    }
                    // Storage is cleared even when the notification service is unavailable, so the
                    // records never outlive this call.
                    StorageHolder.getStorage().clearByUniqueIds(uniqueIds);
                }
            }
        }

        @Override
        public void run() {
            // A task built with a null type does nothing.
            if (type == null) {
                return;
            }
            switch (type) {
                case D_available:
                case D_wifi_only:
                case D_connection_error:
                case D_player_error:
                case D_storage_limit:
                case D_off_net_error:
                case D_geoBlock:
                case D_default_paused:
                case D_rooted_device:
                    // Do not show the wifi only notification if that setting is not visible
                    if (type == NotificationType.D_wifi_only && (!AppPreferences.DownloadSetting.WIFI_ONLY.isVisible())) {
                        return;
                    }
                    // Only DownloadAsset instances get these notices. The user setting is checked
                    // under the D_available key for every type in this group.
                    if (asset instanceof DownloadAsset && AssetRules.isRecordingNotificationEnabled(false, NotificationType.D_available)) {
                        String error = null;
                        // When both error sources are set, downloadSource wins; with neither,
                        // error stays null and showNotification falls back to its type-specific
                        // text.
                        if(downloadSource != null) {
                            error = AppUtils.formatMessage(downloadSource, StringResources.class, null);
                        }else if(callback != null) {
                            error = AppUtils.formatMessage(ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, callback), StringResources.class, null);
                        }
                        // Scheduled with a fresh id for the current time, so the notice appears
                        // right away instead of waiting for an alarm.
                        scheduleNotification(asset, generateUniqueId(), type, error, System.currentTimeMillis());
                    }
                    break;
                // Keeps exactly one expiry alarm record per download and reason, then reschedules
                // the soonest pending alarm.
                case D_check_expiring:
                    if (AssetRules.isRecordingNotificationEnabled(false, NotificationType.D_available)) {
                        Asset expiringAsset = asset;
                        TvDatabase storage = StorageHolder.getStorage();

                        // Retrieve the download from the database based on its identifier
                        if (!TextUtils.isEmpty(identifier)) {
                            List<DownloadAsset> downloads = RealmQueries.queryDownloadAssets(-1, null, null, null, identifier, null, null, null, null);
                            // When the lookup by identifier finds nothing, expiringAsset becomes
                            // null and the instanceof check below skips all work.
                            expiringAsset = !downloads.isEmpty() ? downloads.get(0) : null;
                        }
                        if (expiringAsset instanceof DownloadAsset) {
                            int domainId = DorsafenUtils.getDomainId();
                            String id = AssetNotifier.getAssetId(expiringAsset);
                            DownloadAsset downloadAsset = (DownloadAsset) expiringAsset;
                            // The expire reason is later compared against stored alarms to tell an
                            // unchanged alarm from a new one.
                            NotificationAlarm.ExpireReason expireType = GdprHelper.getExpireAlarmType(downloadAsset);
                            String typeName = type != null ? type.toString() : null;

                            // Load the alarms already stored for this download and type
                            List<NotificationAlarm> alarms = new ArrayList<>();
                            try (Realm realm = RealmHelper.openRealmWithRetry()) {
                                realm.checkIfValid();
                                RealmQuery<NotificationAlarmEntity> query = new RealmQuery<>(realm, NotificationAlarmEntity.class);
                                query.b.checkIfValid();
                                // Alarms are filtered by domain, download id and type name, so
                                // downloads in another domain never collide.
                                query.equalTo("domainId", Integer.valueOf(domainId));
                                query.b.checkIfValid();
                                query.equalTo("identifier", id, Case.SENSITIVE);
                                query.b.checkIfValid();
                                query.equalTo("notificationType", typeName, Case.SENSITIVE);
                                alarms = AssetMapper.toAlarms(query.findAll());
                            } catch (Exception e) {
                                // the alarm list stays empty
                            }

                            long expiry = GdprHelper.getExpiryTimestamp(downloadAsset);
                            NotificationAlarm alarm = new NotificationAlarm(id, expiry, type, expireType);

                            // The query already filtered by identifier, so a match here is decided
                            // by the expire reason alone.
                            boolean exists = false;
                            for (NotificationAlarm existing : alarms) {
                                if (existing.getIdentifier().equals(alarm.getIdentifier()) && existing.getReason() == alarm.getReason()) {
                                    exists = true;
                                    break;
                                }
                            }

                            // An alarm with the same reason already exists, so nothing is deleted
                            // or rescheduled; repeated checks for an unchanged download cost only
                            // this query.
                            if (exists) {
                                break;
                            }

                            // Remove all the notifications related to the same download asset
                            storage.deleteNotifications(domainId, id, type != null ? type.toString() : null);

                            // Remove from storage and cancel all related notifications based on the domain and identifier
                            cancelNotifications(storage.getNotifications(domainId, id), type);

                            // Cancel the existing alarm for this download because all alarms need to be rescheduled
                            final boolean removed = removeDownloadAlarm(downloadAsset);

                            // An expiry of -1 means there is no expiry time, so no alarm is saved.
                            if (expiry != -1L) {
                                alarm.getIdentifier();
                                alarm.getReason();
                                alarm.getExpireTS();

                                // Save the alarm in the database
                                List<NotificationAlarm> newAlarms = Collections.singletonList(alarm);
                                // Each alarm is copied into an entity tagged with the current
                                // domain; alarms that fail to convert are dropped, and the rest
                                // are written in one transaction.
                                if (newAlarms != null && !newAlarms.isEmpty()) {
                                    try (Realm realm = RealmHelper.openRealmWithRetry()) {
                                        List<NotificationAlarmEntity> entities = new ArrayList<>();
                                        if (!newAlarms.isEmpty()) {
                                            int currentDomainId = DorsafenUtils.getDomainId();
                                            for (NotificationAlarm newAlarm : newAlarms) {
                                                NotificationAlarmEntity entity = new NotificationAlarmEntity();
                                                try {
                                                    entity.copyFromAlarm(newAlarm, currentDomainId);
                                                    entities.add(entity);
                                                } catch (Exception e) {
                                                    // alarms that cannot be converted are skipped
                                                }
                                            }
                                        }
                                        if (!entities.isEmpty()) {
                                            realm.executeTransaction(new ListPersistTransaction(entities));
                                        }
                                    } catch (Exception e) {
                                        // the alarm is not saved
                                    }
                                }

                                // Update all the alarms to be scheduled
                                refreshNotifications();
                            } else if (removed) {
                                // No new alarm was saved, but this download held alarm 4335, so
                                // refreshing lets the next pending alarm take that slot.
                                refreshNotifications();
                            }
                        }
                    }
                    break;
                // Both types only cancel existing notifications; a null asset does nothing.
                case D_can_download:
                case D_deleted:
                    if (asset != null) {
                        // Cancel the notifications related to this download
                        cancelNotifications(StorageHolder.getStorage().getNotifications(DorsafenUtils.getDomainId(), getAssetId(asset)), type);
                    }
                    break;
                // Removes only the stored record with this id; any shown notification or alarm is
                // left as it is. The -1 default, used by the other constructors, is ignored.
                case Delete:
                    if (alarmId != -1) {
                        TvDatabase storage = StorageHolder.getStorage();
                        if (storage != null) {
                            storage.clearByUniqueIds(Collections.singletonList(alarmId));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * init() runs inside the constructor, so subscriptions go live before any subclass constructor
     * body runs.
     */
    public AssetNotifier() {
        init();
    }

    /**
     * Method that creates the notification channels and subscribes to the event bus
     * and to the sync and channel configuration events.
     */
    public void init() {
        // Register to the event bus as an event subscriber
        EventDispatcher.registerSubscriber(this);

        // Channels must exist before the first notify call on Android O and above, so they are
        // created before the bus subscriptions that may lead to one.
        createChannels();

        // All three streams are subscribed and observed on the computation scheduler, so the
        // handlers run off the main thread, and each disposable goes to the base presenter.
        addDisposable(AnalyticsBus.appEvents.subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(this::onSyncStopped));

        addDisposable(AnalyticsBus.adEvents.subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(this::onSyncStarted));

        addDisposable(AnalyticsBus.listUpdateEvents.subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(this::onChannelConfigChanged));
    }

    /**
     * Receives AppForegroundEvent from appEvents and clears syncInProgress.
     */
    public final void onSyncStopped(AppForegroundEvent message) {
        syncInProgress.set(false);
    }

    /**
     * Receives AppBackgroundEvent from adEvents and sets syncInProgress.
     */
    public final void onSyncStarted(AppBackgroundEvent message) {
        syncInProgress.set(true);
    }

    /**
     * Rebuilds the channels only when the request asks for it; creating channels with existing ids
     * updates their names from the current localized strings.
     */
    public final void onChannelConfigChanged(RefreshRequest message) {
        if (message.needsRefresh()) {
            createChannels();
        }
    }

    @Override
    public String screenName() {
        // Fixed name the base presenter reports for this component.
        return "NotificationManager";
    }

    /**
     * Cancels the scheduled alarms with the given ids and removes them from storage.
     *
     * @param alarmIds Ids of the alarms to cancel.
     */
    public static void cancelAlarms(List<Integer> alarmIds) {
        // A null list is ignored. If the alarm service is missing, nothing is cancelled and
        // storage is left as it is.
        if (alarmIds != null) {
            AlarmManager alarmManager = (AlarmManager) VodafoneTVLibApp.getContext().getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                for (Integer alarmId : alarmIds) {
                    // Each stored record is cleared one id at a time, before its alarm is
                    // cancelled.
                    StorageHolder.getStorage().clearByUniqueIds(Collections.singletonList(alarmId));
                    Intent intent = new Intent(VodafoneTVLibApp.getContext(), NotificationService.class);
                    // The PendingIntent is rebuilt with the same service class and request code
                    // that scheduleNotification uses, which is what the alarm manager matches on.
                    alarmManager.cancel(PendingIntent.getService(VodafoneTVLibApp.getContext(), alarmId,
                            intent, PendingIntent.FLAG_CANCEL_CURRENT));
                }
            }
        }
    }

    /**
     * Returns the identifier used for notifications of a recording or a download.
     */
    public static String getAssetId(Asset asset) {
        // Recordings are keyed by internalId and downloads by their download asset id; any other
        // asset, or null, gives an empty string.
        if (asset != null && asset instanceof Recording) {
            return asset.internalId;
        }
        if (asset != null && asset instanceof DownloadAsset) {
            return ((DownloadAsset) asset).getDownloadAssetId();
        }
        return "";
    }

    /**
     * Keeps the low 28 bits of the current time in milliseconds, so ids are non-negative and bit
     * 28 is always clear. For example, 0x123456789 ms gives 0x3456789. Two calls in the same
     * millisecond return the same id, and the values repeat about every 74.5 hours.
     */
    public static int generateUniqueId() {
        return (int) (System.currentTimeMillis() & 0xfffffffL);
    }

    public final void createChannels() {
        // Notification channels exist only from Android O, so older versions skip this method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // create android channel
        String name = AppUtils.getLocalizedString("settings_notify_rec_available");
        String downloadChannel = AppUtils.getLocalizedString("settings_notify_download_available");
        String channelAdded = AppUtils.getLocalizedString("settings_notify_channels_added");
        // These ids must match the ones getChannelId returns, or notifications would be posted to
        // channels that were never created.
        String recordingsChannelId = "c_id_recordings";
        String downloadsChannelId = "c_id_downloads";
        String lineupChannelId = "c_id_lineup_updated";

        // Fails when a channel name is missing
        name.toString();
        downloadChannel.toString();

        // Register the channel with the system
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // All three channels use high importance, which together with the high priority set on
        // each notification lets it appear as a heads-up notice.
        NotificationChannel channel = new NotificationChannel(recordingsChannelId, name, importance);
        NotificationChannel channelLineup = new NotificationChannel(lineupChannelId, channelAdded, importance);
        NotificationChannel downloadsChannel = new NotificationChannel(downloadsChannelId, downloadChannel, importance);

        try {
            NotificationManager notificationManager =
                    (NotificationManager) VodafoneTVLibApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The three channels are registered in one call; a missing service only ends up in the
            // catch below.
            notificationManager.createNotificationChannels(Arrays.asList(channel, channelLineup, downloadsChannel));
        } catch (NullPointerException ne) {
            // notification service not available
        }
    }

    /**
     * Method that will be called when the user signs out from the application. Clears the
     * download and recording alarms.
     *
     * @param response ProfileResponseResult object which contains the sign out reason.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ProfileResponseResult response) {
        // A missing reason is ignored, and only USER_LOGGED_OUT clears alarms.
        SignOutReason reason = response.response;
        if (reason != null) {
            if (reason == SignOutReason.USER_LOGGED_OUT) {
                // Drops both fixed alarm slots, the download expiry (4335) and the recording
                // (4334), so a signed-out user gets no later notices.
                cancelAlarms(Arrays.asList(4335, 4334));
            }
        }
    }

    /**
     * Method which schedules the notification for a download or recording. Android 8.0 (O)
     * and above use the notification job service, older versions use an exact alarm.
     *
     * @param asset         Object containing the data needed to fill notification.
     * @param uniqueId      Notification ID.
     * @param type          Type of notifications.
     * @param errorMessage  Error message to be displayed.
     * @param notifyAt      Trigger time for the notification.
     */
    public void scheduleNotification(Asset asset, int uniqueId, NotificationType type, String errorMessage, long notifyAt) {
        // On O and above the job service gets a delay, not an absolute time; for example, notifyAt
        // 10,000 ms past the TimeSync clock gives a delay of 10,000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationJobService.scheduleJob(VodafoneTVLibApp.getContext(),
                    asset, uniqueId, type, errorMessage, notifyAt - TimeSync.getTimeCache().currentMillis());
        } else {
            //Create intent for the service that is responsible to handle the alarm
            Intent service = null;
            PendingIntent pending = null;
            // Below O a null asset means no intent and no alarm, so the call does nothing.
            if (asset != null) {
                // Prepare the service that will be called when the alarm is due
                service = new Intent(VodafoneTVLibApp.getContext(), NotificationService.class);

                // Set class name, type and id
                service.putExtra("com.calmetra.vodafonetv.intent.extra.ASSET_CLASS", asset.getClass().getName());
                // The type name is stored as text, so NotificationService must parse it back into
                // this enum.
                service.putExtra("com.calmetra.vodafonetv.intent.extra.TYPE", type.toString());
                service.putExtra("com.calmetra.vodafonetv.intent.extra.UNIQUE_ID", uniqueId);

                // Check if an error message should be appended
                if (!TextUtils.isEmpty(errorMessage)) {
                    service.putExtra("com.calmetra.vodafonetv.intent.extra.BODY", errorMessage);
                }

                // Set the full asset information as JSON for android M or above and as parcelable
                // for android versions below M
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Android M the asset travels as JSON together with its class name, so
                    // the receiver can rebuild the concrete subclass.
                    service.putExtra("com.calmetra.vodafonetv.intent.extra.ASSET", GsonUtils.toJson(asset));
                } else {
                    service.putExtra("com.calmetra.vodafonetv.intent.extra.ASSET", asset);
                }

                // The request code is the notification id and FLAG_UPDATE_CURRENT replaces the
                // extras, so scheduling again under 4334 or 4335 swaps in the new asset instead of
                // adding a second alarm.
                pending = PendingIntent.getService(VodafoneTVLibApp.getContext(), uniqueId, service, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Setup the alarm manager
            if (pending != null) {
                AlarmManager alarmManager = (AlarmManager) VodafoneTVLibApp.getContext().getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    // RTC_WAKEUP reads notifyAt as wall-clock milliseconds and wakes the device;
                    // setExact keeps the trigger from being batched later.
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, notifyAt, pending);
                }
            }
        }
    }

    /**
     * Method used to create and display notification.
     *
     * @param asset         Object containing the data needed to fill notification.
     * @param bitmap        Bitmap with the image shown by the smartwatch.
     * @param type          Type of notifications.
     * @param errorMessage  Error message to be displayed.
     */
    public final void showNotification(Asset asset, Bitmap bitmap, NotificationType type, String errorMessage) {
        // A null type shows nothing.
        if (type != null) {
            Program program = null;
            if (asset != null && asset instanceof Program) {
                program = (Program) asset;
            }

            // Do nothing if notifications cannot be displayed
            if (!VodafoneTVLibApp.instance.isAllowed()) {
                return;
            }

            // Seconds, matching lastVibrateTime.
            long time = TimeSync.getTimeCache().currentSeconds();

            //If a notification vibrated in the last 3 seconds then make sure we dont vibrate
            long[] vibrates = {0, 0, 0};
            // Vibrates only if at least 3 seconds passed since the last vibration. For example,
            // last at 100 and now 102 gives 102 < 103, so the pattern stays silent at {0, 0, 0};
            // at 103 it becomes {0, 300, 0}, a 300 ms buzz.
            if (lastVibrateTime == -1 || time >= lastVibrateTime + 3) {
                lastVibrateTime = time;
                vibrates = new long[]{0, 300, 0};
            }

            // This id is used for notify, for both PendingIntent request codes and for the stored
            // record, so cancelling by it later reaches all of them.
            int uniqueID = generateUniqueId();

            // Create pending intents for notification item tap and slide to dismiss
            PendingIntent contentIntent = PendingIntent.getBroadcast(VodafoneTVLibApp.getContext(), uniqueID, createIntent(uniqueID, asset, type,
                    (type == NotificationType.D_connection_error || type == NotificationType.D_player_error)), PendingIntent.FLAG_UPDATE_CURRENT);

            // Each PendingIntent has its own request code: the tap's is the notification id, the
            // dismiss's that id with bit 28 set, which no id has (generateUniqueId keeps 28 bits), so
            // neither replaces the other's extras nor those of an earlier notification.
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(VodafoneTVLibApp.getContext(), uniqueID | 0x10000000, createIntent(uniqueID, asset, type, true), PendingIntent.FLAG_UPDATE_CURRENT);


            // Recording and Channel_added have their own channels; every other type goes to the
            // downloads channel.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(VodafoneTVLibApp.getContext(), getChannelId(type));

            // Set the title which depends on the notification type
            switch (type) {
                // Each title key groups several types; all paused and error types share one title,
                // and unlisted types get an empty title.
                case Recording:
                    mBuilder.setContentTitle(AppUtils.getLocalizedString("notify_recording_completed_title"));
                    break;
                case D_connection_error:
                case D_default_paused:
                case D_off_net_error:
                case D_wifi_only:
                case D_storage_limit:
                case D_player_error:
                case D_geoBlock:
                case D_rooted_device:
                    mBuilder.setContentTitle(AppUtils.getLocalizedString("notify_download_paused_title"));
                    break;
                case D_available:
                    mBuilder.setContentTitle(AppUtils.getLocalizedString("notify_download_completed_title"));
                    break;
                case D_check_expiring:
                    mBuilder.setContentTitle(AppUtils.getLocalizedString("notify_download_expiring_title"));
                    break;
                case Channel_added:
                    mBuilder.setContentTitle(AppUtils.getLocalizedString("notify_channel_added_title"));
                    break;
                default:
                    mBuilder.setContentTitle("");
            }

            SpannableString ss;
            // The episode label is appended to the title in s and later set in italics, so its
            // length is kept for the span.
            String asset_title = AppUtils.getEpisodeLabel(asset).toString();
            boolean descriptionExists = !TextUtils.isEmpty(asset_title);

            // s stays empty when asset is null, so messages built from it read without a title.
            String s = "";
            if(descriptionExists  && asset != null) {
                s = String.format("%s %s", asset.title, asset_title);
            } else {
                if (asset != null) {
                    s = asset.title != null ? asset.title : "";
                }
            }

            String message;
            switch (type) {
                case Recording:
                    message = AppUtils.formatSafe(AppUtils.getLocalizedString("notify_recording_completed_text"), s);
                    break;
                case D_available:
                    message = AppUtils.formatSafe(AppUtils.getLocalizedString("notify_download_completed_text"), s);
                    break;
                case D_wifi_only:
                    message = AppUtils.formatSafe(AppUtils.getLocalizedString("notify_download_paused_wifi_text"), s);
                    break;
                case D_connection_error:
                    message = AppUtils.formatSafe(AppUtils.getLocalizedString("notify_download_paused_connection_text"), s);
                    break;
                case D_storage_limit:
                    message = AppUtils.formatSafe(AppUtils.getLocalizedString("notify_download_paused_storage_text"), s);
                    break;
                case D_player_error:
                case D_geoBlock:
                case D_default_paused:
                    // These types show the caller's error text, or nothing when it is null, in
                    // which case the plain title is used instead.
                    message = errorMessage != null ? errorMessage : "";
                    break;
                // The expiry text depends on the expire reason. A non-download asset or a null
                // reason leaves message empty, and the plain title is shown instead.
                case D_check_expiring:
                    message = "";
                    if(asset instanceof DownloadAsset) {
                        NotificationAlarm.ExpireReason expireType = GdprHelper.getExpireAlarmType((DownloadAsset) asset);
                        String remaining = AppUtils.formatRemainingTime(PurchaseType.DOWNLOAD, GdprHelper.getExpiryTimestamp((DownloadAsset) asset));
                        if(expireType != null) {
                            // Ordinal 0 selects the before-watching text, 1 the after-watching
                            // text and 2 the license text; any other ordinal throws, ending the
                            // notification.
                            switch (expireType.ordinal()) {
                                case 0:
                                    message = AppUtils.formatSafe(AppUtils.getLocalizedString("notify_download_expire_before_watching_text"), s, remaining);
                                    break;
                                case 1:
                                    message = AppUtils.formatSafe(AppUtils.getLocalizedString("notify_download_expire_after_watching_text"), s, remaining);
                                    break;
                                case 2:
                                    message = AppUtils.formatSafe(AppUtils.getLocalizedString("notify_download_expire_license_text"), s, remaining);
                                    break;
                                default:
                                    throw new NoWhenBranchMatchedException();
                            }
                        }
                    }
                    break;
                case D_off_net_error:
                    message = AppUtils.formatSafe(AppUtils.getLocalizedString("notify_download_paused_unavailable_offnet_text"), s);
                    break;
                case Channel_added:
                    message = AppUtils.getLocalizedString("notify_channel_added_message");
                    break;
                // Types such as D_rooted_device and Delete get no message and fall back to the
                // plain title.
                default:
                    message = "";
            }

            // An empty message shows s, the plain title, so the notification still names the
            // asset.
            if (!TextUtils.isEmpty(message)) {
                ss = new SpannableString(message);
                // The span is added only when the message contains s and there is an episode label
                // to italicize.
                if (message.contains(s) && descriptionExists) {
                    // The loop finds the first position where s starts, the same as indexOf.
                    // Example: title "News" and label "S1 E2" in "Recording of News S1 E2 is
                    // ready" give index 13 and start 13 + 4 + 1 = 18, so positions 18 to 23 cover
                    // "S1 E2".
                    int index = 0;
                    for (int i = 0; i < message.length(); i++) {
                        if (message.startsWith(s, i)) {
                            index = i;
                            break;
                        }
                    }
                    // Italicize the episode label that follows the title and its separating space
                    int start = index + (asset != null ? (asset.title == null ? 0 : asset.title.length()) + 1 : 0);
                    ss.setSpan(new StyleSpan(Typeface.ITALIC), start, start + asset_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                ss = new SpannableString(s);
            }
            // The text, vibration pattern, tap and dismiss intents and sound are all set before
            // build, so this order among setters does not matter.
            mBuilder.setContentText(ss);
            mBuilder.setVibrate(vibrates);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            // Auto-cancel removes the notification on tap; the delete intent fires when the user
            // swipes it away.
            mBuilder.setAutoCancel(true);
            mBuilder.setDeleteIntent(deletePendingIntent);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            mBuilder.setSmallIcon(R.mipmap.app_icon);

            // Watch extras, including the bitmap, are added only when the smartwatch feature is
            // on.
            if(VodafoneTVLibApp.isFeatureEnabled(AppModule.SMARTWATCH)) {
                Utils.addNotificationsWatchParams(mBuilder, bitmap, VodafoneTVLibApp.getContext());
            }

            // Show the notification
            NotificationManager notificationManager = (NotificationManager) VodafoneTVLibApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // A record is saved only once the notification is posted, so storage never lists
            // notices that were never shown.
            if (notificationManager != null) {
                notificationManager.notify(uniqueID, mBuilder.build());

                int domainId = DorsafenUtils.getDomainId();
                NotificationObject object = null;
                // Recordings store their end date and downloads store -1. Other assets get no
                // record, so cancelNotifications cannot find them later.
                if (asset instanceof Recording) {
                    object = new NotificationObject(NotificationObject.NotificationKind.notification, type, uniqueID, domainId,
                            ((Recording) asset).endDate, getAssetId(asset), asset.seriesId);
                } else if (asset instanceof DownloadAsset) {
                    object = new NotificationObject(NotificationObject.NotificationKind.notification, type, uniqueID, domainId,
                            -1L, getAssetId(asset), asset.seriesId);
                }

                // Save the shown notification in the database
                if (object != null) {
                    // Saving under the same id lets cancelNotifications and the Delete task find
                    // this notification.
                    StorageHolder.getStorage().saveNotifications(Collections.singletonList(object));
                }
            }
        } else {
            String.valueOf(asset == null);
            String.valueOf(AssetRules.isRecordingNotificationEnabled(false, type));
        }
    }

    /**
     * Returns the same ids that createChannels registers: recordings, lineup, or downloads for
     * every other type.
     */
    private String getChannelId(NotificationType type) {
        switch (type) {
            case Recording:
               return "c_id_recordings";
            case Channel_added:
               return "c_id_lineup_updated";
            default:
               return "c_id_downloads";
        }
    }

    /**
     * Sends a notification of a specific type on a background thread.
     *
     * @param asset    Object containing the data needed to fill notification.
     * @param type     Type of notifications.
     * @param callback Error code used to build the error message.
     */
    public static void sendNotificationWithCallback(Asset asset, NotificationType type, ErrorMapper.DorsafenErrorCode callback) {
        // With no instance there is no task to run, so the call is dropped.
        if (instance == null) {
            return;
        }
        if (asset != null && type != null) {
            // Each call starts its own thread; a null asset or type is ignored without starting
            // one.
            new Thread(instance.new NotificationTask(asset, type, callback)).start();
        }
    }

    /**
     * Method that will send a notification based on a specific type.
     *
     * @param asset Object containing the data needed to fill notification.
     * @param type  Type of notifications.
     */
    public static void sendNotification(Asset asset, NotificationType type) {
        // Sends with no error code, so only downloadSource-free defaults apply.
        if (instance == null) {
            return;
        }
        sendNotificationWithCallback(asset, type, null);
    }

    /**
     * Method that removes the stored notification with the given unique id.
     *
     * @param uniqueId Unique id of the notification.
     */
    public static void cancelNotification(int uniqueId) {
        // Does nothing until instance is set.
        if (instance == null)
            return;
        // Clears only the stored record, on a new thread, through the Delete task.
        new Thread(instance.new NotificationTask(NotificationType.Delete, uniqueId)).start();
    }

    /**
     * Returns true only when the stored alarm 4335 belongs to this download and was removed.
     * Callers then call refreshNotifications so another download's alarm can take the slot.
     */
    public boolean removeDownloadAlarm(DownloadAsset asset) {
        if (asset != null) {
            // Id 4335 holds at most one download expiry alarm, so reading it is enough to see
            // which download owns it.
            NotificationObject alarmObject = StorageHolder.getStorage().getNotification(4335);

            // Only remove the alarm if it was set for this download
            if (alarmObject != null && alarmObject.identifier.equals(getAssetId(asset))) {
                TvDatabase storage = StorageHolder.getStorage();
                // The record's own domain, identifier and type are used, so related stored rows
                // are deleted even if the domain has changed since.
                storage.deleteNotifications(alarmObject.domainId, alarmObject.identifier, alarmObject.type != null ? alarmObject.type.toString() : null);
                cancelAlarms(Collections.singletonList(4335));
                // Both the stored record and the alarm with request code 4335 are gone at this
                // point.
                return true;
            }
        }
        return false;
    }

    /**
     * Schedule a new alarm for the recording with the closest end date
     */
    public static void scheduleRecordingAlarm() {

        // Does nothing until instance is set.
        if (instance == null) {
            return;
        }

        // Retrieve the recordings that end after the current time, sorted by end date
        long nowUtc = TimeSync.getTimeCache().currentSeconds();

        ProgramSortOrder programSortOrder = ProgramSortOrder.END_DATE_ASC;
        List<RecordingEntity> data = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.checkIfValid();
            RealmQuery<RecordingEntity> query = new RealmQuery<>(realm, RecordingEntity.class);
            // Only recordings ending strictly after now are picked, sorted by earliest end date
            // first.
            query.greaterThan("endDate", nowUtc);
            RealmQueries.sortRecordings(query, programSortOrder);
            // The results are copied out of Realm so they stay usable after the try block closes
            // the Realm.
            data = realm.copyFromRealm(query.findAll());
        } catch (Exception e) {
            // the recording list stays empty
        }
        boolean scheduled = false;
        List<Recording> recordings = AssetMapper.toRecordings(data);
        // Walks recordings from the earliest end and takes the first one for which
        // isContentBlocked returns true with the show option.
        for (Iterator iterator = recordings.iterator(); iterator.hasNext(); ) {
            Recording recording = (Recording) iterator.next();
            if (AccessControlManager.isContentBlocked(recording
                    , Collections.singletonList(ParentalValueOption.Option.show))) {
                scheduled = true;
                instance.scheduleRecordingNotification(recording);
                //set the alarm and save notification object
                int domainId = DorsafenUtils.getDomainId();
                // The alarm record is saved under the fixed id 4334 with the recording's end date
                // and ids.
                NotificationObject alarmObject = new NotificationObject(NotificationObject.NotificationKind.alarm, null,
                        4334, domainId, recording.endDate, recording.internalId, recording.seriesId);
                StorageHolder.getStorage().saveNotifications(Collections.singletonList(alarmObject));
                // Only one recording alarm exists at a time, the earliest that qualifies.
                break;
            }
        }
        // When no recording qualifies, any earlier alarm 4334 is cancelled, so a deleted or
        // finished recording leaves no stale alarm.
        if (!scheduled) {
            cancelAlarms(Collections.singletonList(4334));
        }
    }

    /**
     * Called when all notifications need to be refreshed due to a change in user or domain configuration
     */
    public static void refreshNotifications() {
        // Does nothing until instance is set.
        if (instance == null)
            return;
        // Locking on instance keeps refreshes from task threads and event-bus threads from
        // interleaving their deletes and schedules.
        synchronized (instance) {
            TvDatabase storage = StorageHolder.getStorage();
            // Expired entries are deleted first, so updateAlarms only works with current records.
            storage.deleteExpiredEntries();

            int domainId = DorsafenUtils.getDomainId();
            instance.updateAlarms(storage, domainId);
        }
    }

    /**
     * Schedules the soonest pending expiry alarm under 4335, and shows right away any alarm that
     * GdprHelper already reports as about to expire.
     */
    public final void updateAlarms(TvDatabase storage, int domainId) {
        // Load the pending alarms of the domain that did not expire yet, closest first
        List<NotificationAlarm> alarms = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.checkIfValid();
            RealmQuery<NotificationAlarmEntity> query = new RealmQuery<>(realm, NotificationAlarmEntity.class);
            query.b.checkIfValid();
            // Alarms already sent, from another domain, or with an expiry time in the past are
            // excluded, and the rest are ordered by soonest expiry.
            query.equalTo("domainId", Integer.valueOf(domainId));
            query.equalTo("sent", Boolean.FALSE);
            query.greaterThan("expirationTS", TimeSync.getTimeCache().currentSeconds());
            query.sort("expirationTS", Sort.ASCENDING);
            alarms = AssetMapper.toAlarms(query.findAll());
        } catch (Exception e) {
            // the alarm list stays empty
        }
        // No pending alarms means nothing is rescheduled; alarm 4335 is left as it is.
        if (alarms.isEmpty()) {
            return;
        }

        List<String> assetList = new ArrayList<>();

        Map<String, DownloadAsset> downloadMap = new HashMap<>();
        for (NotificationAlarm alarm : alarms) {
            assetList.add(alarm.getIdentifier());
        }

        // The downloads are fetched in one call for all alarm ids, passing the Expired, Failed and
        // Removed states; alarms whose download is not returned are skipped below.
        List<DownloadAsset> assets = storage.getDownloads(assetList, Arrays.asList(DownloadState2.Expired, DownloadState2.Failed, DownloadState2.Removed));
        for (DownloadAsset asset : assets) {
            downloadMap.put(asset.getDownloadAssetId(), asset);
        }

        // Alarms are in ascending expiry order, so the first one not yet due gets the single 4335
        // slot.
        for (NotificationAlarm alarm : alarms) {
            DownloadAsset asset = downloadMap.get(alarm.getIdentifier());
            if (asset == null) {
                continue;
            }

            long currentTime = TimeSync.getTimeCache().currentSeconds();
            //Set the alarm for the new expiry time;
            long expireSeconds = alarm.getExpireTS() - currentTime;
            // A download already inside the warning window gets its notice right away under a
            // fresh id, and the loop goes on to the next alarm.
            if (GdprHelper.isAboutToExpire(PurchaseType.DOWNLOAD, -1L, alarm.getExpireTS())) {
                // Remove all the notifications related to the same download asset
                storage.deleteNotifications(domainId, asset.getDownloadAssetId(), alarm.getType() != null ? alarm.getType().toString() : null);
                // Earlier stored rows of this type were deleted just above, so the new notice does
                // not stack on old records.
                scheduleNotification(asset, generateUniqueId(), alarm.getType(), null, System.currentTimeMillis());
            } else {
                // Moves the trigger back by the warning duration. For example, expiry 100,000 s,
                // now 10,000 s and duration 86,400 s give 90,000 − 86,400 = 3,600 s, so notifyAt
                // is 13,600, which is expiry minus duration.
                expireSeconds -= GdprHelper.getDurationSeconds(PurchaseType.DOWNLOAD, -1L);
                long notifyAt = expireSeconds + currentTime;

                // The domain id is read again here, so the saved record always carries the current
                // domain.
                domainId = DorsafenUtils.getDomainId();
                NotificationObject alarmObject = new NotificationObject(NotificationObject.NotificationKind.alarm, null,
                        4335, domainId, notifyAt, getAssetId(asset), asset.seriesId);
                StorageHolder.getStorage().saveNotifications(Collections.singletonList(alarmObject));

                // Converts the TimeSync-based time to the device clock used by AlarmManager. For
                // example, if TimeSync runs 5,000 ms ahead of the device, the trigger moves 5,000
                // ms earlier.
                long notifyTS = TimeUnit.SECONDS.toMillis(notifyAt);
                long time = notifyTS - (TimeSync.getTimeCache().currentMillis() - System.currentTimeMillis());

                scheduleNotification(asset, 4335, alarm.getType(), null, time);
                // Only one future alarm is scheduled, because every alarm shares the request code
                // 4335.
                break;
            }
        }
    }

    public final void scheduleRecordingNotification(Recording recording) {
        // endDate is in seconds; the notice fires when the recording ends.
        long notifyAt = TimeUnit.SECONDS.toMillis(recording.endDate);
        // Subtracts the TimeSync-to-device clock offset, the same way updateAlarms does, so the
        // exact alarm fires at the end time on the device clock.
        notifyAt = notifyAt - (TimeSync.getTimeCache().currentMillis() - System.currentTimeMillis());
        scheduleNotification(recording, 4334, NotificationType.Recording, null, notifyAt);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PaginatedAssetsResult pal) {
        // A new page of recordings may change which recording ends first, so the 4334 alarm is
        // recomputed.
        scheduleRecordingAlarm();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final CancelSeriesRecordingResult cgrr) {
        // Only a successful forced cancel reschedules; other results leave the current alarm.
        if (cgrr.success && cgrr.forceCancel) {
            scheduleRecordingAlarm();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final CancelAssetRecordingResult carr) {
        if (carr.success && carr.forceCancel) {
            scheduleRecordingAlarm();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final RecordSeriesByProgramResult event) {
        // A successful series or asset recording may end sooner than the one already scheduled, so
        // the choice is recomputed.
        if (event.success) {
            scheduleRecordingAlarm();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final RecordAssetResult event) {
        if (event.success) {
            scheduleRecordingAlarm();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(app.network.result.DownloadState2 event) {
        // Events without an asset are ignored.
        if (event.asset != null) {
            // For states with ordinal 5, 6 or 7 the download's expiry alarm is released, and any
            // other state leaves everything as it is.
            switch (event.asset.getState().ordinal()) {
                case 5:
                case 6:
                case 7:
                    if (removeDownloadAlarm(event.asset)) {
                        refreshNotifications();
                    }
                    // Only Removed and Expired downloads also clear their notifications through a
                    // D_deleted task.
                    if (event.asset.getState() == DownloadState2.Removed || event.asset.getState() == DownloadState2.Expired) {
                        sendNotification(event.asset, NotificationType.D_deleted);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Supplies the broadcast intent for a tap or, when dismiss is true, a swipe-away. The same
     * uniqueId is passed to both, so the receiver can match them to the shown notification.
     */
    public abstract Intent createIntent(int uniqueId, Asset asset, NotificationType type, boolean dismiss);
}
