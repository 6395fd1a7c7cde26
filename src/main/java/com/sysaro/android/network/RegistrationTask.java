/*
 * Runnable that checks the account against the server with a device identifier and logs out when
 * the server returns 0.
 */
package com.sysaro.android.network;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.emoji.StringUtils;

final class RegistrationTask implements Runnable {
    RegistrationTask(ConnectionManager connectionManager) {
    }

    @Override
    public final void run() {
        try {
            ServerApi serverApi = new ServerApi(false);
            String deviceId = ((TelephonyManager) Globals.getInstance().getSystemService("phone")).getDeviceId();
            // Uses the telephony device id, and the secure android_id when that id is empty.
            String string = StringUtils.isEmpty(deviceId) ? Settings.Secure.getString(Globals.getInstance().getContentResolver(), "android_id") : deviceId;
            // Only a result of exactly 0 logs out; any other result leaves the session alone.
            if (serverApi.verifyDevice(Globals.getInstance().getAccount(), string) == 0) {
                Globals.getInstance().logout(true);
            }
        } catch (Exception e) {
        }
    }
}
