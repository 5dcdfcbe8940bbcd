/*
 * Exercises the link screens inside MainActivity without the HTTPS server: which fragment each
 * button puts in the container, the paste button alternating between pasting and clearing, and the
 * Open button choosing between launching an installed app and its store page. It also covers the
 * checks Download makes before any dialog opens. Each test gets a fresh activity from setUp, and
 * screens are switched through show, which idles the main looper so the replace transaction is
 * applied before the container is read.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.MainActivity;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The link screens as MainActivity shows them: switching, paste/clear, Open Instagram, link checks. */
@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {
    /**
     * Photo, video and profile button ids, so the loops run every check on all three screens.
     */
    private static final int[] SCREEN_BUTTONS = {R.id.btnPhoto, R.id.btnVideo, R.id.btnProfile};

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Returns whatever fragment fills the container after the click, so callers can cast it to the
     * screen type they expect.
     */
    private Fragment show(int button) {
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startOpensOnPhotoScreenAndEachButtonShowsItsBoundScreen() {
        Fragment first = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(first instanceof InstaImageDownload);
        // The screen's view fields are already bound when setupActivity returns.
        assertNotNull(((InstaImageDownload) first).btndownload);

        InstaVideoFragment video = (InstaVideoFragment) show(R.id.btnVideo);
        assertNotNull(video.inputInstaDwnload);
        InstaProfileFragment profile = (InstaProfileFragment) show(R.id.btnProfile);
        // The profile screen's dtypespinner offers exactly two choices.
        assertEquals(2, profile.dtypespinner.getAdapter().getCount());
        InstaImageDownload photo = (InstaImageDownload) show(R.id.btnPhoto);
        assertNotNull(photo.btnPaste);
    }

    @Test
    public void pastePastesIntoEmptyFieldAndClearsFilledOne() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int button : SCREEN_BUTTONS) {
            show(button);
            clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/ABC/"));
            EditText input = activity.findViewById(R.id.inputInstaDwnload);
            // With an empty field the press pastes the clipboard text. Pressed again on the filled
            // field, it empties the field instead of pasting again.
            activity.findViewById(R.id.btnPaste).performClick();
            assertEquals("https://www.instagram.com/p/ABC/", input.getText().toString());
            activity.findViewById(R.id.btnPaste).performClick();
            assertEquals("", input.getText().toString());
        }
    }

    @Test
    public void openInstagramLaunchesAppOrItsStorePage() {
        for (int button : SCREEN_BUTTONS) {
            show(button);
            activity.findViewById(R.id.open_tiktok).performClick();
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=com.instagram.android", market.getDataString());
        }

        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.android.Main");
        // An activity plus a MAIN/LAUNCHER filter makes the package launchable, and the button
        // then starts that component directly.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(instagram);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(instagram, launcher);
        for (int button : SCREEN_BUTTONS) {
            show(button);
            activity.findViewById(R.id.open_tiktok).performClick();
            Intent launch = shadowOf(activity).getNextStartedActivity();
            assertEquals(instagram, launch.getComponent());
        }
    }

    @Test
    public void emptyLinkAsksForOneAndOfflineShowsInternetRequired() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, checkNetwork.isConnected returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int button : SCREEN_BUTTONS) {
            show(button);
            ShadowToast.reset();
            // The empty-link toast appears even while offline, so emptiness is checked before
            // connectivity.
            activity.findViewById(R.id.download).performClick();
            assertEquals("Please provide the link", ShadowToast.getTextOfLatestToast());

            ((EditText) activity.findViewById(R.id.inputInstaDwnload)).setText("https://www.instagram.com/p/ABC/");
            ShadowAlertDialog.reset();
            // Offline with a link filled in, the press shows an alert instead of a download
            // dialog.
            activity.findViewById(R.id.download).performClick();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Internet Required", shadowOf(alert).getTitle().toString());
            assertTrue(alert.isShowing());
            // Idling applies any pending fragment transaction, so the null check proves no dialog
            // was queued, not merely that one was not yet added.
            ShadowLooper.idleMainLooper();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        }
    }
}
