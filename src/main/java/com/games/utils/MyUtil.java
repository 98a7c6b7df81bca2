/*
 * Moves images between files and the media store. saveBitmapToMedia decodes a file, inserts it as
 * a new image and returns the content URI as a string. getPathFromMediaUri queries a URI for the
 * file path kept in its DATA column.
 */
package com.games.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MyUtil {
    /**
     * Saves the image file to the media store. Returns the new content URI, or "" when the file
     * can't be decoded or saved.
     */
    public static String saveBitmapToMedia(Activity activity, String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return "";
        }
        // The file name, without its folder, becomes the image title, and no description is set.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, new File(imagePath).getName(), null);
        return uri == null ? "" : uri;
    }

    /**
     * Returns the file path that the media store keeps for the URI.
     */
    public static String getPathFromMediaUri(Activity activity, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
