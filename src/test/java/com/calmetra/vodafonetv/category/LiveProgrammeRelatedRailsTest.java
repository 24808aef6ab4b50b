package com.calmetra.vodafonetv.category;

import static org.junit.Assert.assertEquals;

import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Programme information's related rails of a live programme: a rail by each of its cast and its director. */
@RunWith(RobolectricTestRunner.class)
public class LiveProgrammeRelatedRailsTest {

    @Test
    public void aLiveProgrammesRailsByItsCast() throws Exception {
        SignedIn.signIn();
        // 4000049: The Long Road on Cinema Classic, tomorrow
        assertEquals("{cast Jon Vale=[Harbour Lights, Arrival, Low Tide, The Storm, Salvage], "
                + "cast Mara Quinn=[Silent Valley, Red Signal, Paper Moons, Deep Blue North, Harbour Lights], director Rafe Cole=[Red Signal]}",
                RelatedRailsTest.rails(SignedIn.programmeInfo("programUniqueID/4000049"), 3).toString());
    }
}
