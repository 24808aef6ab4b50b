/*
 * Loads programme guide data for channels over a range of day offsets, using stored data where
 * present and fetching the rest from the provider. requestPrograms starts stage 0 in
 * loadWindowsAsync, which appends one ProgramWindow per channel to a shared ranges list and fills
 * cached ones from storage; loadBatch and continueLoading fetch missing channels five at a time
 * into the same windows. loadPrograms then checks that stage's windows and, while a channel lacks
 * data, widens the offsets and runs the next stage. Finally fillPrograms deduplicates and
 * gap-fills each window, uncached windows are saved, and the lists become the response.
 */
package app.channels;

import android.util.Pair;
import android.util.SparseArray;

import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.CacheConfig;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.billing.prices.KalturaContentLoader;
import app.channel.provider.ProviderRegistry;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.epg.response.ProgrammeListResponse;
import app.kaltura.session.ServiceFactory;
import app.model.api.DurationUnit;
import app.model2.ProgramCache;
import app.player.loader.markers.KalturaContentLoaderMarker;
import app.util.StringUtils;
import app.util2.CollectionJoiner;

import com.calmetra.vodafonetv.lib.model.Program;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class ProgramScheduleLoader extends BaseRepository {

    /**
     * Unit of every offset in this class: offsets count whole days from today, and
     * getOffsetCalendar only adjusts the calendar for DAYS. It is also passed to the provider and
     * placed in each response.
     */
    public static final DurationUnit DEFAULT_TIME_UNIT = DurationUnit.DAYS;


    /**
     * Prepares a window's programs for output, once per window because of the loaded flag. A
     * multi-day window is first cut into one-day sub-windows. Each day then has duplicates dropped
     * by program key across all days. Every gap before, between and after programs is filled with
     * placeholder programs from GdprHelper.splitProgram. The window's list is replaced with the
     * combined result, and for uncached windows cachedByOffset records a flag per day.
     */
    public final void fillPrograms(final ProgramWindow requestedRange, final int fromHour, final int toHour) {
        if (requestedRange.loaded) {
            return;
        }
        List<ProgramWindow> ranges;
        // A one-day window is used as it is; for example offsets 2..3 skip splitting, while 0..3
        // becomes the days 0..1, 1..2 and 2..3.
        if (Math.abs(requestedRange.toOffset - requestedRange.fromOffset) == 1) {
            ranges = Collections.singletonList(requestedRange);
        } else {
            ranges = new ArrayList<>();
            for(int offset = requestedRange.fromOffset; offset < requestedRange.toOffset; offset = offset + 1) {
                final ProgramWindow tmpRange = new ProgramWindow(offset, offset + 1,
                        requestedRange.channelId, requestedRange.cached, requestedRange.stage);
                // Day bounds run from midnight of the offset day to midnight of the next day;
                // fromHour and toHour play no part here because forProgram is false.
                final int tmpRangeStartLimit = getOffsetSeconds(tmpRange.fromOffset, true, false, fromHour, toHour);
                final int tmpRangeEndLimit = getOffsetSeconds(tmpRange.toOffset, false, false, fromHour, toHour);
                final List<Program> tmpPrograms = new ArrayList<>();

                for (Program p : requestedRange.programs) {

                    // A program belongs to a day if it starts in [dayStart, dayEnd) or is already
                    // running at dayStart. A programme crossing midnight therefore lands in both
                    // days and is later kept only once, on the first day, as a duplicate.
                    if ((p.startDate >= tmpRangeStartLimit && p.startDate < tmpRangeEndLimit)
                            ||
                            (p.startDate <= tmpRangeStartLimit && p.endDate > tmpRangeStartLimit)) {
                        tmpPrograms.add(p);
                    }
                }

                tmpRange.programs = tmpPrograms;
                ranges.add(tmpRange);
            }
        }
        List<Program> finalProgramList = new ArrayList<>();
        List<String> allIds = new ArrayList<>();
        boolean isSorted = false;
        for (ProgramWindow tmpRange : ranges) {
            final int tmpRangeStartLimit = getOffsetSeconds(tmpRange.fromOffset, true, false, fromHour, toHour);
            final int tmpRangeEndLimit = getOffsetSeconds(tmpRange.toOffset, false, false, fromHour, toHour);
            final List<Program> programs = new ArrayList<>();
            // lastEndDate starts at the day start, so a day with no non-null programs gets one
            // filler covering the whole day from the check after the loop.
            long lastEndDate = (long) tmpRangeStartLimit;
            boolean ignoreStartLimit = true;
            final List<Program> loadedPrograms = new ArrayList<>();
            boolean foundDouble = false;
            for (Program p : tmpRange.programs) {
                if (p != null) {
                    // allIds spans all days, so a program seen on an earlier day is not added
                    // again; foundDouble still records that this day had data, and its endDate
                    // still advances lastEndDate for the gap checks.
                    if (!allIds.contains(DorsafenUtils.getProgramKey(p))) {
                        programs.add(p);
                        allIds.add(DorsafenUtils.getProgramKey(p));
                    } else foundDouble = true;

                    // The first program of the day decides the leading gap, filled with true as
                    // the last argument; later programs only get filler, with false, when they
                    // start after the previous one ended. For example, with dayStart 0 and
                    // programs 3600–7200 and 9000–10800 the fillers are 0–3600 and 7200–9000.
                    if (ignoreStartLimit) {
                        ignoreStartLimit = false;
                        if (p.startDate > (long) tmpRangeStartLimit) {
                            loadedPrograms.addAll(GdprHelper.splitProgram(tmpRange.channelId, tmpRangeStartLimit, (int) p.startDate, true));
                        }
                    } else {
                        if (lastEndDate < p.startDate) {
                            loadedPrograms.addAll(GdprHelper.splitProgram(tmpRange.channelId, (int) lastEndDate, (int) p.startDate, false));
                        }
                    }
                    lastEndDate = p.endDate;
                }
            }

            // Trailing filler up to dayEnd; its flag is true only when lastEndDate still equals
            // dayStart, as in a day with no programs.
            if (lastEndDate < (long) tmpRangeEndLimit) {
                loadedPrograms.addAll(GdprHelper.splitProgram(tmpRange.channelId, (int) lastEndDate, tmpRangeEndLimit, lastEndDate == (long) tmpRangeStartLimit));
            }

            // Per-day flags are kept only for uncached windows, the ones saved at the end of
            // loadPrograms; in the one-day case tmpRange is requestedRange itself.
            if (!requestedRange.cached) {
                // a day counts as filled if it has programs or repeated ones
                requestedRange.cachedByOffset.put(tmpRange.fromOffset, foundDouble || !programs.isEmpty());
            }


            // Fillers are appended after that day's real programs, which breaks start order, so
            // isSorted marks that the final list needs sorting.
            if (!loadedPrograms.isEmpty()) {
                programs.addAll(loadedPrograms);
                isSorted = true;
            }

            finalProgramList.addAll(programs);
        }


        // Sorting happens only when fillers were added and there are at least two entries;
        // otherwise the per-day concatenation order is kept.
        if (finalProgramList.size() > 1) {
            if (isSorted) {

                Collections.sort(finalProgramList, new StartDateComparator());
            }
        }


        requestedRange.programs = finalProgramList;

        // Set last, so a later call on the same window returns at once instead of splitting and
        // adding fillers again.
        requestedRange.loaded = true;
    }

    /**
     * Gives the same list instance to every window of this channel and stage, replacing any
     * programs it had; windows of other stages keep theirs.
     */
    public final void assignPrograms(final List<ProgramWindow> ranges, final List<Program> programs, final int channelID, final int stage) {
        for (ProgramWindow tmpRange : ranges) {
            if (tmpRange.channelId == channelID && tmpRange.stage == stage) tmpRange.programs = programs;
        }
    }

    /**
     * Computes the midnight epoch second of each day offset in [fromOffset, toOffset) and asks
     * storage which cached slots exist. The limits passed on are the EPGUpdatesFreqHours property,
     * with 0 as its fallback, and a maximum age of 3600 seconds when the EPG_FILTERS feature is
     * on, otherwise 300.
     */
    public SparseArray<Set<Integer>> getUnavailableSlots(final BaseRequest.AuthMode authMode, final List<Integer> channelIDs,
                                                         final int fromOffset, final int toOffset,
                                                         final int startHour, final int endHour) {
        final List<Integer> unixTimes = new ArrayList<>();

        for (int offset = fromOffset; offset < toOffset; offset++) {
            int slot = getOffsetSeconds(offset, true, false, startHour, endHour);
            unixTimes.add(slot);
        }


        return queryCachedSets(channelIDs, unixTimes,
                StringUtils.parseInt(ConfigHolder.getProperties().getProperty("EPGUpdatesFreqHours"), 0),
                AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.EPG_FILTERS) ? 60 * 60 : 5 * 60);
    }

    /**
     * Returns the storage answer for the given channels and day starts; loadWindowsAsync treats
     * each value set as the channel IDs that have usable cached data.
     */
    public SparseArray<Set<Integer>> queryCachedSets(final List<Integer> channelIDs,
                                                     final List<Integer> unixTimes, final int gasHours, final int maxAgeSeconds) {
        SparseArray<Set<Integer>> map = StorageHolder.getStorage().getCachedSlots(channelIDs, unixTimes, gasHours, maxAgeSeconds);
        for (int i = 0, len = map.size(); i < len; i++) {
            final int channelID = map.keyAt(i);
            final Set<Integer> list = map.valueAt(i);
        }
        return map;
    }

    /**
     * First step of each loading stage, run when the returned Single is subscribed. It splits the
     * requested channels into those found in the cache and the rest, appends one ProgramWindow per
     * requested channel to the shared ranges list, fills cached windows from stored programs, and
     * passes the set of channels still to fetch to fetchMissingPrograms.
     */
    public final Single<ProgrammeListResponse> loadWindowsAsync(final BaseRequest.AuthMode authMode,
                                                           final List<ProgramWindow> ranges,
                                                           final int searchGroup, final int pStartOffset,
                                                           final int pEndOffset,
                                                           final List<Integer> requestedChannels,
                                                           final long currentTimeSeconds,
                                                           final int fromHour,
                                                           final int toHour,
                                                           final int programsLimit,
                                                           final boolean useStrictRange,
                                                           final boolean stage0Done,
                                                           final int stage,
                                                           final long timerStart) {

        return Single.create(e -> {
            SparseArray<Set<Integer>> unavailableSlots = getUnavailableSlots(authMode, requestedChannels, pStartOffset, pEndOffset, fromHour, toHour);

            // A channel counts as cached when any value set of the storage result contains its ID;
            // it may be listed more than once, which removeAll below tolerates.
            List<Integer> cachedIds = new ArrayList<>();
            for (int i = 0, len = unavailableSlots.size(); i < len; i++) {
                final Set<Integer> times = unavailableSlots.valueAt(i);
                for (Integer channelID : requestedChannels) {
                    if (times.contains(channelID)) {
                        cachedIds.add(channelID);
                    }
                }
            }

            final List<Integer> requestList = new ArrayList<>(requestedChannels);
            requestList.removeAll(cachedIds);
            CollectionJoiner.join(requestList, id -> "" + id);

            // Windows are tagged with this stage so assignPrograms and loadPrograms only touch the
            // windows created in this round; cached is true exactly for channels not left in
            // requestList.
            for (Integer channelID : requestedChannels) {
                ranges.add(new ProgramWindow(pStartOffset, pEndOffset, channelID,
                        !requestList.contains(channelID), stage));
            }

            if (!cachedIds.isEmpty()) {
                // Stored programs are read from fromHour on the start offset day to toHour on the
                // end offset day, since forProgram is true; an hour of -1 falls back to midnight.
                final int start0 = getOffsetSeconds(pStartOffset, true, true, fromHour, toHour);
                final int end0 = getOffsetSeconds(pEndOffset, false, true, fromHour, toHour);
                Map<Integer, List<Program>> programsByChannels = StorageHolder.getStorage().queryPrograms(cachedIds, start0, end0);
                for(Map.Entry<Integer, List<Program>> e2 : programsByChannels.entrySet()){
                    assignPrograms(ranges, e2.getValue(), e2.getKey(), stage);
                }
            }

            // The set becomes the Single's value; flatMap then continues with
            // fetchMissingPrograms, which goes straight to loadPrograms when it is empty.
            Set<Integer> toLoadIds = new HashSet<>(requestList);

            // Store result using emitter
            e.onSuccess(toLoadIds);
        }).flatMap(toLoadIds -> fetchMissingPrograms(authMode, ranges, searchGroup, pStartOffset, pEndOffset,
                currentTimeSeconds, fromHour, toHour, programsLimit, useStrictRange, stage0Done, stage, timerStart,
                requestedChannels, (Set<Integer>) toLoadIds));

    }


    /**
     * Checks the windows of the current stage and either starts another, wider stage or builds the
     * final response. It expects loadWindowsAsync and, where needed, the batch fetch to have
     * filled this stage's windows.
     */
    public final Single<ProgrammeListResponse> loadPrograms(final BaseRequest.AuthMode authMode,
                                                       final List<ProgramWindow> ranges,
                                                       final int searchGroup, final int pStartOffset,
                                                       final int pEndOffset,
                                                       final long currentTimeSeconds,
                                                       final int fromHour,
                                                       final int toHour, final int programsLimit,
                                                       final boolean useStrictRange,
                                                       final boolean stage0Done,
                                                       final int stage,
                                                       final long timerStart) {

        Set<Integer> toLoadIds = new HashSet<>();

        // for the unlimited period no cache check is done
        if (!(pStartOffset == -CacheConfig.keepDays && pEndOffset == CacheConfig.pruneDays)) {
            //iterate over all ranges and check channels
            for (ListIterator<ProgramWindow> iterator = ranges.listIterator(); iterator.hasNext(); ) {
                final ProgramWindow tmpRange = iterator.next();
                // Only windows of this stage are checked; windows kept from earlier stages already
                // passed their own check.
                if (tmpRange.stage == stage) {

                    if (tmpRange.cached || !tmpRange.programs.isEmpty()) {

                        // With stage0Done a window also needs at least programsLimit running or
                        // upcoming entries, counted after fillPrograms so fillers count too. A
                        // window that falls short is removed and its channel fetched again in the
                        // next stage.
                        if (stage0Done) {
                            // make sure enough data was loaded
                            fillPrograms(tmpRange, fromHour, toHour);
                            int cachedCount = filterPrograms(currentTimeSeconds, programsLimit, tmpRange.programs, tmpRange.channelId, false).size();
                            if (cachedCount < programsLimit) {
                                toLoadIds.add(tmpRange.channelId);
                                iterator.remove();
                            }
                        }

                        continue;
                    }

                    // Reached only for an uncached window with no programs, such as a channel for
                    // which the fetch returned nothing.
                    toLoadIds.add(tmpRange.channelId);
                    //gone range
                    //range is not cached and there are no programs.
                    //proceed with this channelID
                    iterator.remove();

                }
            }
        }
        if (!toLoadIds.isEmpty()) {

            // need to load data
            int extraDays = 0;
            // Each stage widens the range on both sides: by 1 day after stage 0, 2 after stage 1
            // and 3 after that, clamped to [-keepDays, pruneDays]. For example, with keepDays and
            // pruneDays of 7, offsets 0..1 at stage 0 become -1..2, and -1..2 at stage 1 become
            // -3..4.
            if (stage == 0) {
                extraDays = 1;
            } else if (stage == 1) {
                extraDays = 2;
            } else {
                extraDays = 3;
            }

            Pair<Integer, Integer> offsets = new Pair<>(
                    pStartOffset - extraDays < -CacheConfig.keepDays ? -CacheConfig.keepDays : pStartOffset - extraDays,
                    pEndOffset + extraDays > CacheConfig.pruneDays ? CacheConfig.pruneDays : pEndOffset + extraDays
            );

            // The next stage gets only the missing channels. Recursion ends because the range
            // keeps growing until it equals the full span, where the check above is skipped and
            // toLoadIds stays empty.
            return loadWindowsAsync(authMode, ranges, searchGroup,
                    offsets.first, offsets.second,
                    new ArrayList<>(toLoadIds),
                    currentTimeSeconds, fromHour, toHour, programsLimit, useStrictRange, stage0Done, stage + 1,
                    timerStart);
        }

        // From here every window left in ranges, from all stages, contributes to the result; if a
        // channel has several windows, the one latest in the list wins in cachedPrograms.
        Map<Integer, List<Program>> cachedPrograms = new HashMap<>();
        List<ProgramWindow> toSave = new ArrayList<>();
        int maxStage = 0;


        for (final ProgramWindow tmpRange : ranges) {
            // Does nothing for windows already filled during the stage0Done check.
            fillPrograms(tmpRange, fromHour, toHour);
            if (!tmpRange.cached) {
                toSave.add(tmpRange);
            }

            if (tmpRange.stage > maxStage) {
                maxStage = tmpRange.stage;
            }

            cachedPrograms.put(tmpRange.channelId, tmpRange.programs);


        }

        // Filtering applies when stage0Done or useStrictRange is set, or when uncached windows
        // exist after at least one extra stage, since && binds before ||. Otherwise every window's
        // full list goes out unchanged.
        if (stage0Done || useStrictRange || !toSave.isEmpty() && maxStage != 0) {
            final int start = getOffsetSeconds(pStartOffset, true, true, fromHour, toHour);
            final int end = getOffsetSeconds(pEndOffset, false, true, fromHour, toHour);
            Map<Integer, List<Program>> filteredPrograms = new HashMap<>();
            for (Map.Entry<Integer, List<Program>> entry : cachedPrograms.entrySet()) {
                List<Program> inRange = new ArrayList<>();
                List<Program> result = inRange;
                // With stage0Done only running and upcoming programs up to programsLimit are kept;
                // otherwise, without useStrictRange, the list is copied whole.
                if (stage0Done) {
                    result = filterPrograms(currentTimeSeconds, programsLimit, entry.getValue(), entry.getKey(), true);
                } else {
                    for (Program p : entry.getValue()) {
                        if (useStrictRange) {
                            // skip programs that neither start in the range nor run at its start
                            if ((p.startDate < start || p.startDate >= end) && (p.startDate > start || p.endDate <= start)) {
                                continue;
                            }
                        }
                        inRange.add(p);
                    }
                }
                filteredPrograms.put(entry.getKey(), result);
            }
            cachedPrograms = filteredPrograms;
        }

        // Uncached windows are stored with their full filled lists, not the filtered ones, plus
        // one cache entry per day keyed by channel and day-start second with the current time and
        // that day's flag from fillPrograms. Any exception is swallowed, so a storage failure
        // still lets the response be built.
        try {
            List<ProgramCache> keys = new ArrayList<>();
            List<Program> allPrograms = new ArrayList<>();
            final String tz = TimeZone.getDefault().getID();
            int nowSeconds = (int) TimeSync.getTimeCache().currentSeconds();
            for(ProgramWindow pw : toSave){
                for(int offset = pw.fromOffset; offset<pw.toOffset; offset++){
                    int unixTimeSeconds = getOffsetSeconds(offset, true, false, fromHour, toHour);
                    keys.add(new ProgramCache(pw.channelId, unixTimeSeconds, nowSeconds, pw.cachedByOffset.get(offset), tz));
                }
                allPrograms.addAll(pw.programs);

            }
            StorageHolder.getStorage().savePrograms(allPrograms);
            StorageHolder.getStorage().saveCacheEntries(keys);
        } catch (Exception ignored) {
        }

        // The per-channel lists go through the channel logo source, and its output is wrapped in a
        // response with the day unit and this call's offsets, which may be wider than the ones
        // first requested.
        return ProviderRegistry.getChannelLogoSource().fetchProgramsByChannel(cachedPrograms)
                .map(programs -> {
                    long updateTimeMs = System.currentTimeMillis();
                    return new ProgrammeListResponse(DEFAULT_TIME_UNIT,
                            pStartOffset, pEndOffset, (Map) programs);
                });
    }

    /**
     * Per-channel working state for one loading stage; offsets are day offsets from today with
     * toOffset exclusive, as every loop over them uses <.
     */
    public static class ProgramWindow {
        public int fromOffset;
        public int toOffset;
        public Integer channelId;
        /**
         * True when the channel's data came from storage in loadWindowsAsync; windows where it is
         * false are saved to storage at the end of loadPrograms.
         */
        public boolean cached;
        /**
         * Set by fillPrograms so its splitting and gap filling run once per window.
         */
        public boolean loaded = false;
        public List<Program> programs = new ArrayList<>();
        /**
         * The loading round that created the window; assignPrograms and loadPrograms match on it.
         */
        public int stage;
        /**
         * Per-day flag, keyed by day offset, saying whether fillPrograms found real or duplicate
         * programs that day; read when cache entries are saved.
         */
        public Map<Integer, Boolean> cachedByOffset = new HashMap<>();


        public ProgramWindow(final int fromOffset, final int toOffset, final int channelID,
                             final boolean cached, final int stage) {
            this.cached = cached;
            this.fromOffset = fromOffset;
            this.toOffset = toOffset;
            this.channelId = channelID;
            this.stage = stage;
        }

        public String toString() {
            return "requestChannelID=" + channelId + " fromOffset=" + fromOffset + " toOffset=" + toOffset + " isCached=" + cached;
        }
    }

    /**
     * A null or empty channel list yields an empty response without touching storage or network.
     * Otherwise stage 0 starts with a fresh window list, and the device timezone offset goes in
     * the searchGroup slot, which later reaches the provider as timezoneOffset.
     */
    public final Single requestPrograms(BaseRequest.AuthMode authMode,
                                     final List<Integer> requestChannelIDs,
                                     int startOffset,
                                     int endOffset,
                                     long currentTimeSeconds,
                                     int fromHour,
                                     int toHour,
                                     int programsLimit,
                                     boolean useStrictRange,
                                     boolean stage0done) {

        if (requestChannelIDs == null || requestChannelIDs.isEmpty()) {
            return Single.just(new ProgrammeListResponse());
        }

        return loadWindowsAsync(authMode, new ArrayList<>(), (int) AppDeviceInfo.getCurrentTimezoneOffset(),
                startOffset,
                endOffset,
                requestChannelIDs,
                currentTimeSeconds,
                fromHour,
                toHour,
                programsLimit,
                useStrictRange,
                stage0done,
                0, System.currentTimeMillis());


    }

    /**
     * Orders programs by ascending start date using the difference cast to int; if either is null
     * they compare as equal.
     */
    public static class StartDateComparator implements Comparator<Program> {

        @Override
        public int compare(final Program lhs, final Program rhs) {
            if (lhs != null && rhs != null)
                return (int) (lhs.startDate - rhs.startDate);
            return 0;
        }
    }

    /**
     * Keeps, in source order, programs running at the reference time or starting at or after it,
     * and stops once programsLimit are kept. A currentTimeSeconds of -1 means use the synced
     * clock. The limit is checked after each program, so a limit of 0 or less returns after the
     * first one; an empty source gives an empty list. For example, at time 500 with limit 5,
     * programs 400–600, 300–450 and 700–800 give the first and third.
     */
    public final List<Program> filterPrograms(final long currentTimeSeconds,
                                              final int programsLimit,
                                              final List<Program> source, final int channelID,
                                              final boolean countRunning) {
        final long currentOrPastTime = currentTimeSeconds != -1 ? currentTimeSeconds : TimeSync.getTimeCache().currentSeconds();
        List<Program> list = new ArrayList<>();

        for (final Program p : source) {
            // is there current running one among the cached ones?
                if (p.startDate <= currentOrPastTime && p.endDate > currentOrPastTime) {
                    list.add(p);
                } else if (p.startDate >= currentOrPastTime) {
                    list.add(p);
                }

            if (list.size() >= programsLimit) {
                return list;
            }
        }

        return list;
    }

    /**
     * Fetches the channels missing from storage for this stage. Their stored programs in the
     * program-hour range are cleared first, then the channels are requested in batches from index
     * 0 and the outcome goes to handleBatchResult.
     */
    public SingleSource fetchMissingPrograms(BaseRequest.AuthMode authMode, List<ProgramWindow> ranges,
                                    int timeZoneOffset, int startOffset, int endOffset,
                                    long currentTimeSeconds, int fromHour, int toHour,
                                    int programsLimit, boolean useStrictRange,
                                    boolean stage0done, int stage, long timerStart,
                                    List<Integer> requestChannelIDs, Set<Integer> toLoadIds) {

        if(toLoadIds.isEmpty()){
            return loadPrograms(authMode, ranges, timeZoneOffset, startOffset, endOffset, currentTimeSeconds, fromHour, toHour, programsLimit, useStrictRange, stage0done, stage,
                    timerStart);
        }

        final int startTime = getOffsetSeconds(startOffset, true, true, fromHour, toHour);
        final int endTime = getOffsetSeconds(endOffset, false, true, fromHour, toHour);


        StorageHolder.getStorage().clearPrograms(new ArrayList<>(toLoadIds), startTime, endTime);

        return loadBatch(ranges, 0, timeZoneOffset, startOffset, endOffset, new ArrayList<>(toLoadIds), stage
        ).flatMap(result -> handleBatchResult(requestChannelIDs,
                authMode, ranges,
                timeZoneOffset, startOffset, endOffset,
                currentTimeSeconds, fromHour, toHour,
                programsLimit, useStrictRange, stage0done, stage,
                timerStart, (KalturaContentLoader.EpgResult) result));


    }

    /**
     * On failure, every originally requested channel, not only the fetched ones, is put in the
     * response with a null program list. On success loadPrograms checks the same stage again, now
     * that its uncached windows hold the fetched programs.
     */
    public SingleSource handleBatchResult(final List<Integer> requestChannelIDs,
                                 final BaseRequest.AuthMode authMode,
                                 final List<ProgramWindow> ranges,
                                 final int timezoneOffset,
                                 final int startOffset,
                                 final int endOffset, final long currentTimeSeconds,
                                 final int fromHour, final int toHour,
                                 final int programsLimit, final boolean useStrictRange,
                                 final boolean stage0done, final int stage, final long timerStart,
                                 final KalturaContentLoader.EpgResult result) {
        if (!result.succeeded) {
            ProgrammeListResponse res = new ProgrammeListResponse();
            for(int channelID : requestChannelIDs){
                res.addProgram(channelID, null);
            }
            return Single.just(res);
        }

        return loadPrograms(authMode, ranges, timezoneOffset, startOffset, endOffset, currentTimeSeconds, fromHour, toHour, programsLimit, useStrictRange, stage0done, stage,
                timerStart);
    }

    /**
     * Requests the batch of up to five channel IDs starting at offsetStart, such as IDs 10–11 of a
     * 12-entry list. A null provider makes this method throw a NullPointerException; otherwise the
     * emitter is handed to fetchEpgMenuPrograms and the response goes to continueLoading.
     */
    public final Single<KalturaContentLoader.EpgResult> loadBatch(List<ProgramWindow> ranges, final int offsetStart, int timezoneOffset, final int pStartOffset, final int pEndOffset, final List<Integer> requestChannelIDs, final int stage) {
        // channels are requested in batches of 5
        final List<Integer> batch = requestChannelIDs.subList(offsetStart, Math.min(requestChannelIDs.size(), offsetStart + 5));

        KalturaContentLoaderMarker authProvider = ServiceFactory.getAuthProvider();
        DurationUnit durationUnit = DEFAULT_TIME_UNIT;
        KalturaContentLoader provider = (KalturaContentLoader) authProvider;
        if (provider == null) {
            throw null;
        } else {
            return Single.create(emitter -> provider.fetchEpgMenuPrograms(batch, timezoneOffset, durationUnit, pStartOffset, pEndOffset, emitter)).flatMap(response -> continueLoading(ranges, stage, offsetStart, requestChannelIDs, timezoneOffset, pStartOffset, pEndOffset, (KalturaContentLoader.EpgResult) response));
        }
    }

    /**
     * Stops at the first failed batch and returns its result, leaving later batches unrequested.
     * After a success the programs go to this stage's windows, and the next batch follows while
     * offsetStart + 5 is below the list size; with 12 IDs, batches start at 0, 5 and 10. The value
     * returned is the last batch's result.
     */
    public SingleSource continueLoading(List<ProgramWindow> ranges, final int stage, final int offsetStart, final List<Integer> requestChannelIDs, final int timezoneOffset, final int pStartOffset, final int pEndOffset, KalturaContentLoader.EpgResult result) {
        if (!result.succeeded) {
            return Single.just(result);
        }

        for (final Map.Entry<Integer, List<Program>> e : result.getProgramsByChannel().entrySet()) {
            assignPrograms(ranges, e.getValue(), e.getKey(), stage);
        }


        if (offsetStart + 5 < requestChannelIDs.size()) {
            return loadBatch(ranges, offsetStart + 5, timezoneOffset, pStartOffset, pEndOffset, requestChannelIDs, stage);
        }

        return Single.just(result);
    }

    /**
     * Turns a day offset into a calendar: the synced current time with minutes, seconds and
     * milliseconds zeroed, the hour set, then offset days added. The hour is fromHour for a
     * program-range start, toHour for a program-range end, and midnight otherwise or when that
     * hour is -1. For example, offset 1 with forProgram, fromDate and fromHour 6 gives 06:00
     * tomorrow; with forProgram false it gives midnight tomorrow.
     */
    public Calendar getOffsetCalendar(int offset, boolean fromDate, boolean forProgram, int fromHour, int toHour){
        Calendar calendar = TimeSync.getTimeCache().currentCalendar();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        switch (DEFAULT_TIME_UNIT) {
            case DAYS:
                if(forProgram && fromDate && fromHour != -1) calendar.set(Calendar.HOUR_OF_DAY, fromHour);
                else if(forProgram && !fromDate && toHour != -1) calendar.set(Calendar.HOUR_OF_DAY, toHour);
                else  calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.add(Calendar.DAY_OF_YEAR, offset);

                break;
        }
        return calendar;
    }

    /**
     * Epoch seconds of getOffsetCalendar's time, narrowed to int; every storage and filtering
     * bound in this class comes from here.
     */
    public int getOffsetSeconds(int offset, boolean fromDate, boolean forProgram ,int fromHour, int toHour) {
        return (int) (getOffsetCalendar(offset, fromDate, forProgram, fromHour, toHour).getTimeInMillis() / 1000);
    }
}
