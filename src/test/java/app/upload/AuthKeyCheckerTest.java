/*
 * Tests how AuthKeyChecker reads answers from the authentication key endpoint.
 */
package app.upload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.co.lorrara.networkconnectivity.lib.LibraryTestBase;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class AuthKeyCheckerTest extends LibraryTestBase {

    /**
     * Registers a handler under prefix + /log/authenticationkey and points the server url there,
     * so the checker reads that status and body.
     */
    void serverAnswers(String prefix, int status, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.server.createContext(prefix + "/log/authenticationkey", exchange -> {
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        connectivity.setServerUrl("http://127.0.0.1:" + server.port() + prefix);
    }

    @Test
    public void onlyAnExplicitRefusalMakesTheKeyUnavailable() {
        // The base test server refuses the key, and that is the only case reported as unavailable.
        // A 503 carrying isAvailable false and an unreachable port both count as available.
        assertTrue(new AuthKeyChecker(app).isKeyUnavailable());
        serverAnswers("/down", 503, "{\"isAvailable\":false}");
        assertFalse(new AuthKeyChecker(app).isKeyUnavailable());
        connectivity.setServerUrl("http://127.0.0.1:1/mobile");
        assertFalse(new AuthKeyChecker(app).isKeyUnavailable());
    }
}
