package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sysaro.android.ui.ChatActivity;
import com.sysaro.android.ui.ContactSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A share, an xmpp: link or a shortcut request handed to the main screen goes where it asks.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideIntentTest {

    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        assertTrue("the main screen hands the intent on and closes", main.isFinishing());
        return main;
    }

    @Test
    public void outsideIntentsAreHandedOn() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look");
        Intent picker = shadowOf(open(share)).getNextStartedActivity();
        assertEquals(ContactSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("look", picker.getStringExtra(Intent.EXTRA_TEXT));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xmpp:bob@messenger.example?message"));
        Intent chat = shadowOf(open(link)).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bob@messenger.example", chat.getStringExtra("ContactID"));

        MainActivity shortcut = open(new Intent(Intent.ACTION_CREATE_SHORTCUT));
        assertEquals(Activity.RESULT_OK, shadowOf(shortcut).getResultCode());
        assertNotNull(shadowOf(shortcut).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
    }
}
