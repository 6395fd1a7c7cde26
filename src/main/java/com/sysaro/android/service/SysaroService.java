package com.sysaro.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sysaro.android.Globals;
import com.sysaro.android.core.ConnectivityListener;
import com.sysaro.android.core.NetworkListener;
import com.sysaro.android.network.SessionManager;

/**
 * Keeps the application running in the background: starts it, takes up the network resources
 * and connects once the application is initialized; closes it when stopped.
 */
public class SysaroService extends Service {

    private static SysaroService instance;

    /**
     * The running service, or null.
     */
    public static SysaroService getInstance() {
        return instance;
    }

    public static Intent createStartIntent(Context context) {
        return new Intent(context, SysaroService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        for (NetworkListener listener : Globals.getInstance().getInstances(NetworkListener.class)) {
            listener.start();
        }
        Globals.getInstance().start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * The application finished loading: the screens waiting for it are told, and the account
     * connects.
     */
    public void onAppInitialized() {
        SessionManager.getInstance().notifyStateChanged();
        SessionManager.getInstance().connectNow();
    }

    @Override
    public void onDestroy() {
        for (ConnectivityListener listener : Globals.getInstance().getInstances(ConnectivityListener.class)) {
            listener.stop();
        }
        Globals.getInstance().close();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
