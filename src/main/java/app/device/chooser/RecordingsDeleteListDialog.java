/*
 * Shows a checkable list of a series' episodes grouped by season and turns the checked ones into
 * delete or cancel requests on a RecordingsDeleteDialog.DeleteListener. onCreateView builds the
 * root layout, button holder and list content. onViewCreated then wires the back and confirm
 * buttons and asks RecordingsViewModel to observe the series, passing onSeasonsLoaded as the
 * callback that fills the adapter. The adapter reports checks through onEpisodeChecked and
 * onSelectionChanged, which keep selectedItems and the confirm button in step. confirmDelete
 * deletes the whole series when every episode is selected and otherwise sends per-asset and
 * per-group deletes, and closing through the overridden dismiss reports refreshOnDismiss.
 */
package app.device.chooser;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.category.CategoryActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Season;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.analytics.tracking.AppUtils;
import app.badge.RailViewUtils;
import app.content.model.CategoryTab;
import app.content.model.EpisodeLabel;
import app.login.ui.ModalDialogBuilder;
import app.login.ui.ModalHeightListener;
import app.mytv.recordings.RecordingsViewModel;
import app.model2.RecordingStatus;
import app.modal.adapters.EpisodeSelectionAdapter;
import app.network.result.BaseResult;
import response.search.SearchEpisodesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal dialog listing the episodes of a series and letting the user check the ones
 * to delete (or cancel, for scheduled recordings)
 */
@SuppressLint("ValidFragment")
public class RecordingsDeleteListDialog extends ModalDialogBuilder implements EpisodeSelectionAdapter.SelectionListener {
    /**
     * Found inside the button-row layout inflated in onCreateView; onViewCreated fills it with the
     * back and confirm buttons.
     */
    public LinearLayout buttonHolder;
    public RelativeLayout confirmButton;
    public TextView confirmButtonLabel;

    /**
     * Kept free of duplicates by onEpisodeChecked and replaced wholesale by onSelectionChanged;
     * its size drives the confirm button state.
     */
    public List<EpisodeLabel> selectedItems = new ArrayList<>();
    /**
     * Flat list of season header and episode labels built by onSeasonsLoaded, in season order, and
     * compared with the selection in confirmDelete.
     */
    public List<EpisodeLabel> items = new ArrayList<>();
    public EpisodeSelectionAdapter adapter;
    public ProgressBar progressBar;
    public TextView episodeCountView;
    public View rootView;
    public Asset asset;
    public SeriesRecording series;
    /**
     * Passed unchanged to observeSeries together with series.
     */
    public List<RecordingStatus> recordings;
    public RecordingsDeleteDialog.DeleteListener listener;
    /**
     * Replaced by each onSeasonsLoaded call, and set to null when the result holds no episode
     * search response; confirmDelete passes it to groupEpisodesBySeason.
     */
    public List<Season> seasons = new ArrayList<>();
    /**
     * Stays true unless confirmDelete sends a delete, so backing out or confirming an empty
     * selection tells the caller to refresh.
     */
    public boolean refreshOnDismiss = true;
    public CategoryTab recordingInfo;

    /**
     * Leaves asset, series, listener and recordingInfo null, so nothing is loaded or reported
     * until they are assigned.
     */
    public RecordingsDeleteListDialog() {
        super();
    }

    /**
     * Stores the references without copying; the series data is loaded later in onViewCreated.
     */
    public RecordingsDeleteListDialog(@Nullable Asset asset,
                                      @Nullable SeriesRecording series,
                                      @Nullable List<RecordingStatus> recordings,
                                      @NonNull CategoryTab recordingInfo,
                                      @NonNull RecordingsDeleteDialog.DeleteListener listener) {
        super();
        this.asset = asset;
        this.series = series;
        this.recordings = recordings;
        this.recordingInfo = recordingInfo;
        this.listener = listener;
    }

