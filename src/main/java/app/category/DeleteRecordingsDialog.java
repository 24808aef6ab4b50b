/*
 * Full-screen fragment that lists the recorded episodes of one series, lets the user tick them,
 * and opens a RecordingsDeleteDialog to delete or cancel them. onViewCreated reads the asset,
 * series recording, filter tab and recording sources from the arguments, then asks
 * RecordingsViewModel for the series, whose result arrives in populateSeasons and fills the list.
 * Checkbox callbacks from EpisodeSelectionAdapter keep selectedEpisodes and the button label in
 * step. Tapping the bottom bar runs onDeleteClicked, and onDestroy tells the host listener through
 * onDismissed whether the result changed.
 */
package app.category;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.tracking.AppUtils;
import app.badge.RailViewUtils;
import app.content.model.CategoryTab;
import app.content.model.EpisodeLabel;
import app.decoration.BottomEdgeDecoration;
import app.device.chooser.RecordingsDeleteDialog;
import app.login.ui.BaseFragment;
import app.modal.adapters.EpisodeSelectionAdapter;
import app.mytv.recordings.MyTvViewModel;
import app.mytv.recordings.RecordingsViewModel;
import app.network.result.BaseResult;
import response.search.SearchEpisodesResponse;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.category.CategoryActivity;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.Season;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DeleteRecordingsDialog extends BaseFragment implements EpisodeSelectionAdapter.SelectionListener {

    public View contentView;
    public View rootView;
    public TextView titleView;
    public TextView deleteButton;
    public ProgressBar progressBar;
    public LinearLayout bottomBar;
    public TextView episodeCountView;

    public EpisodeSelectionAdapter adapter;
    public BottomEdgeDecoration itemDecoration;

    public RecordingsDeleteDialog.DeleteListener deleteListener;

    /**
     * Rows the user has ticked; this list instance is only cleared and refilled, never replaced,
     * and an empty list is what onDeleteClicked treats as delete all.
     */
    public List<EpisodeLabel> selectedEpisodes = new ArrayList<>();
    /**
     * Every row built by populateSeasons, season headers included, checked against the ticked rows
     * to tell whether all episodes were picked.
     */
    public List<EpisodeLabel> episodeItems = new ArrayList<>();
    /**
     * Replaced on each load, and set to null when the loaded result is not a
     * SearchEpisodesResponse.
     */
    public List<Season> seasons = new ArrayList<>();
    public SeriesRecording seriesRecording;
    public CategoryTab filter;
    public app.model2.RecordingStatus[] recordingSources = null;
    public Asset asset = null;
    /**
     * Reported to the host in onDestroy; starts true, becomes false after any delete callback from
     * the confirmation dialog, and takes the dialog's own flag on a plain dismissal.
     */
    public boolean resultChanged = true;

    @Override
    public void refreshUi() {

    }

    /**
     * With nothing ticked it falls back to every row in the adapter and marks the request as
     * delete all; otherwise it uses the ticked rows. The confirmation dialog opens only if a host
     * listener exists, the chosen list is non-empty, and either grouping produced something or
     * this is delete all; in every other case it just goes back. Being synchronized, two calls run
     * one after the other.
     */
    public final synchronized void onDeleteClicked() {
        boolean isDeleteAll = false;
        List<EpisodeLabel> itemSelectedEpisodes;
        if (selectedEpisodes == null || selectedEpisodes.isEmpty()) {
            isDeleteAll = true;
            itemSelectedEpisodes = adapter != null ? adapter.episodes : null;
        } else {
            itemSelectedEpisodes = selectedEpisodes;
        }

        if (deleteListener != null && itemSelectedEpisodes != null
                && !itemSelectedEpisodes.isEmpty()) {
            final List<List<Asset>> episodeGroups = new ArrayList<>();
            final List<Asset> singles = new ArrayList<>();
            // The two empty lists are passed in and checked right after, so this helper is what
            // fills them; it gets the ticked rows, so with nothing ticked they may stay empty and
            // the delete-all flag alone opens the dialog.
            RailViewUtils.groupEpisodesBySeason(
                    singles,
                    episodeGroups,
                    seasons,
                    episodeItems,
                    selectedEpisodes);

            if (!episodeGroups.isEmpty() || !singles.isEmpty() || isDeleteAll) {
                final RecordingsDeleteDialog fragment = new RecordingsDeleteDialog<>(
                        MyTvViewModel.class,
                        RecordingsDeleteDialog.DeleteMode.DELETE_SINGLE_LIST,
                        itemSelectedEpisodes,
                        singles,
                        episodeGroups,
                        seriesRecording,
                        new HashMap<>(),
                        RailViewUtils.containsAllEpisodes(episodeItems, selectedEpisodes),
                        isDeleteAll, filter,
                        new RecordingsDeleteDialog.DeleteListener() {
                            // Each delete callback forwards to the host listener, then sets
                            // resultChanged false before going back, so onDestroy later reports
                            // false.
                            @Override
                            public void deleteEpisodeGroups(final SeriesRecording seriesRecording, final List<List<Asset>> groups) {
                                if (DeleteRecordingsDialog.this.deleteListener != null) {
                                    DeleteRecordingsDialog.this.deleteListener.deleteEpisodeGroups(seriesRecording, groups);
                                }
                                resultChanged = false;
                                goBack();
                            }

                            @Override
                            public void deleteSeries(final SeriesRecording seriesRecording) {
                                if (DeleteRecordingsDialog.this.deleteListener != null) {
                                    DeleteRecordingsDialog.this.deleteListener.deleteSeries(seriesRecording);
                                }
                                resultChanged = false;
                                goBack();
                            }

                            @Override
                            public void selectSingleEpisodes(final Asset asset, final SeriesRecording seriesRecording) {
                                if (DeleteRecordingsDialog.this.deleteListener != null) {
                                    DeleteRecordingsDialog.this.deleteListener.selectSingleEpisodes(asset, seriesRecording);
                                }
                                resultChanged = false;
                                goBack();
                            }

                            @Override
                            public void deleteAssets(final List<Asset> list, final List<SeriesRecording> list1) {
                                if (DeleteRecordingsDialog.this.deleteListener != null) {
                                    DeleteRecordingsDialog.this.deleteListener.deleteAssets(list, list1);
                                }
                                resultChanged = false;
                                goBack();
                            }

                            @Override
                            public void deleteRecording(final Recording recording) {
                                if (DeleteRecordingsDialog.this.deleteListener != null) {
                                    DeleteRecordingsDialog.this.deleteListener.deleteRecording(recording);
                                }
                                resultChanged = false;
                                goBack();
                            }

                            // A plain dismissal keeps the dialog's own changed flag for onDestroy
                            // to report.
                            @Override
                            public void onDismissed(final boolean changed) {
                                resultChanged = changed;
                                goBack();
                            }
                        });

                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, at the cost that the transaction may be lost on restore.
                this.getFragmentManager().beginTransaction().add(fragment, "AppAlertDialog").commitAllowingStateLoss();
                return;
            }
        }
        goBack();
    }

    /**
     * Each season yields one SeasonTitle row before its first usable slot and one EpisodeTitle row
     * per slot whose list is non-empty and whose first asset is non-null; only that first asset is
     * used. Example: slots [[a1, b1], [], [a2]] give SeasonTitle(a1), EpisodeTitle(a1),
     * EpisodeTitle(a2) and a count of 2. Any other result type leaves the spinner showing and the
     * list hidden.
     */
    public final void populateSeasons(BaseResult result) {
        if (result instanceof SearchEpisodesResponse) {
            seasons = ((SearchEpisodesResponse) result).seasons;
        } else {
            seasons = null;
        }

        if (seasons != null) {
            ArrayList<EpisodeLabel> items = new ArrayList<>();

            int episodes = 0;
            // The counter totals only the episode slots that get a row, skipping empty or null ones.
            for (final Season season : seasons) {
                if (season.seasonEpisodes != null) {
                    int index = 0;
                    for (final List<Asset> ls : season.seasonEpisodes) {
                        if (ls != null && !ls.isEmpty()) {
                            final Asset a = ls.get(0);
                            if (a != null) {
                                // index counts usable slots within one season, so the header lands
                                // before the first one even when earlier slots were skipped.
                                if (index == 0) {
                                    items.add(new EpisodeLabel(EpisodeLabel.LabelType.SeasonTitle, a, season.seasonNumber));
                                }
                                items.add(new EpisodeLabel(EpisodeLabel.LabelType.EpisodeTitle, a, season.seasonNumber));
                                index++;
                                episodes++;
                            }
                        }
                    }
                }
            }

            // episodeCountView is set in onViewCreated, which must run before this callback
            // arrives.
            episodeCountView.setText(AppUtils.formatSafe(AppUtils.getStringRes(R.string.mytv_category_recordings_delete_counter), String.valueOf(episodes)));
            progressBar.setVisibility(View.GONE);
            episodeItems = items;
            adapter = new EpisodeSelectionAdapter(DeleteRecordingsDialog.this, items);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_list);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Zero gives the all label; any other count is formatted into the episode text, and a
     * SCHEDULED filter tab switches delete wording to cancel. Example: 3 ticked under SCHEDULED
     * puts "3" into the cancel episode recordings string.
     */
    public final void updateButtonText(int amount) {
        if (amount == 0) {
            if (filter != null && filter.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
                deleteButton.setText(AppUtils.getStringRes(R.string.common_button_text_cancel_all));
            } else {
                deleteButton.setText(AppUtils.getStringRes(R.string.common_button_text_delete_all));
            }
        } else {
            if (filter != null && filter.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
                deleteButton.setText(AppUtils.formatSafe(AppUtils.getStringRes(R.string.common_button_text_cancel_episode_recordings), String.valueOf(amount)));
            } else {
                deleteButton.setText(AppUtils.formatSafe(AppUtils.getStringRes(R.string.common_button_text_delete_episode_recordings), String.valueOf(amount)));
            }
        }
    }

    @Override
    public void onSelectionChanged(final @NonNull List<EpisodeLabel> episodes) {
        selectedEpisodes.clear();
        selectedEpisodes.addAll(episodes);
        updateButtonText(selectedEpisodes.size());
    }

    @Override
    public void onEpisodeChecked(@NonNull EpisodeLabel episode, boolean value) {
        if (value) {
            if (!selectedEpisodes.contains(episode)) {
                selectedEpisodes.add(episode);
            }
        } else {
            selectedEpisodes.remove(episode);
        }
        updateButtonText(selectedEpisodes.size());
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof RecordingsDeleteDialog.DeleteListener) {
            deleteListener = (RecordingsDeleteDialog.DeleteListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.delete_content_dialog_fullscreen_fragment, getContentView(), false);
        bottomBar = rootView.findViewById(R.id.bottom_bar);

        ViewStub stub = rootView.findViewById(R.id.vs_content);
        stub.setLayoutResource(R.layout.modal_dialog_recordings_list);
        // The list layout is swapped into the stub at runtime; contentView is where onViewCreated
        // and populateSeasons look up the spinner and the list.
        contentView = stub.inflate();

        rootView.findViewById(R.id.iv_close_edit_mode).setOnClickListener(view -> goBack());
        // The whole bottom bar, not only the text inside it, starts the delete flow.
        bottomBar.setOnClickListener(view -> onDeleteClicked());

        deleteButton = bottomBar.findViewById(R.id.tv_delete);
        itemDecoration = new BottomEdgeDecoration(getResources().getDimensionPixelSize(R.dimen.bottombar_height));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // onDestroy runs once per fragment instance, so the host hears onDismissed once with the
        // last resultChanged value.
        if (deleteListener != null) {
            deleteListener.onDismissed(resultChanged);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = rootView.findViewById(R.id.ctv_dialog_title);
        progressBar = contentView.findViewById(R.id.pb_connecting);
        progressBar.setVisibility(View.VISIBLE);

        // retrieve all input data
        if (getArguments() != null) {
            final Serializable assetValue = getArguments().getSerializable("com.calmetra.vodafonetv.intent.extra.INTENT_DELETE_CONTENT_ASSET");
            if (assetValue instanceof Asset) {
                asset = (Asset) assetValue;
            }

            final Serializable recordingValue = getArguments().getSerializable("com.calmetra.vodafonetv.intent.extra.INTENT_DELETE_CONTENT_SERIES_RECORDING");
            if (recordingValue instanceof SeriesRecording) {
                seriesRecording = (SeriesRecording) recordingValue;
            }

            final Serializable filterValue = getArguments().getSerializable("com.calmetra.vodafonetv.intent.extra.INTENT_DELETE_CONTENT_FILTER_SELECTED");
            if (filterValue instanceof CategoryTab) {
                filter = (CategoryTab) filterValue;
            }

            final Serializable sourcesValue = getArguments().getSerializable("com.calmetra.vodafonetv.intent.extra.INTENT_DELETE_CONTENT_RECORDING_SOURCES");
            if (sourcesValue instanceof app.model2.RecordingStatus[]) {
                recordingSources = (app.model2.RecordingStatus[]) sourcesValue;
            }
        }

        if (filter != null && filter.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
            titleView.setText(AppUtils.getStringRes(R.string.modal_cancel_episode_recordings_title));
        } else {
            titleView.setText(AppUtils.getStringRes(R.string.modal_delete_episode_recordings_title));
        }

        updateButtonText(0);
        final RelativeLayout header = rootView.findViewById(R.id.rl_delete_recordings_header);
        RailViewUtils.bindSeriesHeader(getContext(), header, asset);
        episodeCountView = header.findViewById(R.id.tv_header_episode_count);
        if (getActivity() != null) {
            final RecordingsViewModel vm = ViewModelProviders.of(getActivity()).get(RecordingsViewModel.class);
            vm.observeSources();
            // Sources default to an empty list when none were passed; results come back through
            // populateSeasons.
            vm.observeSeries(seriesRecording,
                    recordingSources != null ? Arrays.asList(recordingSources) : new ArrayList<>(),
                    DeleteRecordingsDialog.this,
                    this::populateSeasons);
        }
    }

}
