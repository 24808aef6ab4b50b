/*
 * Turns the entitlement-list reply for collections into the CollectionsResult owned by the
 * CollectionCallback in parent. It emits that result on the parent's emitter, on both the success
 * path and the error path.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.entitlement.Entitlement;
import app.entitlement.EntitlementList;
import app.entitlement.EntitlementResponse;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ResponseCallback;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;

public class CollectionResponseCallback extends ResponseCallback {

    /* outer class parent reference */
    public final CollectionCallback parent;

    public CollectionResponseCallback(CollectionCallback parent, Class<EntitlementList> type) {
        super(type);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object object) {
        final EntitlementList response = (EntitlementList) object;
        final PurchaseGateway.CollectionsResult result = parent.result;

        ArrayList<Entitlement> objects = null;
        // A null reply, or a reply with a null result, still counts as success with collections
        // left null; getCollections then gives callers an empty list.
        if (response != null && response.result != null) {
            objects = ((EntitlementResponse) response.result).getObjects();
        }

        result.succeeded = true;
        result.collections = objects;
        ((SingleEmitter) parent.callback).onSuccess(parent.result);
    }

    @Override
    public void onError(PhoenixErrorResponse response) {
        parent.result.succeeded = false;
        // Only the server's error message is kept, wrapped in an InvalidResponseException, and
        // response stays null.
        parent.result.error = new InvalidResponseException(response.message);
        parent.result.response = null;
        ((SingleEmitter) parent.callback).onSuccess(parent.result);
    }
}
