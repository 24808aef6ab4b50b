/*
 * Loads images through Picasso and reports results as DownloadEvent posts on EventDispatcher
 * instead of return values. A lazily created singleton holds two Picasso instances, one for https
 * URLs that is built only once an SSL context can be created and a default one used otherwise;
 * both share one memory cache and get an OkHttp client that sets the configured User-Agent and
 * records redirects into urlRedirectCache. loadImage has to run on the main thread, which
 * loadImageAsync arranges by posting to the main looper, and success events carry any redirected
 * URL recorded for the request.
 */
package app.analytics.tracking;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.access.EventDispatcher;
import app.config2.ConfigHolder;
import app.model.DownloadEvent;

import java.io.File;
import java.io.IOException;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class ImageLoader {

    /**
     * This holds strong references to pending Targets keyed by URL and tag, because Picasso keeps only
     * weak ones and would otherwise let the target be collected before its callback runs. An entry
     * is removed on success or failure. A duplicate URL and tag pair replaces the earlier target.
     */
    public static final LruCache<String, Target> imageCache = new LruCache<>(100);

    /**
     * Maps an original URL to its final URL after redirects, up to 40 entries; written by
     * RedirectRecordingInterceptor and read when a load succeeds.
     */
    public static final  LruCache<String, String> urlRedirectCache = new LruCache<>(40);

    public static ImageLoader instance;

    /**
     * One memory cache handed to both Picasso builders, so a bitmap decoded by either instance can
     * be reused by the other.
     */
    public com.squareup.picasso.LruCache downloader = new com.squareup.picasso.LruCache(VodafoneTVLibApp.getContext());

    public Picasso picasso = null;
    public Picasso httpsPicasso = null;

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public synchronized static ImageLoader getInstance () {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public static void loadImage(final String url,
                                 final boolean placeholderRequired,
                                 final int height, final int width,
                                 final String uniqueTag) {
        // Picasso requires into() on the main thread; when placeholderRequired is false the loaded
        // bitmap is kept out of the memory cache.
        Picasso picasso = getInstance().getPicassoForUrl(url);
        RequestCreator load = picasso.load(url);

        load.noFade();
        if (!placeholderRequired) {
            // do not keep the loaded image in the memory cache
            load.memoryPolicy(MemoryPolicy.NO_STORE);
        }
        // centerCrop needs a target size, so both are applied together and only when both
        // dimensions are positive; otherwise the image keeps its decoded size.
        if (width> 0 && height> 0) {
            load.centerCrop();
            load.resize(width, height);
        }

        // The newline-joined key lets the same URL be pending under several tags at once, each
        // with its own target.
        final String cacheKey = url + "\n" + uniqueTag;
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageCache.remove(cacheKey);
                // The last value is the redirect target recorded for this URL, or null when none
                // was recorded.
                EventDispatcher.postEvent(new DownloadEvent(bitmap, true, uniqueTag, url, urlRedirectCache.get(url)));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                imageCache.remove(cacheKey);
                EventDispatcher.postEvent(new DownloadEvent(false, uniqueTag, url));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

        };
        // Stored before into() because Picasso may deliver a memory-cached bitmap synchronously
        // inside into(); storing afterwards would re-add an entry the callback had already
        // removed.
        imageCache.put(cacheKey, target);
        load.into(target);
    }

    public static void loadImageFile(final String url, final File file, final Target target) {
        RequestCreator load = null;
        // A local file takes precedence over the URL, though the URL still picks the Picasso
        // instance; with neither, nothing loads and the target is never called. The result is
        // center-cropped to 600 by 600, and the caller keeps its own reference to target because
        // it is not stored in imageCache.
        if (file != null) {
            load = getInstance().getPicassoForUrl(url).load(file);
            load.noFade();
        } else if (!TextUtils.isEmpty(url)) {
            load = getInstance().getPicassoForUrl(url).load(url);
            load.noFade();
        }
        if (load != null) {
            load.centerCrop();
            load.resize(600, 600);
            load.into(target);
        }
    }

    public static void loadImageAsync(final String imageUrl,
                                      final String uniqueTag,
                                      final int imageWidth, final int imageHeight,
                                      final boolean preserveAspectRatio) {

        // Empty URL or tag fails at once, with the event posted on the calling thread; otherwise
        // the load is posted to the main thread, with preserveAspectRatio passed on as
        // placeholderRequired.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(uniqueTag)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loadImage(imageUrl, preserveAspectRatio, imageHeight, imageWidth, uniqueTag);
            });
        } else {
            EventDispatcher.postEvent(new DownloadEvent(false, uniqueTag, imageUrl));
        }
    }

    /**
     * Get Picasso for a {@link Uri}
     *
     * @param uri the image's Uri
     * @return <b>HTTPS</b> Picasso instance if the image Uri uses an HTTPS connection
     * and an SSLContext is available;
     * <b>HTTP</b> Picasso instance otherwise
     */
    public Picasso getPicassoFor(Uri uri) {
        if (uri != null) {
            return getPicassoForUrl(uri.toString());
        }
        return getDefaultPicasso();
    }

    public Picasso getPicassoForUrl(String url) {
        Picasso picasso = null;
        // The scheme check ignores case. When no SSL context can be created the default instance
        // is returned, and building the HTTPS instance is tried again on the next https call.
        if (url != null && url.toLowerCase().startsWith("https")) {
            if (this.httpsPicasso != null) {
                picasso = this.httpsPicasso;
            } else {
                SSLContext context = AppUtils.createSslContext(VodafoneTVLibApp.getContext());
                if (context != null) {
                    Picasso.Builder builder = new Picasso.Builder(VodafoneTVLibApp.getContext());
                    builder.memoryCache(downloader);
                    builder.downloader(new OkHttp3Downloader(createHttpClient()));
                    picasso = builder.build();
                    this.httpsPicasso = picasso;
                }
            }
        }
        return picasso == null ? getDefaultPicasso() : picasso;
    }

    public Picasso getDefaultPicasso() {
        if (picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(VodafoneTVLibApp.getContext());
            builder.memoryCache(downloader);
            builder.downloader(new OkHttp3Downloader(createHttpClient()));
            picasso = builder.build();
        }
        return picasso;
    }

    public static OkHttpClient createHttpClient() {
        final OkHttpClient.Builder okHttp3Builder = new OkHttpClient.Builder();
        // The User-Agent interceptor is added only for a non-empty configured value; the redirect
        // recorder is always added, and the custom SSL socket factory is set when one is
        // available.
        final String userAgent = ConfigHolder.getProperties().getProperty("useragent");
        if (!TextUtils.isEmpty(userAgent)) {
            okHttp3Builder.addInterceptor(new UserAgentInterceptor(userAgent));
        }
        okHttp3Builder.addInterceptor(new RedirectRecordingInterceptor());

        SSLContext sslContext = AppUtils.createSslContext(VodafoneTVLibApp.getContext());
        if (sslContext != null) {
            okHttp3Builder.sslSocketFactory(sslContext.getSocketFactory());
        }

        return okHttp3Builder.build();
    }

    /**
     * An Interceptor that adds the User-Agent header.
     */
    public static class UserAgentInterceptor implements Interceptor {

        public final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        @NonNull
        public Response intercept(Chain chain) throws IOException {
            final RealInterceptorChain realChain = (RealInterceptorChain) chain;
            final Request originalRequest = realChain.request();
            final Request.Builder withUserAgentBuilder = originalRequest.newBuilder();
            // header() replaces any User-Agent already on the request rather than adding a second
            // one.
            withUserAgentBuilder.header("User-Agent", userAgent);
            return realChain.proceed(withUserAgentBuilder.build());
        }
    }

    /**
     * An Interceptor that keeps track of URL redirections.
     * In case of a redirection, the new URL obtained is cached by the original URL.
     */
    public static class RedirectRecordingInterceptor implements Interceptor {
        @NonNull
        @Override
        public Response intercept(Chain chain) throws IOException {
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            Request request = realChain.request();
            // As an application interceptor it sees the response after OkHttp has followed
            // redirects, so response.request() is the last request made and a request that ended
            // at a different URL is stored as original to final.
            Response response = realChain.proceed(request);
            // Save the redirect URL
            String redirectUrl = response.request().url().toString();
            String originalUrl = request.url().toString();
            if (!TextUtils.isEmpty(originalUrl) && !originalUrl.equals(redirectUrl)) {
                urlRedirectCache.put(originalUrl, redirectUrl);
            }
            return response;
        }
    }
}
