package com.androidnetworking.interceptors;

/** Stand-in for Fast Android Networking's logging level: any level logs the bodies. */
public class HttpLoggingInterceptor {
    public enum Level {
        BODY
    }
}
