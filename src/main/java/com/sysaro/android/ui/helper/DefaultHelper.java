package com.sysaro.android.ui.helper;

/**
 * The helper the contact list adapters use by default.
 */
public class DefaultHelper extends HelperBase
{
}
