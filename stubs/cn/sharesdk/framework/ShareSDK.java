// Stand-in for the ShareSDK sharing service: hands out a platform by name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
