/*
 * Holds the display data for one prioritized message entry typed by ErrorMessageManager: texts,
 * click and dismiss listeners, priority, display style and flags. The item is also a Comparator,
 * so any instance can sort these items by priority, highest first. Fields are set either by the
 * full constructor or by the no-argument constructor followed by configure.
 */
package app.content.model;

import android.view.View;

import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

import app.device.chooser.ErrorMessageManager;

public class PrioritizedItem implements Comparator {

    public ErrorMessageManager.ErrorType header;

    public View.OnClickListener clickListener;

    public ErrorMessageManager.DismissListener status;

    public ErrorMessageManager.Priority priority;

    public String title;

    public String subtitle;

    public String description;

    public boolean selected;

    public ErrorMessageManager.DisplayStyle badge;

    /**
     * The pending and visible flags are AtomicBoolean objects kept for the item's life. configure
     * updates visible in place rather than replacing it.
     */
    public AtomicBoolean pending = new AtomicBoolean(false);

    public AtomicBoolean visible = new AtomicBoolean(false);

    public boolean enabled;

    public PrioritizedItem(ErrorMessageManager.ErrorType header, View.OnClickListener clickListener,
                           ErrorMessageManager.DismissListener status, ErrorMessageManager.Priority priority,
                           String title, String subtitle, String description, boolean selected, ErrorMessageManager.DisplayStyle badge, boolean enabled) {
        // The constructor always passes false for visible.
        configure(header, clickListener, status, priority,
                title, subtitle, description, selected, badge, false, enabled);
    }

    public PrioritizedItem() {
    }

    public void configure(ErrorMessageManager.ErrorType header, View.OnClickListener clickListener,
                          ErrorMessageManager.DismissListener status, ErrorMessageManager.Priority priority,
                          String title, String subtitle, String description,
                          boolean selected, ErrorMessageManager.DisplayStyle badge, boolean visible, boolean enabled) {
        this.header = header;
        this.clickListener = clickListener;
        this.status = status;
        this.priority = priority;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.selected = selected;
        this.badge = badge;
        this.visible.set(visible);
        this.enabled = enabled;
    }

    @Override
    public int compare(Object o1, Object o2) {
        PrioritizedItem f1 = (PrioritizedItem) o1;
        PrioritizedItem f2 = (PrioritizedItem) o2;

        // Subtracting in reverse order sorts highest first. With getPriority values of 1 for o1
        // and 3 for o2, the result is 2, which places o1 after o2. Both arguments must be
        // PrioritizedItem, or the casts throw ClassCastException.
        return ErrorMessageManager.Priority.getPriority(f2.priority)
                - ErrorMessageManager.Priority.getPriority(f1.priority);
    }
}
