package app.badge;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.model2.ImageType;
import app.analytics.tracking.CacheStorage;
import app.analytics.tracking.GdprHelper;
import ui.delayedview.PaletteTransformation;

import java.io.File;
import java.util.UUID;

/**
 * Static image-loading entry points built on Picasso. Each load picks a cached file when
 * GdprHelper returns one, otherwise the uri, applies the shared bitmap config and scale type, and
 * reports to a view, callback or listener.
 */
public class ImageLoader extends app.analytics.tracking.ImageLoader {

    /**
     * Equivalent of <code>android.widget.ImageView.ScaleType</code> adding a DEFAULT
     * scale type.
     */
    public enum ScaleType {
        DEFAULT, CENTER_CROP, CENTER_INSIDE, FIT
    }

    /**
     * This enum defines behaviour in case Icon url is not found
     */
    public enum LoadMode {
        DEFAULT, LOGO, PLACEHOLDER
    }

    public enum SourceType {
        CONTENT_PROVIDER, CHANNEL
    }

    /**
     * Callback interface for loading events
     */
    public interface LoadCallback {
        /**
         * Called when image loaded successfully
         */
        void onSuccess();

        /**
         * Called when error occurred on image loading
         *
         * @param e - Picasso exception
         */
        void onFailure(Exception e);
    }

    /**
     * Simple listener to capture load result
     */
    public interface LoadListener {
        /**
         * Called when image loaded successfully
         */
        void onSuccess();

        /**
         * Called when error occurred on image loading
         */
        void onFailure();
    }

    /**
     * Load callback that, once the image is shown, colours the background of the image view with
     * the first available swatch of the palette PaletteTransformation made for the bitmap.
     */
    public abstract static class PaletteColorTarget extends PaletteTransformation.PaletteTarget {

        public final View view;

        public PaletteColorTarget(ImageView view) {
            super(view);
            this.view = view;
        }
    }

    public enum SwatchType {
        MUTED, DARK_MUTED, LIGHT_MUTED, VIBRANT, DARK_VIBRANT, LIGHT_VIBRANT
    }

    public static int fallbackPlaceholder = R.drawable.img_placeholder_fallback;
    public static int folderPlaceholder = R.drawable.img_folder_placeholder;
    public static int defaultBackgroundColor = R.color.secondary_color66;
    public static int logoBackgroundColor = R.color.secondary_color96;
    // keeps strong references to pending targets until their load finishes
    public static final LruCache<String, Target> cache = new LruCache<>(100);
    /**
     * Default decode config for most loads; RGB_565 has no alpha channel, so transparent areas
     * come out opaque. Vector placeholders are drawn separately into ARGB_8888 bitmaps to keep
     * transparency.
     */
    public static final Bitmap.Config defaultConfig = Bitmap.Config.RGB_565;
    public static final SwatchType[] paletteSwatches = {SwatchType.MUTED, SwatchType.DARK_MUTED, SwatchType.DARK_VIBRANT, SwatchType.VIBRANT, SwatchType.LIGHT_MUTED, SwatchType.LIGHT_VIBRANT};

