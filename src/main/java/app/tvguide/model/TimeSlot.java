/*
 * Abstract grid slot exposing its index, start time and duration.
 */
package app.tvguide.model;

public abstract class TimeSlot {

    public abstract long getDuration();

    public abstract int getIndex();

    public abstract long getStartTime();

}
