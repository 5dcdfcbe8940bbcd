/*
 * Drives each download kind end to end: a screen button, a typed link and the Download press, then
 * the dialog's lookup against the local InstaSites HTTPS server, and finally the dialog's download
 * button. The test then checks the DownloadManager request, the toast, the log lines and the
 * dismissal. setUp starts the server before each test and tearDown stops it. Main-looper work runs
 * only when a test idles it, so every click is followed by idleMainLooper, and background results
 * are awaited with waitFor. Two further tests cover a link no site resolves and dialogs closed
 * before their lookup runs.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.MainActivity;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.InstaSites;

/** Each download job from MainActivity through its screen and dialog to the stand-in sites. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private InstaSites sites;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // After Robolectric's setup, so that the server's TLS uses the same provider as the app.
        sites = InstaSites.start();
        // setupActivity takes the activity through create, start and resume, so the photo screen
        // is already in the container. The log is cleared afterwards so that counts see only this
        // test's lines.
        activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Stopping here frees loopback port 443 for the next test's start.
        sites.stop();
    }

    /**
     * Polls every 10 ms for up to 20 seconds, idling the main looper each round so that callbacks
     * posted by background work get run. On timeout it fails the test with the given text.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Shows the screen, enters the link and presses Download; returns the dialog that opens. */
    private DialogFragment open(int screenButton, Class<? extends Fragment> screen, String link) {
        activity.findViewById(screenButton).performClick();
        ShadowLooper.idleMainLooper();
        // The replace transaction was applied by the idle above, so the container already holds
        // the new screen.
        assertTrue(screen.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        ((EditText) activity.findViewById(R.id.inputInstaDwnload)).setText(link);
        activity.findViewById(R.id.download).performClick();
        ShadowLooper.idleMainLooper();
        // Returns null if no dialog opened under the tag dialog, and callers then fail at their
        // first use of it.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Opens the dialog and waits for its lookup. */
    private DialogFragment lookUp(int screenButton, Class<? extends Fragment> screen, String link) throws Exception {
        DialogFragment dialog = open(screenButton, screen, link);
        TextView caption = dialog.requireView().findViewById(R.id.imgtxt);
        // The caption is filled both for found and for unresolved links, so it marks the end of
        // the lookup in every test that uses this helper.
        waitFor("the lookup", () -> caption.getText().length() > 0);
        return dialog;
    }

    private int count(String tag, String message) {
        // Counts every matching line, so a message logged twice gives 2 and fails the checks for
        // exactly 1.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(message)).count();
    }

    private void download(int screenButton, Class<? extends Fragment> screen, Class<? extends DialogFragment> dialogType,
                          String link, String page, String preview, String media, String file, String event)
            throws Exception {
        DialogFragment dialog = lookUp(screenButton, screen, link);
        assertTrue(dialogType.isInstance(dialog));
        View view = dialog.requireView();
        ImageView image = view.findViewById(R.id.instaimg);
        // The GET record proves the preview came from the server's /media/ path. The drawable wait
        // proves it reached the view, and the check after it rules out the error resource, which
        // could also be a BitmapDrawable.
        waitFor("the preview", () -> sites.requests().contains("GET " + preview));
        waitFor("the preview image", () -> image.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.error, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The preview address only exists in the page returned by this POST, so the POST is
        // already recorded by now.
        assertTrue(sites.requests().contains("POST " + page));

        // Reset so the toast check below sees only what this click shows.
        ShadowToast.reset();
        view.findViewById(R.id.belrerex).performClick();
        ShadowLooper.idleMainLooper();

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, so a second enqueue from the same click would fail here.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("https://" + media.replace(" ", ""), shadowOf(request).getUri().toString());
        String destination = new File(shadowOf(request).getDestination().getPath()).getPath();
        // new File(...).getPath() collapses doubled separators, so endsWith compares a normalised
        // path.
        assertTrue(destination, destination.endsWith("/Pictures/VideoDownloader/" + file));
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        // The dialog reached MainActivity's onSucess once, and the success event was logged once
        // under the FirebaseAnalytics tag.
        assertEquals(1, count("MainActivity", "Download started"));
        assertEquals(1, count("FirebaseAnalytics", event));
        // The dialog removes itself after starting the download.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void photo() throws Exception {
        // The photo preview and the saved media are the same PNG address, and the file is saved as
        // insta.jpg.
        download(R.id.btnPhoto, InstaImageDownload.class, DilalogBelreRexImage.class,
                "https://www.instagram.com/p/Photo1/", "www.dinsta.com /photos/",
                "www.dinsta.com /media/Photo1.png", "www.dinsta.com /media/Photo1.png", "insta.jpg", "INSTAIMAGEDOWNLOADSUCESS");
    }

    @Test
    public void video() throws Exception {
        // Only the video kind has a preview (.png) that differs from its media (.mp4), because the
        // page's Download link points at the mp4.
        download(R.id.btnVideo, InstaVideoFragment.class, DialogInstaVideoDownload.class,
                "https://www.instagram.com/reel/Clip2/", "www.10insta.net /",
                "www.10insta.net /media/Clip2.png", "www.10insta.net /media/Clip2.mp4", "insta.mp4", "INSTAVideoDOWNLOADSUCESS");
    }

    @Test
    public void profilePicture() throws Exception {
        // The profile screen takes a user name, not a link. The server accepts letters, digits,
        // dots and underscores, so some.user_3 resolves.
        download(R.id.btnProfile, InstaProfileFragment.class, DialogInstaDpDownload.class,
                "some.user_3", "instadpsave.com /instadp",
                "instadpsave.com /media/some.user_3.png", "instadpsave.com /media/some.user_3.png", "insta.jpg", "INSTAPROFILEDOWNLOADSUCESS");
    }

    @Test
    public void unresolvedLinkShowsErrorImageOnceAndCloses() throws Exception {
        int[] buttons = {R.id.btnPhoto, R.id.btnVideo, R.id.btnProfile};
        Class<?>[] screens = {InstaImageDownload.class, InstaVideoFragment.class, InstaProfileFragment.class};
        String[] events = {"INSTAIMAGEDOWNLOADFAIL", "INSTAVIDEODOWNLOADFAIL", "INSTAPROFILEDOWNLOADFAIL"};
        for (int i = 0; i < buttons.length; i++) {
            ShadowToast.reset();
            ShadowLog.clear();
            // This link matches no post path, and its colon, slashes and space fall outside the
            // user-name characters, so each site answers Nothing found.
            DialogFragment dialog = lookUp(buttons[i], screens[i].asSubclass(Fragment.class), "https://example.com/no post");
            // Runs anything still queued after the caption appeared, before the checks read the
            // dialog.
            ShadowLooper.idleMainLooper();
            View view = dialog.requireView();
            ImageView image = view.findViewById(R.id.instaimg);
            assertEquals(R.drawable.error, shadowOf(image.getDrawable()).getCreatedFromResId());
            // Exactly one toast, so the failure path shows Invalid Link once.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Invalid Link", ShadowToast.getTextOfLatestToast());
            assertEquals(1, count("FirebaseAnalytics", events[i]));
            // The download button is hidden, so no download can start from a failed lookup.
            assertEquals(View.GONE, view.findViewById(R.id.belrerex).getVisibility());

            view.findViewById(R.id.instaClose).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
        }
    }

    @Test
    public void closingDuringTheLookupCancelsIt() throws Exception {
        // The lookups wait here until their dialogs are closed.
        List<Runnable> lookups = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        open(R.id.btnPhoto, InstaImageDownload.class, "https://www.instagram.com/p/Photo1/").dismiss();
        open(R.id.btnVideo, InstaVideoFragment.class, "https://www.instagram.com/reel/Clip2/").dismiss();
        open(R.id.btnProfile, InstaProfileFragment.class, "some.user_3").dismiss();
        ShadowLooper.idleMainLooper();
        // One queued task per dialog shows that each Download press started exactly one lookup.
        assertEquals(3, lookups.size());
        ShadowToast.reset();
        for (Runnable lookup : lookups) {
            // Each lookup runs on this thread only after its dialog is gone, and the checks after
            // the idle require that none of their results reaches a toast or the analytics log.
            lookup.run();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }
}
