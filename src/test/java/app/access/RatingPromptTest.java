package app.access;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.feedback.FeedbackActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.settings.SettingsDrawer;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app rating prompt: each run of the app that lasts the configured session length counts a
 * step; before the configured number of steps no prompt may show, once they are reached the next
 * home screen shows it, and its Give feedback opens the feedback screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    /** Home once the run that reaches the configured steps is over: the prompt it shows. */
    static View prompt() throws Exception {
        SignedIn.signIn();
        RatingManager manager = RatingManager.getInstance();
        for (int i = 0; i < 100 && manager.config == null; i++) {
            SignedIn.idle();
        }
        // the earlier runs of the app (the stand-in's configuration asks for 3), as they stored their count
        manager.appState.retryStep = manager.config.step - 1;
        assertFalse(RatingManager.canShowRating());

        // this run reaches the session length (the platform's clock): one more step is counted
        manager.remain = 1;
        for (int i = 0; i < 30 && manager.appState.retryStep < manager.config.step; i++) {
            SignedIn.idle();
        }
        assertTrue(RatingManager.canShowRating());

        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        return SettingsDrawer.dialog(home, "AppAlertDialog");
    }

    @Test
    public void theNextHomeAfterEnoughRunsPromptsAndGiveFeedbackOpensTheFeedbackScreen() throws Exception {
        SettingsDrawer.tapText(prompt(), R.string.modal_rating_popup_give_feedback_button);
        assertNotNull(SignedIn.started(FeedbackActivity.class));
    }
}
