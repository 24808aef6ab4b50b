/*
 * Works out which status badges a content tile shows (expiry, catch-up, restart, recording state,
 * parental lock, download, wishlist, purchase and discount) and puts them on screen. One path is
 * used for plain badge types. A caller picks a rule table through badgesForContentType or
 * badgesForSlot, and badgesForRules turns each table row into at most one concrete type via
 * resolveBadgeType, which reads precomputed ProgramAttributes and falls back to AssetRules checks.
 * createBadge is the other path: it builds full BadgeUI objects with labels and dates from the
 * asset and caller maps, and addBadge merges these into one badge per section. bindBadges, reached
 * through postBadgesToView on the main thread, fills three fixed badge views. runStatusQuery
 * dispatches the request whose answer supplies the attributes.
 */
package app.badge;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.customfont.CustomBadge;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadPurchase;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.model.BadgeUI;

import app.tvguide.cache.RecordingInfo;
import app.tvguide.model.TimeSlot;
import app.content.merge.BaseRequest;
import app.access.AccessControlManager;
import app.access.SyncManager;
import app.access.EventDispatcher;
import app.access.TimeSync;
import app.model2.PurchaseType2;
import app.model2.RecordingType;
import app.model2.PurchaseType;
import app.model2.BatchRequestType;
import app.model2.ProgramFlag;
import app.model2.ProgramAttribute;
import app.model2.ProgramAttributes;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.DownloadPageLoader;
import app.badging.RecordingsRequest;
import app.badging.ListRequest;
import app.guide.adapter.ProgramItem;
import f.l.e.drm.download.DownloadState2;
import app.content.model.RailType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import static app.badge.BadgeHelper.BadgeType.*;

/**
 * This class is useful to build and manage badges information by using both
 * already built badge objects or assets
 */
public class BadgeHelper {

