/*
 * Takes a link that is typed or pasted into the field. Once the link is non-empty and a network is
 * available, it opens DialogInstaVideoDownload with the link and the host's onDownloadSucess
 * callback. The host activity must implement onDownloadSucess, since onAttach casts the context to
 * it. A paste button either clears the field or fills it from the clipboard, and another button
 * launches the app with the hard-coded package or falls back to its store page. It inflates the
 * same layout as InstaProfileFragment, so that layout must hold every id that is bound or looked
 * up here.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility.checkNetwork;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility.onDownloadSucess;

public class InstaVideoFragment extends Fragment {

    /**
     * Assigned by ButterKnife.bind through InstaVideoFragment_ViewBinding; these fields are null
     * until onCreateView runs and again after unbind.
     */
    @BindView(R.id.inputInstaDwnload)
    AppCompatEditText inputInstaDwnload;
    @BindView(R.id.download)
    AppCompatButton btndownload;
    @BindView(R.id.btnPaste)
    AppCompatButton btnPaste;

    private String title;
    private int colorId;

    String downlink;
    AlertDialog.Builder builder;
    /**
     * Taken from the host in onAttach and handed unchanged to the download dialog.
     */
    onDownloadSucess ondownloadSucess;

    public InstaVideoFragment() {
    }

    /**
     * title and colorId exist only in fields; a fragment that the system recreates goes through
     * the empty constructor and keeps null and 0.
     */
    public InstaVideoFragment(String title, int colorId) {
        this.title = title;
        this.colorId = colorId;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not implement onDownloadSucess.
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

        // The adapter maps position 0 to "Image" and position 1 to "Video".
        String[] downloadtype = {"Image","Video"};
        ArrayAdapter<String> dattribute = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,downloadtype);
        dattribute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            try {
                // Read on every click, so the latest field content is always the one checked.
                downlink = inputInstaDwnload.getText().toString();
                // Only an exactly empty string is stopped here; whitespace such as " " still
                // reaches the network check and the dialog.
                if (downlink.isEmpty()) {
                    Toast.makeText(getContext(), "Please provide the link", Toast.LENGTH_SHORT).show();
                } else {
                    // With no connection only an alert is shown, which the user must close with
                    // its button, and no dialog is opened.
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
                        // With setCancelable(false) below, back presses and outside touches do not
                        // close the dialog.
                        DialogFragment downloadverify = DialogInstaVideoDownload.newInstance(downlink, ondownloadSucess);
                        downloadverify.setCancelable(false);
                        // Uses the activity's fragment manager with the tag "dialog", so the
                        // dialog is attached to the activity and not to this fragment.
                        downloadverify.show(InstaVideoFragment.this.getActivity().getSupportFragmentManager(), "dialog");
                    }
                }
            } catch (Exception e) {
            }
            }
        });

        // Clears the input if it has text, otherwise pastes the clipboard into it
        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With text present a tap clears it, and only a tap on an empty field pastes,
                    // so replacing existing text takes two taps.
                    if (inputInstaDwnload.getText().toString().length() != 0) {
                        inputInstaDwnload.getText().clear();
                    } else {
                        ClipboardManager cb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData cdata = cb.getPrimaryClip();
                        // A null clip leaves the field empty; an item without text makes toString
                        // throw, which the catch absorbs.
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
                    // Null when the package is not installed, in which case the store listing for
                    // that package is opened.
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If nothing can handle the market URI, startActivity throws and the catch
                        // absorbs it.
                        goToMarket.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                        startActivity(goToMarket);
                    }
                } catch (Exception ignored) {

                }
            }
        });
        return view;
    }

    /**
     * On a failed load it prints the stack trace and shows a toast. Returning false from both
     * callbacks leaves Glide to apply its own error handling or to set the image on the target.
     */
    private RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Please provide the correct link", Toast.LENGTH_SHORT).show();
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };

}
