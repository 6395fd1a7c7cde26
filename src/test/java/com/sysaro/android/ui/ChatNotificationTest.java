package com.sysaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A message for a chat that is not open posts a notification; tapping it opens the chat,
 * which clears it; dismissing one clears the conversations' notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

    private static final int ID = 23232323;

    @Test
    public void incomingMessagesNotify() throws Exception {
        I bob = ChatTestSupport.peer("probe");
        String bobJid = ChatTestSupport.bareJid(bob);
        String alice = ChatTestSupport.account(bob);
        ChatTestSupport.connect();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) Globals.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE));

        send(bob, alice, "are you there?");
        AppTestSupport.waitUntil("notified", () -> notifications.getNotification(ID) != null);
        Intent tap = shadowOf(notifications.getNotification(ID).contentIntent).getSavedIntent();
        assertEquals(bobJid, tap.getStringExtra("ContactID"));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, tap).setup();
        ChatTestSupport.waitForText(chat.get(), "are you there?");
        assertNull(notifications.getNotification(ID));

        chat.pause().stop();
        send(bob, alice, "hello?");
        AppTestSupport.waitUntil("notified again", () -> notifications.getNotification(ID) != null);
        Notification notification = notifications.getNotification(ID);
        Intent dismiss = shadowOf(notification.deleteIntent).getSavedIntent();
        Robolectric.buildActivity(ClearNotifications.class, dismiss).create();
        AppTestSupport.waitUntil("cleared", () -> notifications.getNotification(ID) == null);
        bob.disconnect();
    }

    static void send(I from, String to, String text) {
        h message = new h(to, k.chat);
        message.d(text);
        from.a(message);
    }
}
