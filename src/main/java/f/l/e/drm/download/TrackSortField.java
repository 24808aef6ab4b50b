/*
 * Fields TrackComparator can sort tracks by, applied in list order.
 */
package f.l.e.drm.download;

public enum TrackSortField {
                            NAME, LANGUAGE, UI_LANGUAGE, ID
}
