package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.sysaro.android.roster.PhoneContactCache;
import com.sysaro.android.roster.PhoneSyncCache;
import com.sysaro.android.ui.fragments.ContactsTestSupport;

import org.jivesoftware.smack.I;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The requests page's "sync contacts" keeps the address book's numbers (a number gone from
 * the book is dropped at the next sync); the app's server, whose address is hidden, finds no
 * account for them, so the sync is not counted done; a sync asked for while one runs is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    @Test
    public void addressBookSynced() throws Exception {
        PhoneBook.install();
        PhoneBook.add("Ann Lee", "+62 812-345");
        PhoneBook.add("Bo Park", "555 0101");
        I alice = ContactsTestSupport.user("alice");
        MainActivity screen = ContactsTestSupport.signIn(alice, 3);
        Globals app = Globals.getInstance();
        AppTestSupport.waitUntil("no sync running", () -> !app.isContactsSyncing());

        shadowOf(screen).clickMenuItem(R.id.action_sync_contact);
        ContactsTestSupport.toast("Sync started");
        AppTestSupport.waitUntil("the sync", () -> !app.isContactsSyncing());
        // the lookups failed: the sync is not done, and runs again after the next sign-in
        assertTrue(!app.isSynchronized() && System.currentTimeMillis() - app.getLastSync() < 60000);
        assertEquals("Ann Lee", PhoneContactCache.getInstance().findByNormalizedPhone("62812345").displayName);
        assertTrue(PhoneContactCache.getInstance().hasPhoneContact("555 0101"));
        assertNull(PhoneSyncCache.getInstance().getAccountIdByPhone("+62 812-345"));

        app.getContentResolver().delete(RawContacts.CONTENT_URI, RawContacts._ID + " = 1", null);
        app.getContentResolver().delete(Data.CONTENT_URI, "raw_contact_id = 1", null);
        // A sync asked for while one runs, a day since the last, is refused.
        shadowOf(screen).clickMenuItem(R.id.action_sync_contact);
        shadowOf(screen).clickMenuItem(R.id.action_sync_contact);
        ContactsTestSupport.toast("Sync already started");
        AppTestSupport.waitUntil("the sync", () -> !app.isContactsSyncing());
        assertEquals(false, PhoneContactCache.getInstance().hasPhoneContact("+62 812-345"));
        assertTrue(PhoneContactCache.getInstance().hasPhoneContact("555 0101"));
        alice.disconnect();
    }
}
