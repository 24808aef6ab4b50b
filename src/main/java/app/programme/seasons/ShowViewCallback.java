/*
 * Image-load listener for a source row: on failure it reveals the row's button, and on success it
 * leaves the row unchanged.
 */
package app.programme.seasons;

import android.view.View;

import app.badge.ImageLoader;

public class ShowViewCallback implements ImageLoader.LoadListener {

    public final SourceAdapter.SourceViewHolder sourceHolder;

    public ShowViewCallback(SourceAdapter parent, SourceAdapter.SourceViewHolder sourceHolder) {

        this.sourceHolder = sourceHolder;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

        sourceHolder.button.setVisibility(View.VISIBLE);
    }
}
