/*
 * Plain stand-in for this project: the share action of the Umeng share SDK. open() does not show
 * the SDK's panel; it hands the content to the system share chooser and reports onStart and
 * onResult for SHARE_MEDIA.MORE to the callback.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareAction {

    private Activity activity;
    private String text;
    private String subject;
    private File file;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    /**
     * One ACTION_SEND carries one stream, so only the first image is shared.
     */
    public ShareAction withMedias(UMImage... images) {
        this.media = images[0];
        return this;
    }

    public ShareAction withFile(File file) {
        this.file = file;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    /**
     * The system chooser lists the apps itself, so the platform list is not used.
     */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        if (callback != null) {
            callback.onStart(SHARE_MEDIA.MORE);
        }
        String content = text;
        File stream = file;
        String type = file != null ? "*/*" : "text/plain";
        if (media instanceof UMImage && ((UMImage) media).getFile() != null) {
            stream = ((UMImage) media).getFile();
            type = "image/*";
        } else if (media != null) {
            content = join(join(content, media.getTitle()), media.getUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(stream));
        }
        activity.startActivity(Intent.createChooser(intent, "分享到"));
        if (callback != null) {
            callback.onResult(SHARE_MEDIA.MORE);
        }
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + "\n" + second;
    }
}
