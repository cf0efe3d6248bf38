/*
 * Writes a bitmap into the device's shared image collection through a ContentResolver and returns
 * the new item's Uri.
 */
package com.valdelia.kidsfarmgame;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Puts a picture into the gallery.
 */
public class ImageSaver {

    /**
     * Inserts a new MediaStore image and writes the bitmap into it as JPEG.
     */
    public static Uri save(ContentResolver resolver, Bitmap source, String title, String description) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Try-with-resources closes the stream even if compress throws. An IOException from
        // opening or closing the stream propagates to the caller.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // Quality 90 is on the 0 to 100 JPEG scale. Any alpha in the bitmap is lost, since
            // JPEG stores none.
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }
}
