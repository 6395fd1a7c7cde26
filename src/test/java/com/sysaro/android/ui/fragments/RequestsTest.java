package com.sysaro.android.ui.fragments;

import static com.sysaro.android.ui.fragments.ContactsTestSupport.confirm;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.contextItem;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.jid;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.rows;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.roster.RosterManager;

import org.jivesoftware.smack.I;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The requests page lists the incoming and outgoing requests and the blacklist from
 * the roster's subscriptions; accepting, declining, blocking, resending, cancelling and unblocking
 * go to the app's own server, whose address is hidden, and each tells the user it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    @Test
    public void requestsListedAndAnswered() throws Exception {
        I alice = ContactsTestSupport.user("alice");
        I bob = ContactsTestSupport.user("bob");
        I carol = ContactsTestSupport.user("carol");
        I erin = ContactsTestSupport.user("erin");
        ContactsTestSupport.request(carol, alice);
        ContactsTestSupport.request(alice, bob);
        MainActivity screen = ContactsTestSupport.signIn(alice, 3);
        AllRequestsFragment page = (AllRequestsFragment) screen.getFragmentManager().findFragmentByTag(AllRequestsFragment.TAG);
        ExpandableListView incoming = ContactsTestSupport.tab(page, 0, ExpandableListView.class);
        AppTestSupport.waitUntil("the incoming request", () -> rows(incoming).startsWith("Contacts (1)\n"));
        incoming.performItemClick(null, 0, 0);
        assertEquals("Contacts (1)\nRequest from " + jid(carol) + " " + jid(carol) + "\nCommunities (0)\n", rows(incoming));

        contextItem(incoming, jid(carol), screen.getString(R.string.accept_subscription));
        toast("Request Accept Failed");
        contextItem(incoming, jid(carol), screen.getString(R.string.discard_subscription));
        confirm();
        toast("Contact Rejection Failed");
        contextItem(incoming, jid(carol), screen.getString(R.string.blacklist_subscription));
        confirm();
        toast("Contact Blacklist Failed");

        // The chosen request is sent again, or cancelled.
        ExpandableListView outgoing = ContactsTestSupport.tab(page, 1, ExpandableListView.class);
        outgoing.performItemClick(null, 0, 0);
        // bob allowed the request, so the row shows his status once his presence has come.
        assertEquals("Contacts (1)\nRequest sent to " + jid(bob) + " " + jid(bob) + "\nCommunities (0)\n",
                rows(outgoing).replace(" ONLINE\n", "\n"));
        contextItem(outgoing, jid(bob), screen.getString(R.string.resend_request));
        toast("Add Request Failed");
        contextItem(outgoing, jid(bob), screen.getString(R.string.cancel_request));
        toast("Cancel Request Failed");
        assertNotNull(RosterManager.getInstance().findEntry(jid(bob)));

        // A roster entry without subscription is blacklisted.
        ContactsTestSupport.name(alice, erin, "Erin", "Friends");
        ListView blacklist = ContactsTestSupport.tab(page, 2, ListView.class);
        AppTestSupport.waitUntil("the blacklist", () -> rows(blacklist).equals("Erin\n"));
        blacklist.performItemClick(blacklist.getChildAt(0), 0, 0);
        ContactsTestSupport.menuItem(screen.getString(R.string.resend_request));
        toast("Add Request Failed");
        blacklist.performItemClick(blacklist.getChildAt(0), 0, 0);
        ContactsTestSupport.menuItem(screen.getString(R.string.remove_blacklist));
        toast("Blacklist Removal Failed");
        for (I user : new I[] { alice, bob, carol, erin }) {
            user.disconnect();
        }
    }
}
