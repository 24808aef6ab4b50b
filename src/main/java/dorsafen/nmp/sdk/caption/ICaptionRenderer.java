package dorsafen.nmp.sdk.caption;

import dorsafen.nmp.sdk.NMPTimedText;

/**
 * A view that renders captions: it is given the caption data and the video area, and is started,
 * paused and cleaned with the playback.
 */
public interface ICaptionRenderer {
    void setData(NMPTimedText caption);

    void setVideoDisplayArea(int x, int y, int width, int height);

    void start();

    void pause();

    void clean();
}
