/*
 * Each of the three buttons gets a listener from showOnClick that calls show, and show puts a new
 * instance of the bound screen class into R.id.container through a replace transaction, so only
 * one screen sits there at a time. The activity itself keeps no state of its own. onSucess only
 * writes an info line to the log, and the tests count that line.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta.InstaImageDownload;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta.InstaProfileFragment;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta.InstaVideoFragment;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility.onDownloadSucess;

/**
 * Launcher: shows the photo, video and profile picture screens in one container, switched by three
 * buttons. The screens cast this activity to onDownloadSucess.
 */
public class MainActivity extends AppCompatActivity implements onDownloadSucess {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPhoto).setOnClickListener(showOnClick(InstaImageDownload.class));
        findViewById(R.id.btnVideo).setOnClickListener(showOnClick(InstaVideoFragment.class));
        findViewById(R.id.btnProfile).setOnClickListener(showOnClick(InstaProfileFragment.class));
        // After a recreation the fragment manager restores the last shown screen by itself, so the
        // photo screen is forced in only on a fresh start.
        if (savedInstanceState == null) {
            show(InstaImageDownload.class);
        }
    }

    /**
     * The listener holds a class rather than an instance, so each press makes a new fragment of
     * that type.
     */
    private View.OnClickListener showOnClick(final Class<? extends Fragment> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(screen);
            }
        };
    }

    private void show(Class<? extends Fragment> screen) {
        // replace first removes whatever screen is in the container, so pressing the current
        // screen's button swaps in a new instance. commit is asynchronous, which is why the tests
        // idle the main looper before they read the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen, null).commit();
    }

    @Override
    public void onSucess() {
        // DownloadJobsTest counts this exact tag and text, so changing either one breaks its
        // checks.
        Log.i("MainActivity", "Download started");
    }
}
