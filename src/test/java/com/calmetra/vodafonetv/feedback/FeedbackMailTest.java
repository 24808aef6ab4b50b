package com.calmetra.vodafonetv.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.launch.LaunchActivity;

import app.access.RatingManager;
import app.analytics.tracking.AppPreferences;
import app.badge.IntentFactory;
import app.start.Backend;
import app.start.SignedIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Feedback: the text typed on the feedback screen is mailed to the SMTP host of the configuration
 * (the SMTP stand-in); an empty text can't be sent.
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
        Robolectric.buildActivity(LaunchActivity.class).setup();
        for (int i = 0; i < 100 && RatingManager.getInstance().config == null; i++) {
            SignedIn.idle();
        }
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class,
                IntentFactory.createFeedbackIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertFalse(screen.sendButton.isEnabled());

        String text = "feedback " + System.nanoTime();
        screen.feedbackInput.setText(text);
        assertTrue(screen.sendButton.isEnabled());
        screen.sendButton.performClick();
        File log = new File("target/test-smtp.log");
        for (int i = 0; i < 100 && !(log.exists() && Files.readString(log.toPath()).contains(text)); i++) {
            SignedIn.idle();
        }
        assertTrue(Files.readString(log.toPath()).contains(text));
        assertTrue(RatingManager.getInstance().appState.feedbackSent);
        assertTrue(AppPreferences.getRatingUserFeedbackBody() == null || AppPreferences.getRatingUserFeedbackBody().isEmpty());
    }
}
