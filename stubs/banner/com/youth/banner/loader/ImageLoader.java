// Stand-in for the youth banner library's image loader, written for this project from its caller
// (MainFragment): the banner hands each page's image (as given to setImages/update) to
// displayImage, which puts it into the banner's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
