package app.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.launch.LaunchActivity;

import app.start.Backend;
import app.start.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app rating prompt: each run of the app that lasts the configured session length counts a
 * step; the prompt may show once the steps reach the configured number, and not before, nor
 * after the user declined (the number doubles) or while it is blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.ensureRunning();
    }

    @Test
    public void promptAllowedOnceEnoughSessionsCounted() throws Exception {
        AbstractActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        RatingManager manager = RatingManager.getInstance();
        for (int i = 0; i < 100 && manager.config == null; i++) {
            SignedIn.idle();
        }
        // the stand-in's configuration asks for 3 steps
        manager.appState.retryStep = manager.config.step - 1;
        assertFalse(RatingManager.canShowRating());

        // this run of the app reaches the session length: one more step is counted
        manager.remain = 1;
        for (int i = 0; i < 30 && manager.appState.retryStep < manager.config.step; i++) {
            SignedIn.idle();
        }
        assertTrue(RatingManager.canShowRating());

        // declining doubles the steps needed
        RatingManager.backOff();
        assertEquals(1, manager.appState.retryLevel);
        assertFalse(RatingManager.canShowRating());
        // without the Play Store, the review library answers no review flow
        assertNull(activity.reviewInfo);
    }
}
