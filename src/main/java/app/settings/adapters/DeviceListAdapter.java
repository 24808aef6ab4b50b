/*
 * Lists remote boxes for connection and marks each row as connecting, connected or idle, based on
 * the two id fields the caller sets before notifying a change. Each bound row tags its root view
 * with its device. The holder's click handling in SelectableViewHolder reads that tag and hands
 * the device to the DeviceActionListener. The adapter itself never changes connectedDeviceId or
 * selectedDeviceId.
 */
package app.settings.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.CompanionDevice;

import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.ui.scroll.listeners.DeviceActionListener;
import app.util.MessageBuilder;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {

    public Context context;
    public DeviceActionListener listener;
    public List<Box> devices;
    /**
     * Id of the device currently connected; empty or null means none.
     */
    public String connectedDeviceId;
    /**
     * Id of the device a connection is being made to. It takes precedence over connectedDeviceId
     * when both match a row.
     */
    public String selectedDeviceId;

    public DeviceListAdapter(Context context, List<Box> devices, DeviceActionListener listener) {

        this.context = context;
        this.devices = devices;
        // The list is passed to AppConfig.sortDevicesByName only here. A list assigned later
        // through the public field doesn't get that call.
        AppConfig.sortDevicesByName(this.devices);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DeviceViewHolder viewHolder = (DeviceViewHolder)holder;

        // Defensive guard; with a null or empty list getItemCount is zero and RecyclerView doesn't
        // normally bind.
        if (devices == null || devices.isEmpty()) {

            return;
        }

        CompanionDevice device = devices.get(position);
        Drawable drawable;
        // Name colour and icon are reset on every bind, so a recycled row that was highlighted as
        // connected doesn't keep that colour.
        viewHolder.nameText.setText(device.getName());
        viewHolder.nameText.setTextColor(viewHolder.defaultNameColors);
        drawable = ContextCompat.getDrawable(context, R.drawable.ic_modal_box_disconnected);
        viewHolder.iconImage.setImageDrawable(drawable);

        // First match wins: the selected device shows a spinner and the mark with no status text.
        // The connected device shows a status text, the mark and a highlighted name. Every other
        // row shows none of the three.
        if (!TextUtils.isEmpty(selectedDeviceId) && device.getId().equals(selectedDeviceId)) {

            viewHolder.connectingProgress.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        }
        else if (!TextUtils.isEmpty(connectedDeviceId) && device.getId().equals(connectedDeviceId)) {

            viewHolder.connectingProgress.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(AppUtils.getStringRes(R.string.settings_device_connected));
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
        }
        else if (!TextUtils.isEmpty(connectedDeviceId)) {

            viewHolder.connectingProgress.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.selectedMark.setVisibility(View.GONE);
        }
        else { // no device is connected

            viewHolder.connectingProgress.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.selectedMark.setVisibility(View.GONE);
        }

        // The tag is what SelectableViewHolder.onClick reads. Because it is a Box, a click calls
        // connectToDevice(Box).
        viewHolder.itemRoot.setTag(device);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = MessageBuilder.inflate(viewGroup, R.layout.settings_device_list_item, viewGroup, false);
        DeviceViewHolder holder = new DeviceViewHolder(view, listener);
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only forwards to the base adapter. The cast assumes every holder here is a
        // DeviceViewHolder.
        super.onViewDetachedFromWindow((DeviceViewHolder)holder);
    }

    /**
     * Class that holds the components for each one of the View in this RecyclerView
     */
    public static class DeviceViewHolder extends SelectableViewHolder {

        public RelativeLayout itemRoot;
        public TextView nameText;
        public TextView statusText;
        public ImageView iconImage;
        public ProgressBar connectingProgress;
        public View selectedMark;
        /**
         * Colours read from the inflated layout before any bind changes them, kept so each bind
         * can restore the default name colour.
         */
        public ColorStateList defaultNameColors;

        public DeviceViewHolder(View v, DeviceActionListener listener) {

            super(v, listener);

            itemRoot = (RelativeLayout) v.findViewById(R.id.ll_item_root);
            nameText = (TextView)v.findViewById(R.id.tv_device_name);
            defaultNameColors = nameText.getTextColors();
            statusText = (TextView)v.findViewById(R.id.tv_device_status);

            connectingProgress = (ProgressBar)v.findViewById(R.id.pb_connecting);
            iconImage = (ImageView)v.findViewById(R.id.iv_device_icon);
            selectedMark = v.findViewById(R.id.v_box_selected);

            // Clicks on the row root go to SelectableViewHolder.onClick, which this holder
            // inherits.
            itemRoot.setOnClickListener(this);
        }
    }
}
