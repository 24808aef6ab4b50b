package app.tvguide.callbacks;

/**
 * Callback interface for events that occur on the TvGuideLayout between the
 * model and the ui logic.
 *
 */
public interface GuideCallback {

}
