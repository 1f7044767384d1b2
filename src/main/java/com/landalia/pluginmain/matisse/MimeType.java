/*
 * Five image types, each printing its MIME string from toString, which Matisse.forResult copies
 * into the picker intent. ofAll returns all five as an EnumSet.
 */
package com.landalia.pluginmain.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Image types the picker offers.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
