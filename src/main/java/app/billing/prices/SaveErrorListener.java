package app.billing.prices;

import com.android.volley.VolleyError;

import f.b.b.l_2;

/**
 * Sends a Volley error back to the repository together with the item, key, page and data of the
 * request that failed.
 */
public final class SaveErrorListener implements l_2.a {
    public final h.a.f_2 callback;

    public final int page;

    public final MenuRepository repository;

    public final MenuRepository.ItemsData data;
    public final String key;
    public final long itemId;

    public SaveErrorListener(MenuRepository repository, long itemId, String key, h.a.f_2 callback, int page, MenuRepository.ItemsData data) {
        this.repository = repository;
        this.itemId = itemId;
        this.key = key;
        this.callback = callback;
        this.page = page;
        this.data = data;
    }

    @Override
    public final void b(VolleyError error) {
        repository.onItemsError(itemId, key, callback, page, data, error);
    }
}
