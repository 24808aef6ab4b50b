/*
 * Shows a tablet screen of recording rails grouped into selectable sections, with list, edit, sort
 * and delete modes. onCreate inflates the layout and reads a MyTvCategoryUI from the intent. It
 * then sets up the shared MyTvViewModel once and subscribes to its LiveData. Section tabs drive
 * the toolbar title and loadSection; category lists drive updateRails, which builds one rail per
 * category and requests its first page; page and merged results flow into bindRailContent. The
 * mode field decides which toolbar controls show and which transitions setMode accepts. Delete
 * choices go through a RecordingsDeleteDialog to RecordingsViewModel, whose progress comes back to
 * showDeleteError and handleDeleteResults.
 */
package com.calmetra.vodafonetv.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.abstracts.SearchAndSettingActivity;
import com.calmetra.vodafonetv.components.pressed.PressedImageView;
import com.calmetra.vodafonetv.components.views.CustomHorizontalRecyclerView;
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
import app.rail.TabletRailAdapter;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.category.RecordingsFilterFragment;
import app.category.TabletRecordingsDrawerToggle;
import app.category.TabletRecordingsScrollListener;
import app.content.model.CategoryState;
import app.content.model.CategoryTab;
import app.content.model.RecordingListAction;
import app.mytv.category.filter.RecordingFilterBuilder;
import app.asset.list.AssetDownloadStatusResponse;
import app.model2.RecordingStatus;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.mytv.rails.CategoryListFragment;
import app.events.pending.DownloadEventHandler;
import app.events.pending.ContentMergeHub;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;
import app.device.chooser.RecordingsDeleteListDialog;
import app.ui.scroll.category.CategoryListener;
import app.mytv.recordings.MyTvViewModel;
import app.mytv.recordings.RecordingsViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tablet My TV Recordings Activity
 */
public class TabletRecordingsCategoryActivity extends TabletCategoryActivity implements RecordingsDeleteDialog.DeleteListener, RecordingsFilterFragment.RecordingsFilterCloseListener {

    /**
     * Stays null until onDrawerMenuLoaded finds the drawer view, which is why consumeBackPress and
     * onScreenSelected check it before use.
     */
    public DrawerLayout drawerLayout = null;

    /**
     * Shown only in EDIT mode; its click listener, set in setEditControlsEnabled, starts the
     * delete-all flow.
     */
    public LinearLayout deleteAllContainer;
    public TextView deleteAllLabel;

    /**
     * Visible only while at least one item is selected, as both refreshDeleteUi and the EDIT case
     * of setMode check the selection count.
     */
    public ConstraintLayout deleteContainer;
    public TextView deleteLabel;
    /**
     * The plain badge shows counts 0 to 9; the rounded badge takes over from 10 and caps its text
     * at "99+".
     */
    public TextView deleteCountText;
    public TextView deleteCountRoundedText;

    public PressedImageView sortRecordingsButton;
    public PressedImageView editRecordingsButton;
    public TextView doneButton;

    /**
     * Holds the categories, selection, sections and load state of the list; the data view model
     * below carries out deletes and reports their progress.
     */
    public MyTvViewModel recordingsViewModel;
    public RecordingsViewModel recordingsDataViewModel;

    /**
     * The last tab delivered by getSelectedSection; its grouping picks cancel or delete wording in
     * refreshDeleteUi, and it is handed to both delete dialogs.
     */
    public CategoryTab selectedScreen;

    /**
     * Written only inside setMode; the click listeners, onRailScrolled, bindRailContent and
     * onDeleteSelectionReady read it to decide what to do.
     */
    public RecordingListAction mode = RecordingListAction.LIST;

    /**
     * Passed to every TabletRailAdapter that bindRailContent creates; only the toggle and move
     * callbacks do anything.
     */
    public final CategoryListener recordingListener = new CategoryListener() {
        @Override
        public void onCategorySelected(CategoryUI category) {

        }

        @Override
        public void onCategoryRemoved(CategoryUI category) {

        }

        @Override
        public void onContentToggled(BaseContentObject content, boolean selected) {
            // The selection is updated first so refreshDeleteUi counts the new total when it
            // redraws the badge and shows or hides the delete button.
            recordingsViewModel.updateSelection(selected, content);
            refreshDeleteUi();
        }

        @Override
        public void onQueryChanged(String query) {
        }

        @Override
        public void onContentMoved(BaseContentObject content, CategoryUI railData) {
            // Only Asset content opens the second-level screen, built from the view model's
            // category and rail type plus the asset's rail title; other content is ignored.
            if (content instanceof Asset) {
                Asset asset = (Asset) content;
                openAssetScreen(SecondLevelScreen.categoryToPi(
                        recordingsViewModel.category, content, true, "",
                        RailViewUtils.getAssetTitle(asset, asset.isSeries()), null,
                        recordingsViewModel.getRailType(), recordingsViewModel.category),
                        true, AbstractActivity.forwardAnimations, false);
            }
        }
    };

    /**
     * Goes through setMode, so the same transition rules apply as for an in-activity mode change.
     */
    public static void applyMode(TabletRecordingsCategoryActivity activity, RecordingListAction mode) {
        activity.setMode(mode);
    }

