/*
 * Single-line text entry dialog inflated from the single_line_entry layout and prefilled with the
 * given text. Yes calls the listener's onDialogConfirmed and cancel calls its onDialogCancelled,
 * each passing this fragment so the listener can read getEntry and getInputType.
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

import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;

public final class SingleLineEntryDialogFragment extends DialogFragment implements android.content.DialogInterface.OnClickListener
{
    private String text;
    private DialogActionListener listener;
    private View layout;
    private final EditText entryField;
    private int inputType;
    private String title;

    public SingleLineEntryDialogFragment(Activity activity, DialogActionListener dialogactionlistener, int i, String s, String s1)
    {
	// text starts as "" but is replaced by s1 two lines down, so the prefill is whatever the
	// caller passed.
	text = "";
	title = s;
	listener = dialogactionlistener;
	text = s1;
	// inputType is kept for the caller and returned unchanged by getInputType; the entry field is
	// not configured with it here.
	inputType = i;
	layout = activity.getLayoutInflater().inflate(R.layout.single_line_entry, null);
	entryField = (EditText)layout.findViewById(R.id.entryTxt);
	entryField.setText(text);
    }

    public final String getEntry()
    {
	// An empty field returns ""; otherwise the typed text is returned, so a prefill "Bob" edited
	// to "Bobby" returns "Bobby".
	if(StringUtils.isEmpty(entryField.getText().toString()))
	    return "";
	else
	    return entryField.getText().toString();
    }
    
    public final int getInputType()
    {
	return inputType;
    }
    
	public final Dialog onCreateDialog(Bundle bundle)
{
    return (new AlertDialog.Builder(getActivity()))
    	.setTitle(title)
    	.setView(layout).setNeutralButton(android.R.string.cancel, this)
    	.setPositiveButton(android.R.string.yes, this)
    	.create();
}

public final void onClick(DialogInterface dialogInterface, int i){
    if (i == DialogInterface.BUTTON_POSITIVE){
        listener.onDialogConfirmed(this);
        
    } else if (i == DialogInterface.BUTTON_NEUTRAL){
        listener.onDialogCancelled(this);
        
    }
}

}
