package app.analytics.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calmetra.vodafonetv.lib.model.GDPR;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.access.StorageHolder;
import app.catalog.store.TvDatabase;

/**
 * The privacy documents of the FAQ definition (faqDefinitionURL) as the configuration request
 * hands them to GdprHelper: the notices and consents it names stay stored, one that a newer
 * definition no longer names is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class GdprDocumentsTest {

    @Test
    public void theConfiguredDocumentsStayAndARetiredOneGoes() {
        GdprHelper.updateGdprFromJson(JsonParser.parseString(
                "{\"consents\": {\"retired\": {\"version\": 1, \"en\": {\"question\": \"old\"}}}}").getAsJsonObject());
        GdprHelper.updateGdprFromJson(JsonParser.parseString("{\"notices\": {\"\": {\"version\": 2, \"en\": {\"question\": \"notice\"}}},"
                + " \"consents\": {\"ads\": {\"version\": 3, \"en\": {\"question\": \"consent\"}}}}").getAsJsonObject());
        TvDatabase storage = StorageHolder.getStorage();
        storage.clearConsentCache();
        assertEquals(2, storage.getConsent("", GDPR.GdprType.NOTICE).getVersion());
        assertEquals(3, storage.getConsent("ads", GDPR.GdprType.CONSENT).getVersion());
        assertNull(storage.getConsent("retired", GDPR.GdprType.CONSENT));
    }
}