    /**
     * Loads for provided file. If not exists, loads from uri
     *
     * @param context          - real context
     * @param path             - path for file, also used as cache key
     * @param uri              - load uri
     * @param placeholder      - placeholder to use
     * @param width            - desired width
     * @param height           - desired height
     * @param definedScaleType - how to affect image size
     * @param imageView        - where to load image
     * @param bitmapConfig     - custom bitmap config for load, if null will use default
     */
    public static void loadPathOrUri(Context context, String path, Uri uri, Integer placeholder, int width, int height, ScaleType definedScaleType, ImageView imageView, Bitmap.Config bitmapConfig) {
        // A cached file takes priority over the uri; the file load then needs no saving, so the
        // fetch key is null.
        boolean fromFile = false;
        File file = GdprHelper.getCacheFile(path);

        if (file != null) {
            fromFile = true;
        }

        RequestCreator request;
        if (fromFile) {
            request = getInstance().getDefaultPicasso().load(file);
        } else {
            request = getInstance().getPicassoFor(uri).load(uri);
        }

        if (placeholder != null) {
            request.placeholder(placeholder);
        }

        if (bitmapConfig != null) {
            request = request.config(bitmapConfig);
        } else {
            request = request.config(defaultConfig);
        }

        final RequestCreator finalRequest = request;

        // Scale type is applied only after the prefetch succeeds, just before loading into the
        // view.
        fetchWithCache(new LoadCallback() {

            @Override
            public void onSuccess() {
                applyScaleType(finalRequest, definedScaleType, width, height);
                dispatchResult(false, finalRequest, imageView, null, null, null);
            }

            @Override
            public void onFailure(Exception e) {
                dispatchResult(true, finalRequest, imageView, null, null, e);
            }
        }, request, fromFile ? null : path);
    }

