package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

// Stand-in for Umeng share (not served on Maven Central): only the members this app calls.
// No share cloud here: open() shows a dialog listing the platforms; picking one hands the link
// to the system share sheet (Intent.ACTION_SEND) and reports onStart, then onResult (or onError
// when nothing can take it); dismissing the dialog reports onCancel(null).
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private SHARE_MEDIA platform;
    private UMWeb web;
    private String title;
    private String text;
    private String url;
    private UMShareListener listener;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shares to the platform set with setPlatform. */
    public void share() {
        shareTo(platform);
    }

    public void open() {
        close();
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        board = new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        board = null;
                        shareTo(displayList[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        board = null;
                        if (listener != null) listener.onCancel(null);
                    }
                })
                .create();
        board.show();
    }

    public void close() {
        if (board != null) {
            board.dismiss();
            board = null;
        }
    }

    private void shareTo(SHARE_MEDIA p) {
        if (listener != null) listener.onStart(p);
        String subject = web != null ? web.getTitle() : title;
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{subject, web != null ? web.getDescription() : text, web != null ? web.toUrl() : url}) {
            if (part == null || part.length() == 0) continue;
            if (body.length() > 0) body.append('\n');
            body.append(part);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (subject != null) send.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(Intent.createChooser(send, p.getShowWord()));
            if (listener != null) listener.onResult(p);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(p, e);
        }
    }
}
