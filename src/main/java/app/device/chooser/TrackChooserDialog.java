/*
 * Shows a modal list of track options for one TrackType, with a single button that cancels, or
 * closes once a choice is made. onCreateDialog builds the views and the list adapter from the
 * fields set by the four-argument constructor. Clicking a new option updates the adapter's initial
 * option and selectedDevice, then reports the option to the listener. dismiss also notifies the
 * listener, and a FinishEvent with finish set closes the dialog. onResume sizes the window, and
 * refreshContent sets the title from source once titleView exists.
 */
package app.device.chooser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoza.vtv.nz.R;

import app.modal.adapters.AccessibilityListAdapter;
import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.TrackSelection;
import app.badge.PickerDialogListener;
import app.badge.TrackType;
import app.login.ui.ModalDialogBuilder;
import app.login.ui.ModalHeightListener;
import app.device.events.FinishEvent;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TrackChooserDialog  extends ModalDialogBuilder {

  /**
   * Buttons keyed by their label's string resource id; onCreateDialog stores only the cancel
   * button, under the cancel label id.
   */
  public Map<Integer, RelativeLayout> buttonCache = new HashMap<>();

  public RelativeLayout cancelButton;

  public TextView titleView;

  /**
   * The options, the current choice, the track type and the callback come from the four-argument
   * constructor and feed the adapter built in onCreateDialog; the no-argument constructor leaves
   * them all null.
   */
  public List<TrackSelection> devices;
  public AccessibilityOption selectedDevice;
  public TrackType source;
  public PickerDialogListener listener;
  public AccessibilityListAdapter adapter;

  public LinearLayout buttonHolder;

  public TrackChooserDialog() {
  }

  /**
   * Relabels a dialog button with a string resource; a null button, or a layout without the button
   * text view, is left unchanged.
   */
  public void setButtonText(RelativeLayout button, int stringId) {
    if (button == null) {
      return;
    }

    TextView buttonText = (TextView) button.findViewById(R.id.ctv_dialog_button);
    if (buttonText!=null) {
      buttonText.setText(AppUtils.getStringRes(stringId));
    }
  }

  @SuppressLint("ValidFragment")
  public TrackChooserDialog(TrackType source, List<TrackSelection> tracks, AccessibilityOption selectedDevice, PickerDialogListener listener) {
    this.devices = tracks;
    this.selectedDevice = selectedDevice;
    this.source = source;
    this.listener = listener;
  }

  public void onDeviceClicked(AdapterView<?> parent, View view, int pos, long id) {
    AccessibilityOption option = (AccessibilityOption) adapter.getItem(pos);
    AccessibilityOption initialOption = adapter.initialOption;

    // A click on a position with no item, or on the option already marked as initial, does
    // nothing, so the listener hears only real changes.
    if (option==null || option.equals(initialOption)) {
      return;
    }

    // set selected device as the initial device
    adapter.initialOption = option;
    // After a choice there is nothing left to cancel, so the button label switches to close; its
    // click still just dismisses.
    setButtonText(cancelButton, R.string.common_button_close);
    adapter.notifyDataSetChanged();

    // update current selected stream
    selectedDevice = option;

    // notify the listener
    listener.onItemSelected(option);
  }

  @Override
  public void dismiss() {
    // The listener is notified after the dialog itself is dismissed, whether the button, a
    // FinishEvent or the caller triggered it.
    super.dismiss();
    if (listener != null) {
      listener.onDismiss();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getContext());

    View content = inflater.inflate(R.layout.modal_dialog_fragment, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(content.getContext());
    builder.setView(content);

    titleView = (TextView) content.findViewById(R.id.ctv_dialog_title);
    ViewStub contentStub = (ViewStub) content.findViewById(R.id.vs_content);
    LinearLayout holderPlaceHolder = (LinearLayout) content.findViewById(R.id.v_btn_row_placeholder);
    // Inflated against the placeholder only for its layout params, then attached explicitly on the
    // next line.
    LinearLayout buttonHolderContainer = (LinearLayout) inflater.inflate(R.layout.modal_dialog_button_holder, holderPlaceHolder, false);
    holderPlaceHolder.addView(buttonHolderContainer);
    buttonHolder = (LinearLayout) buttonHolderContainer.findViewById(R.id.ll_dialog_button_holder);
    contentStub.setLayoutResource(R.layout.modal_dialog_content_devices);
    contentView = contentStub.inflate();

    contentView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.LIST));

    ListView playbackDevices = (ListView) contentView.findViewById(R.id.lv_list);

    // add close button
    RelativeLayout closeButton = (RelativeLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
            R.layout.modal_dialog_button, buttonHolder, false);
    ((TextView) closeButton.findViewById(R.id.ctv_dialog_button)).setText(AppUtils.getStringRes(R.string.common_button_text_cancel));
    buttonCache.put(R.string.common_button_text_cancel, closeButton);
    cancelButton = closeButton;

    // add button callbacks
    cancelButton.setOnClickListener(view -> dismiss());

    RelativeLayout mCancelButton = cancelButton;
    // The holder is emptied so the cancel button is its only child, and a weight sum of 1 lets it
    // fill the row.
    if (buttonHolder != null && mCancelButton!=null) {
      buttonHolder.removeAllViews();
      buttonHolder.addView(mCancelButton);
      buttonHolder.setWeightSum(1f);
    }

    // set adapters
    adapter = new AccessibilityListAdapter(getContext(), devices, selectedDevice, source);
    playbackDevices.setAdapter(adapter);

    // add callbacks
    playbackDevices.setLongClickable(false);
    playbackDevices.setOnItemClickListener(this::onDeviceClicked);

    return builder.create();
  }

  /**
   * Runs on the main thread for events delivered through EventBus; only an event with finish set
   * closes the dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(FinishEvent event) {
    if (event.finish) {
      dismiss();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    // The window size is set before super.onResume: width from the dialog dimension resource,
    // height wrapping the content.
    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)getDialog().getWindow().getAttributes();
    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dialog_pin_entry_dialog_width);
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setAttributes(layoutParams);
    super.onResume();
  }

  @Override
  public void refreshContent() {
    // Set title according to the track type
    titleView.setText(DorsafenUtils.getAccessibilityTitle(source));
  }
}
