package ui.delayedview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;
import app.badge.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A {@link Transformation} that will generate a {@link Palette}
 * from the source {@link Bitmap} and keep it for later lookup.
 */
public final class PaletteTransformation implements Transformation {

  /**
   * A single shared instance; all palettes go into the same static map.
   */
  public static final PaletteTransformation INSTANCE = new PaletteTransformation();

  /**
   * Weak keys, so a cached palette does not keep its bitmap alive; an entry goes away once the
   * bitmap is collected.
   */
  public static final Map<Bitmap, Palette> palettesByBitmap =
      Collections.synchronizedMap(new WeakHashMap<Bitmap, Palette>());

  @Override
  public Bitmap transform(Bitmap source) {
    // The palette is generated synchronously on the calling thread. The bitmap is returned
    // unchanged, so this transformation only records a palette.
    Palette palette = new Palette.Builder(source).generate();
    palettesByBitmap.put(source, palette);
    return source;
  }

  @Override
  public String key() {
    return "";
  }

  /**
   * A {@link Callback} that looks up the {@link Palette} generated for the loaded {@link Bitmap}
   * and sets the first available swatch as the {@code background} color of the target's view.
   */
  public abstract static class PaletteTarget implements Callback {

    /**
     * Weak reference, so a pending load does not keep the ImageView alive; onSuccess() does nothing once
     * it is cleared.
     */
    public WeakReference<ImageView> target;

    public PaletteTarget(@NonNull ImageView view) {
      target = new WeakReference<>(view);
    }

    @Override
    public final void onSuccess() {
      if (target.get() == null) {
        return;
      }
      // Precondition: the drawable is a BitmapDrawable holding the same bitmap that passed through
      // transform(); otherwise the cast fails or no palette is found.
      Bitmap bitmap = ((BitmapDrawable) target.get().getDrawable()).getBitmap();
      Palette palette = palettesByBitmap.get(bitmap);
      // Precondition: only subclasses that are also PaletteColorTarget may use this target; other
      // subclasses fail here.
      ImageLoader.PaletteColorTarget colorTarget = (ImageLoader.PaletteColorTarget) this;
      if (colorTarget.view != null && palette!=null) {
        if (!palette.getSwatches().isEmpty()) {
          Palette.Swatch colorSwatch = null;

          // swatch types are tried in the configured order, the first available one wins
          for (ImageLoader.SwatchType type : ImageLoader.paletteSwatches) {
            // Maps SwatchType by ordinal, so reordering its constants silently changes which
            // swatch each entry selects.
            switch (type.ordinal()) {
              case 0:
                if (palette.getMutedSwatch() != null) {
                  colorSwatch = palette.getMutedSwatch();
                }
                break;
              case 1:
                if (palette.getDarkMutedSwatch() != null) {
                  colorSwatch = palette.getDarkMutedSwatch();
                }
                break;
              case 2:
                if (palette.getLightMutedSwatch() != null) {
                  colorSwatch = palette.getLightMutedSwatch();
                }
                break;
              case 3:
                if (palette.getVibrantSwatch() != null) {
                  colorSwatch = palette.getVibrantSwatch();
                }
                break;
              case 4:
                if (palette.getDarkVibrantSwatch() != null) {
                  colorSwatch = palette.getDarkVibrantSwatch();
                }
                break;
              case 5:
                if (palette.getLightVibrantSwatch() != null) {
                  colorSwatch = palette.getLightVibrantSwatch();
                }
                break;
            }
            // The first configured type with a swatch wins; if none has one, the background is
            // left unchanged.
            if (colorSwatch!=null) {
              break;
            }
          }

          if (colorSwatch!=null) {
            int color = colorSwatch.getRgb();
            colorTarget.view.setBackgroundColor(color);
          }
        }
      }
    }

  }

}
