package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

/**
 * A contact picked from the phone's contacts is shown as a card whose numbers and addresses
 * the user chooses; the card goes into the chat as vCard text.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCardAttachmentTest {

    /** The phone's contacts: carol, under her lookup key. */
    public static class ContactsProvider extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPathSegments().contains("carol")) {
                cursor.addRow(new Object[] { "carol" });
            }
            return cursor;
        }
    }

    @Test
    public void aPickedContactIsSentAsACard() {
        ChatActivity chat = ChatAttach.openChat("bob@messenger.example");
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContactsProvider());
        shadowOf(Globals.getInstance().getContentResolver()).registerInputStream(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "carol"),
                new ByteArrayInputStream(("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carol Tan\r\nTEL;TYPE=CELL:+62811111\r\n"
                        + "TEL;TYPE=HOME:+62822222\r\nEMAIL;TYPE=WORK:carol@example.org\r\nEND:VCARD\r\n").getBytes()));

        // A contact that can't be read is not shared.
        ShadowActivity.IntentForResult pick = ChatAttach.attach(chat, ChatAttach.CONTACT);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "dave/9")));
        assertEquals("Failed to share contact details", ShadowToast.getTextOfLatestToast());

        // The card shows every number and address, all chosen; the home number is left out.
        pick = ChatAttach.attach(chat, ChatAttach.CONTACT);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "carol/7")));
        ShadowActivity.IntentForResult preview = shadowOf(chat).getNextStartedActivityForResult();
        Activity card = AppTestSupport.launch(preview.intent);
        assertTrue(AppTestSupport.visibleTexts(card).containsAll(
                java.util.Arrays.asList("Send contact", "Carol Tan", "+62811111", "Cell", "+62822222", "Home", "carol@example.org", "Work")));
        ListView details = (ListView) card.findViewById(R.id.contactDetailsList);
        details.performItemClick(details.getAdapter().getView(1, null, details), 1, 1);
        card.findViewById(R.id.sendBtn).performClick();
        shadowOf(chat).receiveResult(preview.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());

        String vcard = ChatAttach.waitForMessages(chat, 1);
        assertTrue(vcard, vcard.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\n"));
        assertTrue(vcard, vcard.contains("FN:Carol Tan") && vcard.contains("+62811111") && vcard.contains("carol@example.org"));
        assertFalse(vcard, vcard.contains("+62822222"));
    }
}
