/*
 * Builds the letter-range categories of a recordings page in three rounds of merge requests, all
 * reporting back on repository.episodeEvents. loadCategories sends one probe per alphabet,
 * spanning 'a'..'z' and 'α'..'ω'. onQueryFinished waits for both probes and picks which letter
 * groups to query. buildLetterCategories then sends one request per letter pair plus one for all
 * other initials, and buildCategories merges the non-empty ranges that share a group index into
 * one category. loadContent fetches a built category's assets with the filters stored for it, and
 * the third subscription in stop hands them back.
 */
package app.mytv.category.filter;

import android.text.TextUtils;
import android.util.Pair;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.access.EventDispatcher;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.content.merge.BaseRequest;
import app.recording.request.RecordingsByQueryRequest;
import app.recording.request2.RecordingAssetsResult;
import app.analytics.tracking.AppUtils;
import app.content.model.CategoryTab;
import app.content.model.RailType;
import f.l.e.q.category.CategoryPresenter.CategoryView;
import app.events.pending.ContentMergeHub;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the alphabet filtering flow of myTV category page screens.
 */
public class AlphabetFilterPresenter extends BaseRecordingsPresenter {

    /**
     * Supplies the UI category for a built group from its joined label, e.g. "A-D" or "Α-Δ/A-D".
     */
    public interface AlphabetCategoryFactory {
        MyTvCategoryUI createCategory(String filterName);
    }

    /**
     * When null, buildCategories still runs but adds no categories, so it returns an empty list.
     */
    public AlphabetCategoryFactory categoryFactory;

    /**
     * Used alone when only Latin recordings exist, paired two at a time into a-d, e-h, i-l, m-p,
     * q-t, u-x and y-z, which take group indexes 0 to 6. Its first and last letters also bound the
     * Latin probe in loadCategories.
     */
    public final char[] latinLetters = new char[]{'a', 'd', 'e', 'h', 'i', 'l', 'm', 'p', 'q', 't', 'u', 'x', 'y', 'z'};
    /**
     * Used alone when only the Greek probe returns assets; its 12 letters give six pairs, α-δ
     * through φ-ω, with group indexes 0 to 5.
     */
    public final char[] greekLetters = new char[]{'α', 'δ', 'ε', 'θ', 'ι', 'μ', 'ν', 'π', 'ρ', 'υ', 'φ', 'ω'};
    /**
     * Used when both alphabets have results. Each row yields six pairs, so the pairs at the same
     * position share a group index and end up in one category, and the other group takes index 6.
     */
    public final char[][] letterGroups = new char[][]{
            {'α', 'δ', 'ε', 'θ', 'ι', 'μ', 'ν', 'π', 'ρ', 'υ', 'φ', 'ω'},
            {'a', 'd', 'e', 'h', 'i', 'l', 'm', 'p', 'q', 't', 'u', 'z'}
    };

    /**
     * Set by onQueryFinished when a probe succeeds with at least one asset.
     */
    public boolean hasGreekResults = false;
    public boolean hasLatinResults = false;

    /**
     * Session keys of the letter requests still outstanding; the second subscription in stop
     * removes each key as its result arrives and builds categories once the list is empty.
     */
    public final List<String> queryIds = new ArrayList<>();
    /**
     * Holds the two probe session keys until their results come in; onQueryFinished removes them
     * and acts once the map is empty.
     */
    public final Map<String, String> alphabetByQueryId = new HashMap<>(); // queryId to "latin" or "greek"
    /**
     * Within a group, query ids are kept in the order they were added, one per alphabet row, with
     * the other query under the last index; map insertion order decides category order.
     */
    public final LinkedHashMap<Integer, List<String>> groupedQueryIds = new LinkedHashMap<>(); // <groupId, <queryId>>
    public final Map<String, String> labelByQueryId = new HashMap<>(); // <queryId, label>
    /**
     * Filled from each letter result and keyed by that result's filter list; buildCategories
     * matches the first filter's userId back to groupedQueryIds.
     */
    public final LinkedHashMap<List<QueryFilter>, List<Asset>> assetsByFilters = new LinkedHashMap<>();

