/*
 * Click handler shared by profile rows; it dispatches to the ProfileListener on the clicked view's
 * tag and id.
 */
package app.settings.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Profile;

import app.ui.scroll.profile.ProfileListener;

public class BaseProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ProfileListener listener;

    public BaseProfileViewHolder(View itemView, ProfileListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null || listener == null) {
            return;
        }

        Object tag = v.getTag();

        // A Profile tag selects the profile from the row root and edits it from the edit label;
        // other ids do nothing. Any other tag, such as the add row's -1, calls reset.
        if (tag instanceof Profile) {
            if (v.getId() == R.id.ll_item_root) {
                listener.onProfileSelected((Profile) tag);
            } else if (v.getId() == R.id.tv_user_edit) {
                listener.onProfileEdited((Profile) tag);
            }
        } else {
            listener.reset();
        }
    }
}
