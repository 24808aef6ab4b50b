/*
 * Empty interface declaring no methods for implementers to provide.
 */
package app.tvguide.callbacks;

public interface GuideObserver {

}
