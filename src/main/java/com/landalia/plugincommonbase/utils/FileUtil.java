package com.landalia.plugincommonbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saves bitmaps under external storage and reads asset texts.
 */
public class FileUtil {
    private static final String FOLDER = "LoveLetterQRCode";

    /**
     * Writes the bitmap as a PNG into external storage's app folder and returns its path.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), FOLDER);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * The asset's text as UTF-8, or "" when it cannot be read.
     */
    public static String readAssetsTxt(Context context, String fileName) {
        try {
            return new String(readStream(context.getAssets().open(fileName)), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Every byte of the stream, which is then closed.
     */
    public static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
