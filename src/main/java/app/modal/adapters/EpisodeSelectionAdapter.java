/*
 * Shows season headings and episode rows from one list of EpisodeLabel items and keeps the checked
 * episodes in selectedEpisodes. An episode row toggles through its checkbox, which updates the
 * selection and reports onEpisodeChecked. A heading's select-all text calls toggleSeason, which
 * selects every episode of that season, or clears them if all are already selected, then reports
 * onSelectionChanged and redraws. Each item's label type decides which of the two sub-layouts in
 * the shared row view is visible.
 */
package app.modal.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.content.model.EpisodeLabel;
import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

public class EpisodeSelectionAdapter extends RecyclerView.Adapter {
    public List<EpisodeLabel> episodes;
    /**
     * Used as a set: additions check contains first, so an episode appears at most once, matched
     * by EpisodeLabel equals.
     */
    public List<EpisodeLabel> selectedEpisodes = new ArrayList<>();
    public SelectionListener listener;

    public EpisodeSelectionAdapter(SelectionListener listener, List<EpisodeLabel> episodes) {
        this.listener = listener;
        this.episodes = episodes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout holds both the season and the episode sub-layouts; there is a single view
        // type.
        View view = MessageBuilder.inflate(parent, R.layout.modal_dialog_recordings_list_item, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        if (episodes == null || episodes.isEmpty()) {
            return;
        }
        final EpisodeLabel episodeLabel = episodes.get(position);
        // Returning here also skips the visibility switch below, so the holder keeps whatever
        // layout state it last had.
        if (episodeLabel == null || episodeLabel.labelType == null) {
            // nothing to display
            return;
        }
        // season label
        if (episodeLabel.labelType == EpisodeLabel.LabelType.SeasonTitle) {
            viewHolder.seasonNameView.setText(episodeLabel.getLabel());
            viewHolder.selectAllView.setText(AppUtils.getStringRes(R.string.modal_button_text_select_all_episodes));
            // The lambda captures this row's label; its season number decides which episodes
            // toggleSeason changes.
            viewHolder.selectAllView.setOnClickListener(v -> onSelectAllClicked(episodeLabel, v));
        } else if (episodeLabel.labelType == EpisodeLabel.LabelType.EpisodeTitle) { // episode label
            // subtitle asset
            String subtitle = "";
            // The subtitle stays empty unless the asset exists and is a series, and the episode
            // label text is not null.
            if (episodeLabel.asset != null && episodeLabel.labelType == EpisodeLabel.LabelType.EpisodeTitle && episodeLabel.asset.isSeries()) {
                CharSequence episodeTitle = AppUtils.getEpisodeLabel(episodeLabel.asset);
                if (episodeTitle != null) {
                    subtitle = episodeTitle.toString();
                }
            }
            viewHolder.episodeInfoView.setText(subtitle);

            viewHolder.subtitleView.setText(episodeLabel.getLabel());

            // A click anywhere on the row flips the checkbox, which then runs the change listener
            // below, so row clicks and checkbox clicks share one path.
            viewHolder.rootLayout.setOnClickListener(v -> viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked()));
            // The stored state is restored with no listener attached, so binding does not fire
            // onEpisodeChecked for this row or for the episode the recycled holder last showed.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            if (selectedEpisodes.contains(episodeLabel)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // Attached only after the stored state is restored, so only user changes reach this
            // code.
            viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!selectedEpisodes.contains(episodeLabel)) {
                        selectedEpisodes.add(episodeLabel);
                    }
                } else {
                    // Removing an episode that is not selected does nothing.
                    selectedEpisodes.remove(episodeLabel);
                }
                if (listener != null) {
                    listener.onEpisodeChecked(episodeLabel, isChecked);
                }
            });
        }
        // Shows the sub-layout that matches the label type and hides the other.
        switch (episodeLabel.labelType) {
            case SeasonTitle:
                viewHolder.episodeInfoLayout.setVisibility(View.GONE);
                viewHolder.seasonInfoLayout.setVisibility(View.VISIBLE);
                break;
            case EpisodeTitle:
                viewHolder.seasonInfoLayout.setVisibility(View.GONE);
                viewHolder.episodeInfoLayout.setVisibility(View.VISIBLE);
                break;
            default: // do nothing
        }
    }

    public void onSelectAllClicked(EpisodeLabel target, View view) {
        // Delegates to toggleSeason with the heading's season number.
        toggleSeason(target.seasonNumber);
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only episode items of the given season count; a season with no episodes yields true. With
     * episodes A and B, selection {A} gives false and {A, B} gives true. It shares the adapter's
     * lock with toggleSeason, which calls it while already holding that lock.
     */
    public final synchronized boolean areAllEpisodesSelected(Integer seasonNumber) {
        boolean allSelected = true;
        for (EpisodeLabel episode : this.episodes) {
            if (seasonNumber == episode.seasonNumber) {
                if (episode.labelType == EpisodeLabel.LabelType.EpisodeTitle) {
                    if (!selectedEpisodes.contains(episode)) {
                        allSelected = false;
                        break;
                    }
                }
            }
        }
        return allSelected;
    }


    public final synchronized void toggleSeason(Integer seasonNumber) {
        // The mode is fixed before the loop so removals during it don't switch modes. With three
        // episodes and two selected, the missing one is added; with all three selected, all three
        // are removed.
        boolean shouldUnselect = areAllEpisodesSelected(seasonNumber);
        for (EpisodeLabel episode : episodes) {
            if (seasonNumber == episode.seasonNumber) {
                if (episode.labelType == EpisodeLabel.LabelType.EpisodeTitle) {
                    // toggle
                    if (shouldUnselect) {
                        selectedEpisodes.remove(episode);
                    } else {
                        if (!selectedEpisodes.contains(episode)) {
                            selectedEpisodes.add(episode);
                        }
                    }
                }
            }
        }
        if (listener != null) {
            // The listener receives the adapter's own list, so later changes show through it.
            listener.onSelectionChanged(selectedEpisodes);
        }
        // Rebinding refreshes the checkboxes; the listener is detached while state is restored, so
        // this sends no onEpisodeChecked calls.
        notifyDataSetChanged();
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public TextView episodeInfoView, subtitleView, seasonNameView, selectAllView;
        public RelativeLayout rootLayout, seasonInfoLayout, episodeInfoLayout;
        public CheckBox checkBox;

        public EpisodeViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rv_item_root);
            seasonInfoLayout = view.findViewById(R.id.rv_season_info);
            seasonNameView = view.findViewById(R.id.tv_season_name);
            selectAllView = view.findViewById(R.id.tv_select_all_episodes);

            episodeInfoLayout = view.findViewById(R.id.rv_season_episode_info);
            episodeInfoView = view.findViewById(R.id.tv_season_episode_info);
            subtitleView = view.findViewById(R.id.tv_subtitle_serie_name);
            checkBox = view.findViewById(R.id.checkbox_delete);
        }
    }

    /**
     * Callbacks for selection changes: onSelectionChanged after a whole-season toggle,
     * onEpisodeChecked after a single checkbox change.
     */
    public interface SelectionListener {
        void onSelectionChanged(@NonNull List<EpisodeLabel> selectedEpisodes);

        void onEpisodeChecked(@NonNull EpisodeLabel episode, boolean isChecked);
    }
}
