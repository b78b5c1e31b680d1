/*
 * Checks two PhoneHelper lookups against the launcher activity under Robolectric: reading a string
 * from the application's manifest meta-data, and judging from the telephony device id whether the
 * app runs on an emulator.
 */
package com.bridetra.platform.demo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneHelperTest {
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    @Test
    public void metaValueFromTheManifest() throws Exception {
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL", "google");
        metaData.putInt("VERSION", 3);
        // The bundle is attached to the package info and the package is reinstalled through the
        // shadow package manager, so the lookup reads it as manifest meta-data.
        info.applicationInfo.metaData = metaData;
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertEquals("google", PhoneHelper.getMetaValue(activity, "CHANNEL"));
        // Only string values come back. The int entry, an absent key, a null key and a null
        // context each give null rather than an exception.
        assertNull(PhoneHelper.getMetaValue(activity, "VERSION"));
        assertNull(PhoneHelper.getMetaValue(activity, "ABSENT"));
        assertNull(PhoneHelper.getMetaValue(activity, null));
        assertNull(PhoneHelper.getMetaValue(null, "CHANNEL"));
    }

    @Test
    public void emulatorByDeviceId() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing device id and one made only of zeros both count as an emulator; an id with
        // other digits counts as a device.
        shadowOf(tm).setDeviceId(null);
        assertTrue(PhoneHelper.isEmulator(activity));
        shadowOf(tm).setDeviceId("000000000000000");
        assertTrue(PhoneHelper.isEmulator(activity));
        shadowOf(tm).setDeviceId("356938035643809");
        assertFalse(PhoneHelper.isEmulator(activity));
    }
}
