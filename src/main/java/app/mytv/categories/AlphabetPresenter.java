package app.mytv.categories;

import android.text.TextUtils;
import android.util.Pair;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.model.AssetGroup;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.analytics.tracking.AppUtils;
import app.content.merge.BaseRequest;
import app.model2.FavoriteSortOrder;
import app.model2.LibrarySection;
import app.model2.SubscriptionSortOrder;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.PurchaseManager;
import app.channel.provider.impl.FilteredContentLoader;
import app.content.model.CategoryTab;
import f.l.e.q.category.CategoryPresenter;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlphabetPresenter extends CategoryPresenter {

    public interface GroupFactory {
        MyTvCategoryUI createCategory(AssetGroup group);
    }

    public LibrarySection categoryType;
    public String genre;
    public GroupFactory groupFactory;
    public Map<String, List<Asset>> itemsByCategory = new HashMap<>();

    public AlphabetPresenter(final CategoryPresenter.CategoryView view, final MyTvCategoryUI category, final String genre, final LibrarySection section, final GroupFactory groupFactory) {
        this.view = view;
        this.category = category;
        this.genre = genre;
        this.categoryType = section;
        this.groupFactory = groupFactory;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public void loadCategories(final CategoryTab tab, final List<MenuCategory> menuCategories) {
        if (categoryType != null) {
            // Use retrieve all mode and normal merge rules with show constraint
            final ContentMergePaginationContext context = new ContentMergePaginationContext(
                    ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                    ContentMergePaginationContext.MergeRules.NORMAL,
                    Collections.singletonList(ParentalValueOption.Option.show));

            int ordinal = categoryType.ordinal();
            if (ordinal == 1) {
                disposables.add(((PurchaseManager) ProviderRegistry.getPageSource())
                        .fetchSubscriptionPacks(context, genre, SubscriptionSortOrder.SUBSCRIPTION_DATE_DESC)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .map(assetsHolder -> groupByAlphabet(assetsHolder.getAssets()))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onSubscriptionGroups, error -> deliverCategories(new Pair<>(false, new ArrayList<>())))
                );
                return;
            }
            if (ordinal == 0) {
                disposables.add(((FilteredContentLoader) ProviderRegistry.getProfileSource())
                        .loadFiltered(BaseRequest.AuthMode.NORMAL, context, genre, FavoriteSortOrder.ORDER_NUM_DESC, true)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .map(item -> groupByAlphabet(item.getAssets()))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onContentGroups, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
                );
                return;
            }
        }
        deliverCategories(new Pair<>(true, new ArrayList<>()));
    }

    @Override
    public void loadContent(final CategoryTab tab, final MyTvCategoryUI category) {
        // Mark all content requested
        category.context.allContentRequested = true;
        // Reads the map filled by groupByAlphabet, so loadCategories must have delivered first;
        // for an unknown identifier the view gets null.
        List<Asset> assets = itemsByCategory.get(category.getUniqueIdentifier());
        view.onAssets(category, true, assets);
    }

    /**
     * Result of grouping by alphabet
     *
     * @param categories List of grouped categories
     */
    public void onSubscriptionGroups(List<MyTvCategoryUI> categories) {
        deliverCategories(new Pair<>(true, categories));
    }

    /**
     * Result of grouping by alphabet
     *
     * @param categories List of grouped categories
     */
    public void onContentGroups(List<MyTvCategoryUI> categories) {
        deliverCategories(new Pair<>(true, categories));
    }

    /**
     * Group assets lexicographically by their titles
     *
     * @param assets Assets
     * @return List of {@link MyTvCategoryUI}, representing groupings of assets lexicographically by their titles
     */
    public final List<MyTvCategoryUI> groupByAlphabet(List<? extends Asset> assets) {
        List<MyTvCategoryUI> categoryUIS = new ArrayList<>();
        if (assets != null) {
            int chunkLimit;
            // The group size limit grows with the number of assets
            if (assets.isEmpty()) {
                chunkLimit = 0;
            } else if (assets.size() < 45) {
                chunkLimit = 15;
            } else if (assets.size() < 180) {
                chunkLimit = 45;
            } else {
                chunkLimit = 90;
            }

            Character nextChar;
            String genre;
            int nextCharCount;

            int start = 0;
            int charCount = 0;
            int numbersStartIndex = -1;
            int numbersEndIndex = -1;

            ArrayList<Pair<Integer, Integer>> nonAlphabetIndices = new ArrayList<>();

            List<AssetGroup> groups = new ArrayList<>();
            if (!assets.isEmpty()) {
                // Sorting is in place on the caller's list, and every index range below relies on
                // this order.
                Collections.sort(assets, RailViewUtils::compareTitles);
            }
            Map<Character, Integer> alphabetCounts = new LinkedHashMap<>();
            for (Asset asset : assets) {
                // Counts are keyed on the raw first character, matching the lookup in the loop
                // below; the sort is case-sensitive, so only equal raw characters are adjacent.
                Character c = asset.title.charAt(0);
                Integer count = alphabetCounts.get(c);
                nextCharCount = count != null ? ++count : 1;
                alphabetCounts.put(c, nextCharCount);
            }
            for (int index = 0; index < assets.size(); index++) {
                // Loop through the assets
                nextChar = assets.get(index).title.toUpperCase().charAt(0);
                nextCharCount = alphabetCounts.get(assets.get(index).title.charAt(0));
                // Digit runs must be adjacent after sorting, because only the first start index
                // and the last end index are kept, as a single range.
                if (Character.isDigit(nextChar)) {
                    // Store numbers indices. They are to be handled separately as its sizes is usually small.
                    if (numbersStartIndex == -1) {
                        // Set start index
                        numbersStartIndex = index;
                    }
                    // Alphabet groups start after the numbers; update end index
                    start = index + nextCharCount;
                    numbersEndIndex = start;
                } else if (Character.isLetter(nextChar)) {
                    // Found an alphabet
                    if (nextCharCount > chunkLimit) {
                        // The number of assets under this alphabet is greater than chunkLimit, convert this to its own group.
                        groups.add(new AssetGroup(String.valueOf(nextChar), index, index + nextCharCount));
                    } else if (charCount + nextCharCount <= chunkLimit) {
                        // Number of assets under this alphabet is added with other alphabets, and does not
                        // exceed chunkLimit, add this letter to the end of the group.
                        charCount += nextCharCount;
                    } else {
                        // Number of assets under this alphabet is added with other alphabets, and exceeds
                        // chunkLimit, convert this to a new group.
                        final String c;
                        // At index 0 there is no previous asset to build a range header from, so
                        // the letter alone is used.
                        if (index == 0) {
                            c = String.valueOf(assets.get(index).title.toUpperCase().charAt(0));
                        } else {
                            c = RailViewUtils.getTitleGroupHeader(assets.get(start), assets.get(index - 1));
                        }
                        // The pending run is closed at its accumulated size and the current letter
                        // starts a new one.
                        groups.add(new AssetGroup(c, start, start + charCount));
                        start = index;
                        charCount = nextCharCount;
                    }
                } else {
                    // We hit something else other than letters and numbers
                    // store non alphabets or numbers to be handled separately; alphabet groups start after them
                    start = index + nextCharCount;
                    nonAlphabetIndices.add(new Pair<>(index, start));
                }
                // Make sure to skip alphabets we already processed
                index += nextCharCount - 1;
            }

            // Get final alphabet category
            if (charCount > 0 && start < assets.size() && (start + charCount) <= assets.size()) {
                groups.add(new AssetGroup(RailViewUtils.getTitleGroupHeader(assets.get(start), assets.get(start + charCount - 1)), start, start + charCount));
            }

            // Sanitize alphabet groups
            if (!groups.isEmpty()) {
                // Modify first group category
                genre = groups.get(0).category;
                if (TextUtils.isEmpty(genre)) {
                    // Cannot create proper category title, do nothing
                } else if (genre.length() > 1) {
                    // Start the first alphabet group's category with the first alphabet character
                    String last = genre.substring(1, genre.length());
                    genre = String.format("%s%s", AppUtils.getStringRes(R.string.rails_group_header_first_alphabet_character), last);
                } else if (!genre.toLowerCase().equalsIgnoreCase(AppUtils.getStringRes(R.string.rails_group_header_first_alphabet_character).toLowerCase())) {
                    // Single letter: show it as a range from the first alphabet character
                    genre = IntentFactory.formatString(AppUtils.getStringRes(R.string.rails_group_header), AppUtils.getStringRes(R.string.rails_group_header_first_alphabet_character), genre);
                }
                groups.get(0).category = genre;

                // Modify last group category
                genre = groups.get(groups.size() - 1).category;
                if (TextUtils.isEmpty(genre)) {
                    // Cannot create proper category title, do nothing
                } else if (genre.length() > 1) {
                    // End the last alphabet group's category with the last alphabet character
                    String first = genre.substring(0, genre.length() - 1);
                    genre = String.format("%s%s", first, AppUtils.getStringRes(R.string.rails_group_header_last_alphabet_character));
                } else if (!genre.toLowerCase().equalsIgnoreCase(AppUtils.getStringRes(R.string.rails_group_header_last_alphabet_character).toLowerCase())) {
                    // Single letter: show it as a range up to the last alphabet character
                    genre = IntentFactory.formatString(AppUtils.getStringRes(R.string.rails_group_header), genre, AppUtils.getStringRes(R.string.rails_group_header_last_alphabet_character));
                }
                groups.get(groups.size() - 1).category = genre;
            }

            // Add grouping for Numbers
            if (numbersStartIndex != -1 && numbersEndIndex != -1) {
                groups.add(new AssetGroup(AppUtils.getStringRes(R.string.rails_group_header_numbers), numbersStartIndex, numbersEndIndex));
            }

            // Add grouping for the rest if they reside
            if (!nonAlphabetIndices.isEmpty()) {
                groups.add(new AssetGroup(AppUtils.getStringRes(R.string.rails_group_header_non_letters), nonAlphabetIndices));
            }

            // Create view models
            MyTvCategoryUI categoryUI;
            for (AssetGroup group : groups) {
                // Groups the factory rejects get no map entry, so their assets cannot be loaded
                // later.
                categoryUI = groupFactory.createCategory(group);
                if (categoryUI != null) {
                    categoryUIS.add(categoryUI);
                    // Compile alphabet category's assets
                    List<Asset> categoryAssets = new ArrayList<>();
                    for (Pair<Integer, Integer> indices : group.list) {
                        // Each pair is a half-open range, start inclusive and end exclusive, into
                        // the sorted list; for example (3, 7) copies assets 3 to 6.
                        categoryAssets.addAll(assets.subList(indices.first, indices.second));
                    }
                    // Entries from earlier loads are not cleared and are replaced only when an
                    // identifier repeats.
                    itemsByCategory.put(categoryUI.getUniqueIdentifier(), categoryAssets);
                }

            }
        }
        return categoryUIS;
    }


}
