/*
 * Ties the episode list panel to an animation of the programme info activity: the list container
 * is shown at the start, and the episode selector is enabled again at the end or on cancel. Only a
 * completed animation computes the selected episode's pixel offset in the season list and passes
 * it to seasonListener.onIndexChanged.
 */
package app.programme.info;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;

public class ProgrammeAnimatorListener implements Animator.AnimatorListener {

    public final MobileProgrammeInfoActivity activity;

    public ProgrammeAnimatorListener(MobileProgrammeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.episodeListContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.episodeSelector.setEnabled(true);
        SeasonEpisodeListFragment seasonepisodelistfragment = activity.seasonsController;
        if (seasonepisodelistfragment != null) {
            // Height of all rows up to the selected episode, dividers included
            int i = (seasonepisodelistfragment.selectedSeasonIndex + 1) * seasonepisodelistfragment.seasonItemHeight;
            // Example: selectedSeasonIndex 2, seasonItemHeight 40 gives i = 120;
            // selectedEpisodeIndex 3, episodeItemHeight 60 gives j = 240 + 120 = 360.
            int j = (seasonepisodelistfragment.selectedEpisodeIndex + 1) * seasonepisodelistfragment.episodeItemHeight + i;
            int k = seasonepisodelistfragment.episodesList.getDividerHeight();
            // One divider is added per season row and per episode row counted; divider height 2
            // with the example above gives l = 7 * 2 + 360 = 374.
            int l = (seasonepisodelistfragment.selectedSeasonIndex + 1 + (seasonepisodelistfragment.selectedEpisodeIndex + 1)) * k + j;
            Rect rect = new Rect();
            seasonepisodelistfragment.episodesList.getLocalVisibleRect(rect);
            int i1 = rect.bottom - rect.top;
            int j1 = l - i1;
            // A non-zero top means the list is clipped at its top, so the offset is taken from the
            // list's screen y against the display height: y 1500, height 1920 and l 374 give j2 =
            // -46.
            if (rect.top != 0) {
                int ai[] = new int[2];
                seasonepisodelistfragment.episodesList.getLocationOnScreen(ai);
                int k1 = ai[1];
                Activity activity1 = seasonepisodelistfragment.getActivity();
                int i2;
                if (activity1 == null) {
                    // With no activity the display height counts as 0.
                    i2 = 0;
                } else {
                    Display display = activity1.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    i2 = point.y;
                }
                int j2 = (k1 - i2) + l;
                seasonepisodelistfragment.seasonListener.onIndexChanged(j2);
            } else if (l > i1) {
                seasonepisodelistfragment.seasonListener.onIndexChanged(j1);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        activity.episodeSelector.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
