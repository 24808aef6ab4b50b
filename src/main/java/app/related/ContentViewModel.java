/*
 * Declares no members and takes all of its behaviour from PlaybackViewModel.
 */
package app.related;

import app.viewmodel.PlaybackViewModel;

public class ContentViewModel extends PlaybackViewModel {

}
