package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastContactTable;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.ui.BroadcastList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A broadcast list is made of contacts picked by their names, saved, and edited later.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastListTest {

    /** Types into the screen's contact search and picks the one contact it offers. */
    private static void pick(BroadcastList screen, String typed) {
        AutoCompleteTextView search = (AutoCompleteTextView) screen.findViewById(R.id.searchEdTxt);
        search.setText(typed);
        ListAdapter offered = search.getAdapter();
        AppTestSupport.waitUntil(typed + " offered", () -> offered.getCount() == 1);
        offered.getView(0, null, members(screen)).performClick();
        assertEquals("", search.getText().toString());
    }

    private static ListView members(BroadcastList screen) {
        return (ListView) screen.findViewById(R.id.memberList);
    }

    @Test
    public void aListIsMadeAndEdited() throws Exception {
        String bob = Friends.newId("bob"), carol = Friends.newId("carol");
        Friends.signIn(Friends.newId("alice"), bob, carol);
        String bobJid = bob + "@messenger.example", carolJid = carol + "@messenger.example";

        // A new list (the main screen's "add new", BroadcastID null): no members, nothing saved.
        BroadcastList screen = (BroadcastList) AppTestSupport.launch(
                BroadcastList.createIntent(Globals.getInstance()).putExtra("BroadcastID", (String) null));
        shadowOf(screen).clickMenuItem(R.id.item_done);
        assertEquals(screen.getString(R.string.toast_broadcast_no_members), ShadowToast.getTextOfLatestToast());

        // Picked contacts (found whatever the typed case) show as members, the picker leaves them
        // out; one is removed again.
        pick(screen, bob);
        pick(screen, carol.toUpperCase());
        assertEquals(2, members(screen).getAdapter().getCount());
        members(screen).getAdapter().getView(0, null, members(screen)).findViewById(R.id.removeBtn).performClick();
        assertEquals(1, members(screen).getAdapter().getCount());
        pick(screen, bob);
        ((EditText) screen.findViewById(R.id.nameEdTxt)).setText("Team");
        shadowOf(screen).clickMenuItem(R.id.item_done);
        assertTrue(screen.isFinishing());
        AppTestSupport.waitUntil("the list saved", () -> BroadcastManager.getInstance().getBroadcasts().size() == 1);
        Broadcast saved = BroadcastManager.getInstance().getBroadcasts().iterator().next();
        Broadcast stored = BroadcastContactTable.getInstance().findByBid(saved.getBid());
        assertEquals("Team", stored.getLabel());
        assertEquals(Arrays.asList(carolJid, bobJid), stored.getRecipients());

        // Edited: it opens with its name and members; bob leaves, the name changes.
        screen = (BroadcastList) AppTestSupport.launch(
                BroadcastList.createIntent(Globals.getInstance()).putExtra("BroadcastID", saved.getBid()));
        assertEquals("Team", ((EditText) screen.findViewById(R.id.nameEdTxt)).getText().toString());
        assertEquals(2, members(screen).getAdapter().getCount());
        members(screen).getAdapter().getView(1, null, members(screen)).findViewById(R.id.removeBtn).performClick();
        ((EditText) screen.findViewById(R.id.nameEdTxt)).setText("Carol only");
        shadowOf(screen).clickMenuItem(R.id.item_done);
        // The label is written before the members: wait for both.
        AppTestSupport.waitUntil("the list updated", () -> {
            Broadcast updated = BroadcastContactTable.getInstance().findByBid(saved.getBid());
            return "Carol only".equals(updated.getLabel()) && Arrays.asList(carolJid).equals(updated.getRecipients());
        });
    }
}
