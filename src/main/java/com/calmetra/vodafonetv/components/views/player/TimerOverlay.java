/*
 * Shows the current and total playback time and, when sprite thumbnails can be found for the
 * stream, a horizontal rail of thumbnail cards that scrubs toward a given position. The rail is
 * filled by populateScrubber, which the two main-thread event handlers call once an AssetResult or
 * VodAssetsResponse whose message matches streamId or assetId arrives. It builds SpriteImage
 * entries, indexes them by URL in itemsByKey and dispatches image requests. Loaded bitmaps come
 * back as NamedBitmapItem events on a background thread, are matched through itemsByKey, pass
 * checkTimeout and reach the adapter on the main thread. requestTime opens a five-second window
 * within which checkTimeout shows the rail, and after which it hides the rail and cancels the
 * request.
 */
package com.calmetra.vodafonetv.components.views.player;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.layoutmanagers.CustomSpeedLayoutManager;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.util.MessageBuilder;
import app.access.EventDispatcher;
import app.access.TimeSync;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.PurchaseMenuLoader;
import app.model.NamedBitmapItem;
import app.download.retrieve.ImageRetrieveRequest;
import app.network.result.AssetResult;
import response.vod.VodAssetsResponse;
import app.content.options.TrackOptionUtils;
import app.model2.SpriteImage;
import app.model2.VideoQuality;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.SpriteUrls;
import player.adapters.ScrubberAdapter;
import app.badge.PlaybackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player overlay showing the playback time and the visual scrubber rail.
 */
public class TimerOverlay extends RelativeLayout implements ScrubberAdapter.OverlayHost {

    public ImageView centralPlaceholder;
    public Asset asset;
    public AssetFile assetFile;
    public VisualScrubberRecyclerView scrubberRail;
    public ScrubberAdapter scrubberAdapter;
    public ImageView centralImage;
    /**
     * In linear mode, divided by 200 to pick the first thumbnail to request.
     */
    public long playbackPosition;
    public CustomSpeedLayoutManager layoutManager;
    public int selectedPosition = 0;
    /**
     * Passed to populateScrubber for the page count and the adapter; enableLinearScrubber does
     * nothing while it is zero or negative.
     */
    public long startTime;
    /**
     * The most recently dispatched request; cancelSprite acts only on this one.
     */
    public ImageRetrieveRequest spriteRequest;
    /**
     * Start of the linear timeline; linear sprite i covers baseTime + i*200 to baseTime +
     * (i+1)*200.
     */
    public long baseTime = -1L;
    public SpriteUrls.ScrubberVersion thumbnailMode;

    public float cardWidth;

    /**
     * Synchronized because the main thread writes it while the background bitmap handler reads it.
     * Keys are sprite URLs; a live sprite is added again under each new URL it requests.
     */
    public Map<String, SpriteImage> itemsByKey = Collections.synchronizedMap(new LinkedHashMap<>());

    public String assetId;


    public Handler handler = new Handler();
    public String spriteKey;
    public boolean visible = true;
    public Runnable pendingTask;
    public String metadataId;
    /**
     * -1 means no request window is open.
     */
    public long requestTime = -1L;
    public AtomicBoolean inWindow = new AtomicBoolean(false);
    public com.calmetra.vodafonetv.components.views.player.TimerOverlay.ScrubberMode scrubberMode = com.calmetra.vodafonetv.components.views.player.TimerOverlay.ScrubberMode.SCRUBBER_NON_LINEAR;
    public RelativeLayout scrubberContainer;
    public ValueAnimator textSizeAnimator;
    public boolean linearRequested = false;
    public TextView currentTimeText;
    public TextView totalDurationText;
    public TextView slashText;
    public String streamId;


    public TimerOverlay(Context context) {
        super(context);
        initViews();
    }

    public TimerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimerOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Called on reset, on detach and when checkTimeout finds the window expired.
     */
    public final void cancelSprite(){
        if (spriteRequest != null) {
            spriteRequest.prepareRequest();
        }
    }

