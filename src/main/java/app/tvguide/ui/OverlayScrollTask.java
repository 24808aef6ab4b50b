/*
 * Shifts the visible content overlay vertically by the difference between the view's scrollY and a
 * given delta, keeping its left margin. The view's uiChangesListener must be a TvGuideController,
 * through which the layout is reached.
 */
package app.tvguide.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.calmetra.tvgrid.ui.TvGuideView;

public class OverlayScrollTask implements Runnable {
    public final TvGuideView view;
    public final float delta;

    public OverlayScrollTask(TvGuideView view, float delta) {
        this.view = view;
        this.delta = delta;
    }

    @Override
    public void run() {
        float y = view.scrollY - delta;

        // A zero difference means no scroll since delta was captured, so the layout params stay
        // unchanged.
        if (y != 0) {
            TvGuideController controller = (TvGuideController) view.uiChangesListener;

            if (controller.layout.contentLayout != null && controller.layout.contentLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams oldLp = (RelativeLayout.LayoutParams) controller.layout.contentLayout.getLayoutParams();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(controller.layout.contentWidth, controller.layout.contentHeight);
                // Example: topMargin 120, scrollY 40 and delta 10 give y 30 and a new top margin
                // of 150; right and bottom margins are reset to 0.
                lp.setMargins(oldLp.leftMargin, oldLp.topMargin + (int) y, 0, 0);
                controller.layout.contentLayout.setLayoutParams(lp);
            }
        }

    }
}
