package com.google.firebase.remoteconfig;

/**
 * Part of the Remote Config stand-in (see FirebaseRemoteConfig): the settings the app builds.
 * Developer mode changes nothing in the stand-in, so no setting is kept.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
