/*
 * Static and instance helpers for a Cocos2d-x game. They check the length of user text, create
 * directories, share text and an image to Sina Weibo through ShareSDK, and build device and locale
 * strings. The class extends Activity and implements PlatformActionListener with empty callbacks.
 * shareSina instead registers the activity from Cocos2dxActivity.shareAct() as the share listener.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidCode extends Activity implements PlatformActionListener {
	private static final String TAG = "LogDemo";

	/**
	 * Returns true when the counted length exceeds the limit. With a limit of 20 or less, it also
	 * returns true on the first character that is neither 3 UTF-8 bytes nor an ASCII letter or
	 * digit. A zero limit becomes 18 when the byte count is a different multiple of the character
	 * count, and 12 otherwise. For example, "中文ab" has 8 bytes over 4 chars, so the limit is 18;
	 * its length is 3+3+1+1=8, and the result is false.
	 */
	public static boolean checkStringlength(String str, int limitLen) {
		Log.d(TAG, str);
		int strLen = str.length();
		byte[] by = null;
		try {
			by = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int byLen = by.length;
		Log.d(TAG, "strLength:" + strLen + " byteLength:" + byLen);
		if (byLen == strLen) {
			if (limitLen == 0) {
				limitLen = 12;
			}
		} else {
			if (byLen % strLen == 0) {
				if (limitLen == 0) {
					limitLen = 18;
				}
			} else {
				if (limitLen == 0) {
					limitLen = 12;
				}
			}
		}
		int len = 0;
		for (int i = 0; i < strLen; i++) {
			String charAt = String.valueOf(str.charAt(i));
			Log.d(TAG, "单个字符   " + charAt);
			int tep = 0;
			try {
				tep = charAt.getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (tep == 3) {
				len = len + 3;
			} else {
				if (limitLen > 20) {
					len += 1;
				} else {
					
					Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
					Matcher match = pattern.matcher(charAt);
					
					
					if (!match.matches()) {
						return true;
					} else {
						len += 1;
					}
				}
			}
		}
		Log.d(TAG, "长度:"+len);
		if(len>limitLen){
			return true;
		}
		return false;
	}

	/**
	 * mkdirs also creates missing parent folders. Its result is ignored.
	 */
	public static void createDirIfNotExist(String path) {
		File f = new File(path);
		if (!f.exists()) {// 判断路径是否存在，不存在则创建
			f.mkdirs();// 创建文件夹
		}
	}
	
	
	public static void shareSina(String text,String imageUrl){
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();  
        sp.text = text;
        sp.imageUrl = imageUrl;
        Platform weibo = ShareSDK.getPlatform(Cocos2dxActivity.shareAct(), SinaWeibo.NAME);  
        weibo.setPlatformActionListener((PlatformActionListener) Cocos2dxActivity.shareAct());
        // 执行图文分享  
        weibo.share(sp);  
	}
	
	/**
	 * Builds comma-separated key=value pairs, ending with a trailing comma, from a fixed app id
	 * and version plus the model, OS release, device ID and country.
	 */
	public String getAndroidDeviceId(){
		TelephonyManager tm=Cocos2dxActivity.getTel();
		String uid="appId=com.examplestudio.PlayGames,";
		uid+="model="+android.os.Build.MODEL+",";
		uid+="systemVersion="+android.os.Build.VERSION.RELEASE+",";
		uid+="deviceId="+tm.getDeviceId()+",";
		uid+="appVersion=1.6,";
		uid+="Country="+Locale.getDefault().getCountry()+",";
		Log.d(TAG, uid);
		return uid;
	}
	
	public String getCountryLanguage(){
		String str=Locale.getDefault().getCountry();
		Log.d(TAG, str);
		return str;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		
	}

}
