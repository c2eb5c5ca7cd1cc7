package com.brasaren.api.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        try {
            return Files.readAllBytes(context.getFileStreamPath(name).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
