/*
 * Adds a program sort order to the shared pagination context and genre of an aggregate source.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.ProgramSortOrder;

public class AggregateSourceRecordings extends AggregateSources {

  public ProgramSortOrder sort;

  public AggregateSourceRecordings(ContentMergePaginationContext context, ProgramSortOrder sort, GenreDescription genreDescription) {
    super(context, genreDescription);
    this.sort = sort;
  }

}
