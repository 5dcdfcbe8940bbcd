/*
 * Shows a dialog that posts a link to a remote page, scrapes a preview image and a video address
 * from the returned HTML, and lets the user queue that video with the system DownloadManager.
 * newInstance puts the link in the arguments and the callback in a field. onCreateView binds the
 * views and starts the background task, whose onPostExecute switches the layout to either an error
 * state or a preview with a download button. Pressing that button queues the file, reports success
 * through the callback, dismisses the dialog and logs an analytics event. onDestroyView cancels
 * the task and releases the bindings.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility.FireBaseEventConstant;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility.onDownloadSucess;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DialogInstaVideoDownload extends DialogFragment {
    @BindView(R.id.belrerex)
    AppCompatButton belrerex;
    @BindView(R.id.imgtxt)
    AppCompatTextView imgtxt;
    @BindView(R.id.instaimg)
    AppCompatImageView instaimg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.layoutImageData)
    LinearLayout layoutImageData;
    @BindView(R.id.layoutProgress)
    LinearLayout layoutProgress;
    @BindView(R.id.instaClose)
    AppCompatButton instaClose;

    /**
     * Each dialog's own, set through newInstance; a dialog that the system recreates takes its
     * host activity in onAttach, as the screens do.
     */
    onDownloadSucess ondownloadSuces;
    FirebaseAnalytics firebaseAnalytics;
    private Unbinder unbinder;
    private InstaVideo instaVideo;

    /**
     * The link goes in the arguments bundle under "downlink", which doInBackground reads back; the
     * callback is kept only in the field, because it is not put in the bundle.
     */
    static DialogInstaVideoDownload newInstance(String downloadLink, onDownloadSucess ondownloadSuces) {
        DialogInstaVideoDownload fragment = new DialogInstaVideoDownload();

        Bundle bundle = new Bundle();
        bundle.putString("downlink", downloadLink);
        fragment.setArguments(bundle);
        fragment.ondownloadSuces = ondownloadSuces;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A callback given by newInstance is kept; only when none was set is the host context
        // cast, which throws ClassCastException if the host does not implement onDownloadSucess.
        if (ondownloadSuces == null) {
            ondownloadSuces = (onDownloadSucess) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme id of 0 lets the default theme for the normal style apply.
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_dialog_imagenotfound, container, false);
        // Analytics must be ready before the task starts, because onPostExecute logs its events
        // through this field.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Binding fills the @BindView fields through the generated binding class and wires the
        // close button; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // A fresh task is made on each view creation, since an AsyncTask instance can be executed
        // only once.
        instaVideo = new InstaVideo();
        instaVideo.execute();



        return view;
    }

    @Override
    public void onDestroyView() {
        // A scrape still running is cancelled, so onPostExecute never runs without the activity
        // and the views; a new view starts a new scrape.
        instaVideo.cancel(true);
        // Unbinding sets the bound view fields to null and removes the close button's listener.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.instaClose)
    public void onClickbtnClose() {
        this.dismiss();
    }

    /**
     * Runs the scrape off the main thread, then updates the views on it; imglink and dlink carry
     * the results from doInBackground to onPostExecute.
     */
    private class InstaVideo extends AsyncTask<Void, Void, Void> {

        String imglink, dlink;


        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress layout is showing
            // while the network call runs.
            layoutProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Sends the link as the form field "url" and parses the HTML reply; any network or
                // parse failure goes to the catch below.
                Document doc = Jsoup.connect("https://www.10insta.net/#grid-gallery").data("url", getArguments().getString("downlink")).post();
                Log.v("Hello", doc.title());

                Element img, down;

                // Takes the first preview image and the first link inside the first card-text
                // paragraph; if either is absent, first() returns null and the next call on it
                // throws, which leads to the failure path.
                img = doc.select("img.card-img-top").first();
                down = doc.select("p.card-text").first().select("a").first();

                // abs: resolves a relative src against the page's address.
                imglink = img.absUrl("src");

                // The address is built by plain concatenation, so an href of "get?id=5" becomes
                // the site root followed by "get?id=5".
                dlink = "https://www.10insta.net/";
                dlink += down.attr("href");
            } catch (Exception e) {
                // dlink stays null after a failure, so onPostExecute's null branch shows the
                // error state.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            // Runs on the main thread after the lookup, whether it succeeded or failed.
            imgtxt.setText("Video Preview");

            // A null dlink means the scrape threw before dlink was assigned; imglink is not used
            // on this path.
            if (dlink == null) {
                if (layoutProgress != null) {
                    layoutProgress.setVisibility(View.GONE);
                }
                layoutImageData.setVisibility(View.VISIBLE);
                imgtxt.setVisibility(View.VISIBLE);
                belrerex.setVisibility(View.GONE);
                instaimg.setVisibility(View.VISIBLE);
                instaClose.setVisibility(View.VISIBLE);
                instaimg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.error));
                Toast.makeText(getActivity(), "Invalid Link", Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                bundle.putString(FireBaseEventConstant.INSTAVIDEODOWNLOADFAIL, FireBaseEventConstant.INSTAVIDEODOWNLOADFAIL);
                firebaseAnalytics.logEvent(FireBaseEventConstant.INSTAVIDEODOWNLOADFAIL, bundle);
            } else {


                layoutImageData.setVisibility(View.VISIBLE);
                imgtxt.setVisibility(View.VISIBLE);
                belrerex.setVisibility(View.VISIBLE);
                instaimg.setVisibility(View.VISIBLE);


                // Glide ties the load to this fragment's lifecycle; on a failed load error(...)
                // shows the error drawable and requestListener adds a toast.
                Glide.with(DialogInstaVideoDownload.this)
                        .load(imglink)
                        .error(R.drawable.error)
                        .listener(requestListener)
                        .into(instaimg);


                // The click handler reads this task's dlink, so the file queued is the one scraped
                // for this dialog.
                belrerex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadManager mgr = (DownloadManager) getContext().getSystemService(
                                Context.DOWNLOAD_SERVICE);
                        Uri downloadUri = Uri.parse(dlink);
                        DownloadManager.Request request = new DownloadManager.Request(
                                downloadUri);

                        // The notification stays shown after the download ends.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Each branch makes the folder under the public Pictures directory and
                        // points the download at the same file, insta.mp4, inside it.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/" + Environment.DIRECTORY_PICTURES + "/VideoDownloader";

                        File dir = new File(path);

                        if (dir.isDirectory()) {
                            dir.mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/VideoDownloader" + "/insta.mp4");

                        } else {
                            dir.mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/VideoDownloader" + "/insta.mp4");
                        }


                        Toast.makeText(getContext(), "Download Started", Toast.LENGTH_SHORT).show();

                        // The system service runs the download on its own, so dismissing the
                        // dialog afterwards does not stop it.
                        mgr.enqueue(request);
                        // Told only once the request is queued.
                        ondownloadSuces.onSucess();
                        DialogInstaVideoDownload.this.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString(FireBaseEventConstant.INSTAVideoDOWNLOADSUCESS, FireBaseEventConstant.INSTAVideoDOWNLOADSUCESS);
                        firebaseAnalytics.logEvent(FireBaseEventConstant.INSTAVideoDOWNLOADSUCESS, bundle);

                    }
                });

                // The progress layout is hidden only after the preview views and the click handler
                // are in place.
                layoutProgress.setVisibility(View.GONE);

            }

        }


    }

    /**
     * Both methods return false, so Glide keeps its own handling: a failed load still shows the
     * request's error drawable, and a loaded image is set on the view.
     */
    private RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please provide the correct link", Toast.LENGTH_SHORT).show();

            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };

}