    /**
     * Synchronized on the activity so two scroll events can't both pass the checks and request the
     * same page twice. The trigger is the last visible position reaching 15 items short of the
     * larger of the loaded count and the page size: with pageSize 20, 30 loaded, first 10 and 6
     * visible, 16 >= max(30, 20) - 15 = 15, so the next page is requested. Skipped in DELETE_ALL,
     * where bindRailContent requests pages itself.
     */
    public static void onRailScrolled(TabletRecordingsCategoryActivity activity, MyTvCategoryUI category, View layout,
            int totalItemCount, int firstVisibleItem, int visibleItemCount) {
        synchronized (activity) {
            // request the next page when the rail is scrolled close to its end
            if (activity.mode != RecordingListAction.DELETE_ALL && totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= Math.max(totalItemCount, category.context.pageSize) - 15
                    && !category.isLoadingContent && !category.isAllContentLoaded) {
                category.getPageNumber();
                if (category.context != null) {
                    category.context.getPageNumber();
                }
                if (category.context != null) {
                    int index = category.context.index;
                }
                // Flagging the rail as loading before the request stops further scroll events from
                // requesting again until bindRailContent clears the flag.
                category.isLoadingContent = true;
                activity.setRailLoading(true, layout);
                activity.recordingsViewModel.requestCategory(category, false);
            }
        }
    }

    /**
     * View lookups happen before the category check, so the fields are set even when the intent
     * lacks a MyTvCategoryUI; in that case no view model or observer is registered and
     * recordingsViewModel stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_whats_on_bar);

        // The stub is inflated before any lookup, so the views placed by category_activity can be
        // found by the findViewById calls below.
        ViewStub viewStub = findViewById(R.id.vs_viewstub);
        viewStub.setLayoutResource(R.layout.category_activity);
        viewStub.inflate();

        CategoryUI category = null;
        if (getIntent() != null) {
            category = (CategoryUI) getIntent().getSerializableExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY");
        }

        RailViewUtils.setupToolbarWithChromecast(this, R.id.toolbar, true, true);

        loadingLayout = findViewById(R.id.ll_lists_area);

        editRecordingsButton = findViewById(R.id.iv_edit_recordings);
        sortRecordingsButton = findViewById(R.id.iv_sort_recordings);
        // Sort starts disabled; only onDrawerMenuLoaded enables and shows it.
        sortRecordingsButton.setEnabledAnimated(false, true);

        deleteAllContainer = findViewById(R.id.ll_delete_all);
        deleteAllLabel = findViewById(R.id.action_delete_all_recordings);
        // The labels are made non-clickable so taps on them fall through to their containers,
        // which carry the delete listeners.
        deleteAllLabel.setClickable(false);

        deleteContainer = findViewById(R.id.ll_delete);
        deleteLabel = findViewById(R.id.action_delete_recordings);
        deleteLabel.setClickable(false);

        deleteCountText = findViewById(R.id.tv_delete_circle);
        deleteCountRoundedText = findViewById(R.id.tv_delete_circle_rounded);

        doneButton = findViewById(R.id.action_done_edition_recordings);

        messageLayout = findViewById(R.id.v_loading_list);
        messageText = messageLayout.findViewById(R.id.tv_error_msg);
        progressBar = messageLayout.findViewById(R.id.pb_loading);
        retryButton = messageLayout.findViewById(R.id.bv_retry_button);

        if (!(category instanceof MyTvCategoryUI)) {
            return;
        }

        final MyTvCategoryUI myTvCategory = (MyTvCategoryUI) category;

        // Delete progress goes to showDeleteError; resultsList is created on demand with an empty
        // list so handleDeleteResults can observe it right away.
        recordingsDataViewModel = ViewModelProviders.of(this).get(RecordingsViewModel.class);
        recordingsDataViewModel.observeSources();
        recordingsDataViewModel.getResult().observe(this, this::showDeleteError);
        if (recordingsDataViewModel.resultsList == null) {
            recordingsDataViewModel.resultsList = new MutableLiveData<>();
            recordingsDataViewModel.resultsList.setValue(new ArrayList<>());
        }
        recordingsDataViewModel.resultsList.observe(this, this::handleDeleteResults);

        // ViewModelProviders keeps one MyTvViewModel per activity across configuration changes.
        // The initialized flag, checked under the view model's lock, makes setup run once per
        // instance, so a recreated activity keeps the existing loaders and category rather than
        // the intent's.
        MyTvViewModel viewModel = ViewModelProviders.of(this).get(MyTvViewModel.class);
        recordingsViewModel = viewModel;
        synchronized (viewModel) {
            if (!viewModel.initialized) {
                DownloadEventHandler contentLoader = new DownloadEventHandler();
                ContentMergeHub contentProcessor = new ContentMergeHub();
                viewModel.subscription = contentLoader;
                viewModel.contentRequester = contentProcessor;
                viewModel.category = myTvCategory;
                viewModel.enabled = true;
                viewModel.setup();
                viewModel.initialized = true;
            }
        }
        // Clearing the leftover item list means the observer registered below gets an empty list
        // instead of rebinding states from an earlier instance.
        if (recordingsViewModel.getCategoryItems().getValue() != null) {
            recordingsViewModel.getCategoryItems().getValue().clear();
        }

        if (recordingsViewModel.category.categoryType == CategoryListFragment.MyTvCategoryType.RECORDED && recordingsViewModel.categoriesBySection == null) {
            recordingsViewModel.categoriesBySection = new MutableLiveData<>();
            recordingsViewModel.selectedSection = new MutableLiveData<>();
        }
        recordingsViewModel.categoriesBySection.observe(this, this::onDrawerMenuLoaded);

        // hasMore is seeded true only for a RECORDED category and drives whether edit controls are
        // shown through setEditControlsEnabled.
        if (recordingsViewModel.hasMore == null) {
            recordingsViewModel.hasMore = new MutableLiveData<>();
            MyTvCategoryUI viewModelCategory = recordingsViewModel.category;
            recordingsViewModel.hasMore.setValue(viewModelCategory != null && viewModelCategory.categoryType == CategoryListFragment.MyTvCategoryType.RECORDED);
        }
        recordingsViewModel.hasMore.observe(this, this::setEditControlsEnabled);

        // Screen state switches between loading, content and error layouts; each new category list
        // rebuilds the rails.
        recordingsViewModel.getState().observe(this, this::onLoadStateChanged);
        recordingsViewModel.getCategories().observe(this, this::updateRails);

        recordingsViewModel.getCategoryItems().observe(this, this::onRailResultsUpdated);
        // mergedItems carries complete per-rail results; onRailContentLoaded binds them with purge
        // set, while getCategoryItems carries single pages.
        if (recordingsViewModel.mergedItems == null) {
            recordingsViewModel.mergedItems = new MutableLiveData<>();
        }
        recordingsViewModel.mergedItems.observe(this, this::onRailContentLoaded);

        recordingsViewModel.getSelectedSection().observe(this, this::onScreenSelected);

        recordingsViewModel.getContentLive().observe(this, this::onDeleteSelectionReady);
        if (recordingsViewModel.loadingLive == null) {
            recordingsViewModel.loadingLive = new MutableLiveData<>();
        }
        recordingsViewModel.loadingLive.observe(this, this::onDeleteInProgress);
        recordingsViewModel.getResults().observe(this, this::updateRailItems);
        // Section filters load on an IO thread and are delivered on the main thread to
        // onSectionsLoaded; errors go to RxJava's missing-handler function, which reports them
        // through RxJavaPlugins.
        recordingsViewModel.addDisposable(new RecordingFilterBuilder().loadFilters(recordingsViewModel.category)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(filters -> recordingsViewModel.onSectionsLoaded(filters), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    /**
     * Left empty because all screen setup happens in onCreate.
     */
    @Override
    public void initScreen() {
        // Ignore
    }

