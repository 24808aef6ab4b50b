package app.guide.adapter;

import java.util.Calendar;

import app.model2.ServerClock;
import app.tvguide.cache.TimeProvider;

public class CalendarSlotAdapter extends TimeProvider {

    public ServerClock slot;

    public CalendarSlotAdapter(ServerClock slot) {
        this.slot = slot;
    }

    @Override
    public Calendar getCurrentCalendar() {
        return slot.currentCalendar();
    }

    @Override
    public long getCurrentMillis() {
        return slot.currentMillis();
    }

    @Override
    public Calendar getEndCalendar() {
        // End calendar is taken from the start of the day as defined by ServerClock.
        return slot.startOfDayCalendar();
    }

    @Override
    public long getElapsedMillis() {
        // Returns a seconds value from a method named for milliseconds; callers get seconds.
        return slot.currentSeconds();
    }
}
