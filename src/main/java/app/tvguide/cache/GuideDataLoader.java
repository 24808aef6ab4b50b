/*
 * Supplies the guide grid with time slots for one channel column around a day offset, choosing
 * which neighbouring day to load from the scroll position and splicing two days' lists so that
 * overlapping programmes appear once. Subclasses provide readiness, per-day entries and the
 * channel at a column. fetchEntries also casts this to RecordingsDataSource to read items and
 * offsetDays, so a concrete loader must be one. A ScheduleCache built with the same clock holds
 * the data, and refreshView posts a layout refresh of the observer, cast to TvGuideView, to the
 * static main handler.
 */
package app.tvguide.cache;

import android.os.Handler;

import app.recordings.selector.RecordingsDataSource;
import app.tvguide.callbacks.GuideObserver;
import app.tvguide.model.ProgrammeItem;
import app.tvguide.model.TimeSlot;
import app.tvguide.time.DefaultDateFormatter;
import app.tvguide.time.FloatRect;

import com.calmetra.tvgrid.ui.TvGuideView;

import java.util.ArrayList;
import java.util.List;

public abstract class GuideDataLoader
{
    /**
     * Built without a looper argument, so it posts to the looper of whichever thread first loads
     * this class.
     */
    public static Handler mainHandler = new Handler();

    public ScheduleCache cache;
    public GuideObserver view;
    public TimeProvider clock;

    public GuideDataLoader(GuideObserver observer, int maxSize, int emptyTtlSeconds, int errorTtlSeconds)
    {
        clock = new DefaultDateFormatter();
        view = observer;
        // The cache gets the same clock as the loader, and both TTLs are passed in seconds.
        cache = new ScheduleCache(maxSize, emptyTtlSeconds, errorTtlSeconds, clock);
    }

    /**
     * Example: with scrollX -1500, dayWidth 1000 and chart height 500, offsetInDays is 1.5,
     * lastDayInDays 2.0, inDays 0.5 and topInDays 1.0. The floors 1 and 2 differ, so dayOffset 2
     * gives PREVIOUS because it is above 1, and dayOffset 1 gives NEXT.
     */
    public static ScrollDirection getScrollDirection(int dayOffset, float scrollX, float dayWidth, FloatRect chartRect)
    {
        if (scrollX == 0f)
        {
            return ScrollDirection.CURRENT;
        }
        else
        {
            float offsetInDays = -scrollX / dayWidth;

            // bottom edge of the chart area, in days
            float lastDayInDays = (-scrollX + chartRect.getHeight()) / dayWidth;

            // chart height, in days
            float inDays = chartRect.getHeight() / dayWidth;

            // top edge shifted back by one chart height
            float topInDays = offsetInDays - inDays;

            // The && pair binds before ||, so PREVIOUS follows when dayOffset is above the floored
            // top, or when dayOffset equals offsetInDays exactly.
            if (Math.floor(topInDays) == Math.floor(lastDayInDays + inDays))
                return ScrollDirection.CURRENT;
            else if (dayOffset > Math.floor(topInDays) ||
                    (float) dayOffset == offsetInDays &&
                            offsetInDays - (float) dayOffset <= 0.25)
            {
                return ScrollDirection.PREVIOUS;
            }
            else
            {
                return ScrollDirection.NEXT;
            }
        }
    }

