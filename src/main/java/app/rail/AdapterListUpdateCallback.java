/*
 * Passes list-diff results to a SwipeRailAdapter. Each insert, remove, move and change callback
 * becomes the matching RecyclerView range notification, so only the affected rows are updated and
 * animated.
 */
package app.rail;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;

public class AdapterListUpdateCallback implements ListUpdateCallback {
    public final SwipeRailAdapter adapter;

    public AdapterListUpdateCallback(SwipeRailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
        // The payload is passed through as is, so a non-null payload lets the adapter rebind the
        // changed rows partially.
        adapter.notifyItemRangeChanged(position, count, payload);
    }
}
