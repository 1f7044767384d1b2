package com.landalia.pluginmain.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads a picked image into a view.
 */
public interface ImageEngine {
    void loadImage(Context context, ImageView imageView, Uri uri);
}
