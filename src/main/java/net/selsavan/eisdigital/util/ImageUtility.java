package net.selsavan.eisdigital.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtility {

    /**
     * Downloads and decodes the image; null when the data isn't an image.
     */
    public static Bitmap getBitmapByUrl(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
