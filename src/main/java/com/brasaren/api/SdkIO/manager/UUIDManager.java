package com.brasaren.api.SdkIO.manager;

import android.content.Context;

import app.adv.core.common.GuidCache;

import com.brasaren.api.util.FilesUtil;
import com.brasaren.api.util.HRLogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The device's UUID, kept in a file in the app's external files folder so that it is made once.
 */
public class UUIDManager {
    public static String uuid;

    /**
     * Reads the UUID from the app's external files folder, or makes and saves one; also loads the
     * guid saved earlier into GuidCache.
     */
    public static void SaveSdcard(Context context) {
        byte[] cached = FilesUtil.getDataByte(context, "hrsdk_files_tool");
        GuidCache.cacheGuid = cached == null ? null : new String(cached, StandardCharsets.UTF_8);
        File file = new File(context.getExternalFilesDir(null), "uuid");
        try {
            if (file.isFile()) {
                uuid = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                return;
            }
            uuid = UUID.randomUUID().toString();
            Files.write(file.toPath(), uuid.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            HRLogUtil.e("UUIDManager: " + e.getMessage());
        }
    }
}
