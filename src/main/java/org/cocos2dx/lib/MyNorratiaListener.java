/*
 * Receives Norratia callbacks and acts only when the Norratia view appears or disappears, setting
 * IceFire.status to 8 or 9. Every other callback has an empty body, so upload, share, thumbnail,
 * enabled-state and whitelist events are accepted and ignored.
 */
package org.cocos2dx.lib;

import com.RingRoveCard.TitansLight.IceFire;
import com.norratia.android.NorratiaListener;

public class MyNorratiaListener implements NorratiaListener {

	@Override
	public void NorratiaIsEnabledChanged(boolean isEnabled) {

	}

	@Override
	public void NorratiaVideoFinishedUploading(String caption, boolean success) {

	}

	@Override
	public void NorratiaVideoSharedTo(String caption, String site, boolean success) {

	}

	@Override
	public void NorratiaVideoSharedToFacebook(String caption, boolean success) {

	}

	@Override
	public void NorratiaVideoSharedToTwitter(String caption, boolean success) {

	}

	@Override
	public void NorratiaVideoSharedToYoutube(String caption, boolean success) {

	}

	@Override
	public void NorratiaVideoThumbnailReadyAtFilePath(String thumbnailPath) {

	}

	@Override
	public void NorratiaVideoUploadProgressed(String caption, float progress) {

	}

	@Override
	public void NorratiaVideoWillBeginUploading(String caption, String videoName) {

	}

	@Override
	public void NorratiaViewDidAppear() {
		IceFire.status=8;
	}

	@Override
	public void NorratiaViewDidDisappear() {
		IceFire.status=9;
	}

	@Override
	public void NorratiaWhitelistFinalized() {

	}

}
