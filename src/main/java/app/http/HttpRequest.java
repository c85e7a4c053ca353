/*
 * Holds what HttpExecutor needs for one request: the URL, the method as two flags, the timeouts,
 * optional headers, and the body in any of three forms. The method is matched case-insensitively,
 * and anything other than GET or POST throws.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {

    public HttpRequest(String url, String method) {
        this.url = url;
        // Both timeouts are final and always 0, so a request cannot be given a real timeout.
        connectTimeout = 0;
        readTimeout = 0;
        if (Utils.equalsIgnoreCase(method, "GET")) {
            isGet = true;
            isPost = false;
        } else if (Utils.equalsIgnoreCase(method, "POST")) {
            isGet = false;
            isPost = true;
        } else {
            throw new IllegalArgumentException("invalid mathod");
        }
    }

    public void addHeader(String header, String value) {
        // Blank header names are rejected. The map is created on the first add, so headers stays
        // null until then, and adding the same name again replaces its value.
        if (Utils.isBlank(header)) throw new NullPointerException();
        if (headers == null) headers = new HashMap<String, String>();
        headers.put(header, value);
    }

    public final String url;
    public final int connectTimeout;
    public final int readTimeout;
    public final boolean isGet;
    public final boolean isPost;
    public Map<String, String> headers = null;//ヘッダー項目 HeaderName, Value
    public String body = null;
    public byte[] bodyBytes = null;
    public StringBuilder bodyBuilder = null; //送信するデータ

}
