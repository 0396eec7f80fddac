/*
 * Process-wide startup that opens the app's private preferences file and registers the device for
 * push messaging. app_preferences is assigned before either Firebase call. The topic subscription
 * runs only while AppSession reports it has not yet succeeded, and its success callback sets that
 * flag so later launches skip it. The token request runs on every launch.
 */
package com.brimeria.dainikrashifal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brimeria.dainikrashifal.Tools.AppSession;

public class MainApplication extends Application {
    public static SharedPreferences app_preferences;
    @Override
    public void onCreate() {
        super.onCreate();
        app_preferences = getApplicationContext().getSharedPreferences("dainik_rashifal_share", Context.MODE_PRIVATE);

        if (!AppSession.getIsSubscribeToken()) {
            FirebaseMessaging.getInstance().subscribeToTopic("dainik_rashifal")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        AppSession.setIsSubscribeToken(true);
                        Log.e("fcm", "Subscribed successfully");
                    }
                });
            // This is logged as soon as the request is queued, before its outcome is known; only
            // the success listener records the flag.
            Log.e("Fcm","Subscribed to topic");
        }
        // The token is sent with each request, so it is stored as soon as it is known.
        FirebaseMessaging.getInstance().getToken()
            .addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String token) {
                    AppSession.setFcmToken(token);
                }
            });
    }
}
