/*
 * Search sort orders, serialized by Gson as the constant names as written.
 */
package app.model.api;

public enum SearchSortOrder {
  a_to_z, z_to_a, views, ratings, votes, newest, relevancy
}
