package app.model2;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Folder;

import app.access.StorageHolder;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Search parameters; prepare() turns them into a query, sort order and result types.
 */
public class SearchParams {
    public String query;
    public boolean exact;
    public int page;
    public Map <ContentFilterField, Object> facetsByField;
    public app.model.api.SearchSortOrder apiSortOrder;
    public List <String> resultTypes;
    public List <ContentType2> contentTypes = new ArrayList<>( );
    public boolean cacheEnabled = false;
    public boolean prepared = false;
    public boolean useServerTime = false;
    public boolean deepLinkAndroid = false;
    public boolean appendFilter = true;
    public Map <ContentFilterField, Object> filtersByField, resultsByField;
    /** Subscription packs the results are intersected with (a folder of another type is left out). */
    public List <Folder.SubscriptionType> folderTypes;
    public Set <Integer> folderIds;
    /**
     * Ids of the assets searched for, and the asset to leave out of the results (excludeId, 0 for
     * none; excludeAll drops every match).
     */
    public Set <Integer> assetIds;
    public int excludeId;
    public boolean excludeAll;
    public SearchSortOrder sortOrder;

    public
    boolean hasSelectedFolders( ) {
        return !(folderIds == null || folderIds.isEmpty( ));
    }

    /**
     * Runs only once. It returns false and leaves prepared unset when the built query is empty, so
     * a later call tries again.
     */
    public
    boolean prepare( ) {
        if ( !prepared ) {

            // Collects the folder ids
            folderIds = DorsafenUtils.createPlatformHelper( ).toIdSet( contentTypes );

            // Read by buildQuery: with it, items whose Android deep link is set also qualify.
            deepLinkAndroid = StorageHolder.getStorage( ).getStorageCount( ) > 0;

            // Builds the query
            String query = DorsafenUtils.createPlatformHelper( ).buildQuery( this );

            // When appendFilter is set, the extra search filter is added before the empty check.
            if ( appendFilter ) {
                query = GdprHelper.appendSearchFilter( query );
            }

            if ( TextUtils.isEmpty( query ) ) {
                return false;
            }
            else {
                this.query = query;
            }

            // Gets the sort order, mapped by the ordinal of the search sort order
            DorsafenUtils.createPlatformHelper( );
            app.model.api.SearchSortOrder apiSortOrder;
            if ( this.sortOrder != null ) {
                // The mapping uses ordinals: 1 gives z_to_a, 2 newest, 3 relevancy, and anything
                // else or null gives a_to_z. Reordering the sort enum changes the result.
                switch ( this.sortOrder.ordinal( ) ) {
                    case 1:
                        apiSortOrder = app.model.api.SearchSortOrder.z_to_a;
                        break;
                    case 2:
                        apiSortOrder = app.model.api.SearchSortOrder.newest;
                        break;
                    case 3:
                        apiSortOrder = app.model.api.SearchSortOrder.relevancy;
                        break;
                    default:
                        apiSortOrder = app.model.api.SearchSortOrder.a_to_z;
                        break;
                }
            }
            else {
                apiSortOrder = app.model.api.SearchSortOrder.a_to_z;
            }
            this.apiSortOrder = apiSortOrder;

            // Sets the result types
            this.resultTypes = Collections.singletonList( "files" );

            prepared = true;
        }

        return true;
    }
}
