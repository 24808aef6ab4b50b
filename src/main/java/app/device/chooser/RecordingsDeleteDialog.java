/*
 * Builds a confirmation dialog for deleting or cancelling recordings, choosing its title, message
 * and buttons in onViewCreated from the mode and from how the given assets split into series and
 * single episodes. onCreateView has to run first, because it looks up the title, message, progress
 * and button-row views that showTitle, showMessage, setProgressVisible and the button setup write
 * to. Each button callback reports the user's choice through DeleteListener and then dismisses. A
 * delete or cancel button first sets refreshOnDismiss to false, and the dismiss listener added in
 * onResume passes that flag to onDismissed. A FinishEvent handled on the main thread also closes
 * the dialog.
 */
package app.device.chooser;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.category.CategoryActivity;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.content.model.CategoryTab;
import app.content.model.EpisodeLabel;
import app.device.events.FinishEvent;
import app.login.ui.ModalDialogBuilder;
import app.login.ui.ModalHeightListener;
import app.mytv.recordings.MyTvBaseViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Standard MyTV modal dialog for performing delete actions on MyTV recordings
 * One single config point based on mode means this dialog can be used for a single
 * delete action or a bulk delete action based on a list of assets
 */
@SuppressLint("ValidFragment")
public class RecordingsDeleteDialog<T extends MyTvBaseViewModel> extends ModalDialogBuilder {
    /**
     * Starts hidden in onCreateView and becomes visible only when showTitle sets its text.
     */
    public TextView titleView;
    public TextView messageView;
    public LinearLayout buttonRow;
    public ProgressBar progressView;

    /**
     * With the default DELETE, onViewCreated takes the partition path and picks a single-series,
     * single-episode or mixed-list layout from the item count, as it does for any mode other than
     * DELETE_SINGLE_LIST and DELETE_ALL.
     */
    public DeleteMode mode = DeleteMode.DELETE;
    /**
     * Read only in DELETE_SINGLE_LIST with countEpisodes set, where the labels of type
     * EpisodeTitle that carry an asset are counted for the message.
     */
    public List<EpisodeLabel> items = new ArrayList<>();
    /**
     * A null list makes onViewCreated dismiss at once. Otherwise each asset is either counted
     * directly or split into series and single episodes, depending on the mode.
     */
    public List<Asset> assets = new ArrayList<>();
    /**
     * Only the DELETE_SINGLE_LIST path uses this. Each group's size adds to the shown total, and a
     * non-empty list is passed to deleteEpisodeGroups. Null is tolerated.
     */
    public List<List<Asset>> episodeGroups = new ArrayList<>();
    /**
     * Looked up with each asset's seriesId, not its own id. A null map is replaced with an empty
     * one before partitioning, so every asset then counts as a single episode.
     */
    public Map<String,SeriesRecording> seriesByAssetId = new HashMap<>();
    /**
     * The series handed to deleteSeries or deleteEpisodeGroups in DELETE_SINGLE_LIST. The
     * partition path declares a local list with the same name, which hides this field there.
     */
    public SeriesRecording series;
    public DeleteListener listener;
    /**
     * Read when the dialog is dismissed, not when the listener is registered. Buttons that request
     * a delete set it to false just before dismiss, so the caller is told not to refresh.
     */
    public boolean refreshOnDismiss = true;
    /**
     * Used only to fetch an activity-scoped view model in onCreateView. Null skips that lookup.
     */
    public Class<T> viewModelClass;
    /**
     * In DELETE_SINGLE_LIST without countEpisodes, true sends only deleteSeries and skips the
     * per-asset and per-group deletes.
     */
    public boolean deleteSeriesOnly = false;
    /**
     * In DELETE_SINGLE_LIST, true changes both the message count (episode labels instead of assets
     * plus groups) and the action (deleteSeries instead of asset and group deletes).
     */
    public boolean countEpisodes = false;
    /**
     * When tab is SCHEDULED, the wording and buttons switch to cancel variants. Only the
     * DELETE_SINGLE_LIST path checks this for null; the other paths read tab directly, so they
     * need it non-null.
     */
    public CategoryTab recordingInfo;

