package app.lib.tv.core.events;

/**
 * Broadcast when the system reports low memory, so holders of caches can release them.
 */
public class LowMemoryEvent {
}
