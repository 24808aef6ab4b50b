package app.programme.info;

import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Callback;

/**
 * Image-load listener for a channel logo. When onError is called with an exception, the logo view is
 * hidden and the channel name shown in its place.
 */
public class ChannelLogoLoadCallback implements Callback {
    public final ProgrammeDetailsFragment fragment;
    public final View view;
    public final String channelName;

    public ChannelLogoLoadCallback(ProgrammeDetailsFragment fragment, View view, String channelName) {
        this.fragment = fragment;
        this.view = view;
        this.channelName = channelName;
    }

    @Override
    public void onError(Exception exception) {
        // Skipped when either view is absent.
        if (this.view != null && fragment.channelNameView != null) {
            fragment.channelNameView.setText(channelName);
            this.view.setVisibility(View.GONE);
            fragment.channelNameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess() {
    }
}