    /**
     * All three constructors call this, so every instance has its child views and layout manager
     * before any other method runs.
     */
    public final void initViews() {

        inflate(getContext(), R.layout.view_player_timer_overlay, this);

        currentTimeText = findViewById(R.id.tv_overlay_time_duration);
        currentTimeText.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
        totalDurationText = findViewById(R.id.tv_overlay_time_total_duration);
        totalDurationText.setText(AppUtils.getStringRes(R.string.player_invalid_duration));
        slashText = findViewById(R.id.tv_overlay_time_slash);
        scrubberRail = findViewById(R.id.rv_visual_scrubber_rail);
        scrubberContainer = findViewById(R.id.rl_visual_scrubber);
        centralImage = findViewById(R.id.iv_central_image);
        centralPlaceholder = findViewById(R.id.iv_central_image_placeholder);
        // Its speed field is set by scrubToPosition before each smooth scroll.
        layoutManager = new CustomSpeedLayoutManager(getContext(), false);

        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        scrubberRail.setLayoutManager(layoutManager);
        Context context = getContext();
        cardWidth = context.getResources().getDimensionPixelOffset(R.dimen.player_scrub_rail_card_width);
        // Start hidden; the rail is shown only after checkTimeout accepts a result inside its
        // window.
        setRailVisible(false);
        // Posted so the parent's width is known. The padding lets the first and last cards sit in
        // the centre, e.g. parent 1920 px and card 300 px give 960 - 150 = 810 px on each side.
        scrubberRail.post(() -> {
            if (getParent() != null && getParent() instanceof ControlsOverlay) {
                float min = ((ControlsOverlay) TimerOverlay.this.getParent()).getWidth();
                if (min > 0) {
                    int offset = (int) (min / 2f) - (int) (cardWidth / 2f);
                    scrubberRail.setPadding(offset, 0, offset, 0);
                }
            }
            scrubberRail.requestLayout();
        });

        // Claiming every touch for a listener that does nothing with it keeps the user from
        // dragging the rail, so it moves only through scrubToPosition.
        scrubberRail.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Return true to intercept the touch event
                return true;
            }
        });
    }


    /**
     * Builds one SpriteImage per page from SpriteUrls.pageCount(startTime), using one of three URL
     * schemes chosen by thumbnailMode and scrubberMode. It then swaps in a new adapter and starts
     * loading.
     */
    public final void populateScrubber(long startTime, Asset asset, String assetId, String streamId) {
        SpriteUrls.ScrubberVersion version = thumbnailMode;
        boolean isLinear = scrubberMode == ScrubberMode.SCRUBBER_LINEAR;
        long baseTime = this.baseTime;
        ArrayList<SpriteImage> sprites = new ArrayList<>();
        int count = SpriteUrls.pageCount(startTime);
        if (version == SpriteUrls.ScrubberVersion.DEFAULT) {
            // DEFAULT URLs take the form base + streamId/ + resolution/ + streamId_ + resolution +
            // _20_PartN.jpg, with N counting from 1; an empty base path yields no sprites.
            String baseUrl = SpriteUrls.scrubberBasePath(streamId);
            if (!TextUtils.isEmpty(baseUrl)) {
                for (int i = 0; i < count; i++) {
                    StringBuilder builder = MessageBuilder.newBuilderOf(baseUrl, streamId, "/");
                    MessageBuilder.appendAll(builder, SpriteUrls.resolution, "/", streamId, "_");
                    String url = builder.append(SpriteUrls.resolution).append("_20_Part").append(i + 1).append(".jpg").toString();
                    sprites.add(new SpriteImage(i, url));
                }
            }
        } else if (version == SpriteUrls.ScrubberVersion.METADATA && !TextUtils.isEmpty(assetId)) {
            SpriteUrls.ensureResolution();
            for (int i = 0; i < count; i++) {
                // Example: baseTime 1000 and i = 2 give a sprite covering 1400 to 1600.
                long spriteStart = baseTime + i * 20 * 10;
                if (isLinear) {
                    // Linear content requests time-based live sprites
                    sprites.add(new SpriteImage(i, spriteStart, spriteStart + 200L, assetId));
                } else {
                    String url = MessageBuilder.newBuilder(assetId).append(SpriteUrls.spriteUrl(asset, i, -1L)).toString();
                    sprites.add(new SpriteImage(i, url));
                }
            }
        }
        // When no sprite is built, the previous map and adapter stay as they are.
        if (sprites.size() > 0) {
            // Cleared so bitmap events for the previous stream no longer match any item.
            itemsByKey.clear();
            if (!sprites.isEmpty()) {
                for (SpriteImage sprite : sprites) {
                    itemsByKey.put(sprite.spriteUrl, sprite);
                }
            }
            EventDispatcher.registerSubscriber(this);
            // Only linear mode hands this view to the adapter as its host.
            if (scrubberMode == ScrubberMode.SCRUBBER_LINEAR) {
                scrubberAdapter = new ScrubberAdapter(sprites, (int) startTime, this);
            } else {
                scrubberAdapter = new ScrubberAdapter(sprites, (int) startTime, null);
            }
            scrubberRail.setAdapter(scrubberAdapter);
            // Opens the five-second window checked by checkTimeout.
            requestTime = System.currentTimeMillis();
            if (scrubberMode == ScrubberMode.SCRUBBER_LINEAR) {
                // Example: playbackPosition 650 gives 650 / 200 = 3, so thumbnail 3 is requested
                // first.
                int position = (int) Math.floor(playbackPosition / 200L);
                requestLiveSprite(scrubberAdapter.thumbnailAt(position));
            } else {
                // Non-linear mode sends a single request for the whole sprite set.
                spriteRequest = new ImageRetrieveRequest(AppUtils.getAppKeyName(), ImageRetrieveRequest.RetrieveType.SPRITE, asset, streamId, startTime, true, assetId);
                EventDispatcher.dispatchUpdate(spriteRequest);
            }
        }
    }

    /** Drops the pending sprite loads of the previous stream; the next progress update jumps straight to its index. */
    public void reset() {
        cancelSprite();
        itemsByKey.clear();
        selectedPosition = 0;
        visible = true;
        // With no window open, checkTimeout lets the next result through without changing the
        // rail.
        requestTime = -1L;
    }

    /**
     * Sets the layout manager's speed from the pixel distance between the centred card and the
     * target card, then smooth-scrolls to the target.
     */
    public void scrubToPosition(int pos) {
        ScrubberAdapter scrubberAdapter = this.scrubberAdapter;
        View centerView = scrubberRail.getCenterView();
        Integer centerPos = scrubberAdapter.positionByView.get(centerView);

        // A centre view the adapter does not know counts as card 0.
        float distance = pos * cardWidth - (centerPos != null ? centerPos : 0) * cardWidth;
        if (distance != 0) {
            // Example: 300 px cards, going from card 2 to card 5, give a distance of 900 and a
            // speed of 500 / 900 ≈ 0.56; longer jumps give smaller values.
            float speed = 500f / Math.abs(distance);
            layoutManager.speed = speed;
            scrubberRail.smoothScrollToPosition(pos);
            // Left unchanged when the target is already centred.
            selectedPosition = pos;
        }
    }

    public final void setRailVisible(boolean b) {
        // View changes must run on the main thread, so calls from other threads are posted there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            applyScrubberVisibility(b, false);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> applyScrubberVisibility(b, false));
        }
    }

    /**
     * Requests the newest available frame for a live sprite, at most once per 20-unit step of the
     * TimeSync clock.
     */
    public void requestLiveSprite(SpriteImage item) {
        {
            // Skips a sprite that is already loading, already final, or whose start lies less than
            // 20 units in the past.
            boolean needRequest = !item.loading.get() && !item.loaded && TimeSync.getTimeCache().currentMillis() - item.startTime > 20;
            if (!needRequest) return;

            String requestKey = null;
            long currentTime = TimeSync.getTimeCache().currentMillis();
            // The sprite's end is within 20 units of now, so its final frame at endTime is
            // requested; retryLimit 10 marks that final request for onEventBackgroundThread.
            if (item.endTime <= currentTime + 20) {
                requestKey = SpriteUrls.liveUrl(item.imageUrl, item.endTime);
                item.retryLimit = 10;
            } else if (item.startTime < currentTime) {
                // Example: start 1000 and now 1070 give n = 3 and a request at 1060; when
                // retryLimit is already 3, no new request is made.
                int n = (int) Math.floor((currentTime - item.startTime) / 20L);
                if (n > 0) {
                    if (item.retryLimit != n) {
                        item.retryLimit = n;
                        requestKey = SpriteUrls.liveUrl(item.imageUrl, item.startTime + n * 20);
                    }
                }
            }
            if (!TextUtils.isEmpty(requestKey)) {
                // The item is stored under its new URL so the returning bitmap event can find it.
                item.spriteUrl = requestKey;
                item.loading.set(true);
                itemsByKey.put(item.spriteUrl, item);
                spriteRequest = new ImageRetrieveRequest(AppUtils.getAppKeyName(), ImageRetrieveRequest.RetrieveType.LIVE_SPRITE, asset, null, startTime, false, item.spriteUrl);
                EventDispatcher.dispatchUpdate(spriteRequest);
            }
        }
    }


    /**
     * Set the visibility of the scrubber container with an optional animation.
     *
     * @param show    true to show, false to hide
     * @param animate whether to animate the transition
     */
    public final void applyScrubberVisibility(boolean show, boolean animate) {
        // Does nothing unless the shown state actually changes.
        boolean currentlyVisible = scrubberContainer.getVisibility() == View.VISIBLE;
        if (currentlyVisible != show) {
            scrubberContainer.setVisibility(show ? View.VISIBLE : View.GONE);

            // Cancelled first so an earlier animation cannot overwrite the new sizes.
            if (textSizeAnimator != null) {
                textSizeAnimator.cancel();
            }
            // While the rail is shown the time texts use player_visual_scrubber; while it is
            // hidden they use extra_extra_large. The animation starts from the other of the two
            // sizes.
            float normalTextSize;
            if (show) {
                normalTextSize = getResources().getDimension(R.dimen.player_visual_scrubber);
            } else {
                normalTextSize = getResources().getDimension(R.dimen.extra_extra_large);
            }

            float visibleTextSize;
            if (!show) {
                visibleTextSize = getResources().getDimension(R.dimen.player_visual_scrubber);
            } else {
                visibleTextSize = getResources().getDimension(R.dimen.extra_extra_large);
            }

            // setRailVisible passes animate as false, so calls through it take this branch.
            if (!animate) {
                currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                totalDurationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                slashText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            } else {
                textSizeAnimator = ValueAnimator.ofFloat(visibleTextSize, normalTextSize);
                textSizeAnimator.setDuration(200);
                textSizeAnimator.addUpdateListener(animation -> {
                    float size = (float) animation.getAnimatedValue();
                    currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    totalDurationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    slashText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                });
                textSizeAnimator.start();
            }
        }
    }


    /**
     * Switches to linear thumbnails only when the visual scrubber setting is on, startTime is
     * positive, an asset file is set and the METADATA version is active.
     */
    public void enableLinearScrubber() {
        boolean linearOk = AppPreferences.isSettingsVisualScrubberFeatureEnabled();
        if (!linearOk || startTime <= 0 || assetFile == null) {
            return;
        }
        String refId = metadataId;
        if (SpriteUrls.visualScrubberVersion() == SpriteUrls.ScrubberVersion.METADATA) {
            spriteKey = refId;
            scrubberMode = ScrubberMode.SCRUBBER_LINEAR;
            linearRequested = true;
            requestTime = System.currentTimeMillis();
            // The returned id becomes streamId, which onEventMainThread(AssetResult) compares with
            // each result's message.
            streamId = ((PurchaseMenuLoader) RealmHelper.getPageRequester()).loadVisualScrubberUrl(asset, refId);
        }
    }

    /**
     * Returns true without side effects when no window is open. Otherwise a result counts as
     * expired when more than 5000 ms have passed or the flag is false, e.g. a successful result
     * 3000 ms after the request shows the rail and closes the window, so later results pass
     * straight through.
     */
    public final boolean checkTimeout(boolean expectedLinearId) {
        if (requestTime == -1) {
            return true;
        }
        boolean expired = (System.currentTimeMillis() - requestTime > 5000);
        if (!expectedLinearId) {
            expired = true;
        }
        if (expired) {
            inWindow.set(false);
            setRailVisible(false);
            cancelSprite();
            // Returning false tells callers to drop the result.
            return false;
        } else {
            inWindow.set(true);
            setRailVisible(true);
            requestTime = -1;
            return true;
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventDispatcher.registerSubscriber(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unsubscribed before super so no events arrive for a detached view.
        EventDispatcher.unregisterSubscriber(this);

        cancelSprite();

        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final NamedBitmapItem event) {
        // Runs on a background thread; only results for URLs this overlay requested are used.
        if (TextUtils.isEmpty(event.url)) return;

        final SpriteImage item = itemsByKey.get(event.url);
        if (item == null) return;

        // A failed result inside the window passes false here, which hides the rail and drops the
        // result.
        if (!checkTimeout(event.success)) return;

        item.thumbnail = event.title;

        final boolean loaded = event.success;
        item.loading.set(false);
        // Only the endTime frame (retryLimit 10) counts as final; partial frames leave the sprite
        // unloaded so requestLiveSprite can ask again.
        item.loaded = loaded && item.retryLimit == 10;

        final int position = item.index;
        final String url = event.url;

        // The handler is registered for background delivery, so the posted branch is the usual
        // path.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ScrubberAdapter adapter = scrubberAdapter;
            if (position < adapter.thumbnailCount) {
                adapter.urls[position] = url;
                // Each thumbnail spans 10 adapter items, e.g. position 3 refreshes items 30 to 39.
                adapter.notifyItemRangeChanged(position * 10, 10);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                scrubberAdapter.setThumbnailUrl(position, url);
            });
        }
    }


    /**
     * A null or dummy asset shows a duration of zero.
     */
    public void setDetails(Asset asset) {
        long duration = 0;
        if (asset != null && !TrackOptionUtils.isDummyAsset(asset)) {
            duration = asset.duration;
        }
        setDuration(duration);
    }

    public void setDuration(long duration) {
        totalDurationText.setText(PlaybackHelper.formatDuration(getContext(), duration));
    }


    /**
     * Only VISIBLE sets the flag; hiding the view leaves it unchanged.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            visible = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AssetResult e) {
        // A result without an asset id fails checkTimeout, which hides the rail.
        if (e.message.equals(streamId) && checkTimeout(!TextUtils.isEmpty(e.assetId))) {
            if (!TextUtils.isEmpty(e.assetId)) {
                populateScrubber(startTime, e.asset, e.assetId, null);
            }

        }
    }


    /**
     * Finds the first stream file whose id matches assetFile and fills the rail from its coguid.
     * With a null asset id only DEFAULT mode can build sprites.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodAssetsResponse response) {
        if (response.message.equals(assetId)) {
            List<Asset> assets = response.assets;
            if (assets == null || assets.isEmpty()) {
                return;
            }

            found:
            for (Asset retrievedAsset : response.assets) {
                Map<VideoQuality, List<AssetFile>> map = retrievedAsset.streams;
                if (map == null) {
                    continue;
                }

                for (Map.Entry<VideoQuality, List<AssetFile>> sse : map.entrySet()) {
                    if (sse.getValue() != null) {

                        List<AssetFile> fileList = sse.getValue();
                        for (AssetFile assetFile : fileList) {
                            if (this.assetFile.id == assetFile.id) {

                                String itemId = assetFile.coguid;
                                Asset item = retrievedAsset;
                                populateScrubber(startTime, item, null, itemId);
                                break found;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * LINEAR loads a time-based live frame per thumbnail; NON_LINEAR loads one sprite set for the
     * whole asset.
     */
    public enum ScrubberMode {
        SCRUBBER_LINEAR,
        SCRUBBER_NON_LINEAR
    }
}
