package app.tvguide;

import app.recordings.selector.RecordingsDataSource;

/**
 * The screen a RecordingsDataSource reports its loading to (its listener): it shows or hides the
 * loading spinner, and the source counts as ready once the owner's view is created.
 */
public interface RecordingsScreen extends RecordingsDataSource.LoadingListener {

    void showLoading(boolean show);

    Owner getOwner();

    /**
     * The fragment that holds the screen.
     */
    interface Owner {
        boolean isViewCreated();
    }
}
