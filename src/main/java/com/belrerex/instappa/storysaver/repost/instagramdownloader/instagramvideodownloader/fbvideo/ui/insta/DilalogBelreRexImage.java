/*
 * Shows a dialog that looks up the first image on the page returned for a posted link, previews it
 * and queues it for download. newInstance stores the link in the arguments and the callback in a
 * field, and onCreateView binds the views and starts an Insta task. doInBackground fills dlink and
 * imglink. onPostExecute then either shows the error view and logs a failure event, or loads the
 * preview and wires the download button. The download button queues the file, calls the callback,
 * logs success and dismisses. The bound views are shared by the task and the dialog, so
 * onDestroyView cancels the task before unbinding them.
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

import androidx.annotation.Nullable;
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
import org.jsoup.select.Elements;

public class DilalogBelreRexImage extends DialogFragment {
    /**
     * Download button: hidden on the error path and shown only when an image address was found.
     */
    @BindView(R.id.belrerex)
    AppCompatButton belrerex;
    @BindView(R.id.imgtxt)
    AppCompatTextView imgtxt;
    /**
     * Holds either the preview loaded by Glide or the error drawable.
     */
    @BindView(R.id.instaimg)
    AppCompatImageView instaimg;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Made visible in both onPostExecute branches.
     */
    @BindView(R.id.layoutImageData)
    LinearLayout layoutImageData;

    /**
     * Visible from onPreExecute until onPostExecute hides it.
     */
    @BindView(R.id.layoutProgress)
    LinearLayout layoutProgress;

    @BindView(R.id.instaClose)
    AppCompatButton instaClose;

    /**
     * Each dialog's own, set by newInstance; a dialog that the system recreates takes its host
     * activity in onAttach, as the screens do.
     */
    onDownloadSucess ondownloadSuces;

    /**
     * The link travels in the arguments bundle so it is read back in doInBackground; the callback
     * cannot go in the bundle and is kept in the field instead.
     */
    static DilalogBelreRexImage newInstance(String downlink, onDownloadSucess ondownloadSuces) {
        DilalogBelreRexImage f = new DilalogBelreRexImage();
        Bundle args = new Bundle();
        args.putString("downlink", downlink);
        f.setArguments(args);
        f.ondownloadSuces = ondownloadSuces;
        return f;
    }

    /**
     * Set in onCreate and used for the fail event in onPostExecute and the success event in the
     * click handler.
     */
    FirebaseAnalytics firebaseAnalytics;
    private Unbinder unbinder;
    /**
     * A new task is made for each view, and onDestroyView cancels the one that belongs to the
     * current view.
     */
    private Insta insta;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is used only when newInstance did not set a callback; the cast throws
        // ClassCastException if the activity does not implement onDownloadSucess.
        if (ondownloadSuces == null) {
            ondownloadSuces = (onDownloadSucess) context;
        }
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Theme 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_imagenotfound, container, false);
        // Binding must come before execute, because execute runs onPreExecute at once on this
        // thread and onPreExecute touches layoutProgress.
        unbinder = ButterKnife.bind(this, v);
        insta = new Insta();
        insta.execute();
        return v;
    }

    @Override
    public void onDestroyView() {
        // A fetch still running is cancelled, so onPostExecute never runs without the activity
        // and the views; a new view starts a new fetch.
        insta.cancel(true);
        // Unbinding sets every bound view field to null and throws if it is done twice, so it runs
        // after the cancel and only once per view.
        unbinder.unbind();
        super.onDestroyView();
    }

    private class Insta extends AsyncTask<Void, Void, Void> {
        /**
         * Written on the background thread and read in onPostExecute after doInBackground returns;
         * a null dlink marks a failed lookup.
         */
        String dlink, imglink;

        @Override
        protected void onPreExecute() {
            layoutProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Resolve the image address from the page returned for the given link
                Document doc = Jsoup.connect("https://www.dinsta.com/photos/")
                        .data("url", getArguments().getString("downlink"))
                        .post();
                Log.v("Hello", doc.title());
                // first() gives null when the page has no img, so the attr call below throws and
                // the catch leaves dlink null.
                Elements media = doc.select("img");
                Element img = media.first();
                // abs: resolves a relative src against the page's address; an empty src leaves
                // dlink null.
                dlink = img.attr("src").isEmpty() ? null : img.absUrl("src");
                // Matches dlink whenever src is non-empty; when src is empty it can be empty, but
                // that case takes the null branch, which never reads it.
                imglink = img.absUrl("src");
            } catch (Exception e) {
                // dlink stays null after a failure, so onPostExecute's null branch shows the
                // error screen.
                e.printStackTrace();
            }
            // Nothing is returned; the results reach onPostExecute through the two fields.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The label is set on both branches.
            imgtxt.setText("Image Preview");

            // Null when the try failed or the img has no src.
            if (dlink == null) {
                Bundle params = new Bundle();
                params.putString(FireBaseEventConstant.INSTAIMAGEDOWNLOADFAIL, FireBaseEventConstant.INSTAIMAGEDOWNLOADFAIL);
                firebaseAnalytics.logEvent(FireBaseEventConstant.INSTAIMAGEDOWNLOADFAIL, params);

                if (layoutProgress != null) {
                    layoutProgress.setVisibility(View.GONE);
                }
                layoutImageData.setVisibility(View.VISIBLE);

                imgtxt.setVisibility(View.VISIBLE);
                belrerex.setVisibility(View.GONE);
                instaimg.setVisibility(View.VISIBLE);
                instaClose.setVisibility(View.VISIBLE);


                // Error path: only the close button is offered, since the download button was
                // hidden above.
                instaimg.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.error));

                Toast.makeText(getActivity(), "Invalid Link", Toast.LENGTH_SHORT).show();

            } else {
                layoutImageData.setVisibility(View.VISIBLE);
                imgtxt.setVisibility(View.VISIBLE);
                belrerex.setVisibility(View.VISIBLE);
                instaimg.setVisibility(View.VISIBLE);
                // Glide tied to this fragment stops the load with the fragment's lifecycle; a
                // failed load shows the error drawable, and requestListener adds a toast.
                Glide.with(DilalogBelreRexImage.this)
                        .load(imglink)
                        .error(R.drawable.error)
                        .listener(requestListener)
                        .into(instaimg);

                belrerex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads dlink, which is non-null on this branch, so Uri.parse
                        // gets an address.
                        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri Download_Uri = Uri.parse(dlink);

                        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                        // Both branches create Pictures/VideoDownloader under external storage and
                        // set the same destination, insta.jpg in that folder.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/" + Environment.DIRECTORY_PICTURES + "/VideoDownloader";
                        File file = new File(path);
                        if (file.isDirectory()) {
                            file.mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/VideoDownloader/insta.jpg");
                        } else {
                            file.mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/VideoDownloader/insta.jpg");
                        }
                        Toast.makeText(getActivity(), "Download Started", Toast.LENGTH_SHORT).show();
                        // The system download service carries on with the request after the dialog
                        // is dismissed; the returned id is not kept.
                        downloadManager.enqueue(request);
                        // Told only once the request is queued.
                        ondownloadSuces.onSucess();

                        Bundle params = new Bundle();
                        params.putString(FireBaseEventConstant.INSTAIMAGEDOWNLOADSUCESS, FireBaseEventConstant.INSTAIMAGEDOWNLOADSUCESS);
                        firebaseAnalytics.logEvent(FireBaseEventConstant.INSTAIMAGEDOWNLOADSUCESS, params);

                        // Closing the dialog runs onDestroyView, which cancels the already
                        // finished task and unbinds the views.
                        dismiss();


                    }
                });
                // The progress layout is hidden only after the preview and button are set up.
                layoutProgress.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returning false from either method lets Glide go on with its default handling: it sets the
     * error drawable on failure and the loaded drawable on success.
     */
    private RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please provide the correct link", Toast.LENGTH_SHORT).show();


            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };


    /**
     * Bound through the view binding with a debouncing listener; the close button is made visible
     * only on the error path.
     */
    @OnClick(R.id.instaClose)
    public void onClickbtnClose() {

        dismiss();

    }
}
