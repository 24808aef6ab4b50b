/*
 * Base row holder for the country list that turns a click into a position report: when the clicked
 * view carries a Country tag, it passes the holder's adapter position to the shared StateMarker
 * listener.
 */
package f.l.e.country;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.scroll.tag.StateMarker;

import com.calmetra.vodafonetv.lib.model.Country;

public class BaseCountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public StateMarker listener;

    public BaseCountryViewHolder(@NonNull View itemView, StateMarker listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getTag() != null && (v.getTag() instanceof Country))
        {
            Country country = Country.class.cast(v.getTag());
            listener.positionChanged(getAdapterPosition());
        }
    }
}
