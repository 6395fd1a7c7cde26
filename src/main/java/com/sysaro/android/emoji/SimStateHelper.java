package com.sysaro.android.emoji;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Whether a SIM card is in the device and ready, so a verification SMS can be sent.
 */
public final class SimStateHelper {

    private final Context context;

    public SimStateHelper(Context context) {
        this.context = context;
    }

    public boolean isSimReady() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
