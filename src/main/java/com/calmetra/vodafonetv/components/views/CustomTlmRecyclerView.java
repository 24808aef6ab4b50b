/*
 * Turns vertical flings into line-by-line jumps with snapping. Every constructor installs a
 * vertical CustomSpeedLayoutManager and a VerticalSnapScrollListener. When a GridLayoutManager is
 * set instead, a line is an asset key looked up in the maps built by setAssetPositionLinesMap;
 * otherwise a line is an adapter position. onTouchEvent records the visible lines on a drag's
 * first move, and fling picks a target line from them, then either smooth-scrolls there or asks
 * the listener to snap.
 */
package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.components.layoutmanagers.CustomSpeedLayoutManager;

import app.config2.ConfigHolder;
import app.ui.scroll.VerticalSnapScrollListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomTlmRecyclerView extends RecyclerView {

    /**
     * Added as a scroll listener in setupLayoutManager; fling calls its snapToNearest whenever it
     * does not scroll to a new line.
     */
    public VerticalSnapScrollListener scrollListener;

    /**
     * Both hold -1 when no drag is being tracked. The first ACTION_MOVE fills them, and fling,
     * ACTION_UP or ACTION_CANCEL resets them.
     */
    public int lastVisibleLineAtTouch = -1;
    public int firstVisibleLineAtTouch = -1;

    /**
     * Maps an asset key to the first adapter position in its list; keys with empty lists get no
     * entry.
     */
    public Map<Integer, Integer> assetFirstPositionMap = null;

    /**
     * Maps an adapter position to the asset key whose list holds it; a position listed under
     * several keys keeps the key visited last.
     */
    public Map<Integer, Integer> positionToAssetMap = null;

    public Map<Integer, List<Integer>> assetPositionLines = null;

    public CustomTlmRecyclerView(Context context) {
        super(context);
        setupLayoutManager();
    }

    @Nullable
    private GridLayoutManager getGridLayoutManager(){
        if(this.getLayoutManager() == null || !(this.getLayoutManager() instanceof GridLayoutManager)) {
            return null;
        }
        return (GridLayoutManager) this.getLayoutManager();
    }
    
    private int getLastVisibleLine(){
        // Grid is tested first because a GridLayoutManager also passes the LinearLayoutManager
        // check; grid mode translates the last visible position to its asset key, and -1 means no
        // line could be found.
        LinearLayoutManager layoutManager = getGridLayoutManager();
        if(layoutManager != null){
            if(positionToAssetMap != null) {
                return positionToAssetMap.get(layoutManager.findLastVisibleItemPosition());
            }
            return -1;
        } else{
            layoutManager = getLinearLayoutManager();
            if(layoutManager != null){
                return layoutManager.findLastVisibleItemPosition();
            } else {
                return -1;
            }
        }
        
    }

    @Nullable
    private LinearLayoutManager getLinearLayoutManager(){
        if(this.getLayoutManager() == null || !(this.getLayoutManager() instanceof LinearLayoutManager)) {
            return null;
        }
        return (LinearLayoutManager) this.getLayoutManager();
    }

    /**
     * Takes an asset key and returns that key's first adapter position, which is the scroll target
     * in grid mode; no map, an empty map or a negative key gives 0.
     */
    public int getLineForPosition(int position){
        if (assetFirstPositionMap == null || assetFirstPositionMap.isEmpty()
                || position < 0) {
            return 0;
        }

        // Keys at or past the map's size are clamped to key size-1: with five entries, key 7 reads
        // key 4.
        if (position >= assetFirstPositionMap.size()) {
            return assetFirstPositionMap.get(assetFirstPositionMap.size() - 1);
        }

        return assetFirstPositionMap.get(position);
    }


    public final void setupLayoutManager()
    {
        CustomSpeedLayoutManager layoutManager = new CustomSpeedLayoutManager(getContext(), 100f);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.setLayoutManager(layoutManager);

        scrollListener = new VerticalSnapScrollListener();
        addOnScrollListener(scrollListener);
    }
    
    /**
     * Jumps by whole lines on fast flings and otherwise snaps to the nearest line,
     * unless custom scrolling is turned off in the configuration.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();

        // parseBoolean accepts only "true", ignoring case, so a missing property keeps custom
        // scrolling on and any other value uses the platform fling.
        if(!Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("t.tlm.cs", "true"))){
            return super.fling(velocityX, velocityY);
        }

        // Returns before the reset below, so the touch fields survive a zero-velocity call.
        if(velocityY == 0) {
            return false;
        }

        int lastVisibleLine = getLastVisibleLine();
        int lastCompletellyVisibleLine;
        int firstCompletellyVisibleLine;

        int firstVisibleLine = getFirstVisibleLine();

        int visibleLinesAmount;

        // A grid jumps two lines per fling and a list four; in grid mode the last visible line
        // stands in for the last completely visible one.
        if(layoutManager instanceof GridLayoutManager){
            visibleLinesAmount = 2;
            int firstCompletelyVisiblePosition = ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            Integer firstCompletelyVisibleKey = positionToAssetMap != null ? positionToAssetMap.get(firstCompletelyVisiblePosition) : null;
            firstCompletellyVisibleLine = firstCompletelyVisibleKey != null ? firstCompletelyVisibleKey : -1;
            lastCompletellyVisibleLine = lastVisibleLine;
        } else {
            visibleLinesAmount = 4;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            lastCompletellyVisibleLine = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            firstCompletellyVisibleLine = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        }

        // Drag values override the current ones, crossed over: the captured first line becomes the
        // base for negative-velocity flings and the captured last line the base for positive ones,
        // while the completely visible bounds stay current.
        if(firstVisibleLineAtTouch != -1){
            lastVisibleLine = firstVisibleLineAtTouch;
        }

        if(lastVisibleLineAtTouch != -1){
            firstVisibleLine = lastVisibleLineAtTouch;
        }

        int goToLine = -1;
        // Only speeds beyond 1500 pick a target. List example: a captured last line of 10 and
        // velocityY 2000 give 14; a captured first line of 2 and velocityY -2000 give -2, which is
        // clamped to 0. Slower flings keep -1 and snap.
        if(velocityY > 0){
            if(velocityY > 1500){
                goToLine = firstVisibleLine + visibleLinesAmount;
            }
        } else {
            if (velocityY < -1500) {
                if ((goToLine = lastVisibleLine - visibleLinesAmount) < 0) {
                    goToLine = 0;
                }
            }
        }

        // Cleared before scrolling so a later fling without a new drag starts from current
        // positions.
        lastVisibleLineAtTouch = -1;
        firstVisibleLineAtTouch = -1;

        if(goToLine >= 0) {
            // A target inside the completely visible range is snapped to instead; grid mode
            // converts the key to its first position, and without a position map it reports the
            // fling unhandled with no snap.
            if(goToLine < firstCompletellyVisibleLine || goToLine > lastCompletellyVisibleLine){
                if(layoutManager instanceof GridLayoutManager){
                    if(positionToAssetMap == null){
                        return false;
                    }
                    int positionToHave = getLineForPosition(goToLine);
                    smoothScrollToPosition(positionToHave);
                } else {
                    smoothScrollToPosition(goToLine);
                }
            } else {
                scrollListener.snapToNearest(this);
            }
        } else {
            scrollListener.snapToNearest(this);
        }

        return true;
    }



    public int getFirstVisibleLine(){
        LinearLayoutManager layoutManager = getGridLayoutManager();
        if(layoutManager != null){
            if(positionToAssetMap != null) {
                return positionToAssetMap.get(layoutManager.findFirstVisibleItemPosition());
            }
            return -1;
        } else{
            layoutManager = getLinearLayoutManager();
            if(layoutManager != null){
                return layoutManager.findFirstVisibleItemPosition();
            } else {
                return -1;
            }
        }
    }

    /**
     * Captures the lines only once per drag, on the first move. ACTION_UP clears them only after
     * it has been handled, so the fling that may follow still uses them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Remember the visible lines once per drag so a following fling can use them.
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if(firstVisibleLineAtTouch == -1 || lastVisibleLineAtTouch == -1){
                    lastVisibleLineAtTouch = getLastVisibleLine();
                    firstVisibleLineAtTouch = getFirstVisibleLine();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                lastVisibleLineAtTouch = -1;
                firstVisibleLineAtTouch = -1;
                break;
            default:
                break;
        }
        boolean handled = super.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            lastVisibleLineAtTouch = -1;
            firstVisibleLineAtTouch = -1;
        }
        return handled;
    }

    public void setMarginBetweenItems(int px){

    }

    /**
     * A null map leaves all three maps untouched; otherwise both derived maps are rebuilt from
     * scratch. Example: {0:[0,1], 1:[2,3]} gives first positions {0:0, 1:2} and positions {0:0,
     * 1:0, 2:1, 3:1}.
     */
    public void setAssetPositionLinesMap(@Nullable Map<Integer, List<Integer>> assetMap){
        if(assetMap != null){
            assetFirstPositionMap = new HashMap<Integer, Integer>();
            positionToAssetMap = new HashMap<>();

            for(Map.Entry<Integer, List<Integer>> entry : assetMap.entrySet()) {
                Integer key = entry.getKey();
                List<Integer> value = entry.getValue();
                if(!value.isEmpty()){
                    assetFirstPositionMap.put(key, value.get(0));
                }

                for(Integer position : value){
                    positionToAssetMap.put(position, key);
                }
            }

            assetPositionLines = assetMap;
        }

    }

    public CustomTlmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutManager();
    }

    public CustomTlmRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutManager();
    }
}
