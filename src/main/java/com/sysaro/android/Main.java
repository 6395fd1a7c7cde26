/*
 * Entry activity that sends the user to the right screen and then finishes. It installs
 * CrashReporter as the default uncaught-exception handler, saves a changed app version, forwards
 * an AddAccount request as a broadcast, and reads a phone number and an action value from any data
 * URI it was opened with. With stored credentials it may start VerificationService and opens
 * MainActivity, passing either the JID/Action pair or the Selected drawer index. Without
 * credentials it opens LoginSelect, PhoneVerification or RegistrationWelcome, depending on the
 * phone registration state.
 */
package com.sysaro.android;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.sysaro.android.emoji.SimStateHelper;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.service.VerificationService;
import com.sysaro.android.ui.LoginSelect;
import com.sysaro.android.ui.PhoneVerification;
import com.sysaro.android.ui.RegistrationWelcome;
import com.sysaro.android.ui.helper.ManagedActivity;

import java.io.File;

public class Main extends ManagedActivity
{
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both stay empty unless the data URI query yields a row; if either is empty, MainActivity
        // gets the Selected extra instead of JID and Action.
        String phoneNumber = "";
        String id = "";

        // Set our thread exception handler so we can better handle crashes
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));

        // Any failure in the version lookup is swallowed, so launching never depends on package
        // info.
        try
        {
            String versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // Saves the installed versionName whenever it differs from the stored one; for
            // example, stored 1.2 and installed 1.3 stores 1.3.
            if (!versionName.equals(Globals.getInstance().getSysaroVersion()))
            {
                // We have upgraded, remember the new version
                Globals.getInstance().setSysaroVersion(versionName);
            }
        }
        catch (Exception e)
        {
        }

        // Notify the account handling when launched to add an account
        if(getIntent().getExtras() != null)
        {
            // The AddAccount extra only has to be present; its value is never read before the
            // broadcast goes out.
            if(getIntent().hasExtra("AddAccount"))
            {
                sendBroadcast(new Intent("com.sysaro.android.accounts.add"));
            }
        }

        Uri intentData = getIntent().getData();

        if (intentData != null && intentData != Uri.EMPTY)
        {
            Cursor cursor = null;
            try
            {
                cursor = getContentResolver().query(intentData, null, null, null, null);
                // Only the first row is read: the body ends with break, so the loop acts as an if
                // that also tolerates a null cursor.
                while (cursor != null && cursor.moveToNext())
                {
                    phoneNumber = cursor.getString(cursor.getColumnIndex("DATA1"));
                    id = cursor.getString(cursor.getColumnIndex("DATA4"));
                    break;
                }
            }
            finally
            {
                // Closing in finally releases the cursor even if reading a column throws.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        // Open the main screen if we have user credentials
        if (Globals.getInstance().hasCredentials())
        {
            try
            {
                // The verification service starts only for an unverified phone with a ready SIM;
                // any exception from this check is ignored, so routing carries on.
                if (!Globals.getInstance().hasVerifiedPhone() &&
                        (new SimStateHelper(this)).isSimReady())
                {
                    startService(new Intent(this, VerificationService.class));
                }
            }
            catch (Exception e)
            {
            }

            // Needs both values: MainActivity receives the number as JID and the DATA4 value as
            // Action, and then matches Action against PROFILE or CHAT.
            if (!StringUtils.isEmpty(phoneNumber) && !StringUtils.isEmpty(id))
            {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TOP brings an existing MainActivity in the task to the front instead of
                // stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("JID", phoneNumber);
                intent.putExtra("Action", id);
                startActivity(intent);
                finish();
            }
            else
            {
                // Defaults to drawer 1 when the launching intent carries no Selected extra.
                final int selected = getIntent().getIntExtra("Selected", 1);

                final Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("Selected", selected);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();
            }

        }
        else
        {
            // Send the user to login or phone verification if they are
            // already registered by phone.
            if (Globals.getInstance().isRegisteredByPhone())
            {
                // A verification status of exactly 3 leads to LoginSelect; every other value
                // reopens PhoneVerification.
                if (Globals.getInstance().getVerificationStatus() == 3)
                {
                    startActivity(new Intent(this, LoginSelect.class));
                    finish();
                }
                else
                {
                    startActivity(new Intent(this, PhoneVerification.class));
                    finish();
                }
            }
            else
            {
                // Clean up
                File tempFile = new File(Globals.getInstance().getAvatarsDir(), "MyAvatar.jpg");
                // Removes any MyAvatar.jpg in the avatars directory so that registration starts
                // without one.
                if (tempFile.exists())
                {
                    tempFile.delete();
                }

                // Start the registration user interface
                startActivity(new Intent(this, RegistrationWelcome.class));
                finish();
            }
        }
    }

    /**
     * Intent that restarts the routing from this entry activity.
     */
    public static Intent createIntent(Context ctx)
    {
        return new Intent(ctx, Main.class);
    }

}
