/*
 * Startup screen that registers the device with the backend and then hands off to the sign list.
 * onCreate sets the layout and calls ini, which reads the device's ANDROID_ID and then calls
 * check_user. check_user posts that id, a fixed app name and the messaging token held in
 * AppSession. A successful reply stores the user id and two ad settings in AppSession before
 * goto_list replaces this screen; any other outcome leaves the user here with a toast.
 */
package com.brimeria.dainikrashifal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.interfaces.StringRequestListener;
import com.brimeria.dainikrashifal.Tools.AppSession;
import com.brimeria.dainikrashifal.Tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    Context context;

    String android_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ini();
    }

    private void ini() {
        context = MainActivity.this;
        // ANDROID_ID has to be read before check_user runs, because it is sent as the android_id
        // body parameter.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        check_user();
    }

    private void check_user() {
        // With no connection the method simply returns: no request is sent, no toast appears and
        // the activity stays open.
        if (Tools.check_internet(context)) {
            AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BODY);
            // MainApplication fills the token only when its asynchronous getToken call succeeds,
            // so a very early launch sends whatever AppSession holds before that callback has run.
            AndroidNetworking.post("https://api.example/ws/check_user")
                    .addBodyParameter("app_name", "dainikrashifal")
                    .addBodyParameter("android_id", android_id)
                    .addBodyParameter("fcm_token", AppSession.getFcmToken())
                    .setTag("test")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("rvtest", String.valueOf(response));
                            try {
                                JSONObject jsnobject = new JSONObject(response);
                                // getBoolean throws JSONException when "success" is missing or not
                                // a boolean. The catch below then shows the same message as a refusal.
                                boolean bsucess = jsnobject.getBoolean("success");
                                if (bsucess) {
                                    // Each get call here throws JSONException if its key is
                                    // missing, which lands in the catch below. Values stored
                                    // before the failing key stay stored; for example, the user id
                                    // is already saved when "setting" turns out to be absent.
                                    AppSession.setAppUserId(jsnobject.getString("app_user_id"));
                                    JSONObject oSettings=jsnobject.getJSONObject("setting");
                                    AppSession.setBigAd(oSettings.getString("big_ad"));
                                    AppSession.setBannerId(oSettings.getString("banner_id"));
                                    // Reached only after all three values are stored, so the
                                    // screens that follow can read them from AppSession.
                                    goto_list();
                                } else {
                                    Toast.makeText(context, "Something went wrong!", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_LONG).show();
                            }
                        }

                        // A failed request shows the message, and the screen stays on this activity.
                        @Override
                        public void onError(ANError anError) {
                            Toast.makeText(context, "Something went wrong!", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }
    private void goto_list(){
        Intent iGotoList=new Intent(MainActivity.this,RashiListActivity.class);
        startActivity(iGotoList);
        // finish removes this screen from the back stack, so Back from the list does not return
        // here and does not repeat the check.
        finish();
    }
}
