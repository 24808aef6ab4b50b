/*
 * Mutable holder for a time range, a last index and an active flag; getDuration subtracts
 * startMillis from endMillis, so 1000 to 4000 yields 3000.
 */
package app.tvguide.model;

public class TimeBounds {
    public boolean active;
    public int lastIndex;
    public long startMillis;
    public long endMillis;

    public TimeBounds(boolean active, int lastIndex, long startMillis, long endMillis) {
        this.active = active;
        this.lastIndex = lastIndex;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public long getDuration() {
        return endMillis - startMillis;
    }

}
