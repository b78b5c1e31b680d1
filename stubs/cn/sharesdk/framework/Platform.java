// Stand-in for the ShareSDK sharing service, which no registry serves: there is no server to post
// to, so share logs what it would post and reports it to the listener.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String text;
		public String imageUrl;
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		Log.i("ShareSDK", name + " would post text=" + sp.text + " imageUrl=" + sp.imageUrl);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("text", sp.text);
		res.put("imageUrl", sp.imageUrl);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, res);
		}
	}
}
