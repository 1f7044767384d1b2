package com.landalia.loveletterqrcode.imagetohtml.file;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Where the picture-say HTML files live, and how they are written.
 */
public class FileUtil {
    private static final String HTML_DIR = "LoveLetterQRCode/html";

    /**
     * The path of fileName in the HTML folder under external storage; the folder is made if
     * missing.
     */
    public static String getFilePath(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), HTML_DIR);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Writes text to path as UTF-8, replacing any earlier file. A failure is logged.
     */
    public static void creatFile(String path, String text) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
