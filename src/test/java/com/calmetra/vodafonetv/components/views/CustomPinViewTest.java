package com.calmetra.vodafonetv.components.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.ixvoza.vtv.nz.R;

import app.start.SignedIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The parental PIN entry: four slots fill as digits are typed and the PIN is handed on once complete. */
@RunWith(RobolectricTestRunner.class)
public class CustomPinViewTest {

	@Test
	public void theFourthDigitHandsOnThePinAndClearingEmptiesTheSlots() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		CustomPinView view = new CustomPinView(new ContextThemeWrapper(screen, R.style.AppTheme));
		screen.setContentView(view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> completed = new ArrayList<>();
		List<View> touched = new ArrayList<>();
		view.setPinListener(new CustomPinView.PinListener() {
			@Override
			public void onPinComplete(String pin) {
				completed.add(pin);
			}

			@Override
			public void onInputTouched(View v) {
				touched.add(v);
			}
		});

		// a finger on a slot puts the typing into the PIN field
		SignedIn.tap(view.secondPin);
		assertEquals(view.pinInput, touched.get(0));
		assertTrue(view.pinInput.hasFocus());

		view.pinInput.setText("12");
		assertEquals("1", view.secondPin.getText().toString());
		assertEquals("", view.thirdPin.getText().toString());
		assertEquals(0, completed.size());

		view.pinInput.setText("1234");
		assertEquals("1", view.fourthPin.getText().toString());
		assertEquals(1, completed.size());
		assertEquals("1234", completed.get(0));

		// a fifth digit changes nothing and hands on nothing more
		view.pinInput.setText("12345");
		assertEquals(1, completed.size());

		view.clearPin();
		assertEquals("", view.firstPin.getText().toString());
		assertEquals("", view.fourthPin.getText().toString());
	}
}
