package com.up.ads.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.ads.tool.Helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The event log of a debug screen: each message on a line of its own, after its time. Messages
 * added before the view exists show once it does.
 */
public class UPLogMessageDebugFragment extends Fragment {
    /**
     * Holds the whole log across view re-creation. It is never trimmed.
     */
    private final StringBuilder log = new StringBuilder();
    private TextView text;

    public static UPLogMessageDebugFragment newInstance() {
        return new UPLogMessageDebugFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(Helper.getResId(context, "layout", "ad_fragment_debug_log"), container, false);
        text = view.findViewById(Helper.getResId(context, "id", "ad_log_text"));
        text.setText(log);
        return view;
    }

    public void addMessage(String message) {
        // The time is taken when the message is added, not when it is drawn, e.g. "12:03:09 net
        // onAdClosed". Locale.US keeps the digits ASCII.
        final String line = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()) + " " + message + "\n";
        // The builder and the view are only touched on the main thread.
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                log.append(line);
                // Before the view exists the line is only stored; onCreateView shows it.
                if (text != null) {
                    text.setText(log);
                }
            }
        });
    }
}
