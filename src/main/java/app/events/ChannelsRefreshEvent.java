package app.events;

/**
 * Posted when the channel list has changed, so the screens that show channels load them again.
 */
public class ChannelsRefreshEvent {
}
