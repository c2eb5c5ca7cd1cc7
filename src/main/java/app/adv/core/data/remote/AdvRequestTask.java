/*
 * Runnable that sends one HTTP request for init. It splits the url string at a fixed separator
 * into the address and a JSON body. It sends the request synchronously with the given method. An
 * IOException or a non-2xx status goes to the fail callback, and a successful body goes to the
 * parser.
 */
package app.adv.core.data.remote;

import app.adv.core.download.RequestFailCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request of init. The url is the address, the separator and the JSON body; a failure
 * or an error status goes to the callback, a body to the parser.
 */
public class AdvRequestTask implements Runnable {
    private static final String SEPARATOR = "------------------------------";

    private final AdvResponseParser parser;
    private final String method;
    private final String url;
    private final RequestFailCallback failCallback;

    public AdvRequestTask(AdvResponseParser parser, String method, String url, RequestFailCallback failCallback) {
        this.parser = parser;
        this.method = method;
        this.url = url;
        this.failCallback = failCallback;
    }

    @Override
    public void run() {
        int at = url.indexOf(SEPARATOR);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                url.substring(at + SEPARATOR.length()));
        Request request = new Request.Builder().url(url.substring(0, at)).method(method, body).build();
        String json;
        // execute blocks until the answer arrives, so run belongs off the main thread.
        // Try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // The HTTP status code and its reason phrase go to the callback, e.g. 404 with
                // "Not Found".
                failCallback.onError(response.code(), response.message());
                return;
            }
            json = response.body().string();
        } catch (IOException e) {
            // -1 marks that no HTTP answer came at all.
            failCallback.onError(-1, e.getMessage());
            return;
        }
        // Parsing happens after the response is closed, since the body has already been read into
        // the string.
        parser.parse(json);
    }
}
