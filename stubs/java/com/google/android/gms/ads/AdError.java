/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which Maven Central does not serve: only the
 * members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + " }";
    }
}
