package com.sysaro.android.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.muc.room.MucManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * A community's chat offers to share its ID (list 105); "share" hands a text with the
 * community's CID to the share chooser. A group offers no such item.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCommunityIdTest {

    @Test
    public void communityIdIsSharedFromTheGroupChatMenu() {
        Globals globals = Globals.getInstance();
        globals.setJid("ann@messenger.example");
        globals.setKlikId("ann");
        globals.setAccount("ann");
        // Offline, the rooms are kept and wait for the connection.
        MucManager.getInstance().joinRoom("chess@community.messenger.example", "ann", null, true, true, false);
        MucManager.getInstance().joinRoom("team@conference.messenger.example", "ann", null, true, false, false);

        ChatActivity group = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createGroupIntent(globals, "team@conference.messenger.example")).setup().get();
        Menu menu = new RoboMenu(group);
        group.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_share_cid).isVisible());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createGroupIntent(globals, "chess@community.messenger.example")).setup().get();
        menu = new RoboMenu(chat);
        chat.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_share_cid).isVisible());

        shadowOf(chat).clickMenuItem(R.id.action_share_cid);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(chat).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // without a display name, the inviter is named by the account
        assertTrue(text, text.contains("CID@chess") && text.contains("Invited by ann ("));
    }
}
