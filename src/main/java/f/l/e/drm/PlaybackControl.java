package f.l.e.drm;

import f.l.e.drm.model.TrackSelection;

/**
 * Playback commands; track changes go through setSources or setSourcesWithFlags.
 */
public interface PlaybackControl {

    void prepare();

   /**
    * Deprecated; track enabling is expressed through the TrackSelection arguments of setSources.
    */
   @Deprecated
   void setAudioEnabled(boolean b);

    @Deprecated
   void setSubtitlesEnabled(boolean b);

    void setSources(TrackSelection audioTrackSelection, TrackSelection subtitleTrackSelection,TrackSelection accessibilityTrackSelection);

    void play();

    void pause();

    void setSourcesWithFlags(TrackSelection audioTrackSelection, TrackSelection subtitleTrackSelection,TrackSelection accessibilityTrackSelection);

    void stop();

    void resume();
    /**
     * Request the player to play the next URL in play queue.
     */
    void skipNext();

    /**
     * Request the player to play the previous URL in play queue.
     */
    void skipPrevious();

    void mute();

    void unmute();
}
