/*
 * Shows the privacy (GDPR) settings as a list of notices and consents. Consents show whether the
 * user agreed. Each row's root carries its SettingGdpr as a tag. GdprClickViewHolder.onClick reads
 * it and passes the entry to the GdprSelectionListener given at construction. gdprEntries must not
 * be null, since getItemCount reads its size without a check.
 */
package app.settings.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.SettingGdpr;

import app.analytics.tracking.AppUtils;
import app.ui.scroll.listeners.GdprSelectionListener;
import app.util.MessageBuilder;

import java.util.List;

public class GdprAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<SettingGdpr> gdprEntries;

    public GdprSelectionListener listener;

    /**
     * Class that holds the components for each one of the View in this RecyclerView
     */
    public static class GdprViewHolder extends GdprClickViewHolder {

        public LinearLayout rootLayout;
        public TextView titleText;
        public TextView stateText;
        public View divider;

        /**
         * Constructor
         *    @param v View
         *    @param listener Callback that handles the entry click
         */
        public GdprViewHolder(View v, GdprSelectionListener listener) {
            super(v, listener);
            rootLayout = v.findViewById(R.id.ll_item_root);
            titleText = v.findViewById(R.id.tv_gdpr_title_entry);
            stateText = v.findViewById(R.id.tv_gdpr_state_entry);
            ImageView stateImage = v.findViewById(R.id.iv_settings_arrow);
            divider = v.findViewById(R.id.settings_privacy_divider);
            // Row clicks go to GdprClickViewHolder.onClick, which relies on the tag set during
            // bind.
            rootLayout.setOnClickListener(this);
        }
    }

    /**
     * Constructor
     * @param context Application context
     * @param gdprs Gdpr list
     * @param listener Callbacks
     */
    public GdprAdapter(Context context, List<SettingGdpr> gdprs, GdprSelectionListener listener) {

        this.context = context;
        gdprEntries = gdprs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return gdprEntries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        GdprViewHolder holder = (GdprViewHolder)viewHolder;

        SettingGdpr gdpr = gdprEntries.get(position);
        // The tag is the link between this row and the click callback. Without it a click is
        // ignored.
        holder.rootLayout.setTag(gdpr);
        // The divider is hidden only under the last row. For 4 entries, position 3 gets no
        // divider.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        String name = gdpr.getEntryName();
        // A global entry without its own name falls back to a generic label chosen by type: the
        // consent label or the notice label. A non-global entry keeps its own name, even if null.
        if ((gdpr.isGlobal()) && name == null) {

            name = gdpr.isConsent() ? AppUtils.getStringRes(R.string.settings_privacy_consent) : AppUtils.getStringRes(R.string.settings_privacy_notice);
        }
        holder.titleText.setText(name);

        // Notices carry no agree state, so the state text is hidden. Consents show "agreed" in one
        // colour or "not agreed" in another, depending on isOptIn.
        if (gdpr.isNotice()) {

            holder.stateText.setVisibility(View.GONE);
        }
        else if (gdpr.isConsent()) {

            if (gdpr.isOptIn()) {

                holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.primary_color5));
                holder.stateText.setText(AppUtils.getStringRes(R.string.settings_privacy_text_agreed));
            }
            else {

                holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
                holder.stateText.setText(AppUtils.getStringRes(R.string.settings_privacy_text_not_agreed));
            }
            holder.stateText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = MessageBuilder.inflate(viewGroup, R.layout.settings_gdpr_option_item, viewGroup, false);
        GdprViewHolder holder = new GdprViewHolder(view, listener);
        return holder;
    }
}
