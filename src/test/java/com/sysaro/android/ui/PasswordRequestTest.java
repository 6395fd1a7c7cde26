package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.network.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Without a stored password the session asks for it; the password entered, not to be
 * stored, logs the session in for this run.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRequestTest {

    @Test
    public void enteredPasswordLogsIn() throws Exception {
        AppTestSupport.useTestServer();
        String id = "pass" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.register(id, "secret1").disconnect();
        Globals app = Globals.getInstance();
        app.setJid(id + "@messenger.example");

        Robolectric.buildActivity(LoadActivity.class).setup();
        AppTestSupport.runAppService();
        waitUntil("the password asked", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordRequest.class.getName(), request.getComponent().getClassName());

        PasswordRequest dialog = Robolectric.buildActivity(PasswordRequest.class, request).setup().get();
        ((EditText) dialog.findViewById(R.id.account_password)).setText("secret1");
        dialog.findViewById(android.R.id.button1).performClick();
        waitUntil("logged in", () -> SessionManager.getInstance().getConnection().h());
        assertEquals("", app.getPassword());
    }
}
