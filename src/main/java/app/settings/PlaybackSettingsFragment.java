/*
 * Builds the playback settings screen: switches for push-to-TV, mobile-data streaming, its
 * notification and auto-connect, plus a list of boxes that can be paired. switchListener tells the
 * switches apart by their view tag and either writes boolean preferences or dispatches requests
 * through EventDispatcher. Results come back as event-bus events on the main thread: device lists
 * feed updateBoxes, pairing results feed onPairResponse and analytics, and flag or item-state
 * changes call refreshViewState. refreshViewState decides the visibility of the device section,
 * and on Wi-Fi it reschedules itself every five seconds through handler until onPause cancels it.
 */
package app.settings;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UserListLayoutManager;
import com.calmetra.vodafonetv.components.views.DelayedProgressBar;
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsActionData;

import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.settings.adapters.DeviceListAdapter;
import app.catalog.store.sync.RealmHelper;
import app.model.ItemState;
import app.content.merge.BaseRequest;
import app.remote.request.BoxesRequest;
import app.remote.request.PairDeviceRequest;
import app.remote.request.TurnOffSwooshRequest;
import app.result.cast.DeviceListResult;
import app.result.cast.DeviceResult;
import app.result.cast.FlagHolder;
import app.access.CompanionManager;
import app.access.EventDispatcher;
import app.access.HomeNetworkMonitor;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.analytics2.AnalyticsEvent;
import app.analytics2.AnalyticsScreen;
import app.ui.scroll.listeners.DeviceActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackSettingsFragment extends BaseSettingsFragment {

    public SwitchCompat pushToTvSwitch;
    public DeviceListAdapter deviceAdapter;
    public RecyclerView deviceListView;
    public LinearLayout autoConnectEntry, connectionNotificationEntry;
    public RelativeLayout searchingLayout;
    public TextView deviceStatusText;
    public TextView pushToTvLabel, streamingHeaderLabel, connectionLabel;
    public TextView largeDataChargesLabel, connectionNotificationLabel;

    public LinearLayout devicePairingHeaderLayout, pairedDevicesHeaderLayout;
    public TextView devicePairingHeader, autoConnectLabel, pairedDevicesHeader;
    public SwitchCompat connectionNotificationSwitch;
    public DelayedProgressBar connectingProgressBar;
    public TextView devicesInfoText;
    public TextView deviceNameText;

    public View rootView;
    public View connectionNotificationDivider;
    public View autoConnectDivider;

    public View devicePairingDivider, deviceListDivider;

    /**
     * hideProgressRunnable flips this each time it runs. From the second run on, the spinner in
     * the empty-list state therefore alternates between shown and hidden on each run.
     */
    public boolean showProgress = true;
    /**
     * Session key of the last pairing request sent by connectToDevice; the same key is also added
     * to pendingItems.
     */
    public String pendingRequestId;
    /**
     * connectToDevice sets this on every call. refreshViewState(true) clears it, and so does the
     * next DeviceResult, which reports analytics only when it was set.
     */
    public AtomicBoolean pendingConnect = new AtomicBoolean(false);
    /**
     * String resource for the searching-row message. refreshViewState picks it and refreshUi
     * writes it into deviceNameText; it stays null until the Wi-Fi empty-list branch or the
     * non-Wi-Fi branch runs.
     */
    public Integer statusMessageResId;

    public Handler handler = new Handler();

    /**
     * Runs refreshViewState(false) with the current showProgress and only then flips it. Because
     * refreshViewState reposts this runnable on Wi-Fi, the cycle continues until onPause, a
     * non-Wi-Fi pass or a disabled feature stops the reposting.
     */
    public final Runnable hideProgressRunnable = () -> {
        refreshViewState(false);
        showProgress = !showProgress;
    };
    /**
     * Routes a row tap from DeviceListAdapter to the static connectToDevice for this fragment.
     */
    public final DeviceActionListener adapterListener = new DeviceActionListener() {
        @Override
        public void connectToDevice(CompanionDevice device) {
            PlaybackSettingsFragment.connectToDevice(PlaybackSettingsFragment.this, device);
        }
    };

    /**
     * Each switch carries its entry layout id as a tag, set in onCreateView, and the switch
     * statement dispatches on that tag. Every switch that uses this listener must have such an
     * Integer tag.
     */
    public final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LinearLayout vwGone, vwVisible;
            switch (((Integer) buttonView.getTag())) {
                case R.id.settings_playback_entry_push_to_tv:
                    if (isChecked) {
                        // Turning push-to-TV on first asks for the list of boxes.
                        EventDispatcher.dispatchUpdate(new BoxesRequest(AppUtils.getAppKeyName()));
                    }
                    // With no companion available the switch is turned back off. That
                    // setChecked(false) re-enters this listener with isChecked false, which stores
                    // false, clears the device list and sends TurnOffSwooshRequest(false). The
                    // return keeps this outer call from then storing true.
                    if (isChecked && !CompanionManager.getInstance().isCompanionAvailable()) {
                        showPushToTvDisabledDialog(PlaybackSettingsFragment.this);
                        if (pushToTvSwitch != null) {
                            pushToTvSwitch.setChecked(false);
                            return;
                        }
                    }
                    IntentFactory.putBooleanPreference("key_playback_mobile_push_to_tv_active", isChecked);
                    // Switching off drops the selected device, the connected device and the device
                    // list, so the list redraws empty.
                    if (!isChecked && deviceAdapter != null) {
                        deviceAdapter.selectedDeviceId = null;
                        deviceAdapter.connectedDeviceId = null;
                        deviceAdapter.devices = null;
                        deviceAdapter.notifyDataSetChanged();
                    }

                    EventDispatcher.dispatchUpdate(new TurnOffSwooshRequest(AppUtils.getAppKeyName(), isChecked));
                    refreshViewState(false);
                    break;
                case R.id.settings_playback_entry_connection:
                    IntentFactory.putBooleanPreference("key_playback_mobile_data_active", isChecked);
                    // With mobile data on, the notification entry and its divider appear.
                    // Otherwise the entry is hidden and its switch is forced on, which goes back
                    // through this listener and stores the notification preference as true if it
                    // was off.
                    if (isChecked && connectionNotificationEntry != null) {
                        vwVisible = connectionNotificationEntry;
                        vwGone = null;
                    } else {
                        vwGone = connectionNotificationEntry;
                        vwVisible = null;
                    }

                    if (vwGone != null) {
                        vwGone.setVisibility(View.GONE);
                    }
                    if (vwVisible != null) {
                        vwVisible.setVisibility(View.VISIBLE);
                        connectionNotificationDivider.setVisibility(View.VISIBLE);
                    } else {
                        connectionNotificationSwitch.setChecked(true);
                        connectionNotificationDivider.setVisibility(View.GONE);
                    }
                    break;
                case R.id.settings_playback_entry_connection_notification:
                    IntentFactory.putBooleanPreference("key_playback_mobile_data_notification_active", isChecked);
                    break;
                case R.id.settings_playback_entry_auto_connect:
                    IntentFactory.putBooleanPreference("key_playback_device_pairing_auto_connect", isChecked);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the toolbar back arrow closes the drawer; any other view reaching this listener is
     * ignored.
     */
    public final View.OnClickListener backClickListener = view -> {
        if (view.getId() == R.id.iv_back_arrow) {
            closeDrawer();
        }
    };

    /**
     * Returns early unless the fragment has an adapter and either nothing is connected and no
     * attempt was pending, or a different device is connected; the second case proceeds even while
     * an attempt is pending. getAndSet leaves pendingConnect true on every path, early returns
     * included. Example: while connected to box A, tapping A returns and tapping B pairs B. When
     * it proceeds, the tapped device becomes the selected row, a PairDeviceRequest is dispatched
     * and its session key is stored and added to pendingItems.
     */
    public static void connectToDevice(PlaybackSettingsFragment fragment, CompanionDevice device) {
        DeviceListAdapter adapter;
        // A first connection needs no pending request; switching away from a connected device is always allowed
        if (fragment.pendingConnect.getAndSet(true) || ((adapter = fragment.deviceAdapter) == null) ||
                !TextUtils.isEmpty(adapter.connectedDeviceId)) {
            if ((fragment.deviceAdapter == null) || TextUtils.isEmpty(fragment.deviceAdapter.connectedDeviceId) ||
                    fragment.deviceAdapter.connectedDeviceId.equals(device.getId())) {
                return;
            }
        }

        String deviceName = device.getName();
        fragment.deviceAdapter.selectedDeviceId = device.getId();
        fragment.deviceAdapter.notifyDataSetChanged();

        BaseRequest request = new PairDeviceRequest(AppUtils.getAppKeyName(), device);
        EventDispatcher.dispatchUpdate(request);
        fragment.pendingRequestId = request.sessionKey;
        fragment.pendingItems.add(fragment.pendingRequestId);
    }

    /**
     * Shows a dialog with a single OK button carrying the feature-disabled title and message.
     */
    public static void showPushToTvDisabledDialog(PlaybackSettingsFragment fragment) {
        fragment.showDialog(
                AppUtils.getStringRes(R.string.settings_playback_push_to_tv_modal_feature_disabled_title),
                AppUtils.getStringRes(R.string.settings_playback_push_to_tv_modal_feature_disabled_message),
                Collections.singletonList(R.string.common_button_ok), null);
    }

    /**
     * Ignored before onCreateView has built the adapter and while the fragment is not added.
     * sortDevicesByName is applied to the same list object the adapter now holds, before the
     * redraw and before refreshViewState chooses between the list and the searching row.
     */
    public final void updateBoxes(List<Box> boxes) {
        if ((deviceAdapter != null) && isAdded()) {
            deviceAdapter.devices = boxes;
            AppConfig.sortDevicesByName(boxes);
            deviceAdapter.notifyDataSetChanged();
            refreshViewState(false);
        }
    }

    /**
     * A non-null box marks that box as connected and clears the pending selection. Null, which the
     * DeviceResult handler passes for a failed pairing, clears both.
     */
    public final void onPairResponse(Box box) {
        String logMessage = "PAIR DEVICE response" + box;

        if ((deviceAdapter != null) && isAdded()) {
            if (box != null) {
                String boxId = box.getId();
                deviceAdapter.selectedDeviceId = null;
                deviceAdapter.connectedDeviceId = boxId;
                deviceAdapter.notifyDataSetChanged();
            } else {
                deviceAdapter.selectedDeviceId = null;
                deviceAdapter.connectedDeviceId = null;
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing until onCreateView has built the adapter, or while the fragment is not added.
     * Any scheduled rerun is cancelled first, so at most one rerun is ever waiting.
     */
    public final void refreshViewState(boolean query) {
        if ((deviceAdapter == null) || !isAdded() || (handler == null)) {
            return;
        }

        handler.removeCallbacks(hideProgressRunnable);

        final boolean isLiveTvEnabled = AssetRules.isLiveTvEnabled();
        final boolean isSyncEnabled = AppUtils.isSyncEnabled();
        // The device section shows only when live TV is enabled and sync is off. For example, live
        // TV on with sync on hides the section and also disables the push-to-TV switch.
        final boolean isFeatureUsable = isLiveTvEnabled && !isSyncEnabled;
        final int visibilityFlag = isFeatureUsable ? View.VISIBLE : View.GONE;

        pushToTvSwitch.setEnabled(!isSyncEnabled);

        devicePairingHeaderLayout.setVisibility(visibilityFlag);
        devicePairingHeader.setVisibility(visibilityFlag);
        devicePairingDivider.setVisibility(visibilityFlag);
        autoConnectDivider.setVisibility(visibilityFlag);
        autoConnectEntry.setVisibility(visibilityFlag);
        pairedDevicesHeader.setVisibility(visibilityFlag);
        pairedDevicesHeaderLayout.setVisibility(visibilityFlag);
        deviceListDivider.setVisibility(visibilityFlag);

        if (!isFeatureUsable) {
            deviceListView.setVisibility(View.GONE);
            searchingLayout.setVisibility(View.GONE);
            connectingProgressBar.setVisibility(View.GONE);
            devicesInfoText.setVisibility(View.GONE);
            deviceListDivider.setVisibility(View.GONE);
        } else if (HomeNetworkMonitor.getNetworkType() == HomeNetworkMonitor.NetworkType.WIFI) {
            if (deviceAdapter.getItemCount() == 0) {
                connectingProgressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
                if (!showProgress && (devicesInfoText.getVisibility() == View.GONE)) {
                    devicesInfoText.setVisibility(View.VISIBLE);
                }
                searchingLayout.setVisibility(View.VISIBLE);
                statusMessageResId = R.string.settings_searching_for_devices;
                deviceListView.setVisibility(View.GONE);
            } else {
                devicesInfoText.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.GONE);
                deviceListView.setVisibility(View.VISIBLE);
            }

            // A querying refresh clears any pending connection and asks the menu data loader to
            // find nearby devices and the paired device.
            if (query) {
                pendingConnect.set(false);
                RealmHelper.getMenuDataLoader().findDevices();
                RealmHelper.getMenuDataLoader().findPairedDevice();
            }
            // Reposted on every Wi-Fi pass, so the runnable keeps calling back here every five
            // seconds.
            handler.postDelayed(hideProgressRunnable, 5000);

        } else {
            // Off Wi-Fi the list, spinner and info text are hidden, and the searching row carries
            // the not-available-while-on-3g message.
            deviceListView.setVisibility(View.GONE);
            connectingProgressBar.setVisibility(View.GONE);
            devicesInfoText.setVisibility(View.GONE);
            searchingLayout.setVisibility(View.VISIBLE);
            statusMessageResId = R.string.settings_not_available_while_on_3g;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_playback_fragment, container, false);
        RailViewUtils.setupToolbarWithListener(getAbstractActivity(), rootView, R.id.toolbar, !DorsafenUtils.isTablet(), backClickListener);

        // Push to TV
        final LinearLayout wrapperPushToTV = (LinearLayout) rootView.findViewById(R.id.settings_playback_entry_push_to_tv);
        View divider = rootView.findViewById(R.id.settings_playback_push_to_tv_divider);
        pushToTvLabel = (TextView) wrapperPushToTV.findViewById(R.id.tv_settings_entry);

        pushToTvSwitch = (SwitchCompat) wrapperPushToTV.findViewById(R.id.sw_settings_switch);
        // The initial state comes from AssetRules before the listener is attached, so this
        // setChecked writes no preference.
        pushToTvSwitch.setChecked(AssetRules.isLiveTvEnabled());
        pushToTvSwitch.setOnCheckedChangeListener(switchListener);
        pushToTvSwitch.setTag(R.id.settings_playback_entry_push_to_tv);

        // The entry and its divider are removed when AssetRules reports the feature as disabled.
        if (AssetRules.isFeatureDisabled()) {
            wrapperPushToTV.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            wrapperPushToTV.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        // Streaming header
        final LinearLayout wrapperStreaming = rootView.findViewById(R.id.settings_playback_sub_header_streaming);
        streamingHeaderLabel = (TextView) wrapperStreaming.findViewById(R.id.tv_settings_sub_header);

        // Connection layout
        final boolean isMobileDataActive = AppPreferences.isPlaybackMobileDataActive();
        final LinearLayout wrapperConnection = (LinearLayout) rootView.findViewById(R.id.settings_playback_entry_connection);
        connectionLabel = (TextView) wrapperConnection.findViewById(R.id.tv_settings_entry);
        largeDataChargesLabel = (TextView) wrapperConnection.findViewById(R.id.tv_settings_subtext_entry);

        SwitchCompat connectionSwitch = (SwitchCompat) wrapperConnection.findViewById(R.id.sw_settings_switch);
        connectionSwitch.setChecked(isMobileDataActive);
        connectionSwitch.setOnCheckedChangeListener(switchListener);
        connectionSwitch.setTag(R.id.settings_playback_entry_connection);

        // Connection notification layout
        connectionNotificationEntry = (LinearLayout) rootView.findViewById(R.id.settings_playback_entry_connection_notification);
        connectionNotificationLabel = (TextView) connectionNotificationEntry.findViewById(R.id.tv_settings_entry);

        connectionNotificationSwitch = (SwitchCompat) connectionNotificationEntry.findViewById(R.id.sw_settings_switch);
        connectionNotificationSwitch.setChecked(AppPreferences.isPlaybackMobileDataNotificationActive());
        connectionNotificationSwitch.setOnCheckedChangeListener(switchListener);
        connectionNotificationSwitch.setTag(R.id.settings_playback_entry_connection_notification);

        connectionNotificationDivider = rootView.findViewById(R.id.settings_playback_entry_connection_notification_divider);

        // Mirrors the connection case of switchListener for the initial state. The listener is
        // already attached here, so forcing the notification switch on stores its preference as
        // true if it was off.
        if (connectionNotificationEntry != null) {
            LinearLayout viewToHide = null;
            LinearLayout viewToEnable = null;
            if (isMobileDataActive) {
                viewToEnable = connectionNotificationEntry;
            } else {
                viewToHide = connectionNotificationEntry;
                connectionNotificationSwitch.setChecked(true);
            }

            if (viewToHide != null) {
                viewToHide.setVisibility(View.GONE);
                connectionNotificationDivider.setVisibility(View.GONE);
            }
            if (viewToEnable != null) {
                viewToEnable.setVisibility(View.VISIBLE);
                connectionNotificationDivider.setVisibility(View.VISIBLE);
            }
        }

        // Device pairing header
        devicePairingHeaderLayout = rootView.findViewById(R.id.settings_playback_sub_header_device_pairing);
        devicePairingHeader = (TextView) devicePairingHeaderLayout.findViewById(R.id.tv_settings_sub_header);

        // Device pairing divider
        devicePairingDivider = rootView.findViewById(R.id.settings_playback_entry_device_pairing_divider);

        // Auto connect layout
        autoConnectEntry = rootView.findViewById(R.id.settings_playback_entry_auto_connect);
        autoConnectLabel = (TextView) autoConnectEntry.findViewById(R.id.tv_settings_entry);

        // Auto connect divider
        autoConnectDivider = rootView.findViewById(R.id.settings_playback_entry_auto_connect_divider);

        SwitchCompat autoConnectSwitch = (SwitchCompat) autoConnectEntry.findViewById(R.id.sw_settings_switch);
        autoConnectSwitch.setChecked(AppUtils.getBoolPrefOr("key_playback_device_pairing_auto_connect", true));
        autoConnectSwitch.setOnCheckedChangeListener(switchListener);
        autoConnectSwitch.setTag(R.id.settings_playback_entry_auto_connect);

        // Device list header
        pairedDevicesHeaderLayout = rootView.findViewById(R.id.settings_playback_sub_header_device_list);
        deviceListDivider = rootView.findViewById(R.id.settings_playback_entry_device_list);
        pairedDevicesHeader = (TextView) pairedDevicesHeaderLayout.findViewById(R.id.tv_settings_sub_header);

        // Device list
        deviceListView = (RecyclerView) rootView.findViewById(R.id.rv_device_list);
        devicesInfoText = rootView.findViewById(R.id.pb_devices_info);
        devicesInfoText.setVisibility(View.GONE);

        UserListLayoutManager linearLayoutManager = new UserListLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        deviceListView.setLayoutManager(linearLayoutManager);
        deviceListView.setHasFixedSize(false);

        // Adapter
        deviceAdapter = new DeviceListAdapter(getActivity().getApplicationContext(), null, adapterListener);
        deviceListView.setAdapter(deviceAdapter);

        // Searching layout
        searchingLayout = (RelativeLayout) rootView.findViewById(R.id.settings_playback_entry_searching_for_devices);
        final View deviceIcon = searchingLayout.findViewById(R.id.iv_device_icon);
        deviceIcon.setVisibility(View.GONE);

        deviceStatusText = (TextView) searchingLayout.findViewById(R.id.tv_device_status);
        deviceStatusText.setVisibility(View.GONE);

        // Progress
        connectingProgressBar = (DelayedProgressBar) searchingLayout.findViewById(R.id.pb_connecting);
        connectingProgressBar.setDelayEnabled(false);

        // Initialize Name...
        deviceNameText = (TextView) searchingLayout.findViewById(R.id.tv_device_name);

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceListResult result) {
        // Only successful results change the list. A box list replaces the adapter contents, and a
        // result with neither boxes nor chromecasts clears the list through updateBoxes(null). A
        // result carrying only chromecasts leaves the current boxes in place.
        if (result.success) {

            int boxListSize = -1;

            if (result.boxes != null) {
                boxListSize = result.boxes.size();
            }

            if (result.boxes != null) {
                updateBoxes(result.boxes);
            } else if (result.chromecasts == null) {
                updateBoxes(null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the five-second refresh cycle while the fragment is paused; onResume starts it
        // again.
        handler.removeCallbacks(hideProgressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A querying refresh clears pendingConnect, starts a device search and, on Wi-Fi, restarts
        // the refresh cycle.
        refreshViewState(true);
        AnalyticsTracker.trackPage(AnalyticsScreen.SETTINGS_PLAYBACK);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResult result) {
        boolean success = false;
        // A result counts as success only when it succeeded and carries a Box. Anything else is
        // treated as a failed pairing and clears the adapter's selection and connection.
        if (result.success && (result.device instanceof Box)) {
            onPairResponse((Box) result.device);
            success = true;
        } else {
            onPairResponse(null);
        }

        // Analytics are sent only for an attempt this fragment started. getAndSet clears the flag,
        // so a later result without a new attempt is not reported.
        if (pendingConnect.getAndSet(false)) {
            List<Box> previousBoxList = null;
            if (deviceAdapter != null) {
                previousBoxList = deviceAdapter.devices;
            }
            String error = null;
            if (result.error != null) {
                error = result.error.errorCode;
            }
            String eventValue = null;
            String boxIP = null;
            String boxName = null;

            if (success) {
                eventValue = result.device.getId();
                boxIP = result.device.getIp();
                boxName = result.device.getName();
            } else {
                // On failure the target fields stay null in the analytics record, and the back
                // stack is cleared.
                clearBackStack();
            }

            AnalyticsActionData analyticsActionData = new AnalyticsActionData();

            if (previousBoxList != null) {
                try {
                    analyticsActionData.devicesList = (ArrayList) previousBoxList;
                } catch (Exception ex) {
                    // not an ArrayList: the device list is left out of the report
                }
            }
            analyticsActionData.targetDeviceID = eventValue;
            analyticsActionData.targetDeviceIP = boxIP;
            analyticsActionData.targetDeviceName = boxName;
            analyticsActionData.action = AnalyticsEvent.SETTINGS_BOX_CONNECTION;
            analyticsActionData.errorCode = error;
            AnalyticsTracker.trackAction(analyticsActionData);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemState item) {
        // Any item-state event triggers a full querying refresh, which also resets pendingConnect.
        refreshViewState(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder result) {
        // The listener is detached while the switch follows the flag, so this change in code
        // writes no preference and sends no request; it is attached again afterwards.
        pushToTvSwitch.setOnCheckedChangeListener(null);
        pushToTvSwitch.setChecked(result.enabled);
        refreshViewState(false);
        pushToTvSwitch.setOnCheckedChangeListener(switchListener);
    }

    @Override
    public boolean handleBackPressed() {
        // Always reports the back press as handled and moves to a new SettingsFragment with a
        // slide-out transition. With no activity nothing navigates, but true is still returned.
        boolean handled = true;
        SettingsFragment fragment = new SettingsFragment();
        SearchAndSettingActivity.TransitionType transition = SearchAndSettingActivity.TransitionType.SLIDE_OUT;

        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.navigateToFragment(fragment, false, transition);
        }
        return handled;
    }

    @Override
    public void handleUpNavigation() {
        closeDrawer();
    }

    @Override
    public void refreshUi() {
        // top bar
        RailViewUtils.setupToolbarWithTitle(getAbstractActivity(), rootView, R.id.toolbar, AppUtils.getStringRes(R.string.settings_playback_title));
        // labels
        setTextResource(pushToTvLabel, R.string.settings_playback_push_to_tv);
        setTextResource(streamingHeaderLabel, R.string.settings_playback_sub_header_streaming);
        setTextResource(connectionLabel, R.string.settings_connection);
        setTextResource(largeDataChargesLabel, R.string.settings_playback_large_data_charges);
        setTextResource(connectionNotificationLabel, R.string.settings_connection_notification);
        setTextResource(devicePairingHeader, R.string.settings_playback_sub_header_device_pairing);
        setTextResource(autoConnectLabel, R.string.settings_auto_connect);
        setTextResource(pairedDevicesHeader, R.string.settings_playback_sub_header_paired_devices);
        setTextResource(devicesInfoText, R.string.settings_playback_stb_not_found);

        // statusMessageResId stays null until refreshViewState picks a message, and until then the
        // name row is left untouched.
        if (statusMessageResId != null) {
            deviceNameText.setText(AppUtils.getStringRes(statusMessageResId));
        }
    }
}
