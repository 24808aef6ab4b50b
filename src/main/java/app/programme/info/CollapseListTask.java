/*
 * Hides the fragment's episode list by setting its height to zero; it needs episodesList, assigned
 * in onCreateView, and RelativeLayout params, as the cast requires.
 */
package app.programme.info;

import android.widget.RelativeLayout;

/**
 * Runnable to collapse the list of episodes
 */
public class CollapseListTask implements Runnable {
    public final SeasonEpisodeListFragment fragment;

    public CollapseListTask(SeasonEpisodeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) fragment.episodesList.getLayoutParams();
        listParams.height = 0;
        fragment.episodesList.setLayoutParams(listParams);
    }
}
