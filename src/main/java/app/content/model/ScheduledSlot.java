/*
 * Serializable holder of one slot's position, display label, size and enabled flag, all public and
 * mutable after construction.
 */
package app.content.model;

import java.io.Serializable;

/**
 * Holder of a slot's index, label and size
 */
public class ScheduledSlot implements Serializable {

    public int index;

    public int size;

    public String label;

    public boolean enabled;

    public ScheduledSlot(int index, String label, int size, boolean selected, boolean enabled) {
        this.index = index;
        this.label = label;
        this.size = size;
        this.enabled = enabled;
    }
}
