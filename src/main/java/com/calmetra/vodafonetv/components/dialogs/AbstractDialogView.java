/*
 * Base for modal dialog views. The constructor that takes a TrackType inflates the shared modal
 * layout into this view and keeps its title, content stub and button row for subclasses to fill.
 * Subclasses inflate their content through contentStub and add buttons to buttonRow, recording
 * them in buttonViews. The other constructors inflate nothing and leave these fields null.
 */
package com.calmetra.vodafonetv.components.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.badge.TrackType;

import java.util.HashMap;
import java.util.Map;

/**
 * Base dialog view that inflates the dialog layout
 */
public abstract class AbstractDialogView extends RelativeLayout {

    /**
     * Buttons keyed by the string resource id of their label.
     */
    public Map<Integer, RelativeLayout> buttonViews = new HashMap<>();

    public View contentView;

    public TextView titleView;

    public ViewStub contentStub;

    public LinearLayout buttonRow;

    public View dialogRoot;

    public TrackType modalType;

    /**
     * Constructor of AbstractDialogView
     *
     * @param context the application context
     */
    public AbstractDialogView(Context context) {
        super(context);
    }

    public AbstractDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbstractDialogView(Context context, TrackType modalType) {
        super(context);

        dialogRoot = inflate(getContext(), R.layout.modal_dialog_service, this);

        contentStub = (ViewStub) dialogRoot.findViewById(R.id.vs_content);

        buttonRow = (LinearLayout) dialogRoot.findViewById(R.id.v_btn_row_placeholder);
        ViewGroup.LayoutParams lpBtnRow = buttonRow.getLayoutParams();
        // Forces the button row height to a fixed dimension from resources, overriding the height
        // set in the layout.
        lpBtnRow.height = (int) context.getResources().getDimension(R.dimen.dialog_pin_entry_pin_button_holder_height);

        dialogRoot.findViewById(R.id.v_buttons_divider).setVisibility(View.VISIBLE);

        titleView = (TextView) dialogRoot.findViewById(R.id.ctv_dialog_title);

        this.modalType = modalType;
    }

    /**
     * Set the button text
     *
     * @param button     type of the button
     * @param idResource string that will replace the text
     */
    public void setButtonText(RelativeLayout button, @StringRes int idResource) {
        // Null buttons, and buttons without the shared label view, are skipped, so callers need no
        // checks.
        if (button == null) {
            return;
        }

        TextView buttonText = (TextView) button.findViewById(R.id.ctv_dialog_button);
        if (buttonText != null) {
            buttonText.setText(AppUtils.getStringRes(idResource));
        }
    }

    public TrackType getModalType() {
        return modalType;
    }
}
