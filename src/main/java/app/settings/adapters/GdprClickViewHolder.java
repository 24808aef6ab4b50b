/*
 * Base holder for privacy rows that turns a click on a tagged view into a
 * GdprSelectionListener.onGdprSelected call with that view's entry. Subclasses register this
 * holder as the click listener on the view that carries the tag.
 */
package app.settings.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.SettingGdpr;

import app.ui.scroll.listeners.GdprSelectionListener;

public class GdprClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public GdprSelectionListener listener;

    /**
     * Constructor
     *    @param v View
     *    @param listener Callback that handles the entry click
     */
    public GdprClickViewHolder(View v, GdprSelectionListener listener) {

        super(v);

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Views without a SettingGdpr tag are ignored, so only rows bound by GdprAdapter trigger
        // the callback.
        if ((v.getTag() == null) || !(v.getTag() instanceof SettingGdpr)) {

            return;
        }

        listener.onGdprSelected(SettingGdpr.class.cast(v.getTag()));
    }
}
