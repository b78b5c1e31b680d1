/*
 * Exercises AndroidCode's helpers through the Cocos2dxActivity launcher under Robolectric. It
 * covers the static activity and telephony fields set in onCreate, the string length rules,
 * directory creation, the Sina Weibo share, and the device and country strings.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidCodeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Cocos2dxActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
	}

	@Test
	public void startKeepsActivityAndTelephony() {
		// Both statics come from the most recent onCreate, so they point at the activity built in
		// start.
		assertSame(activity, Cocos2dxActivity.shareAct());
		assertSame(activity.getSystemService(Context.TELEPHONY_SERVICE), Cocos2dxActivity.getTel());
	}

	@Test
	public void checkStringlengthRules() {
		// Each pair of cases shows where a result flips. One character past limit 6 turns false
		// into true, and "ab中" is false at limit 5 but true at 4.
		assertFalse(AndroidCode.checkStringlength("abc123", 6));
		assertTrue(AndroidCode.checkStringlength("abc1234", 6));
		assertTrue(AndroidCode.checkStringlength("ab_c", 12));
		assertFalse(AndroidCode.checkStringlength("ab中", 5));
		assertTrue(AndroidCode.checkStringlength("ab中", 4));
		// above 20, other characters count 1 and pass
		assertFalse(AndroidCode.checkStringlength("a_b c!", 21));
		// limit 0: 12 for one-byte text, 18 when bytes are a multiple of chars, 12 for mixed widths
		assertFalse(AndroidCode.checkStringlength("abcdefghijkl", 0));
		assertTrue(AndroidCode.checkStringlength("abcdefghijklm", 0));
		assertFalse(AndroidCode.checkStringlength("中中中中中中", 0));
		assertTrue(AndroidCode.checkStringlength("中中中中中中中", 0));
		assertTrue(AndroidCode.checkStringlength("a中中中中", 0));
	}

	@Test
	public void createDirIfNotExistMakesMissingFolder() throws Exception {
		File dir = new File(tmp.getRoot(), "a/b/c");
		AndroidCode.createDirIfNotExist(dir.getPath());
		assertTrue(dir.isDirectory());
		File kept = new File(dir, "kept");
		assertTrue(kept.createNewFile());
		// A second call on a folder that already exists leaves its contents in place.
		AndroidCode.createDirIfNotExist(dir.getPath());
		assertTrue(kept.exists());
	}

	@Test
	public void shareSinaReachesTheSharingService() {
		ShadowLog.clear();
		AndroidCode.shareSina("hello weibo", "http://localhost/img.png");
		// The sharing Platform logs the text and image URL it would post under the tag "ShareSDK".
		// Clearing the log first makes entry 0 the record of this call.
		String logged = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
		assertTrue(logged, logged.contains("hello weibo") && logged.contains("http://localhost/img.png"));
	}

	@Test
	public void deviceIdString() {
		TelephonyManager tm = Cocos2dxActivity.getTel();
		shadowOf(tm).setDeviceId("356938035643809");
		// The id string joins key=value pairs with commas, and its country comes from the default
		// locale.
		String uid = activity.getAndroidDeviceId();
		assertTrue(uid, uid.startsWith("appId=com.examplestudio.PlayGames,model="));
		assertTrue(uid, uid.contains(",deviceId=356938035643809,appVersion=1.6,Country="
				+ Locale.getDefault().getCountry() + ","));
		shadowOf(tm).setDeviceId(null);
		// A missing device id is written as the text "null".
		assertTrue(activity.getAndroidDeviceId().contains(",deviceId=null,"));
	}

	@Test
	public void countryCode() {
		Locale.setDefault(Locale.FRANCE);
		// The country code follows the JVM's default locale.
		assertEquals("FR", activity.getCountryLanguage());
	}
}
