package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Fast Android Networking's request: a form-encoded POST on a background thread,
 * answered on the main thread. The system property api.host, when set (like
 * http://127.0.0.1:8080), takes the place of the URL's scheme and host; the path stays.
 */
public class ANRequest {
    private final String sUrl;
    private final Map<String, String> oBody;

    private ANRequest(PostRequestBuilder builder) {
        sUrl = builder.sUrl;
        oBody = builder.oBody;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler oMain = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sResponse = null;
                ANError oError = null;
                try {
                    sResponse = execute();
                } catch (IOException e) {
                    oError = new ANError(e.toString());
                }
                final String sAnswer = sResponse;
                final ANError oFailure = oError;
                oMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (oFailure == null) {
                            listener.onResponse(sAnswer);
                        } else {
                            listener.onError(oFailure);
                        }
                    }
                });
            }
        }).start();
    }

    private String execute() throws IOException {
        URL oUrl = new URL(sUrl);
        String sHost = System.getProperty("api.host");
        if (sHost != null && !sHost.isEmpty()) {
            oUrl = new URL(sHost + oUrl.getFile());
        }
        StringBuilder sForm = new StringBuilder();
        for (Map.Entry<String, String> e : oBody.entrySet()) {
            if (sForm.length() > 0) sForm.append('&');
            sForm.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        if (AndroidNetworking.bLogging) Log.d("AndroidNetworking", "POST " + oUrl + " " + sForm);
        HttpURLConnection conn = (HttpURLConnection) oUrl.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(sForm.toString().getBytes("UTF-8"));
            out.close();
            int iCode = conn.getResponseCode();
            if (iCode / 100 != 2) {
                throw new IOException("HTTP " + iCode + " from " + oUrl);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) oBytes.write(buf, 0, n);
            in.close();
            String sResponse = oBytes.toString("UTF-8");
            if (AndroidNetworking.bLogging) Log.d("AndroidNetworking", iCode + " " + sResponse);
            return sResponse;
        } finally {
            conn.disconnect();
        }
    }

    public static class PostRequestBuilder {
        private final String sUrl;
        private final Map<String, String> oBody = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            sUrl = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            oBody.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
