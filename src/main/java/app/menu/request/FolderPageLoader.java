/*
 * Loads folder content through a content subscriptions request and publishes folder state for a
 * purchase context. loadFolderContent dispatches its request and returns a session key.
 * applyFolderState is used by TitleApplier inside a stream: it posts a FolderAppResponse built
 * from the context, then hands the same context back so the stream keeps emitting it.
 */
package app.menu.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;

import java.util.List;
import java.util.UUID;

import app.access.EventDispatcher;
import app.content.merge.BaseRequest;
import app.content.subscriptions.ContentSubscriptionsRequest;
import app.channels.PurchaseManager.PurchaseContext;
import app.menu.loader.FolderLoader;
import app.menu.loader.PageLoaderBase;
import response.catalog.FolderAppResponse;

public class FolderPageLoader extends PageLoaderBase implements FolderLoader {

    public String loadFolderContent(ContentMergePaginationContext contentMergePaginationContext, List<Channel> list, List<Asset> list2, boolean z) {
        // The first argument is a new random UUID string on each call, not the app key name.
        BaseRequest contentSubscriptionsRequest = new ContentSubscriptionsRequest(UUID.randomUUID().toString(), contentMergePaginationContext, list, list2, z);
        EventDispatcher.dispatchUpdate(contentSubscriptionsRequest);
        return contentSubscriptionsRequest.sessionKey;
    }

    public static PurchaseContext applyFolderState(String str, PurchaseContext purchaseContext) {
        // purchaseContext.asset must be a Folder; otherwise the cast throws ClassCastException
        // before anything is posted.
        FolderAppResponse folderAppResponse = new FolderAppResponse((Folder) purchaseContext.asset, purchaseContext.thirdPartyApp);
        purchaseContext.copyTo(folderAppResponse, str);
        EventDispatcher.postEvent(folderAppResponse);
        return purchaseContext;
    }
}
