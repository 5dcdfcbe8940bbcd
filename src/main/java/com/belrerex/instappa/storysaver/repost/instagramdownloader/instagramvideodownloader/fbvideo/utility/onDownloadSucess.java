package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility;

/**
 * Told when the user starts a download from one of the download dialogs.
 */
public interface onDownloadSucess {
    /**
     * The screens cast their host activity to this, so any host must implement it.
     */
    void onSucess();
}
