package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.norratia.android.Norratia;

/**
 * The launcher. It keeps itself and its TelephonyManager for AndroidCode's static calls and hands
 * itself to Norratia. The cocos2d-x engine and its renderer are not part of this project.
 */
public class Cocos2dxActivity extends AndroidCode {
	private static Activity sActivity;
	private static TelephonyManager sTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		sTel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Norratia.setActivity(this);
	}

	public static Activity shareAct() {
		return sActivity;
	}

	public static TelephonyManager getTel() {
		return sTel;
	}
}
