package app.launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.start.SignedIn;

/** As RelaunchTest, on a tablet: started again signed in, home; signed out, sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletRelaunchTest {

	@Test
	public void startedAgainItGoesHomeOrToSignIn() throws Exception {
		SignedIn.signIn();
		RelaunchTest.homeThenSignIn();
	}
}
