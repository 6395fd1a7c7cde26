package com.sysaro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test of the normal run: launches the app from its launcher
 * screen Main, follows the screens it opens, and prints the one it reaches with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppTestSupport.useTestServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(Main.class, launcher).setup().get();
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = AppTestSupport.launch(next);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppTestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
