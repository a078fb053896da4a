// Stand-in for Firebase Remote Config's value (com.google.firebase:firebase-config, not served
// here): one activated value.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
