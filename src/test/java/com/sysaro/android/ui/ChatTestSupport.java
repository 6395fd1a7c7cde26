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
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.service.SysaroService;

import java.util.function.Predicate;
import java.util.function.ToLongFunction;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.K;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.c.v;
import org.jivesoftware.smack.c.w;
import org.jivesoftware.smack.f.q;
import org.jivesoftware.smack.packet.Packet;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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

    /**
     * A new account on the test server with contact in its roster, stored as the app's account
     * (not yet connected); returns its bare JID.
     */
    static String account(I contact) throws K {
        String id = "alice" + Long.toString(System.nanoTime(), 36);
        I alice = AppTestSupport.register(id, "secret1");
        alice.login(id, "secret1", "setup");
        v roster = new v();
        roster.a(g.b);
        roster.a(new w(bareJid(contact), "Bob"));
        alice.sendAndWait(roster);
        alice.disconnect();
        Globals app = Globals.getInstance();
        app.setJid(id + "@messenger.example");
        app.setPassword("secret1");
        AppTestSupport.useTestServer();
        return id + "@messenger.example";
    }

    /**
     * The app's service signs the account in; returns once the session is up and loaded.
     */
    static void connect() {
        Globals app = Globals.getInstance();
        Robolectric.buildService(SysaroService.class, SysaroService.createStartIntent(app)).create().startCommand(0, 1);
        AppTestSupport.waitUntil("signed in", () -> app.isInitialized() && SessionManager.getInstance().getConnection().h());
    }

    /**
     * A second party: a new account logged in from resource, available.
     */
    static I peer(String resource) throws K {
        String id = "bob" + Long.toString(System.nanoTime(), 36);
        I peer = AppTestSupport.register(id, "secret2");
        peer.login(id, "secret2", resource);
        peer.a(new n(p.available));
        return peer;
    }

    static String bareJid(I connection) {
        return q.e(connection.getUser());
    }

    /**
     * The next message with a text that the collector gets, within AppTestSupport.WAIT_MS.
     */
    static h nextWithBody(PacketCollector collector) {
        return next(collector, packet -> packet.c() != null);
    }

    /**
     * The next message the collector gets that matches, within AppTestSupport.WAIT_MS.
     */
    static h next(PacketCollector collector, Predicate<h> matches) {
        long end = System.currentTimeMillis() + AppTestSupport.WAIT_MS;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Packet packet = collector.nextResult(100);
            if (packet instanceof h && matches.test((h) packet)) {
                return (h) packet;
            }
        }
        throw new AssertionError("no such message");
    }

    /**
     * The newest stored row of jid's chat; the caller closes it.
     */
    static Cursor latestRow(String jid) {
        Cursor cursor = MessageStore.getInstance().queryMessages(jid, false);
        cursor.moveToFirst();
        return cursor;
    }

    static long latest(String jid, ToLongFunction<Cursor> column) {
        Cursor cursor = latestRow(jid);
        try {
            return column.applyAsLong(cursor);
        } finally {
            cursor.close();
        }
    }
}
