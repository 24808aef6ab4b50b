/*
 * Declares a ChannelListLoader subclass that adds no members of its own.
 */
package app.kids;

import app.channels.ChannelListLoader;

public class KidsContentHolder extends ChannelListLoader {
}
