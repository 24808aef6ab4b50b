/*
 * Backs an expandable list whose groups are seasons and whose children are episode slots, each
 * slot being a list of assets of which only the first is shown. getChildView draws the label and
 * title, highlights the slot picked by selectedGroup and selectedChild, and posts a badge update
 * that reads episodeStatuses and episodeIndexes. StatusLoader fills those two maps off the main
 * thread from a download-status response, then stores them on the adapter and calls
 * notifyDataSetChanged so every visible row is bound again. The seasons list and the selection
 * fields are set from outside and are read on each bind.
 */
package app.programme.seasons;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.customfont.CustomBadge;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.Season;

import app.badge.BadgeHelper;
import app.badge.RailViewUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.model2.ProgramAttributes;
import app.model2.RecordingStatus;
import app.model2.RecordingType;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of seasons, each holding its episodes.
 */
public class ProgrammeEpisodesAdapter extends BaseExpandableListAdapter {

    public final Context context;
    public LayoutInflater inflater;
    /**
     * Each season's seasonEpisodes is a list of slots, and each slot is a list of assets; null
     * makes the adapter report zero groups.
     */
    public List<Season> seasons;

    /**
     * selectedGroup and selectedChild together mark the one highlighted row, matched by position.
     */
    public int selectedGroup;
    public int selectedChild;
    /**
     * Progress for the highlighted row; the bar is hidden when it is -1 or 0.
     */
    public int progress;
    /**
     * Badge lists keyed by the internalId of each slot's first asset; null until StatusLoader
     * delivers, and rows draw no badges until then.
     */
    public Map<String, List<BadgeHelper.BadgeType>> episodeStatuses;
    /**
     * Values keyed by DorsafenUtils.getAssetKey, taken from response.assetProgress and passed as
     * the progress argument when badges are posted.
     */
    public Map<String, Integer> episodeIndexes;

    public ProgrammeEpisodesAdapter(Context context) {

        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public Asset getChild(int groupPosition, int childPosition) {

        Asset first = null;

        if (seasons != null && seasons.get(groupPosition) != null && seasons.get(groupPosition).seasonEpisodes != null) {
            List<List<Asset>> seasonDictionary = seasons.get(groupPosition).seasonEpisodes;
            if (seasonDictionary.size() > childPosition) {
                List<Asset> assets = seasonDictionary.get(childPosition);
                if (!assets.isEmpty()) {
                    first = assets.get(0);
                }
            }
        }

        return first;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    /**
     * Get season
     */
    public Season getGroup(int seasonIndex) {

        return seasons != null ? seasons.get(seasonIndex) : null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView,
                             ViewGroup parent) {
        EpisodeViewHolder viewHolder;
        // The holder is inflated and stored as the tag only once per row view; later binds reuse
        // it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.programme_information_episode_item, parent, false);
            viewHolder = new EpisodeViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (EpisodeViewHolder) convertView.getTag();
        }

        // episodes
        final Season season = getGroup(groupPosition);
        // A null episode clears any recycled row's text.
        final Asset episode = getChild(groupPosition, childPosition);

        if (season != null && episode != null) {

            final CharSequence text = AppUtils.getEpisodeLabel(episode);

            // An empty episode label collapses its view so the title is not offset by a blank
            // line.
            if (!TextUtils.isEmpty(text)) {
                viewHolder.seasonEpisodeText.setText(text);
                viewHolder.seasonEpisodeText.setVisibility(View.VISIBLE);

            } else {
                viewHolder.seasonEpisodeText.setVisibility(View.GONE);
            }
            viewHolder.titleText.setText(RailViewUtils.getAssetDisplayText(episode, context, true));
        } else {
            viewHolder.seasonEpisodeText.setVisibility(View.GONE);
            viewHolder.titleText.setText(null);
        }

        // is selected
        if (selectedGroup == groupPosition && selectedChild == childPosition) {

            // A value of 0 or -1 means there is nothing to show, so only a positive saved position
            // reveals the bar.
            if (progress != -1 && progress != 0) {
                viewHolder.progressBar.setProgress(progress);
                viewHolder.progressBar.setVisibility(View.VISIBLE);

            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
            }
            viewHolder.whiteBar.setVisibility(View.VISIBLE);
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.primary_color1));

        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
            viewHolder.whiteBar.setVisibility(View.GONE);
        }

