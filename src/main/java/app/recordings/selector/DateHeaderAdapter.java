/*
 * Supplies the date selector's labels, one entry per day. There are keepDays entries before the
 * current day, the current day sits at position keepDays, and it is selected at construction. Each
 * title is formatted by DateLabelFormatter from the position's offset to that center. A selection
 * is passed to the ItemSelectListener as the raw position.
 */
package app.recordings.selector;

import android.content.Context;

import app.access.TimeSync;
import app.analytics.tracking.CacheConfig;
import app.guide.adapter.CalendarSlotAdapter;
import app.tvguide.time.DateLabelFormatter;
import app.ui.scroll.selector.ItemSelectListener;

import java.text.DateFormat;
import java.util.Locale;

/**
 * An implementation of a <code>SelectorAdapter</code> for the date header in the date selector.
 */
public class DateHeaderAdapter extends SelectorAdapter {
    public static final int centerPosition = CacheConfig.keepDays;
    public static final int defaultPosition = centerPosition;

    public final ItemSelectListener listener;
    public final DateFormat currentDayFormat;
    public final DateFormat previousDayFormat;
    public final DateFormat nextDayFormat;
    public final DateFormat defaultFormat;
    public final String[] dayNames;

    /**
     * Class constructor.
     */
    public DateHeaderAdapter(final Context context, final ItemSelectListener listener, final DateFormat defaultFormat,
                             final DateFormat previousDayFormat, final DateFormat currentDayFormat,
                             final DateFormat nextDayFormat, final String[] days) {
        super(context);
        this.listener = listener;
        this.currentDayFormat = currentDayFormat;
        this.previousDayFormat = previousDayFormat;
        this.nextDayFormat = nextDayFormat;
        this.defaultFormat = defaultFormat;
        this.dayNames = days;
        this.selectedPosition = defaultPosition;
        notifyDataSetChanged();
    }

    @Override
    public String getTitle(int position) {
        DateFormat format = defaultFormat;
        // The offset chooses the format. With keepDays 7, position 7 uses currentDayFormat, 8 uses
        // nextDayFormat, 6 uses previousDayFormat, and 3 or 10 use defaultFormat.
        int difference = (position - centerPosition);
        if (difference == 0) {
            format = currentDayFormat;
        } else if (difference == 1) {
            format = nextDayFormat;
        } else if (difference == -1) {
            format = previousDayFormat;
        }
        // A new CalendarSlotAdapter over the synced time cache is built on every call, so each
        // title follows the current time.
        CalendarSlotAdapter slotAdapter = new CalendarSlotAdapter(TimeSync.getTimeCache());
        return DateLabelFormatter.format(format,
                centerPosition, position, dayNames, Locale.getDefault().getLanguage(), slotAdapter);
    }

    @Override
    public void onItemSelected(int position) {
        listener.onItemSelected(position);
    }

    @Override
    public int getItemCount() {
        // Must agree with centerPosition: the current day and the days after it fill the pruneDays
        // entries that follow the keepDays earlier ones.
        return CacheConfig.pruneDays + CacheConfig.keepDays;
    }
}
