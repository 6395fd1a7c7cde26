/*
 * Turns sticker download broadcasts into updates of StickerDetailsActivity's download button: a
 * progress label while downloading, then a final label and a toast. Broadcasts for other packages
 * are ignored. register and unregister wrap the activity's receiver calls and swallow their
 * exceptions. For example, unregistering a receiver that was never registered throws
 * IllegalArgumentException, which does not propagate here.
 */
package com.sysaro.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.sysaro.android.R;

public class StickerDownloadListener extends BroadcastReceiver {

	private StickerDetailsActivity activity;
	
	public StickerDownloadListener(StickerDetailsActivity activity) {
		
		super();
		this.activity = activity;
	}
	
	public final void register() {
		
		IntentFilter filter = new IntentFilter();
		// Both actions share one filter; onReceive tells them apart by action.
		filter.addAction("com.sysaro.android.sticker.downloading");
		filter.addAction("com.sysaro.android.sticker.downloaded");
		
		try {
			
			activity.registerReceiver(this, filter);
		}
		catch(Exception e) {
			
		}
		
	}
	
	public final void unregister() {
		
		try {
			
			activity.unregisterReceiver(this);
		}
		catch(Exception e) {
			
		}
	}

	@Override
	public void onReceive(Context ctx, Intent i) {
		
		String packageId = i.getStringExtra("PackageId");
		
		// Only a broadcast whose PackageId matches the package on screen changes the button.
		if(packageId.equals(activity.stickerPackage.packageId)) {
			
			if(i.getAction().equals("com.sysaro.android.sticker.downloading")) {
				
				String progress = i.getStringExtra("Progress");
				
				// The progress extra is put into the label text; the button stays disabled so a
				// download cannot start twice.
				activity.downloadButton.setText(activity.getString(R.string.label_downloading_progress, progress));
				activity.downloadButton.setEnabled(false);
				
			}
			else if(i.getAction().equals("com.sysaro.android.sticker.downloaded")) {
				
				// After completion the button stays disabled, matching the already-downloaded
				// state set in onCreate.
				activity.downloadButton.setText(activity.getString(R.string.label_downloaded));
				activity.downloadButton.setEnabled(false);
				Toast.makeText(activity, activity.getString(R.string.label_download_success), Toast.LENGTH_SHORT).show();
			
			}
		}
	}

}
