package app.ui.scroll.guide;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;

/**
 * Told which programme (and on which channel) was picked in the TV guide grid.
 */
public interface TvGuideActionListener {
    void onProgramSelected(Program program, Channel channel);
}
