package app.tv.epg.request;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Program;

import app.epg.response.ProgrammeListResponse;
import app.content.merge.BaseRequest;
import app.access.TimeSync;
import app.analytics.tracking.CacheConfig;
import app.model.api.DurationUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Channel programme by count request.
 */
public class ChannelProgrammeByCountRequest extends EpgLoadRequest {

    public int numberOfPrograms;
    /**
     * -1 means no fixed start time; selectPrograms then uses the synced current time.
     */
    public long startTime = -1;

    /**
     * Create new ChannelProgrammeByCountRequest
     *
     * @param tag              the request tag
     * @param context          menu item to get pagination context
     * @param channelIds       channel ids to request
     * @param numberOfPrograms maximum number of programs per channel
     */
    public ChannelProgrammeByCountRequest(final String tag,
                                          ContentMergePaginationContext context,
                                          List<Integer> channelIds,
                                          int numberOfPrograms) {
        super(tag, "GetChannelProgrammeByNumberOfProgramsRequest", context, BaseRequest.Priority.NORMAL);

        this.channelIds = channelIds;
        this.numberOfPrograms = numberOfPrograms;

        this.fromOffset = 0;
        this.toOffset = 1;
    }

    /**
     * Create new ChannelProgrammeByCountRequest
     *
     * @param tag              the request tag
     * @param context          menu item to get pagination context
     * @param channelIds       channel ids to request
     * @param startTime        start time, in seconds
     * @param numberOfPrograms maximum number of programs per channel
     */
    public ChannelProgrammeByCountRequest(final String tag,
                                          ContentMergePaginationContext context,
                                          List<Integer> channelIds,
                                          int startTime,
                                          int numberOfPrograms) {
        super(tag, "GetChannelProgrammeByNumberOfProgramsRequest", context, BaseRequest.Priority.NORMAL);

        this.channelIds = channelIds;
        this.startTime = startTime;
        this.numberOfPrograms = numberOfPrograms;

        // Day offset of startTime from the day-zero calendar, rounded down, e.g. 36 hours after it
        // gives 1 and 6 hours before it gives -1.
        this.fromOffset = (int) Math.floor(
                (double) (
                        TimeUnit.SECONDS.toMillis(this.startTime) - this.getOffsetCalendar(0, false, false).getTimeInMillis()
                ) / TimeUnit.DAYS.toMillis(1));
        this.toOffset = this.fromOffset + 1;
    }

    @Override
    public void onBatchesComplete(final int startWindow, final int endWindow) {
        if (isCancelled() || hasCachedChannels) {
            return;
        }

        final List<Integer> uncachedIDs = new ArrayList<>();

        // the window covers the whole cached range
        final boolean isInfiniteWindow = startWindow == -CacheConfig.keepDays && endWindow == CacheConfig.pruneDays;

        // channels without enough programs are requested again over a wider range
        if (!isInfiniteWindow) {
            for (Iterator<Map.Entry<Integer, ChannelRange>> entryIterator =
                 rangesByChannel.entrySet().iterator();
                 entryIterator.hasNext(); ) {
                Map.Entry<Integer, ChannelRange> entry = entryIterator.next();
                if (entry != null) {
                    ChannelRange range = entry.getValue();
                    List<Program> selectedPrograms = selectPrograms(
                            range.programs,
                            range.channelId,
                            false);
                    // A channel short of programs is dropped from the current results and fetched
                    // again over a window one day longer.
                    if (selectedPrograms.size() < this.numberOfPrograms) {
                        uncachedIDs.add(range.channelId);
                        entryIterator.remove();
                    }
                }
            }
        }

        if (!uncachedIDs.isEmpty()) {
            // determine range
            int fromWindow = startWindow;
            int toWindow = endWindow + 1;

            // limit to day caps
            if (toWindow > CacheConfig.pruneDays) {
                toWindow = CacheConfig.pruneDays;
                fromWindow = Math.max(startWindow - 1, -CacheConfig.keepDays);
            }

            final Pair<Integer, Integer> batchRange = new Pair<>(fromWindow,
                    toWindow);

            // load data
            loadChannelRange(batchRange.first,
                    batchRange.second,
                    uncachedIDs);
        } else {
            // every channel has enough programs
            List<ChannelRange> allRanges = new ArrayList<>(rangesByChannel.values());
            Map<Integer, List<Program>> channelsList = new HashMap<>();
            for (ChannelRange range : allRanges) {
                final List<Program> selectedPrograms =
                        selectPrograms(range.programs, range.channelId, true);
                channelsList.put(range.channelId, selectedPrograms);
            }

            applyLogosToPrograms(channelsList);

            // Post results
            ProgrammeListResponse programmeListResponse =
                    new ProgrammeListResponse(timeUnit, startWindow, endWindow, channelsList);
            postEvent(programmeListResponse);
        }
    }

    @Override
    public void saveRanges(final List<ChannelRange> ranges) {
        // Ranges are persisted only for day units.
        if (timeUnit == DurationUnit.DAYS) {
            super.saveRanges(ranges);
        }
    }

    /**
     * Select programmes according to setting and current number of results
     *
     * @param programs  The received program list
     * @param channelId The channel id for which the programs belong
     * @param fromCache Whether the programs were cached or not
     * @return The list of selected programs to add to results
     */
    public final List<Program> selectPrograms(List<Program> programs, int channelId, boolean fromCache) {
        // get or use current time
        long guideNow = startTime;
        if (guideNow == -1) {
            guideNow = TimeSync.getTimeCache().currentSeconds();
        }

        final ArrayList<Program> programsFiltered = new ArrayList<>();

        for (final Program program : programs) {
            // get programs if airing includes guideNow or if it starts in the future
            if (program.startDate <= guideNow && program.endDate > guideNow) {
                programsFiltered.size();
                programsFiltered.add(program);
            } else if (program.startDate >= guideNow) {
                programsFiltered.size();
                programsFiltered.add(program);
            }

            // stop fetching programs
            if (programsFiltered.size() >= numberOfPrograms) {
                break;
            }
        }
        return programsFiltered;
    }
}
