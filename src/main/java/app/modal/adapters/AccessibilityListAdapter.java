/*
 * Builds a flat list of accessibility options from a set of track selections and draws each one as
 * a row with its name and selection state. The constructor runs buildOptions once. For each
 * selection that has tracks, buildOptions renames options to localized language names and relabels
 * single "on" and "off" entries. It then appends that selection's options: toggle tracks first,
 * then labelled options, then unlabelled ones. getView compares each row with selectedOption and
 * initialOption, both set to the current track at build time, to pick one of four visual states.
 */
package app.modal.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.badge.IntentFactory;
import app.badge.TrackType;
import app.access.LocaleManager;
import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.TrackSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter backing a list of accessibility options; the option list is filled once by the
 * constructor through buildOptions.
 */
public class AccessibilityListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<AccessibilityOption> options;
    /**
     * The option the row highlighting treats as chosen; only buildOptions assigns it in this
     * class, setting it to the current track.
     */
    public AccessibilityOption selectedOption;
    /**
     * The track that was active when the list was built; getView compares it with selectedOption
     * to tell the current choice from a new one.
     */
    public AccessibilityOption initialOption;

    public AccessibilityListAdapter(Context context, List<TrackSelection> trackSelections, AccessibilityOption currentTrack, TrackType trackMode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        buildOptions(trackSelections, currentTrack);
    }

    @Override
    public int getCount() {
        // Relies on options being non-null, which buildOptions ensures by creating a new list
        // before anything else.
        return options.size();
    }

    @Override
    public AccessibilityOption getItem(int position) {
        // Out-of-range positions such as -1 or getCount() return null instead of throwing.
        return options != null && position < options.size() && position >= 0 ? options.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row and its cached holder when one is passed in, inflating only when
        // none exists.
        View v = convertView;
        AccessibilityViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(R.layout.modal_choose_accessibility_list_item, parent, false);
            holder = new AccessibilityViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (AccessibilityViewHolder) v.getTag();
        }
        if (options != null && !options.isEmpty()) {
            AccessibilityOption option = options.get(position);
            String optionText = option.getDisplayName();
            // Hard-of-hearing subtitle names are wrapped in the closed-caption format string;
            // other types show their display name as is.
            if (option.type.equals(f.l.e.drm.model.TrackType.SUBTITLE_HARD_OF_HEARING)) {
                optionText = IntentFactory.formatString(AppUtils.getStringRes(R.string.player_closed_caption_text), optionText);
            }
            holder.titleView.setText(optionText);
            // Every branch sets the spinner, box, icon and colour, so a recycled row never keeps
            // the previous row's state. Selected and initial shows box, check and primary colour.
            // Selected but not initial shows the check without box in the secondary colour.
            // Initial but not selected shows spinner and box with no icon.
            if (option.equals(selectedOption) && option.equals(initialOption)) {
                holder.progressBar.setVisibility(View.GONE);
                holder.selectedBox.setVisibility(View.VISIBLE);
                holder.iconView.setText(AppUtils.getStringRes(R.string.icon_ok_with_circle));
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
            } else if (option.equals(selectedOption) && !option.equals(initialOption)) {
                holder.progressBar.setVisibility(View.GONE);
                holder.selectedBox.setVisibility(View.GONE);
                holder.iconView.setText(AppUtils.getStringRes(R.string.icon_ok_with_circle));
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.secondary_color1));
            } else if (option.equals(initialOption) && !option.equals(selectedOption)) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.selectedBox.setVisibility(View.VISIBLE);
                holder.iconView.setText(null);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.selectedBox.setVisibility(View.GONE);
                holder.iconView.setText(null);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.secondary_color1));
            }
        }
        return v;
    }

    public void buildOptions(List<TrackSelection> trackSelections, AccessibilityOption currentTrack) {
        // A new list on every call, so calling buildOptions again replaces the options rather than
        // adding to them.
        options = new ArrayList<>();

        // filter options
        for (TrackSelection trackSelection : trackSelections) {
            // Skip invalid TrackSelections
            if (trackSelection.hasNoTracks()) {
                continue;
            }
            Map<String, List<AccessibilityOption>> tracks = trackSelection.tracks;

            if (tracks != null && !tracks.isEmpty()) {
                for (Map.Entry<String, List<AccessibilityOption>> entry : tracks.entrySet()) {
                    for (AccessibilityOption accessibilityOption : entry.getValue()) {
                        // Translate language
                        if (accessibilityOption != null) {
                            // The localized language name replaces uiName only when a locale is
                            // found and its name is non-empty; otherwise the existing uiName
                            // stays. The option objects are changed in place.
                            Locale locale = LocaleManager.getInstance().findLocale(accessibilityOption.language);
                            if (locale != null) {
                                String localizedName = GdprHelper.getLanguageName(locale);
                                if (!TextUtils.isEmpty(localizedName)) {
                                    accessibilityOption.uiName = localizedName;
                                }
                            }
                        }
                    }
                }
            }

            if (tracks != null && !tracks.isEmpty()) {
                // Only a key holding exactly one option counts as a toggle; a list with zero or
                // several entries gets no on/off label here.
                List<AccessibilityOption> offOptions = tracks.get("off");
                AccessibilityOption offTrackInfo = null;
                if (offOptions != null && offOptions.size() == 1) {
                    offTrackInfo = offOptions.get(0);
                }
                List<AccessibilityOption> onOptions = tracks.get("on");
                AccessibilityOption onTrackInfo = null;
                if (onOptions != null && onOptions.size() == 1) {
                    onTrackInfo = onOptions.get(0);
                }

                if (offTrackInfo != null) {
                    offTrackInfo.uiName = AppUtils.capitalize(AppUtils.getStringRes(R.string.common_text_off));
                }
                if (onTrackInfo != null) {
                    onTrackInfo.uiName = AppUtils.capitalize(AppUtils.getStringRes(R.string.common_text_on));
                }
            }

            // unsortedOptions is the same list as options, so the addAll below appends straight
            // into the adapter's list.
            List<AccessibilityOption> unsortedOptions = options;
            List<AccessibilityOption> sortedOptions;

            if (IntentFactory.isNullOrEmpty(tracks)) {
                sortedOptions = null;
            } else {
                // All options of every key are flattened into one list; the on and off tracks are
                // taken out so they can be placed first.
                List<AccessibilityOption> remainingOptions = IntentFactory.flattenValues(tracks);
                AccessibilityOption onTrackInfo = IntentFactory.findToggleTrack(tracks, true);
                AccessibilityOption offTrackInfo = IntentFactory.findToggleTrack(tracks, false);

                if (onTrackInfo != null) {
                    // remove(Object) drops only the first element equal to the toggle track.
                    remainingOptions.remove(onTrackInfo);
                }
                if (offTrackInfo != null) {
                    remainingOptions.remove(offTrackInfo);
                }

                IntentFactory.sortTracks(remainingOptions);

                sortedOptions = new ArrayList<>();
                if (onTrackInfo != null) {
                    sortedOptions.add(onTrackInfo);
                }
                if (offTrackInfo != null) {
                    sortedOptions.add(offTrackInfo);
                }

                // labelled tracks first, then the ones without a label
                Pair<List<AccessibilityOption>, List<AccessibilityOption>> splitOptions = sortByName(remainingOptions);
                if (!splitOptions.first.isEmpty()) {
                    sortedOptions.addAll(splitOptions.first);
                }
                if (!splitOptions.second.isEmpty()) {
                    sortedOptions.addAll(splitOptions.second);
                }
            }

            // Each selection's block is appended in trackSelections order, so sorting applies only
            // within one selection, never across them.
            unsortedOptions.addAll(sortedOptions);
        }
        // Both start equal, so the current track first renders in the selected-and-initial state.
        selectedOption = currentTrack;
        initialOption = selectedOption;
    }

    /**
     * Splits options by whether uiName is empty and sorts each group with sortTracks. For uiNames
     * ["English", null, "Deutsch"], the first list holds the two named options in sortTracks order
     * and the second holds the unnamed one.
     */
    private Pair<List<AccessibilityOption>, List<AccessibilityOption>> sortByName(List<AccessibilityOption> original) {
        List<AccessibilityOption> resultWithLabel = new ArrayList<>();
        List<AccessibilityOption> resultWithoutLabel = new ArrayList<>();

        for (AccessibilityOption track : original) {
            if (TextUtils.isEmpty(track.uiName)) {
                resultWithoutLabel.add(track);
            } else {
                resultWithLabel.add(track);
            }
        }

        IntentFactory.sortTracks(resultWithLabel);
        IntentFactory.sortTracks(resultWithoutLabel);

        return new Pair<>(resultWithLabel, resultWithoutLabel);
    }

    /**
     * Caches the row's child views so reused rows skip the lookups.
     */
    public static class AccessibilityViewHolder {
        public TextView titleView;
        public TextView iconView;
        public ProgressBar progressBar;
        public View selectedBox;

        public AccessibilityViewHolder(View view) {
            this.titleView = view.findViewById(R.id.tv_name);
            this.iconView = view.findViewById(R.id.iv_icon);
            this.progressBar = view.findViewById(R.id.pb_connecting);
            this.selectedBox = view.findViewById(R.id.v_box_selected);
        }
    }
}
