package app.adv.core.download;

/**
 * Told when a request fails: the HTTP status, or -1 when no answer came, and a message.
 */
public interface RequestFailCallback {
    void onError(int code, String msg);
}
