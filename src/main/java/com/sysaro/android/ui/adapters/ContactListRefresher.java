/*
 * A Runnable that ContactListAdapter3.update posts to the UI thread; running it tells the adapter
 * its data changed.
 */
package com.sysaro.android.ui.adapters;

final class ContactListRefresher implements Runnable{
	private ContactListAdapter3 adapter;
	ContactListRefresher(ContactListAdapter3 adapter){
		this.adapter = adapter;
	}
	@Override
	public final void run() {
		adapter.notifyDataSetChanged();
	}
}
