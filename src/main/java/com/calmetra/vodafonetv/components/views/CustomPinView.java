/*
 * Collects a four-character PIN: an EditText holds the typed text and a text watcher mirrors its
 * length onto four text views, showing the placeholder "1" per filled box rather than the
 * character. Touching the input or any box focuses the input and notifies the PinListener, which
 * also receives the full string once four characters are present.
 */
package com.calmetra.vodafonetv.components.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.vtv.nz.R;

public class CustomPinView extends ConstraintLayout {

    public AppCompatTextView firstPin;
    public AppCompatTextView secondPin;
    public AppCompatTextView thirdPin;
    public AppCompatTextView fourthPin;
    public EditText pinInput;

    public PinListener pinListener;

    /**
     * Returns false so the touch still reaches the view's normal handling after focus moves to the
     * input.
     */
    public View.OnTouchListener touchListener = (v, event) -> {
        requestInputFocus();
        return false;
    };

    public CustomPinView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CustomPinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomPinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public static void updatePinText(CustomPinView customPinView, CharSequence s) {
        customPinView.setPinInputText(s);
    }

    /**
     * Boxes up to the text length are filled and the rest cleared; length 4 also reports the
     * string to the listener. Typing "12" fills the first two boxes. Lengths above 4 match no case
     * and leave the boxes unchanged.
     */
    private void setPinInputText(CharSequence s) {
        switch (s.length()) {
        case 0:
            firstPin.setText(null);
            secondPin.setText(null);
            thirdPin.setText(null);
            fourthPin.setText(null);
            break;
        case 1:
            firstPin.setText("1");
            secondPin.setText(null);
            thirdPin.setText(null);
            fourthPin.setText(null);
            break;
        case 2:
            firstPin.setText("1");
            secondPin.setText("1");
            thirdPin.setText(null);
            fourthPin.setText(null);
            break;
        case 3:
            firstPin.setText("1");
            secondPin.setText("1");
            thirdPin.setText("1");
            fourthPin.setText(null);
            break;
        case 4:
            firstPin.setText("1");
            secondPin.setText("1");
            thirdPin.setText("1");
            fourthPin.setText("1");
            if (pinListener != null) {
                pinListener.onPinComplete(s.toString());
            }
            break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // The layout must be inflated first; the lookups below find nothing before it is attached.
        inflate(getContext(), R.layout.custom_pin_view, this);
        pinInput = findViewById(R.id.pinViewEditText);
        firstPin = findViewById(R.id.pinViewFirstPin);
        secondPin = findViewById(R.id.pinViewSecondPin);
        thirdPin = findViewById(R.id.pinViewThirdPin);
        fourthPin = findViewById(R.id.pinViewFourthPin);
        pinInput.setOnTouchListener(touchListener);
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including clearPin, is mirrored into the boxes.
                if (s != null) {
                    updatePinText(CustomPinView.this, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Each box shows the hint while empty, since clearing sets its text to null.
        firstPin.setHint(getResources().getString(R.string.settings_input_pin_hint));
        firstPin.setOnTouchListener(touchListener);

        secondPin.setHint(getResources().getString(R.string.settings_input_pin_hint));
        secondPin.setOnTouchListener(touchListener);

        thirdPin.setHint(getResources().getString(R.string.settings_input_pin_hint));
        thirdPin.setOnTouchListener(touchListener);

        fourthPin.setHint(getResources().getString(R.string.settings_input_pin_hint));
        fourthPin.setOnTouchListener(touchListener);
    }

    /**
     * The listener receives the EditText, not the box that was touched.
     */
    public void requestInputFocus() {
        pinInput.requestFocus();
        if (pinListener != null) {
            pinListener.onInputTouched(pinInput);
        }
    }

    public void clearPin() {
        // Setting empty text fires the watcher, which clears all four boxes without calling
        // onPinComplete.
        pinInput.setText("");
    }

    public void setPinListener(PinListener pinListener) {
        this.pinListener = pinListener;
    }

    public interface PinListener {
        void onPinComplete(String pin);

        void onInputTouched(View view);
    }
}