    @Override
    public void refreshContent() {
        // Do nothing
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rootView and contentView come from onCreateView, which therefore has to run before this
        // method.
        rootView.findViewById(R.id.ctv_dialog_title).setVisibility(View.GONE);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        progressBar = contentView.findViewById(R.id.pb_connecting);
        RelativeLayout header = rootView.findViewById(R.id.rl_delete_recordings_header);
        // Fills the header from asset; the episode count text inside it is set later, once the
        // seasons load.
        RailViewUtils.bindSeriesHeader(getContext(), header, asset);
        final TextView recordingsTextView = header.findViewById(R.id.tv_header_episode_count);
        episodeCountView = recordingsTextView;

        // Back simply dismisses, so the overridden dismiss reports the current refreshOnDismiss
        // (true unless a delete was sent).
        final RelativeLayout backButton = createButton(layoutInflater, buttonHolder, AppUtils.getStringRes(R.string.common_button_back));
        backButton.setOnClickListener(v -> dismiss());

        // Created without text; updateConfirmButton sets its label and enabled state.
        confirmButton = createButton(layoutInflater, buttonHolder, null);
        confirmButton.setOnClickListener(button -> confirmDelete());

        // Place the back button and, when present, the confirm button in the button row
        if (buttonHolder != null) {
            buttonHolder.removeAllViews();
            if (confirmButton != null) {
                buttonHolder.addView(backButton);
                buttonHolder.addView(confirmButton);
                buttonHolder.setWeightSum(2.0F);
            } else {
                buttonHolder.addView(backButton);
                buttonHolder.setWeightSum(1.0F);
            }
        }
        // The label is looked up before updateConfirmButton(0), which disables the initially
        // enabled button, greys its text and sets the cancel or delete wording.
        confirmButtonLabel = confirmButton.findViewById(R.id.ctv_dialog_button);
        updateConfirmButton(0);

        // The spinner stays visible until onSeasonsLoaded receives a result; any result other than
        // a SearchEpisodesResponse hides it and leaves the list hidden.
        progressBar.setVisibility(View.VISIBLE);

        if (getActivity() != null) {
            // The view model is scoped to the activity; without an activity no load starts and the
            // spinner stays visible.
            RecordingsViewModel viewModel = ViewModelProviders.of(getActivity()).get(RecordingsViewModel.class);
            viewModel.observeSources();
            viewModel.observeSeries(
                    series,
                    recordings,
                    this,
                    this::onSeasonsLoaded);
        }
    }

    /**
     * Should be called when the content holder is being closed. At this point a final call will be made to
     * the UI refresh based on user input (or not)
     */
    @Override
    public void dismiss() {
        // The listener hears refreshOnDismiss before the fragment is removed; every path in this
        // class that closes the dialog calls this method.
        if (listener != null) {
            listener.onDismissed(refreshOnDismiss);
        }
        super.dismiss();
    }

