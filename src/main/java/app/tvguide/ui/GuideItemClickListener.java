/*
 * Handles a tap on list entry pos by selecting that date, scrolling the guide view to row pos, and
 * passing the position to the controller.
 */
package app.tvguide.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calmetra.tvgrid.ui.TVGuideLayout;

import app.tvguide.callbacks.GuideCallback;

public class GuideItemClickListener implements AdapterView.OnItemClickListener {

    public final TVGuideLayout layout;

    public GuideItemClickListener(TVGuideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        TVGuideLayout.setDateSelection (layout, pos);

        // The scroll and the controller update happen only when the guide view exists; the date
        // selection above runs either way.
        if (layout.tvGuideView != null) {
            layout.tvGuideView.scrollToChannel(pos, false);
            if (layout.uiChangesListener != null) {
                // The listener must be a TvGuideController; setSelectedPosition sets the date
                // selection again and also stores pos in the channel adapter.
                GuideCallback listener = layout.uiChangesListener;
                ((TvGuideController) listener).setSelectedPosition(pos);
            }
        }

    }
}
