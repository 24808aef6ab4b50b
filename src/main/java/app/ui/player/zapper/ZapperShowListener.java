package app.ui.player.zapper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calmetra.vodafonetv.components.views.player.ChannelZapperControls;

/**
 * Marks the zapper's channel list as shown once its slide-in animation has ended.
 */
public class ZapperShowListener extends AnimatorListenerAdapter {
    public final ChannelZapperControls controls;

    public ZapperShowListener(ChannelZapperControls controls) {
        this.controls = controls;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controls.busy = true;
    }
}
