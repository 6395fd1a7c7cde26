/*
 * Export-chat dialog with a file name field and a send checkbox, inflated from the export_chat
 * layout when it is constructed. The hosting activity must implement DialogActionListener. That
 * listener receives this fragment on confirm or cancel, and can read getFileName and isSendChecked
 * from it.
 */
package com.sysaro.android.ui.fragments.dialogfragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;

public final class ExportChatDialogFragment
extends DialogFragment
implements android.content.DialogInterface.OnClickListener
{
private String defaultName;
private DialogActionListener listener;
private View layout;
private final EditText nameField;
private final CheckBox sendCheckBox;

public ExportChatDialogFragment(Activity activity, String s)
{
    defaultName = "";
    // The cast throws ClassCastException if the activity does not implement DialogActionListener.
    listener = (DialogActionListener)activity;
    defaultName = s;
    layout = activity.getLayoutInflater().inflate(R.layout.export_chat, null);
    nameField = (EditText)layout.findViewById(R.id.name);
    sendCheckBox = (CheckBox)layout.findViewById(R.id.send);
    // The field is prefilled with the default name plus ".html"; for example, "chat1" becomes
    // "chat1.html".
    nameField.setText((new StringBuilder(String.valueOf(s))).append(".html").toString());
}

public final String getFileName()
{
    // A cleared field falls back to the bare default name without ".html"; for example, it returns
    // "chat1".
    if (StringUtils.isEmpty(nameField.getText().toString()))
    {
        return defaultName;
    } else
    {
        return nameField.getText().toString();
    }
}

public final boolean isSendChecked()
{
    return sendCheckBox.isChecked();
}

public final Dialog onCreateDialog(Bundle bundle)
{
    return (new AlertDialog.Builder(getActivity()))
    .setTitle(R.string.export_chat_title)
    .setView(layout).setNeutralButton(android.R.string.cancel, this)
    .setPositiveButton(android.R.string.yes, this)
    .create();
}

public final void onClick(DialogInterface dialogInterface, int i)
{
    // Only the positive and neutral buttons reach the listener; any other button value is ignored.
    if (i == DialogInterface.BUTTON_POSITIVE){
        listener.onDialogConfirmed(this); 
    } else if (i == DialogInterface.BUTTON_NEUTRAL){
        listener.onDialogCancelled(this);
    }
}


}
