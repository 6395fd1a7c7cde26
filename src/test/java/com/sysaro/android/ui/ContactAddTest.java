package com.sysaro.android.ui;

import static com.sysaro.android.ui.fragments.ContactsTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.PhoneBook;
import com.sysaro.android.R;
import com.sysaro.android.ui.fragments.ContactsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The add-contact screen lists the address book's numbers and finds them by name; a picked
 * number without an account (the app's server, whose address is hidden, finds none) is invited by
 * SMS. A typed ID is sent as a request to that server, and its failure is told.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAddTest {

    @Test
    public void addressBookInvitedAndIdRequested() throws Exception {
        PhoneBook.install();
        PhoneBook.add("Ann Lee", "+62 812-345");
        PhoneBook.add("Bo Park", "555 0101");
        Globals app = Globals.getInstance();
        app.setJid("alice@messenger.example");
        app.setKlikId("alice");
        app.setVerifiedPhone("+62 811");
        ContactAdd screen = Robolectric.buildActivity(ContactAdd.class, ContactAdd.createIntent(app)).setup().get();
        AppTestSupport.waitUntil("the address book", () -> rows(screen.contactList).equals("Ann Lee +62 812-345\nBo Park 555 0101\n"));

        ((EditText) screen.findViewById(R.id.searchEdTxt)).setText("bo p");
        AppTestSupport.waitUntil("the search", () -> rows(screen.searchList).equals("Bo Park 555 0101\n"));
        ((EditText) screen.findViewById(R.id.searchEdTxt)).setText("");
        screen.contactList.performItemClick(screen.contactList.getChildAt(0), 0, 0);
        shadowOf(screen).clickMenuItem(R.id.item_done);
        ContactsTestSupport.toast("1 " + app.getString(R.string.toast_invite_request_sent));
        assertTrue(screen.isFinishing());
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("62812345 Add me as a contact: alice", sms.getDestinationAddress() + " " + sms.getText());

        // Nothing picked and no ID typed: the screen asks for one and stays open.
        ContactAdd empty = Robolectric.buildActivity(ContactAdd.class, ContactAdd.createIntent(app)).setup().get();
        shadowOf(empty).clickMenuItem(R.id.item_done);
        ContactsTestSupport.toast(app.getString(R.string.toast_select_or_zohibid));
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(empty.isFinishing());

        ContactAdd byId = Robolectric.buildActivity(ContactAdd.class, ContactAdd.createIntent(app)).setup().get();
        ((EditText) byId.findViewById(R.id.contact_user)).setText("bob");
        shadowOf(byId).clickMenuItem(R.id.item_done);
        assertTrue(byId.isFinishing());
        ContactsTestSupport.toast("Add Request Failed");
    }
}
