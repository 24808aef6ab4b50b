/*
 * Holds an on/off flag, a ParentalValue, and start and end times parsed from strings. isActive is
 * true only when the flag is set and all three of the other values are present.
 */
package app.model2;

import android.text.TextUtils;

import app.analytics.tracking.DateTimeUtil;

import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.Time;

public class ParentalSchedule {

    public boolean enabled;
    public ParentalValue parentalValue;
    public Time startTime;
    public Time endTime;

    public ParentalSchedule(String startTime, String endTime, boolean enabled) {
        this.enabled = enabled;
        if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            Time parsedStartTime = DateTimeUtil.parseTime(startTime);
            Time parsedEndTime = DateTimeUtil.parseTime(endTime);
            // Both times are kept only when both of them parse. If either one is null, both stay
            // null, so isActive stays false. The constructor never sets parentalValue, so a caller
            // must assign it before isActive can be true.
            if(parsedStartTime != null && parsedEndTime != null) {
                this.startTime = parsedStartTime;
                this.endTime = parsedEndTime;
            }
        }
    }

    public boolean isActive() {
        return enabled && startTime != null && endTime != null && parentalValue != null;
    }

}
