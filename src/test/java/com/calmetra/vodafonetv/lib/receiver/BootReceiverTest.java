package com.calmetra.vodafonetv.lib.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.analytics.tracking.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The boot broadcast reaches the app's boot receiver (from the manifest), which drops the time
 * offset kept from before the reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootDropsTheStoredTimeOffset() {
        AppUtils.setPrefLong("key_ntp_offset", 5000L);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1L, AppUtils.getPrefLongOr("key_ntp_offset", 0L));
    }
}
