/*
 * Converts the view's selected programme and channel into on-screen coordinates and selects the
 * programme at that point. It reads scroll position, offsets, row height and slot sizes from the
 * TvGuideView, and casts gridDataProvider to RecordingsDataSource for the date range and channel
 * list. Nothing happens when no programme is selected.
 */
package app.tvguide.ui;

import com.calmetra.tvgrid.ui.TvGuideView;

import app.analytics.tracking.AppDeviceInfo;
import app.recordings.selector.RecordingsDataSource;
import app.tvguide.model.ProgrammeItem;
import app.tvguide.model.TimeBounds;

import java.util.List;

public class GuideLayoutTask implements Runnable {
    public final TvGuideView view;

    public GuideLayoutTask(TvGuideView view) {
        this.view = view;
    }


    @Override
    public void run() {

        if (view.selectedProgram != null) {

            float x = view.scrollX;

            long time = view.selectedProgram.getStartTime();
            TimeBounds range = ((RecordingsDataSource) view.gridDataProvider).dateRange;

            // Shift the start time when the focused day is at the end of the range
            if (range.active && view.focusedIndex >= range.lastIndex -1) {
                // Example with lastIndex 6: focusedIndex 7 adds one range duration here, while 5
                // or 6 adds it only when the offset looked up for the start time differs from
                // range.startMillis.
                if (view.focusedIndex > range.lastIndex) {
                    time += range.getDuration();
                } else {
                    // The start time is multiplied by 1000 before the lookup.
                    long start = AppDeviceInfo.getTimezoneOffsetAt(1000L * time);
                    long duration = range.getDuration();
                    if (start != range.startMillis) {
                        time += duration;
                    }
                }
            }

            x = x - view.timeOffsetPixels((int) time, false);

            float selectX = x + view.scrollOffsets.getOffset();

            // Moves the point to the programme's middle: duration 3600 with hourDuration 3600 and
            // hourSlotWidth 300 adds 1800 * 300 / 3600 = 150.
            selectX += (int) (view.selectedProgram.getDuration() / 2L) *
                    view.hourSlotWidth / view.hourDuration;

            float selectY = -1;

            ProgrammeItem channel = view.selectedChannel;
            List<? extends ProgrammeItem> channels =
                    ((RecordingsDataSource) view.gridDataProvider).items;

            for (int i = 0; i < channels.size(); i++) {
                if (channel.getKey()
                        .equalsIgnoreCase(channels.get(i).getKey())) {
                    // Centre of the matching row: rowHeight 100 and i 2 give 200 + 50 = 250,
                    // before the scroll offset is added.
                    selectY = view.rowHeight * i;
                    selectY += (view.rowHeight / 2f);
                    break;
                }
            }

            selectY += view.scrollOffsets.offset;

            if (selectY >= 0) {
                view.selectProgramAt(selectX, selectY, view.pendingPosition);
            }
        }

    }
}
