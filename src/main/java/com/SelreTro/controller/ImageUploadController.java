package com.SelreTro.controller;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Helpers for the photos that the document screens upload.
 */
public class ImageUploadController {

    /**
     * The file path of a picked image: a file Uri's own path, the media store's file column, or else
     * a copy of the content in the app's cache.
     */
    public static String getPath(Uri uri, Context context) throws URISyntaxException {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Recompresses the photo at filePath in place as a JPEG, from bitmap or else from the file itself.
     */
    public static String compressImage(String filePath, Bitmap bitmap, Context context) {
        Bitmap image = bitmap != null ? bitmap : BitmapFactory.decodeFile(filePath);
        if (image != null) {
            try (OutputStream out = new FileOutputStream(filePath)) {
                image.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Where a downloaded document PDF is kept, by its key ("dlf", "dlb", "pucc", "rc", "ins") and
     * number: in the temporary folder, the app's cache on Android.
     */
    public static String getpdfFileName(String key, int number) {
        return new File(System.getProperty("java.io.tmpdir"), key + "_" + number + ".pdf").getPath();
    }
}
