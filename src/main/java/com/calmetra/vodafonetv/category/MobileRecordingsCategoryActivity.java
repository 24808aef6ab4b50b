/*
 * Hosts the phone screen that lists a user's recordings and lets them filter, select and delete or
 * cancel them. onCreate wires two view models: MyTvRecordingsViewModel supplies filters, list
 * items, loading state and the assets to delete, and RecordingsViewModel performs deletions and
 * reports their progress, with each LiveData routed to a handler method here. The
 * currentMode/previousMode pair is the screen's state machine: setMode switches between plain
 * list, edit with checkboxes, filter panel (SORT), delete-all and a running delete, and
 * applyAdapterState pushes that state into the SwipeRailAdapter. A delete runs from a bottom-bar
 * click or swipe through queueForDeletion, then onDeleteRequested and the confirmation dialog,
 * which calls back one of the DeleteListener methods; progress and results come back through
 * onDeleteProgress and showDeleteResult.
 */
package com.calmetra.vodafonetv.category;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedImageView;
import com.calmetra.vodafonetv.components.swipe_item.SwipeLayout;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.resources.StringResourceIds;
import app.model2.RecordingStatus;
import app.asset.list.AssetDownloadStatusResponse;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.events.pending.ContentMergeHub;
import app.events.pending.DownloadEventHandler;
import app.content.model.CategoryTab;
import app.content.model.ListDiffCallback;
import app.content.model.ListItem;
import app.content.model.RecordingListAction;
import app.mytv.category.filter.BaseRecordingsPresenter;
import app.mytv.category.filter.RecordingFilterBuilder;
import app.rail.AdapterListUpdateCallback;
import app.rail.FilterAdapter;
import app.rail.RailAdapter;
import app.rail.SwipeRailAdapter;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.mytv.recordings.MyTvRecordingsViewModel;
import app.mytv.recordings.RecordingsViewModel;
import app.decoration.BottomEdgeDecoration;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;
import app.filterpanel.FilterPanel;
import app.filterpanel.SlidePanel;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Recordings category implementation for phones.
 */
