/*
 * Password-change dialog with current, new and confirm fields inflated from the
 * password_change_entry layout. On yes, the current entry must match the password held by Globals
 * and the new entry must match the confirmation. Only then is the listener's onDialogConfirmed
 * called, after which it can read getNewPassword. Any mismatch shows a toast on the stored
 * activity instead.
 */
package com.sysaro.android.ui.fragments.dialogfragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;

public final class PasswordChangeDialogFragment extends DialogFragment implements android.content.DialogInterface.OnClickListener {
	private Activity activity;
	private String title;
	private DialogActionListener listener;
	private int maxLength;
	private View layout;
	private final EditText currPasswordField;
	private final EditText newPasswordField;
	private final EditText confirmPasswordField;
	
    public PasswordChangeDialogFragment(Activity activity1, DialogActionListener dialogactionlistener, int i, String s)
    {
	activity = activity1;
	title = s;
	listener = dialogactionlistener;
	// maxLength is fixed at 120 and only returned by getMaxLength; no field here is limited by it.
	maxLength = 120;
	layout = activity1.getLayoutInflater().inflate(R.layout.password_change_entry, null);
	currPasswordField = (EditText)layout.findViewById(R.id.currPasswordTxt);
	newPasswordField = (EditText)layout.findViewById(R.id.newPasswordTxt);
	confirmPasswordField = (EditText)layout.findViewById(R.id.confirmPasswordTxt);
    }
    
    public final String getNewPassword()
    {
	if(StringUtils.isEmpty(newPasswordField.getText().toString()))
	    return "";
	else
	    return newPasswordField.getText().toString();
    }
    
    public final int getMaxLength()
    {
	return maxLength;
    }
    
	public final Dialog onCreateDialog(Bundle bundle)
{
    return (new AlertDialog.Builder(getActivity()))
    	.setTitle(title)
    	.setView(layout).setNeutralButton(android.R.string.cancel, this)
    	.setPositiveButton(android.R.string.yes, this)
	.create();
}

public final void onClick(DialogInterface dialogInterface, int i)
{
    if(i == DialogInterface.BUTTON_POSITIVE){ 
	boolean flag;
	String newPass;
	String currentPass;
	String verifyPass;
	
	flag = false;
	// The stored password comes from Globals and is compared with String.equals, so the match is
	// exact and case-sensitive.
	currentPass = Globals.getInstance().getPassword();
	newPass = newPasswordField.getText().toString();
	verifyPass = confirmPasswordField.getText().toString();
	// The checks run in order, so a wrong current password reports only that error even when the
	// confirmation also differs.
	if(!currentPass.equals(currPasswordField.getText().toString()))
	{
	    flag = true;
	    Toast.makeText(activity, "Incorrect current password", Toast.LENGTH_SHORT).show();
	}else if(!newPass.equals(verifyPass)){
	    flag = true;
	    Toast.makeText(activity, "Password confirm failed", Toast.LENGTH_SHORT).show();
	}
	// On a mismatch the listener is not called, but the AlertDialog still closes after the button
	// click, so the user must reopen it to retry.
	if(flag == false)
    	    listener.onDialogConfirmed(this);
    } else if(i == DialogInterface.BUTTON_NEUTRAL){
    	listener.onDialogCancelled(this);
    } 
   
}
}
