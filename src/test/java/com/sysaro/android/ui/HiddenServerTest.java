package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.Main;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

/**
 * The calls to the app's own server, whose address is hidden, end in the
 * screens' error paths: registration fails with its toast (its end, after a yes, logs in), the
 * SMS verification shows it failed, and the password reset shows its failure text.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenServerTest {

    @Test
    public void hiddenServerCallsShowTheirErrors() {
        AppTestSupport.useTestServer();

        RegisterBySysaroID register = Robolectric.buildActivity(RegisterBySysaroID.class).setup().get();
        ((EditText) register.findViewById(R.id.nameEdTxt)).setText("New User");
        ((EditText) register.findViewById(R.id.newKlikIdEdTxt)).setText("newuser1");
        ((EditText) register.findViewById(R.id.newPasswordEdTxt)).setText("secret1");
        ((EditText) register.findViewById(R.id.emailEdTxt)).setText("new@mail.example");
        shadowOf(register).clickMenuItem(R.id.item_done);
        waitUntil("the registration error", () -> "Registration failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertEquals("", Globals.getInstance().getJid());
        // The e-mail field was checked at the server as an e-mail.
        waitUntil("the e-mail checked", () -> ShadowLog.getLogsForTag("Sysaro").stream()
                .anyMatch(log -> log.msg.equals("=== GET FAILED: ?&email=new%40mail.example")));
        // After the server's yes (never given here, the server keeps the name) the ID is made on
        // the XMPP server and the app is logged in with it: the next start opens the main screen.
        String id = "reg" + Long.toString(System.nanoTime(), 36);
        Globals.getInstance().setDisplayName("New User");
        register.completeRegistration(id + "@im.chatapp.example", id, "secret1");
        assertTrue(register.isFinishing());
        assertEquals(id + "@messenger.example", Globals.getInstance().getJid());
        assertEquals(id, Globals.getInstance().getAccount());
        assertEquals("New User", Globals.getInstance().getDisplayName());
        assertEquals(MainActivity.class.getName(), shadowOf(Robolectric.buildActivity(Main.class).setup().get())
                .getNextStartedActivity().getComponent().getClassName());

        // Two SIMs: the carrier is asked for, and the choice sends.
        shadowOf(Globals.getInstance().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("One").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setCarrierName("Two").buildSubscriptionInfo());
        PhoneVerification verification = Robolectric.buildActivity(PhoneVerification.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog carriers = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] { "One", "Two" }, carriers.getItems());
        carriers.clickOnItem(1);
        assertEquals(1, verification.selectedSubscription);
        waitUntil("the verification failed", () -> Globals.getInstance().getVerificationStatus() == -1);
        assertEquals(verification.getString(R.string.summary_verification_failed), verification.statusText.getText().toString());

        assertTrue(verification.findViewById(R.id.forgotTxt).isShown());
        verification.findViewById(R.id.forgotTxt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.entryTxt)).setText("new@mail.example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the reset error", () -> !"Registration failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Reset password failed", ShadowToast.getTextOfLatestToast());
    }
}
