package com.sysaro.android.ui.fragments;

import static com.sysaro.android.ui.fragments.ContactsTestSupport.confirm;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.expect;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.jid;
import static com.sysaro.android.ui.fragments.ContactsTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.PhoneSyncCache;
import com.sysaro.android.roster.RosterManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.v;
import org.jivesoftware.smack.c.w;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A contact's profile, opened from the contacts' menu, shows its ID, alias and group,
 * the phone number the last address book sync found (a tap calls it) and the pictures exchanged,
 * sent and received (a tap opens one); the alias and group set there go to the server's roster
 * when done. The profile of someone not in the roster, opened from the menu of the chat they
 * began, shows their ID.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactProfileTest {

    @Test
    public void profileShowsAndSetsAliasAndGroup() throws Exception {
        I alice = ContactsTestSupport.user("alice");
        I bob = ContactsTestSupport.user("bob");
        ContactsTestSupport.befriend(alice, bob);
        ContactsTestSupport.name(alice, bob, "Bob", "Friends");
        MainActivity screen = ContactsTestSupport.signIn(alice, 1);
        String id = jid(bob).split("@")[0];
        PhoneSyncCache.getInstance().insert(id, 7, "+1 555 0100", "15550100", "Bob Phone", System.currentTimeMillis());
        File picture = new File(Globals.getInstance().getImagesDir(), "beach.jpg");
        Files.write(picture.toPath(), new byte[] { 1, 2, 3, 4 });
        ChatArchiveManager.getInstance().sendFile(jid(bob), "ZOHIBFT::" + picture + "::4::" + System.currentTimeMillis());
        // bob's picture, named by his path, saved where the chat screen's download puts it; sent
        // to the app's resource, as alice's other one may be the only one available yet
        h received = new h(SessionManager.getInstance().getConnection().getUser(), k.chat);
        received.d("ZOHIBFT::/sdcard/shell.jpg::http://127.0.0.1/download?id=1&filesize=4::i");
        bob.a(received);
        Files.write(new File(Globals.getInstance().getImagesDir(), "shell.jpg").toPath(), new byte[] { 5, 6, 7, 8 });
        AppTestSupport.waitUntil("bob's picture", () -> MessageStore.getInstance().countFiles(jid(bob)) == 2);

        ExpandableListView contacts = ContactsTestSupport.tab(ContactsTestSupport.mainPage(screen), 1, ExpandableListView.class);
        expect(screen, "Friends (1)\n", () -> rows(contacts));
        contacts.performItemClick(null, 0, 0);
        ContactsTestSupport.contextItem(contacts, "Bob", screen.getString(R.string.label_view_profile));
        Activity profile = AppTestSupport.launch(shadowOf(screen).getNextStartedActivity());
        AppTestSupport.waitUntil("the phone", () -> AppTestSupport.visibleTexts(profile).contains("+1 555 0100"));
        assertTrue(AppTestSupport.visibleTexts(profile).containsAll(Arrays.asList(jid(bob), id, "Bob", "Friends", "Bob Phone")));

        profile.findViewById(R.id.phoneLayout).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:+1 555 0100", call.getAction() + " " + call.getData());
        AdapterView<?> gallery = (AdapterView<?>) profile.findViewById(R.id.imageGallery);
        AppTestSupport.waitUntil("the pictures", () -> gallery.getCount() == 2);
        gallery.performItemClick(null, gallery.getItemAtPosition(0).equals(picture) ? 0 : 1, 0);
        Intent view = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " image/* " + picture, view.getAction() + " " + view.getType() + " " + view.getData().getPath());

        profile.findViewById(R.id.editAliasImg).performClick();
        ContactsTestSupport.find(ContactsTestSupport.dialog().getWindow().getDecorView(), EditText.class).setText("Bobby");
        confirm();
        profile.findViewById(R.id.editGroupImg).performClick();
        Intent rename = shadowOf(profile).getNextStartedActivity();
        Activity renaming = AppTestSupport.launch(rename);
        shadowOf(renaming).clickMenuItem(R.id.item_add);
        ContactsTestSupport.find(ContactsTestSupport.dialog().getWindow().getDecorView(), EditText.class).setText("Family");
        confirm();
        shadowOf(renaming).clickMenuItem(R.id.item_done);
        shadowOf(profile).receiveResult(rename, shadowOf(renaming).getResultCode(), shadowOf(renaming).getResultIntent());
        assertTrue(AppTestSupport.visibleTexts(profile).containsAll(Arrays.asList("Bobby", "Family")));
        shadowOf(profile).clickMenuItem(R.id.item_done);
        AppTestSupport.waitUntil("the roster changed", () -> "Bobby".equals(RosterManager.getInstance().findEntry(jid(bob)).getNickname()));
        w item = ((v) alice.sendAndWait(new v())).d().iterator().next();
        assertEquals("Bobby [Family]", item.b() + " " + item.e());
        alice.disconnect();
        bob.disconnect();

        // Someone not in the roster writes; the menu of their chat opens their profile.
        I carol = ContactsTestSupport.user("carol");
        h message = new h(jid(alice), k.chat);
        message.d("hello alice");
        carol.a(message);
        ListView chats = ContactsTestSupport.tab(ContactsTestSupport.mainPage(screen), 0, ListView.class);
        AppTestSupport.waitUntil("carol's chat", () -> rows(chats).contains(jid(carol)));
        ContactsTestSupport.contextItem(chats, jid(carol), screen.getString(R.string.label_view_profile));
        Activity stranger = AppTestSupport.launch(shadowOf(screen).getNextStartedActivity());
        assertTrue(AppTestSupport.visibleTexts(stranger).containsAll(Arrays.asList(jid(carol), jid(carol).split("@")[0])));
        carol.disconnect();
    }
}
