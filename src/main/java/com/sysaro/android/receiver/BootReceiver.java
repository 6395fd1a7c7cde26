package com.sysaro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.sysaro.android.core.AppResources;
import com.sysaro.android.service.SysaroService;

public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        // When AppResources is not enabled, the whole process is killed instead of starting
        // SysaroService.
        if(AppResources.isEnabled())
            context.startService(SysaroService.createStartIntent(context));
        else
            Process.killProcess(Process.myPid());
            
    }
}