    /**
     * A dismiss after a completed delete switches to EDIT, which setMode also allows out of a
     * pending delete.
     */
    @Override
    public void onDismissed(boolean isNetworkConnected) {
        // A dismiss while offline leaves mode unchanged, so a DELETE or DELETE_ALL mode stays in
        // effect.
        if (isNetworkConnected) {
            setMode(RecordingListAction.EDIT);
        }
    }

    /**
     * Reports a see-more event for the rail title from the intent, falling back to the app name
     * when the title is missing or empty.
     */
    @Override
    public void onNetworkChanged() {
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_TITLE");

            AnalyticsTracker.trackSeeMore(TextUtils.isEmpty(title) ? AppUtils.getStringRes(R.string.app_name) : title);
        }
    }

    /**
     * Resets to LIST before loading the new section; setMode ignores LIST while in DELETE or
     * DELETE_ALL, so a tab change during those modes keeps the delete mode. A null tab only resets
     * the mode and closes the drawer.
     */
    public final void onScreenSelected(CategoryTab tab) {
        selectedScreen = tab;

        setMode(RecordingListAction.LIST);

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.END);
        }

        if (tab != null) {
            RailViewUtils.setupToolbarTitle(this, R.id.toolbar, tab.title);

            recordingsViewModel.loadSection(tab);
        }
    }

    /**
     * Binds complete results with purge set: each state marks its category fully loaded before
     * binding, and iterator.remove empties the list so a redelivered value binds nothing twice.
     * The edit button is enabled only if some bound MyTvCategoryUI rail got items; with two states
     * holding 0 and 3 items it ends enabled.
     */
    public final synchronized void onRailContentLoaded(List<CategoryState> states) {
        if (states == null) {
            return;
        }
        boolean hasContent = false;

        for (Iterator<CategoryState> iterator = states.iterator(); iterator.hasNext(); ) {
            CategoryState state = iterator.next();
            if (state != null) {
                if (state.getContent() != null) {
                    state.getContent().size();
                }

                // A category with no rail view, for example one removed by updateRails, is still
                // flagged complete but not bound.
                View rail = railViews.get(state.categoryUi.getUniqueIdentifier());

                state.categoryUi.isAllContentLoaded = true;

                if (rail != null && state.categoryUi instanceof MyTvCategoryUI) {

                    if (!hasContent) {
                        hasContent = state.getContent() != null && !state.getContent().isEmpty();
                    }

                    bindRailContent(state.categoryUi, railViews.get(state.categoryUi.getUniqueIdentifier()), state.loaded, GdprHelper.filterAssetObjects(state.getContent()), true);

                }
            }
            iterator.remove();
        }
        editRecordingsButton.setEnabledAnimated(hasContent, true);
    }

    /**
     * Binds paged results with purge off, so pages are appended to existing rails; each state is
     * removed after binding, and bindRailContent returns early when no rail view exists for the
     * key.
     */
    public final synchronized void onRailResultsUpdated(List<CategoryState> states) {
        if (states == null) {
            return;
        }
        for (Iterator<CategoryState> iterator = states.iterator(); iterator.hasNext(); ) {
            CategoryState state = iterator.next();
            if (state != null) {
                if (state.getContent() != null) {
                    state.getContent().size();
                }

                bindRailContent(state.categoryUi, railViews.get(state.categoryUi.getUniqueIdentifier()), state.loaded, GdprHelper.filterAssetObjects(state.getContent()), false);
            }
            iterator.remove();
        }
    }

    /**
     * Always consumes the press: an open drawer is closed first, otherwise the activity's back
     * navigation runs.
     */
    @Override
    public boolean consumeBackPress() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);

            return true;
        }
        onBackNavigation();

        return true;
    }

    /**
     * The drawer and sort button are set up when the map is non-null and the view model is not
     * ready or offers more than one tab; a ready view model with a single tab gets neither.
     */
    public void onDrawerMenuLoaded(Map<CategoryTab, List<MenuCategory>> content) {
        if (content != null) {
            content.size();
        }

        if (content != null && (!recordingsViewModel.ready || (content.size() > 1))) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawerLayout = drawer;
            if (drawer != null) {
                // Set the toggle actions for the menu button
                drawer.addDrawerListener(new TabletRecordingsDrawerToggle(this, this, drawer, null, R.string.app_name, R.string.app_name));

                // Locked closed, the drawer can't be swiped open; setMode(SORT) opens it through
                // openDrawer, which works despite the lock.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                navigateToFragment(new RecordingsFilterFragment(), false, SearchAndSettingActivity.TransitionType.SLIDE_IN);
            }

            sortRecordingsButton.setEnabledAnimated(true, true);
            sortRecordingsButton.setVisibility(View.VISIBLE);
            sortRecordingsButton.setOnClickListener(view -> setMode(RecordingListAction.SORT));
        }
    }

    /**
     * Observes hasMore. When true, the edit button is shown but disabled until a rail binds
     * content, and the delete listeners are wired; when false, only the edit button is hidden. The
     * done button is wired either way.
     */
    public final void setEditControlsEnabled(boolean editEnabled) {
        if (editEnabled) {
            editRecordingsButton.setVisibility(View.VISIBLE);
            editRecordingsButton.setEnabledAnimated(false, true);
            editRecordingsButton.setOnClickListener(view -> setMode(RecordingListAction.EDIT));

            // Ignored while any delete mode is active. DELETE shows the screen loading, then the
            // selection's series recordings are loaded; the result reaches onDeleteSelectionReady
            // through getContentLive.
            deleteContainer.setOnClickListener(view -> {
                if (mode == RecordingListAction.DELETE_ALL || mode == RecordingListAction.DELETE || mode == RecordingListAction.DELETE_OPERATION) {
                    return;
                }
                setMode(RecordingListAction.DELETE);
                recordingsViewModel.loadSeriesRecordings(recordingsViewModel.getSelection());
            });

            // Delete-all needs every rail fully loaded first. Rails still loading are waited for,
            // rails not yet complete are asked to load everything, and loadSeriesRecordings runs here
            // only when no rail had to be waited on; otherwise bindRailContent runs it once the
            // last rail completes.
            deleteAllContainer.setOnClickListener(view -> {
                if (mode == RecordingListAction.DELETE_ALL || mode == RecordingListAction.DELETE || mode == RecordingListAction.DELETE_OPERATION) {
                    return;
                }
                boolean loading = false;
                setMode(RecordingListAction.DELETE_ALL);
                List<? extends MyTvCategoryUI> myTvCategories = recordingsViewModel.getCategories().getValue();

                if (myTvCategories != null && !myTvCategories.isEmpty()) {
                    for (MyTvCategoryUI category : myTvCategories) {
                        // A rail already loading counts as pending, because its bindRailContent
                        // call continues the delete-all flow.
                        if (category.isLoadingContent) {
                            loading = true;

                        } else if (!category.isAllContentLoaded) {
                            // The flag is set before the full-load request so this loop and
                            // onRailScrolled don't ask for the same rail again.
                            category.isLoadingContent = true;
                            recordingsViewModel.requestCategory(category, true);
                            loading = true;
                        }
                    }
                }
                if (!loading) {
                    recordingsViewModel.loadSeriesRecordings(recordingsViewModel.getSelectedAssets());
                }
            });

        } else {
            editRecordingsButton.setVisibility(View.GONE);
        }

        // Done returns to LIST and clears the selection, except while a delete operation runs.
        doneButton.setOnClickListener(view -> {
            if (mode == RecordingListAction.DELETE_OPERATION) {
                return;
            }
            setMode(RecordingListAction.LIST);
            recordingsViewModel.clearSelection();
        });
    }

    /**
     * While in DELETE or DELETE_ALL, only EDIT or DELETE_OPERATION are accepted and any other mode
     * returns unchanged: DELETE to LIST is ignored, DELETE to EDIT from onDismissed goes through.
     * The first switch applies adapter, loading and drawer effects; the second sets control
     * visibility and records the mode. CLOSE has no effect in the first switch.
     */
    public final void setMode(RecordingListAction mode) {
        if ((this.mode == RecordingListAction.DELETE_ALL || this.mode == RecordingListAction.DELETE) && mode != RecordingListAction.EDIT && mode != RecordingListAction.DELETE_OPERATION) {
            return;
        }
        switch (mode) {
            case LIST:
                updateAdaptersEditState(false, false);
                break;

            case EDIT:
                refreshDeleteUi();
                updateAdaptersEditState(false, true);
                break;

            // Delete-all marks every item selected in every rail adapter, then falls through to
            // show the screen loading as DELETE does.
            case DELETE_ALL:
                updateAdaptersEditState(true, true);
                // falls through
            case DELETE:
                showScreenLoading();
                break;

            case SORT:
                // drawerLayout is set by onDrawerMenuLoaded, which is also the only place the sort
                // button gets its SORT listener.
                drawerLayout.openDrawer(Gravity.END);
                break;
        }

        switch (mode) {
            case LIST:
            case CLOSE:
                editRecordingsButton.setVisibility(View.VISIBLE);
                // Sort reappears only if onDrawerMenuLoaded enabled it.
                sortRecordingsButton.setVisibility(sortRecordingsButton.isEnabled() ? View.VISIBLE : View.GONE);

                deleteAllContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);

                this.mode = mode;
                break;

            case EDIT:
                editRecordingsButton.setVisibility(View.GONE);
                sortRecordingsButton.setVisibility(View.GONE);

                deleteAllContainer.setVisibility(View.VISIBLE);
                // The delete button needs at least one selected item; delete-all is always offered
                // in EDIT.
                deleteContainer.setVisibility(recordingsViewModel.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                doneButton.setVisibility(View.VISIBLE);

                this.mode = mode;
                break;

            case SORT:
                editRecordingsButton.setVisibility(View.GONE);
                sortRecordingsButton.setVisibility(View.GONE);

                deleteAllContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);

                this.mode = mode;
                break;

            // The delete modes change no visibility, so the controls shown by EDIT stay as they
            // are.
            case DELETE:
            case DELETE_ALL:
            case DELETE_OPERATION:
                this.mode = mode;
                break;
        }
    }

    /**
     * Pushes the selection flags to each rail's adapter and redraws it. Rails without an adapter
     * are skipped, and a NullPointerException is caught per rail so the loop still reaches the
     * remaining rails.
     */
    public final void updateAdaptersEditState(boolean allSelected, boolean isEdit) {
        for (Map.Entry<String, View> entry : railViews.entrySet()) {
            View rail = entry.getValue();
            try {

                CustomHorizontalRecyclerView recycler = rail.findViewById(R.id.rv_list);
                TabletRailAdapter adapter = (TabletRailAdapter) recycler.getAdapter();

                if (adapter != null) {
                    adapter.selectionMode = isEdit;
                    adapter.allSelected = allSelected;

                    adapter.notifyDataSetChanged();
                }
            } catch (NullPointerException npe) {
                npe.toString();
            }
        }
    }

    /**
     * Rebuilds rails in two passes. First it removes views whose key matches no new category; a
     * null list removes all. Then it inflates a fresh rail for every category, replaces any view
     * with the same key and requests the first page. With rails {A, B} and new list [B, C], A is
     * removed and B and C are rebuilt and requested.
     */
    public final void updateRails(List<? extends MyTvCategoryUI> railDataItems) {

        // remove any stale rail
        for (Iterator<Map.Entry<String, View>> iterator = railViews.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, View> entry = iterator.next();
            boolean stale = true;
            if (railDataItems != null) {
                for (MyTvCategoryUI railDataItem : railDataItems) {
                    if (entry.getKey().equals(railDataItem.getUniqueIdentifier())) {
                        stale = false;
                        break;
                    }
                }
            }
            if (stale) {
                loadingLayout.removeView(entry.getValue());
                iterator.remove();
            }
        }

        // (re)create required rails
        if (railDataItems != null) {

            for (MyTvCategoryUI currentRailData : railDataItems) {

                // Inflated without attaching to the parent; the rail is added to loadingLayout
                // explicitly further down, after the old same-key view is removed.
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

                View layout = inflater.inflate(R.layout.rail_list, getContentView(), false);

                TextView categoryTextView = layout.findViewById(R.id.tv_category);
                categoryTextView.setText(currentRailData.title);
                categoryTextView.setTag(currentRailData);

                ImageView arrowImageView = layout.findViewById(R.id.iv_category_arrow);
                arrowImageView.setTag(currentRailData);

                // Only clickable rails show the header arrow; neither branch gives the arrow a
                // click listener.
                if (RailViewUtils.isRailClickable(currentRailData)) {
                    app.util.MessageBuilder.applyHeaderState(categoryTextView, null, true, arrowImageView, View.VISIBLE);
                    arrowImageView.setOnClickListener(null);


                } else {
                    app.util.MessageBuilder.applyHeaderState(categoryTextView, null, false, arrowImageView, View.GONE);
                    arrowImageView.setOnClickListener(null);
                }

                // A new rail starts with its list hidden and its loading indicator shown;
                // bindRailContent swaps them when content arrives.
                layout.findViewById(R.id.rv_list).setVisibility(View.GONE);
                layout.findViewById(R.id.v_loading_list).setVisibility(View.VISIBLE);

                layout.findViewById(R.id.tv_error_msg).setVisibility(View.GONE);
                layout.findViewById(R.id.tv_error_icon).setVisibility(View.GONE);
                layout.findViewById(R.id.bv_retry_button).setVisibility(View.GONE);

                layout.findViewById(R.id.drl_loading).setVisibility(View.VISIBLE);

                loadingLayout.removeView(railViews.get(currentRailData.getUniqueIdentifier()));
                loadingLayout.addView(layout);
                railViews.put(currentRailData.getUniqueIdentifier(), layout);

                // A first-page request with full loading off; the page comes back through
                // getCategoryItems to onRailResultsUpdated.
                recordingsViewModel.requestCategory(currentRailData, false);
            }
        }
    }

    /**
     * Binds one result to a rail; categories that aren't MyTvCategoryUI and missing layouts are
     * ignored. Loaded content is appended or diffed in; an empty result shows a message only if
     * the rail has nothing yet; a failed load shows retry only in that same case. Every path
     * clears the loading flag, and delete-all may then continue.
     */
    public final void bindRailContent(CategoryUI category, View layout, boolean loaded, List<? extends Asset> content, boolean purge) {
        if (!(category instanceof MyTvCategoryUI)) {
            return;
        }
        if (layout == null) {
            return;
        }
        final MyTvCategoryUI railData = (MyTvCategoryUI) category;
        setRailLoading(false, layout);
        railData.isLoadingContent = false;
        if (loaded) {
            if (!content.isEmpty()) {
                int size = content.size();
                // Records whether more pages may follow, from the item count and the rail's limit;
                // it decides below whether the rail counts as complete.
                railData.paginated = RailViewUtils.shouldLoadMore(railData, size, RailViewUtils.getRailLimit(railData));


                LinearLayout railLoading = layout.findViewById(R.id.v_loading_list);
                railLoading.setVisibility(View.GONE);
                CustomHorizontalRecyclerView recycler = layout.findViewById(R.id.rv_list);
                // The manager is only used when the rail gets its first adapter.
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                RecyclerView.Adapter adapter = recycler.getAdapter();
                if (adapter != null) {
                    // A rail that already has items diffs in a merged result or appends a page; an
                    // empty rail resets its scroll and takes the items as its whole list.
                    if (railData.hasContent()) {
                        if (purge) {
                            ((TabletRailAdapter) adapter).updateItemsWithDiff(content);

                        } else {
                            ((TabletRailAdapter) adapter).addItems(content);
                        }
                    } else {
                        recycler.resetScrollPosition();
                        ((TabletRailAdapter) adapter).replaceItems(content);
                    }

                } else {
                    recycler.setVisibility(View.VISIBLE);
                    recycler.setHasFixedSize(false);
                    recycler.setLayoutManager(manager);

                    // A new adapter starts in selection mode only in EDIT.
                    TabletRailAdapter newAdapter = new TabletRailAdapter(getApplicationContext(), railData, content, recordingListener, true, new AssetDownloadStatusResponse(null));
                    newAdapter.mediaConfig = RailViewUtils.getRailType(railData);
                    recycler.setAdapter(newAdapter);

                    newAdapter.selectionMode = mode == RecordingListAction.EDIT;

                    if (railData.context != null) {
                        recycler.addOnScrollListener(new TabletRecordingsScrollListener(this, railData, layout));
                    }
                }
                editRecordingsButton.setEnabledAnimated(true, true);

                // A merged complete result, or a page needing no further loading, marks the rail
                // complete; otherwise scrolling may request more.
                railData.isAllContentLoaded = purge || !railData.paginated;
            } else {
                // An empty result leaves an already filled rail as it is. For an empty rail, a
                // merged result also clears the adapter and hides the progress before the empty
                // message is shown.
                if (!railData.hasContent()) {

                    if (purge) {
                        CustomHorizontalRecyclerView recycler = layout.findViewById(R.id.rv_list);
                        RecyclerView.Adapter adapter = recycler.getAdapter();
                        if (adapter instanceof TabletRailAdapter) {

                            ((TabletRailAdapter) adapter).items.clear();
                            ((TabletRailAdapter) adapter).assetKeys.clear();

                            adapter.notifyDataSetChanged();
                        }

                        LinearLayout railLoading = layout.findViewById(R.id.v_loading_list);

                        RelativeLayout mProgressLayout = layout.findViewById(R.id.drl_loading);
                        mProgressLayout.setVisibility(View.GONE);
                        railLoading.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.GONE);
                    }
                    showRailError(layout, AppUtils.getStringRes(R.string.rail_empty_result), null, false, null);

                }
                railData.isAllContentLoaded = true;
            }
        } else {
            // A failed load marks the rail complete anyway, so delete-all and scroll paging stop
            // waiting on it; retry re-requests the first page.
            if (!railData.hasContent()) {
                showRailError(layout, AppUtils.getStringRes(R.string.common_error_msg_loading_content), AppUtils.getStringRes(R.string.common_button_retry), false, () -> retryRailLoad(category));
            }
            ((MyTvCategoryUI) category).isAllContentLoaded = true;
        }

        // During delete-all, each delivered rail either keeps loading until complete or, when this
        // was the last incomplete rail, triggers loadSeriesRecordings on the selected assets. An empty
        // category list counts as all loaded.
        if (mode == RecordingListAction.DELETE_ALL) {
            // In delete-all, an incomplete rail asks for its next page at once instead of waiting
            // for scrolling.
            if (!category.isAllContentLoaded) {
                category.isLoadingContent = true;

                recordingsViewModel.requestCategory((MyTvCategoryUI) category, false);

            } else {
                // With three categories of which two are complete, checked ends false; the series
                // load runs when the third rail's result arrives.
                boolean checked = true;
                List<? extends MyTvCategoryUI> categories = recordingsViewModel.getCategories().getValue();

                if (categories != null && !categories.isEmpty()) {
                    for (MyTvCategoryUI model : categories) {
                        if (!model.isAllContentLoaded) {
                            checked = false;
                            break;
                        }
                    }
                }

                if (checked) {
                    recordingsViewModel.loadSeriesRecordings(recordingsViewModel.getSelectedAssets());
                }
            }
        }
    }

    /**
     * When done equals total, loading is turned off and an alert shown: the specific error text
     * when exactly one item was done with an error, otherwise the failed-all message. Otherwise a
     * partial-failure alert appears if done is above zero and everything is refreshed. With total
     * 3 and done 1, the partial alert shows and the rails refresh; with done 0, only the refresh
     * runs.
     */
    public final void showDeleteError(final RecordingsViewModel.Progress progress) {
        if (progress.total == progress.done) {
            recordingsViewModel.setLoading(false);
            //delete all failed
            if (progress.done == 1 && progress.error != null) {
                showAlert(
                        new Pair<>(
                                AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title),
                                IntentFactory.getErrorMessage(VodafoneTVLibApp.getContext(), progress.error, StringResourceIds.class, null))
                );

            } else {
                showAlert(new Pair<>(AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title), AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_failed_all_message)));
            }
        } else {
            if (progress.done > 0) {
                //delete some failed
                showAlert(new Pair<>(AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_error_title), AppUtils.getStringRes(R.string.mytv_recording_dialog_delete_failed_some_message)));
            }
            recordingsViewModel.refreshAll();
        }
    }

    /**
     * A running delete switches to DELETE_OPERATION, which setMode accepts from any mode; when it
     * ends, the selection is cleared and the list returns to LIST.
     */
    public final void onDeleteInProgress(boolean deleteInProgress) {
        if (deleteInProgress) {
            setMode(RecordingListAction.DELETE_OPERATION);

        } else {
            recordingsViewModel.clearSelection();
            setMode(RecordingListAction.LIST);
        }
    }


    /**
     * Shows a one-button alert that dismisses itself; commitAllowingStateLoss lets it be added
     * even after the activity state is saved. The edit button is re-enabled afterwards.
     */
    public final void showAlert(final Pair<String, String> strings) {

        final AlertDialogFragment alert = new AlertDialogFragment(
                strings.first, strings.second,
                Collections.singletonList(R.string.common_button_close),
                v -> AlertDialogFragment.dismissIfShowing(getSupportFragmentManager()),
                null);

        getSupportFragmentManager().beginTransaction().add(alert, "AppAlertDialog").commitAllowingStateLoss();
        editRecordingsButton.setEnabledAnimated(true, true);
    }

    /**
     * Hides the screen loading started by DELETE or DELETE_ALL; the delete-all dialog opens only
     * in DELETE_ALL, any other mode gets the plain delete dialog.
     */
    public void onDeleteSelectionReady(Pair<List<Asset>, Map<String, SeriesRecording>> selection) {
        hideScreenLoading();
        if (mode == RecordingListAction.DELETE_ALL) {
            showDeleteDialog(RecordingsDeleteDialog.DeleteMode.DELETE_ALL, selection.first, selection.second);

        } else {
            showDeleteDialog(RecordingsDeleteDialog.DeleteMode.DELETE, selection.first, selection.second);
        }
    }


    /**
     * The activity is passed as the dialog's listener, so choices come back through
     * deleteRecording, deleteAssets, deleteSeries, deleteEpisodeGroups and selectSingleEpisodes.
     */
    public final void showDeleteDialog(RecordingsDeleteDialog.DeleteMode mode, List<Asset> assets, Map<String, SeriesRecording> series) {
        RecordingsDeleteDialog dialog = new RecordingsDeleteDialog<>(MyTvViewModel.class, mode, null, assets, null, null, series, false, false, selectedScreen, this);
        getSupportFragmentManager().beginTransaction().add(dialog, "AppAlertDialog").commitAllowingStateLoss();
    }

    /**
     * The cast holds because bindRailContent only builds this retry for MyTvCategoryUI categories.
     */
    public void retryRailLoad(CategoryUI category) {
        recordingsViewModel.requestCategory((MyTvCategoryUI) category, false);
    }

    /**
     * Empties the list as it reads it. Any entry with success set, for example [failed,
     * succeeded], flags loading and refreshes all rails; null entries are skipped.
     */
    public void handleDeleteResults(List<RecordingsViewModel.Progress> resultsList) {
        if (resultsList != null) {

            boolean shouldRefresh = false;

            for (Iterator<RecordingsViewModel.Progress> iterator = resultsList.iterator(); iterator.hasNext(); ) {
                RecordingsViewModel.Progress progress = iterator.next();
                if (!shouldRefresh) {
                    shouldRefresh = progress != null && progress.success;
                }
                iterator.remove();
            }
            if (shouldRefresh) {
                recordingsViewModel.setLoading(true);
                recordingsViewModel.refreshAll();
            }
        }
    }

    /**
     * Labels are updated only when a tab is known. The badge shows counts 0 to 9 in the plain
     * view, 10 to 99 in the rounded view and "99+" above that: 12 shows rounded "12", 150 shows
     * "99+", and 0 shows "0" with the delete container hidden.
     */
    public void refreshDeleteUi() {

        if (selectedScreen != null) {
            final CategoryActivity.CategoryGrouping tab = selectedScreen.tab;
            if (tab == CategoryActivity.CategoryGrouping.SCHEDULED) {

                // Cancel
                deleteLabel.setText(AppUtils.getStringRes(R.string.common_button_text_cancel));
                deleteAllLabel.setText(AppUtils.getStringRes(R.string.common_button_text_cancel_all));

            } else {
                // Delete
                deleteLabel.setText(AppUtils.getStringRes(R.string.mytv_category_recordings_delete));
                deleteAllLabel.setText(AppUtils.getStringRes(R.string.mytv_category_recordings_delete_all));
            }

        }
        int count = recordingsViewModel.getItemCount();

        if (count > 9) {
            deleteCountText.setVisibility(View.GONE);
            deleteCountRoundedText.setVisibility(View.VISIBLE);
            if (count > 99) {
                deleteCountRoundedText.setText("99+");

            } else {
                deleteCountRoundedText.setText(String.valueOf(count));
            }

        } else {
            deleteCountText.setText(String.valueOf(count));

            deleteCountRoundedText.setVisibility(View.GONE);
            deleteCountText.setVisibility(View.VISIBLE);
        }
        deleteContainer.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
    }



    @Override
    public void refreshContent() {
        // Sets the default delete wording first; refreshDeleteUi then applies any
        // scheduled-tab cancel labels.
        deleteLabel.setText(AppUtils.getStringRes(R.string.mytv_category_recordings_delete));
        deleteAllLabel.setText(AppUtils.getStringRes(R.string.mytv_category_recordings_delete_all));
        doneButton.setText(AppUtils.getStringRes(R.string.mytv_category_recordings_done));
        refreshDeleteUi();
    }

    /**
     * CLOSE restores the list controls through setMode, then closes the drawer opened for sorting,
     * which onDrawerMenuLoaded must have set.
     */
    @Override
    public void close() {
        setMode(RecordingListAction.CLOSE);
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Each delete callback flags loading on the list view model before handing the work to
     * recordingsDataViewModel, whose results return through getResult and resultsList.
     */
    @Override
    public void deleteRecording(Recording recording) {
        recordingsViewModel.setLoading(true);
        recordingsDataViewModel.addRecording(recording);
    }

    @Override
    public void deleteAssets(List<Asset> assets, List<SeriesRecording> series) {
        recordingsViewModel.setLoading(true);
        // Whether the current rail is a scheduled one is passed along with the chosen assets and
        // series.
        recordingsDataViewModel.addRecordings(recordingsViewModel.isScheduledRail(), assets, series);
    }

    @Override
    public void deleteSeries(SeriesRecording series) {
        recordingsViewModel.setLoading(true);
        recordingsDataViewModel.addSeries(recordingsViewModel.isScheduledRail(), series);
    }

    @Override
    public void deleteEpisodeGroups(SeriesRecording series, List<List<Asset>> groups) {
        recordingsViewModel.setLoading(true);
        recordingsDataViewModel.fetchSeriesStatus(series, groups);
    }

    /**
     * An episode starting in the future opens a list limited to Scheduled recordings; otherwise
     * the list covers Ongoing and Completed ones.
     */
    @Override
    public void selectSingleEpisodes(Asset asset, SeriesRecording series) {

        RecordingsDeleteListDialog listDialog = AssetRules.isStartInFuture(asset) ? new RecordingsDeleteListDialog(asset, series, Collections.singletonList(RecordingStatus.Scheduled), selectedScreen, this) :
                new RecordingsDeleteListDialog(asset, series, Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Completed), selectedScreen, this);


        listDialog.show(getSupportFragmentManager(), "DeleteRecordingsAlertDialog");

    }

    /**
     * Null states are ignored. Every state except AVAILABLE disables the edit button, which
     * bindRailContent enables again once a rail gets content; ERROR's retry reloads the selected
     * section.
     */
    public final void onLoadStateChanged(RailViewUtils.ScreenState state) {
        if (state != null) {
            switch (state) {
                case LOADING:
                    messageLayout.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    showScreenLoading();
                    editRecordingsButton.setEnabledAnimated(false, true);
                    break;

                case AVAILABLE:
                    hideScreenLoading();
                    messageLayout.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;

                case NO_DATA:
                    hideScreenLoading();
                    showScreenError(AppUtils.getStringRes(R.string.rail_empty_result), null, null);

                    editRecordingsButton.setEnabledAnimated(false, true);
                    break;

                case ERROR:
                    showScreenError(AppUtils.getStringRes(R.string.common_error_msg_loading_content), AppUtils.getStringRes(R.string.common_button_retry), () -> recordingsViewModel.reloadSelectedSection());
                    hideScreenLoading();
                    editRecordingsButton.setEnabledAnimated(false, true);
            }

        }
    }

}
