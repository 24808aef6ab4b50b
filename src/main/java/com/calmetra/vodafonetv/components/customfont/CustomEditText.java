/*
 * Edit text that tells one optional listener when back is released before the keyboard handles it,
 * when the done action fires, or when a touch ends while the field has focus. The boolean is true
 * only for the touch case. The listener is read at event time, so it can be set or replaced after
 * construction.
 */
package com.calmetra.vodafonetv.components.customfont;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An extended {@link EditText} that reports IME back and touch events
 *
 */
public class CustomEditText extends AppCompatEditText {

	public interface ImeBackListener {
		void onImeBack(final boolean byTouch);
	}

	public ImeBackListener imeBackListener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the constructors that take attributes install the done-action listener; the
		// context-only one does not.
		initEditorActionListener();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditorActionListener();
	}

	/**
	 * Initialize the IME done action listener
	 */
	public final void initEditorActionListener() {
		// Always returns false, so the done action keeps its default handling after the listener
		// is told.
		setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (imeBackListener != null) {
					imeBackListener.onImeBack(false);
				}
			}
			return false;
		});
	}

	@Override
	public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
		final boolean backKeyPressed = event.getKeyCode() == KeyEvent.KEYCODE_BACK;
		// Reacts on key release only, so one back press gives one callback.
		if (backKeyPressed && event.getAction() == KeyEvent.ACTION_UP) {
			if (imeBackListener != null) {
				imeBackListener.onImeBack(false);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Normal touch handling runs first, so any focus change from this touch has already
		// happened when hasFocus is checked.
		boolean val = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (hasFocus()) {
				if (imeBackListener != null) {
					imeBackListener.onImeBack(true);
				}
			}
		}
		return val;
	}

	/**
	 * Method that sets a listener to interrupt the back button
	 *
	 * @param imeBackListener
	 */
	public void setOnEditTextImeBackListener(ImeBackListener imeBackListener) {
		this.imeBackListener = imeBackListener;
	}

}
