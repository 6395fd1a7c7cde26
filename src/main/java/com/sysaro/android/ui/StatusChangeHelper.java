/*
 * Implements h with a constructor that keeps nothing from its activity.
 */
package com.sysaro.android.ui;

final class StatusChangeHelper implements android.support.v4.content.h
{
	StatusChangeHelper(StatusChange activity)
	{
	}
}
