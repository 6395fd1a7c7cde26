/*
 * Stands in for a ligadigital analytics SDK class under its obfuscated name: every call does
 * nothing.
 */
package id.ligadigital;

import android.content.Context;

public class a_2 {

	public a_2(Context context, String clientId) {
	}

	/** Called when the screen resumes. */
	public void a() {
	}

	/** Called when the screen pauses. */
	public void b() {
	}
}
