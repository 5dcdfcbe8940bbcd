/*
 * Holds six event names, one failure name and one success name for each download kind. Each value
 * equals its field name, and the tests match these exact strings in the log.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility;

/**
 * Names of the analytics events that the download dialogs log.
 */
public class FireBaseEventConstant {
    public static final String INSTAPROFILEDOWNLOADFAIL = "INSTAPROFILEDOWNLOADFAIL";
    public static final String INSTAPROFILEDOWNLOADSUCESS = "INSTAPROFILEDOWNLOADSUCESS";
    public static final String INSTAVIDEODOWNLOADFAIL = "INSTAVIDEODOWNLOADFAIL";
    /**
     * The mixed case is part of the value, and the video test expects it exactly as written.
     */
    public static final String INSTAVideoDOWNLOADSUCESS = "INSTAVideoDOWNLOADSUCESS";
    public static final String INSTAIMAGEDOWNLOADFAIL = "INSTAIMAGEDOWNLOADFAIL";
    public static final String INSTAIMAGEDOWNLOADSUCESS = "INSTAIMAGEDOWNLOADSUCESS";
}
