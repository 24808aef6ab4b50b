package com.calmetra.analytics.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import analytics.sdk.AnalyticsManager;
import app.analytics.events.ControlQueryTransaction;
import app.analytics.events.DatabaseManager;
import app.config.CollectionRule;
import app.config.DispatchRecord;
import app.start.SignedIn;

import io.realm.Realm;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The analytics batches: the collect-data configuration that the backend's configuration names
 * (CollectDataConfig) is put in force at start; after sign-in the batch service, started as the
 * platform starts a service, stores the device's technical data and sends it as a batch to the
 * stand-in, whose answer is recorded as the rule's last dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsBatchTest {

    @Test
    public void theTechnicalDataIsSentAsABatch() throws Exception {
        SignedIn.signIn();
        startBatchService();

        CollectionRule rule = AnalyticsManager.instance.getConfig().dataCollection.get(0);
        ArrayList<DispatchRecord> sent = new ArrayList<>();
        for (int i = 0; i < 150 && sent.isEmpty(); i++) {
            SignedIn.idle();
            Realm realm = DatabaseManager.Companion.getRealmInstance();
            realm.executeTransaction(new ControlQueryTransaction(rule, sent));
            realm.close();
        }
        assertEquals(rule.eventId, sent.get(0).getDispatcherId());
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
