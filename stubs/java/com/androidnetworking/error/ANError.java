package com.androidnetworking.error;

/** Stand-in for Fast Android Networking's error: a failed request or a non-2xx answer. */
public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }
}
