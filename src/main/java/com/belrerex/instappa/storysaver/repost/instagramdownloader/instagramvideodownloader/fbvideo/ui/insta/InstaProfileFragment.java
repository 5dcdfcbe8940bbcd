/*
 * Takes a link or user id that is typed or pasted into the field. Once the text is non-empty and a
 * network is available, it opens DialogInstaDpDownload with that text and the host's
 * onDownloadSucess callback. The host activity must implement onDownloadSucess, because onAttach
 * casts the context to it before any click can pass it on. A paste button either clears the field
 * or fills it from the clipboard, and another button launches the app with the hard-coded package
 * or opens its store page. The inner Insta task posts downlink to a remote page, previews the
 * first image it finds with Glide and lets belrerex queue that image with DownloadManager; it
 * shares downlink and progressDialog with the fragment.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility.checkNetwork;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility.onDownloadSucess;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class InstaProfileFragment extends Fragment {

    /**
     * The views below are assigned by ButterKnife.bind in onCreateView through
     * InstaProfileFragment_ViewBinding, so they are null before that call and again after the
     * binding is unbound.
     */
    @BindView(R.id.inputInstaDwnload)
    AppCompatEditText inputInstaDwnload;
    @BindView(R.id.imgtxt)
    AppCompatTextView imgtxt;
    @BindView(R.id.instaimg)
    AppCompatImageView instaimg;
    @BindView(R.id.belrerex)
    AppCompatButton belrerex;
    @BindView(R.id.dtypespinner)
    AppCompatSpinner dtypespinner;
    @BindView(R.id.download)
    AppCompatButton btndownload;
    private String title;
    private int colorId;

    /**
     * Holds the text captured on each download click; the Insta task posts this same field, so it
     * sees whatever was read last.
     */
    String downlink;
    AlertDialog.Builder builder;
    /**
     * Created in onCreateView and shown by Insta.onPreExecute; while it is up, the user cannot
     * cancel it.
     */
    ProgressDialog progressDialog;
    /**
     * Set in onAttach and only handed on to the download dialog, which receives this same
     * reference.
     */
    onDownloadSucess ondownloadSucess;

    public InstaProfileFragment() {
    }

    /**
     * These values live only in fields; when the system recreates the fragment it calls the empty
     * constructor, so title and colorId then keep their defaults, null and 0.
     */
    public InstaProfileFragment(String title, int colorId) {
        this.title = title;
        this.colorId = colorId;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the hosting activity does not implement
        // onDownloadSucess, which is earlier than any click would need it.
        ondownloadSucess = (onDownloadSucess) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insta_image_download, container, false);
        ButterKnife.bind(this, view);
        imgtxt.setTextColor(getResources().getColor(R.color.primary_text));
        dtypespinner = view.findViewById(R.id.dtypespinner);
        // The adapter maps position 0 to "Image" and position 1 to "Video".
        String[] downloadtype = {"Image", "Video"};
        ArrayAdapter<String> dattribute = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, downloadtype);
        dattribute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dtypespinner.setAdapter(dattribute);

        btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Read fresh on every click, so edits made after an earlier attempt are used.
                    downlink = inputInstaDwnload.getText().toString();
                    // Only an exactly empty string is rejected; a single space passes this test
                    // and goes on to the network check and the dialog.
                    if (downlink.isEmpty()) {
                        Toast.makeText(getContext(), "Please provide the link", Toast.LENGTH_SHORT).show();
                    } else {
                        // Without a connection the user gets a non-cancelable alert whose only
                        // button dismisses it, and no dialog or request is started.
                        if (!checkNetwork.isConnected(getContext())) {
                            builder = new AlertDialog.Builder(getContext());
                            builder.setMessage("Please Connect to the Internet")
                                    .setCancelable(false)
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setTitle("Internet Required");
                            alertDialog.show();
                        } else {
                            // The dialog gets the raw text and the host callback;
                            // setCancelable(false) stops back presses and outside touches from
                            // closing it, so it closes only through its own controls.
                            DialogFragment downloadverify = DialogInstaDpDownload.newInstance(downlink, ondownloadSucess);
                            downloadverify.setCancelable(false);
                            // Shown through the activity's fragment manager under the tag
                            // "dialog", not through this fragment's child manager, so the dialog
                            // belongs to the activity.
                            downloadverify.show(InstaProfileFragment.this.getActivity().getSupportFragmentManager(), "dialog");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // A new ProgressDialog is made for each created view and tied to the current activity.
        progressDialog = new ProgressDialog(getActivity());

        // Clears the input if it has text, otherwise pastes the clipboard into it
        Button btnPaste = view.findViewById(R.id.btnPaste);
        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Works as a toggle: with "abc" in the field one tap clears it, and a second
                    // tap on the now empty field pastes the clipboard.
                    if (inputInstaDwnload.getText().toString().length() != 0) {
                        inputInstaDwnload.getText().clear();
                    } else {
                        ClipboardManager cb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData cdata = cb.getPrimaryClip();
                        // With no clip nothing happens; only the first item is used, and an item
                        // without text makes toString throw, which the catch absorbs so the field
                        // stays empty.
                        if (cdata != null) {
                            String pasteData = cdata.getItemAt(0).getText().toString();
                            inputInstaDwnload.setText(pasteData);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        });

        // Open insta
        Button openInstagram = view.findViewById(R.id.open_tiktok);
        openInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String packageName = "com.instagram.android";
                    // Returns null when no app with this package is installed, which sends the
                    // user to the store listing instead.
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The market scheme opens the package's store page; if no app handles it,
                        // startActivity throws and the catch absorbs it.
                        goToMarket.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                        startActivity(goToMarket);
                    }
                } catch (Exception ignored) {

                }
            }
        });
        return view;
    }

    // Looks up the profile picture link for the entered user id and shows a preview
    private class Insta extends AsyncTask<Void, Void, Void> {

        /**
         * Both fields hold the same src value; onPostExecute treats a dlink that is still null as
         * a failed lookup.
         */
        String dlink;
        String imglink;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is showing before the
            // network call starts.
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String url = "https://instadpsave.com/instadp";
                // Sends downlink as the form field userid in a POST and parses the reply into a
                // Document; the call has to stay in doInBackground because Android forbids network
                // access on the main thread.
                Document doc = Jsoup.connect(url).data("userid", downlink).post();
                Log.v("Hello", doc.title());
                // Takes the first img element in the reply; if there is none, first() returns null
                // and the attr call throws, which leaves dlink null so onPostExecute hides the
                // preview.
                Element profiledp = doc.select("img").first();
                dlink = profiledp.attr("src");
                imglink = profiledp.attr("src");
                Log.d("ProfileLink", dlink);
            } catch (Exception ignored) {
                Toast.makeText(getContext(), "Invalid Link", Toast.LENGTH_SHORT).show();
            }
            // The results travel through dlink and imglink, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            imgtxt.setText("Image Preview");
            // A null link hides the label, the save button and the image, so no stale preview
            // stays on screen.
            if (dlink == null) {
                imgtxt.setVisibility(View.GONE);
                belrerex.setVisibility(View.GONE);
                instaimg.setVisibility(View.GONE);
            } else {
                imgtxt.setVisibility(View.VISIBLE);
                belrerex.setVisibility(View.VISIBLE);
                instaimg.setVisibility(View.VISIBLE);
                // Loads the found src into instaimg, shows R.drawable.error if that load fails,
                // and routes load events to requestListener.
                Glide.with(getActivity())
                        .load(imglink)
                        .error(R.drawable.error)
                        .listener(requestListener)
                        .into(instaimg);
                // Replaces any earlier listener, so the button always saves the link from the most
                // recent successful lookup.
                belrerex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager dManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri dwnld_uri = Uri.parse(dlink);
                        DownloadManager.Request request = new DownloadManager.Request(dwnld_uri);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        // Builds a path of the form <external storage
                        // root>/Pictures/VideoDownloader, the same folder the request below
                        // targets.
                        String dest = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/VideoDownloader";
                        File file = new File(dest);

                        // Both branches call mkdirs, which does nothing when the folder already
                        // exists, and point the request at VideoDownloader/insta.jpg under the
                        // public Pictures directory, so every saved picture is requested under
                        // that file name.
                        if (file.isDirectory()) {
                            file.mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/" + "VideoDownloader" + "/insta.jpg");
                        } else {
                            file.mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/" + "VideoDownloader" + "/insta.jpg");
                        }
                        Toast.makeText(getContext(), "Download Started", Toast.LENGTH_SHORT).show();
                        // The system download service takes over from here; its notification stays
                        // visible while the file downloads and after it completes.
                        dManager.enqueue(request);
                    }
                });
                progressDialog.dismiss();
            }
        }
    }

    /**
     * On a failed load it shows a toast and hides the label and the save button, while instaimg
     * stays visible to show the error drawable. Returning false from both callbacks lets Glide
     * itself put the error drawable or the loaded image on the target.
     */
    private RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Please provide the correct link", Toast.LENGTH_SHORT).show();
            imgtxt.setVisibility(View.GONE);
            belrerex.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };
}
