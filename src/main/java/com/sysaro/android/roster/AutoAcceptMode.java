/*
 * Declares three named modes, in order: never, normal and always.
 */
package com.sysaro.android.roster;

public enum AutoAcceptMode {
	never, normal, always;
}
