package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        for (int i = 0; i < items.getCount(); i++) {
            if (key.equals(((Preference) items.getItem(i)).getKey())) {
                list.performItemClick(items.getView(i, null, list), i, i);
            }
        }
        editor.onBackPressed();

        assertTrue(editor.isFinishing());
        assertFalse(ChatSettingsStore.getInstance().isShowText(BOB));
        assertTrue(ChatSettingsStore.getInstance().isVibro(BOB));
        assertTrue(ChatSettingsStore.getInstance().isShowText("carol@messenger.example"));
    }
}
