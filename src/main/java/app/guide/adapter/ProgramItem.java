/*
 * Presents a Program as a guide time slot whose index, start and duration come from the program's
 * event id, start date and duration.
 */
package app.guide.adapter;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Program;

import app.analytics.tracking.AppUtils;
import app.tvguide.model.TimeSlot;

public class ProgramItem extends TimeSlot {

    /**
     * Computed once in the constructor from the application context. Assigning another program
     * later does not update it.
     */
    public String description = null;

    public Program program;

    public ProgramItem(Program program) {
        this.program = program;
        this.description = AppUtils.getAssetDisplayTitle(VodafoneTVLibApp.instance.getApplicationContext(), this.program);
    }

    @Override
    public int getIndex() {
        // A null program yields -1 from each of the three getters, as a marker that callers can
        // test.
        if (program == null) {
            return -1;
        }
        else {
            return program.getEventId();
        }
    }

    @Override
    public long getStartTime() {
        if (program == null) {
            return -1;
        }
        else {
            return program.getStartDate();
        }
    }

    @Override
    public long getDuration() {
        if (program == null) {
            return -1;
        }
        else {
            return program.getDuration();
        }
    }
}
