/*
 * Shows a modal that lists companion devices of one type (boxes or Chromecasts), lets the user
 * pick one, and swaps the bottom buttons between cancel, OK, connect, disconnect and push
 * according to what the adapter reports as selected, connecting or connected. onCreateDialog binds
 * the views and builds the adapter, then the update methods fill the headings, content and button
 * row. After that, device list and pair results arrive through EventBus subscriptions registered
 * in onResume and dropped in onPause; they feed setDevices and the adapter state, which end in
 * updateButtons. Buttons are inflated lazily and cached by label resource, so each label keeps one
 * view and one click listener.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsActionData;

import app.analytics2.AnalyticsEvent;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.access.EventDispatcher;
import app.access.HomeNetworkMonitor;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.catalog.store.sync.RealmHelper;
import app.remote.request.PairDeviceRequest;
import app.device.events.FinishEvent;
import app.login.ui.ModalDialogBuilder;
import app.login.ui.ModalHeightListener;
import app.modal.adapters.CompanionDeviceAdapter;
import app.result.cast.DeviceListResult;
import app.result.cast.DeviceResult;
import app.result.cast.FlagHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * contentView, dismiss and getAbstractActivity are not declared here and come from
 * ModalDialogBuilder or above; every view field stays null until onCreateDialog has run, so the
 * update methods must not be called before it.
 */
public class ChooseDeviceDialog extends ModalDialogBuilder {
    public CompanionDeviceAdapter deviceAdapter;
    /**
     * Current device list, replaced by setDevices and nulled by resetState; deviceClickListener
     * indexes it by row position, so it has to be the same list the adapter shows.
     */
    public List<? extends CompanionDevice> devices;
    /**
     * Fragment-level selection, set from the constructor or from a successful pair result;
     * updateTitle and the disconnect listener read this field, while the adapter keeps its own
     * separate selected device.
     */
    public CompanionDevice selectedDevice;
    public TextView devicesFoundText;
    public TextView selectDeviceText;
    public TextView messageText;
    public LinearLayout buttonHolder;
    public ListView deviceList;
    public ViewStub contentStub;
    /**
     * Defaults to UNKNOWN, for which every BOX and CHROMECAST branch is skipped, so both headings
     * stay empty.
     */
    public CompanionDeviceType deviceType = CompanionDeviceType.UNKNOWN;
    /**
     * Cache of inflated buttons keyed by label string resource; createButton fills it, so each
     * label is inflated once per dialog instance and reused on every updateButtons pass.
     */
    public Map<Integer, RelativeLayout> buttonViews = new HashMap<>();
    public View dialogView;
    /**
     * Passed to RealmHelper.removeAllFiles and then emptied on each onPause.
     */
    public List<String> trackedItems = new ArrayList<>();
    public DeviceSelectionListener listener;
    /**
     * Set after a pair request is sent and consumed in updateButtons the first time a connected
     * selection is seen with push disabled, so that one pass shows a single OK instead of cancel
     * plus disconnect.
     */
    public AtomicBoolean listRestorePending = new AtomicBoolean(false);
    /**
     * Label resources double as keys into buttonViews, so two label fields holding the same
     * resource would share one button view and its first listener.
     */
    public int connectLabelRes = R.string.common_button_connect;
    public int disconnectLabelRes = R.string.common_button_disconnect;
    public int okLabelRes = R.string.common_button_ok;
    public int pushLabelRes = R.string.common_button_push;
    public int cancelLabelRes = R.string.common_button_text_cancel;
    /**
     * When true, a connected selection offers push, which confirms through the listener, instead
     * of disconnect.
     */
    public boolean pushEnabled;
    /**
     * Limits the device-list analytics action to the first onResume of this instance.
     */
    public boolean isFirstResume = true;

    public ChooseDeviceDialog() {
    }

    /**
     * The list goes to AppConfig.sortDevicesByName before the adapter sees it. When the framework
     * recreates the fragment it uses the empty constructor, which leaves devices, selectedDevice
     * and listener unset.
     */
    @SuppressLint("ValidFragment")
    public ChooseDeviceDialog(boolean pushEnabled, CompanionDeviceType deviceType, List<? extends CompanionDevice> devices, @Nullable CompanionDevice selectedDevice, DeviceSelectionListener listener) {
        this.devices = devices;
        this.selectedDevice = selectedDevice;
        this.listener = listener;
        this.deviceType = deviceType;
        this.pushEnabled = pushEnabled;
        AppConfig.sortDevicesByName(devices);
    }

