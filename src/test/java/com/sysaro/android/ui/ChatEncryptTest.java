package com.sysaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sysaro.android.Globals;
import com.sysaro.android.R;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.h;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Encrypting a chat needs a connection; connected, the request (OTR's query) reaches the
 * contact, and with no answer the screen gives up after seven seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEncryptTest {

    @Test
    public void anUnansweredRequestTimesOut() throws Exception {
        I bob = ChatTestSupport.peer("probe");
        String bobJid = ChatTestSupport.bareJid(bob);
        ChatTestSupport.account(bob);
        ChatActivity offline = ChatTestSupport.openChat(bobJid).get();
        shadowOf(offline).clickMenuItem(R.id.action_encrypt);
        assertEquals("Connection unstable to request encryption", ShadowToast.getTextOfLatestToast());

        ChatTestSupport.connect();
        PacketCollector toBob = bob.createPacketCollector(packet -> packet instanceof h);
        ChatActivity activity = ChatTestSupport.openChat(bobJid).get();
        shadowOf(activity).clickMenuItem(R.id.action_encrypt);
        assertTrue(ChatTestSupport.nextWithBody(toBob).c().startsWith("?OTR"));
        assertTrue(Globals.getInstance().isWidgetActive());
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Timed out, no response from " + activity.titleText.getText(), ShadowToast.getTextOfLatestToast());
        bob.disconnect();
    }
}
