package com.sysaro.android;

import static com.sysaro.android.ui.fragments.ContactsTestSupport.jid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract.Data;

import com.sysaro.android.roster.LinkedContactStore;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.ContactProfileActivity;
import com.sysaro.android.ui.fragments.ContactsTestSupport;

import org.jivesoftware.smack.I;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding the app's account from the phone's account settings (its authenticator opens Main
 * with "AddAccount") adds the Android account once and links the roster's contacts, and those
 * added later, into the phone's contacts; their
 * chat and profile rows, opened from the Contacts app, open the contact's chat or profile.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedContactsTest {

    /** The id of the contact's linked row with action, 0 for none. */
    private static long row(String jid, String action) {
        Cursor cursor = Globals.getInstance().getContentResolver().query(Data.CONTENT_URI, new String[] { Data._ID },
                Data.MIMETYPE + " = ? AND " + Data.DATA1 + " = ? AND " + Data.DATA4 + " = ?",
                new String[] { LinkedContactStore.MIMETYPE, jid, action }, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The main screen Main opens for the Contacts app's row. */
    private static Intent open(long row) {
        Intent view = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(Data.CONTENT_URI, row));
        return shadowOf(Robolectric.buildActivity(Main.class, view).setup().get()).getNextStartedActivity();
    }

    /** Adds the account as Android's account settings do: through the authenticator declared for its type. */
    private static void addAccount(String toast) throws Exception {
        Globals app = Globals.getInstance();
        ServiceInfo service = app.getPackageManager().resolveService(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).serviceInfo;
        XmlResourceParser description = service.loadXmlMetaData(app.getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME);
        while (description.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals(app.getString(R.string.sync_account_type), app.getString(description.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "accountType", 0)));
        Bundle[] result = new Bundle[1];
        IBinder binder = Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class)).create().get()
                .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle value) {
                result[0] = value;
            }

            public void onRequestContinued() {
            }

            public void onError(int code, String message) {
            }
        }, app.getString(R.string.sync_account_type), null, null, new Bundle());
        Robolectric.buildActivity(Main.class, (Intent) result[0].getParcelable(AccountManager.KEY_INTENT)).setup();
        ContactsTestSupport.toast(toast);
    }

    @Test
    public void accountLinksContactsThatOpenChatAndProfile() throws Exception {
        PhoneBook.install();
        I alice = ContactsTestSupport.user("alice");
        I bob = ContactsTestSupport.user("bob");
        ContactsTestSupport.befriend(alice, bob);
        ContactsTestSupport.name(alice, bob, "Bob", "Friends");
        ContactsTestSupport.signIn(alice, 1);
        Globals app = Globals.getInstance();
        AppTestSupport.waitUntil("the roster", () -> RosterManager.getInstance().findEntry(jid(bob)) != null);

        addAccount(app.getString(R.string.toast_account_add_success));
        AppTestSupport.waitUntil("the linked contact", () -> row(jid(bob), "PROFILE") != 0);
        assertEquals(1, AccountManager.get(app).getAccountsByType(app.getString(R.string.sync_account_type)).length);
        addAccount(app.getString(R.string.toast_account_exists));
        // a contact added after the account is linked too
        I carol = ContactsTestSupport.user("carol");
        ContactsTestSupport.befriend(alice, carol);
        AppTestSupport.waitUntil("the contact added later linked", () -> row(jid(carol), "PROFILE") != 0);
        carol.disconnect();

        Intent chat = open(row(jid(bob), "CHAT"));
        assertEquals(jid(bob) + " CHAT", chat.getStringExtra("JID") + " " + chat.getStringExtra("Action"));
        Intent profile = open(row(jid(bob), "PROFILE"));
        assertEquals(jid(bob) + " PROFILE", profile.getStringExtra("JID") + " " + profile.getStringExtra("Action"));
        Activity main = Robolectric.buildActivity(MainActivity.class, profile).create().get();
        Intent started;
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (!ContactProfileActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(jid(bob), started.getData().getLastPathSegment());
        alice.disconnect();
        bob.disconnect();
    }
}
