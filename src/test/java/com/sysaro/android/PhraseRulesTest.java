package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

import com.sysaro.android.intent.FinalSegmentIntentBuilder;
import com.sysaro.android.phrase.PhraseStore;
import com.sysaro.android.phrase.PhraseTable;
import com.sysaro.android.ui.PhraseEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A notification-sound rule made in the phrase editor is stored and picks the sound of
 * messages that contain its phrase.
 */
@RunWith(RobolectricTestRunner.class)
public class PhraseRulesTest {

    private static final Uri BELL = Uri.parse("content://media/internal/audio/media/7");

    private static PhraseEditor edit(String rule, String text, boolean regexp) {
        PhraseEditor editor = (PhraseEditor) AppTestSupport.launch(new FinalSegmentIntentBuilder(Globals.getInstance(),
                PhraseEditor.class).setSegment(rule).build());
        ((EditTextPreference) editor.findPreference(editor.getString(R.string.phrase_text_key))).setText(text);
        ((CheckBoxPreference) editor.findPreference(editor.getString(R.string.phrase_regexp_key))).setChecked(regexp);
        editor.getPreferenceManager().getSharedPreferences().edit()
                .putString(editor.getString(R.string.phrase_sound_key), BELL.toString()).commit();
        editor.onBackPressed();
        return editor;
    }

    private static int storedRules() {
        AppTestSupport.waitForAppTasks();
        try (Cursor rows = PhraseTable.getInstance().queryAll()) {
            return rows.getCount();
        }
    }

    @Test
    public void aPhraseRulePicksTheSound() {
        PhraseStore store = PhraseStore.getInstance();
        String bob = "bob@messenger.example";
        Uri usual = store.resolveSound(bob, "hello");
        assertNotEquals(BELL, usual);

        // A new rule: messages that contain its phrase ring its sound.
        assertTrue(edit(null, "urgent", false).isFinishing());
        assertEquals(1, storedRules());
        assertEquals(BELL, store.resolveSound(bob, "this is URGENT!"));
        assertEquals(usual, store.resolveSound(bob, "hello"));

        // A pattern that does not compile is refused, and nothing changes.
        PhraseEditor refused = edit("0", "(urgent", true);
        assertFalse(refused.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Unclosed group"));

        // The rule edited later keeps its row.
        PhraseEditor again = edit("0", "^call me", true);
        assertEquals("urgent", again.getTitle().toString());
        assertTrue(again.isFinishing());
        assertEquals(1, storedRules());
        assertEquals(BELL, store.resolveSound(bob, "Call me back"));
        assertEquals(usual, store.resolveSound(bob, "this is urgent"));
    }
}
