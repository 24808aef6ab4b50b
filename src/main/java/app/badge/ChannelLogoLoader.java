/*
 * Prefetches logo images for the channels around a selected position. When filterHd is set, run()
 * first narrows the list to channels that have an HD or SD file. It then takes a window of up to
 * eight entries around selectedIndex in that list. For each channel in the window that has a logo
 * URI at the player logo size, it asks ImageLoader to fetch it with no result callback, so nothing
 * is shown from here.
 */
package app.badge;

import android.content.Context;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.analytics.tracking.GdprHelper;
import app.model2.VideoQuality;

import java.util.ArrayList;
import java.util.List;

public final class ChannelLogoLoader implements Runnable
{
    /**
     * When true, selectedIndex and the window both refer to positions in the HD/SD-filtered list,
     * not in the caller's list.
     */
    public final boolean                     filterHd;
    public final List                        channels;
    public final int                         selectedIndex;
    public final Context                     context;
    public final PressedChannelLogoImageView logoView;

    public ChannelLogoLoader( final boolean filterHd, final List channels, final int selectedIndex, final Context context, final PressedChannelLogoImageView logoView )
    {
        this.filterHd = filterHd;
        this.channels = channels;
        this.selectedIndex = selectedIndex;
        this.context = context;
        this.logoView = logoView;
    }

    @Override
    public final void run()
    {
        List filteredChannels = new ArrayList<>();
        if ( filterHd )
        {
            for ( Object channel : channels )
            {
                // findChannelFile is asked for HD and SD; a channel is kept only when it returns a
                // non-null file.
                if ( GdprHelper.findChannelFile( ( Channel ) channel, VideoQuality.HD, VideoQuality.SD ) != null )
                {
                    filteredChannels.add( channel );
                }
            }
        }
        else
        {
            // This uses the caller's list itself, so the window below indexes the same positions
            // the caller passed selectedIndex for.
            filteredChannels = channels;
        }

        // The window starts up to 4 before the selection and stops before selectedIndex+4,
        // exclusive. When that end passes the list end it becomes size, so the last channel is
        // then included.
        int from = ( selectedIndex - 4 ) >= 0 ? ( selectedIndex - 4 ) : 0;
        int to = ( selectedIndex + 4 ) > filteredChannels.size() ? filteredChannels.size() : ( selectedIndex + 4 );

        // Example: selectedIndex 2 in a list of 10 gives from 0 and to 6, so channels 0 to 5 are
        // fetched. An empty list, or a selectedIndex more than four past the end, gives from >=
        // to, and nothing is fetched; this guard also keeps subList from throwing.
        if ( from < to )
        {
            final List sublist = filteredChannels.subList( from, to );
            channels.size();
            sublist.size();

            // The dimensions are read once and used both to pick the logo variant and as the fetch
            // size.
            int width = context.getResources().getDimensionPixelSize( R.dimen.player_channel_logo_width );
            int height = context.getResources().getDimensionPixelSize( R.dimen.player_channel_logo_height );

            for ( Object chItem : sublist )
            {
                Channel channel = ( Channel ) chItem;
                channel.getName();
                // Channels with no logo for this size and the view's colored-logo setting are
                // skipped.
                if ( channel.logo( width, height, logoView.isColoredLogo() ) != null )
                {

                    ImageLoader.fetchUri( context, IntentFactory.toUri( channel.logo( width, height, logoView.isColoredLogo() ) ), ImageLoader.ScaleType.CENTER_INSIDE, width, height, null );
                }
            }
        }
    }

}
