/*
 * Starts share flows in two ways. Most methods wrap content in a media object from the imported
 * social-share library, attach a preview, choose which targets the panel lists, and open it with
 * ShareAction. shareBigImageFilePath and shareTextBySystem instead build a plain ACTION_SEND
 * intent and pass it to the system chooser. The library methods hand the caller's UMShareListener
 * to setCallback, so results reach the caller through it; the intent-based methods report nothing
 * back. Each method takes the Activity that the panel or chooser is opened from.
 */
package com.landalia.pluginshare.shareutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareUtils {
    /**
     * 分享纯文本
     */
    public static void shareText(Activity activity, String content, UMShareListener mShareListener) {
        // Only text is attached; the listed constants decide which targets the panel offers, in
        // this order.
        new ShareAction(activity).withText(content).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.MORE).setCallback(mShareListener).open();
    }

    /**
     * 含有本地大图的图片本地分享
     * <p>
     * Android 7.0 及以上把大图的路径转换为 FileProvider 的 URI，使用 support_library 的 v4 的 FileProvider.getUriForFile()。
     * <p>
     * 参数1，mActivity   传入正确的
     * 参数2，本地图片路径
     * 参数3，授权字符串。
     */
    public static void shareBigImageFilePath(final Activity activity, String imaPath, String authorities) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //授权
            //分享
            Uri uri = FileProvider.getUriForFile(activity, authorities, new File(imaPath));

            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.setType("image/*");  //设置分享内容的类型

            // Lets the receiving app read the content URI; without this grant it cannot open the
            // image.
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //添加分享内容
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            share_intent = Intent.createChooser(share_intent, activity.getTitle());  //创建分享内容
            activity.startActivity(share_intent);

        } else {
            // Below API 24 an empty or null path ends the call without opening anything.
            if (TextUtils.isEmpty(imaPath)) {
                return;
            }
            File file = new File(imaPath);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为

            // A missing path or a directory is skipped silently, with no chooser and no error.
            if (file.exists() && file.isFile()) {
                shareIntent.setType("image/*");//分享文件
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                activity.startActivity(Intent.createChooser(shareIntent, activity.getTitle()));
            }
        }
    }

    /**
     * 分享单张图片
     */
    public static void shareImageFilePath(Activity activity, File imageFile, File thumbFile, UMShareListener mShareListener) {
        // imageFile is the content that is sent, and thumbFile supplies only its preview.
        UMImage image = new UMImage(activity, imageFile);
        //本地文件
        image.setThumb(new UMImage(activity, thumbFile));
        // Unlike the other image methods, this panel also lists SINA.
        new ShareAction(activity).withMedia(image).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.MORE).setCallback(mShareListener).open();
    }

    /**
     * 分享单张图片,本地图片
     */
    public static void shareImageLocal(Activity activity, int imageId, int thumbId, UMShareListener mShareListener) {
        // Both arguments are resource ids rather than files or URLs, so the image comes from the
        // app's own resources.
        UMImage image = new UMImage(activity, imageId);//本地文件
        image.setThumb(new UMImage(activity, thumbId));
        new ShareAction(activity).withMedia(image).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.MORE).setCallback(mShareListener).open();
    }

    /**
     * 分享单张图片,网络
     */
    public static void shareImageNet(Activity activity, String imageUrl, int thumbId, UMShareListener mShareListener) {
        // The shared image is given as a URL string; the overload below differs only in where the
        // preview comes from.
        UMImage image = new UMImage(activity, imageUrl);
        // The thumbnail is the given local resource.
        image.setThumb(new UMImage(activity, thumbId));
        new ShareAction(activity).withMedia(image).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.MORE).setCallback(mShareListener).open();
    }

    /**
     * 分享单张图片,网络
     */
    public static void shareImageNet(Activity activity, String imageUrl, UMShareListener mShareListener) {
        // The same URL serves as both image and preview, so no resource id is needed.
        UMImage image = new UMImage(activity, imageUrl);
        image.setThumb(new UMImage(activity, imageUrl));
        new ShareAction(activity).withMedia(image).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.MORE).setCallback(mShareListener).open();
    }

    /**
     * 分享多张图片
     */
    public static void shareMulImage(Activity activity, int imageId, int imageResId, String content, UMShareListener mShareListener) {
        // Two images are sent along with the text. The first is imageId with imageResId as its
        // preview, and the second uses imageResId as both content and preview.
        UMImage image = new UMImage(activity, imageId);
        image.setThumb(new UMImage(activity, imageResId));
        UMImage image2 = new UMImage(activity, imageResId);
        image2.setThumb(new UMImage(activity, imageResId));
        new ShareAction(activity).withText(content).withMedias(image, image2).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.MORE).setCallback(mShareListener).open();
    }


    /**
     * 分享图片和文字
     */
    public static void shareTextAndImage(Activity activity, int imageId, int imageResId, String content, UMShareListener mShareListener) {
        // One image goes with the text; imageResId supplies only the preview.
        UMImage image = new UMImage(activity, imageId);
        image.setThumb(new UMImage(activity, imageResId));
        new ShareAction(activity).withText(content).withMedia(image).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.MORE).setCallback(mShareListener).open();
    }

    /**
     * 音乐分享
     */
    public static void shareMusic(Activity activity, String musicUrl, String musicTitle, int musicResId, String musicDes, String musicTargetUrl, UMShareListener mShareListener) {

        // musicUrl becomes the media itself, and the title, preview resource, description and
        // target URL are set on that object.
        UMusic music = new UMusic(musicUrl);
        //音乐名称
        music.setTitle(musicTitle);
        //音乐缩略图
        music.setThumb(new UMImage(activity, musicResId));
        //音乐描述
        music.setDescription(musicDes);
        //音乐链接
        music.setmTargetUrl(musicTargetUrl);
        new ShareAction(activity)
                .withMedia(music)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE)
                .setCallback(mShareListener).open();
    }

    /**
     * 分享link 链接
     */
    public static void shareUrl(Activity activity, String urlLink, String linkTitle, int linkResId, String linkDes, UMShareListener mShareListener) {

        // The link is sent as a web media object built from urlLink, with title, preview resource
        // and description attached; SINA is listed here as well.
        UMWeb web = new UMWeb(urlLink);
        //标题
        web.setTitle(linkTitle);
        //缩略图
        web.setThumb(new UMImage(activity, linkResId));
        //描述
        web.setDescription(linkDes);
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.MORE)
                .setCallback(mShareListener).open();
    }

    /**
     * 分享视频
     */
    public static void shareVideo(Activity activity, String ivdeoUrl, int videoResId, String videoTitle, String videoDes, UMShareListener mShareListener) {

        // The video is passed by URL and given a preview resource, title and description before
        // the panel opens.
        UMVideo video = new UMVideo(ivdeoUrl);
        //视频的缩略图
        video.setThumb(new UMImage(activity, videoResId));
        //视频的标题
        video.setTitle(videoTitle);
        //视频的描述
        video.setDescription(videoDes);
        new ShareAction(activity)
                .withMedia(video)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE)
                .setCallback(mShareListener).open();
    }

    /**
     * 小程序分享
     */
    public static void shareMINApp(Activity activity, String ivdeoUrl, int videoResId, String videoTitle, String videoDes, String path, String userName, UMShareListener mShareListener) {

        // The URL argument named ivdeoUrl goes to UMMin's constructor, while path and userName are
        // set through the setters below.
        UMMin umMin = new UMMin(ivdeoUrl);
        umMin.setThumb(new UMImage(activity, videoResId));
        umMin.setTitle(videoTitle);
        umMin.setDescription(videoDes);
        umMin.setPath(path);//设置小程序启动页面路径
        umMin.setUserName(userName);//设置小程序原始id
        // Only three targets are listed here, all WEIXIN constants, and MORE is absent.
        new ShareAction(activity)
                .withMedia(umMin)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .setCallback(mShareListener).open();
    }

    /**
     * Emoji表情包分享
     */
    public static void shareEmoji(Activity activity, String emojiUrl, int emojiId, UMShareListener mShareListener) {

        // The emoji comes from emojiUrl, with a resource id as its preview.
        UMEmoji emoji = new UMEmoji(activity, emojiUrl);
        emoji.setThumb(new UMImage(activity, emojiId));
        new ShareAction(activity)
                .withMedia(emoji)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE)
                .setCallback(mShareListener).open();
    }

    /**
     * 文件分享
     */
    public static void shareFile(Activity activity, String filePath, String fileInfomation, String shareText, String shareSubject, UMShareListener mShareListener) {
        byte[] buffer;
        // A missing file is created first; if creation fails, the error is printed and nothing is
        // shared.
        File file = new File(filePath);
        // Example: for a path with no file, createNewFile makes an empty one; it throws
        // IOException if the parent directory does not exist, and that ends the call.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        buffer = SocializeUtils.File2byte(file);
        // An empty file, including one just created above, is filled with fileInfomation's bytes
        // in the platform default charset so that the shared file has content.
        if (buffer.length <= 0) {
            buffer = fileInfomation.getBytes();
            try {
                OutputStream buff = new FileOutputStream(file);
                buff.write(buffer);
                buff.flush();
                buff.close();
            } catch (FileNotFoundException e) {
                // Write failures are only printed; the share below still opens with whatever the
                // file holds.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file, text and subject are attached together to a single share.
        new ShareAction(activity)
                .withFile(file)
                .withText(shareText)
                .withSubject(shareSubject)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE)
                .setCallback(mShareListener).open();
    }


    /**
     * 系统分享
     */
    public static void shareTextBySystem(Activity activity, String textContent) {
        // A null activity, or a null or empty text, returns at once without opening a chooser.
        if (activity == null || TextUtils.isEmpty(textContent)) {
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
        shareIntent.setType("text/*");//分享文件的纯文本格式（没有图片等格式）
        shareIntent.putExtra(Intent.EXTRA_TEXT, textContent);//添加文本内容
        // The chooser is titled with the activity's title; nothing reports back which app received
        // the text.
        activity.startActivity(Intent.createChooser(shareIntent, activity.getTitle()));
    }

}
