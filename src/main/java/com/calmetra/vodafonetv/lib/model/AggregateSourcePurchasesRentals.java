/*
 * Adds a subscription sort order to the shared pagination context and genre of an aggregate
 * source.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.SubscriptionSortOrder;

public class AggregateSourcePurchasesRentals extends AggregateSources {

  public SubscriptionSortOrder sort;

  public AggregateSourcePurchasesRentals(ContentMergePaginationContext context, GenreDescription genreDescription, SubscriptionSortOrder sort) {
    super(context, genreDescription);
    this.sort = sort;
  }

}
