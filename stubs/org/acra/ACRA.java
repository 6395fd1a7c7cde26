/*
 * Stands in for ACRA's entry class: the app sets it up, and no crash reports are sent.
 */
package org.acra;

import android.app.Application;

import org.acra.a.a_2;

public final class ACRA {

	private ACRA() {
	}

	/** init(application, config): crash reporting stays off. */
	public static void init(Application application, a_2 config) {
	}
}
