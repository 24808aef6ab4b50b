package app.model2;

import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.Time;

/**
 * A daily time window in which a parental rating applies (from the "ClientRatingWindow" setting).
 */
public class ParentalRestriction {
    public ParentalValue rating;
    public Time startTime;
    public Time endTime;

    public ParentalRestriction(ParentalValue rating, Time startTime, Time endTime) {
        this.rating = rating;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