        // The holder is copied to an effectively final local so the posted runnable can capture
        // it.
        EpisodeViewHolder finalViewHolder = viewHolder;

        // Badge drawing is queued on the row's own message queue and runs after this bind returns,
        // using the episode captured now.
        viewHolder.contentRoot.post(new Runnable() {
            @Override
            public void run() {

                // Nothing is drawn before StatusLoader has delivered or for an episode without an
                // internalId.
                if (episodeStatuses != null && episode != null && episode.internalId != null) {

                    final String key = DorsafenUtils.getAssetKey(episode);
                    // Defaults to -1 when the progress map has no entry for this episode's key.
                    int progress = -1;

                    if (episodeIndexes != null && episodeIndexes.get(key) != null) {
                        progress = episodeIndexes.get(key);
                    }
                    // Statuses are looked up by internalId, the same key StatusLoader used in
                    // map.put.
                    BadgeHelper.postBadgesToView(finalViewHolder.contentRoot, episodeStatuses.get(episode.internalId), progress);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return seasons != null && seasons.get(groupPosition) != null && seasons.get(groupPosition).seasonEpisodes != null
                ? seasons.get(groupPosition).seasonEpisodes.size()
                : 0;
    }

    @Override
    public int getGroupCount() {

        return seasons != null ? seasons.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Every child is selectable so taps reach the list's child-click listener.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        SeasonViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.programme_information_season_item, parent, false);
            viewHolder = new SeasonViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SeasonViewHolder) convertView.getTag();
        }

        Season season = getGroup(groupPosition);
        // With a null season the title is left untouched, so a recycled row keeps its earlier
        // text.
        if (season != null) {
            viewHolder.seasonTitle.setText(AppUtils.getSeasonLabel(season.seasonNumber));
        }

        // season arrow
        int icon = isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down;
        // The arrow follows the expanded state that the list passes in on each bind.
        viewHolder.arrowIcon.setImageResource(icon);

        return convertView;
    }

    public class SeasonViewHolder {

        public TextView seasonTitle;
        public ImageView arrowIcon;

        public SeasonViewHolder(View convertView) {

            seasonTitle = (TextView) convertView.findViewById(R.id.tv_season);
            arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow_icon);
        }
    }

    public class EpisodeViewHolder {

        public TextView seasonEpisodeText;
        public TextView titleText;
        public ProgressBar progressBar;
        public View whiteBar;
        public RelativeLayout contentRoot;

        public EpisodeViewHolder(View convertView) {

            seasonEpisodeText = TextView.class.cast(convertView.findViewById(R.id.tv_season_episode));
            titleText = TextView.class.cast(convertView.findViewById(R.id.tv_episode_title));
            progressBar = ProgressBar.class.cast(convertView.findViewById(R.id.pb_progress));
            whiteBar = convertView.findViewById(R.id.v_white_bar);
            contentRoot = RelativeLayout.class.cast(convertView.findViewById(R.id.content_root_view));
            CustomBadge first = CustomBadge.class.cast(convertView.findViewById(R.id.first_badge));
            CustomBadge second = CustomBadge.class.cast(convertView.findViewById(R.id.second_badge));
        }
    }

    /**
     * Raw AsyncTask: execute must be given an AssetDownloadStatusResponse as the first parameter.
     * The adapter is held weakly so a pending task does not keep it alive.
     */
    public static class StatusLoader extends AsyncTask {

        public WeakReference<ProgrammeEpisodesAdapter> adapterRef;