    /**
     * Maps a category identifier (its group index as a string) to the pooled filters of its
     * non-empty ranges, for loadContent.
     */
    public final LinkedHashMap<String, List<QueryFilter>> filtersByCategory = new LinkedHashMap<>();

    public AlphabetFilterPresenter(RailType railType, CategoryView view, MyTvCategoryUI category,
                                   ContentMergeHub repository, AlphabetCategoryFactory factory) {
        super(railType, view, repository, category);
        this.categoryFactory = factory;
    }

    @Override
    public void start() {
        // Forgets categories still waiting for content, so their late results no longer match the
        // third subscription below.
        categoriesById.clear();
        repository.flushPendingIds();
    }

    /**
     * The requests of this presenter report back through the subscriptions set up here, and each
     * result is matched by the session key in its message.
     */
    @Override
    public void stop() {
        // Wait for the non-empty alphabets
        disposables.add(repository.episodeEvents
                .filter(result -> alphabetByQueryId.containsKey(result.message))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueryFinished));

        // Wait for all queries before building categories
        disposables.add(repository.episodeEvents
                .observeOn(AndroidSchedulers.mainThread())
                .filter(request -> {
                    final String id = request.message;
                    final int queryCount = queryIds.size();
                    // remove returns true only for a key still waiting, so probe results,
                    // unrelated results and repeats are dropped. Removing before the isEmpty check
                    // lets just the last result through to buildCategories.
                    boolean valid = queryIds.remove(request.message);
                    if (valid) {
                        // buildCategories reads assets back by filter list, not by session key.
                        assetsByFilters.put(request.recordings, request.assets);
                        return true;
                    }
                    return false;
                })
                .filter(__ -> queryIds.isEmpty())
                .map(this::buildCategories)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliverCategories));

        // Load videos for the alphabet categories
        disposables.add(repository.episodeEvents
                .filter(r -> categoriesById.containsKey(r.message))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> notifyCategoryLoaded(categoriesById.remove(r.message), r.success, r.assets)));
    }

    /**
     * Resets the query bookkeeping and the two flags, then sends only the two probes; letter
     * requests follow from onQueryFinished. tab and items are not read.
     */
    @Override
    public void loadCategories(CategoryTab tab, List<MenuCategory> items) {
        queryIds.clear();
        alphabetByQueryId.clear();
        groupedQueryIds.clear();
        labelByQueryId.clear();
        assetsByFilters.clear();
        hasGreekResults = false;
        hasLatinResults = false;

        // Chars widen to code points, so the Latin probe covers charNameValue 97..122 and the
        // Greek one 945..969.
        final QueryFilter latinQuery = rangeFilter(latinLetters[0], latinLetters[latinLetters.length-1]);
        final RecordingsByQueryRequest latinRequest = repository.createMerge(createPagination(),
                Collections.singletonList(latinQuery), ProgramSortOrder.CHAR_NAME_ASC,
                RecordingStatus.Completed, RecordingStatus.Ongoing);
        final QueryFilter greekQuery = rangeFilter(greekLetters[0], greekLetters[greekLetters.length-1]);
        final RecordingsByQueryRequest greekRequest = repository.createMerge(createPagination(),
                Collections.singletonList(greekQuery), ProgramSortOrder.CHAR_NAME_ASC,
                RecordingStatus.Completed, RecordingStatus.Ongoing);
        // Registered so onQueryFinished can tell which alphabet a result belongs to.
        alphabetByQueryId.put(latinRequest.sessionKey, "latin");
        alphabetByQueryId.put(greekRequest.sessionKey, "greek");
        repository.addAllPending(Arrays.asList(latinRequest, greekRequest));
    }

    @Override
    public void loadContent(CategoryTab tab, MyTvCategoryUI category) {
        // The returned key maps to the category so the third subscription in stop can find it. The
        // filters are those buildCategories stored under the category's group index, and this
        // fetch sorts by NAME_ASC where the probes and letter queries use CHAR_NAME_ASC.
        categoriesById.put(repository.mergeAndRecord(category.context, filtersByCategory.get(category.getUniqueIdentifier()),
                ProgramSortOrder.NAME_ASC, RecordingStatus.Completed, RecordingStatus.Ongoing), category);
    }

    @Override
    public void dispose() {
        // Flushes pending requests, unregisters the repository from the dispatcher and disposes
        // the subscriptions made in stop.
        repository.flushPendingIds();
        EventDispatcher.unregisterSubscriber(repository);
        disposables.clear();
    }

    /**
     * Appends a query id to its group and creates the list on first use; putting an existing list
     * back leaves it unchanged. A repeated queryId would be listed twice, with its label
     * overwritten.
     */
    public final void addQuery(final int groupId, final String queryId, final String label) {
        List<String> queryIds = groupedQueryIds.get(groupId);
        if (queryIds == null) {
            queryIds = new ArrayList<>();
        }
        queryIds.add(queryId);
        groupedQueryIds.put(groupId, queryIds);
        labelByQueryId.put(queryId, label);
    }

    /**
     * Shared by the probes and the letter queries; unlike the genre presenter it uses
     * MergeRules.NORMAL.
     */
    public final ContentMergePaginationContext createPagination() {
        return new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                ContentMergePaginationContext.MergeRules.NORMAL, Collections.singletonList(ParentalValueOption.Option.show), 0, 5);
    }

    /**
     * Runs once all letter results are in; the argument is the last result and is not read. For
     * each group in insertion order, it keeps the stored results whose first filter's userId is
     * one of the group's query ids and whose assets are non-empty. It joins their labels with "/"
     * and pools their filters. A group whose ranges all came back empty gets no category.
     */
    public final Pair<Boolean, List<? extends MyTvCategoryUI>> buildCategories(RecordingAssetsResult request) {
        // Create categories
        final List<MyTvCategoryUI> categories = new ArrayList<>();

        for (Map.Entry<Integer, List<String>> filters : groupedQueryIds.entrySet()) {
            List<QueryFilter> queryFilters = new ArrayList<>();
            String filterName = "";
            for (String queryId : filters.getValue()) {
                for (Map.Entry<List<QueryFilter>, List<Asset>> entry : assetsByFilters.entrySet()) {
                    // A result without filters cannot be matched to any query.
                    if (entry.getKey() == null || entry.getKey().isEmpty()) {
                        continue;
                    }
                    final QueryFilter current = entry.getKey().get(0);
                    if (queryId.equals(current.userId)) {
                        if (entry.getValue() == null || entry.getValue().isEmpty()) {
                            continue;
                        }
                        // E.g. group 0 with both alphabets becomes "Α-Δ" and then "Α-Δ/A-D". Greek
                        // comes first because its row comes first in letterGroups.
                        if (TextUtils.isEmpty(filterName)) {
                            filterName = labelByQueryId.get(queryId);
                        } else {
                            filterName = filterName + "/" + labelByQueryId.get(queryId);
                        }
                        queryFilters.addAll(entry.getKey());
                    }
                }
            }
            if (!TextUtils.isEmpty(filterName)) {
                if (categoryFactory != null) {
                    MyTvCategoryUI category = categoryFactory.createCategory(filterName);
                    // The group index becomes the identifier, so loadContent looks up
                    // filtersByCategory with a key such as "0".
                    category.setUniqueIdentifier(String.valueOf(filters.getKey()));
                    filtersByCategory.put(category.getUniqueIdentifier(), queryFilters);
                    categories.add(category);
                }
            }
        }
        return new Pair<>(true, categories);
    }

    /**
     * Matches charNameValue between both bounds, inclusive; char arguments arrive as their code
     * points.
     */
    public final QueryFilter rangeFilter(final int beginInclusive, final int endInclusive) {
        QueryFilter query = new QueryFilter();
        query.addFilter(QueryFilter.QueryCondition.biggerThanOrEqual, beginInclusive, "charNameValue");
        query.addFilter(QueryFilter.QueryCondition.lessThanOrEqual, endInclusive, "charNameValue");
        return query;
    }

    /**
     * Null or empty groups send an empty category list straight to the view and no requests.
     * Otherwise each row is walked in letter pairs, and every row adds its outer letters to the
     * bounds of one shared other query.
     */
    public final void buildLetterCategories(char[][] groups) {
        if (groups == null || groups.length == 0) {
            Pair<Boolean, List<? extends MyTvCategoryUI>> result = new Pair<>(true, new ArrayList<>());
            view.onCategories(result);
            return;
        }
        // Group index shared by the letter ranges of every alphabet, the "other" group comes after the longest one
        int otherGroupId = 0;
        List<BaseRequest> requests = new ArrayList<>();
        List<Integer> otherTerms = new ArrayList<>();
        for (char[] group : groups) {
            if (group.length > 0) {
                // Only each row's first and last letters bound the other query, e.g. 97 and 122
                // for Latin.
                otherTerms.add((int)group[0]);
                otherTerms.add((int)group[group.length-1]);
            }
            int groupId = 0;
            // index advances by two while groupId advances by one, so pair k of every row gets
            // group k; here end = index+1 always lies inside the row.
            for (int index = 0; index < group.length - 1; groupId++) {
                int end = index+1;
                final QueryFilter query = rangeFilter(group[index], group[(end > group.length-1) ? index : end]);

                String filterName = "" + group[index];
                if (end <= group.length - 1) {
                    filterName = filterName + "-" + group[end];
                }

                // Labels are upper-cased, e.g. "a-d" becomes "A-D". The group holds the filter's
                // userId, which buildCategories matches, while queryIds holds the request's
                // session key.
                addQuery(groupId, query.userId, filterName.toUpperCase());
                BaseRequest request = repository.createMerge(createPagination(),
                        Collections.singletonList(query), ProgramSortOrder.CHAR_NAME_ASC,
                        RecordingStatus.Completed, RecordingStatus.Ongoing);
                queryIds.add(request.sessionKey);
                requests.add(request);
                index+=2;
            }
            // Ends as the largest pair count over all rows: 6 for letterGroups or greekLetters, 7
            // for latinLetters alone.
            if (groupId > otherGroupId) {
                otherGroupId = groupId;
            }
        }
        // Handle everything outside latin/greek
        if (!otherTerms.isEmpty() && otherTerms.size() % 2 == 0) {
            if (otherTerms.size() > 1) {
                Collections.sort(otherTerms);
            }

            QueryFilter query = new QueryFilter();
            query.addFilter(QueryFilter.QueryCondition.lessThan, otherTerms.get(0), "charNameValue");
            for (int i = 1; i < otherTerms.size(); i+=2) {
                query.filters.add(QueryFilter.QueryLogic.OR);
                query.addFilter(QueryFilter.QueryCondition.biggerThan, otherTerms.get(i), "charNameValue");
                if (i+1 < otherTerms.size()) {
                    query.addFilter(QueryFilter.QueryCondition.lessThan, otherTerms.get(i+1), "charNameValue");
                }
            }

            // The other category takes its label from string resources instead of a letter range.
            String filterName = AppUtils.getStringRes(R.string.mytv_category_recordings_filter_abc_other);
            addQuery(otherGroupId, query.userId, filterName);
            BaseRequest request = repository.createMerge(createPagination(),
                    Collections.singletonList(query), ProgramSortOrder.CHAR_NAME_ASC,
                    RecordingStatus.Completed, RecordingStatus.Ongoing);
            queryIds.add(request.sessionKey);
            requests.add(request);
        }
        final int size = requests.size();
        final int qids = queryIds.size();
        // Sends all letter requests together; their results reach the second subscription in stop.
        repository.addAllPending(requests);
    }

    /**
     * Called once per probe result, and only a successful, non-empty result sets its alphabet's
     * flag. Once both probes are in, both flags pick letterGroups and Greek alone picks
     * greekLetters. Latin alone, or no results at all, picks latinLetters, so letter queries go
     * out after every completed probe pair.
     */
    public final synchronized void onQueryFinished(RecordingAssetsResult request) {
        final String alphabet = alphabetByQueryId.remove(request.message);
        if (request.success && request.assets != null && !request.assets.isEmpty()) {
            if ("latin".equals(alphabet)) {
                hasLatinResults = true;
            } else {
                hasGreekResults = true;
            }
        }
        if (alphabetByQueryId.isEmpty()) {
            if (hasGreekResults && hasLatinResults) {
                buildLetterCategories(letterGroups);
            } else if (hasGreekResults) {
                buildLetterCategories(new char[][]{greekLetters});
            } else {
                buildLetterCategories(new char[][]{latinLetters});
            }
        }
    }
}
