/*
 * Gives one static check of whether the device is online, read from the ConnectivityManager system
 * service, with no state kept between calls.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class checkNetwork {

    /**
     * True when ConnectivityManager reports an active network that is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so null is checked
        // first and counts as offline.
        return info != null && info.isConnected();
    }
}
