/*
 * Detail screen for one sign: it shows today's reading from a cache or fetches it from the server,
 * and offers share and store-rating links. ini reads the sign index and date string from the
 * Intent extras, fills the title, image and displayed date, then compares a stored day stamp with
 * today. On a new day it blanks every cached reading and fetches. On the same day it shows the
 * cached text for this index and fetches only when that text is empty. call_servise posts the date
 * and sign name, shows the first detail in the reply and saves it under the index, so later opens
 * that day read it from preferences.
 */
package com.brimeria.dainikrashifal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.interfaces.StringRequestListener;
import com.brimeria.dainikrashifal.Tools.AppSession;
import com.brimeria.dainikrashifal.Tools.FbAds;
import com.brimeria.dainikrashifal.Tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RashifalActivity extends AppCompatActivity {
    private Context context;
    private ImageView btn_share;
    private TextView txtshare;
    private TextView txtUseful;
    private ImageView rashiLogo;
    private TextView TxtRashiName;
    private ProgressDialog progress;
    private TextView TxtRashifal, TxtRashiDate;
    /**
     * sCurDate_s holds the stored day stamp; CurDate is the yyyy-MM-dd string passed from the list
     * screen and sent to the server as curdate.
     */
    String sCurDate_s = "", CurDate = "";
    private Integer[] imgIds = {
            R.drawable.aries,
            R.drawable.taurus,
            R.drawable.gemini,
            R.drawable.cancer,
            R.drawable.leo,
            R.drawable.virgo,
            R.drawable.libra,
            R.drawable.scorpio,
            R.drawable.sagittarius,
            R.drawable.capricorn,
            R.drawable.aquarius,
            R.drawable.pisces};
    /**
     * Lowercase names sent to the server as the rashi parameter; their index order matches imgIds
     * and RashiTitle.
     */
    private String[] RashiName = {
            "mesh",
            "vrishabha",
            "mithun",
            "karka",
            "simha",
            "kanya",
            "tula",
            "vrishchika",
            "dhanu",
            "makara",
            "kumbha",
            "meena"
    };
    /**
     * Display titles, one per index, in the same order as RashiName.
     */
    private String[] RashiTitle = {
            "\u092e\u0947\u0937 (\u0905, \u0932, \u0908)",
            "\u0935\u0943\u0937 (\u092c, \u0935, \u090a)",
            "\u092e\u093f\u0925\u0941\u0928 (\u0915, \u091B, \u0918)",
            "\u0915\u0930\u094d\u0915 (\u0921, \u0939)",
            "\u0938\u093F\u0902\u0939 (\u092E, \u091F)",
            "\u0915\u0928\u094D\u092F\u093E (\u092A, \u0920, \u0923)",
            "\u0924\u0941\u0932\u093E (\u0930, \u0924)",
            "\u0935\u0943\u0936\u094D\u091A\u093F\u0915 (\u0928, \u092F)",
            "\u0927\u0928\u0941 (\u092D, \u0927, \u092B, \u0922)",
            "\u092E\u0915\u0930 (\u0916, \u091C)",
            "\u0915\u0941\u092E\u094D\u092D (\u0917, \u0938, \u0936, \u0937)",
            "\u092E\u0940\u0928 (\u0926, \u091A, \u0925, \u091D)"
    };
    RelativeLayout banner_container_view;
    /**
     * Holds the index as a string, for example "3". The string is the preference key for cached
     * text, and its parsed value is the array index.
     */
    public String rashi;
    private String rashi_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rashifal);
        ini();
    }

    private void ini() {
        context = RashifalActivity.this;
        /*control connection*/
        rashiLogo = findViewById(R.id.imgrashi);
        TxtRashiName = findViewById(R.id.TxtRashiname);
        TxtRashifal = findViewById(R.id.TxtRashifal);
        txtUseful = findViewById(R.id.txtUseful);
        TxtRashiDate = findViewById(R.id.TxtRashiDate);
        btn_share = findViewById(R.id.btn_share);
        txtshare=findViewById(R.id.txtshare);
        /*........Start Fb banner ads code..........*/
        banner_container_view = findViewById(R.id.banner_container_view);
        FbAds.LoadBanner(context, banner_container_view);
        /*........End Fb banner ads code..........*/
        progress = new ProgressDialog(context);
        progress.setCanceledOnTouchOutside(false);
        // Neither a touch outside the dialog nor Back dismisses it.
        progress.setCancelable(false);

        Bundle bundle = getIntent().getExtras();
        // Both extras are required: a missing one makes getSerializable return null, and toString
        // then throws NullPointerException. An index outside 0 to 11 throws
        // ArrayIndexOutOfBoundsException at the array lookups below.
        rashi = bundle.getSerializable("rashi").toString();
        CurDate = bundle.getSerializable("Date").toString();
        // rashi is parsed separately for each array. Every array has twelve entries, so 0 to 11 is
        // the valid range.
        rashi_name = RashiName[Integer.parseInt(rashi)];
        TxtRashiName.setText(RashiTitle[Integer.parseInt(rashi)]);
        /*........Start today date for display into page..........*/
        String sCurDate_d = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        TxtRashiDate.setText(sCurDate_d);
        /*........End today date for display into page..........*/

        String sToday = new SimpleDateFormat("dd_MM_yyyy", Locale.getDefault()).format(new Date());
        rashiLogo.setImageResource(imgIds[Integer.parseInt(rashi)]);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        /*........Start Store today date..........*/
        sCurDate_s = prefs.getString("sCurDate_s", "");
        // sToday uses the pattern dd_MM_yyyy. A stored stamp that differs in any part counts as a
        // new day, and so does the empty default on first run.
        if (!sCurDate_s.equals(sToday)) {
            // The permission check runs before every fetch in this method; the path that shows
            // cached text skips it.
            Tools.checkPermission((Activity) context);
            SharedPreferences.Editor edt = prefs.edit();
            edt.putString("sCurDate_s", sToday);
            // Blanks each index key, so a reading cached on an earlier day is never shown today.
            edt.putString("0","");
            edt.putString("1","");
            edt.putString("2","");
            edt.putString("3","");
            edt.putString("4","");
            edt.putString("5","");
            edt.putString("6","");
            edt.putString("7","");
            edt.putString("8","");
            edt.putString("9","");
            edt.putString("10","");
            edt.putString("11","");
            edt.putString("12","");
            // apply writes to disk asynchronously, but the in-memory values change at once, so the
            // reads further down already see the blanks.
            edt.apply();
            if(Tools.check_internet(context))
                call_servise();
        } else {
            // An empty value means this sign has not been saved since today's stamp was set,
            // either because it was never fetched or because a fetch did not save.
            String rashi_data = prefs.getString(rashi, "");
            if (rashi_data.equals("")) {
                Tools.checkPermission((Activity) context);
                if(Tools.check_internet(context))
                    call_servise();
            } else {
                // The cached text is shown without any network call.
                TxtRashifal.setText(rashi_data);
            }
        }
        /*........End Store today date..........*/
        SharedPreferences.Editor edt = prefs.edit();
        // Saved on every open, whichever branch ran above.
        edt.putString("curRashi", rashi);
        edt.apply();
        // The bare index, the key that call_servise stores under and the new-day branch clears, so
        // this fetches only when the key was never written.
        String rashiJson = prefs.getString(rashi, null);
        // After the new-day branch the key holds an empty string, not null, so this sets empty
        // text while the fetch started above is still pending; its reply then overwrites the view.
        if(rashiJson!=null){
            TxtRashifal.setText(rashiJson);
        } else{
            Tools.checkPermission((Activity) context);
            if(Tools.check_internet(context))
                call_servise();
        }
        txtshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both share controls pass an empty image path and behave the same way.
                String sImgPath="";
                Tools.share_app(context,sImgPath);
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sImgPath="";
                Tools.share_app(context, sImgPath);
            }
        });

        txtUseful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens the store app. If no activity handles it, the catch
                // retries with the web address.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }

            }
        });

    }
    /*........Start Today rashi service call..........*/
    private void call_servise() {
        if (Tools.check_internet(context)) {
            AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BODY);
            // rashi_name and CurDate must already be set by ini. The reply arrives in the
            // callback, which updates the text view directly.
            AndroidNetworking.post("https://api.example/ws/gettoday_rashi")
                    .addBodyParameter("curdate", CurDate)
                    .addBodyParameter("rashi", rashi_name)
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
                                // getBoolean throws if "success" is missing or is not a boolean,
                                // so the catch below shows the same toast as a refusal.
                                boolean bsucess = jsnobject.getBoolean("success");
                                if (bsucess) {
                                    JSONArray data=jsnobject.getJSONArray("data");
                                    // An empty data array counts as success with nothing to show:
                                    // no toast and no cache write, so the next open fetches again.
                                    if(data.length()>0){
                                        // Only the first element is used; any further entries are
                                        // ignored.
                                        JSONObject oData=data.getJSONObject(0);
                                        Log.d("data",oData.getString("detail"));
                                        TxtRashifal.setText(oData.getString("detail"));
                                        SharedPreferences prefs2 =
                                                PreferenceManager.getDefaultSharedPreferences(context);
                                        SharedPreferences.Editor edt = prefs2.edit();
                                        // Saved under the index string, for example key "3". ini
                                        // reads this key on the next open the same day, and the
                                        // new-day branch blanks it.
                                        edt.putString(rashi, oData.getString("detail"));
                                        edt.apply();

                                    }
                                } else {
                                    Toast.makeText(context, "Rashi data not available now", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Rashi data not available now", Toast.LENGTH_LONG).show();
                            }
                        }

                        // Network errors show the message, and the text view keeps its current content.
                        @Override
                        public void onError(ANError anError) {
                            Toast.makeText(context, "Rashi data not available now", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }
    /*........End Today rashi service call..........*/
}
