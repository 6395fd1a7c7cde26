package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A crash after the launcher ran is reported to a new main screen and ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /** Refuses the process's end, so the test lives on. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void aCrashIsReportedToTheMainScreen() {
        Activity main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        System.setSecurityManager(new NoExit());
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("broken on purpose"));
            fail("the process went on");
        } catch (SecurityException e) {
            assertEquals("exit 10", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), report.getComponent().getClassName());
        String error = report.getStringExtra("error");
        assertTrue(error.startsWith("************ CAUSE OF ERROR ************"));
        assertTrue(error.contains("IllegalStateException: broken on purpose"));
        assertTrue(error.contains("************ FIRMWARE ************"));
    }
}
