package com.calmetra.vodafonetv.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.ixvoza.vtv.nz.R;

import app.access.RatingManager;
import app.analytics.tracking.AppPreferences;
import app.settings.SettingsDrawer;
import app.start.Backend;
import app.start.SignedIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback: Settings, Give feedback opens the feedback screen, whose Send stays off while the text is
 * empty; the text typed and sent is mailed to the SMTP host of the configuration (the SMTP stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMailTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.ensureRunning();
    }

    @Test
    public void typedFeedbackIsMailedAndAnEmptyOneCannotBeSent() throws Exception {
        // the start loads the configuration, whose RatingPopUpConfig names the mail server
        SignedIn.signIn();
        FragmentActivity home = SettingsDrawer.open();
        SettingsDrawer.tap(home.findViewById(R.id.settings_entry_give_feedback));
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, SignedIn.started(FeedbackActivity.class)).setup().get();
        for (int i = 0; i < 50 && !SignedIn.laidOut(screen.sendButton); i++) {
            SignedIn.idle();
        }
        assertFalse(screen.sendButton.isEnabled());

        String text = "feedback " + System.nanoTime();
        screen.feedbackInput.setText(text);
        assertTrue(screen.sendButton.isEnabled());
        SignedIn.tap(screen.sendButton);
        File log = new File("target/test-smtp.log");
        for (int i = 0; i < 100 && !(log.exists() && Files.readString(log.toPath()).contains(text)); i++) {
            SignedIn.idle();
        }
        assertTrue(Files.readString(log.toPath()).contains(text));
        assertTrue(RatingManager.getInstance().appState.feedbackSent);
        assertTrue(AppPreferences.getRatingUserFeedbackBody() == null || AppPreferences.getRatingUserFeedbackBody().isEmpty());
    }
}