    /**
     * Looks the dialog up by the tag ChooseDeviceAlertDialog, so it only finds dialogs shown under
     * that tag; dismissAllowingStateLoss lets it run after the host has saved its state without
     * throwing.
     */
    public static void dismissIfShown(final FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            final Fragment fragment = fragmentManager.findFragmentByTag("ChooseDeviceAlertDialog");

            if (fragment != null && fragment instanceof ChooseDeviceDialog) {
                ChooseDeviceDialog.class.cast(fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Nothing happens while buttonHolder is unbound or firstButton is null. Clearing the row first
     * matters because cached buttons are reused, and Android rejects adding a view that still has
     * a parent. The weight sum equals the number of buttons added, 1 or 2.
     */
    public void setButtons(@Nullable View firstButton, @Nullable View lastButton) {
        if (buttonHolder != null && firstButton != null) {
            buttonHolder.removeAllViews();

            if (lastButton != null) {
                buttonHolder.addView(firstButton);
                buttonHolder.addView(lastButton);
                buttonHolder.setWeightSum(2f);

            } else {
                buttonHolder.addView(firstButton);
                buttonHolder.setWeightSum(1f);
            }
        }
    }

    /**
     * Clears the dialog's own list and selection and resets the adapter; views are untouched, so
     * callers follow with updateContentVisibility or dismiss.
     */
    public final void resetState() {
        devices = null;
        selectedDevice = null;

        if (deviceAdapter != null) {
            deviceAdapter.reset();
        }
    }

    /**
     * Picks the row in priority order: no rows, a connection in progress, no selection, a
     * connected selection, an unconnected selection.
     */
    public void updateButtons() {
        // With no adapter or no rows, a Chromecast dialog closes itself, while other types show a
        // single OK.
        if (deviceAdapter == null || deviceAdapter.getCount() == 0) {
            if (deviceType.equals(CompanionDeviceType.CHROMECAST)) {
                dismiss();
            } else {
                setButtons(okButton(), null);
            }
            return;
        }

        final boolean hasSelectedDevice = deviceAdapter.getSelectedDevice() != null;
        // deviceIsConnected is asked even when the selection is null; its answer is only used when
        // hasSelectedDevice is true.
        final boolean selectedDeviceIsConnected = deviceAdapter.deviceIsConnected(deviceAdapter.getSelectedDevice());
        final boolean isConnecting = deviceAdapter.getConnectingDevice() != null;
        //adjust connect/disconnect buttons alpha and enabled
        final RelativeLayout connectButton = buttonViews.get(connectLabelRes);
        final RelativeLayout disconnectButton = buttonViews.get(disconnectLabelRes);

        // Both buttons are set every pass so that leaving the connecting state restores full alpha
        // and clickability; while connecting they are dimmed to half alpha, made unclickable, and
        // the row is otherwise kept as it was.
        if (connectButton != null) {
            connectButton.setAlpha(isConnecting ? 0.5f : 1f);
            connectButton.setClickable(!isConnecting);
        }
        if (disconnectButton != null) {
            disconnectButton.setAlpha(isConnecting ? 0.5f : 1f);
            disconnectButton.setClickable(!isConnecting);
        }
        if (isConnecting) {
            return;
        }
        if (!hasSelectedDevice) {
            //no device selected
            setButtons(cancelButton(), null);

        } else if (selectedDeviceIsConnected) {
            //connected
            if (pushEnabled) {
                final RelativeLayout cancelButton = cancelButton();
                // Push uses confirmClickListener, which calls onConfirmed on the listener and
                // closes the dialog.
                RelativeLayout confirmButton = buttonViews.get(pushLabelRes);

                if (confirmButton == null) {
                    confirmButton = createButton(pushLabelRes);
                    //set listener
                    confirmButton.setOnClickListener(confirmClickListener);
                }
                setButtons(cancelButton, confirmButton);

            } else {
                // getAndSet clears the flag in the same step, so only the first connected pass
                // after a pair request shows OK; later passes show cancel plus disconnect.
                if (listRestorePending.getAndSet(false)) {
                    //pairing was just requested: show OK only
                    setButtons(okButton(), null);

                } else {
                    final RelativeLayout cancelButton = cancelButton();
                    RelativeLayout disconnectView = buttonViews.get(disconnectLabelRes);

                    if (disconnectView == null) {
                        disconnectView = createButton(disconnectLabelRes);
                        //set listener
                        disconnectView.setOnClickListener(disconnectClickListener);
                    }
                    setButtons(cancelButton, disconnectView);
                }
            }

        } else {
            //disconnected
            final RelativeLayout cancelButton = cancelButton();
            // A selected but unconnected device always gets cancel plus connect.
            RelativeLayout connectView = buttonViews.get(connectLabelRes);

            if (connectView == null) {
                connectView = createButton(connectLabelRes);
                //set listener
                connectView.setOnClickListener(connectClickListener);
            }
            setButtons(cancelButton, connectView);
        }
    }

    @Override
    public void refreshContent() {

    }

    public interface DeviceSelectionListener {
        void onCancelled();

        void onConfirmed();
    }

    /**
     * Only BOX handles an empty or null list here: the list is hidden and a message is shown. A
     * Chromecast or UNKNOWN dialog with no devices is left as it is. Each call adds a new
     * ModalHeightListener to the view tree observer, with LIST or TEXT depending on which content
     * is visible.
     */
    public final void updateContentVisibility() {
        if (devices == null || devices.isEmpty()) {
            // box mode and no device found
            if (deviceType.equals(CompanionDeviceType.BOX)) {
                deviceList.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.TEXT));

                // A network type whose ordinal is 1 gets the box-not-found message; every other
                // ordinal gets the not-available-over-mobile message.
                if (HomeNetworkMonitor.getNetworkType().ordinal() != 1) {
                    messageText.setText(AppUtils.getStringRes(R.string.modal_message_swoosh_not_available_over_mobile));
                } else {
                    messageText.setText(AppUtils.getStringRes(R.string.modal_message_box_not_found));
                }
            }

        } else {
            // device found
            deviceList.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.LIST));
        }
    }

    /**
     * Inflates against buttonHolder for layout params without attaching, sets the label and
     * records the view under its label resource; callers attach the listener. It needs getContext,
     * so it only works while the fragment is attached.
     */
    public final RelativeLayout createButton(final int textRes) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RelativeLayout button = RelativeLayout.class.cast(inflater.inflate(R.layout.modal_dialog_button, buttonHolder, false));
        final TextView buttonText = TextView.class.cast(button.findViewById(R.id.ctv_dialog_button));

        buttonText.setText(AppUtils.getStringRes(textRes));
        //add to map
        buttonViews.put(textRes, button);
        return button;
    }

    //buttons
    public final RelativeLayout cancelButton() {
        // The cancel and OK buttons both use dismissClickListener, so they differ only in label.
        RelativeLayout button = buttonViews.get(cancelLabelRes);
        if (button == null) {
            button = createButton(cancelLabelRes);
            //set listener
            button.setOnClickListener(dismissClickListener);
        }
        return button;
    }

    public final RelativeLayout okButton() {
        RelativeLayout button = buttonViews.get(okLabelRes);
        if (button == null) {
            button = createButton(okLabelRes);
            //set listener
            button.setOnClickListener(dismissClickListener);
        }
        return button;
    }

    /**
     * BOX always gets the connect prompt. CHROMECAST reads the fragment's selectedDevice rather
     * than the adapter selection, so it switches to ready-to-cast only after a pair result or
     * constructor input sets it. Other types, or null resources, leave the title empty.
     */
    public final void updateTitle() {
        String title = "";

        if (getResources() != null) {
            if (deviceType.equals(CompanionDeviceType.BOX)) {
                title = AppUtils.getStringRes(R.string.modal_title_select_device_to_connect);

            } else if (deviceType.equals(CompanionDeviceType.CHROMECAST)) {
                if (selectedDevice == null) {
                    title = AppUtils.getStringRes(R.string.push_to_tv_chromecast_devices_modal_subtitle);

                } else {
                    title = AppUtils.getStringRes(R.string.push_to_tv_chromecast_state_ready_to_cast);
                }
            }
        }
        selectDeviceText.setText(title);
    }

    /**
     * For CHROMECAST the heading follows the count: 1 device uses the singular string, 3 devices
     * format the plural string with "3", and a null or empty list formats it with "0". BOX always
     * gets the same fixed heading.
     */
    public final void updateDevicesFoundText() {
        String title = "";

        if (getResources() != null) {
            if (deviceType.equals(CompanionDeviceType.BOX)) {
                title = AppUtils.getStringRes(R.string.intro_second_page_title);

            } else if (deviceType.equals(CompanionDeviceType.CHROMECAST)) {
                if (devices != null && !devices.isEmpty()) {
                    if (devices.size() == 1) {
                        title = AppUtils.getStringRes(R.string.push_to_tv_chromecast_devices_modal_title_singular);

                    } else {
                        final String text = AppUtils.getStringRes(R.string.push_to_tv_chromecast_devices_modal_title_plural);
                        title = IntentFactory.formatString(text, "" + devices.size());
                    }

                } else {
                    final String message = AppUtils.getStringRes(R.string.push_to_tv_chromecast_devices_modal_title_plural);
                    title = IntentFactory.formatString(message, "0");
                }
            }
        }
        devicesFoundText.setText(title);
    }

    /**
     * Chromecast with no devices closes the dialog. BOX with no devices only clears state when the
     * no-device message is already showing, so a list already on screen is kept.
     */
    public final void setDevices(final List<? extends CompanionDevice> list) {
        AppConfig.sortDevicesByName(list);
        //cancel in case of empty CC
        if (deviceType.equals(CompanionDeviceType.CHROMECAST) && (list == null || list.isEmpty())) {
            dismiss();
            return;
        }

        if (deviceType.equals(CompanionDeviceType.BOX) && (list == null || list.isEmpty())) {
            if (messageText.getVisibility() == View.VISIBLE) {
                resetState();
                updateContentVisibility();
            }
            return;
        }

        // List equality compares elements in order, so the same devices reordered count as a
        // change and go through the pruning path; an equal list only swaps the reference.
        if (devices == null || !devices.equals(list)) {
            // oldSize is read before the adapter gets the new list, so the Chromecast heading and
            // height are only refreshed when the row count changes; for example, 2 rows becoming 3
            // rebuilds the heading with "3".
            final int oldSize = deviceAdapter.getCount();
            devices = list;

            boolean connectedFound = false;
            boolean connectingFound = false;
            boolean selectedFound = false;

            // One pass records whether the adapter's connected, connecting and selected devices
            // are still in the new list; each one that is missing is cleared before the adapter
            // receives the list, so no row state points at a device that has gone.
            for (CompanionDevice device : list) {
                if (deviceAdapter.getConnectedDevice() != null && device.equals(deviceAdapter.getConnectedDevice())) {
                    connectedFound = true;
                }

                if (deviceAdapter.getConnectingDevice() != null && device.equals(deviceAdapter.getConnectingDevice())) {
                    connectingFound = true;
                }

                if (deviceAdapter.getSelectedDevice() != null && device.equals(deviceAdapter.getSelectedDevice())) {
                    selectedFound = true;
                }
            }

            //cancel connection since device is no longer available
            if (!connectedFound) {
                deviceAdapter.setConnectedDevice(null);
            }

            //connecting device is no longer available
            if (!connectingFound) {
                deviceAdapter.setConnectingDevice(null);
            }
            //selected device is no longer available
            if (!selectedFound) {
                deviceAdapter.setSelectedDevice(null);
            }
            //update devices
            deviceAdapter.setDevices(devices);

            if (deviceType.equals(CompanionDeviceType.CHROMECAST) && (deviceAdapter.getCount() != oldSize)) {
                updateDevicesFoundText();
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.LIST));
            }
            updateButtons();
        } else {
            //just update devices
            devices = list;
            deviceAdapter.setDevices(devices);
        }

        //show content
        if (deviceType.equals(CompanionDeviceType.BOX) && (deviceList.getVisibility() != View.VISIBLE)) {
            updateContentVisibility();
        }
    }

    /**
     * Every view field and the adapter must be bound before the four update calls, because each of
     * them reads those views or the adapter. The layout is inflated with no parent because the
     * AlertDialog hosts it.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstance) {
        //build dialog
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.modal_choose_device_to_pair_fragment, null, false);
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(dialogView.getContext());
        alertBuilder.setView(dialogView);

        //stubs
        contentStub = ViewStub.class.cast(dialogView.findViewById(R.id.vs_content));
        //textViews
        devicesFoundText = TextView.class.cast(dialogView.findViewById(R.id.tv_devices_found));
        selectDeviceText = TextView.class.cast(dialogView.findViewById(R.id.tv_select_device));
        //buttons
        buttonHolder = LinearLayout.class.cast(dialogView.findViewById(R.id.ll_dialog_button_holder));

        //inflate content, set and initialise required views
        contentStub.setLayoutResource(R.layout.modal_dialog_content_devices);
        contentView = contentStub.inflate();
        deviceList = ListView.class.cast(contentView.findViewById(R.id.lv_list));
        messageText = TextView.class.cast(contentView.findViewById(R.id.tv_msg));

        // The adapter receives the same list reference that is held in devices, which keeps row
        // positions aligned for deviceClickListener.
        deviceAdapter = new CompanionDeviceAdapter(getContext(), devices, selectedDevice);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(deviceClickListener);
        deviceList.setLongClickable(false);

        updateDevicesFoundText();
        updateTitle();
        updateContentVisibility();
        updateButtons();

        //build
        return alertBuilder.create();
    }

    /**
     * Takes only the list matching deviceType. A null list for that type is ignored rather than
     * treated as empty, so only an explicit empty list can close a Chromecast dialog or clear a
     * BOX one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeviceListResult event) {
        if (deviceType.equals(CompanionDeviceType.BOX) && event.boxes != null) {
            setDevices(event.boxes);

        } else if (deviceType.equals(CompanionDeviceType.CHROMECAST) && event.chromecasts != null) {
            setDevices(event.chromecasts);
        }
    }

    /**
     * While paused, list and pair results are not received; onResume registers again.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventDispatcher.unregisterSubscriber(this);
        //delete all tracked files
        trackedItems.size();
        RealmHelper.removeAllFiles(trackedItems);
        trackedItems.clear();
    }

    @Override
    public void onResume() {
        //set width
        final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width is fixed from a dimension resource and the height wraps content; the
        // attributes are applied before super.onResume.
        params.width = getResources().getDimensionPixelSize(R.dimen.dialog_pin_entry_dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();

        // Any exception from registering is dropped, so a failed registration leaves the dialog
        // open without live updates.
        try {
            EventDispatcher.registerSubscriber(this);

        } catch (final Exception e) {
            // registration failure is ignored
        }

        if (isFirstResume) {
            isFirstResume = false;
            final AnalyticsEvent event = deviceType.equals(CompanionDeviceType.CHROMECAST) ? AnalyticsEvent.CAST_DEVICE_LIST : AnalyticsEvent.SWOOSH_DEVICE_LIST;
            final List<? extends CompanionDevice> list = devices;
            final AnalyticsActionData data = new AnalyticsActionData();
            if (list != null) {
                try {
                    // The raw cast throws ClassCastException for any List that is not an
                    // ArrayList, and the catch then sends the action without a device list.
                    data.devicesList = (ArrayList) list;
                } catch (final Exception e) {
                    // list is not an ArrayList, leave it out
                }
            }
            data.action = event;
            AnalyticsTracker.trackAction(data);
        }
    }

    /**
     * A successful result for a device of this dialog's type marks it connected. A successful
     * result that is connected with no device marks a disconnect. Any other success closes the
     * dialog as cancelled. A failure closes it only when event.connected is set; other failures
     * change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeviceResult event) {
        //select/pair result
        if (event.success) {
            // For BOX the device must be non-null and a Box; for CHROMECAST the instanceof test
            // alone rules out null. Only Box connections are reported to analytics here.
            if ((event.device != null && deviceType.equals(CompanionDeviceType.BOX) && event.device instanceof Box) || deviceType.equals(CompanionDeviceType.CHROMECAST) && event.device instanceof Chromecast) {
                if (event.device instanceof Box) {
                    AnalyticsTracker.trackTargetDevice(event.device.getId(), event.device.getIp(), event.device.getName(), AnalyticsEvent.SWOOSH_CONNECT);
                }
                //connected
                selectedDevice = event.device;
                // If this is the adapter's selected device, updateButtons now sees a connected
                // selection; after a connect click with listRestorePending set, this is the pass
                // that shows the single OK.
                deviceAdapter.setConnectedDevice(event.device);
                updateButtons();
                if (deviceType.equals(CompanionDeviceType.CHROMECAST)) {
                    updateTitle();
                }

            } else if (event.connected && event.device == null) {
                //disconnected
                selectedDevice = null;
                deviceAdapter.setConnectedDevice(null);
                if (deviceType.equals(CompanionDeviceType.CHROMECAST)) {
                    updateTitle();
                }
                updateButtons();

            } else {
                //cancelled
                resetState();
                dismiss();
                listener.onCancelled();
            }

        } else if (event.connected) {
            //failure
            resetState();
            dismiss();
            listener.onCancelled();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FinishEvent event) {
        // Closes whichever ChooseDeviceDialog the activity holds under the tag, which need not be
        // this instance.
        final FragmentActivity activity = getAbstractActivity();

        if (event.finish && activity != null) {
            ChooseDeviceDialog.dismissIfShown(activity.getSupportFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FlagHolder event) {
        final FragmentActivity activity = getAbstractActivity();
        if (!event.enabled) {
            // A disabled flag closes the tagged dialog the same way a finish event does.
            ChooseDeviceDialog.dismissIfShown(activity.getSupportFragmentManager());
        }
    }

    /**
     * Clicking the row that is already selected does nothing; any other row becomes the adapter
     * selection and the buttons are rebuilt.
     */
    public final AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // check device not already selected
            if (!deviceAdapter.deviceIsSelected(devices.get(position))) {
                deviceAdapter.setSelectedDevice(devices.get(position));
                updateButtons();
            }
        }
    };

    public final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The listener is told before the dialog closes.
            listener.onConfirmed();
            dismiss();
        }
    };

    public final View.OnClickListener connectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The adapter's selection is marked as connecting before the PairDeviceRequest is
            // dispatched, so the updateButtons call that follows dims connect and disconnect and
            // returns early. The flag is set after that call and is still pending when the pair
            // result's updateButtons runs.
            boolean isValid = false;

            if (deviceAdapter != null && deviceAdapter.getSelectedDevice() != null) {
                // mark as connecting and request pairing
                deviceAdapter.setConnectingDevice(deviceAdapter.getSelectedDevice());
                isValid = true;

                EventDispatcher.dispatchUpdate(new PairDeviceRequest(AppUtils.getAppKeyName(), deviceAdapter.getSelectedDevice()));
            }
            updateButtons();

            //set flag to show OK instead of disconnect once connected
            if (isValid) {
                listRestorePending.set(true);
            }
        }
    };

    public final View.OnClickListener disconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Needs the fragment's selectedDevice, not just an adapter selection. It stops casting
            // through the menu data loader, records a cast or swoosh disconnect by device class,
            // and clears connecting and connected in the adapter, so updateButtons then shows
            // cancel plus connect for a device that is still selected.
            if (selectedDevice != null && deviceAdapter != null) {
                // ask SDK to disconnect
                RealmHelper.getMenuDataLoader().stopCastContent(false);

                AnalyticsTracker.trackTargetDevice(selectedDevice.getId(), selectedDevice.getIp(), selectedDevice.getName(), selectedDevice instanceof Chromecast ? AnalyticsEvent.CAST_DISCONNECT : AnalyticsEvent.SWOOSH_DISCONNECT);
                deviceAdapter.setConnectingDevice(null);
                deviceAdapter.setConnectedDevice(null);
            }
            updateButtons();
        }
    };

    /**
     * Shared by the cancel and OK buttons; it closes the dialog without calling the listener.
     */
    public final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            dismiss();
        }
    };
}
