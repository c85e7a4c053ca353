package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served), with
 * the members the app calls. fetch() asks a stand-in config server over HTTP and returns a real
 * play-services Task; activateFetched() makes the fetched values the active ones; getString()
 * answers "" for a key that is not active.
 *
 * The server's URL comes from the system property "care.remote.config.url" (for example
 * http://localhost:8089/config). Without it every fetch fails. A GET on that URL must answer 200
 * with one JSON object whose members are the config keys, each with a string value:
 * {"max_os_sdk_ver": "28", "splash_title": "...", "splash_content": "...",
 *  "splash_button_text": "...", "splash_button_uri": "...", "splash_device_filter": "..."}
 * A value that is not a string is kept as its JSON text.
 */
public class FirebaseRemoteConfig {

    public static final String URL_PROPERTY = "care.remote.config.url";

    private static final int LAST_FETCH_STATUS_SUCCESS = -1;
    private static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    private static final int LAST_FETCH_STATUS_FAILURE = 1;

    private static FirebaseRemoteConfig instance;

    private final Executor executor = Executors.newSingleThreadExecutor();
    private volatile Map<String, String> fetched;
    private volatile Map<String, String> active = Collections.emptyMap();
    private volatile int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The stand-in has no setting that changes how it works.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * The cache expiration is not honoured: every call asks the server.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.call(executor, () -> {
            try {
                fetched = download(System.getProperty(URL_PROPERTY));
                lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
                return null;
            } catch (Exception e) {
                lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
                throw e;
            }
        });
    }

    public boolean activateFetched() {
        Map<String, String> values = fetched;
        if (values == null) {
            return false;
        }
        active = values;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(lastFetchStatus);
    }

    private static Map<String, String> download(String url) throws Exception {
        if (url == null || url.isEmpty()) {
            throw new IOException("No config server: set the system property " + URL_PROPERTY);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Config server answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key).toString());
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }
}
