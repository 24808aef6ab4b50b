/*
 * Loads programme listings for a set of channel ids over a half-open range of day offsets, reading
 * each channel either from local storage or from the network in batches of five. execute checks
 * the ids and offsets, then loadChannelRange creates one ChannelRange per channel in
 * rangesByChannel, splits the channels into cached and uncached, and starts both loads. Every
 * programme list, whether from storage or from onProgramsLoaded, goes through
 * cacheProgramsForRange, which splits it into single days, drops duplicates, fills time gaps and
 * sorts by start. Network results are written back through saveRanges unless skipPersist is set.
 * The cached part reports to onBatchesComplete at once, and the network part reports when
 * pendingBatches reaches zero.
 */
package app.tv.epg.request;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.AccessControlManager;
import app.access.TimeSync;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.config.loader.ContentMapper;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.content.merge.ChannelLogoMerger;
import app.content.merge.TokenRequest;
import app.epg.response.ProgrammeListResponse;
import app.model.api.ChannelProgramme;
import app.model.api.DurationUnit;
import app.model.api.Programme;
import app.model2.ProgramCache;
import app.access.StorageHolder;
import app.session.InitObj2;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.format.DateTimeFormatter;

public abstract class EpgLoadRequest extends ChannelLogoMerger {

    /**
     * Parses the date strings of fetched programmes in onProgramsLoaded, as day/month/year with
     * 24-hour time, using the formatter built by GdprHelper.createUtcFormatter.
     */
    public static final DateTimeFormatter DATE_TIME_FORMAT = GdprHelper.createUtcFormatter("dd/MM/yyyy HH:mm:ss");

    /**
     * Channel ids to load; execute rejects an empty list, and loadChannelRange also passes this
     * list to the storage cache query.
     */
    public List<Integer> channelIds = new ArrayList<>();
    /**
     * Channel objects searched by findChannel, which matches on epgId rather than id.
     */
    public List<Channel> channels = new ArrayList<>();

    /**
     * One ChannelRange per requested channel id, created in loadChannelRange before any fetch
     * starts; cacheProgramsForRange returns null for an id with no entry here.
     */
    public Map<Integer, ChannelRange> rangesByChannel = new ConcurrentHashMap<>();

    /**
     * Day offsets from today, half-open: fromOffset 0 and toOffset 2 cover today and tomorrow;
     * execute requires fromOffset < toOffset.
     */
    public int fromOffset;
    public int toOffset;
    /**
     * Hours of day used for the start and end of the storage window when isFilter is true; -1
     * keeps midnight.
     */
    public int startHour = -1;
    public int endHour = -1;
    public DurationUnit timeUnit = DurationUnit.DAYS;

    /**
     * Network batches still awaited; set in loadChannelRange before any batch starts and
     * decremented by every onProgramsLoaded call, including the empty ones for pages with no
     * channels.
     */
    public int pendingBatches = 0;
    public int nowSeconds = (int) AppDeviceInfo.getCurrentTimezoneOffset();

    /**
     * Whether the uncached and cached parts of the current load are still outstanding; each is
     * cleared just before its onBatchesComplete call, so the subclass can see which part remains.
     */
    public boolean hasUncachedChannels;
    public boolean hasCachedChannels;

    /**
     * When true, onProgramsLoaded keeps results in memory but skips saveRanges; recordBatchError
     * sets it.
     */
    public boolean skipPersist;

    public EpgLoadRequest(String sessionKey, String requestId, ContentMergePaginationContext context, BaseRequest.Priority priority) {
        super(sessionKey, requestId, context, priority);
    }

