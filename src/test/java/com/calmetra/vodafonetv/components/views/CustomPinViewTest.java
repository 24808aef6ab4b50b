package com.calmetra.vodafonetv.components.views;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;

import com.ixvoza.vtv.nz.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parental PIN entry: four slots fill as digits are typed and the PIN is handed on once complete. */
@RunWith(RobolectricTestRunner.class)
public class CustomPinViewTest {

	@Test
	public void theFourthDigitHandsOnThePinAndClearingEmptiesTheSlots() {
		CustomPinView view = new CustomPinView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
		List<String> completed = new ArrayList<>();
		view.setPinListener(new CustomPinView.PinListener() {
			@Override
			public void onPinComplete(String pin) {
				completed.add(pin);
			}

			@Override
			public void onInputTouched(View v) {
			}
		});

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
