/*
 * Shows a dialog that posts a given id to a remote page in the background, takes the first image
 * address from the returned HTML, previews that image and, on a button press, queues it with the
 * system download manager. newInstance stores the id in the arguments and the callback in a field.
 * onCreateView binds the views and then starts the Insta task: onPreExecute shows the progress
 * layout, doInBackground fills dlink and imglink, and onPostExecute switches the layouts to a
 * preview or an error state. The download button gets its listener only in the preview branch; in
 * the error state it is hidden. onDestroyView cancels the task before unbinding the views that
 * onPostExecute uses.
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
import org.jsoup.select.Elements;

public class DialogInstaDpDownload extends DialogFragment {
    /**
     * These view fields are filled by the binding in onCreateView and set to null by unbind in
     * onDestroyView, so they are usable only while the view exists.
     */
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
    FirebaseAnalytics firebaseAnalytics;
    private Unbinder unbinder;
    /**
     * A new task is made for each view, because an AsyncTask can be executed only once.
     */
    private Insta insta;
   /**
    * Each dialog's own, set by newInstance; it is not kept in the arguments, so a dialog that the
    * system recreates takes its host activity in onAttach, as the screens do.
    */
   onDownloadSucess ondownloadSuces;
    /**
     * The id goes into the arguments, so it survives a recreated dialog and doInBackground reads
     * it from there; a null callback here falls back to the host activity in onAttach.
     */
    static DialogInstaDpDownload newInstance(String downlink, onDownloadSucess ondownloadSuces) {
        DialogInstaDpDownload f = new DialogInstaDpDownload();
        f.ondownloadSuces = ondownloadSuces;
        Bundle args = new Bundle();
        args.putString("downlink", downlink);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A callback given to newInstance is kept; only when none was given must the context
        // implement onDownloadSucess, otherwise the cast throws ClassCastException.
        if (ondownloadSuces == null) {
            ondownloadSuces = (onDownloadSucess) context;
        }
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme for this style.
        setStyle(DialogFragment.STYLE_NORMAL, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_imagenotfound, container, false);
        // Must come before the task starts, because onPostExecute logs through firebaseAnalytics.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // Binding must come before execute, because execute runs onPreExecute at once on the main
        // thread, and onPreExecute touches layoutProgress.
        unbinder = ButterKnife.bind(this, view);
        insta = new Insta();
        insta.execute();
        return view;
    }

    @Override
    public void onDestroyView() {
        // A request still running is cancelled, so onPostExecute never runs without the activity
        // and the views; a new view starts a new request.
        insta.cancel(true);
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Both callbacks return false, so Glide goes on with its own handling: on failure it shows the
     * error drawable set in onPostExecute, on success it puts the image into the view.
     */
    private RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please provide the correct link", Toast.LENGTH_SHORT).show();
            return false;        }

        @Override
        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
            return false;        }
    };

    @OnClick(R.id.instaClose)
    public void onClickbtnClose(){
        // Closes the dialog, which leads to onDestroyView and cancels a task still running.
        dismiss();
    }
    /**
     * All three type slots are Void; the results travel in the dlink and imglink fields, which
     * doInBackground writes and onPostExecute reads after the background step ends.
     */
    private class Insta extends AsyncTask<Void, Void, Void> {
        String dlink;
        String imglink;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background request, so the progress layout is
            // visible while the page loads.
            layoutProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Any failure here, including a page with no img element (first() returns null),
                // lands in the catch with dlink still null; an img without src also leaves it null.
                Document doc = Jsoup.connect("https://instadpsave.com/instadp").data("userid", getArguments().getString("downlink")).post();
                Log.v("Hello", doc.title());
                // select returns the img elements in document order, so first() is the earliest
                // one on the page.
                Elements media = doc.select("img");
                Element img = media.first();
                // abs: resolves a relative src against the page's address.
                dlink = img.attr("src").isEmpty() ? null : img.absUrl("src");
                // Unlike dlink, this holds an empty string when src is missing, but it is read
                // only in the branch where dlink is not null.
                imglink = img.absUrl("src");
                Log.d("ProfileLink", dlink);
            }
            catch (Exception e){
                // dlink stays null, so onPostExecute's null branch sets up the error UI once.
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Set on both paths, before either the preview or the error image is shown.
            imgtxt.setText("Image Preview");
            // A null dlink means the request or parsing failed, or the img has no src.
            if (dlink == null) {

                Bundle params = new Bundle();
                params.putString(FireBaseEventConstant.INSTAPROFILEDOWNLOADFAIL, FireBaseEventConstant.INSTAPROFILEDOWNLOADFAIL);
                firebaseAnalytics.logEvent(FireBaseEventConstant.INSTAPROFILEDOWNLOADFAIL, params);
                if (layoutProgress != null) {
                    layoutProgress.setVisibility(View.GONE);
                }
                layoutImageData.setVisibility(View.VISIBLE);
                imgtxt.setVisibility(View.VISIBLE);
                belrerex.setVisibility(View.GONE);
                instaClose.setVisibility(View.VISIBLE);
                instaimg.setVisibility(View.VISIBLE);
                // The error state shows the same drawable that Glide's error() uses in the other
                // branch.
                instaimg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.error));


                Toast.makeText(getActivity(), "Invalid Link", Toast.LENGTH_SHORT).show();
            } else {
                layoutImageData.setVisibility(View.VISIBLE);
                imgtxt.setVisibility(View.VISIBLE);
                belrerex.setVisibility(View.VISIBLE);
                instaimg.setVisibility(View.VISIBLE);
                instaClose.setVisibility(View.VISIBLE);

                // Loading through the fragment ties the request to this fragment's lifecycle.
                Glide.with(DialogInstaDpDownload.this).load(imglink).error(R.drawable.error).listener(requestListener).into(instaimg);

                // The listener reads dlink when clicked; by then the background step has finished,
                // so a click uses the address this task found.
                belrerex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);

                        // The address comes from absUrl, so it is absolute when the page gave a
                        // resolvable src.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(dlink));


                        // Shows a notification while the transfer runs and keeps it after it
                        // completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // The path is the external storage root followed by
                        // "/Pictures/VideoDownloader".
                        String rootDir = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/VideoDownloader";
                        File rootFile = new File(rootDir);
                        if (rootFile.isDirectory()) {
                            rootFile.mkdirs();
                            // Every download asks for the same name, insta.jpg, under the public
                            // Pictures directory.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/VideoDownloader/insta.jpg");
                        } else {
                            rootFile.mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/VideoDownloader/insta.jpg");
                        }
                        Toast.makeText(getContext(), "Download Started", Toast.LENGTH_SHORT).show();
                        // enqueue hands the transfer to the system service, which carries on with
                        // it after this dialog is dismissed.
                        dm.enqueue(request);
                        // Told only once the request is queued.
                        ondownloadSuces.onSucess();
                        Bundle params = new Bundle();
                        params.putString(FireBaseEventConstant.INSTAPROFILEDOWNLOADSUCESS, FireBaseEventConstant.INSTAPROFILEDOWNLOADSUCESS);
                        firebaseAnalytics.logEvent(FireBaseEventConstant.INSTAPROFILEDOWNLOADSUCESS, params);

                        dismiss();
                    }
                });
                // The progress layout is hidden only after the preview and button are set up.
                layoutProgress.setVisibility(View.GONE);
            }

        }
    }


}
