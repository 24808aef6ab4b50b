/*
 * Connects the guide layout to its fragment through the layout's navigator listener, which must be
 * a ListenerOwner. showOverlay records the selected channel and programme in the fragment, then
 * positions the content overlay at the given pixel margins and fades it in; setSelectedPosition
 * keeps the layout's date selection and the channel adapter's position in step; onTimeModeChanged
 * updates the pending-scroll flag and the two on-now indicators. Every fragment update is skipped
 * when tvGuideLayoutListener is null.
 */
package app.tvguide.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ixvoza.vtv.nz.R;
import com.calmetra.tvgrid.ui.TVGuideLayout;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.DorsafenUtils;
import app.guide.adapter.ChannelItem;
import app.guide.adapter.ProgramItem;
import app.tvguide.TvGuideFragment;
import app.tvguide.TvGuideFragment.ListenerOwner;
import app.tvguide.cache.TimeRelation;
import app.tvguide.callbacks.GuideCallback;
import app.tvguide.callbacks.GuideNavigator;
import app.tvguide.model.ProgrammeItem;
import app.tvguide.model.TimeSlot;

public class TvGuideController implements GuideCallback {

    /**
     * Internal reference to the guide layout.
     */
    public final TVGuideLayout layout;

    public TvGuideController(TVGuideLayout layout) {
        this.layout = layout;
    }

    /**
     * Called when the user selects an item on the grid.
     *
     * @param index    the x position of the selected item
     * @param position the y position of the selected item
     * @param text     current selected program
     * @param channel  current selected channel
     */
    public void showOverlay(int index, int position, TimeSlot text, ProgrammeItem channel) {
        if (layout.tvGuideLayoutListener != null) {
            GuideNavigator listener = layout.tvGuideLayoutListener;
            ListenerOwner owner = (ListenerOwner) listener;
            // onProgramSelected is posted to the fragment view, so it runs later on the UI thread,
            // after the field updates below.
            owner.fragment.getView().post(owner::onProgramSelected);

            // Any channel that is not a ChannelItem, including null, clears the fragment's
            // selected channel.
            if (channel instanceof ChannelItem) {
                owner.fragment.selectedChannel = ((ChannelItem) channel).channel;
                owner.fragment.selectedChannel.getName();
            } else {
                owner.fragment.selectedChannel = null;
            }

            // The selected programme must be set before refreshProgramInfo, which runs after it.
            if (text instanceof ProgramItem) {
                TvGuideFragment.setSelectedAsset(owner.fragment, ((ProgramItem) text).program);
                owner.fragment.currentAsset.getTitle();
                owner.fragment.refreshProgramInfo();
            } else {
                // Non-ProgramItem slots clear the selected asset, and refreshProgramInfo is not
                // called.
                TvGuideFragment.setSelectedAsset(owner.fragment, null);
            }
        }

        if (layout.contentLayout != null) {

            // Update the items position
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layout.contentWidth, layout.contentHeight);
            // index and position become the left and top margins, placing the overlay's top-left
            // corner at the selected item.
            lp.setMargins(index, position, 0, 0);
            layout.contentLayout.setLayoutParams(lp);

            // Animate the content view to show that a new item was selected
            Animation fadeIn = AnimationUtils.loadAnimation(layout.getContext(), android.R.anim.fade_in);
            fadeIn.setDuration(layout.contentFadeDuration);
            // isAnimating is raised at the start of the fade and cleared at its end, matching the
            // day selector listeners so clicks are ignored meanwhile.
            fadeIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.contentLayout.setVisibility(View.VISIBLE);
                    layout.isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Nothing to do
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    layout.isAnimating = true;
                }
            });

            layout.contentLayout.startAnimation(fadeIn);
        }
    }

    /**
     * Updates the date selection and also stores the position as the fragment's selected day.
     */
    public void setSelectedPosition(int pos) {
        // Also called from the list click listener after it set the same date selection, so both
        // paths leave the layout and the channel adapter on the same position.
        TVGuideLayout.setDateSelection(layout, pos);
        if (layout.tvGuideLayoutListener != null) {
            ListenerOwner owner = (ListenerOwner) layout.tvGuideLayoutListener;
            owner.fragment.guideOverlay.channelAdapter.selectedPosition = pos;
        }
    }

    public void onTimeModeChanged(TimeRelation timeMode) {
        if (layout.tvGuideLayoutListener != null) {
            ListenerOwner owner = (ListenerOwner) layout.tvGuideLayoutListener;

            // One fade duration from resources is shared by all indicator fades.
            int duration = owner.fragment.getResources().getInteger(R.integer.tvguide_onnow_fade_duration);

            // FUTURE and PAST both set scrollPending and differ only in which indicator receives
            // true; PRESENT passes false to both, clears scrollPending and stores position 0. Any
            // other value, including null, changes nothing.
            if (timeMode == TimeRelation.FUTURE) {
                owner.fragment.scrollPending.set(true);
                DorsafenUtils.fadeView(owner.fragment.onNowLeft, duration, false, null);
                DorsafenUtils.fadeView(owner.fragment.onNowRight, duration, true, null);
            } else if (timeMode == TimeRelation.PAST) {
                owner.fragment.scrollPending.set(true);
                DorsafenUtils.fadeView(owner.fragment.onNowLeft, duration, true, null);
                DorsafenUtils.fadeView(owner.fragment.onNowRight, duration, false, null);
            } else if (timeMode == TimeRelation.PRESENT) {
                AppPreferences.setTvguideGuidePosition(0L);
                owner.fragment.scrollPending.set(false);
                DorsafenUtils.fadeView(owner.fragment.onNowLeft, duration, false, null);
                DorsafenUtils.fadeView(owner.fragment.onNowRight, duration, false, null);
            }

        }
    }

}
