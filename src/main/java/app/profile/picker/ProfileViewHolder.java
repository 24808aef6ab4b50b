/*
 * Base row holder that turns a click into a profile-list event, using the clicked view's tag to
 * pick which listener call runs.
 */
package app.profile.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.scroll.profile.ProfileListener;

import com.calmetra.vodafonetv.lib.model.Profile;

/**
 * View holder which forwards clicks on a profile item to a {@link ProfileListener}.
 */
public class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ProfileListener listener;

    public ProfileViewHolder(View itemView, ProfileListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // An untagged view is ignored. A Profile tag selects that profile, and any other tag, such
        // as the -1 that ProfileAdapter puts on its add row, calls reset().
        if (v.getTag() != null) {
            if (v.getTag() instanceof Profile) {
                listener.onProfileSelected(Profile.class.cast(v.getTag()));
            } else {
                listener.reset();
            }
        }
    }
}
