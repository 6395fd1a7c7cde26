package com.sysaro.android.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.ui.helper.ManagedDialog;

/**
 * The password request dialog activity.
 *
 */
public class PasswordRequest extends ManagedDialog
{

    /** Account password field. */
    private EditText passwordField;

    /** Store password option. */
    private CheckBox storePasswordBox;

    /* (non-Javadoc)
     * @see com.sysaro.android.ui.helper.ManagedDialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle bundle)
    {
        // Create the base activity.
        super.onCreate(bundle);

        // Remove neutral button.
        findViewById(android.R.id.button3).setVisibility(View.GONE);

        // Create form.
        final View view = getLayoutInflater().inflate(R.layout.password_request, null);
        // The form is inflated without a parent, so it can be added to the dialog's custom
        // container below. Its fields are looked up before the jid check, even when the dialog is
        // about to close.
        passwordField = (EditText) view.findViewById(R.id.account_password);
        storePasswordBox = (CheckBox) view.findViewById(R.id.store_password);

        // Check jid.
        if (SessionManager.getInstance().getJid() == null)
        {
            // Unload the application.
            Globals.getInstance().unload();
            // Without a jid there is no session to ask a password for, so the application is
            // unloaded and the dialog closes before any form is added.
            finish();
        }
        // Show the form.
        else
        {
            // Set the account jid.
            final String account = SessionManager.getInstance().getAccount();
            // The title shows the account string, while the check above tests only the jid.
            final TextView accountText = (TextView) findViewById(android.R.id.title);
            accountText.setText(account);

            // Set content.
            final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.custom);
            // The form goes into the standard custom slot of the dialog layout; the message
            // container is hidden next, so only the form shows.
            viewGroup.addView(view);

            // Hide message.
            findViewById(R.id.container).setVisibility(View.GONE);
        }
    }

    /* (non-Javadoc)
     * @see com.sysaro.android.ui.helper.ManagedDialog#onPositiveClicked()
     */
    @Override
    public final void onPositiveClicked()
    {
        // Execute the base method.
        super.onPositiveClicked();

        // Store password.
        SessionManager.getInstance().savePassword(storePasswordBox.isChecked(), passwordField.getText().toString());

        // Close the dialog.
        finish();
    }

    /* (non-Javadoc)
     * @see com.sysaro.android.ui.helper.ManagedDialog#onNegativeClicked()
     */
    @Override
    public final void onNegativeClicked()
    {
        // Close the dialog.
        finish();
    }

}
