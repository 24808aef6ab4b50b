/*
 * Builds timed thumbnails from a WebVTT index and the sprite images it names. The constructor
 * starts the index download; its handler parses the index, thins it to MAX_THUMBNAILS_COUNT
 * entries, groups the entries by sprite name, and fetches the sprites one after another. Each
 * sprite is decoded and split into thumbnails by its entries. After the last sprite, both
 * listeners get prepared, the internal listener first. A failure reaches both listeners, the
 * client first, unless terminate was called. getThumbnails hands over the sorted keys and a copy
 * of the map once.
 */
package dorsafen.nmp.sdk.thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.caption.external.Downloader;
import dorsafen.nmp.sdk.caption.external.OnDownLoadCompleteListener;

public class ThumbnailCreator {
    public static final String TAG = "ThumbnailCreator";
    /**
     * Applied by ListPruner before grouping. For example, 400 index entries are thinned to every
     * third one, 134 in total.
     */
    public static final int MAX_THUMBNAILS_COUNT = 150;

    /**
     * Maps a sprite name to the pruned entries cut from that sprite. Set by the index handler and
     * read by each sprite completion.
     */
    public Map<String, List<ThumbnailData>> mThumbnailData;
    /**
     * Concurrent because sprite callbacks write to it. Both terminate and getThumbnails set it to
     * null.
     */
    public Map<Long, Thumbnail> mThumbnailImageMap;
    public final ThumbnailsListener mClientListener;
    public final ThumbnailsListener mInternalListener;
    public ThumbnailWebVTTParser mParser = new ThumbnailWebVTTParser();
    public String mFileUrl = "";
    /**
     * Walks the sprite names so that only one sprite download is outstanding at a time.
     */
    public Iterator<String> mSpriteIterator = null;
    /**
     * Once set, sprite completions and failure notices are dropped.
     */
    public boolean mTerminated = false;
    /**
     * Collects the keys put into mThumbnailImageMap in arrival order and is sorted only in
     * getThumbnails. If two entries yield the same key, the map keeps the later thumbnail while
     * this list holds the key twice.
     */
    public List<Long> mStartTimes = null;

    public ThumbnailCreator(String webVTTUrl, ThumbnailsListener internalListener, ThumbnailsListener clientListener) {
        mFileUrl = webVTTUrl;
        mInternalListener = internalListener;
        mClientListener = clientListener;
        mThumbnailImageMap = new ConcurrentHashMap<>();
        mStartTimes = new ArrayList<Long>() {
        };
        // Field initializers run before this body, so mWebVTTDownloadListener is already set here.
        // The null user data is not read by the index handler.
        Downloader.start(webVTTUrl, mWebVTTDownloadListener, null);
    }

    public OnDownLoadCompleteListener mWebVTTDownloadListener = new OnDownLoadCompleteListener() {

        private Map<String, List<ThumbnailData>> buildThumbnailDataMap(List<ThumbnailData> data) {
            // Pruning happens before grouping, so a sprite whose entries are all dropped is never
            // downloaded.
            data = new ListPruner<ThumbnailData>().prune(data, MAX_THUMBNAILS_COUNT);
            return new ListToMapConverter<String, ThumbnailData>().convert(data, new ListToMapConverter.TypeToKey<String, ThumbnailData>() {
                @Override
                public String convert(ThumbnailData type) {
                    return type.getImageName();
                }
            });
        }

        private void startDownloadSprites() {
            // Only the first sprite is requested here. The rest are requested one by one from the
            // sprite completion handler.
            mSpriteIterator = buildImageIterator(mThumbnailData);
            if (mSpriteIterator.hasNext()) {
                downloadSprite(mSpriteIterator.next());
            }
        }

        @Override
        public void onDownLoadComplete(int currentSize, byte[] binaryContnet, int compressedLength, String url, Object userData) {
            List<ThumbnailData> thumbnailData = mParser.parse(binaryContnet);
            // An empty parse result is reported as PARSE_ERROR, and no sprite is fetched.
            if (!thumbnailData.isEmpty()) {
                mThumbnailData = buildThumbnailDataMap(thumbnailData);
                startDownloadSprites();
            } else {
                notifyFailure(ThumbnailError.PARSE_ERROR, "Error parsing WebVTT");
            }
        }

        @Override
        public void onDownloadError(int responseCode, Object userData) {
            notifyFailure(ThumbnailError.COMMUNICATION_ERROR, "Error fetching WebVTT with response code: " + responseCode);
            NMPLog.e(TAG, "Error fetching webVTT with response code: " + responseCode);
        }
    };

    private Iterator<String> buildImageIterator(Map<String, List<ThumbnailData>> thumbnailData) {
        // Copies the keys into an array, so later changes to the map do not affect the walk. The
        // order follows HashMap iteration, not index order.
        String[] spriteFiles = thumbnailData.keySet().toArray(new String[0]);
        return Arrays.asList(spriteFiles).iterator();
    }

