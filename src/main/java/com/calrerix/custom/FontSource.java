/*
 * Keeps one Typeface per raw resource id in a static map shared by the whole process. The first
 * call for an id writes the resource to the cache as font_<id>.ttf, unless that file already
 * exists, then builds the Typeface from that file.
 */
package com.calrerix.custom;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

// Loads a font kept in res/raw, copying it to the cache once
public class FontSource {

    private static HashMap<Integer, Typeface> fonts = new HashMap<>();

    /**
     * Synchronized so two threads cannot copy the same file or fill the map at once. On any
     * exception it logs and returns null without storing anything, so the next call tries again.
     */
    public static synchronized Typeface process(Context context, int res) {
        Typeface typeface = fonts.get(res);
        if (typeface == null) {
            try {
                File file = new File(context.getCacheDir(), "font_" + res + ".ttf");
                if (!file.exists()) {
                    InputStream in = context.getResources().openRawResource(res);
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                }
                typeface = Typeface.createFromFile(file);
                fonts.put(res, typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }
}
