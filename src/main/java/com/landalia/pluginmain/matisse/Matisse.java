package com.landalia.pluginmain.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.landalia.plugincommonbase.utils.FileUtil;
import com.landalia.pluginmain.MyApplication;
import com.landalia.pluginmain.matisse.engine.ImageEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Image picker: opens the system picker for the chosen types and turns its answer into file
 * paths.
 */
public class Matisse {
    private Activity activity;
    private Fragment fragment;
    private Set<MimeType> mimeTypes;
    /**
     * Starts at 1. The picker never receives this count; only a value above 1 changes the intent,
     * by allowing multiple selection.
     */
    private int maxSelectable = 1;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(null, fragment);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    // The system picker has its own grid, counter, orientation and thumbnails; these are ignored.
    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse gridExpectedSize(int size) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (mimeTypes != null) {
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType mimeType : mimeTypes) {
                types[i++] = mimeType.toString();
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        // OPENABLE limits the results to Uris that openInputStream can read, which copyToCache
        // depends on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // When built from a fragment, the fragment gets onActivityResult; otherwise the activity
        // does.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * File paths of the picked Uris (getData, then getClipData).
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        if (data.getData() != null) {
            paths.add(getPath(data.getData()));
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                // The same Uri can come in both getData and the ClipData, so ClipData items equal
                // to getData are skipped and no path is listed twice.
                if (uri != null && !uri.equals(data.getData())) {
                    paths.add(getPath(uri));
                }
            }
        }
        return paths;
    }

    private static String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = MyApplication.getContext();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The DATA path is used only when that file exists. A null or stale path falls
                // through to the copy.
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // no DATA column: copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This is also reached when the query throws or returns no rows.
        return copyToCache(context, uri);
    }

    /**
     * Copies the content into the cache, named with the extension of its type.
     */
    private static String copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // getType can be null or unknown to MimeTypeMap. The extension is then null and the file
        // name gets no suffix.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        // The name comes from the Uri's hash, so picking the same Uri again overwrites the same
        // cache file. An image/png Uri becomes picked_ followed by the hex hash and .png.
        File file = new File(context.getCacheDir(), "picked_" + Integer.toHexString(uri.toString().hashCode())
                + (extension == null ? "" : "." + extension));
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // readStream closes the input stream in its own finally
            out.write(FileUtil.readStream(resolver.openInputStream(uri)));
        } catch (IOException e) {
            // If reading or writing fails, this returns null, which obtainPathResult adds to its
            // list as a null entry.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to write
                }
            }
        }
        return file.getAbsolutePath();
    }
}
