/*
 * Finds a folder under the app's internal files directory, creates it, and writes bitmaps into it
 * as full-quality PNG files.
 */
package net.selsavan.eisdigital.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.selsavan.eisdigital.config.Application;

/**
 * Images from the server are kept in the app's "server_images" folder.
 */
public class FileUtility {

    public static File getServerImagesDIR() {
        return new File(Application.getInstance().getFilesDir(), "server_images");
    }

    public static void createServerImagesDIR() {
        // Run this before storeServerImages, because FileOutputStream does not create missing
        // parent folders and would throw instead.
        getServerImagesDIR().mkdirs();
    }

    public static void storeServerImages(Bitmap bitmap, String fileName) throws IOException {
        // A file with the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(getServerImagesDIR(), fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
