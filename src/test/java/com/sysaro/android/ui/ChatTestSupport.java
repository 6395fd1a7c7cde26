package com.sysaro.android.ui;

import android.app.AlertDialog;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.db.messages.MessageStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the chat screen's tests share: the signed-in account, its chat screen, the rows it shows and
 * the context menu of a row.
 */
final class ChatTestSupport {

    static final String ALICE = "alice@messenger.example";
    static final String BOB = "bob@messenger.example";

    private ChatTestSupport() {
    }

    /**
     * The app as signed in as alice, pointed at the test server.
     */
    static void signIn() {
        PreferenceManager.getDefaultSharedPreferences(Globals.getInstance()).edit()
                .putString("pref_jid", ALICE).commit();
        AppTestSupport.useTestServer();
    }

    static ActivityController<ChatActivity> openChat(String jid) {
        return Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createContactIntent(Globals.getInstance(), jid)).setup();
    }

    static void waitForText(ChatActivity activity, String text) {
        AppTestSupport.waitUntil(text, () -> AppTestSupport.visibleTexts(activity).contains(text));
    }

    /**
     * Long-clicks the shown row with text and picks the context menu item titled itemId.
     */
    static void contextItem(ChatActivity activity, String text, int itemId) {
        ListView list = activity.messageList;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (rowShows(row, text)) {
                row.performLongClick();
                ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                ListAdapter items = menu.getAdapter();
                CharSequence title = activity.getText(itemId);
                for (int j = 0; j < items.getCount(); j++) {
                    if (title.equals(String.valueOf(items.getItem(j)))) {
                        menu.performItemClick(null, j, j);
                        return;
                    }
                }
                throw new AssertionError("no menu item " + title);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean rowShows(View row, String text) {
        if (row instanceof TextView) {
            return text.equals(String.valueOf(((TextView) row).getText()));
        }
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (rowShows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The stored texts of jid's chat, newest first, as "<" incoming or ">" outgoing and the text.
     */
    static String storedTexts(String jid) {
        StringBuilder texts = new StringBuilder();
        Cursor cursor = MessageStore.getInstance().queryMessages(jid, false);
        try {
            while (cursor.moveToNext()) {
                texts.append(MessageStore.getIncoming(cursor) ? "<" : ">").append(MessageStore.getText(cursor)).append('\n');
            }
        } finally {
            cursor.close();
        }
        return texts.toString();
    }
}
