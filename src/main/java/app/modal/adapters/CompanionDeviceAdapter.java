/*
 * Shows a list of companion devices and tracks three device references: connected, selected and
 * connecting. getView compares each row with these by equals. The constructor starts the selection
 * on the connected device. setConnectingDevice marks a device as in progress, and
 * setConnectedDevice clears that mark once a device is connected. Each setter and reset calls
 * notifyDataSetChanged so the list redraws in its new state.
 */
package app.modal.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.remotesdk.model.CompanionDevice;

import app.analytics.tracking.AppUtils;

import java.util.List;

public class CompanionDeviceAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<? extends CompanionDevice> devices;
    /**
     * Device whose row gets the connected icon.
     */
    public CompanionDevice connectedDevice;
    /**
     * Device whose row gets the highlight box and primary colour.
     */
    public CompanionDevice selectedDevice;
    /**
     * Device whose row shows the progress spinner; it is independent of the other two, so one row
     * can be selected and connecting at once.
     */
    public CompanionDevice connectingDevice;

    public CompanionDeviceAdapter(Context context, List<? extends CompanionDevice> devices, CompanionDevice connectedDevice) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
        this.connectedDevice = connectedDevice;
        // Selection starts on the connected device, so that row is highlighted when the list first
        // appears.
        this.selectedDevice = connectedDevice;
    }

    public void setConnectedDevice(CompanionDevice device) {
        // Clearing the pending device hides the spinner. After setConnectingDevice(d) then
        // setConnectedDevice(d), d's row shows the connected icon with no spinner.
        this.connectingDevice = null;
        this.connectedDevice = device;
        notifyDataSetChanged();
    }

    public CompanionDevice getConnectedDevice() {
        return connectedDevice;
    }

    public CompanionDevice getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(CompanionDevice device) {
        this.selectedDevice = device;
        notifyDataSetChanged();
    }

    public CompanionDevice getConnectingDevice() {
        return connectingDevice;
    }

    public void setConnectingDevice(CompanionDevice device) {
        this.connectingDevice = device;
        notifyDataSetChanged();
    }

    public void setDevices(List<? extends CompanionDevice> devices) {
        // The list is held by reference; setDevices with null makes getCount return 0.
        this.devices = devices;
        notifyDataSetChanged();
    }

    public boolean deviceIsConnected(CompanionDevice device) {
        // A null device never matches, even when connectedDevice is also null.
        return device != null && device.equals(connectedDevice);
    }

    public boolean deviceIsSelected(CompanionDevice device) {
        return device != null && device.equals(selectedDevice);
    }

    /**
     * Drops the list, the selection and any pending connection.
     */
    public void reset() {
        // connectedDevice is kept, so a later setDevices still marks the connected row.
        this.devices = null;
        this.selectedDevice = null;
        this.connectingDevice = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which reset relies on.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices != null && position < devices.size() && position >= 0 ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        DeviceViewHolder viewHolder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.modal_choose_box_to_pair_list_item, parent, false);
            viewHolder = new DeviceViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (DeviceViewHolder) view.getTag();
        }

        // The status text is set on every row whatever its state.
        viewHolder.statusView.setText(AppUtils.getStringRes(R.string.settings_device_connected));

        if (devices != null && !devices.isEmpty()) {
            CompanionDevice device = devices.get(position);
            // One device subclass gets the media-route icons instead of the pairing icons.
            boolean isChromecast = device instanceof Chromecast;
            viewHolder.nameView.setText(device.getName());

            // Update device description
            if (!TextUtils.isEmpty(device.getDescription())) {
                viewHolder.descriptionView.setText(device.getDescription());
                viewHolder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.descriptionView.setVisibility(View.GONE);
            }

            // Update device icon
            if (device.equals(connectedDevice)) {
                if (isChromecast) {
                    viewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_media_route_on_mono_dark));
                } else {
                    viewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pushtotvmodal_connectedicon));
                }
            } else {
                if (isChromecast) {
                    viewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_media_route_off_mono_dark));
                } else {
                    viewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pushmodal_notconnectedicon));
                }
            }

            // Update device selection
            int color;
            // Selected rows use the primary colour with the box visible; all others use the
            // secondary colour.
            if (device.equals(selectedDevice)) {
                viewHolder.selectedBox.setVisibility(View.VISIBLE);
                color = ContextCompat.getColor(context, R.color.primary_color2);
            } else {
                viewHolder.selectedBox.setVisibility(View.GONE);
                color = ContextCompat.getColor(context, R.color.secondary_color2);
            }

            // Change dynamic items color
            viewHolder.iconView.setColorFilter(color);
            viewHolder.nameView.setTextColor(color);
            viewHolder.descriptionView.setTextColor(color);

            if (device.equals(connectingDevice)) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Caches the row's child views so reused rows skip the lookups.
     */
    public static class DeviceViewHolder {
        public TextView nameView;
        public TextView descriptionView;
        public ImageView iconView;
        public TextView statusView;
        public ProgressBar progressBar;
        public View selectedBox;

        public DeviceViewHolder(View view) {
            this.nameView = view.findViewById(R.id.tv_name);
            this.descriptionView = view.findViewById(R.id.tv_description);
            this.iconView = view.findViewById(R.id.iv_icon);
            this.statusView = view.findViewById(R.id.tv_device_status);
            this.progressBar = view.findViewById(R.id.pb_connecting);
            this.selectedBox = view.findViewById(R.id.v_box_selected);
        }
    }
}
