/*
 * Volley error listener that hands a failed items request back to MenuRepository.onItemsError,
 * together with the item id, key, emitter, page number and items data captured when it was built.
 */
package app.billing.prices;

import com.android.volley.VolleyError;

import com.android.volley.Response;

public final class SaveErrorListener implements Response.ErrorListener {
    public final io.reactivex.SingleEmitter callback;

    public final int page;

    public final MenuRepository repository;

    public final MenuRepository.ItemsData data;
    public final String key;
    public final long itemId;

    public SaveErrorListener(MenuRepository repository, long itemId, String key, io.reactivex.SingleEmitter callback, int page, MenuRepository.ItemsData data) {
        this.repository = repository;
        this.itemId = itemId;
        this.key = key;
        this.callback = callback;
        this.page = page;
        this.data = data;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Holds no logic of its own; every captured field is forwarded unchanged alongside the
        // error.
        repository.onItemsError(itemId, key, callback, page, data, error);
    }
}