    /**
     * @param colIndex  column index start at zero.
     * @param dayOffset day offset as reference.
     * @param direction direction on which to fetch timeslot.
     * @return list of timeslot.
     */
    public List<TimeSlot> fetchEntries(final int colIndex, final int dayOffset, final ScrollDirection direction, final boolean requestNow)
    {
        // Returns null, not an empty list, when the loader is not ready, the column is outside the
        // data source's items, or no channel sits there; callers must handle null.
        if (!isReady() || colIndex < 0 || colIndex >= ((RecordingsDataSource) this).items.size())
            return null;
        ProgrammeItem item = getChannelAt(colIndex);

        if (item == null)
            return null;

        final List<TimeSlot> list;

        switch (direction)
        {
            // Pairs the day before with the given day, and merges them with the given day as the
            // reference offset.
            case PREVIOUS:
            {
                List<TimeSlot> topList = getEntries(item.getKey(), dayOffset - 1, requestNow);
                List<TimeSlot> bottomList = getEntries(item.getKey(), dayOffset, requestNow);
                list = mergeLists(topList, bottomList, dayOffset, colIndex, requestNow);
                return list;
            }

            // Pairs the given day with the day after it, merged the same way.
            case NEXT:
            {
                List<TimeSlot> topList = getEntries(item.getKey(), dayOffset, requestNow);
                List<TimeSlot> bottomList = getEntries(item.getKey(), dayOffset + 1, requestNow);
                list = mergeLists(topList, bottomList, dayOffset, colIndex, requestNow);
                return list;
            }

            case CURRENT:
            default:
            {
                // A null or empty list is returned as it is; only a non-empty list is checked for
                // a late start.
                list = getEntries(item.getKey(), dayOffset, requestNow);

                boolean isValid = true;
                if (list != null && !list.isEmpty())
                {
                    // fall back to the previous day when the first entry starts after the day's start
                    int viewMinTimestamp = f.f.a.b.d.l.s.WatchOptions.dayEpochSeconds(dayOffset - ((RecordingsDataSource) this).offsetDays, true, clock);
                    // Example: if the view's minimum timestamp is 1000 and the first slot starts
                    // at 1200, the early part of the day is missing, so the call is retried as
                    // PREVIOUS. PREVIOUS never recurses, so this retry runs at most once.
                    if (list.get(0).getStartTime() > viewMinTimestamp)
                        isValid = false;
                }

                if (isValid)
                    return list;
                else
                    return fetchEntries(colIndex, dayOffset, ScrollDirection.PREVIOUS, requestNow);
            }
        }
    }

    public abstract boolean isReady();

    /**
     * Lists returned here reach mergeLists, which can remove items from the bottom list, so a
     * returned list must be mutable.
     */
    public abstract List<TimeSlot> getEntries(String channelId, int offset, boolean requestNow);

    public abstract ProgrammeItem getChannelAt(int position);

    /**
     * When both lists have slots, leading bottom slots that start before the last top slot ends
     * are removed one per recursive call, which mutates the caller's bottomList. Example: a last
     * top slot at 1000 lasting 600 ends at 1600; bottom slots at 1500 and 1600 lose the 1500 one,
     * keep the 1600 one, and the result is a new combined list.
     */
    public final List<TimeSlot> mergeLists(final List<TimeSlot> topList, final List<TimeSlot> bottomList,
                                      final int offset, final int colIndex, final boolean requestNow)
    {
        // case both topList and bottomList have values.

        if (topList != null && bottomList != null && topList.size() > 0 && bottomList.size() > 0)
        {
            long upperLimit = topList.get(topList.size() - 1).getStartTime() + topList.get(topList.size() - 1).getDuration();

            if (bottomList.get(0).getStartTime() < upperLimit)
            {
                bottomList.remove(0);
                return mergeLists(topList, bottomList, offset, colIndex, requestNow);
            }

            List<TimeSlot> result = new ArrayList<>();
            result.addAll(topList);
            result.addAll(bottomList);
            return result;
        }

        // case only topList have values.

        if (topList != null && !topList.isEmpty() && (bottomList == null || bottomList.isEmpty()))
        {
            // With only the top list, the method checks whether its last slot ends after the
            // timestamp for offset + 1. If so, it calls getEntries for that day and discards the
            // result. It returns topList itself, not a copy.
            TimeSlot lastSlot = topList.get(topList.size() - 1);
            long dayContinuation = lastSlot.getStartTime() + lastSlot.getDuration();
            long offsetByOne = f.f.a.b.d.l.s.WatchOptions.dayEpochSeconds(offset + 1, true, clock);
            if (dayContinuation > offsetByOne)
            {
                // the last entry runs into the next day, so request that day too
                ProgrammeItem item = getChannelAt(colIndex);
                getEntries(item.getKey(), offset + 1, requestNow);
            }
            return topList;
        }

        // case only bottomList have values.

        if (bottomList != null && !bottomList.isEmpty() && (topList == null || topList.isEmpty()))
            return bottomList;

        // Reached when both lists are null or empty, so this method never returns null.
        return new ArrayList<>();
    }

    /**
     * The observer must be a TvGuideView, or the cast fails when the posted task runs on the
     * handler's thread.
     */
    public void refreshView()
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                ((TvGuideView) view).refreshLayout();
            }
        });
    }

    /**
     * Selects which neighbouring day fetchEntries pairs with the given day: PREVIOUS adds the day
     * before, NEXT the day after, and CURRENT uses the day alone unless it starts late.
     */
    public enum ScrollDirection
    {
        PREVIOUS,
        NEXT,
        CURRENT
    }
}
