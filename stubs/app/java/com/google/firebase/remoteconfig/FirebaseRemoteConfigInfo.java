package com.google.firebase.remoteconfig;

/**
 * Part of the Remote Config stand-in (see FirebaseRemoteConfig): the status of the last fetch,
 * 0 before any fetch, -1 after a successful one and 1 after a failed one.
 */
public class FirebaseRemoteConfigInfo {

    private final int lastFetchStatus;

    FirebaseRemoteConfigInfo(int lastFetchStatus) {
        this.lastFetchStatus = lastFetchStatus;
    }

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }
}
