/*
 * Holds the state of a paged content request whose results are merged: the page position, the ids
 * already merged for series, items and channels, assets left unmerged, and the pagination mode,
 * merge rules and parental options that shape each request. A caller can snapshot the whole state
 * with saveContextHistory before a request and roll back with restoreContextFromHistory, both
 * built on the static deep copy. clearContext resets the progress fields but keeps the request
 * settings. finishedRequest marks when no further pages need to be fetched.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentMergePaginationContext extends SerializableModel {
  public int index;
  public int addedAssetsSize;
  public List<String> mergedSeries;
  public List<String> mergedItems;
  public List<Integer> mergedChannels;
  public List<Asset> unmergedList;
  public PaginationMode contextMode = PaginationMode.PAGESIZE;
  public MergeRules mergeRules = MergeRules.NORMAL;
  /**
   * Defaults to every parental option, so allowsAllParentalOptions is true for a new context.
   * Arrays.asList returns a fixed-size list, so add and remove on this default throw.
   */
  public List<ParentalValueOption.Option> allowedParental = Arrays.asList(ParentalValueOption.Option.values());
  public int pageNumber = 0;
  public int pageSize = 50;
  public boolean allContentRequested = false;
  public boolean storeAllContent = false;
  public ContentMergePaginationContext previousContextHistory;
  public int itemsRemovedFromLastRequest = 0;

  public ContentMergePaginationContext() {
    clearContext();
  }

  /**
   * clearContext runs first so every list exists before the setters; each setter ignores null and
   * keeps the field's default.
   */
  public ContentMergePaginationContext(final PaginationMode contextMode,
                                       final MergeRules mergeRules,
                                       final List<ParentalValueOption.Option> allowedParental) {
    clearContext();
    setMode(contextMode);
    setMergeRules(mergeRules);
    setAllowedParental(allowedParental);
  }

  public ContentMergePaginationContext(final PaginationMode contextMode,
                                       final MergeRules mergeRules,
                                       final List<ParentalValueOption.Option> allowedParental,
                                       final int pageNumber,
                                       final int pageSize) {
    this(contextMode, mergeRules, allowedParental);
    // Set after the delegated constructor, because clearContext there resets pageNumber to 0.
    this.pageNumber = pageNumber;
    this.pageSize = pageSize;
  }

  /**
   * Copies every field, making new lists and a recursive copy of the history chain, so later edits
   * to destination do not change source. The list fields of source must be non-null, which the
   * constructors ensure through clearContext. A null source leaves destination unchanged.
   */
  public static void copy(final ContentMergePaginationContext source,
                          final ContentMergePaginationContext destination) {
    if (source == null) {
      return;
    }
    destination.index = source.index;
    destination.addedAssetsSize = source.addedAssetsSize;
    destination.mergedSeries = new ArrayList<>(source.mergedSeries);
    destination.mergedItems = new ArrayList<>(source.mergedItems);
    destination.mergedChannels = new ArrayList<>(source.mergedChannels);
    destination.unmergedList = new ArrayList<>(source.unmergedList);
    destination.contextMode = source.contextMode;
    destination.mergeRules = source.mergeRules;
    destination.allowedParental = new ArrayList<>(source.allowedParental);
    destination.pageNumber = source.pageNumber;
    destination.pageSize = source.pageSize;
    destination.allContentRequested = source.allContentRequested;
    destination.storeAllContent = source.storeAllContent;
    // When source has no history, destination keeps whatever history reference it already had
    // instead of being set to null.
    if (source.previousContextHistory != null) {
      ContentMergePaginationContext historyContext = new ContentMergePaginationContext();
      copy(source.previousContextHistory, historyContext);
      destination.previousContextHistory = historyContext;
    }
    destination.itemsRemovedFromLastRequest = source.itemsRemovedFromLastRequest;
  }

  public void addPageNumber(int quantity) {
    pageNumber += quantity;
  }

  public boolean allowsAllParentalOptions() {
    // A null list gives false; otherwise the loop stops at the first enum value missing from the
    // list. For example, a list holding every value but one returns false.
    boolean allAllowed = allowedParental != null;
    if (allowedParental != null) {
      for (ParentalValueOption.Option option : ParentalValueOption.Option.values()) {
        allAllowed = allowedParental.contains(option);
        if (!allAllowed) {
          break;
        }
      }
    }
    return allAllowed;
  }

  /**
   * Only progress state is reset; contextMode, mergeRules, allowedParental, pageSize and
   * storeAllContent keep their values.
   */
  public void clearContext() {
    index = 0;
    addedAssetsSize = 0;
    previousContextHistory = null;
    mergedSeries = new ArrayList<>();
    mergedItems = new ArrayList<>();
    mergedChannels = new ArrayList<>();
    unmergedList = new ArrayList<>();
    pageNumber = 0;
    allContentRequested = false;
    itemsRemovedFromLastRequest = 0;
  }

  public ContentMergePaginationContext copyContext() {
    ContentMergePaginationContext copyContext = createNewContext();
    copyContext.saveContextHistory();
    return copyContext;
  }

  public ContentMergePaginationContext createNewContext() {
    return new ContentMergePaginationContext();
  }

  public void decrementPageNumber() {
    pageNumber--;
  }

  /**
   * The parameter hides the field of the same name, so the field itself is not updated here. For
   * example, with wasToFetchAll false, 3 removed and 10 in total, the flag is set; with
   * wasToFetchAll true it is set only when 0 were removed. When removed is equal to or greater
   * than total, nothing changes.
   */
  public void finishedRequest(boolean wasToFetchAll, int itemsRemovedFromLastRequest, int numberOfItemsTotal) {
    if (itemsRemovedFromLastRequest < numberOfItemsTotal) {
      if (!wasToFetchAll || (wasToFetchAll && itemsRemovedFromLastRequest == 0)) {
        allContentRequested = true;
      }
    }
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public void incrementPageNumber() {
    pageNumber++;
  }

  public void resetPageNumber() {
    setPageNumber(0);
  }

  /**
   * Overwrites this context with the saved snapshot. If the snapshot has no history of its own,
   * this context keeps its current history reference, so a second restore returns to the same
   * snapshot.
   */
  public void restoreContextFromHistory() {
    if (previousContextHistory != null) {
      copy(previousContextHistory, this);
    }
  }

  /**
   * Snapshots the current state, including any earlier history, because copy recurses into
   * previousContextHistory.
   */
  public void saveContextHistory() {
    ContentMergePaginationContext copy = new ContentMergePaginationContext();
    ContentMergePaginationContext.copy(this, copy);
    previousContextHistory = copy;
  }

  public void setAllowedParental(final List<ParentalValueOption.Option> allowedParental) {
    if (allowedParental != null) {
      this.allowedParental = allowedParental;
    }
  }

  public void setMergeRules(final MergeRules mergeRules) {
    if (mergeRules != null) {
      this.mergeRules = mergeRules;
    }
  }

  public void setMode(final PaginationMode mode) {
    if (mode != null) {
      this.contextMode = mode;
    }
  }

  public void setPageNumber(final int pageNumber) {
    this.pageNumber = pageNumber;
  }

  @Override public String toString() {
    return "ContentMergePaginationContext{" +
        "index=" + index +
        ", addedAssetsSize=" + addedAssetsSize +
        ", mergedSeries=" + mergedSeries +
        ", mergedItems=" + mergedItems +
        ", mergedChannels=" + mergedChannels +
        ", unmergedList=" + unmergedList +
        ", contextMode=" + contextMode +
        ", mergeRules=" + mergeRules +
        ", allowedParental=" + allowedParental +
        ", pageNumber=" + pageNumber +
        ", pageSize=" + pageSize +
        ", allContentRequested=" + allContentRequested +
        ", storeAllContent=" + storeAllContent +
        ", previousContextHistory=" + previousContextHistory +
        ", itemsRemovedFromLastRequest=" + itemsRemovedFromLastRequest +
        '}';
  }

  public enum PaginationMode {
    SINGLE_REQUEST, PAGESIZE, RETRIEVE_ALL
  }

  public enum MergeRules {
    SKIP, NORMAL, EPG_CLOSEST_TO_NOW, LAST_EPISODE, SERIES_NUMBER
  }
}
