/*
 * Sends one GET or POST described by an HttpRequest through HttpURLConnection and reads back the
 * response as text. execute builds the URL, adding the body as a query string for GET. It then
 * configures and opens the connection, writes the body for POST, and stores the connection in the
 * public field. readResponse must be called afterwards and reads from that stored connection. A
 * malformed URL or an I/O failure in execute leaves the field null and is reported as
 * IllegalArgumentException.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

public final class HttpExecutor {

    public void execute(HttpRequest request) {

        // For the query string, body takes precedence over bodyBuilder, and bodyBytes is not
        // consulted.
        String body = request.body;
        if (body == null) {
            if (request.bodyBuilder != null) {
                body = request.bodyBuilder.toString();
            }
        }

        URL url = null;
        try {
            if (request.isGet && body != null) {
                url = new URL(request.url + "?" + body);
            } else {
                url = new URL(request.url);
            }
        } catch (MalformedURLException willBeProcessed) {
        }

        HttpURLConnection connection = null;
        // A MalformedURLException above leaves url null, so the connection stays null and the
        // check at the end throws.
        if (url != null) {
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setUseCaches(false);
                // Redirects are not followed, so a 3xx response reaches the caller as it is.
                connection.setInstanceFollowRedirects(false);
                // HttpRequest fixes both timeouts at 0, which HttpURLConnection treats as waiting
                // without limit.
                connection.setConnectTimeout(request.connectTimeout);
                connection.setReadTimeout(request.readTimeout);
                if (request.isGet) {
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                }
                if (request.isPost) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                }
                if (request.headers != null) {
                    Set<String> headerNames = request.headers.keySet();
                    for (String headerName : headerNames) {
                        connection.setRequestProperty(headerName, request.headers.get(headerName));
                    }
                }
                // The method and headers must be set before connect, because they cannot be
                // changed once the connection is open.
                connection.connect();
                if (request.isPost) {
                    OutputStream outputStream = connection.getOutputStream();
                    // For POST the order of precedence is bodyBytes, then body, then bodyBuilder,
                    // which differs from the GET path.
                    byte[] bodyBytes = request.bodyBytes;
                    if (bodyBytes == null) {
                        if (request.body != null) {
                            bodyBytes = Utils.toUtf8Bytes(request.body);
                        } else if (request.bodyBuilder != null) {
                            bodyBytes = Utils.toUtf8Bytes(request.bodyBuilder.toString());
                        }
                    }
                    // With none of the three set, the POST goes out with an empty body.
                    if (bodyBytes != null) outputStream.write(bodyBytes);
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException exception) {
                // Drops the connection that is partly set up, so the check below reports the
                // failure.
                connection = null;
            }
        }

        this.connection = connection;
        // Callers see every failed execute as IllegalArgumentException with no message, not as an
        // IOException.
        if (this.connection == null) throw new IllegalArgumentException();
    }

    /**
     * Requires a successful execute. It returns null when getInputStream throws, which
     * HttpURLConnection does for error statuses such as 404. Otherwise it reads the stream in
     * 256-byte chunks until the end of the stream and decodes the result as UTF-8.
     */
    public String readResponse() {
        InputStream inputStream = null;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException iex) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        do {
            byte[] bytes;
            try {
                bytes = new byte[256];
                int readSize = inputStream.read(bytes);
                // A result of -1 marks the end of the stream; a read of 0 bytes just loops again.
                if (readSize < 0) {
                    break;
                } else if (readSize > 0) {
                    baos.write(bytes, 0, readSize);
                }
            } catch (Exception ex1) {
                // A read failure ends the loop but keeps the bytes gathered so far, so a truncated
                // response can still be returned.
                break;
            }
        } while (true);

        String text = null;
        try {
            try {
                text = baos.toString("UTF-8");
            } catch (UnsupportedEncodingException ex1) {
            }
            // If close throws, null is returned even though the text was already decoded.
            inputStream.close();
            return text;
        } catch (IOException iex) {
        }
        return null;
    }

    /**
     * Set only by execute; readResponse depends on it being non-null.
     */
    public HttpURLConnection connection = null;
}
