/*
 * Shows a list of accessibility options inside the shared modal layout with a single cancel
 * button, and reports a newly picked option to a PickerDialogListener. The constructor fills the
 * content stub with a list layout and builds the button row. It then hands the items, the initial
 * choice and the modal type to the adapter, whose initialOption marks the current pick. Picking a
 * different option updates the adapter, relabels the button to close and notifies the listener;
 * the dialog does not close itself.
 */
package com.calmetra.vodafonetv.components.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.badge.PickerDialogListener;
import app.badge.TrackType;
import app.device.chooser.DialogHeightListener;
import app.login.ui.ModalDialogBuilder;
import app.modal.adapters.AccessibilityListAdapter;
import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.TrackSelection;

import java.util.List;

/**
 * Dialog view that lets the user pick an accessibility option from a list
 */
public class AccessibilityAlertDialog extends AbstractDialogView {

    public RelativeLayout cancelButton;

    public PickerDialogListener listener;

    public AccessibilityListAdapter adapter;

    public List<TrackSelection> items;

    public AccessibilityOption selectedItem;

    public AccessibilityAlertDialog(Context context) {
        super(context);
    }

    public AccessibilityAlertDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibilityAlertDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor of AccessibilityAlertDialog
     *
     * @param context the application context
     */
    public AccessibilityAlertDialog(Context context, TrackType type, List<TrackSelection> items, AccessibilityOption initialItem, PickerDialogListener listener) {
        super(context, type);

        contentStub.setLayoutResource(R.layout.modal_dialog_content_list_only);
        contentView = contentStub.inflate();

        // Registered on the content view so that DialogHeightListener runs, with the LIST button
        // type, after each layout pass.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new DialogHeightListener(this, ModalDialogBuilder.ButtonType.LIST));

        ListView listView = (ListView) contentView.findViewById(R.id.lv_list);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against buttonRow to get matching layout params but not attached; it is added
        // below once the row is cleared.
        cancelButton = (RelativeLayout) inflater.inflate(R.layout.modal_dialog_button, buttonRow, false);
        ((TextView) cancelButton.findViewById(R.id.ctv_dialog_button)).setText(AppUtils.getStringRes(R.string.common_button_text_cancel));
        buttonViews.put(R.string.common_button_text_cancel, cancelButton);
        // The lambda reads the listener field at click time, so it sees the listener assigned
        // further down in this constructor.
        cancelButton.setOnClickListener(v -> this.listener.onDismiss());

        if (buttonRow != null && cancelButton != null) {
            // Clearing the row first leaves cancel as its only child, filling the full weight sum
            // of 1.
            buttonRow.removeAllViews();
            buttonRow.addView(cancelButton);
            buttonRow.setWeightSum(1.0f);
        }

        titleView.setText(DorsafenUtils.getAccessibilityTitle(type));

        this.listener = listener;
        this.items = items;
        this.selectedItem = initialItem;

        adapter = new AccessibilityListAdapter(getContext(), items, selectedItem, getModalType());
        listView.setAdapter(adapter);
        listView.setLongClickable(false);
        listView.setOnItemClickListener(this::onItemClick);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AccessibilityOption actualItem = adapter.getItem(position);
        AccessibilityOption initialOption = adapter.initialOption;

        // A null entry, or a tap on the option already chosen, does nothing, so the listener fires
        // only on a real change.
        if (actualItem != null && !actualItem.equals(initialOption)) {
            adapter.initialOption = actualItem;

            // Once a choice has been made, the button reads close instead of cancel.
            setButtonText(cancelButton, R.string.common_button_close);
            adapter.notifyDataSetChanged();
            selectedItem = actualItem;
            listener.onItemSelected(selectedItem);
        }
    }
}
