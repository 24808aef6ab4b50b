package app.tvguide.callbacks;

/**
 * Interface that notifies the presenter that the TvGuideLayout UI changes.
 */
public interface GuideNavigator {

}
