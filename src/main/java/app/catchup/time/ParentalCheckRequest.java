package app.catchup.time;

import app.content.merge.LegacyRequest;
import app.epg.request.LicensedDataRequest;
import app.model2.PlaybackParams;

/**
 * Checks the parental rules for a playback before it starts.
 */
public class ParentalCheckRequest extends LegacyRequest {

    public PlaybackParams parentalRating;

    /**
     * Checks the parental restrictions of the content to be played.
     *
     * @param queryID        The query id
     * @param parentalRating The playback parameters to check
     */
    public ParentalCheckRequest(String queryID, PlaybackParams parentalRating) {
        super(queryID, "CheckParentalRequest");
        this.parentalRating = parentalRating;
    }

    @Override
    public void execute() {
        super.execute();

        // A LicensedDataRequest event is posted only when requestPlayback returns false.
        if (!requestPlayback(parentalRating)) {
            postEvent(new LicensedDataRequest());
        }
    }

    @Override
    public void prepareRequest() {
        postError(new LicensedDataRequest(), lastError);
    }
}
