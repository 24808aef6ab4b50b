/*
 * Shows a series' seasons as groups of an ExpandableListView with their episodes as children, and
 * reports episode picks, back requests and, on phones, a tapped season's offset below the toolbar
 * to the hosting activity's SeriesListener. Group expand and collapse listeners track
 * selectedSeasonIndex and, when autofit is on, resize the list from fixed row heights. EventBus
 * handlers keep downloads in step: download-state events add or remove downloaded copies for this
 * series and call rebuildEpisodeList, which starts a status query with pendingItems, and a status
 * reply whose message is in pendingItems is handed to a StatusLoader.
 */
package app.programme.info;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Season;

import app.analytics.tracking.DorsafenUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.badge.BadgeHelper;
import app.login.ui.BaseFragment;
import app.model.FlagHolder;
import app.network.result.DownloadState2;
import app.programme.seasons.ProgrammeEpisodesAdapter;
import app.ui.scroll.series.SeriesListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SeasonEpisodeListFragment extends BaseFragment {
    /**
     * Shared by the close icon and the dismiss zone set up in onCreateView.
     */
    public final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            seasonListener.onBack();
        }
    };

    /**
     * Reports the season, the child index and the asset, then closes; returning false leaves the
     * click unhandled, so the list still applies its default child-click handling.
     */
    public final ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (seasonListener != null && episodesAdapter != null) {
                seasonListener.onAssetSelected(episodesAdapter.getGroup(groupPosition), childPosition, episodesAdapter.getChild(groupPosition, childPosition));
                seasonListener.onBack();
            }
            return false;
        }
    };
    public TextView allEpisodesLabel;
    public ExpandableListView episodesList;
    public ProgrammeEpisodesAdapter episodesAdapter;
    /**
     * Last seen state per download asset id, used by syncSeasonList to tell a new asset from a
     * changed or repeated one.
     */
    public Map<String, f.l.e.drm.download.DownloadState2> downloadStates = new HashMap<>();
    /**
     * Read from the arguments in onActivityCreated; while it is empty, syncSeasonList ignores
     * every download event.
     */
    public String seriesId;

    // Stores the selected season and episode, in case they are updated through the UI
    public int selectedEpisodeIndex = -1;
    /**
     * -1 means no season is expanded; the expand listener sets it and the collapse listener resets
     * it.
     */
    public int selectedSeasonIndex = -1;

    // Listeners
    public SeriesListener seasonListener;
    /**
     * When true, updateListHeight sizes the list to its rows instead of leaving its layout height
     * alone.
     */
    public boolean autofitContent = false;

    // Sizes for autofitting the list
    public int seasonItemHeight;
    /**
     * Pixel heights read from dimension resources in onActivityCreated; they stay zero until then.
     */
    public int episodeItemHeight;

    // Allow access to views in order to calculate position when opening a season
    public View toolbarView;

    // Always allows selecting the expanded group
    public final boolean isExpandAllowed() {
        return true;
    }

    // Loading while the download-status query for the listed episodes is still out
    public boolean getLoading() {
        return !pendingItems.isEmpty();
    }

    // Detect when a new group is clicked to expand it and collapse the others
    public ExpandableListView.OnGroupClickListener toggleGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(final ExpandableListView parent, View v, final int groupPosition, long id) {
            // Group that was expanded before this click, or -1 when none was.
            int aux = selectedSeasonIndex;

            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                if (aux != -1) {
                    // Collapsing fires groupCollapseListener, which resets selectedSeasonIndex and
                    // shrinks the list; the expandGroup call that follows fires
                    // groupExpandListener, which sets the index to the new group and grows the
                    // list again.
                    parent.collapseGroup(aux); // Collapse the other group
                }
                // Expand new group
                parent.expandGroup(groupPosition);

                // Calculate visible position of the group and pass it to the interface
                episodesList.post(new Runnable() {
                    @Override
                    public void run() {
                        // getChildAt takes a position among the visible rows, so the group's flat
                        // position is turned into a visible-row index first.
                        int flatPosition = episodesList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
                        View groupView = episodesList.getChildAt(flatPosition - episodesList.getFirstVisiblePosition());
                        int[] location = new int[2];
                        groupView.getLocationOnScreen(location);

                        Rect r = new Rect();
                        toolbarView.getGlobalVisibleRect(r);

                        // Turns the screen position into an offset below the toolbar, e.g. a group
                        // row whose top is at 400 px under a toolbar ending at 150 px reports 250.
                        location[1] -= r.bottom;

                        seasonListener.onIndexChanged(location[1]);
                    }
                });
            }

            // Returning true marks the click as handled, so ExpandableListView does not toggle the
            // group a second time after this listener has done it.
            return true;
        }
    };

    public final ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            // With autofit on, the list shrinks to the season rows alone.
            selectedSeasonIndex = -1;
            updateListHeight(SeasonEpisodeListFragment.this, false, groupPosition);
        }
    };

    public final ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            int previousSelectedGroup = selectedSeasonIndex;
            selectedSeasonIndex = groupPosition;

            updateListHeight(SeasonEpisodeListFragment.this, true, groupPosition);
            // On tablets, setSelectedGroup moves the list's selection to the group just expanded.
            if (DorsafenUtils.isTablet() && isExpandAllowed()) {
                episodesList.setSelectedGroup(groupPosition);
            }
        }
    };

    /**
     * Tablet variant: the same toggle, but it compares against the current index instead of -1 and
     * reports no screen position.
     */
    public ExpandableListView.OnGroupClickListener singleExpandClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(final ExpandableListView parent, View v, final int groupPosition, long id) {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                if (groupPosition != selectedSeasonIndex) {
                    parent.collapseGroup(selectedSeasonIndex); // Collapse the other group
                }
                // Expand new group
                parent.expandGroup(groupPosition);
            }

            return true;
        }
    };

    /**
     * Does nothing unless autofitContent is set. Example: 3 seasons at 60 px, an expanded season
     * of 5 episodes at 80 px and 2 px dividers give 180 + 400 + (5 + 3) * 2 = 596 px.
     */
    public static void updateListHeight(SeasonEpisodeListFragment inst, boolean isExpanded, int groupPosition) {
        if (inst.autofitContent) {
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) inst.episodesList.getLayoutParams();

            if (isExpanded) {
                int numberSeasonItems = inst.episodesAdapter.getGroupCount();
                int numberEpisodes = inst.episodesAdapter.getChildrenCount(groupPosition);
                int seasonsHeight = numberSeasonItems * inst.seasonItemHeight;
                int listHeight = seasonsHeight + numberEpisodes * inst.episodeItemHeight;
                // One divider is counted per visible row, season or episode.
                listHeight += (numberEpisodes + numberSeasonItems) * inst.episodesList.getDividerHeight();
                listParams.height = listHeight;
            } else { // Set list height to height of all the seasons
                // The collapsed height counts no dividers: 3 seasons at 60 px give 180 px.
                listParams.height = inst.episodesAdapter.getGroupCount() * inst.seasonItemHeight;
            }
            inst.episodesList.setLayoutParams(listParams);
        }
    }

    @Override
    public void refreshUi() {
        setTextResource(allEpisodesLabel, R.string.programme_information_text_available_episodes);
    }

    /**
     * Returns early before onCreateView has built the adapter and for assets with no internalId;
     * it does not notify the adapter, so callers follow it with rebuildEpisodeList.
     */
    public void addDownloadedEpisode(DownloadAsset asset) {
        if (episodesAdapter == null || TextUtils.isEmpty(asset.internalId)) {
            return;
        }

        for (Season season : episodesAdapter.seasons) {
            // List of episodes
            List<List<Asset>> episodesLists = season.seasonEpisodes;
            if (episodesLists == null) {
                continue;
            }
            for (List<Asset> list : episodesLists) {
                // A download is appended to every episode list whose first asset has the same
                // internalId, so the episode stays first with its downloads after it; with no
                // match the asset is not added.
                if (!list.isEmpty() && asset.internalId.equals(list.get(0).internalId)) {
                    list.add(asset);
                }
            }
        }
    }

    /**
     * Flattens every non-empty episode list of every season, appended downloads included, into one
     * list; does nothing before the adapter exists.
     */
    public void rebuildEpisodeList() {
        if (episodesAdapter != null) {
            List<Asset> episodeList = new ArrayList<>();
            List<Season> seasons = episodesAdapter.seasons;
            if (seasons != null) {
                for (Season season : seasons) {
                    List<List<Asset>> episodesLists = season.seasonEpisodes;
                    if (episodesLists != null) {
                        for (List<Asset> list : episodesLists) {
                            if (!list.isEmpty()) {
                                episodeList.addAll(list);
                            }
                        }
                    }
                }
            }
            // pendingItems goes along with the assets; a reply is later matched against it in
            // onEventMainThread(AssetDownloadStatusResponse).
            BadgeHelper.runDefaultStatusQuery(episodeList, pendingItems);
        }
    }

    /**
     * Removes every DownloadAsset whose download asset id equals the given one, across all
     * seasons, and returns true if at least one was removed; entries whose id is null are kept.
     */
    public boolean removeDownloadedEpisode(DownloadAsset asset) {
        boolean changed = false;
        if (episodesAdapter != null && episodesAdapter.seasons != null) {
            List<Season> seasons = episodesAdapter.seasons;
            for (Season s : seasons) {
                if (s.seasonEpisodes != null && !s.seasonEpisodes.isEmpty()) {
                    for (List<Asset> l : s.seasonEpisodes) {
                        // Removing through the iterator deletes entries while iterating without a
                        // ConcurrentModificationException.
                        for (Iterator<Asset> it = l.iterator(); it.hasNext(); ) {
                            Asset a = it.next();
                            if (a instanceof DownloadAsset) {
                                DownloadAsset da = (DownloadAsset) a;
                                if (da.getDownloadAssetId() != null) {
                                    if (da.getDownloadAssetId().equals(asset.getDownloadAssetId())) {
                                        it.remove();
                                        changed = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Select the episode with the provided number in the season with the provided number. !The episode is 0-based, ie,
     * if you want to select the fourth episode of the season, you have to pass it 3. Update the adapter so it marks the
     * episode as playing
     *
     * @param episode    Index of the episode to be marked as playing
     * @param season     Season that has the episode to be marked as playing
     * @param adapterRef Reference handed to the adapter together with the selection
     */
    public void selectEpisode(Season season, int episode, int adapterRef) {
        // A null season or an episode of -1 leaves the list and adapter untouched.
        if (season != null && episode != -1) {
            // Stays 0 when no group has the same seasonNumber, so the first season is selected
            // instead.
            int seasonPosition = 0;

            // Find the position of the season in the adapter
            if (episodesAdapter != null) {
                for (int i = 0; i < episodesAdapter.getGroupCount(); i++) {
                    Season s = episodesAdapter.getGroup(i);
                    if (season.seasonNumber == s.seasonNumber) {
                        seasonPosition = i;
                        break;
                    }
                }
            }

            selectedSeasonIndex = seasonPosition;
            selectedEpisodeIndex = episode;

            // Scroll episodes list to default position
            episodesList.expandGroup(seasonPosition);
            episodesList.setSelectedChild(selectedSeasonIndex, selectedEpisodeIndex, true);

            // Highlight the selected item
            episodesAdapter.selectedGroup = selectedSeasonIndex;
            episodesAdapter.selectedChild = selectedEpisodeIndex;
            // adapterRef is stored in the adapter's progress field alongside the highlighted group
            // and child.
            episodesAdapter.progress = adapterRef;
            // Redraws the rows so the new highlight shows.
            episodesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after onCreateView, so any group expanded before it is sized with zero row heights.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            autofitContent = bundle.getBoolean("com.calmetra.vodafonetv.bundle.arg.AUTOFIT_CONTENT", false);
            seriesId = bundle.getString("com.calmetra.vodafonetv.bundle.arg.SERIES_ID", null);
        }
        // getDimensionPixelSize rounds the dimension to whole pixels.
        seasonItemHeight = getResources().getDimensionPixelSize(R.dimen.programme_information_episodes_list_season_height);
        episodeItemHeight = getResources().getDimensionPixelSize(R.dimen.programme_information_episodes_list_episode_height);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement SeriesListener leaves seasonListener null; the
        // ClassCastException is swallowed.
        try {
            seasonListener = (SeriesListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.programme_information_season_episode_list_fragment, container, false);

        // Close Button
        ImageView close = view.findViewById(R.id.iv_icon_close);
        // The close icon and the dismiss zone are optional; a layout without them simply gets no
        // listener.
        if (close != null) {
            close.setOnClickListener(closeClickListener);
        }

        // Season label
        allEpisodesLabel = view.findViewById(R.id.tv_all_episodes);

        // Dismiss zone (rest of the screen)
        View dismissZone = view.findViewById(R.id.v_dismiss_episode_list);
        if (dismissZone != null) {
            dismissZone.setOnClickListener(closeClickListener);
        }

        // Find toolbar and store a reference
        toolbarView = getActivity().findViewById(R.id.toolbar);

        episodesList = ExpandableListView.class.cast(view.findViewById(R.id.el_seasons));
        // A fresh adapter replaces any earlier one each time the view is created.
        episodesAdapter = new ProgrammeEpisodesAdapter(getActivity());
        episodesList.setAdapter(episodesAdapter);
        episodesList.setOnGroupCollapseListener(groupCollapseListener);
        episodesList.setOnGroupExpandListener(groupExpandListener);
        episodesList.setOnChildClickListener(childClickListener);

        // Tablets get the listener without position reporting; phones get the one that reports the
        // expanded group's offset below the toolbar.
        if (DorsafenUtils.isTablet()) {
            episodesList.setOnGroupClickListener(singleExpandClickListener);
        } else {
            episodesList.setOnGroupClickListener(toggleGroupClickListener);
        }
        episodesList.setGroupIndicator(null); // Hide the default group indicator

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadState2 task) {
        if (task != null && task.asset != null) {
            task.asset.getDownloadAssetId();
            task.asset.getState();
            if (task.asset != null) {
                // Check if asset was added
                DownloadAsset asset = task.asset;
                // Routed through syncSeasonList, which decides whether the event adds, removes or
                // only refreshes episodes.
                syncSeasonList(asset);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder task) {
        rebuildEpisodeList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AssetDownloadStatusResponse response) {
        // The message is removed from pendingItems whether or not the reply succeeded, so a failed
        // reply still ends loading; unknown messages are ignored.
        if (pendingItems.remove(response.message)) {
            if (response.success && response.assetResults != null) {
                if (episodesAdapter != null && episodesAdapter.seasons != null && !episodesAdapter.seasons.isEmpty()) {
                    // A new StatusLoader applies the reply to the adapter's current seasons, only
                    // when there is at least one season.
                    new ProgrammeEpisodesAdapter.StatusLoader(episodesAdapter, episodesAdapter.seasons).execute(response);
                }
            }
        }
    }

    /**
     * Keeps the season list in sync with the download state of the assets of this series: removed assets are taken
     * out, changed states trigger a rebuild and new assets of the series are added.
     */
    private synchronized void syncSeasonList(DownloadAsset task) {
        // Synchronized on the fragment, so two calls cannot update downloadStates at the same
        // time.
        if (!TextUtils.isEmpty(seriesId)) {
            String downloadAssetId = task.getDownloadAssetId();
            // Example for asset a of this series: first seen in state X it is stored, added and
            // rebuilt; X again does nothing; state Y is stored and rebuilt; Removed drops a and
            // rebuilds only if a copy was taken out.
            if (task.getState() == f.l.e.drm.download.DownloadState2.Removed) {
                downloadStates.remove(downloadAssetId);
                if (removeDownloadedEpisode(task)) {
                    rebuildEpisodeList();
                }
            } else {
                // Known asset: rebuild only when its state changed
                if (downloadStates.containsKey(downloadAssetId)) {
                    if (downloadStates.get(downloadAssetId) != task.getState()) {
                        downloadStates.put(downloadAssetId, task.getState());
                        rebuildEpisodeList();
                    }
                } else {
                    // An asset of another series, or one with a null seriesId, is not recorded, so
                    // every later non-removed event for it is checked here again.
                    if (seriesId.equals(task.seriesId)) {

                        // New asset of this series
                        downloadStates.put(task.getDownloadAssetId(), task.getState());
                        addDownloadedEpisode(task);
                        rebuildEpisodeList();
                    }
                }
            }
        }
    }
}
