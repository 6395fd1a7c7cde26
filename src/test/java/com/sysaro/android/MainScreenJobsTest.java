package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaro.android.entity.UserFeed;
import com.sysaro.android.roster.PresenceManager;
import com.sysaro.android.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The user feed shows what the presence manager wrote and opens its chat; the
 * partner apps page ends in the hidden server's error; friends are invited with my ID; the update
 * check, whose host is unknown, runs at most every twelve hours and offers nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private static MainActivity open(int page) {
        return (MainActivity) AppTestSupport.launch(MainActivity.createIntent(Globals.getInstance()).putExtra("Selected", page));
    }

    private static Intent invite(MainActivity screen, int way) {
        ShadowAlertDialog.reset();
        shadowOf(screen).clickMenuItem(R.id.action_invite_via);
        AppTestSupport.waitUntil("the invite list", () -> ShadowAlertDialog.getLatestDialog() != null);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(way);
        AppTestSupport.waitUntil("the choice", () -> true);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(sent.getAction()) ? (Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
    }

    @Test
    public void feedAppsInviteAndUpdate() throws InterruptedException {
        Globals app = Globals.getInstance();
        app.setJid("fay@messenger.example");
        app.setAccount("fay");
        app.setPassword("secret");
        app.setSetupPhase(1);
        SharedPreferences update = app.getSharedPreferences("com.sysaro.android.update", Context.MODE_PRIVATE);

        // A name change written to the feed shows there; a tap opens the chat.
        PresenceManager.getInstance().addFeed(new UserFeed(0, "gus@messenger.example", "Gus", null, "Gustav", "Gus",
                System.currentTimeMillis()));
        AppTestSupport.waitForAppTasks();
        MainActivity screen = open(2);
        ListView feed = (ListView) screen.findViewById(R.id.userFeedList);
        AppTestSupport.waitUntil("the feed shown", () -> feed.getCount() > 1);
        View row = feed.getAdapter().getView(0, null, feed);
        assertEquals("Gus", ((TextView) row.findViewById(R.id.nameTxt)).getText().toString());
        shadowOf(screen).clearNextStartedActivities();
        feed.performItemClick(row, 0, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("gus@messenger.example", chat.getStringExtra("ContactID"));

        // The first main screen checked for an update, which offered none.
        AppTestSupport.waitUntil("the update check", () -> update.getLong("last_check", 0) > 0);
        long checked = update.getLong("last_check", 0);
        assertNull(ShadowAlertDialog.getLatestDialog());

        // The partner apps can't be loaded; refresh asks again.
        screen = open(5);
        View failed = screen.findViewById(R.id.progressTxt);
        AppTestSupport.waitUntil("the apps' failure", () -> failed.getVisibility() == View.VISIBLE);
        assertTrue(AppTestSupport.visibleTexts(screen).contains("No apps could be loaded."));
        screen.findViewById(R.id.refreshBtn).performClick();
        assertEquals(View.GONE, failed.getVisibility());
        AppTestSupport.waitUntil("the apps' failure again", () -> failed.getVisibility() == View.VISIBLE);

        // An invitation by SMS, mail or any app carries my ID.
        Intent sms = invite(screen, 0);
        assertEquals("sms:", sms.getDataString());
        assertEquals("Add me as a contact: fay", sms.getStringExtra("sms_body"));
        Intent mail = invite(screen, 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Add me as a contact: fay", mail.getStringExtra(Intent.EXTRA_TEXT));
        Intent share = invite(screen, 2);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Add me as a contact: fay", share.getStringExtra(Intent.EXTRA_TEXT));

        // Within twelve hours the second main screen asks no more.
        screen.syncThread.join(5000);
        assertEquals(checked, update.getLong("last_check", 0));
    }
}
