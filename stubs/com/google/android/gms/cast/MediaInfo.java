// Stand-in for com.google.android.gms.cast.MediaInfo (Google Cast SDK): the media description
// sent to a receiver. The app only passes it on.
package com.google.android.gms.cast;

public class MediaInfo {

    private final String contentId;

    public MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
