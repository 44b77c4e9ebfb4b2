// Stand-in for the Woobi SDK's error.
package com.woobi;

public class WoobiError {
    private final String message;

    public WoobiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
