package com.sysaro.android.ui.fragments;

import static com.sysaro.android.ui.fragments.ContactsTestSupport.expect;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.jid;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.RoomStatus;

import java.util.function.Supplier;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main page lists the chats, the contacts by roster group and the broadcasts,
 * opens the one tapped in its chat screen, and filters the lists by the search view's text.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    @Test
    public void listsOpenAndFilter() throws Exception {
        I alice = ContactsTestSupport.user("alice");
        I bob = ContactsTestSupport.user("bob");
        I dave = ContactsTestSupport.user("dave");
        ContactsTestSupport.befriend(alice, bob);
        ContactsTestSupport.befriend(alice, dave);
        ContactsTestSupport.name(alice, bob, "Bob", "Friends");
        ContactsTestSupport.name(alice, dave, "Dave", "Work");
        alice.disconnect();
        MainActivity screen = ContactsTestSupport.signIn(alice, 1);
        AllContactsFragment page = ContactsTestSupport.mainPage(screen);
        // a joined group without a subject, which the search must pass over
        String room = "team" + Long.toString(System.nanoTime(), 36) + "@conference.messenger.example";
        MucManager.getInstance().joinRoom(room, "alice", null, true, false, false);
        AppTestSupport.waitUntil("the room joined", () -> MucManager.getInstance().getRoom(room).getRoomStatus() == RoomStatus.available);
        h message = new h(jid(alice), k.chat);
        message.d("hello alice");
        bob.a(message);
        Broadcast family = new Broadcast("family");
        family.setLabel("Family");
        BroadcastManager.getInstance().addBroadcast(family);
        // the chats without their dates, the contacts and the broadcasts, each tab shown in turn
        Supplier<String> lists = () -> rows(ContactsTestSupport.tab(page, 0, ListView.class))
                .replaceAll(" [A-Z][a-z]+ \\d.*", "") + "/"
                + rows(ContactsTestSupport.tab(page, 1, ExpandableListView.class)) + "/"
                + rows(ContactsTestSupport.tab(page, 3, ListView.class));
        expect(screen, "Bob hello alice\n/Friends (1)\nWork (1)\n/Family\n", lists);

        // A tap opens the chat of the row; a group's row opens the group.
        ListView broadcasts = ContactsTestSupport.tab(page, 3, ListView.class);
        broadcasts.performItemClick(null, 0, 0);
        assertEquals("family", shadowOf(screen).getNextStartedActivity().getStringExtra("BroadcastID"));
        ListView chats = ContactsTestSupport.tab(page, 0, ListView.class);
        chats.performItemClick(null, 0, 0);
        assertEquals(jid(bob), shadowOf(screen).getNextStartedActivity().getStringExtra("ContactID"));
        ExpandableListView contacts = ContactsTestSupport.tab(page, 1, ExpandableListView.class);
        contacts.performItemClick(null, 1, 0);
        assertTrue(rows(contacts).startsWith("Friends (1)\nWork (1)\nDave Available"));
        contacts.performItemClick(null, 2, 0);
        assertEquals(jid(dave), shadowOf(screen).getNextStartedActivity().getStringExtra("ContactID"));

        // The search view's text filters the lists by name or ID; closing it shows all again.
        SearchView search = (SearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setQuery(jid(dave).substring(0, 6), false);
        expect(screen, "/Work (1)\n/", lists);
        search.setQuery("BOB", false);
        expect(screen, "Bob hello alice\n/Friends (1)\n/", lists);
        search.setQuery("fam", false);
        expect(screen, "//Family\n", lists);
        search.setIconified(true);
        expect(screen, "Bob hello alice\n/Friends (1)\nWork (1)\n/Family\n", lists);
        bob.disconnect();
        dave.disconnect();
    }
}
