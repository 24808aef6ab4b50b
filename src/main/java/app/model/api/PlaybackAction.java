/*
 * Playback events; toString lowercases the constant name, which is already lowercase.
 */
package app.model.api;

public enum PlaybackAction {

  none, stop, hit, finish, pause, play, first_play, load, swoosh, bitrate_change;

  @Override
  public String toString() {
    return super.toString().toLowerCase();
  }

}
