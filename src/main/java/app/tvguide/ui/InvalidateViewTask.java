/*
 * Runnable that redraws the guide view through its static invalidateView, so the redraw can be
 * posted to a handler.
 */
package app.tvguide.ui;

import com.calmetra.tvgrid.ui.TvGuideView;

public class InvalidateViewTask implements Runnable {
    public final TvGuideView view;

    public InvalidateViewTask(TvGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        TvGuideView.invalidateView(view);
    }
}
