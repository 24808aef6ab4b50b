/*
 * Callbacks to reset state and to report a profile being selected or edited.
 */
package app.ui.scroll.profile;

import com.calmetra.vodafonetv.lib.model.Profile;

public interface ProfileListener {
    void reset();
    void onProfileSelected(Profile profile);
    void onProfileEdited(Profile profile);
}
