/*
 * Base for tablet category screens, with shared ways to show loading and error states for one rail
 * or the whole screen, and to push download-status updates into rail adapters. Rails are found by
 * key in railViews, and each rail view must hold the ids looked up here: list, error text and
 * icon, loading area and retry button. The screen-level fields are public and used without null
 * checks, so a subclass must assign them before showScreenError runs. A retry button hides itself,
 * shows a loader and then calls the caller's RetryCallback.
 */
package com.calmetra.vodafonetv.category;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.CustomHorizontalRecyclerView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;

import app.asset.list.AssetDownloadStatusResponse;
import app.rail.TabletRailAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TabletCategoryActivity extends AbstractActivity {

    public LinearLayout loadingLayout;
    public LinearLayout messageLayout;
    public TextView messageText;
    public Button retryButton;
    public ProgressBar progressBar;
    /**
     * Keyed by the rail id that download-status updates carry; this class only reads entries and
     * never adds them.
     */
    public Map<String, View> railViews = new HashMap<>();

    //region Public Methods


    public synchronized void updateRailItems(List<Pair<String, AssetDownloadStatusResponse>> railUpdates) {
        if (railUpdates != null && !railUpdates.isEmpty()) {
            Iterator<Pair<String, AssetDownloadStatusResponse>> iterator = railUpdates.iterator();
            // Every entry is removed from the caller's list whether or not it matched a rail, so
            // the list is empty afterwards; null entries, null keys and unknown rails are dropped
            // silently.
            while (iterator.hasNext()) {
                Pair<String, AssetDownloadStatusResponse> railUpdate = iterator.next();
                if (railUpdate != null && railUpdate.first != null) {
                    View view = railViews.get(railUpdate.first);
                    if (view != null) {
                        // Each registered rail view must contain rv_list, as the result is not
                        // checked for null.
                        CustomHorizontalRecyclerView recyclerView = view.findViewById(R.id.rv_list);
                        RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
                        if (recyclerAdapter instanceof TabletRailAdapter) {
                            ((TabletRailAdapter) recyclerAdapter).mergeRailState(railUpdate.second);
                        }
                    }
                }
                iterator.remove();
            }
        }
    }

    public void showRailError(View railView, String errorText, String buttonText, boolean showImage, RetryCallback callback) {


        //region Initialize UI Components

        TextView textSimpleStateMessage = railView.findViewById(R.id.tv_error_msg);
        ImageView iconError = railView.findViewById(R.id.tv_error_icon);
        DelayedRelativeLayout loadingArea = railView.findViewById(R.id.drl_loading);
        final Button buttonRetry = railView.findViewById(R.id.bv_retry_button);

        //endregion

        //region Load UI Components

        textSimpleStateMessage.setText(errorText);
        textSimpleStateMessage.setVisibility(View.VISIBLE);
        // The icon follows showImage alone, whatever the text.
        iconError.setVisibility(showImage ? View.VISIBLE : View.GONE);

        loadingArea.setVisibility(View.GONE);

        // region Set up button (retry)

        buttonRetry.setText(buttonText);
        // A null label hides the button, but its listener is still replaced, so the latest
        // callback is the one a later visible button runs.
        buttonRetry.setVisibility(buttonText != null ? View.VISIBLE : View.GONE);
        // During a retry the error text and icon stay visible; only the loader and the button
        // change.
        buttonRetry.setOnClickListener(v -> {
            // Show loading is displayed immediately in the screen
            loadingArea.setVisibility(View.VISIBLE);
            buttonRetry.setVisibility(View.GONE);

            // region Notify retry

            if (callback != null) {
                callback.onRetry();
            }

            //endregion
        });

        //endregion

        //endregion
    }

    public void showScreenError(String errorText, String buttonText, RetryCallback callback) {


        messageLayout.setVisibility(View.VISIBLE);

        messageText.setText(errorText);
        messageText.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);

        // With an empty label, the button keeps the visibility and listener that an earlier call
        // gave it.
        if (!TextUtils.isEmpty(buttonText)) {
            retryButton.setText(buttonText);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(v -> {
                progressBar.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);

                // notify retry
                if (callback != null) {
                    callback.onRetry();
                }
            });
        }
    }


    /**
     * Only has an effect when the rail's list uses a TabletRailAdapter.
     */
    public void setRailLoading(boolean loading, View foundView) {
        RecyclerView recycler;
        TabletRailAdapter adapter;
        recycler = foundView.findViewById(R.id.rv_list);
        // These checks cover rails whose list has no adapter yet or a different adapter type;
        // foundView itself must be non-null.
        if (recycler != null && recycler.getAdapter() != null && recycler.getAdapter() instanceof TabletRailAdapter) {
            adapter = (TabletRailAdapter) recycler.getAdapter();
            adapter.setLoaderVisible(loading);
        }
    }

    public void showScreenLoading() {
        // The view is looked up on every call, so the screen layout must contain
        // rl_screen_loading.
        RelativeLayout loadingArea = findViewById(R.id.rl_screen_loading);
        loadingArea.setVisibility(View.VISIBLE);
    }

    public void hideScreenLoading() {
        RelativeLayout loadingArea = findViewById(R.id.rl_screen_loading);
        loadingArea.setVisibility(View.GONE);
    }

    //endregion

    //region Interface


    public interface RetryCallback {
        void onRetry();
    }


    //endregion

}