    /**
     * Read once when the class is initialised, so a later change to the feature state is not seen
     * by this class; it gates every recording badge in seriesRecordingBadge and resolveBadgeType.
     */
    public static final boolean RECORDINGS_ENABLED =
            AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
    /**
     * Also fixed at class load; when false, createBadge never builds an AVAILABLE_TO_PURCHASE
     * badge.
     */
    public static final boolean PURCHASE_BADGE_ENABLED =
            AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE_BADGE);
    /**
     * Fixed at class load; when false, createBadge returns null for VOD_DISCOUNT whatever prices
     * are passed.
     */
    public static final boolean VOD_DISCOUNT_ENABLED = AssetRules.isVodDiscountEnabled();

    // SimpleDateFormat constants
    public static final SimpleDateFormat AIRS_ON_FORMAT = IntentFactory.dateFormat(AppUtils.getStringRes(R.string.badge_text_airs_on), DateTimeUtil.currentLocale());
    /**
     * These formats are built from localised pattern strings in the locale current at class load.
     * DurationFormatter.formatSeconds uses them for the dated labels in seriesRecordingBadge and
     * createBadge.
     */
    public static final SimpleDateFormat RECORDED_FORMAT = IntentFactory.dateFormat(AppUtils.getStringRes(R.string.badge_text_recorded), DateTimeUtil.currentLocale());
    public static final SimpleDateFormat RECORDING_FORMAT = IntentFactory.dateFormat(AppUtils.getStringRes(R.string.badge_text_recording), DateTimeUtil.currentLocale());
    public static final SimpleDateFormat RECORDING_ON_FORMAT = IntentFactory.dateFormat(AppUtils.getStringRes(R.string.badge_text_recording_on), DateTimeUtil.currentLocale());
    public static final SimpleDateFormat DOWNLOAD_COMPLETED_FORMAT = IntentFactory.dateFormat(AppUtils.getStringRes(R.string.badge_text_download_completed), DateTimeUtil.currentLocale());

    /**
     * The first group of constants (up to VOD_DISCOUNT) are the entries used in rule tables and as
     * createBadge selectors. The rest are concrete results: resolveBadgeType turns, for example,
     * RECORDING_PASTPRESENT into RECORDING_SERIES or RECORDING_SINGLE, and DOWNLOAD into one of
     * the DOWNLOAD_* states, while AIRS_ON, CATCH_UP, RESTART, WISHLIST and EXPIRING come back
     * unchanged.
     */
    public enum BadgeType {
        PARENTAL_LOCKING,
        WISHLIST,
        RECORDING_SCHEDULED,
        RECORDING_PASTPRESENT,
        RECORDING_PROTECTED,
        RECORDABLE,
        AIRS_ON,
        CATCH_UP,
        EXPIRING,
        PROGRESS,
        DOWNLOAD,
        RESTART,
        AVAILABLE_TO_PURCHASE,
        VOD_DISCOUNT,
        RECORDING_SINGLE,
        RECORDING_SERIES,
        RECORDING_SINGLE_PROTECTED,
        SCHEDULED_SINGLE,
        SCHEDULED_SERIES,
        RECORDABLE_SINGLE,
        RECORDABLE_SERIES,
        PARENTAL_LOCKED,
        PARENTAL_UNLOCKED,
        DOWNLOAD_DOWNLOADABLE,
        DOWNLOAD_QUEUE,
        DOWNLOAD_COMPLETED,
        DOWNLOAD_ON_GOING,
        DOWNLOAD_PAUSED;

        BadgeType() {
        }

    }

    // Badge rule constants
    public static final BadgeType[][] RULES_ALL = {
            {EXPIRING, WISHLIST},
            {CATCH_UP, RECORDING_PROTECTED, RECORDING_PASTPRESENT, RECORDING_SCHEDULED, AIRS_ON},
            {PARENTAL_LOCKING, DOWNLOAD}};

    /**
     * Each rule table is a list of rows. badgesForRules takes at most one badge per row, the first
     * entry that resolves, so row order gives display order and order within a row gives priority.
     * With these rows, an expiring and wishlisted purchase shows EXPIRING in the first place and
     * never WISHLIST. This table has the same rows as RULES_ALL and is chosen for
     * RAIL_VIDEO_SERVICES.
     */
    public static final BadgeType[][] RULES_STANDARD = {
            {EXPIRING, WISHLIST},
            {CATCH_UP, RECORDING_PROTECTED, RECORDING_PASTPRESENT, RECORDING_SCHEDULED, AIRS_ON},
            {PARENTAL_LOCKING, DOWNLOAD}};

    /**
     * Chosen for RAIL_SUBSCRIPTION_EXPIRING. Its middle row can yield only a protected single
     * recording, and the last row a lock or download state.
     */
    public static final BadgeType[][] RULES_EXPIRING_ONLY = {{EXPIRING}, {RECORDING_PROTECTED}, {PARENTAL_LOCKING, DOWNLOAD}};

    /**
     * One row only, so a locked rail shows at most one badge, the parental lock state.
     */
    public static final BadgeType[][] RULES_LOCKED_ONLY = {{PARENTAL_LOCKING}};

    /**
     * Expiry first, then lock or download; there is no recording row.
     */
    public static final BadgeType[][] RULES_EXPIRING_LOCKED = {{EXPIRING}, {PARENTAL_LOCKING, DOWNLOAD}};

    /**
     * Used by the download rail: the parental lock state wins over the download state in its
     * single row.
     */
    public static final BadgeType[][] RULES_LOCK_DOWNLOAD = {{PARENTAL_LOCKING, DOWNLOAD}};

    /**
     * Expiry, then lock state; download state is not considered.
     */
    public static final BadgeType[][] RULES_EXPIRING_PARENTAL = {{EXPIRING}, {PARENTAL_LOCKING}};

    /**
     * Matches RULES_ALL except that the first row drops WISHLIST, so catch-up rails never show the
     * wishlist badge.
     */
    public static final BadgeType[][] RULES_PAST_PRESENT_CATCHUP = {{EXPIRING},
            {CATCH_UP, RECORDING_PROTECTED, RECORDING_PASTPRESENT, RECORDING_SCHEDULED, AIRS_ON},
            {PARENTAL_LOCKING, DOWNLOAD}};

    /**
     * For series assets, badgesForContentType strips every rule entry not in this list. Only
     * wishlist and the two recording lookups survive.
     */
    public static final List<BadgeType> PAST_RECORDING_STATES =
            Arrays.asList(BadgeType.RECORDING_PASTPRESENT, RECORDING_SCHEDULED, WISHLIST);
    /**
     * Shared by the wishlist and broadcast rails; the middle row offers only CATCH_UP, so no
     * recording or airing state is shown there.
     */
    public static final BadgeType[][] RULES_WISHLIST_CATCHUP = {
            {EXPIRING, WISHLIST}, {CATCH_UP}, {PARENTAL_LOCKING, DOWNLOAD}};

    /**
     * Lists RECORDING_SCHEDULED before RECORDING_PASTPRESENT, so when both resolve, the scheduled
     * recording takes the middle place; used for the recently watched rail.
     */
    public static final BadgeType[][] RULES_SCHEDULED_FIRST = {
            {EXPIRING, WISHLIST},
            {CATCH_UP, RECORDING_PROTECTED, BadgeType.RECORDING_SCHEDULED, BadgeType.RECORDING_PASTPRESENT, AIRS_ON},
            {PARENTAL_LOCKING, DOWNLOAD}};

    /**
     * Same rows as RULES_SCHEDULED_FIRST; chosen for the currently watching rail.
     */
    public static final BadgeType[][] RULES_SCHEDULED_FIRST_ALT = {
            {EXPIRING, WISHLIST},
            {CATCH_UP, RECORDING_PROTECTED, BadgeType.RECORDING_SCHEDULED, BadgeType.RECORDING_PASTPRESENT, AIRS_ON},
            {PARENTAL_LOCKING, DOWNLOAD}};

    /**
     * The RULES_RECORDED_* tables serve badgesForSlot. Their first row puts RECORDABLE last, so
     * any existing or scheduled recording outranks the offer to record. This one adds RESTART and
     * then the lock state, for live programs.
     */
    public static final BadgeType[][] RULES_RECORDED_RESTART = {
            {BadgeType.RECORDING_PROTECTED, BadgeType.RECORDING_PASTPRESENT, BadgeType.RECORDING_SCHEDULED, BadgeType.RECORDABLE},
            {BadgeType.RESTART},
            {BadgeType.PARENTAL_LOCKING}};

    /**
     * Variant for programs that pass neither isLiveOrAiring nor isNotSeriesOrWatchable: recording
     * state, catch-up, then lock state.
     */
    public static final BadgeType[][] RULES_RECORDED_CATCHUP = {
            {BadgeType.RECORDING_PROTECTED, BadgeType.RECORDING_PASTPRESENT, BadgeType.RECORDING_SCHEDULED, BadgeType.RECORDABLE},
            {CATCH_UP},
            {BadgeType.PARENTAL_LOCKING}};

    /**
     * Recording state then lock state, for assets that pass isNotSeriesOrWatchable.
     */
    public static final BadgeType[][] RULES_RECORDED_LOCKED = {
            {BadgeType.RECORDING_PROTECTED, BadgeType.RECORDING_PASTPRESENT, BadgeType.RECORDING_SCHEDULED, BadgeType.RECORDABLE},
            {BadgeType.PARENTAL_LOCKING}};

    /**
     * Two-row restart variant that badgesForSlot uses when the slot is 2.
     */
    public static final BadgeType[][] RULES_RECORDED_RESTART_ONLY = {
            {BadgeType.RECORDING_PROTECTED, BadgeType.RECORDING_PASTPRESENT, BadgeType.RECORDING_SCHEDULED, BadgeType.RECORDABLE},
            {BadgeType.RESTART}};

    /**
     * Two-row catch-up variant for a slot of 2.
     */
    public static final BadgeType[][] RULES_RECORDED_CATCHUP_ONLY = {
            {BadgeType.RECORDING_PROTECTED, BadgeType.RECORDING_PASTPRESENT, BadgeType.RECORDING_SCHEDULED, BadgeType.RECORDABLE},
            {CATCH_UP}};

    /**
     * Recording state alone, for a slot of 2 when isNotSeriesOrWatchable holds.
     */
    public static final BadgeType[][] RULES_RECORDED_ONLY = {
            {BadgeType.RECORDING_PROTECTED, BadgeType.RECORDING_PASTPRESENT, BadgeType.RECORDING_SCHEDULED, BadgeType.RECORDABLE}};

    /**
     * resolveBadgeType never resolves VOD_DISCOUNT or AVAILABLE_TO_PURCHASE. So through
     * badgesForRules these entries add nothing, and only createBadge can produce those badges.
     */
    public static final BadgeType[][] RULES_WITH_VOD_DISCOUNT = {
            {BadgeType.DOWNLOAD, EXPIRING, VOD_DISCOUNT},
            {BadgeType.CATCH_UP, BadgeType.RECORDING_PROTECTED, BadgeType.RECORDING_PASTPRESENT, BadgeType.RECORDING_SCHEDULED, BadgeType.AVAILABLE_TO_PURCHASE, BadgeType.AIRS_ON},
            {BadgeType.PARENTAL_LOCKING, WISHLIST}};

    /**
     * Same layout with WISHLIST in the first row; its AVAILABLE_TO_PURCHASE entry, like above,
     * only produces a badge through createBadge.
     */
    public static final BadgeType[][] RULES_WITH_AVAILABLE_TO_PURCHASE = {
            {BadgeType.DOWNLOAD, EXPIRING, WISHLIST},
            {BadgeType.CATCH_UP, BadgeType.RECORDING_PROTECTED, BadgeType.RECORDING_PASTPRESENT, BadgeType.RECORDING_SCHEDULED, BadgeType.AVAILABLE_TO_PURCHASE, BadgeType.AIRS_ON},
            {BadgeType.PARENTAL_LOCKING}};

    /**
     * Can be called from any thread: the binding is posted to the main looper and runs after this
     * method returns. A null view is ignored, while an empty or null list makes bindBadges hide
     * the badge container.
     */
    public static void postBadgesToView(final View view, final List<BadgeType> badges, final int badgeFormat) {
        if (view == null) return;

        // A fresh Handler on the main looper is created per call. The lambda captures the list, so
        // later changes to it by the caller are seen when the post runs.
        new Handler(Looper.getMainLooper()).post(() -> bindBadges(badges, view, badgeFormat));
    }

    /**
     * Builds the guide-grid recording and playback statuses for one time slot. Each requested
     * action adds at most one status, in action order. The flags list names statuses to leave out:
     * a flag present suppresses the matching check. timeSlot is cast to ProgramItem, so any other
     * TimeSlot type throws ClassCastException.
     */
    public static List<RecordingInfo.RecordingStatus> buildBadgeList(
            TimeSlot timeSlot,
            Channel channel,
            ConcurrentMap<String, RecordingInfo> recordingSeriesInfoMap,
            ConcurrentMap<String, RecordingInfo> recordingSingleInfoMap,
            List<ProgramFlag> flags,
            RecordingInfo.RecordingAction... recordingActions) {

        final List<RecordingInfo.RecordingStatus> badgeList = new ArrayList<>();

        // Adult programs get an empty list before any action is evaluated, so no recording or
        // catch-up status can leak onto them.
        boolean isAdultAsset = ((ProgramItem)timeSlot).program != null && ((ProgramItem)timeSlot).program.isAdult();

        if (isAdultAsset) {
            return badgeList;
        }

        // A null or empty varargs array means nothing was asked for, and the empty list is
        // returned.
        if (recordingActions != null && recordingActions.length > 0) {
            final ProgramItem programItem = (ProgramItem)timeSlot;
            final Program program = programItem.program;

            for (RecordingInfo.RecordingAction action : recordingActions) {
                RecordingInfo.RecordingStatus status = null;
                switch (action) {
                    case RECORDING:
                        // The RECORDING case treats a null flags list as nothing disabled.
                        List<ProgramFlag> resolvedFlags = flags == null ? new ArrayList<>() : flags;
                        // A program not yet started always reports FUTURE_RECORDING_* rather than
                        // the stored status; a started one reports the status saved in the map
                        // entry.
                        final boolean isFuture = AssetRules.isInFuture(program.getStartDate());
                        // The series entry is keyed by seriesId and the single entry by the asset
                        // key; either is null when no recording of that kind is known.
                        final RecordingInfo seriesRecordingItem = recordingSeriesInfoMap.get(program.seriesId);
                        final RecordingInfo singleRecordingItem = recordingSingleInfoMap.get(DorsafenUtils.getAssetKey(program));

                        // Priority is series recording, then single recording, then recordable,
                        // and each step needs its map entry's flag set. For example, a future
                        // program whose series entry is flagged gives FUTURE_RECORDING_SERIES even
                        // if a single entry exists too.
                        if (!resolvedFlags.contains(ProgramFlag.SERIES_RECORDED) && seriesRecordingItem != null && seriesRecordingItem.flag) { //series recording
                            status = isFuture ? RecordingInfo.RecordingStatus.FUTURE_RECORDING_SERIES : seriesRecordingItem.status;
                        } else if (!resolvedFlags.contains(ProgramFlag.RECORDED) && singleRecordingItem != null && singleRecordingItem.flag) { //single recording
                            status = isFuture ? RecordingInfo.RecordingStatus.FUTURE_RECORDING_SINGLE : singleRecordingItem.status;
                        } else if (!resolvedFlags.contains(ProgramFlag.RECORDABLE) && AssetRules.canRecord(program) &&
                                AssetRules.canRecordChannel(channel)) {
                            // A series is offered for series recording only when no series entry
                            // exists at all. If one exists but is unflagged, the single check
                            // below decides, giving RECORDABLE_SINGLE when there is no single
                            // entry.
                            if (program.isSeries() && seriesRecordingItem == null) { //series recordable
                                status = RecordingInfo.RecordingStatus.RECORDABLE_SERIES;
                            } else if (singleRecordingItem == null) { //single recordable
                                status = RecordingInfo.RecordingStatus.RECORDABLE_SINGLE;
                            }
                        }
                        break;
                    case CATCHUP_PAST_FUTURE:
                        // Catch-up is checked only for programs that are neither live nor airing.
                        // It calls catchUpBadge with the GDPR time window ignored and without
                        // re-checking channel state.
                        if (!flags.contains(ProgramFlag.CATCHUP) && !AssetRules.isLiveOrAiring(program)) {
                            BadgeUI catchUpBadge = catchUpBadge(programItem.program, true, false);
                            if (catchUpBadge != null && catchUpBadge.type != null && catchUpBadge.type == CATCH_UP) {
                                status = RecordingInfo.RecordingStatus.CATCHUP;
                            }
                        }
                        break;
                    case RESTART:
                        // Restart status depends only on restartBadge, which needs a playable live
                        // stream for the program.
                        if (!flags.contains(ProgramFlag.RESTART)) {
                            BadgeUI restartBadge = restartBadge(programItem.program);
                            if (restartBadge != null && restartBadge.type != null && restartBadge.type == BadgeType.RESTART) {
                                status = RecordingInfo.RecordingStatus.RESTART;
                            }
                        }
                        break;
                }

                // Actions that matched nothing leave status null and are skipped, so the list
                // never holds nulls.
                if (status != null) {
                    badgeList.add(status);
                }
            }
        }
        return badgeList;
    }


    /**
     * Gives a CATCH_UP badge, dated at the program start, only to Program instances that are not
     * live or airing and for which AssetRules.getRestrictions returns no restrictions. Both flags
     * are passed straight to that check; any other asset type gives null.
     */
    public static BadgeUI catchUpBadge(final Asset program, final boolean ignoreGdprTime,
            final boolean reCheckChannelState) {
        BadgeUI result = null;

        if (program instanceof Program && !AssetRules.isLiveOrAiring(program)
                && AssetRules.getRestrictions(program, ignoreGdprTime, reCheckChannelState).isEmpty()) {
            result = new BadgeUI(BadgeType.CATCH_UP, AppUtils.getStringRes(R.string.badge_text_catch_up),
                    Program.class.cast(program).startDate);
        }

        return result;
    }


    /**
     * Verifies if asset is about to expire. If yes then create a Badge item
     * If not just return null.
     *
     * @param program
     *         the asset to check (purchase, recording, catch up program or download)
     */

    public static BadgeUI expiryBadge(Asset program) {
        // The instanceof checks run in order Purchase, Recording, Program, download. Recording is
        // tested before Program, so a recording never takes the catch-up path.
        PurchaseType purchaseType = null;
        // -1 stands for no known expiry; it is only replaced by a branch that finds the asset's
        // end or expiry time.
        long expirationDate = -1;
        String expireLabel = null;
        BadgeUI expiringBadge = null;

        if (program instanceof Purchase) {
            Purchase purchase = (Purchase) program;

            expirationDate = purchase.endDate;
            // Only purchases and rentals can expire here; any other subscription type leaves
            // purchaseType null, and no badge is made.
            switch (purchase.subscriptionType) {
                case PURCHASE:
                    purchaseType = PurchaseType.PURCHASE;
                    expireLabel = AppUtils.getStringRes(R.string.badge_text_expiring_from_purchases);
                    break;
                case RENTAL:
                    purchaseType = PurchaseType.RENTAL;
                    expireLabel = AppUtils.getStringRes(R.string.badge_text_expiring_from_rentals);
                    break;
            }
            if (purchaseType != null && GdprHelper.isAboutToExpire(purchaseType, -1, expirationDate)) {
                // The label fills the expiring template with the source text and the remaining
                // time. The badge carries expirationDate, which addBadge uses to keep the earlier
                // of two badges in a section.
                expiringBadge = new BadgeUI(BadgeType.EXPIRING, IntentFactory.formatString(
                        AppUtils.getStringRes(R.string.badge_text_expiring),
                        expireLabel,
                        AppUtils.formatRemainingTime(purchaseType, expirationDate)), expirationDate);
            }
        } else if (program instanceof Recording) {
            Recording recording = Recording.class.cast(program);
            final long startDate = recording.startDate;

            expirationDate = recording.expirationDate;
            // A recording that has not started yet never gets an expiry badge.
            if (AssetRules.isInFuture(startDate)) {
                //Do nothing
            } else if (GdprHelper.isAboutToExpire(PurchaseType.RECORDING, startDate, expirationDate)) {
                expiringBadge = new BadgeUI(BadgeType.EXPIRING, IntentFactory.formatString(
                        AppUtils.getStringRes(R.string.badge_text_expiring),
                        AppUtils.getStringRes(R.string.badge_text_expiring_from_recordings),
                        AppUtils.formatRemainingTime(PurchaseType.RECORDING, expirationDate)));
            } else if (!AssetRules.isInFuture(startDate) && GdprHelper.isAboutToExpire(PurchaseType.RECORDING, startDate, expirationDate)) {
                expiringBadge = new BadgeUI(BadgeType.EXPIRING, IntentFactory.formatString(
                        AppUtils.getStringRes(R.string.badge_text_expiring),
                        AppUtils.getStringRes(R.string.badge_text_expiring_from_recordings),
                        AppUtils.formatRemainingTime(PurchaseType.RECORDING, expirationDate)));
            }
        } else if (program instanceof Program) {
            final Program epg = Program.class.cast(program);
            final long startDate = epg.startDate;

            expirationDate = epg.endDate;
            // Only programs watchable as catch-up (no restrictions, GDPR time ignored) qualify.
            // Their broadcast end date is passed to GdprHelper as the expiry for the CATCHUP
            // window.
            if (AssetRules.hasNoRestrictions(program, true)) { //CATCH UP
                if (GdprHelper.isAboutToExpire(PurchaseType.CATCHUP, startDate, expirationDate)) {
                    expiringBadge = new BadgeUI(BadgeType.EXPIRING, IntentFactory.formatString(
                            AppUtils.getStringRes(R.string.badge_text_expiring),
                            AppUtils.getStringRes(R.string.badge_text_expiring_from_catch_up),
                            AppUtils.formatRemainingTime(PurchaseType.CATCHUP, expirationDate)), expirationDate);
                }
            }
        } else if (program.isADownload()) {
            // For downloads the expiry comes from GdprHelper.getExpiryTimestamp, and -1 means none
            // is known.
            final DownloadAsset download = (DownloadAsset) program;
            expirationDate = GdprHelper.getExpiryTimestamp(download);
            // Reaching the play count limit takes precedence over time expiry and shows the
            // play-limit text; the remaining-time check is only made when plays are still allowed.
            if (download.isBlockedByPlayCount()) {
                expiringBadge = new BadgeUI(BadgeType.EXPIRING,
                        AppUtils.getStringRes(R.string.badge_text_expiring_play_limit_reached), expirationDate);
            } else if (expirationDate != -1 && GdprHelper.isAboutToExpire(PurchaseType.DOWNLOAD, -1, expirationDate)) { //DOWNLOADS
                expiringBadge = new BadgeUI(BadgeType.EXPIRING, IntentFactory.formatString(
                        AppUtils.getStringRes(R.string.badge_text_expiring),
                        AppUtils.getStringRes(R.string.badge_text_expiring_from_downloads),
                        AppUtils.formatRemainingTime(PurchaseType.DOWNLOAD, expirationDate)), expirationDate);
            }
        }

        return expiringBadge;
    }


    /**
     * Maps the two AccessControlManager lock checks onto lock badge types. When
     * isAnyAssetLocked(list, false) is false the result is PARENTAL_LOCKED. Otherwise the result
     * is PARENTAL_UNLOCKED when the check with true passes, and null when neither holds, which
     * means no lock badge.
     */
    public static BadgeType parentalLockState(List<Asset> list) {
        if (!AccessControlManager.isAnyAssetLocked(list, false)) {
            return PARENTAL_LOCKED;
        } else if (AccessControlManager.isAnyAssetLocked(list, true)) {
            return PARENTAL_UNLOCKED;
        }

        return null;
    }

    /**
     * Builds the recording badge for a program. Past and future choose which broadcasts the caller
     * wants, and exclusion turns off the scheduled-series shortcut. Null is returned when
     * recordings are disabled or the asset is not a Program. Apart from that shortcut, only
     * Recording instances get a badge. seriesRecordings must not be null, since it is always read.
     */
    public static BadgeUI seriesRecordingBadge(final Asset program, Map<String, SeriesRecording> seriesRecordings, final boolean past, boolean future, boolean exclusion) {
        BadgeUI badge = null;

        if (!RECORDINGS_ENABLED) {
            return badge;
        }

        if (program instanceof Program) {
            final long startDate = Program.class.cast(program).startDate;
            final boolean isFuture = AssetRules.isInFuture(startDate);
            final boolean isLive = AssetRules.isAiringNow(startDate, program.duration);
            final String seriesId = program.seriesId;
            final SeriesRecording seriesRecording = seriesRecordings.get(seriesId);

            // The series badge is only available when the series recording passes the
            // isContentBlocked check with the show option, and the series id is not empty.
            boolean isParentalUnblocked = AccessControlManager.isContentBlocked(seriesRecording, Collections.singletonList(ParentalValueOption.Option.show));
            boolean seriesRecordingAvailable = !TextUtils.isEmpty(seriesId) && seriesRecording != null && isParentalUnblocked;

            // Shortcut for scheduled lookups: any program of a recorded series gets
            // SCHEDULED_SERIES, whether or not it is a Recording or has already started. This
            // holds as long as the caller asked only for future and did not pass exclusion.
            if (future && !past && seriesRecordingAvailable && !exclusion) {
                return new BadgeUI(BadgeType.SCHEDULED_SERIES, AppUtils.getStringRes(R.string.badge_text_series_recorded), startDate);
            } else if (isFuture && !future) {
                return badge;
            } else if (!isFuture && !past) {
                return badge;
            }

            // Past this point only Recording instances produce a badge; other programs fall
            // through to null.
            if (program instanceof Recording) {
                if (seriesRecordingAvailable) {
                    String label = AppUtils.getStringRes(R.string.badge_text_series_recorded);
                    BadgeType action;

                    // A future series recording shows its start through RECORDING_ON_FORMAT as
                    // SCHEDULED_SERIES. A started one is RECORDING_SERIES, labelled with the
                    // series-recording text while it airs and the series-recorded text afterwards.
                    if (isFuture) {
                        label = DurationFormatter.formatSeconds(startDate, RECORDING_ON_FORMAT);
                        action = BadgeType.SCHEDULED_SERIES;
                    } else {
                        action = RECORDING_SERIES;
                        if (isLive) {
                            label = AppUtils.getStringRes(R.string.badge_text_series_recording);
                        }
                    }

                    badge = new BadgeUI(action, label, startDate);

                } else if (AccessControlManager.isContentBlocked(program, Collections.singletonList(ParentalValueOption.Option.show))) {
                    BadgeUI timerBadge = null;
                    // The single-recording label starts as the recorded date and is replaced by
                    // the RECORDING_ON_FORMAT date for future recordings, or by the
                    // RECORDING_FORMAT date while airing.
                    String label = DurationFormatter.formatSeconds(startDate, RECORDED_FORMAT);
                    BadgeType action;

                    if (isFuture) {
                        label = DurationFormatter.formatSeconds(startDate, RECORDING_ON_FORMAT);
                        action = SCHEDULED_SINGLE;
                    } else {
                        action = RECORDING_SINGLE;
                        if (isLive) {
                            label = DurationFormatter.formatSeconds(startDate, RECORDING_FORMAT);
                        }
                    }

                    timerBadge = new BadgeUI(action, label, startDate);

                    badge = timerBadge;
                }
            }

        }

        return badge;
    }


    /**
     * A RESTART badge is given to programs whose live stream AssetRules allows to play, dated at
     * the program start; the label reuses the catch-up text.
     */
    public static BadgeUI restartBadge(final Asset asset) {
        BadgeUI badge = null;

        if (asset instanceof Program && AssetRules.canPlayLiveStream(asset)) {
            badge = new BadgeUI(BadgeType.RESTART, AppUtils.getStringRes(R.string.badge_text_catch_up),
                    ((Program)Program.class.cast(asset)).startDate);
        }

        return badge;
    }

    /**
     * Turns one rule entry into a concrete badge type, or null. Precomputed attributes come first,
     * and some entries fall back to AssetRules checks on the asset. disabledItems lists flags the
     * caller switched off. statusInfo must not be null; badgesForRules passes an empty attributes
     * object in its place.
     */
    public static BadgeType resolveBadgeType(final ProgramAttributes statusInfo,
                                             final Asset asset,
                                             final BadgeType badgeType,
                                             List<ProgramFlag> disabledItems) {

        BadgeType type = null;

        // A null list becomes empty so the contains checks below need no null guard.
        if (disabledItems == null) disabledItems = new ArrayList<>();

        switch (badgeType) {
            case PARENTAL_LOCKING:
                // Parental lock state, unless locked badges are disabled
                if (!disabledItems.contains(ProgramFlag.LOCKED)) {
                    // The asset is wrapped in a one-element list because parentalLockState works
                    // on lists.
                    type = parentalLockState(Collections.singletonList(asset));
                }
                break;
            case AIRS_ON:
                // Only non-recording programs that are live, airing or still to come resolve to
                // AIRS_ON; unlike createBadge, no label or date is built here.
                final boolean isProgram = asset instanceof Program;
                if (isProgram &&
                        !(asset instanceof Recording)) {
                    long timer = ((Program) asset).startDate;
                    if (AssetRules.isLiveOrAiring(asset) || AssetRules.isInFuture(timer)) {
                        type = AIRS_ON;
                    }
                }
                break;
            case RESTART:
                if (!disabledItems.contains(ProgramFlag.RESTART)) {
                    // A RESTART attribute wins outright; without it, restartBadge decides from the
                    // asset's live stream.
                    if (statusInfo.containsKey(ProgramAttribute.RESTART)) {
                        type = BadgeType.RESTART;
                    } else if (asset instanceof Program && restartBadge((Program) asset) != null) {
                        type = BadgeType.RESTART;
                    }
                }
                break;
            case RECORDING_PROTECTED:
                if (!disabledItems.contains(ProgramFlag.PROTECTED_RECORDING)) {
                    // The PROTECTED attribute value is compared, as a string, with
                    // RecordingType.SINGLE. A value of SERIES, or no attribute, leaves
                    // isSingleType false and resolves nothing.
                    String type1 = "";
                    boolean isSingleType = false;
                    if (statusInfo.containsKey(ProgramAttribute.PROTECTED)) {
                        type1 = String.valueOf(statusInfo.get(ProgramAttribute.PROTECTED));
                        isSingleType = RecordingType.SINGLE.toString().equals(type1);
                    }
                    if (isSingleType && RECORDINGS_ENABLED && !statusInfo.isSingleRecordingDisabled()) {
                        type = RECORDING_SINGLE_PROTECTED;
                    }
                }
                break;
            case RECORDING_PASTPRESENT:
                // The recordings attribute gives the past or present recording type. SERIES gives
                // RECORDING_SERIES unless series recording is disabled. Any other non-null type
                // gives RECORDING_SINGLE unless single recording is disabled; a disabled series
                // does not fall back to single.
                RecordingType recType = statusInfo.getRecordings();

                if (recType != null && RECORDINGS_ENABLED) {
                    if (!disabledItems.contains(ProgramFlag.SERIES_RECORDED) && recType == RecordingType.SERIES &&
                            !statusInfo.isSeriesRecordingDisabled()) {
                        type = RECORDING_SERIES;
                    } else if (!disabledItems.contains(ProgramFlag.RECORDED) && recType != RecordingType.SERIES &&
                            !statusInfo.isSingleRecordingDisabled()) {
                        type = RECORDING_SINGLE;
                    }
                }
                break;

            case RECORDING_SCHEDULED:
                RecordingType recState = null;

                // The future recording attribute is ignored while a GET_RECORDINGS sync is
                // running, so nothing shows until the sync ends. valueOf throws
                // IllegalArgumentException if the stored value is not a RecordingType name.
                if (statusInfo.containsKey(ProgramAttribute.FUTURE_RECORDING) &&
                        !SyncManager.getInstance().isInProgress(BatchRequestType.GET_RECORDINGS))
                    recState = RecordingType.valueOf(String.valueOf(statusInfo.get(ProgramAttribute.FUTURE_RECORDING)));

                if (recState != null && RECORDINGS_ENABLED) {
                    if (!disabledItems.contains(ProgramFlag.SERIES_RECORDED) && recState == RecordingType.SERIES &&
                            !statusInfo.isSeriesRecordingDisabled()) {
                        type = SCHEDULED_SERIES;
                    } else if (!disabledItems.contains(ProgramFlag.RECORDED) && recState != RecordingType.SERIES &&
                            !statusInfo.isSingleRecordingDisabled()) {
                        type = SCHEDULED_SINGLE;
                    }
                }
                break;

            case RECORDABLE:
                if (asset instanceof Program && RECORDINGS_ENABLED && !disabledItems.contains(ProgramFlag.RECORDABLE)) {
                    boolean isRecordable;

                    // A missing RECORDABLE attribute means not recordable; no fallback to asset
                    // rules as in createBadge.
                    if (statusInfo.containsKey(ProgramAttribute.RECORDABLE)) {
                        isRecordable = Boolean.parseBoolean(String.valueOf(statusInfo.get(ProgramAttribute.RECORDABLE)));
                    } else {
                        isRecordable = false;
                    }

                    // Programs whose end date has passed are never offered for recording. A series
                    // with series recording disabled falls back to RECORDABLE_SINGLE when single
                    // recording is allowed.
                    if (isRecordable && !AssetRules.isPast(((Program) asset).endDate)) {
                        if (asset.isSeries() && !statusInfo.isSeriesRecordingDisabled()) {
                            type = RECORDABLE_SERIES;
                        } else if (!statusInfo.isSingleRecordingDisabled()) {
                            type = RECORDABLE_SINGLE;
                        }
                    }
                }
                break;
            case CATCH_UP:
                if (!disabledItems.contains(ProgramFlag.CATCHUP)) {
                    // A CATCHUP attribute resolves at once; otherwise a program with no
                    // restrictions, GDPR time not ignored, still counts as catch-up.
                    if (statusInfo.containsKey(ProgramAttribute.CATCHUP)) {
                        type = BadgeType.CATCH_UP;
                    } else if (asset instanceof Program &&
                            AssetRules.hasNoRestrictions(Program.class.cast(asset), false)) {
                        type = BadgeType.CATCH_UP;
                    }
                }
                break;

            case EXPIRING:
                if (statusInfo.getExpiringPurchase() != null) { //Expiring purchase has priority
                    type = BadgeType.EXPIRING;
                } else {
                    PurchaseType purchaseType;
                    long expirationDate;
                    long startDate = 0;
                    // Purchases skip the start-date test below, since they have no broadcast
                    // start.
                    final boolean isPurchase = asset instanceof Purchase;

                    if (isPurchase) {
                        Purchase purchase = Purchase.class.cast(asset);
                        expirationDate = purchase.endDate;
                        // Here every subscription type other than PURCHASE is treated as a rental,
                        // whereas expiryBadge gives no badge for other types.
                        purchaseType = ((Purchase) asset).subscriptionType == PurchaseType2.PURCHASE
                                ? PurchaseType.PURCHASE : PurchaseType.RENTAL;

                    } else if (asset instanceof Recording) {
                        startDate = Recording.class.cast(asset).startDate;
                        expirationDate = Recording.class.cast(asset).expirationDate;

                        purchaseType = PurchaseType.RECORDING;
                    } else if (asset instanceof Program && AssetRules.hasNoRestrictions(Program.class.cast(asset), true)) {
                        startDate = Program.class.cast(asset).startDate;
                        expirationDate = Program.class.cast(asset).endDate;

                        purchaseType = PurchaseType.CATCHUP;
                    } else if (asset instanceof DownloadAsset) {
                        if (asset instanceof DownloadPurchase) {
                            expirationDate = DownloadPurchase.class.cast(asset).endDate;
                        } else if (asset instanceof DownloadProgram) {
                            startDate = DownloadProgram.class.cast(asset).startDate;
                            expirationDate = DownloadProgram.class.cast(asset).endDate;
                        } else {
                            startDate = -1;
                            expirationDate = -1;
                        }

                        purchaseType = PurchaseType.DOWNLOAD;
                    } else {
                        purchaseType = null;
                        startDate = -1;
                        expirationDate = -1;
                    }

                    // A badge needs a known expiry and either a known start that is not in the
                    // future, or a purchase. For example, a recording that starts tomorrow fails
                    // the start test, and a DownloadAsset of no listed subtype keeps -1 and never
                    // expires here.
                    if (expirationDate != -1 && ((startDate != -1 && !AssetRules.isInFuture(startDate))
                                    || (isPurchase)) && GdprHelper.isAboutToExpire(purchaseType, startDate, expirationDate)) {
                        type = BadgeType.EXPIRING;
                    }
                }
                break;

            case DOWNLOAD:
                // No DOWNLOAD attribute gives no badge; a DownloadState2 value maps to its state
                // badge, and any other value means downloadable.
                Object downloadState = statusInfo.get(ProgramAttribute.DOWNLOAD);
                if (downloadState != null) {
                    if (downloadState instanceof DownloadState2) {
                        switch ((DownloadState2) downloadState) {
                            case Queued:
                                type = DOWNLOAD_QUEUE;
                                break;
                            case Downloading:
                                type = DOWNLOAD_ON_GOING;
                                break;
                            case Completed:
                                type = DOWNLOAD_COMPLETED;
                                break;
                            case Paused:
                            case Paused_System:
                                type = DOWNLOAD_PAUSED;
                                break;
                            // States not listed, such as new or failed ones, are shown as
                            // downloadable.
                            default:
                                type = DOWNLOAD_DOWNLOADABLE;
                                break;
                        }
                    } else {
                        type = DOWNLOAD_DOWNLOADABLE;
                    }
                }
                break;
            case WISHLIST:
                if (!disabledItems.contains(ProgramFlag.WISHLIST)) {
                    boolean hasWishlist = statusInfo.containsKey(ProgramAttribute.WISHLIST);
                    // Ignore the wishlist attribute while the wishlist is still being fetched
                    hasWishlist = hasWishlist && !SyncManager.getInstance().isInProgress(BatchRequestType.GET_WISHLIST);
                    if (hasWishlist) {
                        type = WISHLIST;
                    }
                }
                break;

            // These types are never resolved from attributes, so rule sets containing them only
            // gain badges through createBadge.
            case VOD_DISCOUNT:
            case AVAILABLE_TO_PURCHASE:
            case PROGRESS:
            default:
                break;
        }
        return type;
    }

    /**
     * Builds a full BadgeUI with label and date from the asset and the caller's data, not from
     * attributes. Each selector uses only its own inputs: channel and both recording maps for
     * RECORDABLE, the series map for the recording cases, and watchProgressMap for PROGRESS.
     * wishlist, buttonsStateMap and itemPrices feed their matching cases, and ignoreRecording
     * becomes the exclusion flag. Selectors without a case, such as PARENTAL_LOCKING, give null.
     */
    public static BadgeUI createBadge(final BadgeType art,
                                     final Asset asset,
                                     final Channel channel,
                                     final Map<String, Recording> recordingsMap,
                                     final Map<String, SeriesRecording> seriesRecordingMap,
                                     final Map<String, List<Bookmark>> watchProgressMap,
                                     final Pair<Asset, Boolean> wishlist,
                                     final boolean ignoreRecording,
                                     final Map<AssetActions.ButtonType, Boolean> buttonsStateMap,
                                     final List<ItemPrice> itemPrices) {

        BadgeType type = null;
        long time = -1;
        String label = null;
        BadgeUI result = null;

        switch (art) {
            case EXPIRING:
                result = expiryBadge(asset);
                break;
            case CATCH_UP:
                result = catchUpBadge(asset, true, false);
                break;
            case AIRS_ON:
                //If the content is Program then check if recording as well.
                //Check if live or airing or future, otherwise don't set anything
                if (!(asset instanceof Program) ||
                        asset instanceof Recording) {
                    break;
                }
                time = Program.class.cast(asset).startDate;
                // Live or airing is checked first, so a running program reads as airing now. A
                // future one shows its start through AIRS_ON_FORMAT, and a past one gets no badge.
                if (AssetRules.isLiveOrAiring(asset)) {
                    type = AIRS_ON;
                    label = AppUtils.getStringRes(R.string.badge_text_airing_now);
                } else if (AssetRules.isInFuture(time)) {
                    type = AIRS_ON;
                    label = DurationFormatter.formatSeconds(time, AIRS_ON_FORMAT);
                }

                if (type == null) {
                    break;
                }
                result = new BadgeUI(type, label, time);
                break;
            case RESTART:
                result = restartBadge(asset);
                break;
            case PROGRESS:
                // -1 marks progress as unknown, so the bookmark is tried next.
                int percentage = -1;
                // Live programs use the airing progress, anything else the watch bookmark
                if (asset instanceof Program && !(asset instanceof Recording)) {
                    time = Program.class.cast(asset).startDate;

                    if (AssetRules.isAiringNow(time, asset.duration)) {
                        // A program airing now shows how far the broadcast has run, from its
                        // duration and start time, rather than the viewer's position.
                        percentage = RailViewUtils.getProgressPercent(asset.duration, time);
                    }
                }

                if (percentage == -1) {
                    // The bookmark is the fallback for recordings, VOD and non-airing programs.
                    // first tells whether a bookmark was found, and second is its position.
                    final Pair<Boolean, Long> watchProgress = RailViewUtils.getBookmarkResult(asset, watchProgressMap);
                    if (watchProgress.first) {
                        percentage = DorsafenUtils.getWatchProgressPercent(asset, watchProgress.second);
                    }
                }

                // Zero progress and live pay-per-view assets show no progress bar.
                if (percentage > 0 && !asset.isLivePPV()) {
                    result = new BadgeUI(PROGRESS, percentage);
                }
                break;
            case DOWNLOAD:
                if (asset != null) {
                    if (asset instanceof DownloadAsset) {
                        // A completed download is labelled and dated with the current time, not
                        // the completion time. Paused, queued and running downloads carry their
                        // progress, and any other state gives null.
                        int downloadProgress = ((DownloadAsset) asset).getProgress();
                        switch (((DownloadAsset) asset).getState()) {
                            case Completed:
                                String timerString = DurationFormatter.formatSeconds(TimeSync.getTimeCache().currentSeconds(), DOWNLOAD_COMPLETED_FORMAT);
                                result = new BadgeUI(DOWNLOAD_COMPLETED, timerString, TimeSync.getTimeCache().currentSeconds());
                                break;
                            case Paused:
                            case Paused_System:
                                result = new BadgeUI(BadgeType.DOWNLOAD_PAUSED, false, downloadProgress);
                                break;
                            case Queued:
                                result = new BadgeUI(BadgeType.DOWNLOAD_QUEUE, false, downloadProgress);
                                break;
                            case Downloading:
                                result = new BadgeUI(BadgeType.DOWNLOAD_ON_GOING, false, downloadProgress);
                                break;
                        }
                    } else if (AssetRules.canDownload(asset)) {
                        // An asset not yet downloaded but allowed to download gets the
                        // downloadable badge with progress -1.
                        result = new BadgeUI(BadgeType.DOWNLOAD_DOWNLOADABLE, false, -1);
                    }
                }
                break;

            case RECORDING_PROTECTED:
                // Only protected recordings qualify. The past-recording badge is reused, and a
                // single or series result is retyped to RECORDING_SINGLE_PROTECTED on the returned
                // object itself.
                if (!(asset instanceof Recording) || !((Recording) asset).isAssetProtected) {
                    break;
                }
                final BadgeUI recordingBadge = seriesRecordingBadge(asset, seriesRecordingMap, true, false, true);
                if (recordingBadge != null && (recordingBadge.type == RECORDING_SINGLE || recordingBadge.type == RECORDING_SERIES)) {
                    recordingBadge.type = RECORDING_SINGLE_PROTECTED;
                    result = recordingBadge;
                }
                break;
            case RECORDING_SCHEDULED:
                // The scheduled lookup passes ignoreRecording as exclusion, which turns off the
                // scheduled-series shortcut in seriesRecordingBadge.
                result = seriesRecordingBadge(asset, seriesRecordingMap, false, true, ignoreRecording);
                break;
            case RECORDING_PASTPRESENT:
                result = seriesRecordingBadge(asset, seriesRecordingMap, true, false, ignoreRecording);
                break;

            case RECORDABLE:
                // Series recording is offered when the asset is a series whose id is not in
                // seriesRecordingMap; otherwise single recording is offered when its key is not in
                // recordingsMap. Both maps must be non-null. For example, an episode of an already
                // recorded series that is itself unrecorded gets RECORDABLE_SINGLE.
                if (AssetRules.canRecord(asset) && AssetRules.canRecordChannel(channel)) {
                    final String seriesId = asset.seriesId;
                    final String assetId = DorsafenUtils.getAssetKey(asset);

                    final boolean seriesRecordable = asset.isSeries() && !TextUtils.isEmpty(seriesId) &&
                            !seriesRecordingMap.containsKey(seriesId);
                    final boolean singleRecordable = !TextUtils.isEmpty(assetId) && !recordingsMap.containsKey(assetId);

                    if (seriesRecordable) {
                        result = new BadgeUI(RECORDABLE_SERIES, null, ((Program) asset).startDate);
                    } else if (singleRecordable) {
                        result = new BadgeUI(RECORDABLE_SINGLE, null, ((Program) asset).startDate);
                    }
                }

                break;
            case WISHLIST:
                // The pair's second value says whether the item is wishlisted; a null pair means
                // not wishlisted.
                boolean isWishlisted = (wishlist != null) && wishlist.second;
                if (isWishlisted) {
                    type = WISHLIST;
                    label = AppUtils.getStringRes(R.string.badge_text_added_to_wishlist);

                    result = new BadgeUI(type, label);
                }
                break;
            case AVAILABLE_TO_PURCHASE:
                // A null button map or the purchase badge feature being off gives no badge.
                if (buttonsStateMap == null || !PURCHASE_BADGE_ENABLED) {
                    break;
                }
                // Entries are walked in the map's iteration order, and the first enabled button
                // with a known label wins. label is reset to empty for each enabled entry, so an
                // unmapped button type cannot keep a previous label.
                for (Map.Entry<AssetActions.ButtonType, Boolean> entry : buttonsStateMap.entrySet()) {
                    if (entry.getValue()) {
                        //Is available to purchase - set the label depending on the button type
                        label = "";
                        switch (entry.getKey()) {
                            case SUBSCRIBE:
                                label = AppUtils.getStringRes(R.string.badge_text_subscribe);
                                break;
                            case BUY:
                            case BUNDLE_BUY:
                                label = AppUtils.getStringRes(R.string.badge_text_purchased);
                                break;
                            case RENT:
                            case BUNDLE_RENT:
                                label = AppUtils.getStringRes(R.string.badge_text_rent);
                                break;
                        }
                        // This break leaves the entry loop; the breaks inside the switch only end
                        // the switch.
                        if (!TextUtils.isEmpty(label)) {
                            break;
                        }
                    }
                }

                // label is still null when no button was enabled, or empty when the enabled ones
                // had no mapped text; both cases end with no badge.
                if (TextUtils.isEmpty(label)) {
                    break; //There is no button available, early exit!
                }

                result = new BadgeUI(AVAILABLE_TO_PURCHASE, label);

                break;
            case VOD_DISCOUNT:
                if (!VOD_DISCOUNT_ENABLED || itemPrices == null || itemPrices.isEmpty()) {
                    break;
                }

                int maxDiscount = 0;
                String currencyString;
                // One price shows its currency sign, full price and discount percentage. Several
                // prices show only the largest discount: for 10, 25 and 15 percent, maxDiscount
                // ends at 25. Because it starts at 0, negative discounts are never chosen.
                if (itemPrices.size() == 1) {
                    ItemPrice price = itemPrices.get(0);
                    currencyString = "" + price.fullPrice.currency.currencySign;
                    label = IntentFactory.formatString(
                            AppUtils.getStringRes(R.string.badge_text_discount_single_option),
                            currencyString,
                            RailViewUtils.formatPrice(price.fullPrice.price),
                            "" + price.vodDiscountPercentage);
                } else {
                    for (ItemPrice itemPrice : itemPrices) {
                        if (itemPrice.vodDiscountPercentage > maxDiscount) {
                            maxDiscount = itemPrice.vodDiscountPercentage;
                        }
                    }
                    label = IntentFactory.formatString(
                            AppUtils.getStringRes(R.string.badge_text_discount_multi_option),
                            "" + maxDiscount);
                }

                // Guards against a template that formats to empty text.
                if (TextUtils.isEmpty(label)) {
                    break; // No label defined, early exit!
                }

                result = new BadgeUI(VOD_DISCOUNT, label);
                break;
        }

        return result;
    }

    /**
     * Resolves a rule table into at most limit badge types, one per row at most, in row order. A
     * null asset or null rules gives null rather than an empty list. limit is compared for
     * equality only after each row is done.
     */
    public static List<BadgeType> badgesForRules(final ProgramAttributes statusInfo,
                                                 final Asset asset,
                                                 final BadgeType[][] rules,
                                                 int limit,
                                                 List<ProgramFlag> disabledItems) {


        if (asset == null || rules == null) {
            return null;
        }

        // A null statusInfo is replaced with empty attributes, so only the asset-based fallbacks
        // in resolveBadgeType can match.
        ProgramAttributes info = statusInfo != null ? statusInfo : new ProgramAttributes();

        List<BadgeType> list = null;

        asset.getTitle();

        list = new ArrayList<>();

        for (BadgeType[] rulesPriorities : rules) {
            List<BadgeType> typeList = new ArrayList<>();

            for (BadgeType badgeType : rulesPriorities) {
                BadgeType badgeResolvedType = resolveBadgeType(info, asset, badgeType, disabledItems);

                if (badgeResolvedType != null) {
                    typeList.add(badgeResolvedType);
                }

                // The scan of a row stops at its first resolved entry, so typeList never holds
                // more than one type.
                if (typeList.size() == 1) {
                    break;
                }
            }

            if (typeList.size() > 0) {
                // Copies that one resolved type into the result.
                for (int i = 0; i < 1; i++) {
                    list.add(typeList.get(i));
                }
            }

            // Once the result holds limit types, later rows are not evaluated. For example, with
            // RULES_ALL and limit 2, an expiring catch-up program stops after the second row.
            if (list.size() == limit) {
                break;
            }
        }

        return list;
    }

    /**
     * Keeps the Asset instances of the input in their order and drops every other content object;
     * a null input gives an empty list, never null.
     */
    public static List<Asset> filterAssets(List<? extends BaseContentObject> items) {
        List<Asset> assets = new ArrayList<>();

        if (items == null) {
            return assets;
        }

        for (BaseContentObject bc : items) {
            if (bc instanceof Asset) {
                assets.add((Asset) bc);
            }
        }

        return assets;
    }

    /**
     * Applies the badge rules matching the given rail type to the provided Asset.
     *
     * @param statusInfo the status attributes of the asset
     * @param asset      the asset to get the badges for
     * @param railType   the type of the rail showing the asset
     * @return the resolved badge types, at most three
     */
    public static List<BadgeType> badgesForContentType(final ProgramAttributes statusInfo,
                                                       final Asset asset,
                                                       final RailType railType) {
        // The default label sits on the first case, so any rail type not listed gets RULES_ALL; a
        // null railType throws NullPointerException at the switch.
        BadgeType[][] rules = RULES_ALL;
        List<BadgeType> badges;

        switch (railType) {
            default:
            case RAIL_PPV:
            case RAIL_GENERIC_RESOURCE:
                rules = RULES_ALL;
                break;
            case RAIL_CATCHUP:
                rules = RULES_PAST_PRESENT_CATCHUP;
                break;
            case RAIL_SUBSCRIPTION_EXPIRING_AND_LOCKED:
                rules = RULES_EXPIRING_LOCKED;
                break;
            case RAIL_LOCKED:
                rules = RULES_LOCKED_ONLY;
                break;
            case RAIL_SUBSCRIPTION_EXPIRING:
                rules = RULES_EXPIRING_ONLY;
                break;
            case WISHLIST_RAIL:
            case RAIL_BROADCAST:
                rules = RULES_WISHLIST_CATCHUP;
                break;
            case RAIL_VIDEO_SERVICES:
                rules = RULES_STANDARD;
                break;
            case DOWNLOAD_RAIL:
                rules = RULES_LOCK_DOWNLOAD;
                break;
            case RAIL_RECENTLY_WATCHED:
                rules = RULES_SCHEDULED_FIRST;
                break;
            case RAIL_CURRENTLY_WATCHING:
                rules = RULES_SCHEDULED_FIRST_ALT;
                break;
            case RAIL_PARENTALLY_EXPIRING:
                rules = RULES_EXPIRING_PARENTAL;
                break;
        }

        // For series, only PAST_RECORDING_STATES entries are kept and rows left empty are dropped.
        // For example, RULES_ALL becomes {WISHLIST} and {RECORDING_PASTPRESENT,
        // RECORDING_SCHEDULED}, and RULES_LOCKED_ONLY becomes an empty table that yields an empty
        // list.
        if (asset.isSeries()) {
            // cleanup badges
            ArrayList<List<BadgeType>> newRules = new ArrayList<>();
            for (BadgeType[] ruleList : rules) {
                // The row is copied into an ArrayList because the fixed-size list from
                // Arrays.asList throws UnsupportedOperationException on remove.
                List<BadgeType> list = new ArrayList<>(Arrays.asList(ruleList));
                for (BadgeType badgeType : ruleList) {
                    if (!PAST_RECORDING_STATES.contains(badgeType)) {
                        list.remove(badgeType);
                    }
                }
                if (!list.isEmpty()) {
                    newRules.add(list);
                }
            }
            if (!newRules.isEmpty()) {
                int i = 0;
                // The filtered rows are copied back into a fresh array with one entry per
                // surviving row.
                rules = new BadgeType[newRules.size()][0];
                for (List<BadgeType> list : newRules) {
                    rules[i++] = list.toArray(new BadgeType[list.size()]);
                }
            } else {
                rules = new BadgeType[0][0];
            }
        }

        // The limit of 3 matches the three badge views that bindBadges fills; no disabled items
        // are applied on this path.
        badges = badgesForRules(statusInfo, asset, rules, 3, null);
        return badges;
    }

    /**
     * Get the {@link BadgeType}s for the badge slot of a given {@link Asset}.
     *
     * @param statusInfo the {@link ProgramAttributes} of the given {@link Asset}.
     * @param asset      the {@link Asset} displayed in the View.
     * @param slot       the badge slot of the given {@link Asset}, also the maximum number of badges.
     * @return a List of {@link BadgeType} respective to the given {@link Asset}.
     */
    public static List<BadgeType> badgesForSlot(final ProgramAttributes statusInfo,
                                                final Asset asset,
                                                final int slot) {
        // Picks the RULES_RECORDED_* table by slot and airing state and uses slot as the limit.
        // The configured disabled items are always applied. For example, slot 2 on a live program
        // gives at most a recording state and RESTART.
        if (asset.isAdult()) {
            //return empty list to ensure that no badges are displayed
            return new ArrayList<>();
        }
        // A slot of 2 uses the two-row tables without the lock row; any other slot uses the
        // three-row tables.
        if (slot == 2) {
            if (AssetRules.isLiveOrAiring(asset)) {
                return badgesForRules(statusInfo, asset, RULES_RECORDED_RESTART_ONLY, slot, DorsafenUtils.getBadgingDisabledItems());
            } else if (AssetRules.isNotSeriesOrWatchable(asset)) {
                return badgesForRules(statusInfo, asset, RULES_RECORDED_ONLY, slot, DorsafenUtils.getBadgingDisabledItems());
            } else {
                return badgesForRules(statusInfo, asset, RULES_RECORDED_CATCHUP_ONLY, slot, DorsafenUtils.getBadgingDisabledItems());
            }
        } else {
            // With slot 1, only the first row that resolves counts, because the limit is reached
            // after it.
            if (AssetRules.isLiveOrAiring(asset)) {
                return badgesForRules(statusInfo, asset, RULES_RECORDED_RESTART, slot, DorsafenUtils.getBadgingDisabledItems());
            } else if (AssetRules.isNotSeriesOrWatchable(asset)) {
                return badgesForRules(statusInfo, asset, RULES_RECORDED_LOCKED, slot, DorsafenUtils.getBadgingDisabledItems());
            } else {
                return badgesForRules(statusInfo, asset, RULES_RECORDED_CATCHUP, slot, DorsafenUtils.getBadgingDisabledItems());
            }
        }

    }

    /**
     * Adds a {@link BadgeUI} to a {@link List} of {@link BadgeUI}s, unless one of the same section was already added.
     * In that case the download badge replaces the "downloadable" one, and otherwise the earlier dated badge is kept.
     * A badge flagged for removal removes all badges of its section instead.
     *
     * @param list  the {@link List} of {@link BadgeUI}s.
     * @param badge the new {@link BadgeUI}.
     * @return true if the badge was a removal, false otherwise.
     */
    public static boolean addBadge(final ArrayList<BadgeUI> list, final BadgeUI badge) {
        // A removal badge deletes every badge of its section, does nothing on an empty list, and
        // is never added itself.
        if (badge.removeBadge) {
            final BadgeType section = badge.section;
            if (!list.isEmpty()) {
                final Iterator<BadgeUI> iterator = list.iterator();
                while (iterator.hasNext()) {
                    final BadgeUI item = iterator.next();
                    if (item.section.equals(section)) {
                        iterator.remove();
                    }
                }
            }
            return true;
        }

        // The list is changed inside this loop only just before returning, so the iteration never
        // goes on after a change.
        for (BadgeUI item : list) {
            if (item.section == badge.section) {

                // If the item to be added is for the bottom section, download badges are prioritized
                if (item.section == BadgeType.DOWNLOAD) {
                    // If the old item is the "not downloaded" badge and we detect a valid DOWNLOAD badge, then it's prioritized
                    if (item.type == DOWNLOAD_DOWNLOADABLE) {
                        // Within the DOWNLOAD section a new badge replaces only the downloadable
                        // placeholder; for example, a paused badge replaces DOWNLOAD_DOWNLOADABLE,
                        // while an existing completed badge stays.
                        list.remove(item);
                        list.add(badge);
                    }
                } else if (badge.date < item.date) {
                    // Otherwise, keep the one with the earliest date
                    list.remove(item);
                    // In other sections the badge with the earlier date is kept, and the newcomer
                    // moves to the end of the list.
                    list.add(badge);
                }

                // A section already present ends the call whether or not a swap took place, so
                // each section holds one badge.
                return false;
            }
        }

        // A badge of a new section is appended, so the list order is the order in which sections
        // first arrived.
        list.add(badge);

        return false;
    }

    /**
     * Clears a View of the badge list.
     *
     * @param v the View to clear.
     */
    public static void clearBadges(final View v) {
        // An empty list makes bindBadges hide the container and overlay; -1 is passed as the
        // format since nothing is drawn.
        postBadgesToView(v, new ArrayList<BadgeType>(), -1);
    }

    /**
     * Must run on the main thread. mainView must contain ll_badges and the three badge ids as
     * CustomBadge views, and the list holds BadgeType values. Entries past the third are ignored.
     */
    public static void bindBadges(final List badges, final View mainView, int badgeFormat) {
        final View vLayover = mainView.findViewById(R.id.v_badge_gradient);
        final View llBadges = mainView.findViewById(R.id.ll_badges);
        final int[] allBadgeViewIds = {R.id.first_badge, R.id.second_badge, R.id.third_badge};
        final HashMap<Integer, Integer> badgesInView = new HashMap<>();

        if (badges == null || badges.isEmpty()) {
            llBadges.setVisibility(View.GONE);
            if (vLayover != null) {
                vLayover.setVisibility(View.GONE);
            }
            return;
        }

        for (int viewId : allBadgeViewIds) {
            final View badgeView = mainView.findViewById(viewId);
            if ((badgeView != null) && (badgeView.getTag() != null) && (badgeView.getTag() instanceof Integer)) {
                badgesInView.put(viewId, (Integer) badgeView.getTag());
            }
        }

        for (int index = 0; index < allBadgeViewIds.length; index++) {
            final CustomBadge badge = mainView.findViewById(allBadgeViewIds[index]);

            if (index < badges.size()) {
                final BadgeType badgeType = (BadgeType) badges.get(index);
                // A view whose Integer tag already equals this sum of icon resources is only made
                // visible and is not rebound with setBadge.
                final int tag = CustomBadge.getIconResource(badgeType) + CustomBadge.getProgressIconResource(badgeType, badgeFormat);
                if ((badge.getTag() != null) && (badge.getTag() instanceof Integer)
                        && ((Integer) badge.getTag() == tag)) {
                    setViewVisible(badge, true);
                } else {
                    // Otherwise the view is hidden, then shown again and bound to the new type and
                    // format.
                    setViewVisible(badge, false);
                    final BadgeType shownType = (BadgeType) badges.get(index);
                    badge.setVisibility(View.VISIBLE);
                    badge.setBadge(VodafoneTVLibApp.getContext(), shownType, badgeFormat);
                }
            } else {
                // Badge views beyond the list size are hidden so that stale badges from a previous
                // binding disappear.
                setViewVisible(badge, false);
            }
        }

        // The container and the optional gradient overlay are shown only after all three views are
        // set.
        llBadges.setVisibility(View.VISIBLE);
        if (vLayover != null) {
            vLayover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for every attribute and accepts cached answers only.
     */
    public static String runDefaultStatusQuery(List<? extends Asset> assetList,
                                               final List<String> requestKeys) {
        return runStatusQuery(assetList, requestKeys, Arrays.asList(ProgramAttribute.values()), true);
    }

    /**
     * Dispatches a status request for the assets and returns its session key, which is also
     * appended to requestKeys so the caller can match the answer. A null or empty list returns
     * null and leaves requestKeys untouched. requestKeys must accept additions.
     */
    public static String runStatusQuery(List<? extends Asset> assetList,
                                        final List<String> requestKeys,
                                        final List<ProgramAttribute> attributes,
                                        final boolean cachedOnly) {

        BaseRequest request = null;
        if (assetList != null && !assetList.isEmpty()) {

            // The refresher is cast to DownloadPageLoader, so another type throws
            // ClassCastException. A null refresher throws NullPointerException before any request
            // is sent.
            DownloadPageLoader pageLoader = (DownloadPageLoader) RealmHelper.getRefresher();
            if (pageLoader == null) {
                throw new NullPointerException();
            }

            final String sessionKey;

            // SyncManager.enabled picks which request class is dispatched; both take the same
            // arguments. Each request has its own key, so each screen takes its own answer.
            if (SyncManager.enabled) {
                request = new RecordingsRequest(UUID.randomUUID().toString(), assetList, null, attributes, cachedOnly, BaseRequest.Priority.NORMAL);
            } else {
                request = new ListRequest(UUID.randomUUID().toString(), assetList, null, attributes, cachedOnly, BaseRequest.Priority.NORMAL);
            }

            EventDispatcher.dispatchUpdate(request);

            // The session key is read after dispatch and appended, so requestKeys lists queries in
            // the order they were run.
            sessionKey = request.sessionKey;
            requestKeys.add(sessionKey);

            return sessionKey;
        } else {
            return null;
        }
    }


    public static String runPlaybackStatusQuery(List<? extends Asset> assetList,
                                                final List<String> requestKeys) {
        // Playback screens ask only for the restart, catch-up, recording, recordable and protected
        // attributes, and do not limit the request to cached answers.
        return runStatusQuery(assetList, requestKeys, Arrays.asList(ProgramAttribute.RESTART, ProgramAttribute.CATCHUP,
                ProgramAttribute.RECORDINGS, ProgramAttribute.RECORDABLE, ProgramAttribute.PROTECTED), false);
    }

    /**
     * Shows a badge view again once the overlay that covered it is hidden.
     */
    public static void update(View badgeView) {
        // Made visible only; the badge content is left as it was.
        setViewVisible(badgeView, true);
    }

    /**
     * A null view is ignored. Hidden means GONE, so the view takes no layout space.
     */
    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the badge and text (if available) the display the given information.
     *
     * @param badge          the badge type to show.
     * @param customBadge    the badge view.
     * @param size           the badge format.
     * @param tvOptionalText the text view for the optional text, may be null.
     * @param optionalText   the optional HTML text, shown only if not empty.
     */
    public static void applyBadge(BadgeType badge, CustomBadge customBadge, int size, TextView tvOptionalText, String optionalText) {
        // The badge is always shown, even when no text is given. The text view is only set and
        // shown when both it and the text are present, and otherwise it is left as it was.
        customBadge.setVisibility(View.VISIBLE);

        customBadge.setBadge(VodafoneTVLibApp.getContext(), badge, size);

        if (tvOptionalText == null || TextUtils.isEmpty(optionalText)) {
            return;
        }
        tvOptionalText.setText(Html.fromHtml(optionalText));
        tvOptionalText.setVisibility(View.VISIBLE);
    }

    /**
     * Negation of Asset.isSeries; a null asset throws NullPointerException.
     */
    public static boolean isNotSeries(Asset o) {
        // true when the asset is not a series
        return !o.isSeries();
    }

}
