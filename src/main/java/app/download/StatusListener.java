/*
 * Receives a numeric status code and a text message from its caller.
 */
package app.download;

public interface StatusListener {

    void setStatusCode(int statusCode);

    void setMessage(String message);
}
