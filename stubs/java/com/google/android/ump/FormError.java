/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which Maven Central does not serve:
 * only the members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
