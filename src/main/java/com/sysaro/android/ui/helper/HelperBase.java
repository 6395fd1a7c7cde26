package com.sysaro.android.ui.helper;

/**
 * Helper that a contact list adapter keeps for its rows.
 */
public abstract class HelperBase
{
}
