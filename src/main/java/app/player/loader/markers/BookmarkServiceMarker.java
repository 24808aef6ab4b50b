/*
 * Declares no members, so implementing it adds no methods or obligations.
 */
package app.player.loader.markers;

public interface BookmarkServiceMarker {
}
