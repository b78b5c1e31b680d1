/*
 * Declares the callbacks for the SDK's view, upload and share events. MyNorratiaListener
 * implements it, and its test shows only the appear and disappear callbacks changing
 * IceFire.status, to 8 and 9.
 */
package com.norratia.android;

/**
 * Callbacks of the Norratia SDK's screens.
 */
public interface NorratiaListener
{
    void NorratiaIsEnabledChanged(boolean isEnabled);

    void NorratiaVideoFinishedUploading(String caption, boolean success);

    void NorratiaVideoSharedTo(String caption, String site, boolean success);

    void NorratiaVideoSharedToFacebook(String caption, boolean success);

    void NorratiaVideoSharedToTwitter(String caption, boolean success);

    void NorratiaVideoSharedToYoutube(String caption, boolean success);

    void NorratiaVideoThumbnailReadyAtFilePath(String thumbnailPath);

    /**
     * Progress arrives as a float; the listener test passes 0.5.
     */
    void NorratiaVideoUploadProgressed(String caption, float progress);

    void NorratiaVideoWillBeginUploading(String caption, String videoName);

    void NorratiaViewDidAppear();

    void NorratiaViewDidDisappear();

    void NorratiaWhitelistFinalized();
}
