/*
 * Extends the aggregate source with the inputs for a bundle content query: channel context, sort
 * order, filter criteria, asset types and menu item.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.PurchaseSortOrder;

import java.util.HashMap;
import java.util.List;

public class AggregateSourceBundlesContent extends AggregateSources {
  /**
   * This field hides AggregateSources.context.
   */
  public ContentMergePaginationContext context;

  public List<ContentType2> assetTypes;

  public MenuItemType menuItem;

  public MultiChannelContext channelContext;

  public PurchaseSortOrder sort;

  public HashMap<ContentFilterField, Object> criteria;

  public AggregateSourceBundlesContent(ContentMergePaginationContext context, GenreDescription genreDescription, MultiChannelContext channelContext, PurchaseSortOrder sort,
                                       HashMap<ContentFilterField, Object> criteria, List<ContentType2> assetTypes, MenuItemType menuItem) {
    super(context, genreDescription);
    // Assigning the field here as well as passing it to super keeps both context fields pointing
    // at the same object.
    this.context = context;
    this.channelContext = channelContext;
    this.sort = sort;
    this.assetTypes = assetTypes;
    this.criteria = criteria;
    this.menuItem = menuItem;
  }

}
