/*
 * Builds genre categories for a library section and loads the assets of one chosen genre, passing
 * both results to a CategoryView. loadCategories reads the stored genre identifiers for the
 * section on an io thread, and onGenreHashes turns each one into a category through the injected
 * GenreLookup before delivering the list. loadContent then fetches the chosen category's assets
 * from the provider that matches the section and forwards them to the view. Every subscription is
 * added to the shared disposables, so dispose() ends any load still pending.
 */
package app.mytv.categories;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.access.StorageHolder;
import app.content.merge.BaseRequest;
import app.model2.FavoriteSortOrder;
import app.model2.LibrarySection;
import app.model2.SubscriptionSortOrder;
import app.channels.ContentLoader;
import app.channels.PurchaseManager;
import app.channels.WishlistSync;
import app.content.options.TrackOptionUtils;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.FilteredContentLoader;
import app.catalog.store.TvDatabase;
import app.content.model.CategoryTab;
import f.l.e.q.category.CategoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class GenrePresenter extends CategoryPresenter {

    /**
     * Maps a stored genre identifier to its category; a null result drops that identifier from the
     * delivered list.
     */
    public interface GenreLookup {
        MyTvCategoryUI findCategory(String genre);
    }

    /**
     * Its ordinal picks the data source: 0 uses the filtered profile loader and 1 uses
     * subscription packs, while null or any other ordinal yields empty results.
     */
    public LibrarySection categoryType;
    public GenreLookup genreLookup;

    public GenrePresenter(final CategoryPresenter.CategoryView view, final MyTvCategoryUI category, final LibrarySection section, final GenreLookup lookup) {
        this.view = view;
        this.category = category;
        this.categoryType = section;
        this.genreLookup = lookup;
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
            int ordinal = categoryType.ordinal();
            if (ordinal == 0 || ordinal == 1) {
                // Load genres according to category type
                ProviderRegistry.getContentSource();
                final LibrarySection section = categoryType;
                TrackOptionUtils.createPlatformAdapter();
                io.reactivex.Single<List<String>> genres = null;
                if (section != null) {
                    final TvDatabase storage = StorageHolder.getStorage();
                    int sectionOrdinal = section.ordinal();
                    // Section 0 reads content identifiers from storage and section 1 reads genre
                    // hashes; both emit into the same onGenreHashes handler.
                    if (sectionOrdinal == 0) {
                        genres = io.reactivex.Single.create(emitter -> ContentLoader.loadContentIds(storage, emitter));
                    } else if (sectionOrdinal == 1) {
                        genres = io.reactivex.Single.create(emitter -> ContentLoader.loadGenreHashes(storage, emitter));
                    }
                }
                // Fallback for when neither branch set a source, so the chain below always has a
                // Single to subscribe to.
                if (genres == null) {
                    genres = io.reactivex.Single.create(ContentLoader::loadEmptyList);
                }
                // The load runs on the io.reactivex.schedulers.Schedulers.io() scheduler and the result is handled on
                // io.reactivex.android.schedulers.AndroidSchedulers.mainThread(); the subscription is kept in disposables so dispose() can end it.
                disposables.add(genres
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onGenreHashes, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                return;
            }
        }
        // Reached for a null section or an ordinal other than 0 or 1; the view gets success with
        // no categories.
        deliverCategories(new Pair<>(true, new ArrayList<>()));
    }

    @Override
    public void loadContent(final CategoryTab tab, final MyTvCategoryUI category) {
        if (categoryType != null) {
            int ordinal = categoryType.ordinal();
            if (ordinal == 1) {
                // Subscription section: loads packs for the category's genre by subscription date,
                // newest first, reusing the category's own pagination context; a failure reports
                // an unsuccessful empty list to the view.
                disposables.add(((app.channel.provider.impl.PurchaseManager) ProviderRegistry.getPageSource())
                        .fetchSubscriptionPacks(category.context, category.genre, SubscriptionSortOrder.SUBSCRIPTION_DATE_DESC)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(holder -> onSubscriptionAssets(category, holder), error -> view.onAssets(category, false, new ArrayList<>())));
                return;
            }
            if (ordinal == 0) {
                // Favourites section: loads filtered assets for the genre by descending order
                // number; unlike the subscription path, no view call is made when this load fails.
                disposables.add(((FilteredContentLoader) ProviderRegistry.getProfileSource())
                        .loadFiltered(BaseRequest.AuthMode.NORMAL, category.context, category.genre,
                                FavoriteSortOrder.ORDER_NUM_DESC, true)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(result -> onFilteredAssets(category, result), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                return;
            }
        }
        // Any other section still gets a reply, reported as success with an empty asset list.
        view.onAssets(category, true, new ArrayList<>());
    }

    /**
     * The holder's success flag becomes the second onAssets argument, alongside its assets.
     */
    public void onSubscriptionAssets(final MyTvCategoryUI category, PurchaseManager.AssetsHolder holder) {
        view.onAssets(category, holder.success, holder.getAssets());
    }

    public void onFilteredAssets(final MyTvCategoryUI category, WishlistSync.AssetsResponse response) {
        view.onAssets(category, response.success, response.getAssets());
    }

    public final void onGenreHashes(List<String> genreHashes) {
        List<MyTvCategoryUI> categories = new ArrayList<>();
        if (genreHashes != null && genreLookup != null) {
            // remove deletes only the first occurrence of the placeholder from the caller's own
            // list and reports whether it was there, so its category is appended after all the
            // others instead of at its original position.
            boolean emptyGenre = genreHashes.remove("EMPTY_GENRE_HASH_VALUE");
            for (String hash : genreHashes) {
                MyTvCategoryUI cat = genreLookup.findCategory(hash);
                if (cat != null) {
                    categories.add(cat);
                }
            }
            if (emptyGenre) {
                // Find empty genre entry, it goes last
                final MyTvCategoryUI emptyCategory = genreLookup.findCategory("EMPTY_GENRE_HASH_VALUE");
                if (emptyCategory != null) {
                    categories.add(emptyCategory);
                }
            }
        }

        // A null input list or a missing lookup still delivers success, with an empty list.
        deliverCategories(new Pair<>(true, categories));
    }

}