    private String buildUrlFromSpriteName(String spriteName) {
        // Replaces every "web.vtt" in the index URL, so a/b/web.vtt with sprite s1.jpg gives
        // a/b/s1.jpg. Without that text, the index URL itself is requested.
        return mFileUrl.replace("web.vtt", spriteName);
    }

    private void downloadSprite(String spriteName) {
        String spriteUrl = buildUrlFromSpriteName(spriteName);
        // The sprite name travels as user data so the completion handler can pick its entry group.
        Downloader.start(spriteUrl, mSpriteDownloadListener, spriteName);
    }

    public OnDownLoadCompleteListener mSpriteDownloadListener = new OnDownLoadCompleteListener() {

        private void createThumbnailsFromSprite(List<ThumbnailData> thumbnailData, Bitmap spriteBitmap) {
            // Each entry's thumbnail goes into the map, and its key goes into mStartTimes.
            for (ThumbnailData data : thumbnailData) {
                Pair<Long, Thumbnail> thumbnail = data.createThumbnail(spriteBitmap);
                mThumbnailImageMap.put(thumbnail.first, thumbnail.second);
                mStartTimes.add(thumbnail.first);
            }
        }

        private void extractThumbnailsFromSprite(Map<String, List<ThumbnailData>> spriteNameToThumbnailDataMap, String spriteName, byte[] rawimage) {
            // A null decode throws, and the caller reports it as DATA_ERROR. The bitmap is
            // recycled right after cutting, so thumbnails must not rely on it afterwards.
            Bitmap spriteBitmap = BitmapFactory.decodeByteArray(rawimage, 0, rawimage.length);

            if (spriteBitmap != null) {
                createThumbnailsFromSprite(spriteNameToThumbnailDataMap.get(spriteName), spriteBitmap);
                spriteBitmap.recycle();
            } else {
                throw new IllegalStateException("Error extracting thumbnail bitmaps from sprite");
            }
        }

        private void notifyPrepared() {
            // The internal listener goes first, so when created by AssetThumbnails the state is
            // PREPARED before the client hears, and calling thumbnails from the client callback
            // returns data.
            mInternalListener.prepared();
            mClientListener.prepared();
        }

        @Override
        public void onDownLoadComplete(int currentSize, byte[] binaryContnet, int compressedLength, String url, Object userData) {
            // After terminate, an arriving sprite is ignored and no further download starts.
            if (mTerminated)
                return;

            String spriteIgnore = (String) userData;

            System.gc(); //trying to free as possible as we can

            try {
                extractThumbnailsFromSprite(mThumbnailData, spriteIgnore, binaryContnet);

                // The next sprite is requested only after this one is cut, so one sprite bitmap is
                // decoded at a time.
                if (mSpriteIterator.hasNext()) {
                    downloadSprite(mSpriteIterator.next());
                } else {
                    notifyPrepared();
                }
            } catch (OutOfMemoryError oom) {
                // Running out of memory or any exception, including a failed decode, ends
                // preparation as DATA_ERROR, and the remaining sprites are never requested.
                notifyFailure(ThumbnailError.DATA_ERROR, oom.getMessage());
            } catch (Exception ex) {
                notifyFailure(ThumbnailError.DATA_ERROR, ex.getMessage());
            }
        }

        @Override
        public void onDownloadError(int responseCode, Object userData) {
            notifyFailure(ThumbnailError.COMMUNICATION_ERROR, "Error fetching sprite named " + ((String) userData) + " with response code: " + responseCode);
        }
    };

    private void notifyFailure(ThumbnailError error, String message) {
        // Once terminated, no listener hears of failures.
        if (mTerminated) return;

        // The client hears first. AssetThumbnails' internal listener then resets, which calls
        // terminate, so later failures from this creator are dropped.
        mClientListener.failed(error, message);
        mInternalListener.failed(error, message);
    }

    /**
     * One-shot handover: the first call returns keys sorted ascending and a copy of the map, then
     * clears both and sets them to null. Later calls, and calls after terminate, return null.
     */
    public Pair<Long[], Map<Long, Thumbnail>> getThumbnails() {
        Pair<Long[], Map<Long, Thumbnail>> output = null;

        if (mThumbnailImageMap != null) {
            Collections.sort(mStartTimes);
            Long[] start_times = mStartTimes.toArray(new Long[mStartTimes.size()]);
            // The copy is taken before clearing, so the returned map keeps its entries.
            output = new Pair<>(start_times, new HashMap<Long, Thumbnail>(mThumbnailImageMap));

            mStartTimes.clear();
            mStartTimes = null;
            mThumbnailImageMap.clear();
            mThumbnailImageMap = null;
        }

        NMPLog.d(TAG, "Leave");
        return output;
    }

    /**
     * Marks the creator terminated and drops the collected thumbnails. It does not cancel
     * downloads already started, and mStartTimes is kept.
     */
    public void terminate() {
        mTerminated = true;
        if (mThumbnailImageMap != null) {
            mThumbnailImageMap.clear();
            mThumbnailImageMap = null;
        }
    }
}
