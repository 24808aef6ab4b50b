package com.calmetra.analytics.services;

import static org.junit.Assert.assertTrue;

import app.search.SearchAssetsTest;
import app.start.SignedIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the user does reaches the batch endpoint beside the technical data: the pages after sign-in
 * (page to page navigation, type 11) and a search by touch (its results, type 13, with its words),
 * in the batches of the collect-data configuration's behaviour rule, as the stand-in logs them.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviourBatchTest {

    @Test
    public void theSignInAndASearchAreSentAsTheirEvents() throws Exception {
        File log = new File("target/test-server.log");
        SignedIn.signIn();
        AnalyticsBatchTest.startBatchService();
        SearchAssetsTest.searchFor("Silent");

        String pages = "";
        String searched = "";
        for (int i = 0; i < 300 && (pages.isEmpty() || searched.isEmpty()); i++) {
            SignedIn.idle();
            for (String line : Files.readAllLines(log.toPath())) {
                if (line.startsWith("analytics /analytics/events/batch") && line.matches(".*types \\[.*\\b11\\b.*")) {
                    pages = line;
                }
                if (line.startsWith("analytics /analytics/events/batch") && line.matches(".*types \\[.*\\b13\\b.*queries .*'Silent'.*")) {
                    searched = line;
                }
            }
        }
        assertTrue("no page after sign-in reached the batch endpoint", !pages.isEmpty());
        assertTrue("the search reached the batch endpoint without its words", !searched.isEmpty());
    }
}
