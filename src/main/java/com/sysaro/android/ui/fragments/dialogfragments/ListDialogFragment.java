/*
 * List dialog whose item clicks are forwarded to a DialogButtonListener with the clicked position.
 * Items come either from an explicit CharSequence array or, when none is given, from the int
 * passed to the first constructor, which AlertDialog.Builder reads as an array resource id. The
 * dialog is made non-cancelable, so back or an outside touch does not close it.
 */
package com.sysaro.android.ui.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.fragments.dialogs.DialogButtonListener;

public final class ListDialogFragment extends DialogFragment implements android.content.DialogInterface.OnClickListener {
	private int requestCode;
	private String title;
	private int selectedIndex;
	private CharSequence items[];
	private DialogButtonListener listener;
	private DialogInterface.OnDismissListener dismissListener;
	
    public ListDialogFragment(DialogButtonListener dialogbuttonlistener, int i, String s, 
    		int j)
    {
    	requestCode = i;
    	title = s;
    	selectedIndex = j;
    	items = null;
    	listener = dialogbuttonlistener;
    }
    
    public ListDialogFragment(DialogButtonListener dialogbuttonlistener, 
    		DialogInterface.OnDismissListener ondismisslistener, int i, String s, 
    		CharSequence c[])
    {
    	// This form always uses request code 119, whatever i is; the listener can read it through
    	// getRequestCode.
    	requestCode = 119;
    	title = s;
    	selectedIndex = -1;
    	items = c;
    	listener = dialogbuttonlistener;
    	dismissListener = ondismisslistener;
    }
    
    public final int getRequestCode()
    {
	return requestCode;
    }
    
	public final Dialog onCreateDialog(Bundle bundle)
{
   AlertDialog.Builder builder;
   
   builder = new AlertDialog.Builder(getActivity());
   if(!StringUtils.isEmpty(title))
    builder.setTitle(title);
   if(items != null){
    	builder.setItems(items, this);
    } else{
	// selectedIndex goes to setItems(int, ...), so it must name an array resource.
	builder.setItems(selectedIndex, this);
   }
   builder.setCancelable(false);  
   // Only the item-array constructor supplies a dismiss listener; the first leaves it null, so
   // none is attached.
   if (dismissListener != null)
	builder.setOnDismissListener(dismissListener);
    return builder.create();
}

public final void onClick(DialogInterface dialogInterface, int i)
{
    listener.onDialogButton(this, i);
}

}