    /**
     * Loads the provided file
     *
     * @param file      - file to load
     * @param width     - desired width
     * @param height    - desired height
     * @param scaleType - how to affect image size
     * @param imageView - where to load image
     * @param listener  - handles load result
     */
    public static void loadFile(Context context, File file, int width, int height, ScaleType scaleType, ImageView imageView, LoadListener listener) {

        RequestCreator request = getInstance().getDefaultPicasso().load(file);
        request.noFade();

        if (defaultConfig != null) {
            request = request.config(defaultConfig);
        }

        applyScaleType(request, scaleType, width, height);
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                listener.onFailure();
            }
        });
    }

    public static void loadImage(final Context context, final String placeholderUrl,
                                 final String logoUrl,
                                 final Uri placeholderUri,
                                 final Uri logoUri,
                                 final int width,
                                 final int height,
                                 final int placeholderWidth,
                                 final int placeholderHeight,
                                 final ScaleType definedScaleType,
                                 final ScaleType logoScaleType,
                                 final int logoPlaceholder,
                                 final ImageView imageView,
                                 final View backgroundView,
                                 final LoadMode mode,
                                 final boolean isLandscape) {

        File file = GdprHelper.getCacheFile(placeholderUrl);
        File logoFile = GdprHelper.getCacheFile(logoUrl);

        // Branch order: the main image first in DEFAULT mode, then the logo when the main image is
        // absent or mode is LOGO, else the placeholder drawable. Each failure moves to the next
        // mode through loadUriWithViewFallback.
        if (mode == LoadMode.DEFAULT && (placeholderUri != null || file != null)) {

            RequestCreator request;

            if (file != null) {
                request = getInstance().getPicassoFor(placeholderUri).load(file);
                request.noFade();
            } else {
                request = getInstance().getPicassoFor(placeholderUri).load(placeholderUri);
                request.noFade();
            }

            if (imageView != null) {
                imageView.clearColorFilter();
            }

            if (backgroundView != null) {
                if (isLandscape) {
                    backgroundView.setBackgroundColor(ContextCompat.getColor(context, logoBackgroundColor));
                } else {
                    backgroundView.setBackgroundColor(ContextCompat.getColor(context, defaultBackgroundColor));
                }
            }

            if (defaultConfig != null) {
                request = request.config(defaultConfig);
            }

            final RequestCreator finalRequest = request;

            PaletteColorTarget callback = null;

            // The fallback to the logo is attached only in portrait and when that color resource
            // is not white; otherwise a failed main image leaves the view as Picasso left it.
            if (!isLandscape && ContextCompat.getColor(context, R.color.secondary_color13) != Color.WHITE) {
                callback = new PaletteColorTarget(imageView) {
                    @Override
                    public void onError(Exception e) {
                        // The fallback passes no urls, so the retried load neither finds a cache
                        // file nor saves one.
                        loadUriWithViewFallback(context, placeholderUri, logoUri, width, height, placeholderWidth, placeholderHeight, definedScaleType, logoScaleType, logoPlaceholder, imageView, backgroundView, LoadMode.LOGO);

                    }
                };
            }

            final PaletteColorTarget finalCallback = callback;
            fetchWithCache(new LoadCallback() {

                @Override
                public void onSuccess() {
                    applyScaleType(finalRequest, definedScaleType, width, height);
                    // The transformation is added only on success and always appended, so reusing
                    // the same request adds it again.
                    finalRequest.transform(PaletteTransformation.INSTANCE);
                    dispatchResult(false, finalRequest, imageView, null, finalCallback, null);
                }

                @Override
                public void onFailure(Exception e) {
                    dispatchResult(true, finalRequest, imageView, null, finalCallback, e);
                }
            }, request, file != null ? null : placeholderUrl);

        } else if ((logoUri != null || logoFile != null) && ((placeholderUri == null && file == null && mode == LoadMode.DEFAULT) || (mode == LoadMode.LOGO))) {

            RequestCreator request;

            if (logoFile != null) {
                request = getInstance().getPicassoFor(logoUri).load(logoFile);
                request.noFade();
            } else {
                request = getInstance().getPicassoFor(logoUri).load(logoUri);
                request.noFade();
            }

            if (defaultConfig != null) {
                request = request.config(defaultConfig);
            }

            final RequestCreator finalRequest = request;

            if (backgroundView != null) {
                if (isLandscape) {
                    backgroundView.setBackgroundColor(ContextCompat.getColor(context, logoBackgroundColor));
                } else {
                    backgroundView.setBackgroundColor(ContextCompat.getColor(context, defaultBackgroundColor));
                }
            }

            final Callback callback = new Callback() {

                @Override
                public void onSuccess() {
                    // -1 from getChannelLogoColor means no tint; any other value tints the logo.
                    int color = RailViewUtils.getChannelLogoColor(PressedChannelLogoImageView.ColorState.DISABLED);
                    if (color == -1) {
                        imageView.clearColorFilter();
                    } else {
                        imageView.setColorFilter(color);
                    }
                }

                @Override
                public void onError(Exception e) {
                    loadUriWithViewFallback(context, placeholderUri, logoUri, width, height, placeholderWidth, placeholderHeight, definedScaleType, logoScaleType, logoPlaceholder, imageView, backgroundView, LoadMode.PLACEHOLDER);
                }
            };

            fetchWithCache(new LoadCallback() {

                @Override
                public void onSuccess() {
                    // The logo is sized with the placeholder dimensions, not width and height.
                    applyScaleType(finalRequest, logoScaleType, placeholderWidth, placeholderHeight);
                    dispatchResult(false, finalRequest, imageView, callback, null, null);
                }

                @Override
                public void onFailure(Exception e) {
                    dispatchResult(true, finalRequest, imageView, callback, null, e);
                }
            }, request, logoFile == null ? logoUrl : null);

        } else {

            // The final step never falls further: it draws the placeholder resource directly, and
            // a VectorDrawable is rasterized at placeholderWidth by placeholderHeight, which must
            // both be positive for createBitmap.
            Drawable im = ContextCompat.getDrawable(context, logoPlaceholder);

            if (im instanceof VectorDrawable) {

                Bitmap bitmap = Bitmap.createBitmap(placeholderWidth, placeholderHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                im.setBounds(0, 0, placeholderWidth, placeholderHeight);
                im.draw(canvas);
                imageView.setImageBitmap(bitmap);
            } else {

                RequestCreator request = getInstance().getDefaultPicasso().load(logoPlaceholder);

                applyScaleType(request, logoScaleType, placeholderWidth, placeholderHeight);
                request.into(imageView, null);
            }

            if (imageView != null) {
                imageView.clearColorFilter();
            }

            if (backgroundView != null) {
                if (isLandscape) {
                    backgroundView.setBackgroundColor(ContextCompat.getColor(context, logoBackgroundColor));
                } else {
                    backgroundView.setBackgroundColor(ContextCompat.getColor(context, defaultBackgroundColor));
                }
            }
        }
    }

    /**
     * Applies desired scale type for the image load
     *
     * @param request   - image load request
     * @param scaleType - how image should have scale size affected
     * @param width     - desired width
     * @param height    - desired height
     */
    public static RequestCreator applyScaleType(RequestCreator request, ScaleType scaleType, int width, int height) {
        // A zero width or height skips scaling entirely, including FIT, and so does DEFAULT; the
        // request is returned unchanged.
        if ((width != 0) && (height != 0)) {
            switch (scaleType) {
                case CENTER_CROP:
                    request.centerCrop();
                    request.resize(width, height);
                    break;
                case CENTER_INSIDE:
                    // Center crop and center inside exclude each other in Picasso; calling this on
                    // a request already set to crop throws.
                    request.centerInside();
                    request.resize(width, height);
                    break;
                case FIT:
                    // FIT only marks the request as deferred, so its size is taken from the target
                    // view at load time; fetchUri rejects such a request.
                    request.fit();
                    break;
            }
        }

        return request;
    }

    /**
     * Fetches an image using given request. Checks for cache file.
     *
     * @param callback       - load result
     * @param request        - prepared request to fulfill
     * @param pathOrResource - url or path to catch save after successful fetch
     */
    public static void fetchWithCache(final LoadCallback callback, final RequestCreator request, final String pathOrResource) {
        // With no key there is nothing to prefetch or save, so the callback runs at once and the
        // actual load is left to the callback.
        if (TextUtils.isEmpty(pathOrResource)) {
            callback.onSuccess();
        } else {
            // The key is the cache-file path or url plus an id of this load, so a second load of
            // the same path keeps its own entry; the path alone names the saved bitmap, so a later
            // call with the same path can find the file through GdprHelper.
            final String key = pathOrResource + "\n" + UUID.randomUUID();
            Target draweetarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The strong reference is dropped before the callback so a follow-up load with
                    // the same key is not removed by this target.
                    cache.remove(key);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // Saving runs after the callback, so the callback's own load of the same
                    // request does not yet see the saved file.
                    CacheStorage.saveBitmap(pathOrResource, bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    cache.remove(key);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }
            };
            cache.put(key, draweetarget);
            request.into(draweetarget);
        }
    }

    /**
     * Forward result of image load to provided receiver
     *
     * @param failure     - error or ok
     * @param request     - where result should be forwarded
     * @param view        - image loading view
     * @param callback    - listener to call
     * @param rawCallback - listener to call when no callback is given
     * @param exception   - error exception to forward
     */
    public static void dispatchResult(boolean failure, RequestCreator request, ImageView view,
                                      Callback callback, PaletteColorTarget rawCallback, Exception exception) {
        // On failure the Callback takes priority over the raw callback, and with neither nothing
        // is reported. On success the request is loaded into the view with whichever is given.
        if (failure) {
            if (callback != null) {
                callback.onError(exception);
            } else if (rawCallback != null) {
                rawCallback.onError(exception);
            }
        } else {
            if (callback != null) {
                request.into(view, callback);
            } else if (rawCallback != null) {
                request.into(view, rawCallback);
            } else {
                request.into(view, null);
            }
        }
    }

    /**
     * Resolves the file path of a content uri, or an empty string on failure
     */
    public static String getFilePathFromUri(Context context, Uri contentUri) {
        // Stays empty when the query throws, returns no cursor or has no data column; a null
        // cursor fails on moveToFirst and ends up here too.
        String filePath = "";
        String[] columns = {MediaStore.Images.Media.DATA};
        try {
            Cursor cursor = context.getContentResolver().query(contentUri, columns, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(columns[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();

        } catch (Exception e) {
            e.toString();
        }
        return filePath;
    }

    /**
     * Loads for provided resource with scale appliance
     *
     * @param context      Application context
     * @param res          image resource to load
     * @param width        desired width
     * @param height       desired height
     * @param defScaleType how to affect image size
     * @param imageView    where to load image
     */
    public static void loadResourceWithScale(Context context, int res, final int width, final int height, int errorId, ScaleType defScaleType, final ImageView imageView) {
        RequestCreator request = getInstance().getDefaultPicasso().load(res);
        request.placeholder(errorId);

        if (defaultConfig != null) {
            request.config(defaultConfig);
        }

        applyScaleType(request, defScaleType, width, height);
        request.into(imageView, null);
    }

    /**
     * Loads for provided resource
     *
     * @param context   -  real context to load
     * @param res       - resource to load
     * @param imageView - where to load image
     */
    public static void loadResource(Context context, int res, final ImageView imageView) {
        RequestCreator request = getInstance().getDefaultPicasso().load(res);
        if (defaultConfig != null) {
            request = request.config(defaultConfig);
        }
        request.into(imageView, null);
    }

    /**
     * Loads for provided uri
     *
     * @param context   Application context
     * @param uri       image uri to load
     * @param width     desired width
     * @param height    desired height
     * @param scaleType how to affect image size
     * @param imageView where to load image
     * @param listener  handles load result
     */
    public static void loadUri(Context context, Uri uri, int width, int height, ScaleType scaleType, ImageView imageView, LoadListener listener) {
        // The uri is also used as the picture size source; with no asset there is no downloaded
        // path, so the uri is loaded straight through without caching.
        loadAssetOrUri(null, uri, null, width, height, width, height, scaleType, imageView, listener);
    }

    /**
     * Loads for provided uri and reports the result to the listener
     *
     * @param context   Application context
     * @param uri       image uri to load
     * @param imageView where to load image
     * @param listener  handles load result
     */
    public static void loadUriWithListener(Context context, Uri uri, ImageView imageView, LoadListener listener) {
        RequestCreator request = getInstance().getPicassoFor(uri).load(uri);
        if (defaultConfig != null) {
            request = request.config(defaultConfig);
        }
        request.into(imageView, new Callback() {
            @Override
            public void onError(Exception e) {
                listener.onFailure();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    /**
     * Prefetches the uri into Picasso's cache without a view, reporting only success or failure to
     * the listener, which may be null.
     */
    public static void fetchUri(Context context, Uri uri, ScaleType scaleType, int width, int height, final LoadListener listener) {

        RequestCreator request = getInstance().getPicassoFor(uri).load(uri);

        applyScaleType(request, scaleType, width, height);
        // The resize is set again after the scale type, so it is applied even for DEFAULT or one
        // zero dimension, but not with both zero, which give no size; CENTER_INSIDE stays unchanged.
        if (width != 0 || height != 0) {
            request.resize(width, height);
        }

        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }

            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        };

        // A deferred (FIT) request cannot be fetched; Picasso throws for it. A request with no
        // image source does nothing, and a prefetch with no priority set runs at LOW priority.
        request.fetch(callback);
    }

    public static void loadUriWithCallback(Context context, Uri uri, int width, int height, ScaleType scaleType, ImageView imageView, Callback listener) {
        // This first starts a separate load of the same uri into the view with no callback, then
        // the request below loads it again with the listener.
        loadUriWithConfig(context, uri, null, width, height, scaleType, imageView, null);
        RequestCreator request = getInstance().getPicassoFor(uri).load(uri);

        if (defaultConfig != null) {
            request = request.config(defaultConfig);
        }

        applyScaleType(request, scaleType, width, height);
        request.into(imageView, listener);
    }

    /**
     * Loads the picture of an asset, from its downloaded file when present, or the provided uri
     *
     * @param asset         - asset whose picture is loaded, may be null
     * @param context       - real context
     * @param imageType     - picture type to request
     * @param width         - desired width
     * @param height        - desired height
     * @param pictureWidth  - width of the requested picture
     * @param pictureHeight - height of the requested picture
     * @param scaleType     - how to affect image size
     * @param imageView     - where to load image
     * @param listener      - handles load result
     */
    public static void loadAsset(Asset asset, Context context, ImageType imageType, int width, int height, int pictureWidth, int pictureHeight, ScaleType scaleType, ImageView imageView, LoadListener listener) {
        loadAssetOrUri(asset, null, imageType, width, height, pictureWidth, pictureHeight, scaleType, imageView, listener);
    }

    /**
     * Only a DownloadAsset has a downloaded picture path; its file is loaded when present, else
     * the asset picture url or the given uri, with the path as the key for saving.
     */
    public static void loadAssetOrUri(Asset asset, Uri uri, ImageType imageType, int width, int height, int pictureWidth, int pictureHeight, ScaleType scaleType, ImageView imageView, LoadListener listener) {
        String path;
        if (asset instanceof DownloadAsset) {
            path = GdprHelper.buildCacheKey(asset, imageType, asset.getPicture(imageType, pictureWidth, pictureHeight));
        } else {
            path = null;
        }
        File file = GdprHelper.getCacheFile(path);

        RequestCreator request;
        if (file != null) {
            request = getInstance().getDefaultPicasso().load(file);
            request.noFade();
        } else {
            Uri pictureUri;
            if (asset != null) {
                pictureUri = IntentFactory.toUri(asset.getPicture(imageType, pictureWidth, pictureHeight));
            } else {
                pictureUri = uri;
            }
            request = getInstance().getPicassoFor(pictureUri).load(pictureUri);
            request.noFade();
        }
        // The return value is ignored; this relies on config changing the request in place.
        request.config(defaultConfig);

        ListenerAdapter adapter = new ListenerAdapter(listener);
        fetchWithCache(new ImageRequestCallback(request, scaleType, width, height, imageView, adapter), request, file == null ? path : null);
    }

    /**
     * Loads for provided uri. If it fails, loads the logo uri, then the placeholder
     *
     * @param context           - real context
     * @param uriPlaceholder    - image uri to load
     * @param uriLogo           - logo uri to load on failure
     * @param width             - desired width
     * @param height            - desired height
     * @param placeholderWidth  - desired width for logo and placeholder
     * @param placeholderHeight - desired height for logo and placeholder
     * @param defaultScaleType  - how to affect image size
     * @param logoScaleType     - how to affect logo size
     * @param logoPlaceholderId - placeholder to use
     * @param imageView         - where to load image
     * @param backgroundView    - where to set background color
     * @param mode              - which source to start loading from
     */
    public static void loadUriWithViewFallback(Context context, Uri uriPlaceholder, Uri uriLogo, final int width, final int height,
                                                   final int placeholderWidth, final int placeholderHeight,
                                                   final ScaleType defaultScaleType, final ScaleType logoScaleType,
                                                   int logoPlaceholderId, final ImageView imageView, View backgroundView, final LoadMode mode) {
        loadImageWithViewFallback(context, null, null, uriPlaceholder,
                uriLogo, width, height,
                placeholderWidth, placeholderHeight,
                defaultScaleType, logoScaleType,
                logoPlaceholderId,
                imageView,
                backgroundView,
                mode);
    }

    public static void loadImageWithViewFallback(Context context, String url, String logoUrl, Uri uriPlaceholder, Uri uriLogo,
                                                 int width, int height, int placeholderWidth, int placeholderHeight,
                                                 ScaleType defaultScaleType, ScaleType logoScaleType,
                                                 int logoPlaceholderId, ImageView imageView, View backgroundView, LoadMode mode) {
        loadImage(context, url, logoUrl, uriPlaceholder, uriLogo, width, height, placeholderWidth, placeholderHeight, defaultScaleType, logoScaleType, logoPlaceholderId, imageView, backgroundView, mode, false);
    }

    /**
     * Loads for provided uri. If it fails, loads the logo uri, then the placeholder
     *
     * @param context           - real context
     * @param uri               - image uri to load
     * @param logoUri           - logo uri to load on failure
     * @param width             - desired width
     * @param height            - desired height
     * @param placeholderWidth  - desired width for logo and placeholder
     * @param placeholderHeight - desired height for logo and placeholder
     * @param defScaleType      - how to affect image size
     * @param logoScaleType     - how to affect logo size
     * @param logoPlaceholderId - placeholder to use
     * @param imageView         - where to load image
     * @param mode              - which source to start loading from
     */
    public static void loadUriWithFallbacks(Context context, Uri uri, Uri logoUri, final int width, final int height,
                                                final int placeholderWidth, final int placeholderHeight,
                                                final ScaleType defScaleType, final ScaleType logoScaleType,
                                                int logoPlaceholderId, final ImageView imageView, final LoadMode mode) {
        // Same fallback chain as loadImage, but the view tag records the active LoadMode and no
        // background view is set.
        loadWithDefaults(context, null, null, uri, logoUri, width, height, placeholderWidth, placeholderHeight,
                defScaleType, logoScaleType, logoPlaceholderId, imageView, mode);
    }

    /**
     * Loads for provided uri. If load fails - then loads for provided placeholder
     *
     * @param context     - real context
     * @param uri         - image uri to load
     * @param placeholder - placeholder to use
     * @param imageView   - where to load image
     */
    public static void loadUriWithVectorFallback(final Context context, Uri uri, final ImageView imageView, final int placeholder) {
        RequestCreator request = getInstance().getPicassoFor(uri).load(uri);
        if (defaultConfig != null) {
            request = request.config(defaultConfig);
        }
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Drawable drawable = ContextCompat.getDrawable(context, placeholder);

                if (drawable instanceof VectorDrawable) {

                    // The vector is rasterized at its intrinsic size.
                    Bitmap _bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(_bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    imageView.setImageBitmap(_bitmap);
                } else {
                    getInstance().getDefaultPicasso().load(placeholder).into(imageView, null);
                }
            }
        });
    }

    /**
     * Loads for provided uri with bitmap config definition
     *
     * @param context      - real context
     * @param uri          - image uri to load
     * @param placeholder  - placeholder to use
     * @param width        - desired width
     * @param height       - desired height
     * @param defScaleType - how to affect image size
     * @param imageView    - where to load image
     * @param mode         - bitmap config to use for creation
     */
    public static void loadUriWithConfig(Context context, Uri uri, Integer placeholder, int width, int height,
                                          ScaleType defScaleType, ImageView imageView, Bitmap.Config mode) {
        loadPathOrUri(context, null, uri, placeholder, width, height, defScaleType, imageView, mode);
    }

    /**
     * Loads for provided file. If not exists, loads from url
     * If both doesn't exists, loads placeholders
     *
     * @param context           - real context
     * @param placeholderUrl    - image to load
     * @param logoUrl           - alternate fallback image source
     * @param placeholderUri    - image uri to load
     * @param logoUri           - logo uri to load
     * @param width             - desired width
     * @param height            - desired height
     * @param placeholderWidth  - desired width for placeholder
     * @param placeholderHeight - desired height for placeholder
     * @param definedScaleType  - how to affect image size
     * @param logoScaleType     - how to affect logo size
     * @param logoPlaceholder   - placeholder to use
     * @param imageView         - where to load image
     * @param mode              - which source to start loading from
     */
    public static void loadWithDefaults(final Context context, final String placeholderUrl,
                                        final String logoUrl,
                                        final Uri placeholderUri,
                                        final Uri logoUri,
                                        final int width,
                                        final int height,
                                        final int placeholderWidth,
                                        final int placeholderHeight,
                                        final ScaleType definedScaleType,
                                        final ScaleType logoScaleType,
                                        final int logoPlaceholder,
                                        final ImageView imageView,
                                        final LoadMode mode) {

        File file = GdprHelper.getCacheFile(placeholderUrl);

        File logoFile = GdprHelper.getCacheFile(logoUrl);

        if (mode == LoadMode.DEFAULT && (placeholderUri != null || file != null)) {

            RequestCreator request;

            if (file != null) {
                request = getInstance().getPicassoFor(placeholderUri).load(file);
                request.noFade();
            } else {
                request = getInstance().getPicassoFor(placeholderUri).load(placeholderUri);
                request.noFade();
            }

            if (imageView != null) {
                imageView.clearColorFilter();
                imageView.setTag(LoadMode.DEFAULT);
            }

            if (defaultConfig != null) {
                request = request.config(defaultConfig);
            }

            final RequestCreator finalRequest = request;

            final Callback callback = new Callback() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // mode is always DEFAULT in this branch, so a failure always falls back to the
                    // logo.
                    if (mode == LoadMode.DEFAULT) {

                        loadWithDefaults(context, placeholderUrl, logoUrl, placeholderUri, logoUri, width, height, placeholderWidth, placeholderHeight, definedScaleType, logoScaleType, logoPlaceholder, imageView, LoadMode.LOGO);
                    }
                }
            };

            fetchWithCache(new LoadCallback() {

                @Override
                public void onSuccess() {
                    applyScaleType(finalRequest, definedScaleType, width, height);
                    dispatchResult(false, finalRequest, imageView, callback, null, null);
                }

                @Override
                public void onFailure(Exception e) {
                    dispatchResult(true, finalRequest, imageView, callback, null, e);
                }
            }, request, file != null ? null : placeholderUrl);

        } else if ((logoUri != null || logoFile != null) && ((placeholderUri == null && file == null && mode == LoadMode.DEFAULT) || (mode == LoadMode.LOGO))) {

            RequestCreator request;

            if (logoFile != null) {
                request = getInstance().getPicassoFor(logoUri).load(logoFile);
                request.noFade();
            } else {
                request = getInstance().getPicassoFor(logoUri).load(logoUri);
                request.noFade();
            }

            if (defaultConfig != null) {
                request = request.config(defaultConfig);
            }

            final RequestCreator finalRequest = request;

            if (imageView != null) {
                imageView.setTag(LoadMode.LOGO);
            }

            final Callback callback = new Callback() {

                @Override
                public void onSuccess() {
                    int color = RailViewUtils.getChannelLogoColor(PressedChannelLogoImageView.ColorState.DISABLED);
                    if (color == -1) {
                        imageView.clearColorFilter();
                    } else {
                        imageView.setColorFilter(color);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A logo failure ends at the placeholder, which cannot fail further, so the
                    // recursion stops after at most three steps.
                    loadWithDefaults(context, placeholderUrl, logoUrl, placeholderUri, logoUri, width, height, placeholderWidth, placeholderHeight, definedScaleType, logoScaleType, logoPlaceholder, imageView, LoadMode.PLACEHOLDER);
                }
            };

            fetchWithCache(new LoadCallback() {

                @Override
                public void onSuccess() {
                    applyScaleType(finalRequest, logoScaleType, placeholderWidth, placeholderHeight);
                    dispatchResult(false, finalRequest, imageView, callback, null, null);
                }

                @Override
                public void onFailure(Exception e) {
                    dispatchResult(true, finalRequest, imageView, callback, null, e);
                }
            }, request, logoFile == null ? logoUrl : null);

        } else {

            Drawable im = ContextCompat.getDrawable(context, logoPlaceholder);

            if (im instanceof VectorDrawable) {

                Bitmap bitmap = Bitmap.createBitmap(placeholderWidth, placeholderHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                im.setBounds(0, 0, placeholderWidth, placeholderHeight);
                im.draw(canvas);
                imageView.setImageBitmap(bitmap);

            } else {

                RequestCreator request = getInstance().getDefaultPicasso().load(logoPlaceholder);
                applyScaleType(request, logoScaleType, placeholderWidth, placeholderHeight);
                request.into(imageView, null);
            }

            if (imageView != null) {
                imageView.clearColorFilter();
                imageView.setTag(LoadMode.PLACEHOLDER);
            }
        }
    }
}
