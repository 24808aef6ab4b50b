/*
 * Fetches external assets page by page. fetchPage builds the query with the offset for the current
 * page number and starts a token refresh whose ExternalAssetsPageCallback performs the call.
 * handleAssetsResult maps the returned models to VOD and mixed subscription assets and hands them
 * to appendAssets.
 */
package app.external.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import app.analytics.tracking.AppPreferences;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.model2.ContentType2;
import app.model2.MenuCategory2;

import java.util.Arrays;
import java.util.List;

public class ExternalAssetsRequest extends BaseExternalRequest {

    public ExternalAssetsRequest(String logPrefix,
                                 BaseRequest.AuthMode authMode,
                                 MenuCategory2 sourceType,
                                 MenuItemType menuItemType,
                                 List<ContentType2> filters,
                                 ContentMergePaginationContext t,
                                 Asset asset,
                                 String query) {
        super(logPrefix, "GetExternalAssetsRequest", authMode, sourceType, menuItemType, filters, t, asset, query);
    }

    public static void handleAssetsResult(ExternalAssetsRequest request, List external, int pageIndex, String requestId) {
        // An empty or missing list ends paging and posts whatever assets5 already holds.
        if (external == null || external.isEmpty()) {
            request.context.allContentRequested = true;
            request.notifyResult();
        } else {
            // fetchedCount is the raw model count before mapping, and appendAssets compares it
            // against limit to decide whether another page exists.
            request.appendAssets(
                    external.size(),
                    pageIndex,
                    ContentMapper.contentListFromModels(external, Arrays.asList(Folder.SubscriptionType.MIXED, Folder.SubscriptionType.VOD),
                        requestId, MenuItemType.ItemType.EXTERNAL, AppPreferences.getMenuLanguageSelected())
            );
        }
    }

    @Override
    public void fetchPage(int pageIndex) {
        // buildQuery(true) includes the offset derived from the context's current page number, so
        // each call requests the page that context points at.
        String query = buildQuery(true);

        TokenRequest.TokenRefresher tokenRefresher = new TokenRequest.TokenRefresher(true,
            new ExternalAssetsPageCallback(this, query, pageIndex));

        tokenRefresher.start();
    }
}
