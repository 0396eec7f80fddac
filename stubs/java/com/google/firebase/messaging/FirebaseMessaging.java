package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for the push service (plain stand-in): subscriptions succeed, and the token is a
 * random id made once. Both answer with real, already completed Tasks.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging oInstance;
    private String sToken;

    public static synchronized FirebaseMessaging getInstance() {
        if (oInstance == null) {
            oInstance = new FirebaseMessaging();
        }
        return oInstance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    public synchronized Task<String> getToken() {
        if (sToken == null) {
            sToken = UUID.randomUUID().toString();
        }
        return Tasks.forResult(sToken);
    }
}
