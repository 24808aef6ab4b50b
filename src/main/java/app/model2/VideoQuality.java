/*
 * Ranks video qualities in the fixed order UHD, HD, SD, NPVR, TRAILER. isBestQuality tells whether
 * one quality beats another, and isBestQualityOffAll tells whether it beats every other constant.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Identifies the video quality
 */

public enum VideoQuality {

    /**
     * Standard Definition
     */
    SD,

    /**
     * High Definition
     */
    HD,

    /**
     * UHD Definition
     */
    UHD,
    /**
     * Network Personal Video Recorder
     */
    NPVR,

    /**
     * Video trailer
     */
    TRAILER;

    /**
     * A quality beats only the ones below it in that order, so equal qualities and TRAILER as the
     * first argument give false; e.g. HD beats SD but not UHD. A null quality throws in the
     * switch.
     */
    public static boolean isBestQuality( VideoQuality quality, VideoQuality otherQuality ) {
        switch ( quality ) {
            case UHD:
                return otherQuality == HD || otherQuality == SD ||
                        otherQuality == NPVR || otherQuality == TRAILER;
            case HD:
                return otherQuality == SD ||
                        otherQuality == NPVR || otherQuality == TRAILER;
            case SD:
                return otherQuality == NPVR || otherQuality == TRAILER;
            case NPVR:
                return otherQuality == TRAILER;
        }
        return false;
    }

    public static boolean isBestQualityOffAll( VideoQuality quality ) {
        List <VideoQuality> otherQualities = new ArrayList <>( Arrays.asList( VideoQuality.values( ) ) );
        // The quality itself is removed because it never beats itself; only UHD then beats all
        // four others, so only UHD returns true.
        otherQualities.remove( quality );

        for ( VideoQuality otherQuality : otherQualities ) {
            if ( !isBestQuality( quality, otherQuality ) ) {
                return false;
            }
        }
        return true;
    }
}