    /**
     * Keeps every field at its default, so the public fields have to be assigned before the view
     * is created for the dialog to show anything.
     */
    public RecordingsDeleteDialog() {
        super();
    }

    /**
     * Stores the given references as they are; the lists and map are not copied, so changes the
     * caller makes before onViewCreated are seen by the dialog.
     */
    public RecordingsDeleteDialog(@Nullable Class<T> viewModelClass,
                                  @NonNull DeleteMode mode,
                                  @NonNull List<EpisodeLabel> items,
                                  @NonNull List<Asset> assets,
                                  @NonNull List<List<Asset>> episodeGroups,
                                  @Nullable SeriesRecording series,
                                  @NonNull Map<String,SeriesRecording> seriesByAssetId,
                                  boolean deleteSeriesOnly,
                                  boolean countEpisodes,
                                  @NonNull CategoryTab itemCategoryInfo,
                                  @NonNull DeleteListener listener) {
        super();
        this.viewModelClass = viewModelClass;
        this.mode = mode;
        this.items = items;
        this.assets = assets;
        this.episodeGroups = episodeGroups;
        this.seriesByAssetId = seriesByAssetId;
        this.series = series;
        this.deleteSeriesOnly = deleteSeriesOnly;
        this.countEpisodes = countEpisodes;
        this.recordingInfo = itemCategoryInfo;
        this.listener = listener;
    }

    /**
     * Content is built once in onViewCreated, so there is nothing to refresh here.
     */
    @Override
    public void refreshContent() {
        // Do nothing
    }

    /**
     * The {@code onCreateView} method inflates the layout, looks up its views and obtains the view model.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; onViewCreated then fills the title, message and buttons found
        // below.
        final View modalLayoutView = inflater.inflate(R.layout.modal_delete_recordings, null, false);
        titleView = modalLayoutView.findViewById(R.id.ctv_dialog_title);
        titleView.setVisibility(View.GONE);
        messageView = modalLayoutView.findViewById(R.id.v_text_only);
        progressView = modalLayoutView.findViewById(R.id.pb_connecting);
        buttonRow = modalLayoutView.findViewById(R.id.v_btn_row_placeholder);
        // The view model is fetched from the activity's scope, so it is shared with other screens
        // of the same activity; with no activity or no class the lookup is skipped.
        if (getActivity() != null && viewModelClass != null) {
            final T myTvBaseViewModel = ViewModelProviders.of(getActivity()).get(viewModelClass);
        }
        return modalLayoutView;
    }

    /**
     * The FinishEvent handler runs on the main thread so that dismiss touches the dialog from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        dismiss();
    }

    @Override
    public void onResume() {
        // requireNonNull throws if the dialog has no window. The width comes from a dimension
        // resource and the height wraps the content; both are set before super.onResume.
        WindowManager.LayoutParams params = Objects.requireNonNull(getDialog().getWindow()).getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.dialog_pin_entry_dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
        // Add the ability to communicate back to caller when the dialog closes
        if (listener != null) {
            // The lambda reads refreshOnDismiss when the dialog closes, so a button that sets the
            // flag and then calls dismiss has its value reported. With no listener, nothing is
            // reported on dismiss.
            getDialog().setOnDismissListener(dialog -> listener.onDismissed(refreshOnDismiss));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* Before displaying the view, make sure the provided data exists */

        if (assets == null) {
            // Bails out before any view setup, so no title, message or buttons are built for a
            // null asset list.
            dismiss();
            return;
        }

