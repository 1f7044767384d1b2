/*
 * Fragment that shows the whole text of an asset file. onCreateView inflates the layout and starts
 * a background thread. That thread reads the asset into content and then posts setText onto the UI
 * thread.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.loveletterqrcode.R;
import com.landalia.plugincommonbase.utils.FileUtil;

/**
 * The personal-signature tab: shows the lines of the asset personalSignature.txt.
 */
public class LoveChatPersonalSignatureFragment extends Fragment {
    private static final String SIGNATURE_FILE = "personalSignature.txt";

    private Activity activity;
    private TextView txtContent;
    /**
     * Starts empty and is written by the reader thread before the UI runnable reads it.
     */
    private String content = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_love_chat_personal_signature, container, false);
        // Stored before the thread starts, so both runnables use this activity for the asset read
        // and for runOnUiThread.
        activity = getActivity();
        txtContent = (TextView) view.findViewById(R.id.txt_content);

        // The asset is read off the main thread, and the text is set back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed read returns "", so the view is left blank rather than an error being
                // raised.
                content = FileUtil.readAssetsTxt(activity, SIGNATURE_FILE);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtContent.setText(content);
                    }
                });
            }
        }).start();
        return view;
    }
}
