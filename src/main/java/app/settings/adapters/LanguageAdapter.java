/*
 * Lists languages, each with a switch, where exactly the primary language is on. A tap never
 * changes a switch directly. checkChangeListener undoes the change and only reports a switch being
 * turned on. The caller is then expected to call updateSelection, which sets the visible switches
 * to match the chosen language. Rows bound later take their state from LocalizedKey.primary, which
 * this adapter only reads.
 */
package app.settings.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.content.model.LocalizedKey;
import app.util.MessageBuilder;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {

    public List<LocalizedKey> languages;
    public LanguageSelectionListener listener;

    public interface LanguageSelectionListener {

        void onLanguageSelected(LocalizedKey key);
    }

    /**
     * On checked change listener
     */
    public final CompoundButton.OnCheckedChangeListener checkChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The listener is detached while reverting; otherwise setChecked would call
                    // this method again and report a second change.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);

                    // Turning a switch off is reverted but not reported, so a language can't be
                    // deselected.
                    if (listener != null && isChecked) {

                        // The tag holds the row's LocalizedKey, set during bind.
                        listener.onLanguageSelected(LocalizedKey.class.cast(buttonView.getTag()));
                    }
                }
            };

    /**
     * Constructor
     * @param context Application context
     * @param languages Languages list
     * @param listener Callbacks
     */
    public LanguageAdapter(Context context, List<LocalizedKey> languages, LanguageSelectionListener listener) {

        this.languages = languages;
        this.listener = listener;
    }

    /**
     * Update view states really quick
     * @param rv Recyclerview
     * @param lang The selected language
     */
    public void updateSelection(RecyclerView rv, LocalizedKey lang) {

        RecyclerView.ViewHolder viewHolder;
        LanguageViewHolder holder;

        // Only rows that currently have a holder are updated. Off-screen rows get their state from
        // lang.primary when they are next bound.
        for (int i = 0; i < languages.size(); i++) {

            if ((viewHolder = rv.findViewHolderForAdapterPosition(i)) != null) {

                holder = (LanguageViewHolder)viewHolder;
                holder.toggle.setOnCheckedChangeListener(null);
                // The row whose language equals lang is switched on and every other visible row
                // off. The listener is detached around the change so no callback fires.
                holder.toggle.setChecked(languages.get(i).equals(lang));
                holder.toggle.setOnCheckedChangeListener(checkChangeListener);
            }
        }
    }

    @Override
    public int getItemCount() {

        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LanguageViewHolder viewHolder = (LanguageViewHolder)holder;

        LocalizedKey lang = languages.get(position);
        // The listener is removed before setChecked so binding a recycled row doesn't report a
        // selection.
        viewHolder.toggle.setOnCheckedChangeListener(null);
        viewHolder.toggle.setChecked(lang.primary);
        viewHolder.labelText.setText(lang.key);
        viewHolder.toggle.setTag(lang);
        viewHolder.toggle.setOnCheckedChangeListener(checkChangeListener);
        // Primary is already selected, so it can't be deselected (only by selecting another one)
        viewHolder.toggle.setClickable(!lang.primary);
        // The non-primary rows are marked activated and the primary row is not.
        viewHolder.toggle.setActivated(!lang.primary);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = MessageBuilder.inflate(viewGroup, R.layout.settings_language_option_item, viewGroup, false);
        LanguageViewHolder holder = new LanguageViewHolder(view);
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only forwards to the base adapter. The cast assumes every holder here is a
        // LanguageViewHolder.
        super.onViewDetachedFromWindow((LanguageViewHolder)holder);
    }

    /**
     * Class that holds the components for each one of the View in this RecyclerView
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        public TextView labelText;
        public SwitchCompat toggle;

        public LanguageViewHolder(View v) {

            super(v);

            View itemRoot = v.findViewById(R.id.settings_language_option_item_entry);
            labelText = (TextView)v.findViewById(R.id.tv_settings_entry);
            toggle = (SwitchCompat)v.findViewById(R.id.sw_settings_switch);
            View divider = v.findViewById(R.id.settings_language_option_item_divider);
        }
    }
}
