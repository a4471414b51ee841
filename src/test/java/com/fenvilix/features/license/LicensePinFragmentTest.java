package com.fenvilix.features.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.fenvilix.R;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The licence PIN screen (the gate in front of the trade-in, fault check and library tests): a
 * full 16-character PIN goes to the licence server, which refuses it; the key stays invalid and
 * the refusal is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LicensePinFragmentTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void refusedPinLeavesTheLicenceInvalid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Play play = PlayBuilder.Builder()
                .addPart(PartBuilder.Builder().fragment(LicensePinFragment.class, "/LibraryCodeVerifyScreen").build())
                .build();
        PlayerActivity.run(app, play);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        int[] boxes = {R.id.code_entry_one, R.id.code_entry_two, R.id.code_entry_three, R.id.code_entry_four};
        String[] parts = {"ABCD", "EFGH", "IJKL", "MNOP"};
        for (int index = 0; index < boxes.length; index++) {
            ((EditText) player.findViewById(boxes[index])).setText(parts[index]);
        }
        player.findViewById(R.id.verify_button).performClick();

        long deadline = System.currentTimeMillis() + 10_000;
        Dialog dialog = null;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) break;
            Thread.sleep(20);
        }
        assertNotNull(dialog);
        assertTrue(backend.requests().toString(),
                backend.requests().get(0).startsWith("GET /api/v5/subscription/pin/ABCDEFGHIJKLMNOP/verify"));
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.registration__wrong_pin_error_message), message.getText().toString());
        SettingsAdapter settings = new SettingsAdapter(app);
        assertFalse(settings.isLicenceKeyValid());
        assertFalse("ABCDEFGHIJKLMNOP".equals(settings.getLicensePin()));
    }
}
