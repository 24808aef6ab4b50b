/*
 * Builds and fills the rails of a related-content page for one asset. loadRelatedCategories clears
 * categoryList and reads the cast, directors and genres from asset. It then makes rails in one of
 * two ways: it can turn a parental-options menu response into rails through buildMenuCategories,
 * or it can make them locally through loadCategories and createCategory. Each rail is a
 * CategoryState. loadCategory later fetches its content, either with a filter query or through the
 * rail's menu category, and applyResult records the outcome. Every change reaches observers
 * through postCategories, which appends to the categories LiveData. The shared flag
 * useRelatedRails is set while categories are built and is read by loadCategory to pick the
 * request path.
 */
package app.related;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.model.ActorRelatedCategoryUI;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.DirectorRelatedCategoryUI;
import com.calmetra.vodafonetv.model.FolderRelatedCategoryUI;
import com.calmetra.vodafonetv.model.GenreRelatedCategoryUI;
import com.calmetra.vodafonetv.model.RelatedCategoryUI;
import com.calmetra.vodafonetv.model.RelatedToAssetUI;

import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.QueryBuilder;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultContentSource;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.channels.AssetPageLoader;
import app.channels.ContentLoader;
import app.channels.PagedContentLoader;
import app.content.merge.BaseRequest;
import app.content.model.CategoryState;
import app.content.model.RailType;
import app.login.ui.BaseRequestViewModel;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.MenuCategory2;
import app.model2.SearchSortOrder;
import app.network.result.BaseResult;
import app.network.result.MenuResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Retrieves the content for the Related Content page.
 */
public class RelatedContentViewModel extends BaseRequestViewModel
{
    /**
     * The asset of the Programme Information page.
     */
    public Asset asset;

    /**
     * Fallback asset information, used when the asset is not set.
     */
    public Asset fallbackAsset;

    /**
     * The related type of content.
     */
    public RailType relatedType;

    /**
     * Defines whether the related content rails should be used instead.
     */
    public boolean useRelatedRails = AssetRules.isRecommendationsAvailable();

    /**
     * Defines the page size for loading content pages.
     */
    public int pageOffset;

    /**
     * Defines the page size for loading folder content pages.
     */
    public int folderPageOffset;

    /**
     * Defines the end of rail item validation status.
     */
    public boolean endOfRail;

    /**
     * Stores the list of shown categories.
     */
    public final List<CategoryState> categoryList = new ArrayList<>();

    /**
     * Stores the categories that should be shown.
     */
    public final MutableLiveData<List<CategoryState>> categories = new MutableLiveData<>();

    /**
     * Stores the identifiers of the folder categories that have been removed.
     */
    public final MutableLiveData<List<String>> folderTitles = new MutableLiveData<>();

    /**
     * Stores the last title.
     */
    public String lastTitle;

    /**
     * Stores loaded folders by key.
     */
    public final Map<String, List<Folder>> foldersByKey = new HashMap<>();

    /**
     * Internal id of the asset whose folders are shown; set by the screen on selection.
     */
    public String selectedAssetId;

    /**
     * Builds the categories based on the provided asset information.
     *
     * @param castToSet       All the cast names.
     * @param directorsToSet  All the known director information.
     * @param genresToSet     All the known genre information.
     * @param contentCallback The callback.
     */
    public void loadCategories(List castToSet, List directorsToSet, List genresToSet, final SingleEmitter contentCallback)
    {
        // Runs inside Single.create on a computation thread. It decides how many rails each
        // section gets, builds them in the order cast, director, genre, and hands the whole list
        // to the emitter in one onSuccess call.
        ArrayList<CategoryState> localCategoryList = new ArrayList<>();

        // Stores the category types to load.
        ArrayList<Pair<RailViewUtils.DetailSection, Integer>> categoryTypes = new ArrayList<>();

        // Store max expected categories.
        int maxCategories = 6;

        // Get the initial numbers of cast members to use.
        int castCategories = (castToSet == null ? 0 : castToSet.size());
        // Null lists count as zero, so a null directors or genres list never gets a section entry
        // and is never read in the loop below.
        int directorCategories = (directorsToSet == null ? 0 : directorsToSet.size());
        int genreCategories = (genresToSet == null ? 0 : genresToSet.size());

        // Set the max number of categories.
        if(castCategories > 0)
        {

            // Only non-empty entries are counted, and at most 4 cast rails are made. For example,
            // six names with one blank give a count of 5, capped to 4. The loop below still takes
            // the first that many entries in list order.
            int count = RailViewUtils.countNonEmpty(castToSet);
            categoryTypes.add(new Pair<>(RailViewUtils.DetailSection.CAST, Math.min(4, count)));
            // The capped value, not the raw list size, feeds the genre check further down.
            castCategories = Math.min(4, count);
        }

        if(directorCategories > 0)
        {
            int count = RailViewUtils.countNonEmpty(directorsToSet);
            // A single director rail at most, even when several directors are listed.
            categoryTypes.add(new Pair<>(RailViewUtils.DetailSection.DIRECTOR, Math.min(1, count)));
            directorCategories = Math.min(1, count);
        }

        // The cast cap is 4 and the director cap is 1, so the sum here is at most 5. That is below
        // maxCategories of 6, so a genre rail is added whenever at least one genre is present.
        if(genreCategories > 0 && castCategories + directorCategories < maxCategories)
        {
            // All genres go into one rail rather than one rail per genre.
            int count = RailViewUtils.countNonEmpty(genresToSet);
            categoryTypes.add(new Pair<>(RailViewUtils.DetailSection.GENRES, Math.min(1, count)));
        }

        // Generates the categories.
        for(Pair<RailViewUtils.DetailSection, Integer> pair : categoryTypes)
        {
            CategoryState category;
            List<String> toFill = new ArrayList<>();
            // Rails come out in the order the pairs were added to categoryTypes, so cast rails
            // always come before the director rail, and that comes before the genre rail.
            switch(pair.first)
            {
                case CAST:
                {
                    // castToSet is not null here, because the CAST pair is only added when the
                    // list had at least one entry.
                    if(!castToSet.isEmpty())
                    {
                        for(int i = 0; i < pair.second; i++)
                        {
                            if(i < castToSet.size())
                            {
                                // Each actor gets a list holding just that name, which becomes the
                                // title and query value of its own rail. With cast [A, B, C, D, E]
                                // and a cap of 4, rails are made for A, B, C and D.
                                toFill.add((String) castToSet.get(i));

                                // Create the categories.
                                category = createCategory(pair.first, toFill);
                                // createCategory returns null for cast when the asset is neither a
                                // VOD nor a programme type (for example a recording), so no rail
                                // is added.
                                if(category != null)
                                {
                                    localCategoryList.add(category);
                                }

                                // A fresh list per actor is needed because createCategory reads
                                // detailInfo.get(0). Reusing the list would give [A, B] on the
                                // second pass, and the second rail would again be titled and
                                // filtered by A.
                                toFill = new ArrayList<>();
                            }
                        }
                    }
                    break;
                }

                case DIRECTOR:
                {
                    // pair.second is at most 1 here, so the loop runs once and needs no list reset
                    // like the cast loop.
                    if(!directorsToSet.isEmpty())
                    {
                        for(int i = 0; i < pair.second; i++)
                        {
                            if(i < directorsToSet.size())
                            {
                                toFill.add((String) directorsToSet.get(i));

                                // Create the categories.
                                category = createCategory(pair.first, toFill);
                                if(category != null)
                                {
                                    localCategoryList.add(category);
                                }
                            }
                        }
                    }
                    break;
                }

                case GENRES:
                {
                    // The full genre list is handed on. The genre rail itself takes its genres
                    // from asset.genres and its title from getRelatedTitle, so the contents of
                    // toFill do not shape it.
                    toFill.addAll(genresToSet);

                    // Create the categories.
                    category = createCategory(pair.first, toFill);
                    if(category != null)
                    {
                        localCategoryList.add(category);
                    }

                    break;
                }
            }
        }

        // Populate the content.
        ((SingleEmitter) contentCallback).onSuccess(localCategoryList);
    }

