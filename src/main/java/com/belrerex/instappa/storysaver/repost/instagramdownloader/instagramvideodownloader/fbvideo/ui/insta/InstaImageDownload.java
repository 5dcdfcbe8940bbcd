/*
 * Screen where the user enters a link and opens the image dialog for it. The download button
 * rejects an empty field and, when offline, shows an alert instead of the dialog. Otherwise it
 * passes the link and the host's onDownloadSucess callback to DilalogBelreRexImage. A paste button
 * toggles between pasting the clipboard and clearing the field, and a third button opens an app by
 * package name or its store page.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility.checkNetwork;
import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.utility.onDownloadSucess;

public class InstaImageDownload extends Fragment {


    @BindView(R.id.inputInstaDwnload)
    AppCompatEditText inputInstaDwnload;
    @BindView(R.id.btnPaste)
    AppCompatButton btnPaste;
    @BindView(R.id.download)
    AppCompatButton btndownload;
    /**
     * Taken from the host activity in onAttach; the cast throws ClassCastException if the host
     * does not implement onDownloadSucess.
     */
    onDownloadSucess ondownloadSucess;
    /**
     * Read from the field at each download click.
     */
    String downlink;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        ondownloadSucess = (onDownloadSucess) context;
    }
    /**
     * Rebuilt on each offline click.
     */
    AlertDialog.Builder builder;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_insta_image_download, container, false);
        ButterKnife.bind(this, v);


        btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downlink = inputInstaDwnload.getText().toString();

                // Only an empty field is rejected; any other text goes to the dialog, which shows
                // "Invalid Link" when no image is found.
                if (downlink.isEmpty()) {
                    Toast.makeText(getContext(), "Please provide the link", Toast.LENGTH_SHORT).show();
                } else {
                    if (!checkNetwork.isConnected(getActivity())) {
                        // The alert cannot be cancelled, so only its Okay button closes it.
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Please Connect to the Internet").setCancelable(false).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.setTitle("Internet Required");
                        alertDialog.show();
                    } else {
                        // Passing this fragment's callback means the dialog reports to the same
                        // host activity.
                        DialogFragment frag = DilalogBelreRexImage.newInstance(downlink, ondownloadSucess);
                        // With cancelling off, back and outside touches do not close the dialog;
                        // only its close or download button does.
                        frag.setCancelable(false);
                        frag.show(getActivity().getSupportFragmentManager(), "dialog");
                    }

                }
            }


        });

        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Toggle: an empty field gets the first clip item's text, and any other text
                    // is cleared. For example, a click on "abc" clears it, and the next click
                    // pastes.
                    int inputLength = inputInstaDwnload.getText().toString().length();
                    if (inputLength == 0) {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = clipboard.getPrimaryClip();
                        if (clip != null) {
                            // getText gives null for a clip item without text; the
                            // NullPointerException goes to the empty catch and the field stays
                            // unchanged.
                            String text = clip.getItemAt(0).getText().toString();
                            inputInstaDwnload.setText(text);
                        }
                    } else {
                        inputInstaDwnload.getText().clear();

                    }


                } catch (Exception e) {

                }

            }
        });

        // Opens the app with the given package if a launch intent exists, otherwise its store page
        // through a market: address.
        Button openInstagram = v.findViewById(R.id.open_tiktok);
        openInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String packageName = "com.instagram.android";
                    Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    if (i != null) {
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        //your code to goto market and download that app.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                        // If no app handles market: addresses, startActivity throws, and the empty
                        // catch makes the click do nothing.
                        startActivity(intent);
                    }
                } catch (Exception error) {
                }
            }
        });


        return v;
    }
}
