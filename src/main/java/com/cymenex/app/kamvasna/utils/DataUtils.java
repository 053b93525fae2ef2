/*
 * Reads a whole text asset through the Context's asset manager into one string.
 */
package com.cymenex.app.kamvasna.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataUtils {

    private Context mContext;

    public DataUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the text of the asset, or null when it can't be read.
     */
    public String getJsonStringFromAsset(String fileName) {
        try (InputStream inputStream = mContext.getAssets().open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Copies 4096 bytes at a time, so a 5000-byte asset goes as 4096 and then 904 bytes,
            // and read returns -1 at the end.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // Decodes once, after all the bytes are in, so a character split between chunks stays
            // whole.
            return outputStream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