        /**
         * The seasons to evaluate are captured at construction and read in the background, so the
         * snapshot used may differ from the adapter's current list.
         */
        public List<Season> seasons;

        public StatusLoader(ProgrammeEpisodesAdapter programmeEpisodesAdapter, List<Season> seasons) {

            this.adapterRef = new WeakReference<>(programmeEpisodesAdapter);

            this.seasons = seasons;
        }

        @Override
        public Object doInBackground(Object[] params) {

            // Any other parameter type fails this cast with a ClassCastException.
            AssetDownloadStatusResponse response = (AssetDownloadStatusResponse) params[0];

            Map<String, List<BadgeHelper.BadgeType>> map = new HashMap<>();

            Map<String, Integer> idx = new HashMap<>();

            // When seasons or the response is missing or empty, both maps are returned empty and
            // the adapter's badges and progress are cleared on delivery.
            if (seasons != null && !seasons.isEmpty() && response != null && !response.assetResults.isEmpty()) {

                for (Season s : seasons) {

                    if (s.seasonEpisodes != null && !s.seasonEpisodes.isEmpty()) {

                        for (List<Asset> l : s.seasonEpisodes) {

                            if (!l.isEmpty()) {

                                // Key under which getChildView later finds this slot's badges.
                                String id = l.get(0).internalId;

                                // Rows of badge types in priority order; each row can contribute
                                // at most one badge.
                                BadgeHelper.BadgeType[][] priorities = BadgeHelper.RULES_WITH_AVAILABLE_TO_PURCHASE;

                                List<BadgeHelper.BadgeType> badges = new ArrayList<>();

                                // Computed once per slot for the series-scheduled check further
                                // down.
                                boolean containsScheduledRecording = DorsafenUtils.hasRecordingMatchingRule(l, RecordingStatus.Scheduled);

                                // each priority row contributes its first matching badge, up to three badges in total
                                for (BadgeHelper.BadgeType[] priority : priorities) {

                                    // Collects the candidate found for the current priority row.
                                    List<BadgeHelper.BadgeType> possibleBadges = new ArrayList<>();

                                    for (BadgeHelper.BadgeType p : priority) {

                                        // Catch-up applies if any asset in the slot passes
                                        // AssetRules.hasNoRestrictions with true.
                                        if (p == BadgeHelper.BadgeType.CATCH_UP) {

                                            boolean availableCatchup = false;

                                            for (Asset a : l) {

                                                // check if any episode has a catchup applicable
                                                if (AssetRules.hasNoRestrictions(a, true)) {

                                                    availableCatchup = true;

                                                    break;
                                                }
                                            }

                                            if (availableCatchup) {
                                                possibleBadges.add(BadgeHelper.BadgeType.CATCH_UP);
                                            }

                                        } else if (p == BadgeHelper.BadgeType.EXPIRING) {

                                            boolean expiring = false;

                                            for (Asset a : l) {

                                                ProgramAttributes attr = response.getAssetResults(a);

                                                // By operator precedence this reads as (attributes
                                                // present with an expiring purchase) OR an expiry
                                                // badge on the asset, so the second test runs even
                                                // when attr is null.
                                                if (attr != null && attr.getExpiringPurchase() != null
                                                        || BadgeHelper.expiryBadge(a) != null) {

                                                    expiring = true;

                                                    break;
                                                }
                                            }

                                            if (expiring) {
                                                possibleBadges.add(BadgeHelper.BadgeType.EXPIRING);
                                            }

                                        } else if (p == BadgeHelper.BadgeType.PARENTAL_LOCKING) {

                                            // Parental locking is judged over the whole slot at
                                            // once rather than per asset.
                                            BadgeHelper.BadgeType badgeAux = BadgeHelper.parentalLockState(l);

                                            if (badgeAux != null) {

                                                possibleBadges.add(badgeAux);
                                            }

                                        } else {

                                            // Remaining types walk the slot's assets until one of
                                            // them resolves a badge.
                                            BadgeHelper.BadgeType badge = null;

                                            for (Asset a : l) {

                                                ProgramAttributes attr = response.getAssetResults(a);

                                                if (attr == null) {

                                                    // Missing attributes are replaced by an empty
                                                    // ProgramAttributes so the resolvers always receive
                                                    // a non-null object.
                                                    attr = new ProgramAttributes();
                                                }

                                                int ordinal = p.ordinal();

                                                // Types with ordinal 2 or 3 take the Program-only
                                                // branch below; all others resolve directly.
                                                if (ordinal != 2 && ordinal != 3) {

                                                    badge = BadgeHelper.resolveBadgeType(attr, a, p, null);

                                                } else if (a instanceof Program) {

                                                    boolean isInFuture = AssetRules.isInFuture(((Program) a).startDate);

                                                    final boolean isSeriesRecording = attr.getRecordings() == RecordingType.SERIES;

                                                    // A series recording yields SCHEDULED_SERIES only
                                                    // when no asset in the slot has a scheduled
                                                    // recording and recordings are enabled.
                                                    if (p == BadgeHelper.BadgeType.RECORDING_SCHEDULED && isSeriesRecording && !containsScheduledRecording
                                                            && BadgeHelper.RECORDINGS_ENABLED) {

                                                        badge = BadgeHelper.BadgeType.SCHEDULED_SERIES;

                                                    } else if ((p != BadgeHelper.BadgeType.RECORDING_PASTPRESENT || !isInFuture)
                                                            && (p != BadgeHelper.BadgeType.RECORDING_SCHEDULED || isInFuture)
                                                            && a instanceof Recording) {

                                                        // Reached only for Recording assets whose start date
                                                        // fits the type: the past/present type needs a start
                                                        // not in the future, the scheduled type a start in
                                                        // the future; a recording starting tomorrow can get
                                                        // RECORDING_SCHEDULED but not RECORDING_PASTPRESENT.
                                                        badge = BadgeHelper.resolveBadgeType(attr, a, p, null);
                                                    }
                                                }

                                                // The first asset that resolves a badge ends the
                                                // scan for this type.
                                                if (badge != null) {
                                                    break;
                                                }
                                            }

                                            if (badge != null) {

                                                possibleBadges.add(badge);
                                            }
                                        }

                                        // Each type adds at most one candidate, so the row stops
                                        // at the first type that produced one and later types in
                                        // that row are not tried.
                                        if (possibleBadges.size() == 1) {
                                            break;
                                        }
                                    }

                                    // Copies at most the first candidate into the slot's badge
                                    // list.
                                    for (int i = 0; i < 1; i++) {

                                        if (i < possibleBadges.size()) {

                                            badges.add(possibleBadges.get(i));
                                        }
                                    }

                                    // Once three badges are gathered, remaining priority rows are
                                    // skipped.
                                    if (badges.size() == 3) {

                                        break;

                                    }

                                }

                                // Slots whose first assets share an internalId overwrite each
                                // other; the slot processed last wins.
                                map.put(id, badges);
                            }
                        }

                    }

                }

                // The progress map is taken from the response only on this non-empty path.
                idx = response.assetProgress;
            }

            return new Pair<>(map, idx);
        }

        @Override
        public void onPostExecute(Object o) {

            Pair<Map<String, List<BadgeHelper.BadgeType>>, Map<String, Integer>> result = (Pair<Map<String, List<BadgeHelper.BadgeType>>, Map<String, Integer>>) o;

            ProgrammeEpisodesAdapter adapter = adapterRef.get();

            // A collected adapter or a null result leaves nothing to update.
            if (result != null && adapter != null) {

                adapter.episodeStatuses = result.first;
                adapter.episodeIndexes = result.second;

                // Triggers a rebind, and getChildView then posts the new badges to each visible
                // row.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
