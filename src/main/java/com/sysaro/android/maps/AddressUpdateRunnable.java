/*
 * Runs on the UI thread to show the activity's current address in addressText.
 */
package com.sysaro.android.maps;

final class AddressUpdateRunnable implements Runnable {
	private GeocodeRunnable task;

	AddressUpdateRunnable(GeocodeRunnable task){
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.activity.addressText.setText(task.activity.address);
	}

}
