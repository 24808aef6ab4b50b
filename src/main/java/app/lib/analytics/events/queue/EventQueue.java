package app.lib.analytics.events.queue;

/**
 * The analytics SDK's queue of events waiting to be sent. The app's shutdown closes the store of
 * the queue it holds (DefaultEventQueue.instance) under the queue's own lock.
 */
public interface EventQueue {
}
