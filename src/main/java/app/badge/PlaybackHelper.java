/*
 * Static helpers for the player. Three methods build ObjectAnimators for alpha and translation
 * that share the overshoot interpolator resource. One builds a request parameter map from a file
 * id and the current access token. One derives the position at which "up next" starts from
 * configured percentages and clamps, and the rest check airing state or format a duration. No
 * state is kept between calls.
 */
package app.badge;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.TokenManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.config2.ConfigHolder;
import app.model2.ContentSource;
import app.playback.PlaybackBase;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class PlaybackHelper extends PlaybackBase
{
    /**
     * Returns the animator unstarted; the caller starts it, or adds it to a set.
     */
    public static Animator fadeAlpha( final View view, final float from, final float to, final int duration, final boolean changeVisibility )
    {
        final Animator a = ObjectAnimator.ofFloat( view, "alpha", from, to );
        a.setDuration( duration );
        a.setInterpolator( AnimationUtils.loadInterpolator( view.getContext(), R.anim.overshoot_interpolator ) );
        // Visibility is only changed for a full fade-in to exactly 1 or a full fade-out to exactly
        // 0; partial fades such as 0.5 to 1 leave visibility as it is.
        if ( changeVisibility )
        {
            a.addListener( new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart( Animator animation )
                {
                    // Made VISIBLE at the start, so the view can be seen while its alpha rises.
                    if ( to > from && to == 1 )
                    {
                        view.setVisibility( View.VISIBLE );
                    }
                }

                @Override
                public void onAnimationEnd( Animator animation )
                {
                    // Set to GONE only after the fade-out ends. Android's Animator also calls
                    // onAnimationEnd after onAnimationCancel, so a cancelled fade-out still hides
                    // the view.
                    if ( to < from && to == 0 )
                    {
                        view.setVisibility( View.GONE );
                    }
                }

                @Override
                public void onAnimationCancel( Animator animation )
                {
                }

                @Override
                public void onAnimationRepeat( Animator animation )
                {
                }
            } );
        }

        return a;
    }

    /**
     * The result holds "fid" only for a non-null file, and "tk" unless the token wait is
     * interrupted.
     */
    public static Map<String, String> buildRequestParams( final AssetFile assetFile )
    {
        final Map<String, String> params = new HashMap<>();
        if ( assetFile != null )
        {
            params.put( "fid", String.valueOf( assetFile.id ) );
        }
        else
        {
            params.remove( "fid" );
        }
        try
        {
            // getValidAccessToken can block; on InterruptedException the map is returned without
            // "tk".
            params.put( "tk", TokenManager.getInstance().getValidAccessToken( false ) );
        }
        catch ( InterruptedException ex )
        {
            params.remove( "tk" );
        }

        return params;
    }

    public static Animator translateX( final View view, final float x, final int duration )
    {
        // With one value, ObjectAnimator starts from the view's current translationX and ends at
        // x, so x is an absolute target, not a delta.
        final Animator a = ObjectAnimator.ofFloat( view, "translationX", x );
        a.setDuration( duration );
        a.setInterpolator( AnimationUtils.loadInterpolator( view.getContext(), R.anim.overshoot_interpolator ) );

        return a;
    }

    public static Animator translateY( final View view, final float y, final int duration )
    {
        final Animator a = ObjectAnimator.ofFloat( view, "translationY", y );
        a.setDuration( duration );
        a.setInterpolator( AnimationUtils.loadInterpolator( view.getContext(), R.anim.overshoot_interpolator ) );

        return a;
    }

    /**
     * Returns the playback position, in the unit of duration, at which "up next" should appear, or
     * -1 for a null asset or a non-positive duration.
     */
    public static long getUpNextOffset( @Nullable final Asset asset, final long duration )
    {
        if ( asset == null || duration <= 0 )
        {
            return -1;
        }

        // With no properties, all three values stay 0. The offset then clamps to 0 and the result
        // is the full duration.
        final Properties props = ConfigHolder.getProperties();
        int percProperty = 0;
        int maxTimeoutProperty = 0;
        int minTimeoutProperty = 0;

        if ( props != null )
        {
            // The percentage key is chosen by the ordinal of instanceType: 0, 2, and 3 or 4 each
            // have their own key, and any other ordinal uses the default key. A missing or
            // unparsable key gives 0.
            switch ( asset.instanceType.ordinal() )
            {
                case 0:
                    percProperty = StringUtils.parseInt( props.getProperty( "upNextProgressRecordings" ), 0 );
                    break;
                case 2:
                    percProperty = StringUtils.parseInt( props.getProperty( "upNextProgressCatchupRollingBuffer" ), 0 );
                    break;
                case 3:
                case 4:
                    percProperty = StringUtils.parseInt( props.getProperty( "upNextProgressOndemand" ), 0 );
                    break;
                default:
                    percProperty = StringUtils.parseInt( props.getProperty( "upNextProgressDefault" ), 0 );
                    break;
            }

            minTimeoutProperty = StringUtils.parseInt( props.getProperty( "upNextMinTime" ), 0 );
            maxTimeoutProperty = StringUtils.parseInt( props.getProperty( "upNextMaxTime" ), 0 );
        }

        // Offset is the part of the duration after the configured percentage, in integer
        // arithmetic. Example: duration 3600 and 95 percent give 3600 - 3420 = 180.
        long offset = duration - ( duration * percProperty / 100 );
        // The max check comes first, so an offset above max is never raised to min even when max <
        // min. In the example, max 120 turns 180 into 120, and the method returns 3600 - 120 =
        // 3480.
        if ( offset > maxTimeoutProperty )
        {
            offset = maxTimeoutProperty;
        }
        else if ( offset < minTimeoutProperty )
        {
            offset = minTimeoutProperty;
        }

        return duration - offset;
    }

    /**
     * True only for the four listed content types, when the asset is a Program or DownloadProgram
     * whose startDate and duration are not airing now. Every other case returns false.
     */
    public static boolean isNotOnAir( final Asset asset )
    {
        if ( asset == null )
        {
            return false;
        }

        if ( DorsafenUtils.containsItem( asset.instanceType, ContentSource.PROGRAM, ContentSource.RECORDING, ContentSource.DOWNLOAD_PROGRAM, ContentSource.DOWNLOAD_RECORDING ) )
        {
            if ( asset instanceof Program )
            {
                return !AssetRules.isAiringNow( ( ( Program ) asset ).startDate, ( ( Program ) asset ).duration );
            }
            else if ( asset instanceof DownloadProgram )
            {
                return !AssetRules.isAiringNow( ( ( DownloadProgram ) asset ).startDate, ( ( DownloadProgram ) asset ).duration );
            }
        }

        return false;
    }

    /**
     * A null asset counts as unavailable; otherwise AssetRules.isLiveOrAiring decides.
     */
    public static boolean isAvailable( @Nullable final Asset asset )
    {
        return asset != null && AssetRules.isLiveOrAiring( asset );
    }

    /**
     * A null context gives "". A negative duration gives the invalid-duration string. Otherwise
     * DateUtils formats the seconds, for example 3725 as "1:02:05" and 65 as "01:05".
     */
    public static String formatDuration( @Nullable final Context context, final long durationSeconds )
    {
        return context != null ? ( durationSeconds < 0 ? AppUtils.getStringRes( R.string.player_invalid_duration ) : DateUtils.formatElapsedTime( durationSeconds ) ) : "";
    }
}
