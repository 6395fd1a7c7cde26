/*
 * Marker interface with no methods, taken by ListenerDialog.setNegativeListener.
 */
package com.sysaro.android.ui.dialogs;

public abstract interface NegativeCallback
{
}
