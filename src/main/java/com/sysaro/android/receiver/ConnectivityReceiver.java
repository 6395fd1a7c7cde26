/*
 * Reacts to two broadcasts. A connectivity change restarts SysaroService. The account-add action
 * queues an AccountSetupRunnable when credentials exist, and otherwise opens Main only when the
 * sender asked for it.
 */
package com.sysaro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sysaro.android.Globals;
import com.sysaro.android.Main;
import com.sysaro.android.service.SysaroService;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {            
            // Restart the service on connectivity change
            context.startService(SysaroService.createStartIntent(context));
        } else if (intent.getAction().equals("com.sysaro.android.accounts.add")) {                      
            // With credentials, account setup is handed to Globals.register. Without them, Main
            // starts only if the StartSysaro extra is true.
            if (Globals.getInstance().hasCredentials()) {
                // Setup runs as a submitted task rather than inside onReceive, which runs on the
                // main thread.
                Globals.getInstance().submitTask(new AccountSetupRunnable(this, context));
            }else{
                // The extra defaults to false, so Main opens only when the sender sets it
                // explicitly.
                if(intent.getBooleanExtra("StartSysaro", false)){
                    Intent sysaroIntent = new Intent(context,Main.class);
                    // A receiver's context is not an activity, so starting an activity from it
                    // needs a new task.
                    sysaroIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sysaroIntent);
                }                
            }
        }
    }
}