    /**
     * Linear scan of channels by epgId; returns null when nothing matches or the list is null.
     */
    @Override
    public Channel findChannel(int channelId) {
        List<Channel> channelList = channels;
        if (channelList != null) {
            for (Channel channel : channelList) {
                if (channel.epgId == channelId) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Turns one channel's raw programme list into a deduplicated, gap-free, start-sorted list on
     * its ChannelRange. The merge runs once per range: after isMerged is set, later calls only
     * overwrite programs with the list passed in. A range of more than one day is split into
     * single days. Each day takes the programmes that start within it, plus those that started
     * earlier and end after its start, so a show running over midnight lands in both days before
     * deduplication.
     */
    public final ChannelRange cacheProgramsForRange(int channelId, List<Program> programs) {
        int dayOffset;
        ChannelRange channelRange = rangesByChannel.get(channelId);
        if (channelRange != null) {
            channelRange.programs = programs;
            if (!channelRange.isMerged) {
                List rangeList;
                // abs(to - from) == 1 means a single day, which needs no splitting.
                if (Math.abs(channelRange.to - channelRange.from) == 1) {
                    rangeList = Collections.singletonList(channelRange);
                } else {
                    // split the range into single days
                    rangeList = new ArrayList();
                    for (dayOffset = channelRange.from; dayOffset < channelRange.to; dayOffset++) {
                        ChannelRange newRange = new ChannelRange(dayOffset, dayOffset + 1, channelRange.channelId, channelRange.isCached);
                        int fromEpoch = toEpochSeconds(newRange.from, true, false);
                        int toEpoch = toEpochSeconds(newRange.to, false, false);
                        List<Program> newPrograms = new ArrayList();
                        for (Program program : channelRange.programs) {
                            if ((program.startDate >= ((long) fromEpoch) && program.startDate < ((long) toEpoch)) || (program.startDate <= ((long) fromEpoch) && program.endDate > ((long) fromEpoch))) {
                                newPrograms.add(program);
                            }
                        }
                        newRange.programs = newPrograms;
                        rangeList.add(newRange);
                    }
                }
                List mergedPrograms = new ArrayList();
                // Program keys seen so far across all days of this range, so a programme that also
                // appears in the next day is kept only in the first day.
                List programKeys = new ArrayList();
                // Sorting is needed only when gap fillers were appended after the found
                // programmes; without fillers the list keeps the input order.
                boolean needsSort = false;
                for (Object range : rangeList) {
                    long lastEnd;
                    int rangeStartSeconds = toEpochSeconds(((ChannelRange) range).from, true, false);
                    int rangeEndSeconds = toEpochSeconds(((ChannelRange) range).to, false, false);
                    List<Program> foundPrograms = new ArrayList<>();
                    List missingPrograms = new ArrayList();
                    boolean hasDuplicates = false;
                    // lastEnd holds the end of the previous non-null item; it starts at the day
                    // start, so a first programme that begins later leaves a leading gap.
                    lastEnd = (long) rangeStartSeconds;
                    boolean isFirst = true;
                    // drop duplicates and fill the gaps between programs
                    for (Program item : ((ChannelRange) range).programs) {
                        if (item != null) {
                            if (!programKeys.contains(DorsafenUtils.getProgramKey(item))) {
                                foundPrograms.add(item);
                                programKeys.add(DorsafenUtils.getProgramKey(item));
                            } else {
                                hasDuplicates = true;
                            }
                            // For a day 00:00–24:00 with shows 06:00–08:00 and 09:00–22:00, this
                            // gives fillers 00:00–06:00 (flag true, the leading gap), 08:00–09:00
                            // (flag false) and, after the loop, 22:00–24:00 (flag false); a day
                            // with no programmes gets one 00:00–24:00 filler with flag true.
                            if (isFirst) {
                                if (item.startDate > lastEnd) {
                                    missingPrograms.addAll(GdprHelper.splitProgram(((ChannelRange) range).channelId, rangeStartSeconds, (int) item.startDate, true));
                                }
                            } else if (lastEnd < item.startDate) {
                                missingPrograms.addAll(GdprHelper.splitProgram(((ChannelRange) range).channelId, (int) lastEnd, (int) item.startDate, false));
                            }
                            isFirst = false;
                            // Duplicates still advance lastEnd, so a repeated programme does not
                            // leave a gap.
                            lastEnd = item.endDate;
                        }
                    }
                    if (lastEnd < rangeEndSeconds) {
                        missingPrograms.addAll(GdprHelper.splitProgram(((ChannelRange) range).channelId, (int) lastEnd, rangeEndSeconds, lastEnd == rangeStartSeconds));
                    }
                    // Only fetched ranges record whether each day had real programmes, and
                    // saveRanges writes this flag into that day's cache entry. A day whose
                    // programmes were all duplicates of the previous day still counts as having
                    // programmes.
                    if (!channelRange.isCached) {
                        channelRange.hasProgramsByOffset.put(((ChannelRange) range).from, hasDuplicates || !foundPrograms.isEmpty());
                    }
                    if (!missingPrograms.isEmpty()) {
                        missingPrograms.size();
                        foundPrograms.addAll(missingPrograms);
                        needsSort = true;
                    }
                    mergedPrograms.addAll(foundPrograms);
                }
                // Fillers sit after each day's programmes, so the combined list is sorted by
                // startDate to put them in place.
                if (mergedPrograms.size() > 1 && needsSort) {
                    mergedPrograms.size();
                    Collections.sort(mergedPrograms, new ProgramStartComparator(null));
                }
                channelRange.programs = mergedPrograms;
                channelRange.isMerged = true;
            }
        }
        // Null when channelId has no range in rangesByChannel.
        return channelRange;
    }

    /**
     * Splits channels into those whose days are already cached in storage and those to fetch, and
     * creates a range for each. Cached channels are read from storage, merged and reported within
     * this call. Uncached channels are fetched in batches of five, and their results arrive
     * through onProgramsLoaded.
     */
    public void loadChannelRange(int fromOffset, int toOffset, List<Integer> channels) {
        TextUtils.join(",", channels);
        int dayOffset = fromOffset;
        // Start of each requested day in epoch seconds, midnight-based (isFilter false), passed as
        // the slots to the cache query.
        List<Integer> timeList = new ArrayList<>();
        while (dayOffset < toOffset) {
            timeList.add(toEpochSeconds(dayOffset, true, false));
            dayOffset++;
        }
        String property = ConfigHolder.getProperties().getProperty("EPGUpdatesFreqHours");
        // Update frequency from config; 0 is the fallback passed to StringUtils.parseInt.
        int updateFreqHours = StringUtils.parseInt(property, 0);

        // Window given to the cache query: 3600 seconds with the EPG_FILTERS feature on, 300
        // otherwise.
        int cacheWindowSeconds = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.EPG_FILTERS) ? 3600 : 300;
        SparseArray<Set<Integer>> cacheSizeByOffsets = StorageHolder.getStorage().getCachedSlots(channelIds, timeList, updateFreqHours, cacheWindowSeconds);

        List<Integer> cachedChannels = new ArrayList<>();
        // A channel counts as cached if it appears in the set of any returned key; a channel
        // listed under several keys is added more than once, which removeAll and contains
        // tolerate.
        for (int i = 0; i < cacheSizeByOffsets.size(); i++) {
            Set<Integer> offsetChannelIds = cacheSizeByOffsets.get(cacheSizeByOffsets.keyAt(i));
            for (Integer channelId : channels) {
                if (offsetChannelIds.contains(channelId)) {
                    cachedChannels.add(channelId);
                }
            }
        }
        List<Integer> uncachedChannels = new ArrayList<>(channels);
        uncachedChannels.removeAll(cachedChannels);

        hasUncachedChannels = !uncachedChannels.isEmpty();
        hasCachedChannels = !cachedChannels.isEmpty();

        // Every channel gets its range before any data arrives, so cacheProgramsForRange finds one
        // for each requested id.
        for (Integer channel : channels) {
            ChannelRange channelRange = new ChannelRange(fromOffset, toOffset, channel, cachedChannels.contains(channel));
            rangesByChannel.put(channel, channelRange);
        }

        if (!uncachedChannels.isEmpty()) {
            uncachedChannels = new ArrayList<>(uncachedChannels);
            TextUtils.join(",", uncachedChannels);
            int fromSeconds = toEpochSeconds(fromOffset, true, true);
            int toSeconds = toEpochSeconds(toOffset, false, true);
            // Stored programmes of the uncached channels are cleared over the filter window
            // (isFilter true, so startHour and endHour apply) before fresh data is fetched.
            StorageHolder.getStorage().clearPrograms(uncachedChannels, fromSeconds, toSeconds);
            double size = (double) uncachedChannels.size();
            // Page count is ceil(n / 5 + 0.5): 3 channels give ceil(1.1) = 2 pages, 5 give
            // ceil(1.5) = 2, and 8 give ceil(2.1) = 3. A page with no channels left reports an
            // empty result through onProgramsLoaded, so it still decrements pendingBatches.
            int numPages = (int) Math.ceil(size / 5.0d + 0.5d);
            // Set before any batch starts, so every callback, including the synchronous empty ones
            // in this loop, counts down from the full number.
            pendingBatches = numPages;
            // One session shared by all batches of this load.
            InitObj2 session = createSession(false);
            int fromIndex = 0;
            for (int page = 0; page < numPages; page++) {
                int toIndex = Math.min(uncachedChannels.size(), fromIndex + 5);
                if (toIndex > fromIndex) {
                    List<Integer> batch = uncachedChannels.subList(fromIndex, toIndex);
                    if (!batch.isEmpty()) {
                        TextUtils.join(",", batch);
                        // ProgrammeFetchCallback gets this request, the shared session, the batch
                        // ids and the day offsets, and runs after a token refresh.
                        new TokenRequest.TokenRefresher(true, new ProgrammeFetchCallback(this, session, batch, fromOffset, toOffset)).start();
                        TextUtils.join(",", batch);
                    } else {
                        onProgramsLoaded(new ArrayList(), new ArrayList(), fromOffset, toOffset);
                        TextUtils.join(",", uncachedChannels);
                    }
                } else {
                    onProgramsLoaded(new ArrayList(), new ArrayList(), fromOffset, toOffset);
                    TextUtils.join(",", uncachedChannels);
                }
                fromIndex = toIndex;
            }
        }

        if (!cachedChannels.isEmpty()) {
            cachedChannels = new ArrayList<>(cachedChannels);
            TextUtils.join(",", cachedChannels);
            int fromSeconds = toEpochSeconds(fromOffset, true, true);
            int toSeconds = toEpochSeconds(toOffset, false, true);
            // Cached programmes are read over the filter window and go through the same merge as
            // fetched ones; channels missing from the returned map keep empty, unmerged ranges.
            Map<Integer, List<Program>> cachedMap = StorageHolder.getStorage().queryPrograms(cachedChannels, fromSeconds, toSeconds);
            for (Map.Entry<Integer, List<Program>> entry : cachedMap.entrySet()) {
                cacheProgramsForRange(entry.getKey(), entry.getValue());
            }
            // Cleared before onBatchesComplete so the subclass sees the cached part as done; this
            // path does not touch pendingBatches.
            hasCachedChannels = false;
            TextUtils.join(",", cachedChannels);
            onBatchesComplete(fromOffset, toOffset);
        }
    }

    /**
     * Returns a calendar at a whole hour on the day offset days after the current day from
     * TimeSync. With isFilter true, the start of a range (truncateTime true) uses startHour and
     * the end uses endHour when they are set; otherwise the hour is 0. Example: offset 1 with
     * isFilter false gives midnight starting tomorrow; offset 1 with isFilter true, truncateTime
     * false and endHour 6 gives 06:00 tomorrow.
     */
    public Calendar getOffsetCalendar(int offset, boolean truncateTime, boolean isFilter) {
        Calendar currentTime = TimeSync.getTimeCache().currentCalendar();
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);
        // Every time unit takes the default branch, so offsets always count days.
        switch (this.timeUnit) {
            default:
                if (isFilter && truncateTime && startHour != -1) {
                    currentTime.set(Calendar.HOUR_OF_DAY, this.startHour);
                } else if (isFilter && !truncateTime && endHour != -1) {
                    currentTime.set(Calendar.HOUR_OF_DAY, this.endHour);
                } else {
                    currentTime.set(Calendar.HOUR_OF_DAY, 0);
                }
                break;
        }
        currentTime.add(Calendar.DAY_OF_YEAR, offset);
        return currentTime;
    }

    /**
     * Epoch seconds of the calendar from getOffsetCalendar, cast to int.
     */
    public int toEpochSeconds(int offset, boolean truncateTime, boolean isFilter) {
        return (int) (getOffsetCalendar(offset, truncateTime, isFilter).getTimeInMillis() / 1000);
    }

    /**
     * Handles one network batch. Each returned channel's programmes are mapped, merged into its
     * range and collected for saving. Requested channels absent from the response get an empty
     * list, which the merge turns into one full-day filler per day. A null response merges empty
     * lists for all requested channels and saves nothing. Synchronized so that batch callbacks
     * update pendingBatches and the ranges one at a time.
     */
    public final synchronized void onProgramsLoaded(List<ChannelProgramme> response, List<Integer> requestedChannels, int startDate, int endDate) {
        if (response != null) {
            response.size();
        }
        ChannelRange channelRange;
        if (response != null) {
            String language = AppPreferences.getMenuLanguageSelected();
            List loadedChannels = new ArrayList();
            ArrayList loadedRanges = new ArrayList();
            for (ChannelProgramme channelProgramme : response) {
                loadedChannels.add(channelProgramme.epgChannelId);
                List programList = new ArrayList();
                try {
                    for (Programme programData : channelProgramme.programmes) {
                        // An exception from the mapper ends mapping for this channel but keeps the
                        // programmes mapped before it; null results are skipped.
                        Program program = ContentMapper.programFromModel(programData, DATE_TIME_FORMAT, MenuItemType.ItemType.KALTURA, language);
                        if (program != null) {
                            programList.add(program);
                        }
                    }
                } catch (Exception e) {
                }
                channelRange = cacheProgramsForRange(channelProgramme.epgChannelId, programList);
                if (channelRange != null) {
                    loadedRanges.add(channelRange);
                }
            }
            ArrayList<Integer> missingChannels = new ArrayList<>(requestedChannels);
            missingChannels.removeAll(loadedChannels);
            for (Integer channel : missingChannels) {
                channelRange = cacheProgramsForRange(channel, new ArrayList<>());
                if (channelRange != null) {
                    loadedRanges.add(channelRange);
                }
            }
            if (!skipPersist) {
                saveRanges(loadedRanges);
            }
        } else {
            for (Integer channel : requestedChannels) {
                cacheProgramsForRange((int) channel, new ArrayList<>());
            }
        }

        // The call that brings the count to zero clears hasUncachedChannels and triggers
        // onBatchesComplete with this batch's dates.
        pendingBatches--;
        if (pendingBatches == 0) {
            hasUncachedChannels = false;
            onBatchesComplete(startDate, endDate);
        }
    }

    /**
     * Posts an error carrying the given exception and a ProgrammeListResponse with a null entry
     * for each channel.
     */
    public final void failChannels(List<Integer> channelIds, Exception throwable) {
        ProgrammeListResponse programmeListResponse = new ProgrammeListResponse();
        for (Integer channel : channelIds) {
            programmeListResponse.addProgram(channel, null);
        }
        postError(programmeListResponse, throwable);
    }

    /**
     * Writes the merged programmes of each range, plus one cache entry per day holding the channel
     * id, the day start in epoch seconds, the current time, whether that day had real programmes,
     * and the default time zone id. Days with no recorded flag store false, the SparseBooleanArray
     * default. Gap fillers are saved along with the real programmes. Any storage exception ends
     * the save without being reported.
     */
    public void saveRanges(List<ChannelRange> ranges) {
        if (!ranges.isEmpty()) {
            try {
                List<ProgramCache> programCaches = new ArrayList<>();
                List<Program> programList = new ArrayList<>();
                String timezoneId = TimeZone.getDefault().getID();
                int currentTime = (int) TimeSync.getTimeCache().currentSeconds();
                for (ChannelRange range : ranges) {
                    for (int offset = range.from; offset < range.to; offset++) {
                        programCaches.add(new ProgramCache(range.channelId, toEpochSeconds(offset, true, false), currentTime, range.hasProgramsByOffset.get(offset), timezoneId));
                    }
                    programList.addAll(range.programs);
                }
                if (!programList.isEmpty()) {
                    // Programmes are saved before the cache entries that describe them.
                    StorageHolder.getStorage().savePrograms(programList);
                    programList.size();
                }
                if (!programCaches.isEmpty()) {
                    StorageHolder.getStorage().saveCacheEntries(programCaches);
                    programCaches.size();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Called right after the cached part is merged, and from onProgramsLoaded when pendingBatches
     * reaches zero.
     */
    public abstract void onBatchesComplete(int startDate, int endDate);

    /**
     * After a failed batch the request saves no ranges, so its channels are fetched again next time.
     */
    public static void recordBatchError(EpgLoadRequest request) {
        request.skipPersist = true;
    }

    /**
     * Fails all channels with an InvalidArgsException when there are no ids or the offset range is
     * empty; otherwise starts the load.
     */
    @Override
    public void execute() {
        super.execute();
        if (channelIds.isEmpty() || fromOffset >= toOffset) {
            InvalidArgsException invalidArgsException;
            StringBuilder sb = new StringBuilder("Invalid parameters ");
            sb.append("| channels.isEmpty()=");
            sb.append(channelIds.isEmpty());
            sb.append(" fromOffset=");
            sb.append(fromOffset);
            sb.append(" toOffset=");
            sb.append(toOffset);
            invalidArgsException = new InvalidArgsException(sb.toString());
            failChannels(channelIds, invalidArgsException);
            return;
        }
        loadChannelRange(fromOffset, toOffset, channelIds);
    }

    /**
     * Posts an empty ProgrammeListResponse with lastError.
     */
    @Override
    public void prepareRequest() {
        postError(new ProgrammeListResponse(), lastError);
    }

    /**
     * Orders programmes by ascending startDate and treats a null on either side as equal.
     */
    public class ProgramStartComparator implements Comparator<Program> {
        public ProgramStartComparator(ProgrammeFetchCallback callback) {
        }

        @Override
        public int compare(Program p0, Program p1) {
            if (p0 == null || p1 == null) {
                return 0;
            }
            return (int) (p0.startDate - p1.startDate);
        }

    }

    /**
     * One channel's request over day offsets [from, to). It holds the channel's programmes and,
     * for fetched data, a per-day flag keyed by day offset saying whether real programmes were
     * found. isCached tells whether the data came from storage, and isMerged marks that
     * cacheProgramsForRange has already processed programs.
     */
    public class ChannelRange {
        public int from;
        public List<Program> programs = new ArrayList<>();
        public Integer channelId;
        public SparseBooleanArray hasProgramsByOffset;
        public int to;
        public boolean isCached;
        public boolean isMerged = false;

        public ChannelRange(int from, int to, int channelId, boolean isCached) {
            this.isCached = isCached;
            this.from = from;
            this.to = to;
            this.channelId = channelId;
            this.hasProgramsByOffset = new SparseBooleanArray();
        }

        @Override
        @NonNull
        public String toString() {
            StringBuilder sb = new StringBuilder("requestChannelID=");
            sb.append(channelId);
            sb.append(" fromOffset=");
            sb.append(from);
            sb.append(" toOffset=");
            sb.append(to);
            sb.append(" isCached=");
            sb.append(isCached);
            return sb.toString();
        }
    }
}