    /**
     * Loads the provided category data.
     *
     * @param category The category to use.
     * @param authMode The authentication mode of the request.
     */
    public void loadCategory(@NonNull final CategoryState category, @NonNull BaseRequest.AuthMode authMode)
    {
        // Skip if we're already loading or have finished loading.
        if(category.categoryUi.isLoadingContent || category.categoryUi.isAllContentLoaded)
        {
            // A rail already marked as loading, or as having all its content, issues no second
            // request.
            return;
        }

        // Pick the pagination mode.
        String title = category.categoryUi.title;
        // Folder rails use folderPageOffset and the SKIP merge rule. Menu-driven related rails use
        // pageOffset with SKIP, and filter-query rails use pageOffset with NORMAL. The third
        // argument is 0 in every case.
        if(category.categoryUi instanceof FolderRelatedCategoryUI)
        {
            // Set the state of the category as loading.
            category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.SKIP, 0, folderPageOffset);
        }
        else if(useRelatedRails)
        {
            // Set the state of the category as loading.
            category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.SKIP, 0, pageOffset);
        }
        else
        {
            // Set the state of the category as loading.
            category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.NORMAL, 0, pageOffset);
        }

        // Handle the GDPR opt-in category.
        if(category.loadState == RailViewUtils.OverlayState.GDPR_OPT_IN)
        {
            // The opt-in rail is marked complete before it is filled. Any later call therefore
            // stops at the guard above, and no network request is ever made for it.
            category.categoryUi.isAllContentLoaded = true;

            // Fill up content if empty.
            if(category.getContent().isEmpty())
            {
                // The rail's items are built locally from its UI data and its position in
                // categoryList. indexOfCategory gives 0 when the id is absent.
                category.addContent(new ArrayList<>(DorsafenUtils.buildRailAssets(VodafoneTVLibApp.getContext(), category.categoryUi, indexOfCategory(category.categoryId))));
                // Posting happens only on the first fill; an opt-in rail that already has content
                // is left as it is.
                postCategories(Collections.singletonList(category));
            }
            return;
        }
        // Handle the QueryBuilder category types.
        else if(!useRelatedRails && (!(category.categoryUi instanceof FolderRelatedCategoryUI)))
        {
            // criteria stays null for rails that are not actor, director or genre rails, such as
            // RelatedToAssetUI. For those, the block below sends no request.
            QueryBuilder.QueryCriteria criteria = null;
            // Actor rails filter on the actor's name. The secondary filters carry whichever of the
            // asset's internal id, series id and media id are present. The cascade below tries
            // combinations from most to fewest, and each branch holds exactly the identifiers that
            // are set.
            if(category.categoryUi instanceof ActorRelatedCategoryUI)
            {
                DorsafenUtils.createPlatformHelper();
                ActorRelatedCategoryUI actorRelatedCategoryUI = (ActorRelatedCategoryUI) category.categoryUi;
                Asset asset = actorRelatedCategoryUI.asset;
                String actor = actorRelatedCategoryUI.actor;
                criteria = new QueryBuilder.QueryCriteria();

                // Retrieves the asset identifiers.
                String mainId = (asset != null ? asset.internalId : null);
                String seriesId = (asset != null ? asset.seriesId : null);
                // A media id of 0 is treated as absent, both when the asset is null and when its
                // id really is 0.
                int mediaId = (asset != null ? asset.id : 0);
                // Worked case: internal id set, series id empty, media id 42. The first two
                // branches fail, and the third sets INTERNAL_ID plus MEDIA_ID "42".
                if(!TextUtils.isEmpty(mainId) && !TextUtils.isEmpty(seriesId) && mediaId != 0)
                {
                    // Prepare the actor data.
                    HashMap<ContentFilterField, Object> actorsFilters = new HashMap<>();
                    actorsFilters.put(ContentFilterField.ACTOR, actor);

                    criteria.inclusionFilters = actorsFilters;

                    // Prepare the filter on the exact asset.
                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);
                    // The int media id is turned into its decimal string, so 42 becomes "42".
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(mainId) && !TextUtils.isEmpty(seriesId))
                {
                    HashMap<ContentFilterField, Object> actorsFilters = new HashMap<>();
                    actorsFilters.put(ContentFilterField.ACTOR, actor);

                    criteria.inclusionFilters = actorsFilters;

                    // Prepare the filter on the exact asset.
                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(mainId) && mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> actorsFilters = new HashMap<>();
                    actorsFilters.put(ContentFilterField.ACTOR, actor);

                    criteria.inclusionFilters = actorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(mainId))
                {
                    HashMap<ContentFilterField, Object> actorsFilters = new HashMap<>();
                    actorsFilters.put(ContentFilterField.ACTOR, actor);

                    criteria.inclusionFilters = actorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(seriesId) && mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> actorsFilters = new HashMap<>();
                    actorsFilters.put(ContentFilterField.ACTOR, actor);

                    criteria.inclusionFilters = actorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(seriesId))
                {
                    HashMap<ContentFilterField, Object> actorsFilters = new HashMap<>();
                    actorsFilters.put(ContentFilterField.ACTOR, actor);

                    criteria.inclusionFilters = actorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> actorsFilters = new HashMap<>();
                    actorsFilters.put(ContentFilterField.ACTOR, actor);

                    criteria.inclusionFilters = actorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else
                {
                    // With no identifier at all, only the actor inclusion filter is set, and
                    // secondaryFilters keeps whatever value the new QueryCriteria started with.
                    HashMap<ContentFilterField, Object> actorsFilters = new HashMap<>();
                    actorsFilters.put(ContentFilterField.ACTOR, actor);

                    criteria.inclusionFilters = actorsFilters;
                }

                // Actor, director and genre queries all limit folders to the VOD and MIXED
                // subscription types.
                criteria.folderFilters = Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED);
            }
            else if(category.categoryUi instanceof DirectorRelatedCategoryUI)
            {
                DorsafenUtils.createPlatformHelper();
                DirectorRelatedCategoryUI directorRelatedCategoryUI = (DirectorRelatedCategoryUI) category.categoryUi;
                Asset asset = directorRelatedCategoryUI.asset;
                String director = directorRelatedCategoryUI.director;
                criteria = new QueryBuilder.QueryCriteria();

                // Retrieves the asset identifiers.
                String mainId = (asset != null ? asset.internalId : null);
                String seriesId = (asset != null ? asset.seriesId : null);
                int mediaId = (asset != null ? asset.id : 0);
                // Same identifier cascade as the actor branch, with the DIRECTOR field as the
                // inclusion filter.
                if(!TextUtils.isEmpty(mainId) && !TextUtils.isEmpty(seriesId) && mediaId != 0)
                {
                    // Prepare the director data.
                    HashMap<ContentFilterField, Object> directorsFilters = new HashMap<>();
                    directorsFilters.put(ContentFilterField.DIRECTOR, director);

                    criteria.inclusionFilters = directorsFilters;

                    // Prepare the filter on the exact asset.
                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(mainId) && !TextUtils.isEmpty(seriesId))
                {
                    HashMap<ContentFilterField, Object> directorsFilters = new HashMap<>();
                    directorsFilters.put(ContentFilterField.DIRECTOR, director);

                    criteria.inclusionFilters = directorsFilters;

                    // Prepare the filter on the exact asset.
                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(mainId) && mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> directorsFilters = new HashMap<>();
                    directorsFilters.put(ContentFilterField.DIRECTOR, director);

                    criteria.inclusionFilters = directorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(mainId))
                {
                    HashMap<ContentFilterField, Object> directorsFilters = new HashMap<>();
                    directorsFilters.put(ContentFilterField.DIRECTOR, director);

                    criteria.inclusionFilters = directorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(seriesId) && mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> directorsFilters = new HashMap<>();
                    directorsFilters.put(ContentFilterField.DIRECTOR, director);

                    criteria.inclusionFilters = directorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(seriesId))
                {
                    HashMap<ContentFilterField, Object> directorsFilters = new HashMap<>();
                    directorsFilters.put(ContentFilterField.DIRECTOR, director);

                    criteria.inclusionFilters = directorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> directorsFilters = new HashMap<>();
                    directorsFilters.put(ContentFilterField.DIRECTOR, director);

                    criteria.inclusionFilters = directorsFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else
                {
                    HashMap<ContentFilterField, Object> directorsFilters = new HashMap<>();
                    directorsFilters.put(ContentFilterField.DIRECTOR, director);

                    criteria.inclusionFilters = directorsFilters;
                }

                criteria.folderFilters = Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED);
            }
            else if(category.categoryUi instanceof GenreRelatedCategoryUI)
            {
                DorsafenUtils.createPlatformHelper();
                GenreRelatedCategoryUI genreRelatedCategoryUI = (GenreRelatedCategoryUI) category.categoryUi;
                Asset asset = genreRelatedCategoryUI.asset;
                List<String> genre = genreRelatedCategoryUI.genre;
                // channelId is only filled for programme assets, from their EPG channel id; VOD
                // genre rails get null here.
                String channelId = genreRelatedCategoryUI.channelId;
                criteria = new QueryBuilder.QueryCriteria();

                // Retrieves the asset identifiers.
                String mainId = (asset != null ? asset.internalId : null);
                String seriesId = (asset != null ? asset.seriesId : null);
                int mediaId = (asset != null ? asset.id : 0);
                // When a channel id exists, it joins GENRE in the inclusion filters, and the first
                // eight branches handle that case. The rest repeat the identifier cascade with the
                // genre alone. Either way, each branch adds exactly the identifiers that are set.
                if(!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(mainId) && !TextUtils.isEmpty(seriesId) && mediaId != 0)
                {
                    // Prepare the genre data.
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    // GENRE maps to the whole list of genres, not a single value.
                    genreFilters.put(ContentFilterField.GENRE, genre);
                    genreFilters.put(ContentFilterField.CHANNEL, channelId);

                    criteria.inclusionFilters = genreFilters;

                    // Prepare the filter on the exact asset.
                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);
                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(mainId) && !TextUtils.isEmpty(seriesId))
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);
                    genreFilters.put(ContentFilterField.CHANNEL, channelId);

                    criteria.inclusionFilters = genreFilters;

                    // Prepare the filter on the exact asset.
                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(seriesId) && mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);
                    genreFilters.put(ContentFilterField.CHANNEL, channelId);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(seriesId))
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);
                    genreFilters.put(ContentFilterField.CHANNEL, channelId);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(mainId) && mediaId != 0)
                {

                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);
                    genreFilters.put(ContentFilterField.CHANNEL, channelId);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(mainId))
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);
                    genreFilters.put(ContentFilterField.CHANNEL, channelId);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(channelId) && mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);
                    genreFilters.put(ContentFilterField.CHANNEL, channelId);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(channelId))
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);
                    genreFilters.put(ContentFilterField.CHANNEL, channelId);

                    // Channel present but no identifiers: genre and channel filters only, with no
                    // secondary filters.
                    criteria.inclusionFilters = genreFilters;
                }
                else if(mainId != null && !mainId.isEmpty() && !TextUtils.isEmpty(seriesId) && mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(mainId != null && !mainId.isEmpty() && !TextUtils.isEmpty(seriesId))
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(seriesId) && mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(seriesId))
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.SERIES_ID, seriesId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(mainId) && mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(!TextUtils.isEmpty(mainId))
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.INTERNAL_ID, mainId);

                    criteria.secondaryFilters = excludedContent;
                }
                else if(mediaId != 0)
                {
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);

                    criteria.inclusionFilters = genreFilters;

                    HashMap<ContentFilterField, Object> excludedContent = new HashMap<>();
                    excludedContent.put(ContentFilterField.MEDIA_ID, "" + mediaId);

                    criteria.secondaryFilters = excludedContent;
                }
                else
                {
                    // No channel and no identifiers: only the genre filter is set.
                    HashMap<ContentFilterField, Object> genreFilters = new HashMap<>();
                    genreFilters.put(ContentFilterField.GENRE, genre);

                    criteria.inclusionFilters = genreFilters;
                }

                criteria.folderFilters = Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED);
            }

            // Load the content matching the criteria.
            if(criteria != null)
            {
                // The content source is cast to DefaultContentSource, and the rail's UI to
                // RelatedCategoryUI for its assetTypes. Results arrive newest first. Work runs on
                // the io scheduler and delivery on the main thread, so applyResult and its
                // LiveData setValue run on the main thread. A stream error goes to RxJava's
                // missing-handler instead of applyResult.
                addDisposable(((DefaultContentSource) ProviderRegistry.getContentSource())
                        .loadContentByFilter(category.categoryUi.context, criteria, ((RelatedCategoryUI) category.categoryUi).assetTypes, SearchSortOrder.NEWEST)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(baseResult -> applyResult(category, baseResult, new ArrayList<>(baseResult.getAssets())),
                                io.reactivex.internal.functions.Functions.ON_ERROR_MISSING
                        )
                );
            }
        }
        else
        {
            // Load the menu category content.
            addDisposable(((DefaultContentSource) ProviderRegistry.getContentSource()).loadContent(authMode, category.categoryUi.menuCategory.menuItem, category.categoryUi.menuCategory.configType, category.categoryUi.context, null, asset != null ? asset : fallbackAsset, null, null, null)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((result) ->
                    {
                        // The menu path serves folder rails and menu-driven related rails, and
                        // passes asset, or fallbackAsset when asset is null. Each of the four
                        // known result kinds gets its items read its own way. Any other result
                        // type leaves the list empty, and applyResult still runs with it.
                        List<BaseContentObject> content = new ArrayList<>();
                        if(result instanceof AssetPageLoader.PageResult)
                        {
                            content = new ArrayList<>(((AssetPageLoader.PageResult) result).getAssets());
                        }
                        else if(result instanceof ContentLoader.AssetResult)
                        {
                            content = new ArrayList<>(((ContentLoader.AssetResult) result).getAssets());
                        }
                        else if(result instanceof ContentLoader.ContentResult)
                        {
                            content = new ArrayList<>(((ContentLoader.ContentResult) result).getContentObjects());
                        }
                        else if(result instanceof PagedContentLoader.PageResult)
                        {
                            content = new ArrayList<>(((PagedContentLoader.PageResult) result).getAssets());
                        }

                        // applyResult is called with the raw result, so success or failure comes
                        // from the loader, whatever the content list holds.
                        applyResult(category, result, content);
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING
                    ));
        }
    }

    /**
     * Loads the categories for the Related Content section.
     */
    public void loadRelatedCategories()
    {
        // Clear the old category data.
        categoryList.clear();

        // With sync enabled, the categories are published as an empty list.
        if(AppUtils.isSyncEnabled())
        {
            // With sync on, observers get an empty copy of the just-cleared categoryList, and no
            // rails are built.
            categories.setValue(new ArrayList<>(categoryList));
        }
        else
        {
            // Retrieve the data from the asset.
            List castToSet = new ArrayList();
            List directorToSet = new ArrayList();
            List genresToSet = new ArrayList();

            // Get the other details depending on the kind of the fallback asset.
            switch(asset == null ? -1 : RailViewUtils.getAssetKind(fallbackAsset).ordinal())
            {
                // The cases depend on the ordinal order of the asset kind enum, so reordering that
                // enum changes which lists get filled. The kind is taken from fallbackAsset, but
                // the values are read from asset. A film (VOD) and a programme (PROGRAM) give their
                // cast, directors and genres; a recording its genres.
                case 0:
                case 2:
                {
                    // Reads the asset's own cast, directors and genres. Only a film or programme
                    // kind leads here, and only a non-null asset gets past the -1 check.
                    castToSet.addAll(asset.cast);
                    directorToSet.addAll(asset.director);
                    genresToSet.addAll(asset.genres);
                    break;
                }

                case 1:
                {
                    genresToSet.addAll(asset.genres);
                    break;
                }

                // A null asset maps to -1 and lands here, so fallbackAsset is not inspected and
                // all three lists stay empty.
                default:
                {
                    break;
                }
            }

            castToSet.toString();
            directorToSet.toString();
            genresToSet.toString();

            // Check whether to use the related content rails instead of the default ones.
            useRelatedRails = AssetRules.isRecommendationsEnabled() && asset != null && !(asset instanceof Recording);
            // This overwrites the starting value from isRecommendationsAvailable. Related rails
            // need recommendations enabled and a non-null asset that is not a Recording.
            if(useRelatedRails)
            {
                // Check the parental control options.
                addDisposable(((DefaultParentalControlSource) ProviderRegistry.getParentalControlSource()).loadParentalOptions(MenuCategory2.RELATED_CATEGORIES, Collections.singletonList(ParentalValueOption.Option.show), true)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(status -> buildMenuCategories(castToSet, directorToSet, genresToSet, (MenuResult) status))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((categories) ->
                        {
                            // categoryList keeps the rails for indexOfCategory and folder
                            // replacement, and postCategories publishes them. buildMenuCategories
                            // runs in map on the io thread, so any change it makes to
                            // useRelatedRails happens off the main thread. An empty result adds
                            // nothing here.
                            categoryList.addAll(categories);
                            postCategories(categories);
                        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
            }
            else
            {
                // Get the Related Content information.
                addDisposable(Single.<List<CategoryState>>create(contentObservable -> loadCategories(castToSet, directorToSet, genresToSet, contentObservable))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((categories) ->
                        {
                            // Store the category list.
                            categoryList.addAll(categories);

                            // Add items to the adapter.
                            postCategories(categories);
                        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
            }
        }
    }

    /**
     * Retrieves the title in between the possible fallback info.
     *
     * @param forceFallback Should this be forced to fallback info.
     * @return The title to show.
     */
    public String getRelatedTitle(boolean forceFallback)
    {
        // The "related to" label is used only when relatedType is not UNDEFINED, fallback is not
        // forced, and the asset has a non-empty title. A null relatedType also passes the first
        // test, since null is not UNDEFINED.
        String labelToSet;
        if(relatedType != RailType.UNDEFINED && !forceFallback)
        {
            labelToSet = AppUtils.getStringRes(R.string.programme_information_text_related_to);
            // The series flag from DorsafenUtils is passed on so the title helper can choose which
            // title of the asset to return.
            String title = RailViewUtils.getAssetTitle(asset, DorsafenUtils.isSeriesAsset(asset));
            if(!TextUtils.isEmpty(title))
            {
                // The localized "related to" label is formatted with the asset title.
                return IntentFactory.formatString(labelToSet, title);
            }
        }

        // Fallback for a forced call, an UNDEFINED type, or an empty title: the generic
        // related-categories label.
        return AppUtils.getStringRes(R.string.programme_information_text_related_categories);
    }

    /**
     * Performs an update of the content sections.
     *
     * @param folderKeys All the folders.
     */
    public final synchronized void updateFolderCategories(List<Folder> folderKeys)
    {
        // Clear the old folder categories.
        CategoryState category;
        // Synchronized on the view model. Every folder rail is taken out of categoryList and its
        // id is reported through folderTitles. Rails for the new folders are then built and put at
        // the front.
        ArrayList<String> removedFolderIds = new ArrayList<>();
        Iterator<CategoryState> iterator = categoryList.iterator();
        while(iterator.hasNext())
        {
            category = iterator.next();
            if(category.categoryUi instanceof FolderRelatedCategoryUI)
            {
                removedFolderIds.add(category.categoryId);
                // Removing through the iterator avoids the ConcurrentModificationException that
                // List.remove would cause inside this loop.
                iterator.remove();
            }
        }

        // Register the removed folder ids.
        if(!removedFolderIds.isEmpty())
        {
            // Removed ids are added to the list already held by folderTitles, so it grows across
            // calls. setValue then republishes that same list object.
            List<String> titles = folderTitles.getValue();
            if(titles == null)
            {
                titles = new ArrayList<>();
            }
            titles.addAll(removedFolderIds);
            folderTitles.setValue(titles);
        }

        // Retrieve all the folder data.
        ArrayList<CategoryState> categoriesToEnter = new ArrayList<>();

        // A null folder list only removes the old folder rails and adds none.
        if(folderKeys != null)
        {
            // Sort the folders.
            DorsafenUtils.sortAssets(folderKeys, true);

            // Fill up the folder data.
            for(Folder key : folderKeys)
            {
                // Create the folder ui container.
                CategoryUI categoryUi = new FolderRelatedCategoryUI(key);

                // Folders without a channel value get no rail.
                String folderChannel = GdprHelper.getFolderChannel(key);
                if(!TextUtils.isEmpty(folderChannel))
                {
                    // Create the menu item with appropriate properties.
                    categoryUi.menuCategory = new MenuCategory();
                    // The folder channel becomes the menu item that loadCategory's menu path
                    // passes to loadContent for this rail.
                    categoryUi.menuCategory.menuItem = new MenuItemType(folderChannel);

                    // Define whether the end-of-rail item is shown.
                    categoryUi.setEndOfRailItemValidation(endOfRail);
                    categoryUi.setEnableEndOfRail(endOfRail);

                    CategoryState folderCategory = new CategoryState();
                    folderCategory.categoryUi = categoryUi;
                    // The id comes from the UI's unique identifier, which is what indexOfCategory
                    // compares against.
                    folderCategory.categoryId = categoryUi.getUniqueIdentifier();
                    folderCategory.categoryUi.paginated = false;
                    // Only folders that passed the channel check are queued, so categoriesToEnter
                    // may be shorter than folderKeys.
                    categoriesToEnter.add(folderCategory);
                }
            }
        }

        // Fill up the folder categories.
        if(!categoriesToEnter.isEmpty())
        {
            // Add the changed folders to the beginning.
            categoryList.addAll(0, categoriesToEnter);

            // Set the data to the adapter.
            postCategories(categoriesToEnter);
        }
    }

    /**
     * Posts the received categories to the listener.
     *
     * @param categoriesToEnter The categories to post.
     */
    public final void postCategories(List<CategoryState> categoriesToEnter)
    {
        // Enter the categories into the list.
        List<CategoryState> categoriesAsList = categories.getValue();

        // The list already held by the LiveData is extended in place and set again, so observers
        // see the same object with more entries. applyResult reposts a rail it has already posted.
        // For example, three rails posted and then one result applied give a list of four with
        // that rail twice.
        if(categoriesAsList == null)
        {
            categoriesAsList = new ArrayList<>();
        }

        // Set the categories to insert after the others.
        categoriesAsList.addAll(categoriesToEnter);

        // LiveData.setValue must be called on the main thread; the rails above reach here through
        // observeOn(mainThread) callbacks.
        categories.setValue(categoriesAsList);
    }

    /**
     * Handles the loaded base result data.
     *
     * @param category   The category that was loaded.
     * @param baseResult The result of the request.
     * @param content    The loaded content.
     */
    public final void applyResult(@NonNull CategoryState category, BaseResult baseResult, List<BaseContentObject> content)
    {
        // Turns a finished request into rail state. Success appends the items and sets NO_DATA or
        // HIDE_OVERLAY, depending on whether the rail ends up with anything. Failure sets ERROR
        // and keeps the error. In both cases the rail is reposted.
        String title = category.categoryUi.title;
        boolean hasContent = baseResult.success;
        int contentCount = content.size();
        boolean allContentRequested = category.categoryUi.context.allContentRequested;

        // Mark the state of finished loading.
        category.categoryUi.finishedRequest(baseResult.success, true);
        // loaded follows the request outcome only, not whether any items came back.
        category.loaded = baseResult.success;

        // Fill the content on success.
        if(category.loaded)
        {
            // Adds the listing content of a folder.
            if(category.getContent().isEmpty())
            {
                // On a folder rail's first fill, the folder's own container asset goes in front. A
                // folder with a container and five items shows six entries, with the container
                // first. Later fills skip this because the rail is no longer empty.
                CategoryUI categoryUi = category.categoryUi;
                if(categoryUi instanceof FolderRelatedCategoryUI)
                {
                    Asset container = ((FolderRelatedCategoryUI) categoryUi).asset;
                    if(container != null)
                    {
                        category.addContent(Collections.singletonList(container));
                    }
                }
            }

            // Add the new content to the view.
            category.addContent(content);

            // Checked after adding, so a folder rail with only its container still counts as
            // having content and hides the overlay.
            if(category.getContent().isEmpty())
            {
                category.loadState = RailViewUtils.OverlayState.NO_DATA;
            }
            else
            {
                category.loadState = RailViewUtils.OverlayState.HIDE_OVERLAY;
            }
        }
        else
        {
            category.loadState = RailViewUtils.OverlayState.ERROR;
            // status keeps the failed result's error.
            category.status = baseResult.error;
        }

        // Only this rail is posted, and postCategories appends it to the published list.
        postCategories(Collections.singletonList(category));
    }

    /**
     * Retrieves the title for the category.
     *
     * @param detailSection The detail item to get the title for.
     * @param detailInfo    The detail info to use.
     * @return The category title.
     */
    @Nullable
    public String getCategoryTitle(RailViewUtils.DetailSection detailSection, List<String> detailInfo)
    {
        // Returns null for any section not handled below. CAST, DIRECTOR and SUBSCRIPTIONS read
        // detailInfo.get(0), so they need a non-empty list. For example, ["A"] with CAST gives the
        // related-cast string formatted with "A".
        String categoryTitle = null;
        switch(detailSection)
        {
            case CAST:
            {
                // Generate the title.
                categoryTitle = IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_text_related_cast),
                        detailInfo.get(0));
                break;
            }

            case DIRECTOR:
            {
                // Generate the title.
                categoryTitle = IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_text_related_director),
                        detailInfo.get(0));
                break;
            }

            case GENRES:
            {
                // Genre titles ignore detailInfo and use the unforced related title, which can
                // name the asset.
                categoryTitle = getRelatedTitle(false);
                break;
            }

            case SUBSCRIPTIONS:
            {
                // Subscription rails use the first entry as their title, with no formatting.
                categoryTitle = detailInfo.get(0);
                break;
            }

            case RELATED_TO:
            {
                // Forced fallback, so related-to rails always carry the generic related-categories
                // label.
                categoryTitle = getRelatedTitle(true);
                break;
            }
        }

        return categoryTitle;
    }

    /**
     * Finds the index position of the category that has the provided id.
     *
     * @param categoryId The id to search for.
     * @return The position of the found item.
     */
    public int indexOfCategory(String categoryId)
    {
        // Linear search through categoryList by each rail UI's unique identifier. The identifier
        // must not be null, since equals is called on it.
        for(int i = 0; i < categoryList.size(); i++)
        {
            if(categoryList.get(i).categoryUi.getUniqueIdentifier().equals(categoryId))
            {
                return i;
            }
        }

        // A missing id returns 0, the same value as a match at the first position.
        return 0;
    }

    /**
     * The override does no work, so a call to reload leaves the rails as they are.
     */
    @Override
    public void reload()
    {
    }

    /**
     * Retrieves the category that is related to the provided request.
     *
     * @param detailSection The section of the request.
     * @param detailInfo    The detail info to use.
     * @return The created category.
     */
    public final CategoryState createCategory(RailViewUtils.DetailSection detailSection, List<String> detailInfo)
    {
        // Builds the rail UI for one section. VOD and downloaded VOD assets query series, movies
        // and folders. Programmes and downloaded programmes also add EPG and live content. Other
        // asset kinds give no cast or director rail. A genre rail is built for any asset and needs
        // asset to be non-null.
        RelatedCategoryUI categoryUi = null;
        switch(detailSection)
        {
            case CAST:
            {
                // Create the item data.
                if(detailInfo.size() > 0)
                {
                    // detailInfo.get(0) is the single actor name that loadCategories put in the
                    // list.
                    if(asset instanceof VodAsset || asset instanceof DownloadVod)
                    {
                        // Create the Query Builder content types.
                        ArrayList<ContentType2> contentTypes = new ArrayList<>();
                        contentTypes.add(ContentType2.Series);
                        contentTypes.add(ContentType2.Movie);
                        contentTypes.add(ContentType2.Folder);
                        // assetTypes is set on the UI because loadCategory passes it to the filter
                        // query as the content types to search.
                        categoryUi = new ActorRelatedCategoryUI(getCategoryTitle(detailSection, detailInfo), asset.id, detailInfo.get(0), asset.internalId, contentTypes, asset, asset.seriesId);
                        categoryUi.assetTypes = contentTypes;
                    }
                    else if(asset instanceof Program || asset instanceof DownloadProgram)
                    {
                        // Create the Query Builder content types.
                        ArrayList<ContentType2> contentTypes = new ArrayList<>();
                        // Programme rails list EPG and live types first, then the same series,
                        // movie and folder types as VOD.
                        contentTypes.add(ContentType2.Epg);
                        contentTypes.add(ContentType2.Live);
                        contentTypes.add(ContentType2.Series);
                        contentTypes.add(ContentType2.Movie);
                        contentTypes.add(ContentType2.Folder);

                        categoryUi = new ActorRelatedCategoryUI(getCategoryTitle(detailSection, detailInfo), asset.id, detailInfo.get(0), asset.internalId, contentTypes, asset, asset.seriesId);
                        categoryUi.assetTypes = contentTypes;
                    }
                }
                break;
            }

            case DIRECTOR:
            {
                // Create the item data.
                if(detailInfo.size() > 0)
                {
                    if(asset instanceof VodAsset || asset instanceof DownloadVod)
                    {
                        // Create the Query Builder content types.
                        ArrayList<ContentType2> contentTypes = new ArrayList<>();
                        contentTypes.add(ContentType2.Series);
                        contentTypes.add(ContentType2.Movie);
                        contentTypes.add(ContentType2.Folder);
                        categoryUi = new DirectorRelatedCategoryUI(getCategoryTitle(detailSection, detailInfo), asset.id, detailInfo.get(0), asset.internalId, contentTypes, asset, asset.seriesId);
                        categoryUi.assetTypes = contentTypes;
                    }
                    else if(asset instanceof Program || asset instanceof DownloadProgram)
                    {
                        // Create the Query Builder content types.
                        ArrayList<ContentType2> contentTypes = new ArrayList<>();
                        contentTypes.add(ContentType2.Epg);
                        contentTypes.add(ContentType2.Live);
                        contentTypes.add(ContentType2.Series);
                        contentTypes.add(ContentType2.Movie);
                        contentTypes.add(ContentType2.Folder);

                        categoryUi = new DirectorRelatedCategoryUI(getCategoryTitle(detailSection, detailInfo), asset.id, detailInfo.get(0), asset.internalId, contentTypes, asset, asset.seriesId);
                        categoryUi.assetTypes = contentTypes;
                    }
                }
                break;
            }

            case GENRES:
            {
                ArrayList<ContentType2> contentTypes = new ArrayList<>();
                // channelEpg stays null unless the asset is a programme or downloaded programme,
                // and then the genre query adds no channel filter.
                String channelEpg = null;
                // Folder is always the first genre content type, whatever kind the asset is.
                contentTypes.add(ContentType2.Folder);
                if(asset instanceof VodAsset || asset instanceof DownloadVod)
                {
                    // Create the Query Builder content types.
                    contentTypes.add(ContentType2.Series);
                    contentTypes.add(ContentType2.Movie);
                }
                else if(asset instanceof Program || asset instanceof DownloadProgram)
                {
                    contentTypes.add(ContentType2.Epg);
                    contentTypes.add(ContentType2.Live);
                    // The cast depends on which programme class matched, and the channel EPG id is
                    // turned into its string form.
                    channelEpg = asset instanceof Program ? String.valueOf(((Program) asset).channelEpgId) : String.valueOf(((DownloadProgram) asset).channelEpgId);
                }

                // The genre rail gets asset.genres directly, not the detailInfo list.
                categoryUi = new GenreRelatedCategoryUI(getCategoryTitle(detailSection, detailInfo), asset.id, asset.genres, asset.internalId, contentTypes, asset.seriesId, channelEpg, asset);
                categoryUi.assetTypes = contentTypes;
                break;
            }
        }

        // null is returned when no UI was built, and loadCategories skips null results.
        CategoryState categoryState = null;
        if(categoryUi != null)
        {
            // Declare if the view all item can be triggered.
            categoryUi.setEndOfRailItemValidation(endOfRail);
            // The same endOfRail value sets both the end-of-rail validation and its enabled state.
            categoryUi.setEnableEndOfRail(endOfRail);

            // Give categories menu items.
            categoryState = new CategoryState();
            categoryState.categoryUi = categoryUi;
            // categoryId and the UI identifier match, which indexOfCategory relies on.
            categoryState.categoryId = categoryUi.getUniqueIdentifier();

            // Disable pagination for this category.
            categoryUi.paginated = false;
        }

        // The rail is returned unposted, so the caller decides when it is added and published.
        return categoryState;
    }

    /**
     * Creates the menu categories based on the response received.
     *
     * @param menuResult The result of the menu request.
     * @return All the valid categories.
     */
    public List buildMenuCategories(List castToSet, List directorToSet, List genresToSet, final MenuResult menuResult)
    {
        // Runs in map on the io thread. A failed or empty menu response clears useRelatedRails and
        // yields no rails. asset is not null here, because loadRelatedCategories only takes this
        // path when asset is set.
        if(!menuResult.success || menuResult.categories.isEmpty())
        {
            // Fall back to the default related categories.
            useRelatedRails = false;
            return new ArrayList<>();
        }

        // GDPR opt-in, return fallback item.
        if(!GdprHelper.hasDefaultConsentVersion())
        {
            // Without the default consent version, one placeholder rail is returned in place of
            // the menu rails.
            useRelatedRails = true;

            ArrayList<CategoryState> toReturn = new ArrayList<>(1);
            // The placeholder is titled with the generic related-content label and has no menu
            // category.
            String title = AppUtils.getStringRes(R.string.programme_information_text_related_content);

            // Generate the data.
            CategoryUI categoryUi = new RelatedToAssetUI(title, asset.id, asset, asset.internalId, asset.seriesId, null, asset, title);
            categoryUi.setEndOfRailItemValidation(false);
            // End-of-rail items are turned off for the placeholder, whatever endOfRail holds.
            categoryUi.setEnableEndOfRail(false);

            CategoryState category = new CategoryState();
            category.categoryUi = categoryUi;
            category.categoryId = categoryUi.getUniqueIdentifier();

            category.loaded = true;
            // The GDPR_OPT_IN state makes loadCategory fill this rail locally instead of
            // requesting content.
            category.loadState = RailViewUtils.OverlayState.GDPR_OPT_IN;

            toReturn.add(category);

            return toReturn;
        }

        // Get the menu categories.
        List<MenuCategory> menuCategories = menuResult.categories;

        // Create the views.
        ArrayList<CategoryState> categoriesToEnter = new ArrayList<>();

        // Create the views.
        for(MenuCategory menuCategory : menuCategories)
        {
            // Each menu category with a non-empty name may become one rail. Names without a
            // matching case fall to RELATED_TO, so unknown entries still get a related-to rail.
            CategoryUI categoryUi = null;
            if(!TextUtils.isEmpty(menuCategory.name))
            {
                String categoryTitle;
                RailViewUtils.DetailSection detailSection;
                switch(menuCategory.name)
                {
                    // Each of the three actor slots takes its own actor from castToSet.
                    case "relatedbyactor1":
                    case "relatedbyactor2":
                    case "relatedbyactor3":
                    {
                        detailSection = RailViewUtils.DetailSection.CAST;
                        break;
                    }

                    case "relatedbydirector":
                    {
                        detailSection = RailViewUtils.DetailSection.DIRECTOR;
                        break;
                    }

                    case "relatedbygenre":
                    {
                        detailSection = RailViewUtils.DetailSection.GENRES;
                        break;
                    }

                    default:
                    {
                        detailSection = RailViewUtils.DetailSection.RELATED_TO;
                        break;
                    }

                }

                switch(detailSection)
                {
                    case CAST:
                    {
                        // The actor comes from RailViewUtils.removeFirst on castToSet; an empty or
                        // null actor makes no rail for this slot.
                        String actor = RailViewUtils.removeFirst(castToSet);
                        if(!TextUtils.isEmpty(actor))
                        {
                            categoryTitle = getCategoryTitle(detailSection, Collections.singletonList(actor));
                            // The menu category is passed in, so loadCategory's menu path loads
                            // this rail with that category's menu item and config type.
                            categoryUi = new ActorRelatedCategoryUI(categoryTitle, asset.id, actor, asset.internalId, asset.seriesId, menuCategory, asset, categoryTitle);
                        }
                        break;
                    }

                    case DIRECTOR:
                    {
                        String director = RailViewUtils.removeFirst(directorToSet);
                        if(!TextUtils.isEmpty(director))
                        {
                            categoryTitle = getCategoryTitle(detailSection, Collections.singletonList(director));
                            // Director rails take their name the same way as actor slots, and get
                            // no rail when no director is left.
                            categoryUi = new DirectorRelatedCategoryUI(categoryTitle, asset.id, director, asset.internalId, asset.seriesId, menuCategory, asset, categoryTitle);
                        }
                        break;
                    }

                    case GENRES:
                    {
                        String genre = RailViewUtils.removeFirst(genresToSet);
                        if(!TextUtils.isEmpty(genre))
                        {
                            // The title does not depend on the genre picked, since GENRES titles
                            // come from getRelatedTitle. The genre only decides whether a rail is
                            // made.
                            categoryTitle = getCategoryTitle(detailSection, Collections.singletonList(genre));
                            String channelId = null;
                            if(asset instanceof Program)
                            {
                                // Programmes pass their EPG channel id as a string. Other assets
                                // leave channelId null.
                                channelId = String.valueOf(((Program) asset).channelEpgId);
                            }
                            else if(asset instanceof DownloadProgram)
                            {
                                channelId = String.valueOf(((DownloadProgram) asset).channelEpgId);
                            }
                            // As in the local path, the rail gets the asset's whole genre list.
                            categoryUi = new GenreRelatedCategoryUI(categoryTitle, asset.id, asset.genres, asset.internalId, asset.seriesId, channelId, menuCategory, asset, categoryTitle);
                        }
                        break;
                    }

                    case RELATED_TO:
                    {
                        // Related-to rails use the forced fallback title, the generic
                        // related-categories label.
                        categoryTitle = getRelatedTitle(true);
                        categoryUi = new RelatedToAssetUI(categoryTitle, asset.id, asset, asset.internalId, asset.seriesId, menuCategory, asset, categoryTitle);
                        break;
                    }
                }

                // Generate the category.
                if(categoryUi != null)
                {
                    // Declare if the view all item can be triggered.
                    categoryUi.setEndOfRailItemValidation(endOfRail);
                    categoryUi.setEnableEndOfRail(endOfRail);
                    // The menu category's place in the menu tree keys the rail (each had the app key).
                    categoryUi.setUniqueIdentifier(menuCategory.lvl + "/" + menuCategory.position);

                    // Example: a menu category at lvl 2, position 5 gets the id "2/5". Two
                    // categories with the same pair would share an id, and indexOfCategory would
                    // return the first one.
                    CategoryState category = new CategoryState();
                    category.categoryUi = categoryUi;
                    category.categoryId = categoryUi.getUniqueIdentifier();
                    // Rails with an end-of-rail item are not paginated, and rails without one are.
                    category.categoryUi.paginated = !endOfRail;

                    categoriesToEnter.add(category);
                }
            }
        }

        // Menu categories that produced no rail are simply left out, so the list can be shorter
        // than the menu.
        return categoriesToEnter;
    }
}
