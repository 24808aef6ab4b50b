package app.ui.player.zapper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calmetra.vodafonetv.components.views.player.ChannelZapperControls;

/**
 * Marks the zapper's channel list as hidden once its slide-out animation has ended.
 */
public class ZapperHideListener extends AnimatorListenerAdapter {
    public final ChannelZapperControls controls;

    public ZapperHideListener(ChannelZapperControls controls) {
        this.controls = controls;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controls.busy = false;
    }
}
