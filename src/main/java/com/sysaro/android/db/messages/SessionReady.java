/*
 * A contact that counts as ready only when the current network session's state is ready. Any
 * exception while checking is reported as not ready.
 */
package com.sysaro.android.db.messages;

import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.Contact;

public final class SessionReady extends Contact {
	public SessionReady(String name){
		super(name);
	}
	
	public SessionReady(Chat thread){
		super(thread.getName());
	}
	
	@Override
	public final boolean isReady(){
		try{
			return SessionManager.getInstance().getSession().getState().isReady();
		}catch (Exception e) {
				
			return false;
		}
	}
}
