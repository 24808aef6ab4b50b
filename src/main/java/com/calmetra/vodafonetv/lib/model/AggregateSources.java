/*
 * Base holder for a pagination context and a genre description, which subclasses extend with their
 * own sort and filter fields.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

public class AggregateSources extends SerializableModel {
    public ContentMergePaginationContext context;

    public GenreDescription genreDescription;

    public AggregateSources(ContentMergePaginationContext context, GenreDescription genreDescription) {
        this.context = context;
        this.genreDescription = genreDescription;
    }

}
