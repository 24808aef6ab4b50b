/*
 * Feeds a RecyclerView with one row per Country, inflating country_list_item rows whose root
 * layout forwards clicks to the StateMarker listener through BaseCountryViewHolder. Binding stores
 * the Country as the root layout's tag, which the click handler requires. It styles the row as
 * selected when its id matches selectedCountry, ignoring case. The context supplies row colours,
 * and selectedCountry is read only while binding, so a change to it shows on rows once they are
 * rebound.
 */
package f.l.e.country;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.scroll.tag.StateMarker;
import app.analytics.tracking.AppUtils;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Country;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Country> countries;
    public Country selectedCountry = null;
    public StateMarker listener;

    public CountryAdapter(Context context, List<Country> countries, StateMarker listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than throwing.
        int size = 0;
        if (countries != null) {
            size = countries.size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Country currentCountry = null;
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        if (countries != null)
        {
            currentCountry = countries.get(position);
            countryViewHolder.nameView.setText(currentCountry.name);
            countryViewHolder.rootLayout.setTag(currentCountry);
        }
        // Both ids must be non-empty, so a country with a blank id is never highlighted; for
        // example, selected id "nz" matches a row with id "NZ".
        if(currentCountry!=null && selectedCountry!=null && !TextUtils.isEmpty(currentCountry.id) && !TextUtils.isEmpty(selectedCountry.id) && selectedCountry.id.equalsIgnoreCase(currentCountry.id))
        {
            countryViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.primary_color1));
            countryViewHolder.selectedStatus.setVisibility(View.VISIBLE);
            countryViewHolder.valueView.setText(AppUtils.getStringRes(R.string.manual_country_selection_country_selected));
        }
        else
        {
            // Every property set in the selected branch is reset here because holders are recycled
            // and would otherwise keep another row's highlight.
            countryViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.secondary_color1));
            countryViewHolder.selectedStatus.setVisibility(View.INVISIBLE);
            countryViewHolder.valueView.setText(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = inflater.inflate(R.layout.country_list_item,parent,false);
        return new CountryViewHolder(itemView, listener);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast assumes every holder comes from onCreateViewHolder, which only creates
        // CountryViewHolder.
        CountryViewHolder countryViewHolder = (CountryViewHolder)holder;
        super.onViewDetachedFromWindow(countryViewHolder);
    }

    public static class CountryViewHolder extends BaseCountryViewHolder {
        public TextView nameView;
        public TextView valueView;
        public LinearLayout rootLayout;
        public View selectedStatus;

        public CountryViewHolder(View itemView, StateMarker listener) {
            super(itemView, listener);
            // All four views must exist in the layout; the click listener goes on the root layout
            // only, matching where onBindViewHolder puts the Country tag.
            rootLayout = itemView.findViewById(R.id.ll_item_root);
            selectedStatus = itemView.findViewById(R.id.v_country_selected_status);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
            rootLayout.setOnClickListener(this);
        }
    }
}
