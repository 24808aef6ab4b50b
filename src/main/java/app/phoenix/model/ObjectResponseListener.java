package app.phoenix.model;

import com.android.volley.Response;

import app.phoenix.ResponseBase;

/**
 * Response listener for object requests. This listener can provide a ResponseCallback object, if the
 * call needs to react to the response from Phoenix and perform more actions. The response is passed
 * to the callback upon completion, if it was provided.
 */
public final class ObjectResponseListener implements Response.Listener {

    /** The callback to be executed once the netResponse is received. */
    public final ResponseCallback callback;

    /**  Construct a ResponseListener with a callback for the object you expect as result. */
    public ObjectResponseListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object o) {
        if (callback != null) {
            // Only a ListResponse gets an error check and a cast. Any other object type goes
            // straight to onSuccess(null).
            if (o instanceof ListResponse) {
                ListResponse response = (ListResponse) o;
                boolean error = response.error != null;
                if (error) {
                    callback.onError(((ListResponse) o).error);
                    return;
                }
                try {
                    // A failed cast throws ClassCastException. That is caught below, and the
                    // callback then gets null instead of an error.
                    Object result = callback.type.cast(o);
                    // the response base allows attaching the custom headers received from the server
                    if (result instanceof ResponseBase) {
                        ((ResponseBase) result).customHeaders = ((ResponseBase) o).customHeaders;
                    }
                    callback.onSuccess(result);
                    return;
                } catch (Exception e) {
                    // falls through to a null result
                }
            }
            // Also reached when the cast fails, so callers must handle a null success.
            callback.onSuccess(null);
        }
    }
}
