package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.sysaro.android.ui.LoginBySysaroID;
import com.sysaro.android.ui.LoginSelect;
import com.sysaro.android.ui.PhoneVerification;
import com.sysaro.android.ui.RegisterBySysaroID;
import com.sysaro.android.ui.RegistrationWelcome;
import com.sysaro.android.ui.TermsViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The welcome screen's and the login choice's buttons open the screens they name.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAndLoginSelectTest {

    private static String clicked(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppTestSupport.waitUntil("the click handled", () -> true);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static AlertDialog clickDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        AppTestSupport.waitUntil("the dialog answered", () -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void buttonsLeadToTheScreensTheyName() {
        Globals app = Globals.getInstance();
        Activity main = Robolectric.buildActivity(Main.class).setup().get();
        Activity welcome = AppTestSupport.launch(shadowOf(main).getNextStartedActivity());
        assertTrue(welcome instanceof RegistrationWelcome);

        // Terms of service: the page is asked for; its host can't be had.
        welcome.findViewById(R.id.tosRegisterLayout).performClick();
        Activity terms = AppTestSupport.launch(shadowOf(welcome).getNextStartedActivity());
        assertTrue(terms instanceof TermsViewer);
        assertFalse(welcome.isFinishing());
        assertEquals("https://www.messenger.example/term", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());

        // Proceed asks before the SMS; Yes goes on to phone verification.
        welcome.findViewById(R.id.proceedBtn).performClick();
        AppTestSupport.waitUntil("the SMS question", () -> ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().startsWith("SMS will be sent"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(PhoneVerification.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Logged out by a login elsewhere: the welcome screen tells so; Yes clears the flag and
        // stays, Cancel clears it and closes.
        app.setConflictLogin(true);
        Activity conflict = Robolectric.buildActivity(RegistrationWelcome.class).setup().get();
        AppTestSupport.waitUntil("the conflict dialog", () -> ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("Login conflict", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(app.isConflictLogin());
        assertFalse(conflict.isFinishing());
        app.setConflictLogin(true);
        conflict = Robolectric.buildActivity(RegistrationWelcome.class).setup().get();
        AppTestSupport.waitUntil("the conflict dialog", () -> ShadowAlertDialog.getLatestDialog().isShowing());
        clickDialog(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(app.isConflictLogin());
        assertTrue(conflict.isFinishing());

        // The login choice, reached from Main once the phone is verified.
        app.setRegisterByPhone(true);
        app.setVerifiedPhone("+15550100");
        main = Robolectric.buildActivity(Main.class).setup().get();
        Activity choice = AppTestSupport.launch(shadowOf(main).getNextStartedActivity());
        assertTrue(choice instanceof LoginSelect);
        assertEquals(TermsViewer.class.getName(), clicked(choice, R.id.tosRegisterLayout));
        assertEquals(RegisterBySysaroID.class.getName(), clicked(choice, R.id.newUserBtn));
        assertTrue(choice.isFinishing());
        choice = Robolectric.buildActivity(LoginSelect.class).setup().get();
        assertEquals(LoginBySysaroID.class.getName(), clicked(choice, R.id.existingUserBtn));
        assertTrue(choice.isFinishing());
    }
}