public class MobileRecordingsCategoryActivity extends MobileAbstractCategoryActivity
        implements RecordingsDeleteDialog.DeleteListener {

    /**
     * Created or reused in onCreate; every observer below reads it, so it stays null when onCreate
     * returns early for a non-MyTvCategoryUI category.
     */
    public MyTvRecordingsViewModel recordingsModel;

    /**
     * Last filter tab delivered by the model; it selects cancel or delete wording in the bottom
     * bar and is passed to the delete dialog and the episode selection fragment.
     */
    public CategoryTab filterCategory;

    /**
     * Current recordings list action
     */
    public RecordingListAction currentMode = RecordingListAction.LIST;

    /**
     * Mode before the latest setMode call, including calls that set the same mode again;
     * onDismissed reads it to return to EDIT after a delete.
     */
    public RecordingListAction previousMode = currentMode;

    public PressedImageView editModeButton;

    public PressedImageView closeEditButton;

    public LinearLayout bottomBar;

    public TextView deleteButton;

    public CoordinatorLayout contentCoordinator;

    public FilterPanel filterSelector;

    public RelativeLayout filterSelectorRoot;

    /**
     * ViewModel class used for the deletion or cancellation of recording.
     */
    public RecordingsViewModel deleteViewModel;

    public RecyclerView recyclerView;

    /**
     * Built in onCreate with the bottom bar height; setMode adds it in EDIT and removes it in
     * LIST, so the last rows can scroll clear of the bar.
     */
    public BottomEdgeDecoration itemDecoration;

    public CategoryListener itemListener = new CategoryListener() {
        @Override
        public void onCategorySelected(CategoryUI category) {
            // Nothing to do
        }

        // A checkbox change updates the model's selection first, so updateBottomBarText reads the
        // new count.
        @Override
        public void onContentToggled(BaseContentObject content, boolean selected) {
            recordingsModel.updateSelection(selected, content);
            updateBottomBarText();
        }

        @Override
        public void onContentMoved(BaseContentObject content, CategoryUI category) {
            // Opening a row builds the detail screen from the model's category and rail type, with
            // the title taken from the asset and its series flag.
            MyTvCategoryUI currentCat = recordingsModel.category;
            Asset item = (Asset) content;
            openAssetScreen(SecondLevelScreen.categoryToPi(currentCat, content, true, "",
                    RailViewUtils.getAssetTitle(item, item.isSeries()), null, recordingsModel.getRailType(), recordingsModel.category), true,
                    forwardAnimations, false);
        }

        @Override
        public void onCategoryRemoved(CategoryUI category) {

        }

        @Override
        public void onQueryChanged(String query) {

        }
    };

    /**
     * A swipe-delete on one row goes through the same path as the bottom bar, in DELETE mode with
     * a one-item list.
     */
    public SwipeRailAdapter.ItemSelectListener deleteListener = item -> queueForDeletion(RecordingListAction.DELETE, Collections.singletonList(item));

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Closes any swiped-open rows as soon as the user starts dragging the list, so open
            // delete actions don't scroll out of view.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                RecyclerView list = MobileRecordingsCategoryActivity.this.recyclerView;
                if (list != null && list.getAdapter() instanceof SwipeRailAdapter) {
                    ((SwipeRailAdapter) MobileRecordingsCategoryActivity.this.recyclerView.getAdapter()).closeAllSwipes();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recordings layout is inflated into the view stub of a shared host layout, so the
        // stub must be inflated before any recordings view is looked up.
        setContentView(R.layout.activity_with_whats_on_bar);
        ViewStub stub = findViewById(R.id.vs_viewstub);
        stub.setLayoutResource(R.layout.recording_category_activity);
        stub.inflate();

        CategoryUI category = null;
        boolean enabled = true;

        if (getIntent() != null) {
            category = (CategoryUI) getIntent().getSerializableExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY");
            // Defaults to true when the extra is missing; the value is stored on the model and
            // passed to the list adapter.
            enabled = getIntent().getBooleanExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_USE_BADGES", true);
        }
        String title = "";
        if (getIntent() != null) {
            String intentTitle = getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_TITLE");
            // A missing or empty title falls back to the app name; with no intent at all the title
            // stays empty.
            if (TextUtils.isEmpty(intentTitle)) {
                intentTitle = AppUtils.getStringRes(R.string.app_name);
            }
            title = intentTitle;
        }

        RailViewUtils.setupToolbarTitle(this, R.id.toolbar, title);

        ImageView chromeIc = findViewById(R.id.iv_chromecast);
        // Removes the cast icon from the shared toolbar layout, but only when its parent is a
        // RelativeLayout.
        if (chromeIc != null && chromeIc.getParent() != null && chromeIc.getParent() instanceof RelativeLayout) {
            ((RelativeLayout) chromeIc.getParent()).removeView(chromeIc);
        }

        // Without a MyTvCategoryUI the screen keeps only its toolbar: no view model, list or
        // bottom bar is set up.
        if (!(category instanceof MyTvCategoryUI)) {
            return;
        }

        itemDecoration = new BottomEdgeDecoration(getResources().getDimensionPixelSize(R.dimen.bottombar_height));

        contentCoordinator = findViewById(R.id.content_coordinator);

        bottomBar = findViewById(R.id.bottom_bar);

        deleteButton = bottomBar.findViewById(R.id.tv_delete);

        deleteViewModel = ViewModelProviders.of(this).get(RecordingsViewModel.class);
        deleteViewModel.observeSources();
        deleteViewModel.getResult().observe(this, this::showDeleteResult);
        // The LiveData fields may be null on a fresh model, so each is created here before it is
        // observed.
        if (deleteViewModel.resultsList == null) {
            deleteViewModel.resultsList = new MutableLiveData<>();
            deleteViewModel.resultsList.setValue(new ArrayList<>());
        }
        deleteViewModel.resultsList.observe(this, this::onDeleteProgress);

        recordingsModel = ViewModelProviders.of(this).get(MyTvRecordingsViewModel.class);
        MyTvCategoryUI myTvCategory = (MyTvCategoryUI) category;
        // The view model survives configuration changes, so it is only set up once
        synchronized (recordingsModel) {
            if (!recordingsModel.initialized) {
                DownloadEventHandler downloadEventHandler = new DownloadEventHandler();
                ContentMergeHub contentMergeHub = new ContentMergeHub();
                recordingsModel.subscription = downloadEventHandler;
                recordingsModel.contentRequester = contentMergeHub;
                recordingsModel.category = myTvCategory;
                recordingsModel.enabled = enabled;
                recordingsModel.setup();
                recordingsModel.initialized = true;
            }
        }
        // contentItems is cleared on every creation, also when the model is reused after
        // recreation, so stale content is not reused.
        if (recordingsModel.contentItems == null) {
            recordingsModel.contentItems = new MutableLiveData<>();
        }
        if (recordingsModel.contentItems.getValue() != null) {
            recordingsModel.contentItems.getValue().clear();
        }

        // These observers drive the screen: filter map to onCategoriesLoaded, selected filter to
        // onFilterSelected and load state to showLoadingState.
        if (recordingsModel.categoriesByFilter == null) {
            recordingsModel.categoriesByFilter = new MutableLiveData<>();
        }
        recordingsModel.categoriesByFilter.observe(this, this::onCategoriesLoaded);
        recordingsModel.getSelectedFilter().observe(this, this::onFilterSelected);
        recordingsModel.getState().observe(this, this::showLoadingState);

        if (recordingsModel.listItems == null) {
            recordingsModel.listItems = new MutableLiveData<>();
        }
        recordingsModel.listItems.observe(this, this::updateRecordingList);

        // The model's delete content opens the confirmation dialog, its loading flag switches the
        // delete-operation mode, and series status results go into the adapter.
        recordingsModel.getContentLive().observe(this, this::onDeleteRequested);
        if (recordingsModel.loadingLive == null) {
            recordingsModel.loadingLive = new MutableLiveData<>();
        }
        recordingsModel.loadingLive.observe(this, this::onEditOperation);
        recordingsModel.getResults().observe(this, this::mergeSeriesData);

        editModeButton = findViewById(R.id.iv_edit_mode);
        editModeButton.setOnClickListener(v -> setMode(RecordingListAction.EDIT));
        if (recordingsModel.hasContent == null) {
            recordingsModel.hasContent = new MutableLiveData<>();
        }
        // The edit button is enabled only while the model reports content, with animation.
        recordingsModel.hasContent.observe(this, hasContent -> editModeButton.setEnabledAnimated(hasContent, true));

        closeEditButton = findViewById(R.id.iv_close_edit_mode);
        closeEditButton.setOnClickListener(v -> {
            // Selection is cleared before returning to LIST so checked rows and the bottom-bar
            // count reset.
            recordingsModel.clearSelection();
            setMode(RecordingListAction.LIST);
        });

        // The whole bottom bar, not just its text, starts the delete.
        bottomBar.setOnClickListener(this::onDeleteButtonClicked);

        MyTvRecordingsViewModel model = recordingsModel;
        // Filters are built on the io scheduler and handed to the model on the main thread; the
        // disposable is held by the model, so it is tied to the model's lifetime rather than this
        // activity's.
        model.addDisposable(new RecordingFilterBuilder().loadFilters(model.category)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> model.onFilterLoaded(result), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    /**
     * Static entry into setMode, called by the filter panel callback in setupFilterSelector.
     */
    public static void switchMode(MobileRecordingsCategoryActivity activity, RecordingListAction newMode) {
        activity.setMode(newMode);
    }

    //region Filters
    public final void onFilterSelected(CategoryTab filterCategory) {
        // The filter panel is updated only if setupFilterSelector has run; otherwise only the
        // model is told to load the filter.
        this.filterCategory = filterCategory;
        if (filterSelectorRoot != null) {
            FilterPanel panel = filterSelector;
            panel.filterLabel.setText(filterCategory.title);
            FilterAdapter adapter = panel.adapter;
            if (adapter != null) {
                adapter.selectedItem = filterCategory;
                adapter.notifyDataSetChanged();
            }
            if (filterSelectorRoot.getVisibility() != View.VISIBLE) {
                filterSelectorRoot.setVisibility(View.VISIBLE);
            }
        }
        recordingsModel.loadFilter(filterCategory);
    }
    //endregion

    public final void onCategoriesLoaded(Map<CategoryTab, List<MenuCategory>> filterMap) {
        // When the model is not ready, the selector is always shown with an unavailable message;
        // when ready, it is shown only for two or more filters, so a single filter gets no
        // selector. A null map skips the selector, and either way the screen returns to LIST.
        if (filterMap != null) {
            if (!recordingsModel.isReady) {
                List<CategoryTab> filtersList = new ArrayList<>(filterMap.keySet());
                String message = AppUtils.getStringRes(R.string.mytv_category_recordings_filter_recordings_unavailable);
                setupFilterSelector(filtersList, message);
            } else {
                if (filterMap.size() > 1) {
                    List<CategoryTab> filtersList = new ArrayList<>(filterMap.keySet());
                    setupFilterSelector(filtersList, null);
                }
            }
        }
        setMode(RecordingListAction.LIST);
    }

    public final void showLoadingState(RailViewUtils.ScreenState screenState) {
        // A null state is ignored; ERROR offers a retry that shows loading again and reloads the
        // selected filter, while NO_DATA shows the empty message with no retry.
        if (screenState == null) {
            return;
        }
        switch (screenState) {
            case LOADING:
                setLoadingVisible(true, null);
                break;
            case ERROR:
                showLoadingError(recyclerView, (v) -> {
                    setLoadingVisible(true, recyclerView);
                    recordingsModel.reloadSelectedFilter();
                }, AppUtils.getStringRes(R.string.common_error_msg_loading_content), AppUtils.getStringRes(R.string.common_button_retry), true);
                break;
            case NO_DATA:
                String emptyMessage = AppUtils.getStringRes(R.string.rail_empty_result);
                showLoadingError(recyclerView, null, emptyMessage, null, false);
                break;
            case AVAILABLE:
                setLoadingVisible(false, null);
                break;
        }
    }

    @Override
    public void deleteSeries(SeriesRecording series) {
        recordingsModel.setLoading(true);
        deleteViewModel.addSeries(recordingsModel.isScheduledRail(), series);
    }

    /**
     * Any successful entry triggers one refresh, for example [failed, succeeded] refreshes once.
     * Each entry is removed, which empties the LiveData's list, so a later redelivery of the same
     * value to a new observer finds nothing to process.
     */
    public void onDeleteProgress(List<RecordingsViewModel.Progress> deleteProgress) {
        if (deleteProgress != null) {
            boolean refresh = false;
            Iterator<RecordingsViewModel.Progress> iterator = deleteProgress.iterator();
            while (iterator.hasNext()) {
                RecordingsViewModel.Progress progress = iterator.next();
                if (!refresh && progress != null && progress.success) {
                    refresh = true;
                }
                iterator.remove();
            }
            if (refresh) {
                recordingsModel.setLoading(true);
                recordingsModel.refreshContent();
            }
        }
    }

    @Override
    public void deleteRecording(Recording recording) {
        recordingsModel.setLoading(true);
        deleteViewModel.addRecording(recording);
    }

    public final void showDeleteResult(RecordingsViewModel.Progress progress) {
        // When all items are done, loading stops. A single completed item with an error shows that
        // error's message, and every other completed case shows the generic all-failed message.
        // While items are still pending, for example total 3 and done 1, a some-failed message is
        // shown if any are done, and the list is refreshed.
        if (progress.total == progress.done) {
            recordingsModel.setLoading(false);
            if (progress.done != 1 || progress.error == null) {
                showAlertDialog(new Pair<>(AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title),
                        AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_failed_all_message)));
            } else {
                String message = IntentFactory.getErrorMessage(VodafoneTVLibApp.getContext(), progress.error, StringResourceIds.class, null);
                showAlertDialog(new Pair<>(AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title), message));
            }

        } else {
            if (progress.done > 0) {
                showAlertDialog(new Pair<>(AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title),
                        AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_failed_some_message)));
            }
            recordingsModel.refreshContent();
        }
    }

    /**
     * Switches to the delete operation mode while a deletion is running and back to the list when it ends.
     *
     * @param editing Flag indicating whether a delete operation is in progress.
     */
    public final void onEditOperation(boolean editing) {
        // Tied to the model's loading LiveData: true locks the screen in DELETE_OPERATION, and
        // false clears the selection and returns to LIST.
        if (editing) {
            setMode(RecordingListAction.DELETE_OPERATION);
        } else {
            recordingsModel.clearSelection();
            setMode(RecordingListAction.LIST);
        }
    }

    public final void updateRecordingList(List<ListItem> category) {
        // The RecyclerView is set up only on the first delivery: vertical layout, scroll listener,
        // full-size params and item spacing. Later calls reuse it.
        if (this.recyclerView == null) {
            RecyclerView.OnScrollListener listener = scrollListener;
            RecyclerView list = findViewById(R.id.rv_list);
            list.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            list.setLayoutManager(manager);
            if (listener != null) {
                list.addOnScrollListener(listener);
            }
            this.recyclerView = list;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutParams(params);
            RailViewUtils.addSpacingDecoration(recyclerView, getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin));
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // The adapter is also created only once, but its rail type is refreshed on every delivery
        // because the selected filter may change it.
        if (adapter == null) {
            adapter = new SwipeRailAdapter(this, itemListener, recordingsModel.enabled, deleteListener);
            recyclerView.setAdapter(adapter);
        }
        ((RailAdapter) adapter).railType = recordingsModel.getRailType();
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Re-applying the current mode resets checkboxes, swipe and the bottom bar for the
        // adapter, which may have just been created.
        setMode(currentMode);
        // The old items are copied before the list is cleared so DiffUtil compares against a
        // snapshot. A null list is stored as empty, and the updates are dispatched after the new
        // items are in place.
        SwipeRailAdapter swipeAdapter = (SwipeRailAdapter) adapter;
        synchronized (swipeAdapter) {
            ArrayList<ListItem> oldItems = new ArrayList<>(swipeAdapter.items);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ListDiffCallback(oldItems, category));
            swipeAdapter.items.clear();
            swipeAdapter.items.addAll(new ArrayList<>(category == null ? new ArrayList<ListItem>() : category));
            result.dispatchUpdatesTo(new AdapterListUpdateCallback(swipeAdapter));
        }
    }

    /**
     * Merges download status into the adapter's shared catalogSource, created on first use.
     * Entries with a null key or response add nothing, and every visited entry is removed from the
     * list. If there is no SwipeRailAdapter yet, the list is left untouched.
     */
    public final synchronized void mergeSeriesData(List<Pair<String, AssetDownloadStatusResponse>> responses) {
        RecyclerView.Adapter adapter = (recyclerView != null) ? recyclerView.getAdapter() : null;
        if (responses != null && !responses.isEmpty() && adapter instanceof SwipeRailAdapter) {
            Iterator<Pair<String, AssetDownloadStatusResponse>> iterator = responses.iterator();
            while (iterator.hasNext()) {
                Pair<String, AssetDownloadStatusResponse> item = iterator.next();
                if (item != null && item.first != null) {
                    SwipeRailAdapter swipeAdapter = (SwipeRailAdapter) adapter;
                    AssetDownloadStatusResponse response = item.second;
                    if (response != null) {
                        if (swipeAdapter.catalogSource == null) {
                            swipeAdapter.catalogSource = new AssetDownloadStatusResponse(null);
                        }
                        AssetDownloadStatusResponse status = swipeAdapter.catalogSource;
                        status.assetResults.putAll(response.assetResults);
                        status.assetProgress.putAll(response.assetProgress);
                        swipeAdapter.notifyDataSetChanged();
                    }
                }
                iterator.remove();
            }
        }
    }

    /**
     * Switches to the given mode and queues the {@link Asset} items for deletion.
     */
    public final void queueForDeletion(RecordingListAction mode, List<Asset> items) {
        // The mode is set before loading so that onDeleteRequested, which fires when the model
        // emits the assets and series map, can tell DELETE_ALL from DELETE.
        setMode(mode);
        recordingsModel.loadSeriesRecordings(items);
    }

    public void onDeleteRequested(Pair<List<Asset>, Map<String, SeriesRecording>> content) {
        // first holds the assets to delete and second the series recordings keyed by string; only
        // DELETE_ALL mode opens the dialog in delete-all mode.
        setLoadingVisible(false, null);
        if (currentMode == RecordingListAction.DELETE_ALL) {
            showDeleteDialog(RecordingsDeleteDialog.DeleteMode.DELETE_ALL, content.first, content.second);
        } else {
            showDeleteDialog(RecordingsDeleteDialog.DeleteMode.DELETE, content.first, content.second);
        }
    }

    public final void showDeleteDialog(RecordingsDeleteDialog.DeleteMode mode, List<Asset> items, Map<String, SeriesRecording> series) {
        RecordingsDeleteDialog dialog =
                new RecordingsDeleteDialog<>(MyTvRecordingsViewModel.class, mode, null, items, null, null, series, false, false, this.filterCategory, this);
        // State loss is allowed so the dialog can be added even after the activity state is saved;
        // the same tag is used as for alert dialogs.
        getSupportFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
    }

    /**
     * Show the episode selection for the given series recording.
     *
     * @param asset           The selected asset.
     * @param seriesRecording The series root.
     */
    @Override
    public void selectSingleEpisodes(Asset asset, SeriesRecording seriesRecording) {
        // Assets starting in the future offer only scheduled episodes; otherwise ongoing and
        // completed episodes are offered in the delete content container.
        if (AssetRules.isStartInFuture(asset)) {
            replaceFragmentWithFade(IntentFactory.newEpisodeSelectionFragment(asset, seriesRecording, filterCategory, RecordingStatus.Scheduled),
                    R.id.fl_delete_content, true, false);
        } else {
            replaceFragmentWithFade(IntentFactory.newEpisodeSelectionFragment(asset, seriesRecording, filterCategory, RecordingStatus.Ongoing, RecordingStatus.Completed),
                    R.id.fl_delete_content, true, false);
        }
    }

    @Override
    public void deleteEpisodeGroups(SeriesRecording seriesRecording, List<List<Asset>> episodeGroups) {
        // Episode groups are resolved through the delete model's series status fetch rather than
        // deleted directly.
        recordingsModel.setLoading(true);
        deleteViewModel.fetchSeriesStatus(seriesRecording, episodeGroups);
    }

    @Override
    public void deleteAssets(List<Asset> assets, List<SeriesRecording> seriesRecording) {
        recordingsModel.setLoading(true);
        deleteViewModel.addRecordings(recordingsModel.isScheduledRail(), assets, seriesRecording);
    }

    public final void showAlertDialog(Pair<String, String> details) {
        // The only button is Close, and it dismisses whatever alert is showing under the fragment
        // manager.
        AlertDialogFragment dialog = new AlertDialogFragment(details.first, details.second,
                Collections.singletonList(R.string.common_button_close),
                (view -> AlertDialogFragment.dismissIfShowing(getSupportFragmentManager())), null);
        getSupportFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
    }

    @Override
    public void onDismissed(boolean isDeleteComplete) {
        // After a finished delete the spinner is hidden, and EDIT is restored if it was the mode
        // before the last change; a cancelled dialog changes nothing.
        if (isDeleteComplete) {
            setLoadingVisible(false, null);
            if (previousMode == RecordingListAction.EDIT) {
                setMode(RecordingListAction.EDIT);
            }
        }
    }

    /**
     * Setup the on-screen UI elements according to the current mode for recordings list.
     */
    public final void setMode(RecordingListAction newMode) {
        // previousMode is updated on every call, even when newMode equals the current mode, as
        // when updateRecordingList re-applies it.
        previousMode = currentMode;
        currentMode = newMode;
        switch (currentMode) {
            case LIST:
                // LIST hides checkboxes, enables swipe and drops the bottom-bar spacing; EDIT
                // closes the filter panel, shows checkboxes and adds the spacing.
                applyAdapterState(false, false, true);
                if (recyclerView != null) {
                    recyclerView.removeItemDecoration(itemDecoration);
                }
                break;
            case EDIT:
                if (filterSelector != null && filterSelector.isShowing()) {
                    filterSelector.hide();
                }
                applyAdapterState(true, false, false);
                if (recyclerView != null) {
                    recyclerView.addItemDecoration(itemDecoration);
                }
                break;
            case DELETE_OPERATION:
                // DELETE_OPERATION disables both checkboxes and swipe; SORT only shows loading,
                // and DELETE_ALL shows loading with every row checked.
                applyAdapterState(false, false, false);
                break;
            case SORT:
                setLoadingVisible(true, null);
                break;
            case DELETE_ALL:
                setLoadingVisible(true, null);
                applyAdapterState(true, true, false);
                break;
        }

        // Only EDIT, LIST and DELETE_OPERATION change which header button shows; other modes keep
        // the current buttons.
        switch (currentMode) {
            case EDIT:
                editModeButton.setVisibility(View.GONE);
                closeEditButton.setVisibility(View.VISIBLE);
                break;
            case LIST:
            case DELETE_OPERATION:
                closeEditButton.setVisibility(View.GONE);
                editModeButton.setVisibility(View.VISIBLE);
                break;
        }

        // During a running delete the close button, filter selector and bottom bar are disabled;
        // every other mode re-enables them.
        if (newMode == RecordingListAction.DELETE_OPERATION) {
            closeEditButton.setEnabledAnimated(false, true);
            if (filterSelectorRoot != null) {
                filterSelectorRoot.setEnabled(false);
            }
            bottomBar.setEnabled(false);
        } else {
            closeEditButton.setEnabledAnimated(true, true);
            if (filterSelectorRoot != null) {
                filterSelectorRoot.setEnabled(true);
            }
            bottomBar.setEnabled(true);
        }
    }

    public final void applyAdapterState(boolean editMode, boolean allSelected, boolean swipeable) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof SwipeRailAdapter) {
            ((SwipeRailAdapter) recyclerView.getAdapter()).allSelected = allSelected;
            SwipeRailAdapter adapter = (SwipeRailAdapter) recyclerView.getAdapter();
            // All swiped-open rows are closed before the new state is applied.
            for (SwipeLayout layout : adapter.swipeHelper.swipeLayouts) {
                layout.close(false, true);
            }
            adapter.showCheckboxes = editMode;
            // Leaving edit mode clears every row's selected flag so checks don't return on the
            // next edit.
            if (!editMode) {
                List<ListItem> items = adapter.items;
                if (items != null) {
                    for (ListItem item : items) {
                        item.selected = false;
                    }
                }
            }
            ((SwipeRailAdapter) recyclerView.getAdapter()).swipeable = swipeable;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // Runs even without an adapter, so the bottom bar shows only when editMode is true.
        updateBottomBarText();
        bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    public final void setupFilterSelector(List<CategoryTab> filters, String infoMessage) {
        // The content is pushed down by the separator height plus the category area height to make
        // room for the selector bar.
        RelativeLayout.LayoutParams coordinatorParams = (RelativeLayout.LayoutParams) contentCoordinator.getLayoutParams();
        int categoryAreaHeight = getResources().getDimensionPixelSize(R.dimen.rail_category_area_height);
        coordinatorParams.topMargin = getResources().getDimensionPixelSize(R.dimen.topbar_line_separator_height) +
                categoryAreaHeight;
        contentCoordinator.setLayoutParams(coordinatorParams);

        filterSelectorRoot = findViewById(R.id.rl_filter_selector_root);
        RecyclerView filterList = filterSelectorRoot.findViewById(R.id.rv_filter_selector);
        LinearLayout filterSelectorToggle = findViewById(R.id.ll_filter_selector);
        TextView filterSelectorLabel = findViewById(R.id.tv_filter_name);
        ImageView filterSelectorArrow = findViewById(R.id.iv_category_arrow);
        View filterOverlay = findViewById(R.id.v_filter_overlay);
        // While the panel is open the screen is in SORT mode, which shows loading; hiding it
        // returns to LIST.
        SlidePanel.Callback callback = new SlidePanel.Callback() {
            @Override
            public void onShowing() {
                MobileRecordingsCategoryActivity.switchMode(MobileRecordingsCategoryActivity.this, RecordingListAction.SORT);
            }

            @Override
            public void onHiding() {
                MobileRecordingsCategoryActivity.switchMode(MobileRecordingsCategoryActivity.this, RecordingListAction.LIST);
            }

            @Override
            public void onShown() {
                // No action
            }

            @Override
            public void onHidden() {
                // No action
            }
        };
        FilterPanel panel = new FilterPanel(this, filterSelectorRoot, filterList, filterSelectorLabel, filterSelectorArrow, filterOverlay, callback);
        filterSelector = panel;
        // A filter pick only hides the panel and tells the model; the model's selected-filter
        // LiveData then calls onFilterSelected, which updates the panel and loads the filter.
        FilterAdapter.OnFilterSelectedListener listener = filter -> {
            filterSelector.hide();
            recordingsModel.setSelectedFilter(filter);
        };
        FilterAdapter filterAdapter = panel.adapter = new FilterAdapter(listener, filters, infoMessage);
        panel.filterList.setAdapter(filterAdapter);

        // Size the filter list so that it fits all of its items
        RecyclerView selectorList = panel.filterList;
        FilterAdapter selectorAdapter = panel.adapter;
        if (selectorList != null && selectorAdapter != null) {
            ViewGroup.LayoutParams listParams = selectorList.getLayoutParams();
            Resources resources = VodafoneTVLibApp.getContext().getResources();
            int itemCount = selectorAdapter.getItemCount();
            // The list is sized to show every item with no scrolling: item height times the
            // adapter's item count, e.g. 3 items of 48 px give 144 px.
            listParams.height = (int) (resources.getDimension(R.dimen.category_selector_item_height) * itemCount);
            selectorList.setLayoutParams(listParams);
            selectorList.requestLayout();
        }
        panel.adapter.notifyDataSetChanged();
    }

    /**
     * Update the textual content of the deletion bottom bar.
     * Takes into account the number of items and the current entity (i.e. scheduled or recorded).
     */
    public final void updateBottomBarText() {
        // A positive count shows a numbered cancel or delete label, e.g. 3 selected on the
        // scheduled tab gives the cancel-recordings text formatted with "3". Zero shows cancel all
        // or delete all instead. The scheduled tab alone selects cancel wording.
        int itemCount = recordingsModel.getItemCount();
        if (itemCount > 0) {
            if (filterCategory != null && filterCategory.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
                String text = AppUtils.getStringRes(R.string.common_button_text_cancel_episode_recordings);
                deleteButton.setText(IntentFactory.formatString(text, "" + itemCount));
            } else {
                String text = AppUtils.getStringRes(R.string.common_button_text_delete_episode_recordings);
                deleteButton.setText(IntentFactory.formatString(text, "" + itemCount));
            }
        } else {
            if (filterCategory != null && filterCategory.tab == CategoryActivity.CategoryGrouping.SCHEDULED) {
                deleteButton.setText(AppUtils.getStringRes(R.string.common_button_text_cancel_all));
            } else {
                deleteButton.setText(AppUtils.getStringRes(R.string.common_button_text_delete_all));
            }
        }
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public boolean consumeBackPress() {
        // If the filter selection panel is visible, we just collapse it
        if (filterSelector != null && filterSelector.isShowing()) {
            // Returning true tells the caller the back press was used to close the panel.
            filterSelector.collapse(false);
            return true;
        }
        return false;
    }

    @Override
    public void initScreen() {
        // Nothing to do
    }

    @Override
    public void refreshContent() {
        // Nothing to do
    }

    public void onDeleteButtonClicked(View view) {
        // With no selection the bottom bar means delete all and queues the model's selected assets
        // in DELETE_ALL mode. Otherwise it queues the current section's loaded assets, or null
        // when the section is not a BaseRecordingsPresenter.
        if (recordingsModel.getItemCount() == 0) {
            queueForDeletion(RecordingListAction.DELETE_ALL, recordingsModel.getSelectedAssets());
        } else {
            queueForDeletion(RecordingListAction.DELETE,
                    recordingsModel.currentSection instanceof BaseRecordingsPresenter ? ((BaseRecordingsPresenter) recordingsModel.currentSection).loadedAssets : null);
        }
    }
}