        // This mode shows totals from the given lists without partitioning by series; a null
        // recordingInfo falls through to the delete wording.
        if (mode == DeleteMode.DELETE_SINGLE_LIST) {
            setProgressVisible(false);
            // Set title
            if (recordingInfo != null && recordingInfo.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
                showTitle(AppUtils.getStringRes(R.string.modal_cancel_single_recording_title));
            } else {
                showTitle(AppUtils.getStringRes(R.string.modal_delete_multiple_episodes_title));
            }

            // Compute selected content information
            int size = assets.size();
            // Total is assets plus every group's episodes; for example, 2 assets and groups of
            // sizes 3 and 1 give 2 + 3 + 1 = 6.
            if (episodeGroups != null) {
                for (List<Asset> list : episodeGroups) {
                    size += list.size();
                }
            }

            // Counts only EpisodeTitle labels with an asset; for example, one SeasonTitle label
            // plus three EpisodeTitle labels with assets gives "3". Season headers are not
            // counted.
            if (countEpisodes) {
                final String format = AppUtils.getStringRes(R.string.modal_delete_multiple_episodes_message);
                final String number = ""
                        + (int) items
                                .stream()
                                .filter(item -> item.asset != null && item.labelType == EpisodeLabel.LabelType.EpisodeTitle)
                                .count();
                showMessage(IntentFactory.formatString(format, number));
            } else {
                final int totalEpisodeCount = size;
                final String format = AppUtils.getStringRes(R.string.modal_delete_multiple_episodes_message);
                final String number = "" + totalEpisodeCount;
                showMessage(IntentFactory.formatString(format, number));
            }
            // Scheduled recordings get Back plus Cancel, and everything else gets Back plus
            // Delete. Both action buttons share one case below.
            List<Integer> buttons = (recordingInfo != null && recordingInfo.tab == CategoryActivity.CategoryGrouping.SCHEDULED)
                    ? new ArrayList<>(Arrays.asList(
                    R.string.common_button_back,
                    R.string.common_button_text_cancel))
                    : new ArrayList<>(Arrays.asList(
                    R.string.common_button_back,
                    R.string.common_button_text_delete));
            // Build dialog and handle actions
            addButtons(buttonRow, buttons, null, view1 -> {
                // The handler reads each button's tag as the string resource id it was built from,
                // and the switch matches on those ids.
                int resId = (Integer) view1.getTag();
                switch (resId) {
                    // Back reports that the caller should refresh, then closes without requesting
                    // any delete.
                    case R.string.common_button_back:
                        if (listener != null) {
                            listener.onDismissed(true);
                        }
                        dismiss();
                        break;

                    // countEpisodes takes priority and deletes the whole series. Otherwise
                    // deleteSeriesOnly picks between the series delete and the asset delete
                    // followed by the group delete; in that second path the asset delete is always
                    // sent, even with an empty asset list.
                    case R.string.common_button_text_delete:
                    case R.string.common_button_text_cancel:
                        if (listener != null) {
                            if (countEpisodes) {
                                listener.deleteSeries(series);
                            } else {
                                if (!deleteSeriesOnly) {
                                    // Delete single recordings
                                    listener.deleteAssets(assets, new ArrayList<>());
                                    // Delete episodes groups
                                    if (episodeGroups != null && !episodeGroups.isEmpty()) {
                                        listener.deleteEpisodeGroups(series, episodeGroups);
                                    }
                                } else {
                                    // Delete only the series and no single episodes
                                    listener.deleteSeries(series);
                                }
                            }
                        }
                        // Set before dismiss so the dismiss listener reports false for a completed
                        // delete.
                        refreshOnDismiss = false;
                        dismiss();
                        break;

                    // Any other tag closes the dialog with refreshOnDismiss unchanged.
                    default:
                        dismiss();
                        break;
                }
            });

        } else {
            // The partition path: assets are split into series (found through seriesByAssetId) and
            // single episodes, and the count of each decides the layout below.
            final List<Asset> episodes = new ArrayList<>();
            // Refers to the same list as episodes; the button callbacks hand this reference to
            // deleteAssets, and seriesView does the same for the series list.
            final List<Asset> episodesView = episodes;
            final List<SeriesRecording> series = new ArrayList<>();
            final List<SeriesRecording> seriesView = series;

            // Guarantees the lookup below has a map, so a missing map means every asset counts as
            // a single episode.
            if (seriesByAssetId == null) {
                seriesByAssetId = new HashMap<>();
            }

            // First, partition data into series and single episodes
            SeriesRecording found;
            // An asset whose seriesId maps to a series counts as that series; several assets of
            // the same series add that series once.
            for (Asset a : assets) {
                // For example, assets A and B with seriesId s1 mapped to S1, and C whose seriesId
                // has no entry, give series [S1] and episodes [C]. contains relies on
                // SeriesRecording equality to add S1 once.
                found = seriesByAssetId.get(a.seriesId);
                if (found != null) {
                    // If you find a series corresponding to an asset, add it to the series list
                    if (!series.contains(found)) {
                        series.add(found);
                    }

                } else {
                    // Otherwise, add it to the episodes list
                    episodes.add(a);
                }
            }

            // Next, configure the dialog and listener based on mode
            if (mode == DeleteMode.DELETE_ALL) {
                // DELETE_ALL always uses the summary layout with all-delete buttons, even when the
                // partition yields only one item.
                setProgressVisible(false);

                List<Integer> buttons;

                // Set dialog title based on recording type
                if (recordingInfo.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
                    // Title count is series plus single episodes; for example, 1 series and 2
                    // episodes give "3". Strings here are resolved by key name rather than by
                    // resource id.
                    String cancelFormat = AppUtils.getLocalizedString("common_button_text_cancel_episode_recordings");
                    String countItems = String.valueOf(episodes.size() + series.size());
                    showTitle(IntentFactory.formatString(cancelFormat, countItems));
                    buttons = new ArrayList<>(Arrays.asList(
                            R.string.common_button_back,
                            R.string.common_button_text_cancel_all));
                } else {
                    final String deleteFormat = AppUtils.getLocalizedString("modal_delete_multiple_recordings_title");
                    final String countItems = String.valueOf(episodes.size() + series.size());
                    showTitle(IntentFactory.formatString(deleteFormat, countItems));
                    buttons = new ArrayList<>(Arrays.asList(
                            R.string.common_button_back,
                            R.string.common_button_text_delete_all));
                }

                // Set text that explains the recordings that will be deleted
                final String messageFormat = AppUtils.getLocalizedString("modal_delete_multiple_recordings_message");
                // The message template takes the series count first and the episode count second.
                final String countSeries = String.valueOf(series.size());
                final String countEpisodes = String.valueOf(episodes.size());
                showMessage(IntentFactory.formatString(messageFormat, countSeries, countEpisodes));

                // Back reports a refresh. Cancel all and Delete all send both partitioned lists in
                // a single deleteAssets call, then close with refreshOnDismiss false.
                addButtons(buttonRow, buttons, null, view1 -> {
                    int resId = (Integer) view1.getTag();
                    switch (resId) {
                        case R.string.common_button_back:
                            if (listener != null) {
                                listener.onDismissed(true);
                            }
                            dismiss();
                            break;

                        case R.string.common_button_text_cancel_all:
                        case R.string.common_button_text_delete_all:
                            if (listener != null) {
                                listener.deleteAssets(episodesView, seriesView);
                            }
                            refreshOnDismiss = false;
                            dismiss();
                            break;

                        default:
                            dismiss();
                            break;
                    }
                });

            } else {
                // Exactly one item after partitioning: either one series, possibly reached through
                // several assets, or one asset with no series.
                if (series.size() + episodes.size() == 1) {
                    if (series.size() == 1) {
                        // The first asset is used because every asset mapped to this one
                        // series, given the single-item check above.
                        final Asset selectedAsset = assets.get(0);
                        // The only series found, used for both the series delete and the
                        // single-episode selection.
                        final SeriesRecording seriesRecording = series.get(0);

                        setProgressVisible(false);

                        // Cancel series dialog
                        showTitle(AppUtils.getStringRes(R.string.modal_series_selected_title));
                        showMessage(AppUtils.getStringRes(R.string.modal_series_selected_message));

                        // Button order differs by tab: scheduled puts Back first and Select single
                        // episodes last, while recorded puts Select single episodes first and Back
                        // last.
                        List<Integer> buttons = (recordingInfo.tab == CategoryActivity.CategoryGrouping.SCHEDULED)
                                ? new ArrayList<>(Arrays.asList(
                                R.string.common_button_back,
                                R.string.common_button_text_cancel_series,
                                R.string.common_button_text_select_single_episodes))
                                : new ArrayList<>(Arrays.asList(
                                R.string.common_button_text_select_single_episodes,
                                R.string.common_button_text_delete_series,
                                R.string.common_button_back));

                        addButtons(buttonRow, buttons, null, view1 -> {
                            int resId = (Integer) view1.getTag();
                            switch (resId) {
                                // Hands control to the caller to pick episodes, for example
                                // through a list dialog, and closes without asking for a refresh.
                                case R.string.common_button_text_select_single_episodes:
                                    if (listener != null) {
                                        listener.selectSingleEpisodes(selectedAsset, seriesRecording);
                                    }
                                    refreshOnDismiss = false;
                                    dismiss();
                                    break;

                                case R.string.common_button_text_cancel_series:
                                case R.string.common_button_text_delete_series:
                                    // Deletes the whole series and closes with refreshOnDismiss
                                    // false.
                                    if (seriesRecording != null && listener != null) {
                                        listener.deleteSeries(seriesRecording);
                                    }
                                    refreshOnDismiss = false;
                                    dismiss();
                                    break;

                                // Back reports that the caller should refresh, then closes.
                                case R.string.common_button_back:
                                    if (listener != null) {
                                        listener.onDismissed(true);
                                    }
                                    dismiss();
                                    break;

                                default:
                                    dismiss();
                                    break;
                            }
                        });

                    } else {
                        // The single asset that matched no series; its title fills the message
                        // below.
                        final Asset selectedAsset = episodes.get(0);

                        //
                        // Delete single episode on the list
                        //

                        setProgressVisible(false);

                        List<Integer> buttons;

                        // Scheduled items get cancel wording and the Cancel button, and recorded
                        // items get delete wording and the Delete button; both put the asset title
                        // into the message.
                        if (recordingInfo.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
                            showTitle(AppUtils.getStringRes(R.string.modal_cancel_single_recording_title));
                            buttons = new ArrayList<>(Arrays.asList(
                                    R.string.common_button_back,
                                    R.string.common_button_text_cancel));
                            String messageFormat = AppUtils.getStringRes(R.string.modal_cancel_single_recording_message);
                            showMessage(IntentFactory.formatString(messageFormat, selectedAsset.title));
                        } else {
                            showTitle(AppUtils.getStringRes(R.string.modal_delete_single_recording_title));
                            buttons = new ArrayList<>(Arrays.asList(
                                    R.string.common_button_back,
                                    R.string.common_button_text_delete));
                            final String messageFormat = AppUtils.getStringRes(R.string.modal_detele_single_recording_message);
                            showMessage(IntentFactory.formatString(messageFormat, selectedAsset.title));
                        }

                        // Build dialog and handle actions
                        addButtons(buttonRow, buttons, null, view1 -> {
                            int resId = (Integer) view1.getTag();
                            switch (resId) {
                                case R.string.common_button_back:
                                    if (listener != null) {
                                        listener.onDismissed(true);
                                    }
                                    dismiss();
                                    break;

                                case R.string.common_button_text_delete:
                                case R.string.common_button_text_cancel:
                                    // Only a Recording is passed to deleteRecording. Any other
                                    // Asset subtype closes without a listener call, but still with
                                    // refreshOnDismiss false.
                                    if (selectedAsset instanceof Recording) {
                                        if (listener != null) {
                                            listener.deleteRecording((Recording) selectedAsset);
                                        }
                                    }
                                    refreshOnDismiss = false;
                                    dismiss();
                                    break;

                                default:
                                    dismiss();
                                    break;
                            }
                        });
                    }

                } else {
                    //
                    // Mixed list
                    //

                    setProgressVisible(false);

                    // Reached for zero items or for two or more, and builds the same summary
                    // layout as DELETE_ALL, with strings looked up by resource id.
                    List<Integer> buttons;

                    // Set dialog title
                    if (recordingInfo.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
                        String cancelFormat = AppUtils.getStringRes(R.string.common_button_text_cancel_episode_recordings);
                        // For example, 2 series and 3 single episodes give a title count of "5".
                        String countItems = "" + (episodes.size() + series.size());
                        showTitle(IntentFactory.formatString(cancelFormat, countItems));
                        buttons = new ArrayList<>(Arrays.asList(
                                R.string.common_button_back,
                                R.string.common_button_text_cancel_all));
                    } else {
                        final String deleteFormat = AppUtils.getStringRes(R.string.modal_delete_multiple_recordings_title);
                        final String countItems = "" + (episodes.size() + series.size());
                        showTitle(IntentFactory.formatString(deleteFormat, countItems));
                        buttons = new ArrayList<>(Arrays.asList(
                                R.string.common_button_back,
                                R.string.common_button_text_delete_all));
                    }

                    // Description text that explains recordings that will be deleted
                    final String messageFormat = AppUtils.getStringRes(R.string.modal_delete_multiple_recordings_message);
                    // Series count first, then episode count, matching the order the template
                    // expects.
                    final String countSeries = "" + series.size();
                    final String countEpisodes = "" + episodes.size();
                    showMessage(IntentFactory.formatString(messageFormat, countSeries, countEpisodes));

                    addButtons(buttonRow, buttons, null, view1 -> {
                        int resId = (Integer) view1.getTag();
                        switch (resId) {
                            case R.string.common_button_back:
                                if (listener != null) {
                                    listener.onDismissed(true);
                                }
                                dismiss();
                                break;

                            case R.string.common_button_text_cancel_all:
                            // Sends both partitioned lists in one call, as DELETE_ALL does, and
                            // closes without a refresh.
                            case R.string.common_button_text_delete_all:
                                if (listener != null) {
                                    listener.deleteAssets(episodesView, seriesView);
                                }
                                refreshOnDismiss = false;
                                dismiss();
                                break;

                            default:
                                dismiss();
                                break;
                        }
                    });
                }

                if (assets != null) {
                    assets.size();
                }
            }
        }
    }

    /**
     * Sets progress bar visibility
     *
     * @param isVisible boolean, if {@code true} progress bar will be visible
     */
    public final void setProgressVisible(boolean isVisible) {
        // progressView is set in onCreateView, so calling this earlier throws.
        progressView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Show popup message
     *
     * @param message message to show
     */
    public final void showMessage(String message) {
        // Makes the message view the content view used for sizing. A new TEXT height listener is
        // added on every call, and then the text is set and shown.
        contentView = messageView;
        messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ModalHeightListener(this, ButtonType.TEXT));
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Show popup title
     *
     * @param title title of popup
     */
    public final void showTitle(String title) {
        // Reveals the title that onCreateView hid; if this is never called, the title stays
        // hidden.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * DELETE_SINGLE_LIST shows totals from the given lists. DELETE_ALL always shows the series and
     * episode summary. DELETE picks a layout from the partitioned item count.
     */
    public enum DeleteMode {
        DELETE_SINGLE_LIST,

        DELETE_ALL,

        DELETE
    }

    /**
     * Callbacks shared by this dialog and RecordingsDeleteListDialog. Each button path calls at
     * most the delete methods it needs and then relies on dismiss for onDismissed.
     */
    public interface DeleteListener {
        /**
         * Invoked when one or multiple episodes and series are to be deleted by the user
         * One single entry even if the action is performed on multiple episodes
         *
         * @param list list of selected assets
         */
        void deleteAssets(List<Asset> list, List<SeriesRecording> series);

        /**
         * Invoked with the selected episodes of a series grouped by season
         *
         * @param groups list of selected season groups
         */
        void deleteEpisodeGroups(SeriesRecording series,List<List<Asset>> groups);

        /**
         * Invoked when an entire series recording is to be deleted
         *
         * @param series series model to remove from browser recording list
         */
        void deleteSeries(SeriesRecording series);

        /**
         * Invoked when the user chooses to select single episodes of a series recording item
         *
         * @param asset  selected asset of the series
         */
        void selectSingleEpisodes(Asset asset, SeriesRecording series);

        /**
         * Invoked when single episode has been selected from a list of episodes
         *
         * @param asset  episode to remove from browser recording list
         */
        void deleteRecording(Recording asset);

        /**
         * Called when dialog is about to be closed. If update is {@code true}, page should be refreshed
         *
         * @param shouldUpdate {@code true} if content should be updated
         */
        void onDismissed(boolean shouldUpdate);
    }
}
