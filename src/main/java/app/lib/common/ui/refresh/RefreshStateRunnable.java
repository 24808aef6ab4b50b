package app.lib.common.ui.refresh;

import com.calmetra.vodafonetv.components.refresh_layout.MaterialRefreshLayout;

/**
 * Posted when a layout goes back to IDLE: ends its running refresh, closing the header.
 */
public class RefreshStateRunnable implements Runnable {
    public final MaterialRefreshLayout layout;

    public RefreshStateRunnable(MaterialRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.finishRefresh();
    }
}
