package app.tv.epg.request;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Program;

import app.epg.response.ProgrammeListResponse;
import app.content.merge.BaseRequest;
import app.model.api.DurationUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel programme by day request.
 *
 */
public class ChannelProgrammeByDayRequest extends EpgLoadRequest {

    public boolean filterByWindow;
    public boolean persistRanges;

    /**
     * Create new ChannelProgrammeByDayRequest
     *
     * @param tag            request tag
     * @param context        menu context item to get pagination context
     * @param startWindow    starting date, as number of days offset from today
     * @param untilWindow    end date, as number of days offset from today
     * @param startHour      start hour
     * @param endHour        end hour
     * @param filterByWindow true if returned date must be filtered by date window
     * @param persistRanges  true if the ranges that were not cached should be saved
     */
    public ChannelProgrammeByDayRequest(final String tag,
                                        ContentMergePaginationContext context,
                                        int channelId,
                                        int startWindow,
                                        int untilWindow,
                                        int startHour,
                                        int endHour,
                                        boolean filterByWindow,
                                        boolean persistRanges) {
        super(tag, "GetChannelProgrammeByDayRequest", context, BaseRequest.Priority.NORMAL);
        // The single channel id becomes the only request parameter.
        channelIds.addAll(Collections.singletonList(channelId));
        this.fromOffset = startWindow;
        this.toOffset = untilWindow;
        this.filterByWindow = filterByWindow;
        this.persistRanges = persistRanges;
        // Only this constructor sets start and end hours; the other leaves their inherited values.
        this.startHour = startHour;
        this.endHour = endHour;
    }

    /**
     * Create new ChannelProgrammeByDayRequest
     *
     * @param tag            request tag
     * @param context        menu context item to get pagination context
     * @param startWindow    start date, as number of days offset from today
     * @param endWindow      end date, as number of days offset from today
     * @param filterByWindow true if returned date should be filtered by data window
     * @param persistRanges  true if the ranges that were not cached should be saved
     */
    public ChannelProgrammeByDayRequest(final String tag,
                                        ContentMergePaginationContext context,
                                        int channelId,
                                        int startWindow,
                                        int endWindow,
                                        boolean filterByWindow,
                                        boolean persistRanges) {
        super(tag, "GetChannelProgrammeByDayRequest", context, BaseRequest.Priority.NORMAL);
        channelIds.addAll(Collections.singletonList(channelId));
        this.fromOffset = startWindow;
        this.toOffset = endWindow;
        this.filterByWindow = filterByWindow;
        this.persistRanges = persistRanges;
    }

    @Override
    public void onBatchesComplete(final int startWindow, final int endWindow) {
        // Nothing is posted once the request was removed or when cached channels were already
        // served.
        if (isCancelled() || hasCachedChannels) {
            return;
        }

        // harvest batches
        final HashMap<Integer, List<Program>> allChannels = new HashMap<>();
        final ArrayList<ChannelRange> uncachedRanges = new ArrayList<>();

        for (ChannelRange range : rangesByChannel.values()) {
            allChannels.put(range.channelId, range.programs);
            if (!range.isCached) {
                uncachedRanges.add(range);
            }
        }

        // All harvested programs get their channel logos before window filtering.
        applyLogosToPrograms(allChannels);

        final DurationUnit dayUnit = timeUnit;
        Map<Integer, List<Program>> filteredChannels = allChannels;
        if (filterByWindow) {
            // window boundaries of the request
            final long startHourSeconds = toEpochSeconds(fromOffset, true, true);
            final long endHourSeconds = toEpochSeconds(toOffset, false, true);

            filteredChannels = new HashMap<>();
            for (Map.Entry<Integer, List<Program>> channel : allChannels.entrySet()) {
                ArrayList<Program> programs = new ArrayList<>();

                for (final Program program : channel.getValue()) {

                    // programs starting inside the window
                    if (program.startDate >= startHourSeconds && program.startDate < endHourSeconds
                            // programs already airing when the window starts
                            || program.startDate <= startHourSeconds && program.endDate > startHourSeconds) {
                        programs.add(program);
                    }
                }

                filteredChannels.put(channel.getKey(), programs);

            }
        }

        ProgrammeListResponse programmeListResponse =
                new ProgrammeListResponse(dayUnit, startWindow, endWindow, filteredChannels);
        postEvent(programmeListResponse);

        // Only ranges not already cached are saved, and only after the response is posted.
        if (persistRanges) {
            saveRanges(uncachedRanges);
        }
    }
}
