/*
 * Confirmation dialog showing a title and a message with cancel and yes buttons. Yes calls
 * onDialogConfirmed and cancel calls onDialogCancelled on the given listener, passing this
 * fragment so the listener can check getRequestCode.
 */
package com.sysaro.android.ui.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;

public final class MessageDialogFragment extends DialogFragment implements android.content.DialogInterface.OnClickListener {
	private int requestCode;
	private String title;
	private String message;
	private DialogActionListener listener;
	
    public MessageDialogFragment(DialogActionListener dialogactionlistener, int i, String s, String s1)
    {
    	requestCode = i;
    	title = s;
    	message = s1;
    	listener = dialogactionlistener;
    }
    
    public final int getRequestCode()
    {
    	return requestCode;
    }
    
	public final Dialog onCreateDialog(Bundle bundle)
{
    return (new AlertDialog.Builder(getActivity()))
    .setTitle(title).setMessage(message)
    .setNeutralButton(android.R.string.cancel, this)
    .setPositiveButton(android.R.string.yes, this)
    .create();
}

public final void onClick(DialogInterface dialogInterface, int i)
{
    // Other button values, such as a negative button, which this dialog never adds, are ignored.
    if (i == DialogInterface.BUTTON_POSITIVE){
        listener.onDialogConfirmed(this);
        
    } else if (i == DialogInterface.BUTTON_NEUTRAL){
        listener.onDialogCancelled(this);
    
}
}
}
