/*
 * A compound view that inflates a dashboard button layout into itself and shows a logo, title and
 * description in three text views set through plain setters.
 */
package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.vtv.nz.R;

public class CustomDashboardButton extends ConstraintLayout {

    public AppCompatTextView logoView;
    public AppCompatTextView titleView;
    public AppCompatTextView descriptionView;


    public CustomDashboardButton(Context context) {
        super(context);
        initViews(context);
    }

    public CustomDashboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomDashboardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout with this view as root, then looks up the three text views. Each
     * constructor calls this first, so the setters never see unset fields.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.custom_button_dashboard, this);

        logoView = findViewById(R.id.button_dashboard_logo);
        titleView = findViewById(R.id.button_dashboard_title);
        descriptionView = findViewById(R.id.button_dashboard_description);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    /**
     * The logo is set as text on a text view, not as an image.
     */
    public void setLogo(String logo) {
        logoView.setText(logo);
    }

    /**
     * Both width and height get the same pixel value, so the logo area becomes square.
     */
    public void setLogoSize(int newSize) {
        logoView.getLayoutParams().width = newSize;
        logoView.getLayoutParams().height = newSize;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
