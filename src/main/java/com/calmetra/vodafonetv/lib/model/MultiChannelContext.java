package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pagination context class used to store multiple channel pagination
 */
public class MultiChannelContext extends ContentMergePaginationContext {

    /** List of channels to paginate */
    public List<String> mChannelIDs = new ArrayList<>();
    /** Current channel ID in pagination */
    public String mCurrentChannelID;
    /** Current page number for the channel ID in pagination */
    public Map<String, Integer> mCurrentPageByChannel = new HashMap<>();

    /**
     * Selects the first channel as the current one, if none is set yet
     */
    public void setFirstChannelContext() {
        // Keeps an already chosen channel; with no channels the current one stays null.
        if (TextUtils.isEmpty(mCurrentChannelID)) {
            if (mChannelIDs != null && !mChannelIDs.isEmpty()) {
                mCurrentChannelID = mChannelIDs.get(0);
            }
        }
    }

    @Override
    public void finishedRequest(boolean resultsSaturated, int itemsReceived, int itemsRequested) {
        // A page shorter than requested ends the current channel and pagination moves to the next
        // one.
        if (itemsReceived < itemsRequested) {
            String nextChannel = getNextChannel();
            if (!TextUtils.isEmpty(nextChannel)) {
                mCurrentChannelID = nextChannel;
            } else {
                // After the last channel, everything counts as fetched unless results were
                // saturated and some items still arrived.
                if (!resultsSaturated || itemsReceived == 0) {
                    allContentRequested = true;
                }
            }
        }
    }

    /**
     * Retrieves and returns the next channel in the paginator
     *
     * @return String containing the next channel in the paginator
     */
    private String getNextChannel() {
        for (int i = 0; i < mChannelIDs.size(); i++) {
            // Returns null when the current channel is last or not in the list; a duplicated id
            // moves on from its first occurrence with a following channel.
            if (mChannelIDs.get(i).equals(mCurrentChannelID)) {
                if (i + 1 < mChannelIDs.size()) {
                    return mChannelIDs.get(i + 1);
                }
            }
        }
        return null;
    }

    @Override
    public ContentMergePaginationContext createNewContext() {
        return new MultiChannelContext();
    }

    @Override
    public void decrementPageNumber() {
        super.decrementPageNumber();
        // Pages start at 0 for a channel first seen, so the first decrement gives -1.
        if (!mCurrentPageByChannel.containsKey(mCurrentChannelID)) {
            mCurrentPageByChannel.put(mCurrentChannelID, 0);
        }
        // The per-channel page moves together with the base page kept by the superclass.
        int page = mCurrentPageByChannel.get(mCurrentChannelID);
        mCurrentPageByChannel.put(mCurrentChannelID, (page - 1));
    }

    @Override
    public int getPageNumber() {
        // Reading the page also records the channel with page 0.
        if (!mCurrentPageByChannel.containsKey(mCurrentChannelID)) {
            mCurrentPageByChannel.put(mCurrentChannelID, 0);
        }
        return mCurrentPageByChannel.get(mCurrentChannelID);
    }

    @Override
    public void incrementPageNumber() {
        super.incrementPageNumber();
        if (!mCurrentPageByChannel.containsKey(mCurrentChannelID)) {
            mCurrentPageByChannel.put(mCurrentChannelID, 0);
        }
        int page = mCurrentPageByChannel.get(mCurrentChannelID);
        mCurrentPageByChannel.put(mCurrentChannelID, (page + 1));
    }

    @Override
    public void saveContextHistory() {
        super.saveContextHistory();
    }

    @Override
    public void restoreContextFromHistory() {
        super.restoreContextFromHistory();
        // Assumes the saved history is a MultiChannelContext; any other type throws
        // ClassCastException.
        this.mCurrentChannelID = ((MultiChannelContext) previousContextHistory).mCurrentChannelID; //get channel id
        // The map is copied from the history entry, so later page changes leave the saved
        // history untouched.
        this.mCurrentPageByChannel = new HashMap<>(((MultiChannelContext) previousContextHistory).mCurrentPageByChannel); //get page by channel
    }

    @Override
    public void clearContext() {
        super.clearContext();
        mCurrentChannelID = null;
        if (mCurrentPageByChannel != null) {
            mCurrentPageByChannel.clear();
        }
        // After reset, pagination starts again at the first channel.
        setFirstChannelContext();
    }

    /**
     * Getter for the current channel ID in pagination
     *
     * @return String containing the current channel ID in pagination
     */
    public String getCurrentChannelID() {
        return mCurrentChannelID;
    }

    /**
     * Setter to modify the channels to paginate
     *
     * @param mChannelIDs channels to paginate, on a List of String, containing the channels' IDs
     */
    public void setChannelIDs(List<String> mChannelIDs) {
        // The list is kept by reference, not copied; the current channel is not reset.
        this.mChannelIDs = mChannelIDs;
    }

    /**
     * Constructor method, to configure the object.
     *
     * @param mode              pagination mode {@link PaginationMode}
     * @param mergeRules        merge rules {@link MergeRules}
     * @param parentalRating    parental rating of the content
     * @param mChannelIDs       channels to paginate, on a List of String, containing the channels' IDs
     */
    public MultiChannelContext(PaginationMode mode, MergeRules mergeRules, List<ParentalValueOption.Option> parentalRating, List<String> mChannelIDs) {
        super(mode, mergeRules, parentalRating);
        this.mChannelIDs = mChannelIDs;
    }

    public MultiChannelContext() {
        super();
    }
}
