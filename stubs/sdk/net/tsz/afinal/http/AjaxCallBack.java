// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (library not served).
// FinalHttp calls it on the main thread: onSuccess with the response body (a String),
// onFailure with the error, the HTTP status (0 when no reply came) and a message.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
