package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sysaro.android.R;
import com.sysaro.android.core.sound.chat.ChatSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J55: the chat's settings screen, opened from its menu, stores what the user changes for this
 * chat alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEditorTest {

    @Test
    public void aChangedSettingIsStoredForTheChat() {
        ChatTestSupport.signIn();
        ChatActivity chat = ChatTestSupport.openChat(BOB).get();
        shadowOf(chat).clickMenuItem(R.id.action_settings);
        ChatEditor editor = Robolectric.buildActivity(ChatEditor.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();

        ListView list = editor.getListView();
        ListAdapter items = list.getAdapter();
        String key = editor.getString(R.string.chat_events_show_text_key);
        String sound = editor.getString(R.string.chat_events_sound_key);
        for (int i = 0; i < items.getCount(); i++) {
            String itemKey = ((Preference) items.getItem(i)).getKey();
            if (key.equals(itemKey) || sound.equals(itemKey)) {
                list.performItemClick(items.getView(i, null, list), i, i);
            }
        }
        // the sound picker answers "Silent": no URI
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (android.net.Uri) null));
        editor.onBackPressed();

        assertTrue(editor.isFinishing());
        assertFalse(ChatSettingsStore.getInstance().isShowText(BOB));
        assertTrue(ChatSettingsStore.getInstance().isVibro(BOB));
        assertTrue(ChatSettingsStore.getInstance().isShowText("carol@messenger.example"));
        // the silent chat's notification gets no sound; another chat keeps the default
        assertNull(ChatSettingsStore.getInstance().getSound(BOB));
        assertEquals(ChatSettingsStore.DEFAULT_SOUND, ChatSettingsStore.getInstance().getSound("carol@messenger.example"));
    }
}
