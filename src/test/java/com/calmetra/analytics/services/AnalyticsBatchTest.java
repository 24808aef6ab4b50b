package com.calmetra.analytics.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import analytics.realtime.BatchEventRequest;
import analytics.sdk.AnalyticsManager;
import app.analytics.events.ControlQueryTransaction;
import app.analytics.events.DatabaseManager;
import app.analytics.manager.AnalyticsRequestManager;
import app.config.CollectionRule;
import app.config.DispatchRecord;
import app.start.SignedIn;
import app.telemetry.batch.BatchPayload;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The analytics batches: the collect-data configuration that the backend's configuration names
 * (CollectDataConfig) is put in force at start; after sign-in the batch service, started as the
 * platform starts a service, stores the device's technical data and sends it as a batch to the
 * stand-in, whose answer is recorded as the rule's last dispatch; the batch's events carry their time
 * (TS, in UTC).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsBatchTest {

    @Test
    public void theTechnicalDataIsSentAsABatch() throws Exception {
        SignedIn.signIn();
        List<String> bodies = new CopyOnWriteArrayList<>();
        AnalyticsRequestManager.instance.normalQueue.<BatchPayload>addRequestFinishedListener(request -> {
            if (request instanceof BatchEventRequest) {
                bodies.add(new String(((BatchEventRequest) request).getBody()));
            }
        });
        startBatchService();

        CollectionRule rule = AnalyticsManager.instance.getConfig().dataCollection.get(0);
        ArrayList<DispatchRecord> sent = new ArrayList<>();
        for (int i = 0; i < 150 && (sent.isEmpty() || bodies.isEmpty()); i++) {
            SignedIn.idle();
            Realm realm = DatabaseManager.Companion.getRealmInstance();
            realm.executeTransaction(new ControlQueryTransaction(rule, sent));
            realm.close();
        }
        assertEquals(rule.eventId, sent.get(0).getDispatcherId());
        assertTrue(bodies.get(0), bodies.get(0).matches(".*\"TS\":\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ\".*"));
    }

    /** The batch service, started as the platform starts the service that the app asked for. */
    static void startBatchService() {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(BatchService.class.getName()));
        Robolectric.buildService(BatchService.class, started).create();
    }
}
