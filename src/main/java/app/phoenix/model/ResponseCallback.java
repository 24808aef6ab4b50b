package app.phoenix.model;

import app.phoenix.PhoenixErrorResponse;

/**
 * Callback that needs to be provided to the request to get a notification when the request is complete.
 * The onSuccess method is called with the response cast to the type, or with null when the cast fails.
 * The onError method is called if the response mapped from the JSON is of type error.
 *
 * @param <T> The object that is to be returned by the api.
 */
public abstract class ResponseCallback<T> {

    /**
     * The listeners use this class to cast the response. If it is wrong, onSuccess gets null.
     */
    public Class<T> type;

    public ResponseCallback(Class<T> type) {
        this.type = type;
    }

    public abstract void onError(PhoenixErrorResponse error);

    public abstract void onSuccess(T response);
}
