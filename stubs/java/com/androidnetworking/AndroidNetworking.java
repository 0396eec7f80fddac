package com.androidnetworking;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;

/**
 * Stand-in for Fast Android Networking, which no registry here serves: the members the app calls,
 * doing real form POSTs over HttpURLConnection (see ANRequest).
 */
public class AndroidNetworking {
    public static volatile boolean bLogging;

    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        bLogging = true;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
