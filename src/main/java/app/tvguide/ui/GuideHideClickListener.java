/*
 * Click listener that closes the layout's day selector, ignoring clicks while an animation is in
 * progress.
 */
package app.tvguide.ui;

import android.view.View;

import com.calmetra.tvgrid.ui.TVGuideLayout;

public class GuideHideClickListener implements View.OnClickListener {

    public final TVGuideLayout layout;

    public GuideHideClickListener(TVGuideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // Skipping clicks during an animation keeps a hide from starting on top of a running show
        // or hide transition.
        if (!layout.isAnimating) {
            layout.hideDaySelector();
        }
    }
}
