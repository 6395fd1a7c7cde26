package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sysaro.android.ui.LoadActivity;
import com.sysaro.android.ui.LoginSelect;
import com.sysaro.android.ui.PhoneVerification;
import com.sysaro.android.ui.RegistrationWelcome;
import com.sysaro.android.ui.SetupActivity;
import com.sysaro.android.ui.fragments.AllRequestsFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher opens Main, which routes to the first screen the stored state calls for.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutesTest {

    private static Intent launchFrom(Intent launcher) {
        Activity main = Robolectric.buildActivity(Main.class, launcher).setup().get();
        assertTrue("Main stays on no path", main.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    private static String routeOf(Intent launcher) {
        return launchFrom(launcher).getComponent().getClassName();
    }

    @Test
    public void theLauncherIsRoutedByTheStoredState() {
        Globals app = Globals.getInstance();
        AppTestSupport.useTestServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        // A fresh install: the welcome screen; a left-over avatar goes, the version is noted.
        File avatar = new File(app.getAvatarsDir(), "MyAvatar.jpg");
        try {
            assertTrue(avatar.createNewFile());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals(RegistrationWelcome.class.getName(), routeOf(launcher));
        assertFalse(avatar.exists());
        assertEquals("1.0", app.getSysaroVersion());

        // Registered by phone: a verified phone leads to the login choice, else to verification.
        app.setRegisterByPhone(true);
        app.setVerificationStatus(1);
        assertEquals(PhoneVerification.class.getName(), routeOf(launcher));
        app.setVerifiedPhone("+15550100");
        assertEquals(LoginSelect.class.getName(), routeOf(launcher));

        // Stored credentials: the main screen on the drawer item asked for, under the loading
        // screen until the application, started by its service, is initialized.
        app.setJid("alice@messenger.example");
        app.setPassword("secret");
        Intent toMain = launchFrom(new Intent(launcher).putExtra("Selected", 3));
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(3, toMain.getIntExtra("Selected", 1));
        MainActivity screen = (MainActivity) AppTestSupport.launch(toMain);
        assertTrue(screen.getFragmentManager().findFragmentByTag(AllRequestsFragment.TAG).isVisible());
        // The first-run setup overlay goes over the loading screen; it counts down (here its
        // last two seconds), then setup is done.
        app.setSetupTime(118);
        Activity setup = AppTestSupport.launch(shadowOf(screen).getNextStartedActivity());
        assertTrue(setup instanceof SetupActivity);
        AppTestSupport.waitUntil("the setup countdown", () -> setup.isFinishing());
        assertEquals(1, app.getSetupPhase());
        Intent loading = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), loading.getComponent().getClassName());
        assertFalse(app.isInitialized());
        AppTestSupport.launch(loading);
        AppTestSupport.runAppService();
        assertTrue(app.isInitialized());
    }
}
