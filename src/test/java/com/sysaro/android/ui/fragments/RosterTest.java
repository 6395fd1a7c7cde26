package com.sysaro.android.ui.fragments;

import static com.sysaro.android.ui.fragments.ContactsTestSupport.confirm;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.contextItem;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.expect;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.jid;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.GroupRename;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.c.v;
import org.jivesoftware.smack.c.w;
import org.jivesoftware.smack.c.y;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A roster group renamed on its screen and removed is changed in the server's roster;
 * deleting a contact asks the app's hidden server and tells the failure; the server's roster
 * pushes of a new incoming request and of an accepted one show their notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class RosterTest {

    /** The groups of contact in user's roster at the server. */
    private static String groups(I user, I contact) throws Exception {
        for (w item : ((v) user.sendAndWait(new v())).d()) {
            if (item.a().equals(jid(contact))) {
                return item.c() + " " + item.e();
            }
        }
        return null;
    }

    @Test
    public void groupsRequestsAndNotifications() throws Exception {
        I alice = ContactsTestSupport.user("alice");
        I bob = ContactsTestSupport.user("bob");
        ContactsTestSupport.befriend(alice, bob);
        I dave = ContactsTestSupport.user("dave");
        ContactsTestSupport.befriend(alice, dave);
        ContactsTestSupport.name(alice, bob, "Bob", "Friends");
        ContactsTestSupport.name(alice, dave, "Dave", "Friends");
        MainActivity screen = ContactsTestSupport.signIn(alice, 1);
        AllContactsFragment page = ContactsTestSupport.mainPage(screen);
        ExpandableListView contacts = ContactsTestSupport.tab(page, 1, ExpandableListView.class);
        expect(screen, "Friends (2)\n", () -> rows(contacts));

        // The group's new name, added on the rename screen, goes to the server's roster, for each contact in it.
        contextItem(contacts, "Friends (2)", screen.getString(R.string.group_rename));
        Intent rename = shadowOf(screen).getNextStartedActivity();
        Activity renaming = AppTestSupport.launch(rename);
        shadowOf(renaming).clickMenuItem(R.id.item_add);
        ContactsTestSupport.find(ContactsTestSupport.dialog().getWindow().getDecorView(), EditText.class).setText("Mates");
        confirm();
        shadowOf(renaming).clickMenuItem(R.id.item_done);
        shadowOf(screen).receiveResult(rename, shadowOf(renaming).getResultCode(), shadowOf(renaming).getResultIntent());
        expect(screen, "Mates (2)\n", () -> rows(contacts));
        assertEquals("both [Mates] both [Mates]", groups(alice, bob) + " " + groups(alice, dave));
        contextItem(contacts, "Mates (2)", screen.getString(R.string.group_remove));
        confirm();
        expect(screen, "Contacts (2)\n", () -> rows(contacts));
        assertEquals("both [] both []", groups(alice, bob) + " " + groups(alice, dave));

        if (!contacts.isGroupExpanded(0)) {
            contacts.performItemClick(null, 0, 0);
        }
        contextItem(contacts, "Bob", screen.getString(R.string.contact_delete));
        confirm();
        ContactsTestSupport.toast("Contact Removal Failed");

        // Carol asks, and alice's other resource allows it: the server pushes carol as an
        // incoming request, then, once alice asks back and carol allows it, as a contact.
        I carol = ContactsTestSupport.user("carol");
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        ContactsTestSupport.request(carol, alice);
        AppTestSupport.waitUntil("the request", () -> shadowOf(notifications).size() > 0);
        Notification asked = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Incoming request from " + jid(carol).split("@")[0], asked.tickerText);
        assertEquals(3, shadowOf(asked.contentIntent).getSavedIntent().getIntExtra("Selected", 0));
        assertEquals(y.from, RosterManager.getInstance().findEntry(jid(carol)).getSubscription());
        ContactsTestSupport.request(alice, carol);
        AppTestSupport.waitUntil("the new contact", () -> RosterManager.getInstance().findEntry(jid(carol)).getSubscription() == y.both);
        assertEquals(jid(carol).split("@")[0] + " is now your contact", shadowOf(notifications).getAllNotifications().get(0).tickerText);
        for (I user : new I[] { alice, bob, carol, dave }) {
            user.disconnect();
        }
    }
}
