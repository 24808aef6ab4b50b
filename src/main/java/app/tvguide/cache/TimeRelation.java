/*
 * Places something relative to now: past, present or future.
 */
package app.tvguide.cache;

public enum TimeRelation
{
    FUTURE,
    PAST,
    PRESENT
}
