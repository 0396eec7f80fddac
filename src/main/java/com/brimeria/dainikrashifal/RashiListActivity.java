/*
 * Grid of twelve signs that opens the detail screen, showing a Facebook full-screen ad in between
 * when one is ready. onCreate binds the grid through RashiAdp, records today's date as yyyy-MM-dd,
 * loads a banner and starts preloading an interstitial. A tap reaches show_rashi, which builds the
 * detail Intent and hands it to checkInterstitialAds. With a loaded ad the Intent is parked in
 * pendingIntent and started from the ad's dismissal callback; otherwise it starts at once and a
 * new load begins. Both the dismissal and error callbacks return to loadInterstitial, so an ad
 * keeps being prepared.
 */
package com.brimeria.dainikrashifal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brimeria.dainikrashifal.Tools.FbAds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RashiListActivity extends AppCompatActivity {
    private Intent pendingIntent;
    /**
     * Computed once in onCreate and reused for every tap on this screen instance.
     */
    String Cur_date;
    private GridView gvJodic;
    /**
     * The index order must match RashiTitle here and the arrays in RashifalActivity, because only
     * the position is passed to the next screen.
     */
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
    private String[] RashiTitle = {
            "\u092e\u0947\u0937",
            "\u0935\u0943\u0937",
            "\u092e\u093f\u0925\u0941\u0928",
            "\u0915\u0930\u094d\u0915",
            "\u0938\u093f\u0902\u0939",
            "\u0915\u0928\u094d\u092f\u093e",
            "\u0924\u0941\u0932\u093e",
            "\u0935\u0943\u0936\u094d\u091a\u093f\u0915",
            "\u0927\u0928\u0941",
            "\u092e\u0915\u0930",
            "\u0915\u0941\u092e\u094d\u092d",
            "\u092e\u0940\u0928"
    };
    private InterstitialAd mFBInterstitialAd;
    Context context;
    RelativeLayout banner_container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rashi_list);
        context = RashiListActivity.this;
        gvJodic = findViewById(R.id.gjodia);
        gvJodic.setAdapter(new RashiAdp(imgIds, RashiTitle, context));

        Cur_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        /*........Start Fb banner ads code..........*/
        banner_container = findViewById(R.id.banner_container);
        FbAds.LoadBanner(context, banner_container);
        /*........End Fb banner ads code..........*/
        try {
            loadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show_rashi(final int i) {
        Intent iGotoRashi = new Intent(getBaseContext(), RashifalActivity.class);
        // The index travels as an int extra. RashifalActivity reads it back with getSerializable
        // and toString, so 3 becomes "3", which it uses both as an array index and as a preference
        // key.
        iGotoRashi.putExtra("rashi", i);
        iGotoRashi.putExtra("Date", Cur_date);
        checkInterstitialAds(iGotoRashi);

    }

    /*........Start Fb Full Page ads code..........*/
    private void loadInterstitial() {
        try{
            // While a valid ad object exists this guard does nothing, so repeated calls from taps
            // and callbacks don't start parallel loads.
            if (context != null &&(mFBInterstitialAd == null || mFBInterstitialAd.isAdInvalidated())){
                mFBInterstitialAd = new InterstitialAd(context, FbAds.InterstitialId);
                InterstitialAdListener interstitialAdListener=new AbstractAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad,adError);
                        // Clearing the field lets the next loadInterstitial call create a fresh ad
                        // instead of being blocked by the guard.
                        mFBInterstitialAd=null;
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        // pendingIntent is not cleared here, so it keeps the last tapped sign
                        // until the next ad-backed tap replaces it.
                        if(pendingIntent!=null) {
                            startActivity(pendingIntent);
                        }
                        if (mFBInterstitialAd != null) {
                            mFBInterstitialAd.destroy();
                        }
                        // Starts the next load at once, so an ad may be ready for the following
                        // tap.
                        loadInterstitial();
                    }

                };
                mFBInterstitialAd.setAdListener(interstitialAdListener);
                mFBInterstitialAd.loadAd();

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void checkInterstitialAds(Intent intent){
        // All three checks must pass. An ad that is still loading or has been invalidated falls to
        // the else branch, so a tap never waits for an ad that has not finished loading.
        if(mFBInterstitialAd!=null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()){
            pendingIntent=intent;
            mFBInterstitialAd.show();
        }else{
            loadInterstitial();
            startActivity(intent);
        }
    }
    /*........End Fb Full page ads code..........*/
}
