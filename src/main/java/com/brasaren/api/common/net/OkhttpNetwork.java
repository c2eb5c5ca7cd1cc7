/*
 * Downloads a URL into a file asynchronously through one shared OkHttp client and reports the
 * outcome to a StatusListener. Any failure goes to setMessage, and setStatusCode(SUCCESS) is
 * called only after the whole body has been copied and the streams are closed. The callbacks run
 * on OkHttp's worker threads, so any UI work a listener does must be moved to the main thread.
 */
package com.brasaren.api.common.net;

import app.download.StatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files in the background for the SDK.
 */
public class OkhttpNetwork {
    /** The status that a finished download reports. */
    public static final int SUCCESS = 100;

    /**
     * One client for all downloads, so they share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Fetches url into file. A finished download reports status 100; a failure reports its
     * message and leaves no partial file.
     */
    public static void DownloadFile(String url, final File file, final StatusListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.setMessage(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response and its body stream are both closed when this block ends, including
                // on the early return below.
                try (Response r = response; InputStream in = r.body().byteStream()) {
                    // An error status reports "HTTP" plus the code and writes nothing; SUCCESS is
                    // not reported.
                    if (!r.isSuccessful()) {
                        listener.setMessage("HTTP " + r.code());
                        return;
                    }
                    // The target's folders are created first, because FileOutputStream fails when
                    // they are missing.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    // A read or write error deletes the partly written file before the message is
                    // reported.
                    file.delete();
                    listener.setMessage(e.getMessage());
                    return;
                }
                // Reached only when the copy finished without an exception, after every stream is
                // closed.
                listener.setStatusCode(SUCCESS);
            }
        });
    }
}
