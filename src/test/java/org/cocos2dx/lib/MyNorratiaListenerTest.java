/*
 * Checks that MyNorratiaListener reports the view state through the static IceFire.status.
 * Appearing sets 8, the upload, share, thumbnail and whitelist callbacks leave it unchanged, and
 * disappearing sets 9. It runs as a plain JUnit test, without Robolectric.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;

import com.RingRoveCard.TitansLight.IceFire;
import com.norratia.android.NorratiaListener;

import org.junit.Test;

public class MyNorratiaListenerTest {

	@Test
	public void viewAppearAndDisappearSetStatus() {
		NorratiaListener listener = new MyNorratiaListener();
		listener.NorratiaViewDidAppear();
		assertEquals(8, IceFire.status);
		listener.NorratiaIsEnabledChanged(true);
		listener.NorratiaVideoFinishedUploading("c", true);
		listener.NorratiaVideoSharedTo("c", "site", true);
		listener.NorratiaVideoSharedToFacebook("c", true);
		listener.NorratiaVideoSharedToTwitter("c", true);
		listener.NorratiaVideoSharedToYoutube("c", true);
		listener.NorratiaVideoThumbnailReadyAtFilePath("/thumb.png");
		listener.NorratiaVideoUploadProgressed("c", 0.5f);
		listener.NorratiaVideoWillBeginUploading("c", "video");
		listener.NorratiaWhitelistFinalized();
		// The status is still 8 after every other callback, so none of them touches it.
		assertEquals(8, IceFire.status);
		listener.NorratiaViewDidDisappear();
		assertEquals(9, IceFire.status);
	}
}
