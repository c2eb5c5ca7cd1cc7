package com.brasaren.api.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps small texts in the app's private files.
 */
public class FilesUtil {

    public static void SaveData(Context context, String name, String text) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            HRLogUtil.e("SaveData " + name + ": " + e.getMessage());
        }
    }

    /** The saved bytes, or null when nothing was saved under that name. */
    public static byte[] getDataByte(Context context, String name) {
        try (FileInputStream in = context.openFileInput(name)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
