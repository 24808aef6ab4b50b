/*
 * Feeds a visual scrubber whose items are frames cut from sprite sheets, ten frames per sheet. The
 * item count comes from the content duration. Each bound position uses sheet position/10 and
 * column position%10. Sheet URLs arrive later through setThumbnailUrl, which rebinds that sheet's
 * positions. Loads go through Picasso targets tracked per ImageView, so late results for a reused
 * view are dropped.
 */
package player.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.views.player.TimerOverlay;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import app.model2.SpriteImage;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.ImageLoader;
import app.analytics.tracking.SpriteUrls;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ScrubberAdapter
 * <p/>
 * Adapter class for the visual scrubber recyclerview
 */
public class ScrubberAdapter extends RecyclerView.Adapter {

    /**
     * Number of sprite sheets, fixed at construction; urls has one slot per sheet, and
     * setThumbnailUrl ignores indexes at or above this count.
     */
    public final int thumbnailCount;

    // Sprite images
    public final List<SpriteImage> thumbnails;
    // The thumbnail urls
    public final String[] urls;
    // Mapping from item root view to position
    public final Map<View, Integer> positionByView = new HashMap<>();
    // Current load target per thumbnail view, kept strongly so the load is not collected
    private final Map<ImageView, Target> targetsByView = new HashMap<>();

    /**
     * May be null, in which case binding skips the sprite request; otherwise bindThumbnail casts
     * it to TimerOverlay.
     */
    public final OverlayHost timerOverlay;

    /**
     * One more than three items per 60 units of contentDuration, truncated: 3600 gives 180 + 1 =
     * 181, and 59 gives 2 + 1 = 3.
     */
    public final int scrubberItemCount;

    /**
     * Constructor.
     *
     * @param thumbnails    the sprite images.
     * @param timerOverlay  the controlling overlay.
     */
    public ScrubberAdapter(List<SpriteImage> thumbnails, int contentDuration, OverlayHost timerOverlay) {
        thumbnailCount = thumbnails.size();
        this.thumbnails = thumbnails;
        this.timerOverlay = timerOverlay;
        urls = new String[thumbnailCount];

        scrubberItemCount = (int) (((long) contentDuration / 60.0 * 3)) + 1;
    }

    public void bindThumbnail(final ImageView thumbnail, final ImageView placeholder, final int position) {
        final SpriteImage spriteImage = thumbnailAt(position / 10);

        if (timerOverlay != null && spriteImage != null) {
            ((TimerOverlay) timerOverlay).requestLiveSprite(spriteImage);
        }

        // Clear the recycled view's old frame and show the placeholder until this position's frame
        // arrives.
        thumbnail.setImageDrawable(null);
        thumbnail.invalidate();

        placeholder.setVisibility(View.VISIBLE);

        // A retryLimit of 10 shows all ten frames of the sheet; otherwise only offsets up to
        // retryLimit load. For example, with index 2 and retryLimit 4, positions 20 to 24 load and
        // 25 to 29 keep the placeholder.
        boolean showImage = spriteImage != null
                && (spriteImage.retryLimit == 10 || position - (spriteImage.index * 10) <= spriteImage.retryLimit);

        final Target target = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                // Drop the result if the view has since been rebound, because each binding
                // replaces this view's map entry with a newer target.
                if (targetsByView.get(thumbnail) != this) {
                    return;
                }
                placeholder.setVisibility(View.GONE);
                // Cut this position's frame out of the sprite sheet
                int frameWidth = SpriteUrls.width;
                // Frames sit side by side in the sheet, so position 23 uses column 3, starting at
                // x = 3 * SpriteUrls.width.
                int frameX = (position % 10) * frameWidth;
                Bitmap frame = null;
                try {
                    // Height is capped at the bitmap's own height. If the frame runs past the
                    // sheet's width, createBitmap throws, the error is swallowed and the view gets
                    // a null image.
                    frame = Bitmap.createBitmap(bitmap, frameX, 0, frameWidth, Math.min(bitmap.getHeight(), SpriteUrls.height));
                } catch (Exception e) {
                }
                thumbnail.setImageBitmap(frame);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        };

        targetsByView.put(thumbnail, target);

        if (showImage) {
            // The cached file, looked up by the sheet's thumbnail, is tried only once a URL for
            // the sheet has been set. With no URL nothing loads until setThumbnailUrl rebinds
            // these positions.
            File spriteFile = urls[position / 10] != null ? GdprHelper.getCacheFile(spriteImage != null ? spriteImage.thumbnail : null) : null;

            final RequestCreator requestCreator;
            if (spriteFile != null) {
                requestCreator = ImageLoader.getInstance().getPicassoForUrl("").load(spriteFile);
                requestCreator.noFade();
            } else if (urls[position / 10] != null) {
                String url = urls[position / 10];
                requestCreator = ImageLoader.getInstance().getPicassoForUrl(url).load(url);
                requestCreator.noFade();
            } else {
                requestCreator = null;
            }

            if (requestCreator != null) {
                requestCreator.into(target);
            }
        }
    }

    public SpriteImage thumbnailAt(final int index) {
        // Returns null for an index outside the list, such as positions past the last sheet, which
        // then keep the placeholder.
        return !thumbnails.isEmpty() && index >= 0 && index < thumbnails.size() ? thumbnails.get(index) : null;
    }

    public void setThumbnailUrl(final int index, final String url) {
        if (index < thumbnailCount) {
            urls[index] = url;
            // Rebind the ten positions the sheet covers; for example, index 2 refreshes positions
            // 20 to 29.
            notifyItemRangeChanged(index * 10, 10);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        return scrubberItemCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ScrubberViewHolder scrubberViewHolder = (ScrubberViewHolder) holder;
        // Records the position last bound to this root view; a recycled view overwrites its
        // earlier entry.
        positionByView.put(scrubberViewHolder.root, position);

        bindThumbnail(scrubberViewHolder.thumbnail, scrubberViewHolder.placeholder, position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_player_visual_scrubber_item, parent, false);
        return new ScrubberViewHolder(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ScrubberViewHolder sh = (ScrubberViewHolder) holder;
    }

    public interface OverlayHost {

    }

    /**
     * ScrubberViewHolder.
     * <p/>
     * View holder for a visual scrubber item.
     */
    public class ScrubberViewHolder extends RecyclerView.ViewHolder {

        // The root of this list item
        public final RelativeLayout root;

        public final ImageView placeholder;
        // Thumbnail image
        public final ImageView thumbnail;

        /**
         * Constructor.
         *
         * @param itemView The view for this item.
         */
        public ScrubberViewHolder(View itemView) {
            super(itemView);

            this.root = (RelativeLayout) itemView.findViewById(R.id.rl_visual_scrubber_root_view);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_visual_scrubber_item);
            this.placeholder = (ImageView) itemView.findViewById(R.id.iv_visual_scrubber_item_place_holder);
        }
    }
}
