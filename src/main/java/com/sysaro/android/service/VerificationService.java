package com.sysaro.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.emoji.VerificationApiClient;

/**
 * Asks the verification server, in the background, which phone number it verified for this
 * device; stores it and broadcasts com.sysaro.android.phone.verification.status, then stops.
 */
public class VerificationService extends Service {

    private static final String STATUS_ACTION = "com.sysaro.android.phone.verification.status";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String phone = VerificationApiClient.executeRequest(deviceId(), null);
                if (!StringUtils.isEmpty(phone)) {
                    Globals.getInstance().setVerifiedPhone(phone);
                    Globals.getInstance().setVerificationStatus(3);
                }
                sendBroadcast(new Intent(STATUS_ACTION));
                stopSelf(startId);
            }
        }, "Verification").start();
        return START_NOT_STICKY;
    }

    /**
     * The telephony device ID, or the Android ID when there is none.
     */
    private String deviceId() {
        String id = null;
        try {
            id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // no phone permission
        }
        return StringUtils.isEmpty(id) ? Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) : id;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
