/*
 * Base holder for device rows that turns a click on a tagged view into
 * DeviceActionListener.connectToDevice. It picks the Box or Chromecast overload from the tag's
 * runtime type. Untagged views and tags of any other type are ignored. Subclasses register this
 * holder as the click listener on the tagged view.
 */
package app.settings.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.Chromecast;

import app.ui.scroll.listeners.DeviceActionListener;

public class SelectableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public DeviceActionListener listener;

    public SelectableViewHolder(View v, DeviceActionListener listener) {

        super(v);

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (v.getTag() == null) {

            return;
        }

        // Box is checked first, so a tag that is a Box goes to the Box overload even if it also
        // matches Chromecast.
        if (v.getTag() instanceof Box) {

            listener.connectToDevice(Box.class.cast(v.getTag()));
        }
        else if (v.getTag() instanceof Chromecast) {

            listener.connectToDevice(Chromecast.class.cast(v.getTag()));
        }
    }
}
