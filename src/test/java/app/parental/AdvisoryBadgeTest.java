package app.parental;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import app.ondemand.rail2.OnDemandRailsTest;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Parental advisories: a film that the stand-in tags with advisory flags (Red Signal: violence and
 * language), opened from the On demand rail, shows their labels in its programme details.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryBadgeTest {

    @Test
    public void aFilmsAdvisoriesShowInItsDetails() throws Exception {
        View film = SignedIn.shown(OnDemandRailsTest.onDemandTab().getView(), "Red Signal");
        SignedIn.tap(SignedIn.scrolledTo(film));
        MobileProgrammeInfoActivity screen = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
        View advisory = screen.findViewById(R.id.ll_tv_parental_advisory);
        for (int i = 0; i < 100 && (advisory == null || !SignedIn.laidOut(advisory)); i++) {
            SignedIn.idle();
            advisory = screen.findViewById(R.id.ll_tv_parental_advisory);
        }
        TextView labels = advisory.findViewById(R.id.tv_tv_rating_rounded);
        assertEquals("Language, Violence", SignedIn.laidOut(labels) ? labels.getText().toString() : null);
    }
}
