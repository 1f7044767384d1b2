/*
 * Turns an image file, a title and a text into one self-contained HTML string. imageToHtml escapes
 * the title and the text with TextUtils.htmlEncode and picks the MIME type from the file
 * extension. It inlines the file's bytes as a base64 data URI, so the page needs no separate image
 * file.
 */
package com.landalia.loveletterqrcode.imagetohtml.img;

import android.text.TextUtils;
import android.util.Base64;

import com.landalia.plugincommonbase.utils.FileUtil;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Builds a picture-say page: the title, the text and the image embedded as a base64 data URI.
 */
public class Image2Html {

    public static String imageToHtml(String imgPath, String title, String content) {
        return "<!DOCTYPE html>\n<html>\n<head>\n"
                + "<meta charset=\"UTF-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
                + "<title>" + TextUtils.htmlEncode(title) + "</title>\n"
                + "</head>\n<body>\n"
                + "<h2>" + TextUtils.htmlEncode(title) + "</h2>\n"
                + "<img style=\"max-width:100%\" src=\"data:" + mimeType(imgPath) + ";base64,"
                + imageToBase64(imgPath) + "\"/>\n"
                + "<p style=\"white-space:pre-wrap\">" + TextUtils.htmlEncode(content) + "</p>\n"
                + "</body>\n</html>\n";
    }

    /**
     * The file's bytes in base64 without line breaks, or "" when it cannot be read.
     */
    private static String imageToBase64(String imgPath) {
        try {
            // readStream closes the stream. A missing file throws FileNotFoundException, which is
            // an IOException, so it also yields an empty src payload.
            return Base64.encodeToString(FileUtil.readStream(new FileInputStream(imgPath)), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String mimeType(String imgPath) {
        // The path is lower-cased first, so "a.PNG" gives image/png; any other extension, such as
        // ".bmp", falls through to image/jpeg.
        String path = imgPath.toLowerCase();
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".gif")) {
            return "image/gif";
        }
        if (path.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }
}
