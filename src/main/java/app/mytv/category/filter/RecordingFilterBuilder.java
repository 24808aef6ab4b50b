package app.mytv.category.filter;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.category.CategoryActivity;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.analytics.tracking.AppUtils;
import app.channel.provider.ParentalControlSource;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.RecordingsPageSource;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.channel.provider.impl.RecordingsPageLoader;
import app.content.merge.BaseRequest;
import app.content.model.CategoryTab;
import app.model2.MenuCategory2;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.network.result.MenuResult;
import app.recording.request2.PaginatedAssetsResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Builds the ordered list of filter tabs shown in the My TV recordings category drawer.
 *
 * <p>The filter tabs adapt to what the user actually has:
 * <ul>
 *   <li>When the user <em>has</em> completed or ongoing recordings, the drawer shows a
 *       "Latest" tab and the grouping filters (A–Z, Genres, Unwatched, Scheduled) taken from
 *       the recording filter menu items, plus a "Scheduled" entry if scheduled recordings exist
 *       and the menu has none.</li>
 *   <li>When the user has <em>no</em> completed or ongoing recordings, a single "Scheduled"
 *       tab is shown instead.</li>
 * </ul>
 *
 * <p>{@link #loadFilters(MyTvCategoryUI)} zips a recordings check with the recording filter
 * menu load and then calls {@link #buildFilterResult(FilterState, MyTvCategoryUI, MenuResult)}.
 */
public class RecordingFilterBuilder {

    /**
     * Mutable holder for the state computed during {@link #loadFilters}.
     */
    public static class FilterState {
        /** {@code true} when the user has at least one Completed or Ongoing recording. */
        public boolean hasRecordings;
        public LinkedHashMap<CategoryTab, List<MenuCategory>> filterMap = new LinkedHashMap<>();
    }

    /**
     * Sets {@link FilterState#hasRecordings} from {@code recordingsResult} and returns
     * {@code menuResult} unchanged.
     */
    public static MenuResult updateHasRecordings(FilterState state, PaginatedAssetsResult recordingsResult,
                                                 MenuResult menuResult) {
        // Only presence of assets counts here; the success flag of the result is not checked.
        state.hasRecordings = recordingsResult.assets != null && !recordingsResult.assets.isEmpty();
        return menuResult;
    }

    /**
     * Loads the ordered list of filter tabs for the My TV recordings drawer.
     *
     * <p>The method zips two loads:
     * <ol>
     *   <li><b>Recording check</b> ({@link #loadRecordingsFor}): Completed and Ongoing
     *       recordings sorted by actual start date descending.</li>
     *   <li><b>Recording filter menu</b> ({@code filterViewMenuItem.loadParentalOptions}).</li>
     * </ol>
     * The two results are combined via {@link FilterCombiner}, passed to
     * {@link #buildFilterResult}, and the built map is stored by {@link LinkedMapSetter}.
     *
     * @param categoryWithRecordings the drawer root item
     * @return a source emitting the {@link FilterState} holding the filter tabs
     */
    public io.reactivex.Single<FilterState> loadFilters(MyTvCategoryUI categoryWithRecordings) {
        app.mytv.category.filter.RecordingFilterBuilder.FilterState state = new app.mytv.category.filter.RecordingFilterBuilder.FilterState();
        io.reactivex.Single<PaginatedAssetsResult> recordingsResult =
                loadRecordingsFor(Arrays.asList(RecordingStatus.Completed, RecordingStatus.Ongoing));
        ParentalControlSource playbackSource = ProviderRegistry.getParentalControlSource();
        MenuCategory2 menuCategory2 = MenuCategory2.RECORDING_FILTERS;
        List<ParentalValueOption.Option> options = Collections.singletonList(ParentalValueOption.Option.show);
        DefaultParentalControlSource filterViewMenuItem = (DefaultParentalControlSource) playbackSource;
        io.reactivex.Single<MenuResult> menuResult = filterViewMenuItem.loadParentalOptions(menuCategory2, options, true);
        // The combiner writes the flag into state before buildFilterResult reads it, so the zip
        // must finish first.
        return io.reactivex.Single.zip(recordingsResult, menuResult, new app.mytv.category.filter.FilterCombiner(state)).flatMap(filterResult -> buildFilterResult(state, categoryWithRecordings, filterResult)).map(new LinkedMapSetter(state));
    }

    public io.reactivex.SingleSource buildFilterResult(FilterState state, MyTvCategoryUI categoryWithRecordings, MenuResult filterViewMenuItem) {
        if (state.hasRecordings) {
            boolean hasScheduled = false;
            MenuItemType.ItemType itemType = MenuItemType.ItemType.RECORDING_SCHEDULED;
            List<MenuCategory> items = filterViewMenuItem.categories;

            if (items != null) {
                for (MenuCategory category : items) {
                    if ((category != null) && category.menuItem != null) {
                        if (category.menuItem.type == itemType) {
                            hasScheduled = true;
                            break;
                        }
                    }
                }
            }
            // A second load for scheduled recordings runs only when the user has recordings and
            // the menu has no scheduled item.
            if (!hasScheduled) {
                return loadRecordingsFor(Collections.singletonList(RecordingStatus.Scheduled)).map(resultRecordings ->
                        buildFilterMap(categoryWithRecordings, state.hasRecordings,
                                resultRecordings.success && (resultRecordings.assets != null && !resultRecordings.assets.isEmpty()),
                                filterViewMenuItem.categories));
            }
        }
        // Without recordings, or with a scheduled menu item, the scheduled check is skipped and
        // passed as false.
        return io.reactivex.Single.just(buildFilterMap(categoryWithRecordings, state.hasRecordings, false,
                filterViewMenuItem.categories));
    }

    public final io.reactivex.Single<PaginatedAssetsResult> loadRecordingsFor(List<RecordingStatus> completed) {
        // PAGESIZE loads one page, enough to tell whether any recording exists.
        ContentMergePaginationContext context = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.SKIP,
                Collections.singletonList(ParentalValueOption.Option.show));
        QueryFilter queryFilter = new QueryFilter();
        queryFilter.sortOrder = ProgramSortOrder.ACTUAL_START_DATE_DESC;
        queryFilter.statuses = completed;
        RecordingsPageSource playbackSource = ProviderRegistry.getRecordingsPageSource();
        BaseRequest.AuthMode auth = BaseRequest.AuthMode.NORMAL;
        List<QueryFilter> filters = Collections.singletonList(queryFilter);
        return ((RecordingsPageLoader) playbackSource).loadRecordings(auth, context, filters, null, null);
    }

    /**
     * Builds the final ordered filter tab map from the recording filter menu items.
     *
     * <p>When {@code hasRecordings} is {@code false}, returns a single-entry map (Scheduled
     * only). When {@code true}, starts with a "Latest" tab followed by the recognised
     * grouping tabs derived from {@code categories}, and a "Scheduled" tab appended at the
     * end if scheduled recordings exist and no corresponding menu item was present.
     *
     * @param categoryWithRecordings  drawer root item (used for the first tab)
     * @param hasRecordings           {@code true} when the user has Completed/Ongoing recordings
     * @param hasScheduledRecordings  {@code true} when scheduled recordings exist
     * @param categories              recording filter menu items
     * @return populated {@link LinkedHashMap} of filter tabs
     */
    public final LinkedHashMap<CategoryTab, List<MenuCategory>> buildFilterMap(
            MyTvCategoryUI categoryWithRecordings, boolean hasRecordings, boolean hasScheduledRecordings,
            List<MenuCategory> categories) {

        // The size is computed but not used further.
        int size = 0;
        if (categories != null)
            size = categories.size();

        LinkedHashMap<CategoryTab, List<MenuCategory>> filters = new LinkedHashMap<>();
        if (hasRecordings) {
            // Latest always comes first; the LinkedHashMap keeps tabs in insertion order.
            filters.put(
                    new CategoryTab(CategoryActivity.CategoryGrouping.DATE, AppUtils.getStringRes(R.string.mytv_category_recordings_filter_latest)),
                    Collections.singletonList(categoryWithRecordings.menuCategory));

            boolean hasScheduled = false;
            CategoryActivity.CategoryGrouping scheduledGrouping = CategoryActivity.CategoryGrouping.SCHEDULED;
            String scheduledLabel = AppUtils.getStringRes(R.string.mytv_category_recordings_filter_scheduled);

            if (categories != null) {
                for (MenuCategory menuCategory : categories) {
                    if (menuCategory != null && menuCategory.menuItem != null && menuCategory.menuItem.type != null) {
                        CategoryActivity.CategoryGrouping grouping = null;
                        String labelFilter;
                        // cases are ordinals of MenuItemType.ItemType
                        switch (menuCategory.menuItem.type.ordinal()) {
                            // A menu item for scheduled recordings marks that the Scheduled tab is
                            // already present, so none is added at the end.
                            case 20:
                                grouping = scheduledGrouping;
                                labelFilter = scheduledLabel;
                                hasScheduled = true;
                                break;
                            case 16:
                                grouping = CategoryActivity.CategoryGrouping.NAME;
                                labelFilter = AppUtils.getStringRes(
                                        R.string.mytv_category_recordings_filter_az);
                                break;
                            case 17:
                                // A Genres item with no children gets no tab.
                                if ((menuCategory.children != null) && menuCategory.children.size() > 0) {
                                    grouping = CategoryActivity.CategoryGrouping.GENRES;
                                }
                                labelFilter = AppUtils.getStringRes(
                                        R.string.mytv_category_recordings_filter_genres);
                                break;
                            case 19:
                                grouping = CategoryActivity.CategoryGrouping.UNWATCHED;
                                labelFilter = AppUtils.getStringRes(
                                        R.string.mytv_category_recordings_filter_unwatched);
                                break;
                            default:
                                labelFilter = null;
                                break;
                        }

                        if (grouping != null) {
                            CategoryTab key = new CategoryTab(grouping, labelFilter);
                            // Items with the same tab key are collected into one list under that
                            // tab, relying on CategoryTab's equality.
                            List<MenuCategory> list = filters.get(key);
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(menuCategory);
                            filters.put(key, list);
                        }
                    }
                }
            }

            // Added last, and only when scheduled recordings exist and the menu gave no scheduled
            // item.
            if (hasScheduledRecordings && !hasScheduled) {
                MenuCategory menuCategory = new MenuCategory();
                menuCategory.configType = MenuCategory2.RECORDING_FILTERS;
                menuCategory.setMenuItem(MenuItemType.ItemType.RECORDING_SCHEDULED.identifier);
                filters.put(new CategoryTab(scheduledGrouping, scheduledLabel),
                        Collections.singletonList(menuCategory));
            }
        } else {
            // Without recordings the single Scheduled tab uses the drawer root category, ignoring
            // the menu items.
            filters.put(new CategoryTab(CategoryActivity.CategoryGrouping.SCHEDULED,
                            AppUtils.getStringRes(R.string.mytv_category_recordings_filter_scheduled)),
                    Collections.singletonList(categoryWithRecordings.menuCategory));
        }
        return filters;
    }
}
