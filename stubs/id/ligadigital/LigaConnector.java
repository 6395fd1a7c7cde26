/*
 * Stands in for the ligadigital analytics SDK's LigaConnector: every call does nothing.
 */
package id.ligadigital;

import android.content.Context;

public class LigaConnector {

	public LigaConnector(Context context, String clientId) {
	}

	public void login() {
	}

	public void disconnect() {
	}

	public void resume() {
	}

	public void pause() {
	}
}
