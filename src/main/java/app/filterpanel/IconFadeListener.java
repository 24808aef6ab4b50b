/*
 * Second half of the icon swap started by ChannelCategoryPresenter.updateFilterIcon: once the 100
 * ms fade-out ends, it sets the chosen icon and fades it back in over 100 ms.
 */
package app.filterpanel;

import android.view.animation.Animation;

import app.analytics.tracking.DorsafenUtils;

/**
 * Swaps the filter icon once it has faded out and fades it back in
 */
public class IconFadeListener implements Animation.AnimationListener
{
    public final ChannelCategoryPresenter presenter;
    public final int iconResId;

    public IconFadeListener(ChannelCategoryPresenter presenter, int iconResId)
    {
        this.presenter = presenter;
        this.iconResId = iconResId;
    }

    @Override public void onAnimationStart(Animation animation)
    {

    }

    @Override public void onAnimationEnd(Animation animation)
    {
        // Needs config.filterIcon, which updateFilterIcon checked before starting the fade.
        presenter.config.filterIcon.setImageResource(iconResId);
        DorsafenUtils.fadeViewAnimated(presenter.config.filterIcon, 100, true, null);
    }

    @Override public void onAnimationRepeat(Animation animation)
    {

    }
}
