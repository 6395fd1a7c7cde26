package com.sysaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.core.extension.vcard.VCardManager;
import com.sysaro.android.core.roster.FeedStore;
import com.sysaro.android.network.SessionManager;
import com.sysaro.common.profile.ProfileCard;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.GenericIQ;
import org.jivesoftware.smack.c.g;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My profile's name and status are edited and saved, the name into my vCard on the
 * server, whose other fields stay; a new avatar (camera, then crop) ends in the hidden upload
 * server's error.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    private static MyProfile open() {
        MyProfile profile = (MyProfile) AppTestSupport.launch(MyProfile.createIntent(Globals.getInstance()));
        AppTestSupport.waitUntil("my vCard", () -> profile.vCard != null);
        return profile;
    }

    private static Intent answer(Activity screen, Intent result) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        return asked.intent;
    }

    @Test
    public void nameAndStatusAreSavedAndAnAvatarUploadFails() throws Exception {
        Globals app = Globals.getInstance();
        AppTestSupport.useTestServer();
        String user = "ann" + System.currentTimeMillis();
        String jid = user + "@messenger.example";
        // Another client of mine has put a name and an e-mail in my vCard.
        I other = AppTestSupport.register(user, "secret");
        other.login(user, "secret", "other");
        GenericIQ card = new GenericIQ("<vCard xmlns=\"vcard-temp\"><FN>" + user
                + "</FN><EMAIL><INTERNET/><USERID>ann@mail.example</USERID></EMAIL></vCard>");
        card.a(g.b);
        other.sendAndWait(card);
        other.disconnect();
        I bob = AppTestSupport.register("b" + user, "secret");
        bob.login("b" + user, "secret", "test");
        app.setJid(jid);
        app.setAccount(user);
        app.setKlikId(user);
        app.setPassword("secret");
        app.setSetupPhase(1);
        AppResources.setStatus(Presence.available, "At work");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.runAppService();
        AppTestSupport.waitUntil("logged in", () -> SessionManager.getInstance().getConnection().h());

        MyProfile profile = open();
        assertEquals(user, ((TextView) profile.findViewById(R.id.nameTxt)).getText().toString());

        // The name, through dialog 88.
        profile.findViewById(R.id.editNameImg).performClick();
        AppTestSupport.waitUntil("the name dialog", () -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entryTxt)).setText("Ann Smith");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the name taken", () -> "Ann Smith".equals(((TextView) profile.findViewById(R.id.nameTxt)).getText().toString()));

        // The status: the current one is handed to the status screen, a new one typed.
        profile.findViewById(R.id.editStatusImg).performClick();
        Intent toStatus = shadowOf(profile).peekNextStartedActivityForResult().intent;
        // (Created only: Robolectric's spinner tells each setSelection, which the spinner's
        // listener makes again, without end.)
        StatusChange status = Robolectric.buildActivity(StatusChange.class, toStatus).create().get();
        assertEquals("At work", status.status);
        shadowOf(status).clickMenuItem(R.id.item_add);
        // Done with nothing typed only warns: the screen stays for a status.
        shadowOf(status).clickMenuItem(R.id.item_done);
        assertFalse(status.isFinishing());
        status.inputEditText.setText("Busy coding");
        shadowOf(status).clickMenuItem(R.id.item_done);
        assertTrue(status.isFinishing());
        answer(profile, shadowOf(status).getResultIntent());
        assertEquals("Busy coding", ((TextView) profile.findViewById(R.id.statusTxt)).getText().toString());

        // Done: my vCard on the server has the name and keeps the e-mail; the name and status are
        // kept, the name change is in my feed.
        shadowOf(profile).clickMenuItem(R.id.item_done);
        AppTestSupport.waitUntil("the profile saved", profile::isFinishing);
        ProfileCard saved = VCardManager.getInstance().loadVCard(bob, "b" + user, jid);
        assertEquals("Ann Smith", saved.getName());
        assertTrue(saved.toXml().contains("<USERID>ann@mail.example</USERID>"));
        assertEquals("Ann Smith", app.getDisplayName());
        assertEquals("Busy coding", AppResources.getStatusMessage());
        AppTestSupport.waitUntil("the name change in my feed", () -> {
            try (Cursor feed = FeedStore.getInstance().getFeedsForUser(jid)) {
                return feed.getCount() == 1;
            }
        });

        // An avatar from the camera, cropped (dialog 112; the button waits for a vCard avatar).
        MyProfile again = open();
        ShadowAlertDialog.reset();
        again.findViewById(R.id.avatarBtn).performClick();
        AppTestSupport.waitUntil("the avatar list", () -> ShadowAlertDialog.getLatestDialog() != null);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(again).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(again, null);
        Intent toCrop = shadowOf(again).peekNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImage.class, toCrop).setup().get();
        answer(again, shadowOf(crop).getResultIntent());
        assertTrue(new File(again.avatarPath).exists());

        // The upload server is hidden: the save stops with its error, and the screen stays.
        shadowOf(again).clickMenuItem(R.id.item_done);
        AppTestSupport.waitUntil("the upload error", () -> "Image upload failed, check your connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertFalse(new File(app.getAvatarsDir(), "MyAvatar.jpg").exists());
        bob.disconnect();
    }
}