    /**
     * Called from observeSeries()
     *
     * @param result the declaration of complete series data for the episode
     */
    public final void onSeasonsLoaded(BaseResult result) {
        // Any result that is not a SearchEpisodesResponse, such as an error, is treated as "no
        // seasons" and only the spinner is hidden.
        final List<Season> seasons = result instanceof SearchEpisodesResponse
                ? ((SearchEpisodesResponse) result).seasons
                : null;

        // Stored even when null, so a failed load leaves confirmDelete grouping against no
        // seasons.
        this.seasons = seasons;
        progressBar.setVisibility(View.GONE);
        // For example, season 1 with groups [[e1],[e2]] and season 2 with groups [[], [e3]] give
        // items S1 header, e1, e2, S2 header, e3. The counter is 4 because it adds every group,
        // including the empty one.
        if (seasons != null) {
            int recordingCount = 0;
            List<EpisodeLabel> items = new ArrayList<>();
            for (Season season : seasons) {
                if (season.seasonEpisodes != null) {
                    recordingCount += season.seasonEpisodes.size();
                    boolean addSeasonTitle = true;
                    for (final List<Asset> episodes : season.seasonEpisodes) {
                        if (episodes != null && !episodes.isEmpty()) {
                            // The first asset represents its whole group, both for the season
                            // header and for the episode label.
                            final Asset episode = episodes.get(0);
                            if (episode != null) {
                                if (addSeasonTitle) {
                                    addSeasonTitle = false;
                                    items.add(new EpisodeLabel(EpisodeLabel.LabelType.SeasonTitle, episode, season.seasonNumber));
                                }
                                items.add(new EpisodeLabel(EpisodeLabel.LabelType.EpisodeTitle, episode, season.seasonNumber));
                            }
                        }
                    }
                }
            }
            // The counter shows recordingCount, which counts groups rather than the labels in the
            // list.
            final String formatString = AppUtils.getStringRes(R.string.mytv_category_recordings_delete_counter);
            final String message = AppUtils.formatSafe(formatString, String.valueOf(recordingCount));
            episodeCountView.setText(message);
            progressBar.setVisibility(View.GONE);

            this.items = items;
            // A new adapter is built on each load with this dialog as its selection listener; the
            // list becomes visible only here.
            adapter = new EpisodeSelectionAdapter(this, items);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_list);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * With no listener or an empty selection, nothing is deleted and the dialog closes with
     * refreshOnDismiss still true.
     */
    public final synchronized void confirmDelete() {
        if (listener != null && selectedItems != null && !selectedItems.isEmpty()) {
            // First, check if user selected all recordings from this series. If so, delete the series right away
            if (RailViewUtils.containsAllEpisodes(items, selectedItems)) {
                // User selected everything, delete entire series
                refreshOnDismiss = false;
                // When containsAllEpisodes reports that the selection covers every item, a single
                // series delete replaces the per-episode deletes.
                listener.deleteSeries(series);
            } else {
                // User didn't select all recordings, so delete only the one he selected
                List<Asset> selectedRecordings = new ArrayList<>();
                List<List<Asset>> selectedRecordingGroups = new ArrayList<>();
                // Fills the two output lists from the seasons, the labels and the selection; which
                // assets land in which list is decided by RailViewUtils.
                RailViewUtils.groupEpisodesBySeason(
                        selectedRecordings,
                        selectedRecordingGroups,
                        seasons,
                        items,
                        selectedItems);
                // Each kind of delete is sent only if its list is non-empty, and refreshOnDismiss
                // drops to false only when at least one of them is sent.
                if (!selectedRecordings.isEmpty()) {
                    refreshOnDismiss = false;
                    listener.deleteAssets(selectedRecordings, new ArrayList<>());
                }
                if (!selectedRecordingGroups.isEmpty()) {
                    refreshOnDismiss = false;
                    listener.deleteEpisodeGroups(series, selectedRecordingGroups);
                }
            }
        }
        // Always closes, so onDismissed is reported once per confirmation whatever was selected.
        dismiss();
    }

    /**
     * The enabled state and colour change only on a transition; for example, going from 0 to 1
     * selected enables the button and sets the full colour, while 1 to 2 changes nothing. The
     * label text is reset on every call from the tab.
     */
    public final void updateConfirmButton(int selectedCount) {
        if (selectedCount == 0) {
            if (confirmButton.isEnabled()) {
                confirmButton.setEnabled(false);
                final int colorId = ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.primary_color1_40);
                confirmButtonLabel.setTextColor(colorId);
            }
        } else {
            if (!confirmButton.isEnabled()) {
                confirmButton.setEnabled(true);
                final int colorId = ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.primary_color1);
                confirmButtonLabel.setTextColor(colorId);
            }
        }
        if (recordingInfo != null && recordingInfo.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
            confirmButtonLabel.setText(AppUtils.getStringRes(R.string.common_button_text_cancel_selected));
        } else {
            confirmButtonLabel.setText(AppUtils.getStringRes(R.string.common_button_text_delete_selected));
        }
    }

    @Override
    public void onEpisodeChecked(@NonNull EpisodeLabel item, boolean isChecked) {
        // A checked item is added only if not already present, and an unchecked item is removed by
        // equality; the count then updates the button.
        if (isChecked) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            selectedItems.remove(item);
        }
        updateConfirmButton(selectedItems.size());
    }

    @Override
    public void onSelectionChanged(@NonNull List<EpisodeLabel> selectedItems) {
        // Clears and refills the same list object instead of keeping the adapter's list, so later
        // adapter changes to that list do not leak in.
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        updateConfirmButton(this.selectedItems.size());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The button holder goes into its placeholder, and the list
        // layout replaces the content stub and becomes the inherited contentView, which is sized
        // by a LIST height listener.
        rootView = inflater.inflate(R.layout.modal_dialog_fragment, null, false);
        final LinearLayout btnRowPlaceholder = rootView.findViewById(R.id.v_btn_row_placeholder);
        final LinearLayout btnRowHolder = (LinearLayout) inflater.inflate(R.layout.modal_dialog_button_holder, btnRowPlaceholder, false);
        btnRowPlaceholder.addView(btnRowHolder);
        buttonHolder = btnRowHolder.findViewById(R.id.ll_dialog_button_holder);
        ViewStub contentViewStub = rootView.findViewById(R.id.vs_content);
        contentViewStub.setLayoutResource(R.layout.modal_dialog_recordings_list);
        contentView = contentViewStub.inflate();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.LIST));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resizing is skipped when the dialog has no window; otherwise the width comes from a
        // dimension resource and the height wraps the content, set before super.onResume.
        Window window = getDialog().getWindow();
        if(window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getResources().getDimensionPixelSize(R.dimen.dialog_pin_entry_dialog_width);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        super.onResume();
    }
}
