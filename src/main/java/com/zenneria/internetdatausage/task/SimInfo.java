package com.zenneria.internetdatausage.task;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * SIM slots and their readiness as TelephonyManager reports them. Each call reads the current
 * state; nothing is cached.
 */
public class SimInfo {

    private final TelephonyManager telephonyManager;

    private SimInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static SimInfo getInstance(Context context) {
        return new SimInfo(context.getApplicationContext());
    }

    /**
     * True when the phone has a second SIM slot.
     */
    public boolean hasSecondDeviceId() {
        return telephonyManager.getPhoneCount() > 1;
    }

    public boolean isSim1Ready() {
        return isSimReady(0);
    }

    public boolean isSim2Ready() {
        return isSimReady(1);
    }

    /**
     * The per-slot state is public from Android O. Below O only the default slot's state can be
     * read, so the second slot counts as not ready there.
     */
    private boolean isSimReady(int slot) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getSimState(slot) == TelephonyManager.SIM_STATE_READY;
        }
        return slot == 0 && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
