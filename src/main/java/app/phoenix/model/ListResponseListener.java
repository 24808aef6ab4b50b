package app.phoenix.model;

import com.android.volley.Response;

import app.phoenix.ResponseBase;

/**
 * Response listener for list requests. This listener can provide a ResponseCallback object, if the
 * call needs to react to the response from Phoenix and perform more actions. The response is passed
 * to the callback upon completion, if it was provided.
 */
public final class ListResponseListener implements Response.Listener {

    /** The callback to be executed once the netResponse is received. */
    public final ResponseCallback callback;

    /**  Construct a ResponseListener with a callback for the object you expect as result. */
    public ListResponseListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object o) {
        if (callback != null) {
            // Despite the class name, this handles ObjectResponse. The error is found inside the
            // result.
            if (o instanceof ObjectResponse) {
                ObjectResponse response = (ObjectResponse) o;
                // A result that is null is not treated as an error and goes on to the cast.
                boolean error = response.result != null && response.result.error != null;
                if (error) {
                    callback.onError(response.result.error);
                    return;
                }
                try {
                    Object result = callback.type.cast(o);
                    // the response base allows attaching the custom headers received from the server
                    if (result instanceof ResponseBase) {
                        ((ResponseBase)result).customHeaders = ((ResponseBase)o).customHeaders;
                    }
                    callback.onSuccess(result);
                    return;
                } catch (Exception e) {
                    // falls through to a null result
                }
            }
            // Also reached when the cast fails or the response is of another type.
            callback.onSuccess(null);
        }
    }
}
