package com.sysaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From my profile, a password change and an ID change are checked on the screen, then
 * end in the hidden server's error; the stored account stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {

    private static AlertDialog dialogAfterClick(Activity screen, int id) {
        ShadowAlertDialog.reset();
        screen.findViewById(id).performClick();
        AppTestSupport.waitUntil("the dialog", () -> ShadowAlertDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void waitForToast(String text) {
        AppTestSupport.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void changePassword(MyProfile profile, String current, String password, String confirm) {
        AlertDialog dialog = dialogAfterClick(profile, R.id.changePassBtn);
        ((EditText) dialog.findViewById(R.id.currPasswordTxt)).setText(current);
        ((EditText) dialog.findViewById(R.id.newPasswordTxt)).setText(password);
        ((EditText) dialog.findViewById(R.id.confirmPasswordTxt)).setText(confirm);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void submitId(ChangeSysaroId screen, String id, String password, String confirm, String email) {
        ((EditText) screen.findViewById(R.id.newKlikIdEdTxt)).setText(id);
        ((EditText) screen.findViewById(R.id.newPasswordEdTxt)).setText(password);
        ((EditText) screen.findViewById(R.id.confpassEdTxt)).setText(confirm);
        ((EditText) screen.findViewById(R.id.emailEdTxt)).setText(email);
        shadowOf(screen).clickMenuItem(R.id.item_done);
    }

    @Test
    public void passwordAndIdChangesAreCheckedThenFailAtTheHiddenServer() {
        Globals app = Globals.getInstance();
        app.setJid("carol@messenger.example");
        app.setAccount("carol");
        app.setKlikId("carol");
        app.setPassword("secret");
        app.setRegisterByPhone(true);
        MyProfile profile = (MyProfile) AppTestSupport.launch(MyProfile.createIntent(app));

        // The current password must be right and the new one confirmed.
        changePassword(profile, "wrong", "new1", "new1");
        waitForToast("Incorrect current password");
        changePassword(profile, "secret", "new1", "new2");
        waitForToast("Password confirm failed");
        changePassword(profile, "secret", "new1", "new1");
        waitForToast("Password change failed");
        assertEquals("secret", app.getPassword());

        // Registered by phone, the ID's pencil is shown; asked first, then the ID screen
        // checks the ID, the password and the e-mail.
        assertTrue(profile.findViewById(R.id.editKlikIdImg).isShown());
        dialogAfterClick(profile, R.id.editKlikIdImg).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the ID screen", () -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        Intent toId = shadowOf(profile).getNextStartedActivityForResult().intent;
        ChangeSysaroId screen = (ChangeSysaroId) AppTestSupport.launch(toId);
        String[][] refused = {
            { "", "pw", "pw", "c@mail.example", R.string.toast_empty_allfield + "" },
            { "caro1", "pw", "pw", "c@mail.example", R.string.toast_chars_num + "" },
            { "12345678", "pw", "pw", "c@mail.example", R.string.toast_numbers_only_not_allowed + "" },
            { "carol_new", "pw", "pw", "c@mail.example", R.string.toast_alphanumeric_only + "" },
            { "carolnew", "pw", "px", "c@mail.example", R.string.toast_confpass_failed + "" },
            { "carolnew", "pw", "pw", "", R.string.toast_empty_allfield + "" } };
        for (String[] input : refused) {
            ShadowToast.reset();
            submitId(screen, input[0], input[1], input[2], input[3]);
            assertEquals(input[0], screen.getString(Integer.parseInt(input[4])), ShadowToast.getTextOfLatestToast());
        }
        submitId(screen, "Carol2024", "pw", "pw", "c@mail.example");
        waitForToast("Registration failed");
        assertFalse(screen.isFinishing());
        assertEquals("carol", app.getAccount());
        assertEquals("secret", app.getPassword());

        // A changed ID comes back as RESET, which the profile hands on to the drawer and closes.
        shadowOf(profile).receiveResult(toId, Activity.RESULT_OK, new Intent().putExtra("RESET", true));
        assertTrue(profile.isFinishing());
        assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("RESET", false));
    }
}
