/*
 * Sort direction written by Gson as DESC or ASC, unlike OrderDirection.
 */
package app.model.api;

public enum SortDirection {
  DESC, ASC
}
