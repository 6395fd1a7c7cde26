package com.sysaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.R;
import com.sysaro.android.core.sound.chat.ChatSettingsStore;

import org.jivesoftware.smack.I;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The chat's settings screen, opened from its menu, stores what the user changes for this
 * chat alone, and the chat acts on them: a silent sound, history off, notify in the open chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEditorTest {

    @Test
    public void aChangedSettingIsStoredForTheChat() throws Exception {
        I bob = ChatTestSupport.peer("probe");
        String bobJid = ChatTestSupport.bareJid(bob);
        String alice = ChatTestSupport.account(bob);
        ChatTestSupport.connect();
        ChatActivity chat = ChatTestSupport.openChat(bobJid).get();
        ChatEditor editor = editSettings(chat, R.string.chat_events_show_text_key, R.string.chat_events_sound_key,
                R.string.chat_save_history_key, R.string.chat_events_visible_chat_key);
        // the sound picker answers "Silent": no URI
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (android.net.Uri) null));
        editor.onBackPressed();

        assertTrue(editor.isFinishing());
        assertFalse(ChatSettingsStore.getInstance().isShowText(bobJid));
        assertTrue(ChatSettingsStore.getInstance().isVibro(bobJid));
        assertTrue(ChatSettingsStore.getInstance().isShowText("carol@messenger.example"));
        // the silent chat's notification gets no sound; another chat keeps the default
        assertNull(ChatSettingsStore.getInstance().getSound(bobJid));
        assertEquals(ChatSettingsStore.DEFAULT_SOUND, ChatSettingsStore.getInstance().getSound("carol@messenger.example"));

        // history off and notify in the open chat: a message notifies in the open chat and is not stored
        ChatNotificationTest.send(bob, alice, "not kept");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE));
        AppTestSupport.waitUntil("notified in the open chat", () -> notifications.getNotification(23232323) != null);
        assertEquals("", ChatTestSupport.storedTexts(bobJid));
        bob.disconnect();
    }

    /**
     * Opens the chat's settings from its menu and clicks the items with the keys keyIds.
     */
    private static ChatEditor editSettings(ChatActivity chat, int... keyIds) {
        shadowOf(chat).clickMenuItem(R.id.action_settings);
        ChatEditor editor = Robolectric.buildActivity(ChatEditor.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView list = editor.getListView();
        ListAdapter items = list.getAdapter();
        for (int keyId : keyIds) {
            for (int i = 0; i < items.getCount(); i++) {
                if (editor.getString(keyId).equals(((Preference) items.getItem(i)).getKey())) {
                    list.performItemClick(items.getView(i, null, list), i, i);
                }
            }
        }
        return editor;
    }
}
