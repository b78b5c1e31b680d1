/*
 * Reads one string entry from the app's manifest meta-data, and checks the telephony device ID
 * against null and one fixed value.
 */
package com.bridetra.platform.demo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public final class PhoneHelper {
    private static TelephonyManager mTelephonyManager = null;

    /**
     * Returns null for a null context or key, a package-name lookup failure, a missing meta-data
     * bundle or an absent key; otherwise it returns the string stored under metaKey.
     */
    public static String getMetaValue(Context context, String metaKey) {
        String metaValue = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                Bundle metaData = applicationInfo.metaData;
                if (null != metaData) {
                    // Bundle.getString gives null when the key has no mapping or maps to a
                    // non-string value, so such entries also yield null.
                    metaValue = metaData.getString(metaKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return metaValue;
    }

    /**
     * Fetches the telephony service on each call. It returns true when the device ID is null or
     * equals the fixed string, and false for any other ID.
     */
    public static boolean isEmulator(Context context) {
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (deviceId == null || deviceId.equals("000000000000000")) {
            return true;
        }
        return false;
    }

}
