/*
 * Receives a request's parsed result or the exception that ended it.
 */
package app.http;

public interface ResponseCallback<T> {

    void onSuccess(T body);

    void onError(Exception error);
}
