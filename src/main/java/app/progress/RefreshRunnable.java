package app.progress;

import com.calmetra.vodafonetv.components.views.RefreshableLayout;

/**
 * Runnable that notifies the refresh listener of the owner's layout, if one is set.
 */
public class RefreshRunnable implements Runnable {

    public final RefreshableLayout.RefreshTrigger owner;

    public RefreshRunnable(RefreshableLayout.RefreshTrigger owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads the listener again on every run, so a listener that was changed or cleared after
        // the post takes effect.
        final RefreshableLayout.RefreshListener listener = owner.outer.refreshListener;
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
