/*
 * A single callback that receives a TopLevelActivity.TopLevelScreen to register.
 */
package app.ui.scroll;

import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

public interface TopLevelListenerRegistry {
    void register(TopLevelActivity.TopLevelScreen screen);
}
