package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeasePrefsTest {

    @Test
    public void leaseStateIsKeptAcrossReads() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-1, LeasePrefs.getTestSessionId(context));
        assertFalse(LeasePrefs.getFlag(context, "lease_started"));

        LeasePrefs.setTestSessionId(context, 42L);
        assertTrue(LeasePrefs.saveFlag(context, "lease_started", true));

        assertEquals(42L, LeasePrefs.getTestSessionId(context));
        assertTrue(LeasePrefs.getFlag(context, "lease_started"));
    }
}
