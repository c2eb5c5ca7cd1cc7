package com.brasaren.api.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {

    /** The SDK's cache folder of that name, made if missing. */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** Whether the file exists and its content has the given MD5. */
    public static boolean checkLocalVideoIsExistByMD5(String md5, File file) {
        if (md5 == null || !file.isFile()) {
            return false;
        }
        try {
            return md5.equalsIgnoreCase(MD5Util.getMD5(Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            return false;
        }
    }

    /** Shows the image file in the view, when it exists. */
    public static void setImgByLocalFile(ImageView imageView, File file) {
        if (file.isFile()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
