package com.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as JPEG to the external storage root plus fileName (fileName starts with
     * "/"). Returns the file, or null when it could not be written.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory() + fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
