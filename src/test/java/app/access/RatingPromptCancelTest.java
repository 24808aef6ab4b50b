package app.access;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ixvoza.vtv.nz.R;

import app.settings.SettingsDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app rating prompt, as {@link RatingPromptTest} brings it up: its Cancel, on the screen, closes it. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptCancelTest {

    @Test
    public void cancelClosesThePrompt() throws Exception {
        View prompt = RatingPromptTest.prompt();
        SettingsDrawer.tapText(prompt, R.string.common_button_text_cancel);
        assertFalse(prompt.isShown());
    }
}
