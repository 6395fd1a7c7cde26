/*
 * Marker interface with no methods, taken by ListenerDialog.setCancelListener.
 */
package com.sysaro.android.ui.dialogs;

public abstract interface CancelCallback
{
}
