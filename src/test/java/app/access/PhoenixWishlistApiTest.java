package app.access;

import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wishlist goes through the Phoenix API when the backend's apiVersion is newer than 4.9; a patch release of 4.9
 * is newer.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoenixWishlistApiTest {

    @Test
    public void aPatchReleaseOf49EnablesTheWishlistApi() {
        Properties properties = new Properties();
        properties.setProperty("PhoenixSessionGateway", "http://127.0.0.1:8480/api_v3/");
        properties.setProperty("apiVersion", "4.9.1");
        assertTrue(AccessControlManager.isApiEnabled(properties, AccessControlManager.Feature.API_PHOENIX_WISHLIST));
    }
}
