package com.sysaro.android.ui.fragments;

import static com.sysaro.android.ui.fragments.ContactsTestSupport.expect;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.jid;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.sysaro.android.Globals;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.android.ui.ChatActivity;

import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A chat's context menu, or the chat's own menu, archives it (gone from the chats,
 * its messages kept) or deletes it with its messages; the menu's "archive all" and "delete all" do so to every chat once
 * confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatArchiveTest {

    private static void say(I from, I to, String text) throws Exception {
        h message = new h(jid(to), k.chat);
        message.d(text);
        from.a(message);
    }

    private static void confirm(MainActivity screen, int menuItem) {
        shadowOf(screen).clickMenuItem(menuItem);
        ContactsTestSupport.confirm();
    }

    /** Opens the chat with jid, picks the menu item and leaves the chat. */
    private static void fromChat(String jid, int menuItem) {
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createContactIntent(Globals.getInstance(), jid)).setup();
        shadowOf(chat.get()).clickMenuItem(menuItem);
        chat.pause().stop().destroy();
    }

    @Test
    public void chatsArchiveAndDelete() throws Exception {
        I alice = ContactsTestSupport.user("alice");
        I bob = ContactsTestSupport.user("bob");
        I dave = ContactsTestSupport.user("dave");
        ContactsTestSupport.befriend(alice, bob);
        ContactsTestSupport.befriend(alice, dave);
        ContactsTestSupport.name(alice, bob, "Bob", "Friends");
        ContactsTestSupport.name(alice, dave, "Dave", "Friends");
        alice.disconnect();
        MainActivity screen = ContactsTestSupport.signIn(alice, 1);
        AllContactsFragment page = ContactsTestSupport.mainPage(screen);
        say(bob, alice, "from bob");
        say(dave, alice, "from dave");
        ListView chats = ContactsTestSupport.tab(page, 0, ListView.class);
        // the names of the chats in alphabetical order
        Supplier<String> names = () -> rows(chats).replaceAll(" .*", "").lines().sorted().map(line -> line + "\n")
                .collect(Collectors.joining());
        expect(screen, "Bob\nDave\n", names);

        ContactsTestSupport.contextItem(chats, "Bob", screen.getString(R.string.archive_chat));
        expect(screen, "Dave\n", names);
        ContactsTestSupport.contextItem(chats, "Dave", screen.getString(R.string.delete_chat));
        expect(screen, "", names);
        assertEquals(true, MessageStore.getInstance().hasMessages(jid(bob)));
        assertEquals(false, MessageStore.getInstance().hasMessages(jid(dave)));

        say(bob, alice, "again from bob");
        say(dave, alice, "again from dave");
        expect(screen, "Bob\nDave\n", names);
        confirm(screen, R.id.action_archive_chats);
        expect(screen, "", names);
        assertEquals(true, MessageStore.getInstance().hasMessages(jid(dave)));
        say(dave, alice, "once more from dave");
        expect(screen, "Dave\n", names);
        confirm(screen, R.id.action_delete_chats);
        expect(screen, "", names);
        assertEquals(false, MessageStore.getInstance().hasMessages(jid(dave)));
        assertEquals(true, MessageStore.getInstance().hasMessages(jid(bob)));

        // From the chat's own menu
        say(bob, alice, "last from bob");
        say(dave, alice, "last from dave");
        expect(screen, "Bob\nDave\n", names);
        fromChat(jid(bob), R.id.action_archive);
        fromChat(jid(dave), R.id.action_delete);
        expect(screen, "", names);
        assertEquals(false, MessageStore.getInstance().hasMessages(jid(dave)));

        // The next start lists the stored chats (the roster's load each contact's, the
        // archive's load all), but not the archived one until it gets a new message
        ChatArchiveManager.getInstance().restoreArchive(jid(bob));
        ChatArchiveManager.getInstance().onLoad();
        say(dave, alice, "after the start from dave");
        expect(screen, "Dave\n", names);
        say(bob, alice, "after the start from bob");
        expect(screen, "Bob\nDave\n", names);
        bob.disconnect();
        dave.disconnect();
    }
}
