/*
 * One-shot pre-draw hook that loads a program's banner into the row's detail image, with the
 * channel logo as fallback. It must be registered on detailImage's view tree observer, since that
 * is where it removes itself after the first call.
 */
package app.recordings.selector;

import android.net.Uri;
import android.view.ViewTreeObserver;

import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Program;

import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.model2.ImageType;
import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder;

/**
 * Loads the program's detail images before the detail view is drawn.
 */
public class ProgramPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ChannelViewHolder holder;
    public final Program program;

    /**
     * Class constructor.
     */
    public ProgramPreDrawListener(ChannelViewHolder holder, Program program) {
        this.holder = holder;
        this.program = program;
    }

    @Override
    public boolean onPreDraw() {
        Program program = this.program;

        ImageType logoType = RailViewUtils.getChannelLogoType(program, PressedChannelLogoImageView.ColorState.DISABLED);
        // The logo is requested at the adapter's fallback logo size and the banner at contentWidth
        // by detailHeight, matching the sizes handed to the loader below.
        Uri logoUri = IntentFactory.toUri(program.getPicture(logoType, holder.adapter.fallbackLogoWidth, holder.adapter.fallbackLogoHeight));

        Uri fanartUri = IntentFactory.toUri(program.getPicture(ImageType.BANNER, holder.adapter.contentWidth, holder.adapter.detailHeight));

        // Cleared first so a recycled holder does not show the previous image while the new one
        // loads.
        holder.detailImage.setImageDrawable(null);
        ImageLoader.loadUriWithFallbacks(holder.adapter.appContext, fanartUri, logoUri, holder.adapter.contentWidth,
                holder.adapter.detailHeight, holder.adapter.fallbackLogoWidth, holder.adapter.fallbackLogoHeight,
                ImageLoader.ScaleType.CENTER_CROP, ImageLoader.ScaleType.CENTER_INSIDE,
                ImageLoader.fallbackPlaceholder, holder.detailImage, ImageLoader.LoadMode.DEFAULT);
        holder.detailImage.setAlpha(0.8f);

        //remove pre-drawer
        holder.detailImage.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the pending frame draw.
        return true;
    }
}
